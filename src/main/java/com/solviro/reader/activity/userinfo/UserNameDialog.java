/*
 * Dialog for editing a nickname. setUsername supplies the starting text, which is copied into the
 * edit box once the host activity is created. Its two buttons either cancel or pass the typed name
 * to the listener, and a blank name is rejected with a toast without reaching the listener.
 */
package com.solviro.reader.activity.userinfo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseDialog;
import com.solviro.reader.util.StringUtil;

public class UserNameDialog extends BaseDialog implements View.OnClickListener {

	private EditText editText;
	private String username;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_username, null);

		editText = (EditText) view.findViewById(R.id.edit_text);

		view.findViewById(R.id.btn1).setOnClickListener(this);
		view.findViewById(R.id.btn2).setOnClickListener(this);

		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view was inflated in onCreateView, so editText is set by now; a null username leaves
		// the box empty.
		editText.setText(username);
	}

	public void onClick(View v) {
		// With no listener set, neither button has any effect.
		if (listener == null) return;

		if (v.getId() == R.id.btn1) {
			listener.cancel();
		} else if (v.getId() == R.id.btn2) {
			// The name is passed on untrimmed; StringUtil.strIsNull decides what counts as blank.
			String username = editText.getText().toString();
			if (StringUtil.strIsNull(username)) {
				makeText("请输入昵称");
				return;
			}
			listener.ok(username);
		}
	}

	private void makeText(String msg) {
		// Skipped when the fragment is detached, since getActivity would then supply no context
		// for the toast.
		if (isAdded()) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	private IUserNameDialogListener listener;

	public void setListener(IUserNameDialogListener listener) {
		this.listener = listener;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public interface IUserNameDialogListener {
		public void cancel();

		public void ok(String username);
	}
}
