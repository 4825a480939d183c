/*
 * Nickname dialog. It adds one text field to the base panel and sets a title and icon, but leaves
 * the header background as the layout defines it. On OK the trimmed name goes to the listener and
 * the dialog closes. setUserName pre-fills the field.
 */
package com.solviro.reader.activity.home.mine;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.solviro.reader.R;

/**
 * 修改呢称
 */
public class RenameDialog extends BaseSettingDialog implements BaseSettingDialog.OnOkClickListener {

	private View customView;
	private EditText editText_name;
	
	private OnRenameOkClickListenr onRenameOkClickListenr;

	public void setOnRenameOkClickListenr(OnRenameOkClickListenr onRenameOkClickListenr) {
		this.onRenameOkClickListenr = onRenameOkClickListenr;
	}



	protected RenameDialog(Context context) {
		super(context);
		init(context);
	}

	protected RenameDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	
	private void init(Context context) {
		
		customView = View.inflate(context,R.layout.dialog_custom_rename, null);
		editText_name = (EditText)customView.findViewById(R.id.editText_rename);
		
		setCustomView(customView);
		setOnOkClickListener(this);
		setTitle("修改昵称");
		setIcon(R.drawable.sn_rename_top);
	}


	
	public void clickOk() {
		
		if( onRenameOkClickListenr != null && editText_name != null){
			// The name is trimmed before it is passed, so an input of "  " reaches the listener as
			// an empty string.
			String nickName = editText_name.getText().toString().trim();
			onRenameOkClickListenr.clickRenameOk(nickName);
		}
		
		// Dismisses even when no listener is set, so OK always closes this dialog.
		dismiss();
	}
	
	/**
	 * Pre-fills the field after construction. Nothing happens if the field is null.
	 */
	public void setUserName(String name){
		if(editText_name != null){
			editText_name.setText(name);
		}
	}
	
	public static interface OnRenameOkClickListenr{
		void clickRenameOk(String newName);
	}

}
