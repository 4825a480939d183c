/*
 * Registers a new account by phone number in two server round trips: a verification-code request
 * to "/mobile/send", then a registration request to "/accounts2/register/encode". The phone
 * number, and for registration the password, are RSA-encrypted before sending. Each request runs
 * on a StringSyncThread whose JSON string reply comes back to handleMessage, tagged by its what
 * value. handleMessage routes the reply to a success or failure handler and then dismisses the
 * progress dialog. sendCodeSucceed records that a code was sent, and sendRegister refuses to run
 * until it is set.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.solviro.reader.util.constant.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 手机注册界面
 */
public class RegisterPhoneActivity extends BaseFragmentActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

	/**
	 * Message.what tags that tell handleMessage which request a reply belongs to; the two values
	 * only need to differ.
	 */
	private static final int WHAT_FETCH_CODE = 1;
	private static final int WHAT_REGISTER_SEND = 2;
	/**
	 * Result code passed to setResult after registration succeeds, so the caller can tell this
	 * outcome apart.
	 */
	public static final int RESULT_CODE_REGISTER_PHONE = 1001;

	private String phoneNum;// 手机号码
	private String password;// 密码

	private String codeNum;// 验证码
	EditText phoneNumView;// 用户输入的手机号
	private EditText codeNumView;// 用户输入的验证码
	EditText passView;// 用户输入的密码
	/**
	 * Set to true only when the server confirms a code was sent, and never reset in this class; it
	 * gates sendRegister and, together with the checkbox, the register button.
	 */
	private boolean sendCodeSucceed = false;
	private ProgressDialog pd;
	private StringSyncThread syncRegisterThread;
	private TextWatcher et_watcher;
	/**
	 * Starts false, so the password begins masked; only the display-password icon toggles it.
	 */
	private boolean isPasswordVisible;//标示密码是否明文显示
	// views
	TextView fetchPhoneCodeBtn;
	ImageView iv_delete_phone;
	ImageView iv_delete_password;
	ImageView iv_display_password;
	private CheckBox checkBox;
	private View layout_agreement;
	private TextView registerSendBtn;
	private TextView textView_agreement;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register_phone);
		setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.register_phone));
		initViews();

	}

	private void initViews() {
		phoneNumView = (EditText) findViewById(R.id.register_phone);
		codeNumView = (EditText) findViewById(R.id.register_verify);
		passView = (EditText) findViewById(R.id.register_pass);
		fetchPhoneCodeBtn = (TextView) findViewById(R.id.register_get_code);
		registerSendBtn = (TextView) findViewById(R.id.register_btn);
		iv_delete_phone = (ImageView) findViewById(R.id.iv_delete_phone);
		checkBox = (CheckBox) findViewById(R.id.checkbox_agree);
		textView_agreement = (TextView) findViewById(R.id.textView_agreement);
		// Underlines the agreement label so it reads as a link to the agreement page.
		textView_agreement.getPaint().setAntiAlias(true);
		textView_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		layout_agreement = findViewById(R.id.layout_agreement);
		iv_display_password = (ImageView) findViewById(R.id.iv_display_password);
		iv_delete_password = (ImageView) findViewById(R.id.iv_delete_password);

		fetchPhoneCodeBtn.setOnClickListener(this);
		registerSendBtn.setOnClickListener(this);
		layout_agreement.setOnClickListener(this);
		textView_agreement.setOnClickListener(this);
		iv_display_password.setOnClickListener(this);
		iv_delete_phone.setOnClickListener(this);
		iv_delete_password.setOnClickListener(this);


		// One watcher serves both fields, so a keystroke in either field rechecks both. For
		// example, typing a phone number while the password is empty keeps both password icons
		// hidden.
		et_watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// 输入框不为空时，显示删除图标及明文切换图标
				iv_delete_phone.setVisibility(TextUtils.isEmpty(phoneNumView.getText().toString()) ? View.GONE:View.VISIBLE);
				iv_delete_password.setVisibility(TextUtils.isEmpty(passView.getText().toString()) ? View.GONE:View.VISIBLE);
				iv_display_password.setVisibility(TextUtils.isEmpty(passView.getText().toString()) ?  View.GONE:View.VISIBLE);
			}
		};
		phoneNumView.addTextChangedListener(et_watcher);
		passView.addTextChangedListener(et_watcher);
		// The register button starts disabled with the default label because no code has been sent
		// yet.
		setRegisterSendBtnAble(false, "");
	}

	/**
	 * 设置注册按钮的状态
	 */
	private void setRegisterSendBtnAble(boolean able, String label) {
		// A null or empty label falls back to "注册"; every caller here passes "", so the label
		// always stays the default.
		registerSendBtn.setEnabled(able);
		registerSendBtn.setText(StringUtil.strIsNull(label) ? "注册" : label);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling a dialog that uses this listener cancels the request thread stored in
		// syncThread.
		cancelThread(syncThread);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Once the activity is torn down, the reply is dropped before any JSON is parsed or any
		// view is touched, and false is returned.
		if (onDestory) {
			return false;
		}
		// msg.obj holds the raw reply string. Its boolean "result" picks the branch, and on
		// failure "message" supplies the server's text.
		JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
		switch (msg.what) {

		case WHAT_FETCH_CODE:// 获取验证码
			if (JsonUtil.getBoolean(json, "result"))
				onFetchCodeSuccess();
			else
				onFetchCodeFailed(json);
			break;
		case WHAT_REGISTER_SEND:// 注册请求返回
			if (JsonUtil.getBoolean(json, "result"))
				onRegisterSendSuccess(json);
			else
				onRegisterSendFailed(json);
			break;
		}
		// Runs after either request type and after both success and failure, so the dialog closes
		// whatever the outcome.
		pd.dismiss();
		return true;
	}

	private void onFetchCodeSuccess() {
		// The button becomes enabled only if the agreement box is already ticked.
		setRegisterSendBtnAble(checkBox.isChecked(), "");
		sendCodeSucceed = true;
		// 改变获取验证码的状态
		fetchPhoneCodeBtn.setClickable(false);
		fetchPhoneCodeBtn.setText("60秒");
		// Counts down 60 seconds, ticking once per second, with the button unclickable until
		// onFinish. The label shows whole seconds by integer division: with 42,500 ms left it
		// reads "还有42秒".
		new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				fetchPhoneCodeBtn.setText("还有" + millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				setFetchPhoneCodeBtnEnable();
			}
		}.start();
		showMessage("验证码已发送，请注意查收");
	}

/**
 * Restores the default label and makes the button clickable again; it is used both when the
 * countdown ends and right after a registration request is sent.
 */
final void setFetchPhoneCodeBtnEnable() {
		fetchPhoneCodeBtn.setText(R.string.register_get_code);
		fetchPhoneCodeBtn.setClickable(true);
	}

	private void onFetchCodeFailed(JSONObject json) {
		String msg = JsonUtil.getString(json, "message");
		// The server's message wins; when it is null or empty, a hint to check the phone number is
		// shown instead.
		showError(StringUtil.strIsNull(msg) ? "验证码获取失败，请检查手机号是否正确" : msg);
	}

	private void onRegisterSendSuccess(JSONObject json) {
		showMessage("注册成功");
		// The reply is handed on before setResult and finish, so the result reaches the caller
		// when the activity closes.
		setNormLogin(json);
		setResult(RESULT_CODE_REGISTER_PHONE);
		String userId = JsonUtil.getString(json, "userId");
		finish();
	}

	private void onRegisterSendFailed(JSONObject json) {
		String msg = JsonUtil.getString(json, "message");
		showError(StringUtil.strIsNull(msg) ? "注册失败，请检查验证码、手机号是否正确，密码是否符合要求" : msg);
	}

	private void showMessage(String msg) {
		// Uses the application context rather than this activity, so a toast shown just before
		// finish, such as "注册成功", does not depend on the activity staying alive.
		Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	private void showError(String msg) {
		// Second fallback: a null or empty message becomes "操作失败！".
		showMessage(StringUtil.strIsNull(msg) ? "操作失败！" : msg);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_btn:
			sendRegister();
			break;
		case R.id.register_get_code:// 获取手机验证码
			fetchVerifyCode();
			break;
		case R.id.textView_agreement:// 注册协议
			Intent intent = new Intent();
			// Opens the agreement page in LotteryActivity, passing the page address and title as
			// the "loadUrl" and "title" extras.
			intent.putExtra("loadUrl", Constants.ANDROID_URL_AGREEMENT);
			intent.putExtra("title", "注册协议");
			intent.setClass(this, LotteryActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_agreement:
			// Tapping anywhere on the agreement row toggles the box. Register is enabled only when
			// the box is ticked and a code was sent; for example, ticked but with no code sent
			// yet, it stays disabled.
			checkBox.setChecked(!checkBox.isChecked());
			setRegisterSendBtnAble(checkBox.isChecked() && sendCodeSucceed, "");
			break;
		case R.id.iv_delete_phone:
			phoneNumView.setText("");
			break;
		case R.id.iv_display_password:
			// The toggle is ignored while the password is empty, when its icon is hidden anyway.
			if(TextUtils.isEmpty(passView.getText().toString()))
				return;
			if (isPasswordVisible) {
				iv_display_password.setImageResource(R.drawable.mine_password_visible);
				isPasswordVisible=false;
    			//输入框隐藏密码
                passView.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Moves the cursor back to the end of the text after the input type change, in
                // both branches.
                passView.setSelection(passView.getText().toString().length());
			}else{
				iv_display_password.setImageResource(R.drawable.mine_password_gone);//显示不可见图标
				isPasswordVisible = true;
				//输入框显示密码
                passView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passView.setSelection(passView.getText().toString().length());
			}
			break;
			case R.id.iv_delete_password:
				passView.setText("");
				break;
		}
	}

	private void fetchVerifyCode() {
		// This local phoneNum shadows the field and is used only for the code request; mobileCheck
		// must pass before anything is sent.
		String phoneNum = phoneNumView.getText().toString().trim();
		if (!Validation.mobileCheck(phoneNum)) {
			showMessage(this.getString(R.string.please_write_right_phone_num));
			return;
		}
		// Each request builds a new helper and calls initKey before encrypt.
		RSACodeHelper rsaCodeHelper = new RSACodeHelper();
		rsaCodeHelper.initKey();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("mobile", rsaCodeHelper.encrypt(phoneNum));// 手机号加密传输
		param.put("from", "sign");
		syncThread = new StringSyncThread(handler, "/mobile/send", WHAT_FETCH_CODE, param);
		syncThread.execute(EnumMethodType.POST);
		// The dialog is shown after the request has started; handleMessage dismisses it when the
		// reply arrives.
		pd = ProgressDialog.show(this, this.getString(R.string.dialog_title), "发送请求中，请稍后。");
	}

	private void sendRegister() {
		if (!sendCodeSucceed) {
			showMessage(this.getString(R.string.please_get_code_first));
			return;
		}
		phoneNum = phoneNumView.getText().toString().trim();
		codeNum = codeNumView.getText().toString().trim();
		password = passView.getText().toString().trim();
		// Checks run in order: code present, phone via telCheck, then password via
		// checkInputPassword. The first failure shows its message and stops. The password is
		// trimmed first, so leading and trailing spaces are neither validated nor sent.
		if (StringUtil.strIsNull(codeNum)) {
			showMessage(this.getString(R.string.please_input_code));
			return;
		}
		if (!Validation.telCheck(phoneNum)) {
			showMessage(this.getString(R.string.validate_phone_failed));
			return;
		}
		if (!Validation.checkInputPassword(password)) {
			showMessage(this.getString(R.string.check_password_notify));
			return;
		}
		Map<String, Object> param = new HashMap<String, Object>();
		RSACodeHelper rsaCodeHelper = new RSACodeHelper();
		rsaCodeHelper.initKey();
		param.put("mobile", rsaCodeHelper.encrypt(phoneNum));
		param.put("password", rsaCodeHelper.encrypt(password));
		// The verification code goes unencrypted; only the phone number and password are
		// encrypted.
		param.put("code", codeNum);
		// Stored in syncRegisterThread, separate from the syncThread that holds the code request.
		syncRegisterThread = new StringSyncThread(handler, "/accounts2/register/encode", WHAT_REGISTER_SEND, param);
		syncRegisterThread.execute(EnumMethodType.POST);
		setFetchPhoneCodeBtnEnable();
		pd = ProgressDialog.show(this, this.getString(R.string.dialog_title), "发送请求中，请稍后。");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches the shared watcher from both fields it was added to in initViews.
		if (et_watcher != null){
			phoneNumView.removeTextChangedListener(et_watcher);
			passView.removeTextChangedListener(et_watcher);
		}
	}
}
