/*
 * Dialog offering two choices; tapping the first text reports 0 and tapping the second reports 1
 * to the registered listener.
 */
package com.solviro.reader.activity.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;

public class PhotoDialog extends BaseDialog implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_photo, null);

		view.findViewById(R.id.txt1).setOnClickListener(this);
		view.findViewById(R.id.txt2).setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.txt1) {
			// setListener must be called before the dialog is shown, because onClick reads
			// listener without a null check.
			listener.click(0);
		} else if (v.getId() == R.id.txt2) {
			listener.click(1);
		}
	}

	private IPhotoDialogListener listener;

	public void setListener(IPhotoDialogListener listener) {
		this.listener = listener;
	}

	public interface IPhotoDialogListener {
		public void click(int which);
	}
}
