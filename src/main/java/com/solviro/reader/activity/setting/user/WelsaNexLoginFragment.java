/*
 * Runs a combined login and phone-registration screen: a radio group flips the shared phone and
 * password fields between a login mode and a register mode, and the bottom button dispatches to
 * login or registration based on that mode. Each request encrypts its credentials with
 * RSACodeHelper, is posted on a sync thread, and comes back to handleMessage, which switches on
 * the WHAT_ code to show errors, start the code countdown or finish the host activity. The cancel
 * flag and the ProgressDialog in pd are shared between the senders and handleMessage, so a
 * cancelled dialog silences the late reply. A global layout listener also measures the soft
 * keyboard height and stores it in ConfigService.
 */
package com.solviro.reader.activity.setting.user;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ChapterReplyCtrl;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the three tappable views and as the cancel listener for the
 * login progress dialog.
 */
public class WelsaNexLoginFragment extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * MODE holds one of these two values and decides whether the bottom button calls login() or
     * register().
     */
    private static final int MODE_LOGIN = 0, MODE_REGISTER = 1;
    int MODE = MODE_LOGIN;
    EditText editText_phone, editText_password;
    View layout_code;
    TextView textView_forgetPW;
    TextView textView_getCode;
    private EditText editText_code;
    private RadioButton radioButton_login, radioButton_register;
    private CardView cardView;
    private FrameLayout layout_loginButton;
    private View rootView;
    private StringSyncThread syncRegisterThread;
    private RadioGroup radioGroup;
    /**
     * Set when the user cancels the login dialog and cleared before each new request, so
     * handleMessage drops replies that arrive after a cancel.
     */
    private boolean cancel;
    /**
     * str_phone and str_password hold the login-mode inputs while register mode shows empty
     * fields; the two hint strings are loaded once in onCreateView.
     */
    String str_phone, str_inputPhone, str_inutPhoneOrEmail, str_password;//登录密码
    private String str_phoneRegister, str_passwordRegister;//注册密码
    private ProgressDialog pd;
    /**
     * Message codes shared by the request threads, showLoading/hideLoading and the switch in
     * handleMessage.
     */
    private static final int
            WHAT_FETCH_CODE = 1,
            WHAT_REGISTER_SEND = 2,
            WHAT_LOGIN = 9,
            WHAT_SHOW_PROGRESS = 10,
            WHAT_HIDE_PROGRESS = 11;

    /**
     * Result codes exchanged with other activities through onActivityResult; WEB_LOGIN serves as
     * both request and result code.
     */
    public static final int RESULT_CODE_REGISTER_PHONE = 1001;
    public static final int WEB_LOGIN = 1000;
    public static final int REQUEST_CODE_REGISTER_PHONE = 1002;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound by initView before initListener attaches listeners to them.
        rootView = inflater.inflate(R.layout.fragment_welsanex_login, container, false);
        initView();
        initListener();
        // getString needs an attached fragment, so the hints stay null when it is not added.
        if(isAdded()) {
            str_inputPhone = getString(R.string.login_text_phone);
            str_inutPhoneOrEmail = getString(R.string.login_text_email_or_phone);
        }
        addKeyboardListener();
        return rootView;
    }

    private void initListener() {
        // Switching tabs swaps the field contents so each mode keeps its own input without a
        // second pair of fields.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_login_login://登录模块
                        layout_code.setVisibility(View.INVISIBLE);
                        textView_forgetPW.setVisibility(View.VISIBLE);
                        editText_phone.setHint(str_inutPhoneOrEmail);
                        // Restores the values stashed when the user last entered register mode.
                        editText_phone.setText(str_phone);
                        editText_password.setText(str_password);
                        // Login accepts either an email or a phone number, so a text keyboard with
                        // the email variant is used.
                        editText_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                        MODE = MODE_LOGIN;
                        break;
                    case R.id.radioButton_login_register://注册模块
                        layout_code.setVisibility(View.VISIBLE);
                        textView_forgetPW.setVisibility(View.INVISIBLE);
                        editText_phone.setHint(str_inputPhone);
                        // Stashes the login inputs before clearing the fields for registration.
                        str_password = editText_password.getText().toString();
                        str_phone = editText_phone.getText().toString();
                        editText_phone.setText(null);
                        editText_password.setText(null);
                        // Registration takes only a phone number, so the numeric phone keyboard is
                        // shown.
                        editText_phone.setInputType(InputType.TYPE_CLASS_PHONE);
                        MODE = MODE_REGISTER;
                        break;
                }
            }
        });
        layout_loginButton.setOnClickListener(this);
        textView_getCode.setOnClickListener(this);
        textView_forgetPW.setOnClickListener(this);
    }

    private void initView() {
        editText_phone = (EditText) rootView.findViewById(R.id.editText_login_phone);
        editText_password = (EditText) rootView.findViewById(R.id.editText_login_password);
        editText_code = (EditText) rootView.findViewById(R.id.editText_login_code);
        textView_forgetPW = (TextView) rootView.findViewById(R.id.textView_login_forget_password);
        textView_getCode = (TextView) rootView.findViewById(R.id.textView_login_get_code);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup_login);
        radioButton_login = (RadioButton) rootView.findViewById(R.id.radioButton_login_login);
        radioButton_register = (RadioButton) rootView.findViewById(R.id.radioButton_login_register);
        layout_code = rootView.findViewById(R.id.layout_login_code);
        cardView = (CardView) rootView.findViewById(R.id.cardView_login);
        layout_loginButton = (FrameLayout) rootView.findViewById(R.id.layout_login_button);
        //默认显示内容
        layout_code.setVisibility(View.INVISIBLE);
        textView_forgetPW.setVisibility(View.VISIBLE);
        // Prefills the account last saved by login(username, password), whether or not that login
        // succeeded.
        str_phone = ConfigService.getStringValue("email");
        editText_phone.setText(str_phone);
        // The sizing below needs the activity's window, so it is skipped when detached or when the
        // card is absent from the layout.
        if(!isAdded()){
            return;
        }
        if(cardView == null){
            return;
        }
        //对空间大小进行调节
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int pixelWidth = dm.widthPixels;
        int pixelHeight = dm.heightPixels;
        double divide;
        // Wider screens get proportionally larger margins.
        if(pixelWidth > 480){
            divide = 0.14;
        } else {
            divide = 0.08;
        }
        LinearLayout.LayoutParams cardLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Worked example: 720x1280 gives divide 0.14, so left and right margins are (int)100.8 =
        // 100 px and the top is (int)(1280*0.13) = 166 px; at 480x800, divide 0.08 gives 38 px
        // sides and 56 px top, with a fixed 10 dp bottom margin.
        cardLayout.setMargins((int)(pixelWidth * divide), (int) (pixelHeight * (divide - 0.01)), (int) (pixelWidth * divide),
                ChapterReplyCtrl.DensityUtil.dip2px(getActivity(), 10));
        cardView.setLayoutParams(cardLayout);
    }


    private void addKeyboardListener(){
        if(getActivity() == null){
            return;
        }
        final View decorView = getActivity().getWindow().getDecorView();
        if(decorView == null){
            return;
        }
        // Fires on every layout pass of the whole window, so the keyboard height is re-saved
        // whenever the visible frame changes.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = decorView.getRootView()
                                .getHeight();
                        // 计算出键盘的高度
                        int heightDifference = screenHeight - r.bottom;

                        // Differences of 100 px or less are treated as no keyboard, filtering out
                        // small bars that also shrink the frame.
                        boolean visible = heightDifference > 100;
                        if (visible) {
                            // On these API levels the navigation bar is also counted in the
                            // difference, so its height is removed, e.g. 820 - 126 = 694.
                            if(Build.VERSION.SDK_INT >= 20){
                                heightDifference -= getSoftButtonsBarHeight();
                            }
                            System.out.println("--->键盘弹起, 高度="+heightDifference);
                            if(heightDifference < 0){
                                LogUtil.logw("", "警告：键盘高度获取结果为 " + heightDifference);
                            }
                            if(heightDifference > 0){
                                // Only positive heights are stored; negative results are only
                                // logged.
                                ConfigService.saveValue("config_soft_input_height", (int)heightDifference);
                            }
                        }
                    }
                });
    }

    @TargetApi(17)
    final int getSoftButtonsBarHeight() {
        if(getActivity() == null){
            return DensityUtil.dip2px(40);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;

        // getRealMetrics overwrites the same metrics object, so the usable height must be read
        // first.
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight)
            return realHeight - usableHeight;
        else
            return 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Stops handling once the fragment is marked destroyed.
        if (onDestory) {
            return false;
        }
        // Any open dialog is dismissed first for every message; WHAT_SHOW_PROGRESS then opens a
        // fresh one.
        if (pd != null) {
            pd.dismiss();
        }
        // A reply to a cancelled request is ignored after its dialog has closed.
        if (cancel) {
            return false;
        }
        String result = (String) msg.obj;
        // A null body means the request failed; the two progress codes carry no body, so they are
        // exempt.
        if(result == null && isAdded() && msg.what != WHAT_SHOW_PROGRESS && msg.what != WHAT_HIDE_PROGRESS){
            Toast.makeText(getActivity(), R.string.network_server_fail, Toast.LENGTH_SHORT).show();
            return false;
        }
        JSONObject json = JsonUtil.getJSONObject(result);
        String message = JsonUtil.getString(json, "message");
        int money = JsonUtil.getInt(json, "money");
        switch (msg.what) {
            case WHAT_LOGIN:
                // The server's "result" flag decides success; on failure its "message" is shown,
                // or a default text when empty.
                if (JsonUtil.getBoolean(json, "result")) {
                    setNormLogin(json);//设置登录
                    finishMe(money);
                } else {
                    showErrorLogin(message);
                }
                break;
                case WHAT_SHOW_PROGRESS:
                    // Passes this as cancel listener, but setCancelable(false) right after means
                    // the back key cannot dismiss this dialog.
                    pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true, true, this);
                    pd.setCancelable(false);
                    return false;
            case WHAT_HIDE_PROGRESS:
                return false;
            case WHAT_FETCH_CODE:
                if(JsonUtil.getBoolean(json, "result")){
                     onFetchCodeSuccess();
                }else{
                    onFetchCodeFailed(json);
                }
                break;
            case WHAT_REGISTER_SEND:
                if(JsonUtil.getBoolean(json, "result")){
                    onRegisterSendSuccess(json);
                }else{
                    onRegisterSendFailed(json);
                }
                 break;
            default:
                // Codes not listed here are left unhandled and the switch returns.
                return true;
        }
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A web login hands back a token under "key", which is exchanged for a session through the
        // same WHAT_LOGIN path in handleMessage.
        if(WEB_LOGIN == requestCode && resultCode == WEB_LOGIN){
            cancel = false;
            showLoading();
            String token = data.getStringExtra("key");
            syncThread = new LoginSyncThread(handler, token);
            syncThread.execute(EnumMethodType.GET);
        }
        // Once phone registration is finished in another activity, this host closes as well.
        if (REQUEST_CODE_REGISTER_PHONE == requestCode && resultCode == RESULT_CODE_REGISTER_PHONE) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a network no request is started and a toast is shown instead.
        if(!isNetworkConnected()){
            if(isAdded())
            Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (v.getId()) {
            case R.id.textView_login_forget_password:
                forgetPassword();
                break;
            case R.id.layout_login_button:
                // The same button posts a login or a registration depending on the current mode.
                if(MODE == MODE_LOGIN) login();
                else register();
                break;
            case R.id.textView_login_get_code:
                fetchVerifyCode();
                break;
        }
    }

    private void forgetPassword() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), PasswordForgetActivity.class);
        startActivity(intent);
    }

    private void register() {
        sendRegister();
    }

    private void login() {
        String input = editText_phone.getText().toString();
        String pwd = editText_password.getText().toString();
        // Checks run in order, so the first failing field gets focus and a toast and nothing is
        // sent.
        if (input == null || "".equals(input)) {
            editText_phone.requestFocus();
            if(isAdded())
            Toast.makeText(getActivity(), R.string.please_input_email_or_phone, Toast.LENGTH_SHORT).show();
            return;
        } else {// 判断手机号码是否合法
            // Input passes if it is either a valid email or a valid mobile number.
            if (!Validation.emailCheck(input) && !Validation.mobileCheck(input)) {
                editText_phone.requestFocus();
                if(isAdded())
                Toast.makeText(getActivity(), R.string.please_input_email_or_phone_error, Toast.LENGTH_SHORT).show();

                return;
            }
        }

        if (pwd == null || "".equals(pwd)) {
            editText_password.requestFocus();
            if(isAdded())
            Toast.makeText(getActivity(), R.string.please_input_password, Toast.LENGTH_SHORT).show();

            return;
        }
        // This dialog is cancelable and reports to onCancel, which raises the cancel flag and
        // stops the thread.
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true, true, this);
        login(input, pwd);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Marks the request as cancelled so handleMessage ignores its reply.
        cancel = true;
        cancelThread(syncThread);
    }

    /**
     * 登录失败时，弹出提示
     */
    private void showErrorLogin(String message) {
        // Falls back to a fixed failure text when the server gives no message.
        if (StringUtil.strIsNull(message)) {
            message = "登录失败";
        }
        if(isAdded()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the cancel flag, encrypts both values with a fresh RSA key, and posts them; the
     * answer arrives in handleMessage as WHAT_LOGIN.
     */
    public void login(String username, String password) {
        cancel = false;
        Map<String, Object> params = new HashMap<String, Object>();
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        rsaCodeHelper.initKey();
        params.put("email", rsaCodeHelper.encrypt(username));
        params.put("password", rsaCodeHelper.encrypt(password));
        syncThread = new LoginSyncThread(handler, "/accounts/login/encode", WHAT_LOGIN, params);
        syncThread.execute(EnumMethodType.POST);
        // The account is saved as soon as the request is sent, before any reply, and is used to
        // prefill the field next time.
        ConfigService.saveValue("email", username);
    }

    /**
     * Hides the keyboard, then returns the balance from the login reply to the host activity with
     * result code 1 and closes it.
     */
    private void finishMe(int money) {
        // 关闭软键盘
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        Intent intent = new Intent();
        intent.putExtra("money", money);
        // The caller's "dType" extra is passed back unchanged, defaulting to 0.
        intent.putExtra("dType", getActivity().getIntent().getIntExtra("dType", 0));
        getActivity().setResult(1, intent);
        getActivity().finish();
    }

    /**
     * Posts through the handler so the dialog is opened by handleMessage, which also dismisses any
     * previous one.
     */
    private void showLoading(){
        Message msg = handler.obtainMessage();
        msg.what = WHAT_SHOW_PROGRESS;
        msg.sendToTarget();
    }

    private void hideLoading(){
        Message msg = handler.obtainMessage();
        msg.what = WHAT_HIDE_PROGRESS;
        msg.sendToTarget();
    }

    private void fetchVerifyCode(){
        String phone = editText_phone.getText().toString().trim();
        // Only an 11-digit number that passes the mobile check may request a code.
        if(!Validation.mobileCheck(phone) || phone.length()!=11){
            showMessage(getString(R.string.please_write_right_phone_num));
            return;
        }
        RSACodeHelper rsaHelper = new RSACodeHelper();
        rsaHelper.initKey();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", rsaHelper.encrypt(phone));
        // Sent with the code request; this branch always uses the value "sign".
        params.put("from", "sign");
        cancel = false;
        syncThread = new StringSyncThread(handler, "/mobile/send", WHAT_FETCH_CODE, params);
        syncThread.execute(EnumMethodType.POST);
        // This flag lets sendRegister proceed; onFetchCodeSuccess sets it again.
        sendBtnEnable = true;
        // Unlike the login dialog, this one is shown without a cancel listener.
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    /**
     * Gates sendRegister until a code has been requested.
     */
    private boolean sendBtnEnable = false;

    private void sendRegister(){
        // Registration is refused until a verification code has been requested.
        if(!sendBtnEnable){
            showMessage(getString(R.string.please_get_code_first));
            return;
        }
        String phone = editText_phone.getText().toString().trim();
        String code = editText_code.getText().toString().trim();
        String password = editText_password.getText().toString().trim();
        if(StringUtil.strIsNull(code)){
            showMessage(getString(R.string.please_input_code));
            return;
        }
        // Uses telCheck plus the 11-digit length rule, while the code request used mobileCheck.
        if(!Validation.telCheck(phone)  || phone.length()!=11){
            showMessage(getString(R.string.validate_phone_failed));
            return;
        }
        if (!Validation.pwdCheck(password)){
            showMessage(getString(R.string.validate_pwd_failed));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        RSACodeHelper rsaCodeHelper = new RSACodeHelper();
        rsaCodeHelper.initKey();
        params.put("mobile", rsaCodeHelper.encrypt(phone));
        params.put("password", rsaCodeHelper.encrypt(password));
        // The code is sent in plain form; only phone and password are RSA-encrypted.
        params.put("code", code);
        cancel = false;
        syncRegisterThread = new StringSyncThread(handler, "/accounts2/register/encode", WHAT_REGISTER_SEND, params);
        syncRegisterThread.execute(EnumMethodType.POST);
        // Resets the get-code button to its idle text and makes it clickable, even if a countdown
        // is still running.
        setFetchPhoneCodeBtnEnable();//设置按钮可用
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), "发送请求中，请稍后。");
    }

    /**
     * Restores the get-code button; called after the countdown ends and after a registration is
     * sent.
     */
    final void setFetchPhoneCodeBtnEnable(){
        textView_getCode.setText(R.string.register_get_code);
        textView_getCode.setClickable(true);
    }

    private void showMessage(String message){
        if(isAdded())
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    private void onFetchCodeSuccess(){
        sendBtnEnable = true;
        textView_getCode.setClickable(false);
        textView_getCode.setText("60秒");
        // Counts down 60 seconds with one tick per second, keeping the button unclickable until
        // onFinish.
        CountDownTimer countDownTimer = new CountDownTimer(60*1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole remaining seconds by integer division, e.g. 59850 ms shows 59.
                textView_getCode.setText("还有" + millisUntilFinished/1000 + "秒");
            }
            @Override
            public void onFinish() {
                setFetchPhoneCodeBtnEnable();
            }
        };
        countDownTimer.start();
    }

    private void onFetchCodeFailed(JSONObject json){
        showError(json);
    }

    /**
     * When the reply has no message text, nothing is shown.
     */
    private void showError(JSONObject json){
        String message = JsonUtil.getString(json, "message");
        if(StringUtil.strNotNull(message)){
           showMessage(message);
        }
    }

    /**
     * Applies the login from the registration reply and sets RESULT_CODE_REGISTER_PHONE on the
     * host activity, but does not close it.
     */
    private void onRegisterSendSuccess(JSONObject json){
        showMessage("注册成功");
        setNormLogin(json);
        if(isAdded())
        getActivity().setResult(RESULT_CODE_REGISTER_PHONE);
    }

    private void onRegisterSendFailed(JSONObject json){
        showError(json);
    }
}
