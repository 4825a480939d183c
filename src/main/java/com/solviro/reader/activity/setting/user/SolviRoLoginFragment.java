/*
 * Runs the account-and-password login screen, where the account is an email or mobile number. A
 * login tap validates the input, RSA-encrypts both values and posts them to the login endpoint; on
 * success it records the login and hands "money" and "dType" back to the launching activity. A web
 * login result instead starts a LoginSyncThread, whose reply comes back through handleMessage on
 * the shared handler. The progress dialog pd and the cancel flag are shared by both paths, so
 * replies that arrive after the user cancels are dropped. A layout listener on the window also
 * saves the soft keyboard height to ConfigService.
 */
package com.solviro.reader.activity.setting.user;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.Validation;
import com.solviro.reader.util.constant.Constants;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号密码登录界面
 */
public class SolviRoLoginFragment extends BaseFragment implements DialogInterface.OnCancelListener, View.OnClickListener {
    /**
     * Message codes sent through the handler: showLoading and hideLoading post the first two, and
     * handleMessage acts on WHAT_LOGIN replies.
     */
    private static final int WHAT_SHOW_PROGRESS = 10;
    private static final int WHAT_HIDE_PROGRESS = 11;
    private static final int WHAT_LOGIN = 12;
    private static final int WHAT_BIND_WIFI = 13;
    /**
     * Used as both request code and expected result code; onActivityResult acts only when the two
     * match the same constant.
     */
    public static final int WEB_LOGIN = 1000;
    public static final int REQUEST_CODE_REGISTER_PHONE = 1001;
    /**
     * Shown by the login click or WHAT_SHOW_PROGRESS and dismissed before any reply is handled;
     * cancelling it calls onCancel.
     */
    ProgressDialog pd;
    EditText emailText;
    EditText passwordText;
    /**
     * Set by onCancel and reset at the start of each login, so a reply that arrives after
     * cancelling is ignored.
     */
    boolean cancel;
    /**
     * The host activity must be a UserLoginActivity, because onCreateView casts it without a
     * check.
     */
    UserLoginActivity activity;

    ImageView iv_delete_phone;
    ImageView iv_delete_password;
    ImageView iv_visible_password;
    /**
     * Starts false and is flipped by each tap on iv_visible_password while the password is
     * non-empty.
     */
    private boolean isPasswordVisible;/*密码是否可见*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_solviro_login, container, false);
        activity = (UserLoginActivity) getActivity();

        emailText = (EditText) view.findViewById(R.id.email);
        // Prefills the account last saved by login(), whether or not that login succeeded.
        emailText.setText(ConfigService.getStringValue("email"));

        passwordText = (EditText) view.findViewById(R.id.password);
        iv_delete_phone = view.findViewById(R.id.iv_delete_phone);
        iv_delete_password = view.findViewById(R.id.iv_delete_password);
        iv_visible_password = view.findViewById(R.id.iv_visible_password);

        view.findViewById(R.id.login_button).setOnClickListener(this);
        view.findViewById(R.id.text_password_forget).setOnClickListener(this);
        view.findViewById(R.id.register_phone).setOnClickListener(this);
        view.findViewById(R.id.button_back).setOnClickListener(this);

        addKeyboardListener();

        initListener();

        // Sets the first state here because the watcher only runs on later edits.
        iv_delete_phone.setVisibility(TextUtils.isEmpty(emailText.getText().toString()) ? View.GONE : View.VISIBLE);

        return view;
    }

    private void initListener() {
        iv_delete_phone.setOnClickListener(this);
        iv_delete_password.setOnClickListener(this);
        iv_visible_password.setOnClickListener(this);

        // One watcher serves both fields and recomputes all three icons on every change, so each
        // icon follows its own field's emptiness.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                iv_delete_phone.setVisibility(TextUtils.isEmpty(emailText.getText().toString()) ? View.GONE : View.VISIBLE);

                iv_delete_password.setVisibility(TextUtils.isEmpty(passwordText.getText().toString()) ? View.GONE : View.VISIBLE);
                iv_visible_password.setVisibility(TextUtils.isEmpty(passwordText.getText().toString()) ? View.GONE : View.VISIBLE);
            }
        };
        emailText.addTextChangedListener(textWatcher);
        passwordText.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the shared watcher from both fields.
        if (null != textWatcher) {
            emailText.removeTextChangedListener(textWatcher);
            passwordText.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web login screen returns a "key" extra; the sync thread sends its reply through
        // handler to handleMessage.
        if (WEB_LOGIN == requestCode && resultCode == WEB_LOGIN) {
            cancel = false;
            showLoading();
            String key = data.getStringExtra("key");
            syncThread = new LoginSyncThread(handler, key);
            syncThread.execute(EnumMethodType.GET);
        }

        // A completed phone registration closes the login activity as well.
        if (REQUEST_CODE_REGISTER_PHONE == requestCode && resultCode == REQUEST_CODE_REGISTER_PHONE) {
            getActivity().finish();
        }
    }

    /**
     * 监听布局变化，记录软键盘高度
     */
    private void addKeyboardListener() {
        if (getActivity() == null) {
            return;
        }
        final View decorView = getActivity().getWindow().getDecorView();
        if (decorView != null) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // 应用可以显示的区域。此处包括应用占用的区域，
                    // 包括标题栏不包括状态栏
                    Rect r = new Rect();
                    // r.bottom is the lowest visible pixel of the window, so it moves up when the
                    // keyboard covers the bottom.
                    decorView.getWindowVisibleDisplayFrame(r);
                    // 获取屏幕的高度
                    int screenHeight = decorView.getRootView().getHeight();
                    // 此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                    int heightDifference = screenHeight - r.bottom;

                    // Differences of 100 px or less are treated as no keyboard, so small insets
                    // are not saved as a keyboard height.
                    if (heightDifference > 100) {
                        int softInputHeight = 0;
                        // From API 20 the navigation bar height is removed, e.g. 940 - 126 = 814
                        // px saved.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                            // 键盘高度包含了底部导航栏的高度,需要减去
                            softInputHeight = heightDifference - getSoftButtonsBarHeight();
                        } else {
                            softInputHeight = heightDifference;
                        }
                        // 键盘弹起，记录键盘高度
                        System.out.println("--->键盘弹起, 高度=" + softInputHeight);
                        // A negative result is only logged; it is never saved.
                        if (softInputHeight < 0) {
                            LogUtil.logw("", "警告：键盘高度获取结果为 " + softInputHeight);
                        }
                        // Only a positive height overwrites the stored value.
                        if (softInputHeight > 0) {
                            ConfigService.saveValue("config_soft_input_height", softInputHeight);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取底部虚拟按键栏的高度
     */
    @TargetApi(17)
    final int getSoftButtonsBarHeight() {
        if (getActivity() == null) {
            // Without an activity there is no display to measure, so 40 dp converted to pixels is
            // returned as an estimate.
            return DensityUtil.dip2px(ReaderApplication.getInstance(), 40);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics gives the usable height without the navigation bar, and getRealMetrics gives
        // the full panel height.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // Example: real 2340 and usable 2214 give a 126 px bar; if they are equal there is no bar
        // and 0 is returned.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (R.id.login_button == v.getId()) {
            // Checks run in a fixed order (network, empty account, account format, empty password,
            // agreement), and the first failure stops the login.
            if (!isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
                return;
            }

            String email = emailText.getText().toString();
            String password = passwordText.getText().toString();

            if (email == null || "".equals(email)) {
                emailText.requestFocus();
                Toast.makeText(getActivity(), R.string.please_input_email_or_phone, Toast.LENGTH_SHORT).show();
                return;
            }
            // The account passes if either the email check or the mobile check accepts it.
            if (!(Validation.emailCheck(email) || Validation.mobileCheck(email))) {
                emailText.requestFocus();
                Toast.makeText(getActivity(), R.string.please_input_email_or_phone_error, Toast.LENGTH_SHORT).show();
                return;
            }
            if (password == null || "".equals(password)) {
                passwordText.requestFocus();
                Toast.makeText(getActivity(), R.string.please_input_password, Toast.LENGTH_SHORT).show();
                return;
            }

            // If agreement is missing it returns without a toast; any prompt is left to the
            // activity.
            if (!activity.isAgree()) {
                return;
            }

            // The dialog is cancelable, so backing out of it calls onCancel and sets cancel.
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting), true,
                    true, this);
            login(email, password);
        } else if (v.getId() == R.id.text_password_forget) {
            if (!isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), PasswordForgetActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.register_phone) {
            if (!isNetworkConnected()) {
                Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegisterPhoneActivity.class);
            startActivityForResult(intent, REQUEST_CODE_REGISTER_PHONE);
        } else if (v.getId() == R.id.button_back) {
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        } else if (v.getId() == R.id.iv_delete_phone) {
            emailText.setText("");
        } else if (v.getId() == R.id.iv_delete_password) {
            passwordText.setText("");
        } else if (v.getId() == R.id.iv_visible_password) {
            // With no text there is nothing to reveal, so the icon and input type stay as they
            // are.
            if (TextUtils.isEmpty(passwordText.getText().toString())) {
                return;
            }
            if (isPasswordVisible) {
                iv_visible_password.setImageResource(R.drawable.mine_password_visible);
                isPasswordVisible = false;
                passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // Setting the input type again can move the cursor, so it is put back at the end
                // of the text.
                passwordText.setSelection(passwordText.getText().toString().length());
            } else {
                iv_visible_password.setImageResource(R.drawable.mine_password_gone);
                isPasswordVisible = true;
                passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordText.setSelection(passwordText.getText().toString().length());
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the fragment is destroyed, replies are dropped before they touch the dialog or
        // views.
        if (onDestory) {
            return false;
        }
        // Every message dismisses the current dialog first, including a cancelled reply.
        if (pd != null) {
            pd.dismiss();
        }
        if (cancel) {
            return false;
        }
        // msg.obj is read as the JSON reply text; message and money are parsed before the switch,
        // whatever the message code.
        String str = (String) msg.obj;
        JSONObject object = JsonUtil.getJSONObject(str);
        String message = JsonUtil.getString(object, "message");
        int money = JsonUtil.getInt(object, "money");
        switch (msg.what) {
            case WHAT_SHOW_PROGRESS:
                pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.login_waiting),
                        true,
                        true, this);
                // Unlike the login click's dialog, this one cannot be cancelled, so the web login
                // reply is always awaited.
                pd.setCancelable(false);
                return false;
            case WHAT_HIDE_PROGRESS:
                return false;
            case WHAT_LOGIN:
                // A null reply means no response, which shows the generic server-failure toast;
                // otherwise the server's message is shown.
                if (!JsonUtil.getBoolean(object, "result")) {
                    // 普通的登录失败
                    if (str == null) {
                        if (isAdded()) {
                            Toast.makeText(getActivity(), R.string.network_server_fail, Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }
                    showErrorLogin(message);
                } else {
                    // 登录成功
                    if (isAdded()) {
                        MobclickAgent.onEvent(getActivity(), "login_normal", "账号密码登录");
                    }
                    setNormLogin(object);
                    finishMe(money);
                }
                break;
        }
        // Only the show and hide cases return false; WHAT_LOGIN and any other code return true.
        return true;
    }

    final void showErrorLogin(String message) {
        if (StringUtil.strIsNull(message)) {
            // Falls back to a fixed failure text when the server sends no message.
            message = "登录失败";
        }
        if (isAdded()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        // Posts WHAT_HIDE_PROGRESS, which reaches handleMessage and dismisses pd.
        hideLoading();
    }

    /**
     * 登陆
     *
     * @param email    用户帐号
     * @param password 密码
     */
    @SuppressWarnings("unchecked")
    public void login(String email, String password) {
        // Clears any earlier cancel so this attempt's reply is handled.
        cancel = false;
        Map<String, String> params = new HashMap<>();
        // Each login creates and initialises a new helper before either value is encrypted.
        RSACodeHelper helper = new RSACodeHelper();
        helper.initKey();
        params.put("email", helper.encrypt(email));
        params.put("password", helper.encrypt(password));

        new NetModel().doPost("/accounts/login/encode", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Late callbacks after destroy or cancel are ignored, and the dialog is left to
                // onCancel.
                if (onDestory || cancel) {
                    return;
                }
                if (pd != null) {
                    pd.dismiss();
                }

                String message = JsonUtil.getString(response, "message");
                int money = JsonUtil.getInt(response, "money");

                // Same success path as the WHAT_LOGIN case in handleMessage: log the event, record
                // the login, then leave with money.
                if (JsonUtil.getBoolean(response, "result")) {
                    // 登录成功
                    if (isAdded()) {
                        MobclickAgent.onEvent(getActivity(), "login_normal", "账号密码登录");
                    }
                    setNormLogin(response);
                    finishMe(money);
                } else {
                    showErrorLogin(message);
                }
            }

            @Override
            public void onFail(String errorCode) {
                if (onDestory || cancel) {
                    return;
                }
                // Any transport failure shows the same server-failure text; errorCode is not
                // shown.
                showErrorLogin(getString(R.string.network_server_fail));
            }
        });

        // Runs right after the request is queued, before any reply, so a wrong account is saved
        // too.
        ConfigService.saveValue("email", email);
    }

    public void bindWIFI() {
        int bookId = ReaderApplication.getInstance().getRecommendBookId();
        // A book id of 0 means there is no recommended book, so no request is sent.
        if (bookId != 0) {
            String params = Constants.ANDROID_URL_BIND_WIFI + "?bookId=" + bookId;
            syncThread = new LoginSyncThread(handler, params, WHAT_BIND_WIFI);
            syncThread.execute(EnumMethodType.GET);
        }
    }

    /**
     * 退出本登陆界面
     */
    final void finishMe(int money) {
        // 隐藏软键盘
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // 返回请求来源的 登录 数据
        Intent intent = new Intent();
        intent.putExtra("money", money);
        // Passes through the dType the login screen was launched with, 0 if none was given.
        intent.putExtra("dType", getActivity().getIntent().getIntExtra("dType", 0));
        // Result code 1 marks a login success to the caller, while the back button returns
        // RESULT_OK.
        getActivity().setResult(1, intent);
        if (getActivity() instanceof UserLoginActivity) {
            ((UserLoginActivity) getActivity()).finishLoginActivity();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Stops the sync thread; a NetModel post keeps running, but its callback sees cancel and
        // exits.
        cancel = true;
        cancelThread(syncThread);
    }

    private void showLoading() {
        // Routes the dialog through handleMessage so it is shown in the same place as other
        // replies.
        Message msg = handler.obtainMessage();
        msg.what = WHAT_SHOW_PROGRESS;
        msg.sendToTarget();
    }

    private void hideLoading() {
        Message msg = handler.obtainMessage();
        msg.what = WHAT_HIDE_PROGRESS;
        msg.sendToTarget();
    }
}
