/*
 * Change-password dialog. It adds old, new and repeat password fields to the base panel, sets a
 * green header, a title and an icon, and registers itself as the OK handler. On OK it passes the
 * three raw texts to the listener. The dialog neither validates the input nor dismisses itself, so
 * comparing the two new entries, submitting, and closing all belong to the listener.
 */
package com.solviro.reader.activity.home.mine;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solviro.reader.R;

/**
 * 修改密码对话框
 */
public class ChangePassWordDialog extends BaseSettingDialog implements 
	BaseSettingDialog.OnOkClickListener {

	private View customView;
	private EditText editText_old;
	private EditText editText_new;
	private EditText editText_new_repeat;
	
	private OnChangePasswordOkClickListener onChangePasswordOkClickListener ;

	public void setOnChangePasswordOkClickListener(OnChangePasswordOkClickListener onChangePasswordOkClickListener) {
		this.onChangePasswordOkClickListener = onChangePasswordOkClickListener;
	}



	/**
	 * The base init runs first, so setCustomView and the header setters act on views that already
	 * exist.
	 */
	protected ChangePassWordDialog(Context context) {
		super(context);
		init(context);
	}

	protected ChangePassWordDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	
	private void init(Context context) {
		
		customView = View.inflate(context,R.layout.dialog_custom_change_password, null);
		editText_old = (EditText)customView.findViewById(R.id.editText_old_pw);
		editText_new= (EditText)customView.findViewById(R.id.editText_new_pw);
		editText_new_repeat = (EditText)customView.findViewById(R.id.editText_new_pw_repeat);
		
		setCustomView(customView);
		setOnOkClickListener(this);
		setTopBackground(R.drawable.dialog_top_bg_green);
		setTitle("修改密码");
		setIcon(R.drawable.sn_password_top);
	}


	
	public void clickOk() {
		
		// Without a listener, OK does nothing. The texts are not trimmed, so leading or trailing
		// spaces stay part of each password.
		if( onChangePasswordOkClickListener != null 
				&& customView != null 
				&& editText_old != null
				&& editText_new != null
				&& editText_new_repeat != null){
			
			String oldPassword = editText_old.getText().toString();
			String newPassword = editText_new.getText().toString();
			String newPasswordRepeat = editText_new_repeat.getText().toString();
			
			onChangePasswordOkClickListener.clickChangePasswordOk(oldPassword,newPassword,newPasswordRepeat);
		}
	}
	
	
	/**
	 * Receives both new-password entries separately, so the listener must check that they match.
	 */
	public static interface OnChangePasswordOkClickListener{
		void clickChangePasswordOk(String oldPassword,String newPassword,String newPasswordRepeat);
	}

}
