/*
 * Shows short toasts from any thread by posting runnables to a handler on the main looper. One
 * shared toast is reused, so a new message replaces the text of the previous one. The centre
 * variants set a shared flag that the posted runnable reads when it runs.
 */
package com.solviro.reader.mvp.widget;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import com.solviro.reader.application.ReaderApplication;

@SuppressWarnings("Convert2Lambda")
public class SolviRoToast {
	private static Handler handler = new Handler(Looper.getMainLooper());

	private static Toast toast;

	private static boolean isCenter;


	public static void showToast(@StringRes int resId) {
		showToast(ReaderApplication.getContext().getString(resId));
	}
	public static void showToast(String msg) {
		isCenter = false;
		handler.post(new Toaster(msg));
	}


	public static void showToastCenter(@StringRes int resId) {
		showToastCenter(ReaderApplication.getContext().getString(resId));
	}
	public static void showToastCenter(String msg) {
		isCenter = true;
		handler.post(new Toaster(msg));
	}





	static class Toaster implements Runnable{

		private Toaster(String msg) {
			this.msg = msg;
		}
		private String msg;
		@Override
		public void run() {
			if (toast == null) {
				// Created once with the application context; later messages only change its text.
				toast = Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT);
			}else {
				toast.setText(msg);
			}

			if (isCenter) {
				toast.setGravity(Gravity.CENTER, 0, 0);
			}

			toast.show();
		}
	}
}
