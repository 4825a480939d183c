/*
 * Dialog for binding a phone, with fields for phone, password and verification code, plus a "get
 * code" link. Tapping the link checks for an 11-character mobile number, RSA-encrypts it, posts it
 * to "/mobile/send" through StringSyncThread, and shows a progress dialog. The Handler callback
 * parses the JSON reply. On success it starts a 60-second countdown that locks the link; on
 * failure it toasts the server message. OK hands the three raw field texts to the registered
 * listener, which does the actual binding.
 */
package com.solviro.reader.activity.home.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BindPhoneDialog extends BaseSettingDialog implements View.OnClickListener, BaseSettingDialog.OnOkClickListener {

	private View customView;
	private EditText editText_phone;
	private EditText editText_password;
	private EditText editText_code;
	/**
	 * Package-visible and exposed through a getter, so callers can change the link's text or
	 * clickability.
	 */
	TextView textView_getCode;

	private OnBindPhoneOkClickListener onBindPhoneOkClickListener;

	public void setOnBindPhoneOkClickListener(OnBindPhoneOkClickListener onBindPhoneOkClickListener) {
		this.onBindPhoneOkClickListener = onBindPhoneOkClickListener;
	}

	public TextView getTextView_getCode() {
		return textView_getCode;
	}

	protected BindPhoneDialog(Context context) {
		super(context);
		// Runs after the base init, so the base views exist when the panel, title, header and icon
		// are set.
		init(context);
	}

	protected BindPhoneDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {

		customView = View.inflate(context, R.layout.dialog_custom_bind_phone, null);

		editText_phone = (EditText) customView.findViewById(R.id.editText_phone);
		editText_password = (EditText) customView.findViewById(R.id.editText_password);
		editText_code = (EditText) customView.findViewById(R.id.editText_code);
		textView_getCode = (TextView) customView.findViewById(R.id.textView_get_code);

		// The dialog handles the link click itself, and through setOnOkClickListener it also
		// handles the OK button.
		textView_getCode.setOnClickListener(this);

		setOnOkClickListener(this);
		setCustomView(customView);
		setTitle("绑定手机");
		setTopBackground(R.drawable.dialog_top_bg_green);
		setIcon(R.drawable.sn_bindphone_top);
	}

	ProgressDialog pd;

	public void clickOk() {

		// Does nothing if no listener is set. The texts are passed untrimmed and unchecked.
		if (onBindPhoneOkClickListener != null && customView != null && editText_phone != null && editText_password != null
				&& editText_code != null) {

			String phone = editText_phone.getText().toString();
			String password = editText_password.getText().toString();
			String code = editText_code.getText().toString();

			onBindPhoneOkClickListener.clickBindPhoneOk(phone, password, code);
		}
	}

	/**
	 * 设置 绑定手机点击确定的事件
	 */
	public static interface OnBindPhoneOkClickListener {
		void clickBindPhoneOk(String phone, String password, String code);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.textView_get_code) {

			String mobile = editText_phone.getText().toString().trim();
			// The trimmed text must pass Validation.mobileCheck and be exactly 11 characters long.
			// For example, " 13800000000 " trims to 11 characters and meets the length rule.
			if (!Validation.mobileCheck(mobile) || mobile.length() != 11) {

				showMessage(getContext().getString(R.string.please_write_right_phone_num));
				return;
			}

			// A new helper and key are made for each request. Only the mobile number is encrypted;
			// "from" is sent as plain "sign".
			RSACodeHelper helper = new RSACodeHelper();
			helper.initKey();

			Map<String, Object> params = new HashMap<>();
			params.put("mobile", helper.encrypt(mobile));

			params.put("from", "sign");

			new StringSyncThread(new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {

					// msg.obj is taken to be the raw response body string.
					String phone_code = (String) msg.obj;
					System.out.println("--->信息：" + phone_code);

					JSONObject json = JsonUtil.getJSONObject(phone_code);
					// A "result" of true means the code was sent. Any other reply shows the
					// server's message.
					if(JsonUtil.getBoolean(json, "result")){
						onFetchCodeSuccess();
					}else{
						showError(json);
					}
					pd.dismiss();

					return true;
				}
			}), "/mobile/send", params).execute(EnumMethodType.POST);

			sendBtnEnable = true;
			// The progress dialog is shown after the request is started, and the reply callback
			// dismisses it.
			pd = ProgressDialog.show(getContext(), getContext().getString(R.string.dialog_title), "发送请求中，请稍后。");
		}
	}

	/**
	 * 获取验证码成功
	 */
	final void onFetchCodeSuccess() {

		sendBtnEnable = true;
		textView_getCode.setClickable(false);
		// Locks the link and shows "60秒" until the first tick replaces it.
		textView_getCode.setText("60秒");

		// The timer runs for 60,000 ms and ticks every 1,000 ms. Integer division turns a
		// millisUntilFinished of 45,300 into "还有45秒". When it finishes, the link is restored.
		CountDownTimer countDownTimer = new CountDownTimer(1000 * 60l, 1000l) {

			@Override
			public void onTick(long millisUntilFinished) {
				textView_getCode.setText("还有" + millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				setFetchPhoneCodeBtnEnable();
			}
		};
		countDownTimer.start();

	}

	/**
	 * 获取验证码失败
	 */
	final void showError(JSONObject json) {
		String message = JsonUtil.getString(json, "message");
		// Falls back to the generic failure text when the server sends no usable message.
		if (StringUtil.strNotNull(message)) {
			showMessage(message);
		} else {
			showMessage("获取验证码失败");
		}
	}

	/**
	 * Restores the default link text and makes the link clickable again. Nothing happens if the
	 * link view is null.
	 */
	public void setFetchPhoneCodeBtnEnable() {

		if (textView_getCode != null) {
			textView_getCode.setText(R.string.register_get_code);
			textView_getCode.setClickable(true);
		}
	}

	private boolean sendBtnEnable;

	private void showMessage(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

}
