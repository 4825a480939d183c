/*
 * Dialog for editing a signature. setSign supplies the starting text, which is copied into the
 * edit box once the host activity is created. Its two buttons either cancel or hand the typed text
 * to the listener, and blank input is rejected with a toast without calling the listener.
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

public class SignDialog extends BaseDialog implements View.OnClickListener {

	private EditText editText;
	private String sign;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_sign, null);

		editText = (EditText) view.findViewById(R.id.edit_text);

		view.findViewById(R.id.btn1).setOnClickListener(this);
		view.findViewById(R.id.btn2).setOnClickListener(this);

		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view was inflated in onCreateView, so editText is set by now; a null sign leaves the
		// box empty.
		editText.setText(sign);
	}

	public void onClick(View v) {
		// With no listener set, both buttons do nothing.
		if (listener == null) return;

		if (v.getId() == R.id.btn1) {
			listener.cancelSign();
		} else if (v.getId() == R.id.btn2) {
			// The text is passed on untrimmed; StringUtil.strIsNull decides what counts as blank.
			String sign = editText.getText().toString();
			if (StringUtil.strIsNull(sign)) {
				makeText("请输入签名");
				return;
			}
			listener.okSign(sign);
		}
	}

	private void makeText(String msg) {
		// Skipped when the fragment is detached, since getActivity would then supply no context
		// for the toast.
		if (isAdded()) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	private ISignDialogListener listener;

	public void setListener(ISignDialogListener listener) {
		this.listener = listener;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public interface ISignDialogListener {
		public void cancelSign();

		public void okSign(String sign);
	}
}
