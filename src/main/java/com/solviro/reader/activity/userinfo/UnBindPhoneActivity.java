/*
 * Unbinds the user's phone number in two server round trips: the user enters a mobile number and
 * requests a verification code, then submits the code to unbind. Each request runs on a
 * StringSyncThread that posts its JSON reply to handleMessage, keyed by a what constant, while a
 * progress dialog covers the screen. After a code is sent, a countdown keeps the fetch-code button
 * unclickable for sixty seconds. A successful unbind clears the visitor flag, sets RESULT_OK and
 * closes the activity.
 */
package com.solviro.reader.activity.userinfo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnBindPhoneActivity extends BaseFragmentActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	/**
	 * These what codes route each reply in handleMessage, so they must stay distinct.
	 */
	private static final int WHAT_UNBIND_SEND = 2;
	private static final int WHAT_FETCH_CODE = 1;

	private EditText phoneNumView;
	private EditText codeNumView;
	TextView fetchPhoneCodeBtn;
	private TextView registerSendBtn;

	private String phoneNum;
	private String codeNum;
	private CountDownTimer countDownTimer;
	/**
	 * Gate for the unbind button; sendUnbindPhone refuses to submit while this is false.
	 */
	private boolean sendBtnEnable = false;
	private StringSyncThread syncRegisterThread;
	private ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unbind_phone);
		setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.text_unbind_phone));

		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending unbind request thread when the screen goes away.
		cancelThread(syncRegisterThread);
	}

	private void initViews() {
		phoneNumView = (EditText) findViewById(R.id.update_phone);
		codeNumView = (EditText) findViewById(R.id.update_phone_verify);
		fetchPhoneCodeBtn = (TextView) findViewById(R.id.update_phone_get_code);
		registerSendBtn = (TextView) findViewById(R.id.update_phone_btn);

		fetchPhoneCodeBtn.setOnClickListener(this);
		registerSendBtn.setOnClickListener(this);

		// The unbind button starts disabled, with its default label, until a code fetch succeeds.
		setRegisterSendBtnAble(false, "");
	}

	private void setRegisterSendBtnAble(boolean isEnable, String label) {
		registerSendBtn.setEnabled(isEnable);
		// An empty label falls back to the default unbind text.
		registerSendBtn.setText(StringUtil.strIsNull(label) ? "解绑" : label);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancelThread(syncThread);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after destruction are ignored, and the progress dialog is left
		// untouched.
		if (onDestory) return false;
		// msg.obj carries the raw response string; a result of true selects the success path for
		// either request.
		JSONObject data = JsonUtil.getJSONObject((String) msg.obj);

		switch (msg.what) {
		// 获取手机验证码
		case WHAT_FETCH_CODE:
			if (JsonUtil.getBoolean(data, "result")) {
				onFetchCodeSuccess();
			} else {
				onFetchCodeFailed(data);
			}
			break;

		// 请求解绑手机号
		case WHAT_UNBIND_SEND:
			if (JsonUtil.getBoolean(data, "result")) {
				onUnbindSendSuccess(data);
			} else {
				onRegisterSendFailed(data);
			}
			break;

		default:
			break;
		}
		// Every reply that passes the destroyed check dismisses the dialog shown when its request
		// started, whether it succeeded or failed.
		pd.dismiss();
		return true;
	}

	private void onFetchCodeSuccess() {
		setRegisterSendBtnAble(true, "");
		sendBtnEnable = true;
		fetchPhoneCodeBtn.setClickable(false);
		fetchPhoneCodeBtn.setText("60秒");

		// Cancelling a running timer first keeps two countdowns from writing to the same label.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// 60000 ms in 1000 ms ticks; the label uses integer division, so 59500 ms remaining shows
		// as 59. onFinish restores the original text and makes the button clickable again.
		countDownTimer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				fetchPhoneCodeBtn.setText("还有" + millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				setFetchPhoneCodeBtnEnable();
			}
		};
		countDownTimer.start();
	}

	final void setFetchPhoneCodeBtnEnable() {
		fetchPhoneCodeBtn.setText(R.string.register_get_code);
		fetchPhoneCodeBtn.setClickable(true);
	}

	private void onFetchCodeFailed(JSONObject data) {
		showError(data);
	}

	private void onUnbindSendSuccess(JSONObject data) {
		showMessage(getString(R.string.unbind_phone_success));
		// The account stops being a visitor login both in stored config and in the in-memory
		// application state.
		ConfigService.saveValue("visiterLogin", false);
		ReaderApplication.getInstance().setVisitor(false);

		setResult(RESULT_OK);
		//清除保存的登录方式info
		ConfigService.saveValue("phoneNum", false);
		finish();
	}

	private void onRegisterSendFailed(JSONObject data) {
		showError(data);
	}

	private void showMessage(String msg) {
		Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	private void showMessage(int resId) {
		Toast.makeText(ReaderApplication.getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	private void showError(JSONObject data) {
		String message = JsonUtil.getString(data, "message");
		String code = JsonUtil.getString(data, "code");
		// For code ac-62 the user sees the login-required message and is logged out; any other
		// failure shows the server message, or a network-failure text when that message is blank.
		if ("ac-62".equals(code)) {
			showMessage(R.string.login_before_unbind_phone);
			ReaderApplication.getInstance().logout(true);
		} else {
			showMessage(StringUtil.strIsNull(message) ? "网络连接失败" : message);
		}
	}

	// ============================================ 点击事件
	// ==================================================================
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_phone_btn:
			sendUnbindPhone();
			break;
		case R.id.update_phone_get_code:
			fetchVerifyCode();
			break;
		default:
			break;
		}
	}

	private void fetchVerifyCode() {
		String phoneNum = phoneNumView.getText().toString().trim();
		// The code fetch validates with mobileCheck, while the unbind step uses telCheck.
		if (!Validation.mobileCheck(phoneNum)) {
			showMessage(getString(R.string.please_write_right_phone_num));
			return;
		}

		// The number is encrypted by the helper before it is sent, and each request builds a new
		// helper and initialises its key first.
		RSACodeHelper helper = new RSACodeHelper();
		helper.initKey();

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", helper.encrypt(phoneNum));
		params.put("from", "unbind");

		// This request uses the inherited syncThread field, which onCancel cancels; the unbind
		// request keeps its own syncRegisterThread.
		syncThread = new StringSyncThread(handler, "/mobile/send", WHAT_FETCH_CODE, params);
		syncThread.execute(EnumMethodType.POST);
		sendBtnEnable = true;
		pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
	}

	private void sendUnbindPhone() {
		if (!sendBtnEnable) {
			showMessage(getString(R.string.please_get_code_first));
			return;
		}

		phoneNum = phoneNumView.getText().toString().trim();
		codeNum = codeNumView.getText().toString().trim();

		// Checks run in order: code requested, code entered, then phone format. The first one that
		// fails shows its message and stops.
		if (StringUtil.strIsNull(codeNum)) {
			showMessage(getString(R.string.please_input_code));
			return;
		}
		if (!Validation.telCheck(phoneNum)) {
			showMessage(getString(R.string.validate_phone_failed));
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		RSACodeHelper helper = new RSACodeHelper();
		helper.initKey();
		params.put("mobile", helper.encrypt(phoneNum));
		params.put("code", codeNum);

		syncRegisterThread = new StringSyncThread(handler, "/mobile/update?type=2", WHAT_UNBIND_SEND, params);
		syncRegisterThread.execute(EnumMethodType.POST);
		pd = ProgressDialog.show(this, getString(R.string.dialog_title), "发送请求中，请稍后。");
	}
}
