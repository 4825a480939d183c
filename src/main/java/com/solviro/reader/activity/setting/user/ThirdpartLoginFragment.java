/*
 * Runs third-party sign-in for the login screen. A click on a provider button (Weibo, QQ, Baidu,
 * WeChat) or on the visitor button starts that provider's auth flow. Each provider callback ends
 * in loginOnThirdpart, which posts the provider type and token to the server on a LoginSyncThread.
 * Server replies and show/hide-progress requests all arrive as Messages in handleMessage on the
 * shared handler, which reports errors or closes the host activity on success. SDK results come
 * back through onActivityResult, forwarded by UserLoginActivity, and WeChat's result comes through
 * a broadcast receiver registered in onCreate and unregistered in onDestroy.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.api.AsyncBaiduRunner;
import com.baidu.api.Baidu;
import com.baidu.api.BaiduDialog;
import com.baidu.api.BaiduDialogError;
import com.baidu.api.BaiduException;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.LoginSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.util.WeiboUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 第三方登录
 */
public class ThirdpartLoginFragment extends BaseFragment implements DialogInterface.OnCancelListener,View.OnClickListener {

	String logTag = "ThirdpartLoginFragment";

	// 登录请求的消息标识
	private final int WHAT_THIRD_PARTY_LOGIN = 63574, WHAT_VISITOR_LOGIN = 61474;
	/**
	 * Used only by showLoading and hideLoading; handleMessage tests them before reading msg.obj,
	 * so they must differ from the login message codes.
	 */
	private static final int WHAT_SHOW_PROGRESS = 10, WHAT_HIDE_PROGRESS = 11;
	// http 登陆标识
	public static final int WEB_LOGIN = 1000;

	/**
	 * While cancel is true, handleMessage drops every message; it is set by the dialog's onCancel
	 * and cleared as a login request starts.
	 */
	private ProgressDialog pd;
	private boolean cancel, visitorLoginFlag;
	/**
	 * Holds the provider-token request from loginOnThirdpart, kept apart from syncThread, which
	 * carries the visitor, password and web-key requests.
	 */
	protected LoginSyncThread thirdThread;

	// 百度
	Baidu baidu;

	// 腾讯
	private Tencent tencent;
	/**
	 * One instance serves both tencent.login and Tencent.onActivityResultData, so the QQ result
	 * reaches the same callback however it returns.
	 */
	private MyQQUiListener qqLoginListener = new MyQQUiListener();

	UserLoginActivity loginActivity;

	TextView versionText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_thirdpart_login, container, false);

		view.findViewById(R.id.tvWeibo).setOnClickListener(this);
		view.findViewById(R.id.tvQq).setOnClickListener(this);
		view.findViewById(R.id.tvBd).setOnClickListener(this);
		view.findViewById(R.id.tvWx).setOnClickListener(this);
		view.findViewById(R.id.tvVT).setOnClickListener(this);

		versionText = (TextView) view.findViewById(R.id.login_version);
		versionText.setText(ReaderApplication.getVersionName());

		// The cast assumes the host is UserLoginActivity; the click handlers rely on this
		// reference for isAgree.
		loginActivity = (UserLoginActivity) getActivity();

		return view;
	}

	// 微博登陆参数
	public static String APP_KEY = "";
	public static String APP_SECRET = "";
	public static String REDIRECT_URL = "";
	private static String OAUTH2_ACCESS_TOKEN_URL = "";
	public static String SCOPE = "";
	/**
	 * Must run before the AuthInfo is built in onCreate, which reads these static fields; being
	 * static, they are shared by every instance.
	 */
	private void initWeiboParam() {
		SCOPE = "get_user_info";
		APP_KEY = WeiboUtil.getAppKey();
		APP_SECRET = WeiboUtil.getAppSecret();
		REDIRECT_URL = WeiboUtil.getRedirectUrl();
		OAUTH2_ACCESS_TOKEN_URL = "https://open.weibo.cn/oauth2/access_token";
	}

	private AuthInfo weiboAuth;
	private SsoHandler ssoHandler;// 微博 sdk 登陆

	private WeiXinUtil weiXinUtil;


	/** 将 view 绘制输出为 bitmap
	 */
	public static Bitmap convertViewToBitmap(View view){
		// UNSPECIFIED in both directions lets the view take its natural size, and the layout at
		// the origin gives the drawing cache that size; the returned bitmap is the view's own
		// cache.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建腾讯对象
		tencent = Tencent.createInstance(getString(R.string.tencent_appid), getActivity().getApplicationContext());

		// Order matters: AuthInfo below reads the values this call fills in.
		initWeiboParam();
		// 微博id
		weiboAuth = new AuthInfo(getActivity(), APP_KEY, REDIRECT_URL, SCOPE);
		// The SDK is installed with this AuthInfo here, ahead of the SsoHandler that onClick
		// creates.
		WbSdk.install(getActivity(), weiboAuth);

		weiXinUtil = new WeiXinUtil(getActivity());
		// Registers with WeChat once per fragment so that sendAuth in onClick can be used.
		weiXinUtil.regToWx();

		//接收微信接口返回
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(SiteTypeUtil.getWxLoginIntentFilterAction());
		// Registered on the activity, so onDestroy must unregister from that same activity.
		getActivity().registerReceiver(weixinReceiver, intentFilter);
	}

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment.
	 */
	public ThirdpartLoginFragment() {
	}

	/**
	 * 腾讯回调实现
	 */
	public class MyQQUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			showLoading();
			JSONObject jo = JsonUtil.getJSONObject(response.toString());
			String access_token = JsonUtil.getString(jo,"access_token");
			String expires_in = JsonUtil.getString(jo,"expires_in");
			String openID = JsonUtil.getString(jo,"openid");

			// setAccessToken takes both values, so the token is stored only when both are present.
			if (StringUtil.strNotNull(access_token) && StringUtil.strNotNull(expires_in)) {
				tencent.setAccessToken(access_token, expires_in);
			}
			if (StringUtil.strNotNull(openID)) {
				tencent.setOpenId(openID);
			}

			// Built from the token set just above, so the two steps above must come first.
			UserInfo info = new UserInfo(getActivity(),tencent.getQQToken());

			final String token = access_token;
			info.getUserInfo(new IUiListener() {

				@Override
				public void onComplete(Object response) {
					JSONObject gc = JsonUtil.getJSONObject(response.toString());

					String nickname = JsonUtil.getString(gc,"nickname");
					String sex = StringUtil.strIsNull(JsonUtil.getString(gc,"figureurl_qq_2"))?JsonUtil.getString(gc,"figureurl_qq_1"):JsonUtil.getString(gc,"figureurl_qq_2");

					int ret = JsonUtil.getInt(gc,"ret");
					// For example, ret 0 posts the server login, while ret 100 shows "登录失败："
					// followed by the reply's msg.
					if (ret == 0) {
						loginOnThirdpart(EnumThirdpartType.TENCENT, token);
					} else {
						String msg = JsonUtil.getString(gc,"msg");
						showErrorLogin("登录失败：" + msg);
					}

				}

				@Override
				public void onError(UiError uiError) {
					showErrorLogin("登录失败，获取用户信息出错." + uiError.errorMessage);
				}

				@Override
				public void onCancel() {
					// The user-info call was cancelled after showLoading ran, so only the progress
					// dialog needs closing.
					hideLoading();
				}
			});
		}

		@Override
		public void onError(UiError uiError) {
			showErrorLogin(uiError.errorDetail);
		}

		@Override
		public void onCancel() {
		}
	}

	/**
	 * 微博实现
	 */
	public class MyWeiboAuthListener implements WbAuthListener {

		@Override
		public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
			// Only access_token from the token bundle goes to the server; the code value is just
			// logged.
			showLoading();
			Bundle bundle_login = oauth2AccessToken.getBundle();
			System.out.println("--->微博回调成功");
			final String nuid = bundle_login.getString("code");
			final String accessToken = bundle_login.getString("access_token");
			LogUtil.logd(logTag,"--->微博登录 code="+nuid);
			loginOnThirdpart(EnumThirdpartType.SINA, accessToken);

		}

		@Override
		public void cancel() {
			System.out.println("--->微博回调取消");
			showToast(getString(R.string.login_canceled));
		}

		@Override
		public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
			System.out.println("--->微博回调异常:" + wbConnectErrorMessage.toString());
			showErrorLogin(getString(R.string.login_failed) + wbConnectErrorMessage.getErrorMessage());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Three request types are routed here: QQ codes go to Tencent's handler with the shared
		// listener, a web login needs both requestCode and resultCode to equal WEB_LOGIN, and the
		// Weibo code goes to ssoHandler.
		super.onActivityResult(requestCode, resultCode, data);
		// QQ(自带login对话框)
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
		}

		// http 登陆回调
		if (WEB_LOGIN == requestCode && resultCode == WEB_LOGIN) {
			// 登陆成功 结束 该登陆界面
			cancel = false;
			showLoading();
			// The web-login key is fetched with GET under WHAT_THIRD_PARTY_LOGIN, so its reply
			// takes the same success path as provider logins.
			String key = data.getStringExtra("key");
			syncThread = new LoginSyncThread(handler,key,WHAT_THIRD_PARTY_LOGIN);
			syncThread.execute(EnumMethodType.GET);
		}

		// 微博 sdk 登陆
		if (32973 == requestCode) {
			// ssoHandler exists only after a Weibo button click in this fragment.
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onClick(View view) {
		visitorLoginFlag = false;
		// The network check runs before every button, the visitor button included.
		if (!isNetworkConnected()) {
			if (isAdded()) Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
			return;
		}

		switch (view.getId()) {
			case R.id.tvVT:
				visitorLogin();
				break;
			case R.id.tvWeibo:
				// Every provider except the visitor needs the agreement checkbox; isAgree shows
				// its own toast, so this just returns.
				if (!loginActivity.isAgree()) return;

				cancel = false;
				// A new handler per click, kept in the field so onActivityResult can pass the SSO
				// result to it.
				ssoHandler = new SsoHandler(getActivity());
				ssoHandler.authorizeClientSso(new MyWeiboAuthListener());
				break;
			case R.id.tvQq:
				if (!loginActivity.isAgree()) return;

				cancel = false;
				// With a valid session this tap only logs out, and the next tap starts the QQ
				// login.
				if (!tencent.isSessionValid()) {
					tencent.login(this,"all",qqLoginListener);
				} else {
					tencent.logout(getActivity());
				}
				break;
			case R.id.tvBd:
				if (!loginActivity.isAgree()) return;

				cancel = false;
				// Rebuilt on each click and kept in the field, because MyBaiduDialogListener reads
				// the token from this object.
				baidu = new Baidu("YOUR_BAIDU_API_KEY", getActivity().getApplicationContext());
				baidu.init(getActivity().getApplicationContext());
				baidu.authorize(getActivity(), true, true,
						new MyBaiduDialogListener());
				break;
			case R.id.tvWx:
				if (!loginActivity.isAgree()) return;

				// The WeChat result does not come back here; it arrives later through
				// weixinReceiver.
				if (weiXinUtil.isWXAppInstalledAndSupported()) {
					//发送微信授权请求
					weiXinUtil.sendAuth();
				} else {
					if (isAdded())Toast.makeText(getActivity(), getString(R.string.wx_not_installed), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (onDestory) return false;
		if (pd != null) pd.dismiss();
		if (cancel) return false;
		if (msg.what == WHAT_SHOW_PROGRESS) {// 显示进度条
			pd = ProgressDialog.show(getActivity(),
					getString(R.string.dialog_title),
					getString(R.string.login_waiting), true, true, this);
			// This overrides the cancelable argument given to show, so the back key does not
			// cancel the dialog.
			pd.setCancelable(false);
			return false;
		} else if (msg.what == WHAT_HIDE_PROGRESS) {// 隐藏进度条
			return false;
		}
		// A null obj is taken as a failed request and gives the server-failure toast.
		String response = (String) msg.obj;
		if (response == null) {
			if (isAdded()) {
				Toast.makeText(getActivity(), R.string.network_server_fail,
						Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		JSONObject jsonObject = JsonUtil.getJSONObject(response);
		String message = JsonUtil.getString(jsonObject,"message");
		int money = JsonUtil.getInt(jsonObject,"money");
		// Success closes the screen whatever the message code; the switch only adds per-type
		// storing and analytics.
		if (JsonUtil.getBoolean(jsonObject,"result")) {
			switch (msg.what) {
				case WHAT_THIRD_PARTY_LOGIN:
					setNormLogin(jsonObject);
					if (isAdded()) {
						MobclickAgent.onEvent(getActivity(), "login_third_party", "第三方登录");
					}
					break;
				case WHAT_VISITOR_LOGIN:
					setVisitorLogin(jsonObject);
					if (isAdded()) {
						MobclickAgent.onEvent(getActivity(), "login_visitor", "游客登录");
					}
					break;
			}
			// 结束当前activity
			finishMe(money);
		} else {
			showErrorLogin(message);
		}
		return true;
	}

	/**
	 * 账号或者登录失败，展示errorMsg
	 */
	final void showErrorLogin(String errorMessage) {
		// An empty or null message falls back to the generic failure text, and loading is always
		// hidden, so callers need not do it.
		showToast(StringUtil.strIsNull(errorMessage)?getString(R.string.login_failed):errorMessage);
		hideLoading();
	}

	/**
	 * Posts email and password without a message code; the email is saved at once, before any
	 * reply.
	 */
	public void login(String username, String password) {
		cancel = false;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("email", username);
		map.put("password", password);
		syncThread = new LoginSyncThread(handler,
				"/accounts/login/encode", map);
		syncThread.execute(EnumMethodType.POST);
		ConfigService.saveValue("email", username);
	}

	/**
	 * 结束当前activity
	 */
	private void finishMe(int money) {
		// Needs the host activity for the keyboard, result and finish, so it does nothing once
		// detached.
		if (!isAdded()) return;

		// 关闭软键盘
		View v = getActivity().getWindow().peekDecorView();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		Intent data = new Intent();
		data.putExtra("money", money);
		// The caller gets result code 1 with money and the dType from the launching intent (0 if
		// absent).
		data.putExtra("dType", getActivity().getIntent().getIntExtra("dType", 0));
		getActivity().setResult(1, data);
		if(getActivity() instanceof  UserLoginActivity) {
			((UserLoginActivity) getActivity()).finishLoginActivity();
		}
	}

	/**
	 * The nuid argument carries each provider's access token, or the WeChat code, and is sent as
	 * accessToken; the reply comes back as WHAT_THIRD_PARTY_LOGIN.
	 */
	final void loginOnThirdpart(EnumThirdpartType type, String nuid) {
		System.out.println("ThirdpartLoginFragment.loginOnThirdpart type = [" + type + "]");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("type", type.getValue());
		params.put("accessToken", nuid);
		thirdThread = new LoginSyncThread(handler, "/third/part/login",
				WHAT_THIRD_PARTY_LOGIN, params);
		thirdThread.execute(EnumMethodType.POST);
	}

	public void visitorLogin() {
		// With a user already logged in, the activity simply closes and no request is sent.
		if (ReaderApplication.getInstance().userIsLogin()) {
			getActivity().finish();
			return;
		}
		cancel = false;
		syncThread = new LoginSyncThread(handler, "/visitor",
				WHAT_VISITOR_LOGIN, new HashMap<String, Object>());
		syncThread.execute(EnumMethodType.POST);
		visitorLoginFlag = true;
		showLoading();
	}

	public class MyBaiduDialogListener implements BaiduDialog.BaiduDialogListener {

		@Override
		public void onBaiduException(BaiduException exception) {
			// Every Baidu failure path goes through showErrorLogin, which also hides loading.
			showErrorLogin(exception.getErrorDesp());
		}

		@Override
		public void onComplete(Bundle bundle) {
			showLoading();
			new AsyncBaiduRunner(baidu).request(
					"https://openapi.baidu.com/rest/2.0/passport/users/getLoggedInUser", null, "POST",
					new AsyncBaiduRunner.RequestListener() {
						@Override
						public void onIOException(IOException exception) {
							showErrorLogin("登录失败，获取用户信息时网络异常");
						}

						@Override
						public void onBaiduException(BaiduException exception) {
							showErrorLogin("登录失败，获取用户信息出错");
						}

						@Override
						public void onComplete(String response) {
							// The response body is ignored; a successful user-info call only
							// confirms the token, which is read from the Baidu object set up in
							// onClick.
							String accessToken = baidu.getAccessTokenManager().getAccessToken();

							loginOnThirdpart(EnumThirdpartType.BAIDU,
									accessToken);
						}
					});

		}

		@Override
		public void onError(BaiduDialogError error) {
			showErrorLogin(getString(R.string.login_failed));
		}

		@Override
		public void onCancel() {
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		cancel = true;
		// Only syncThread is cancelled here; setting cancel also stops handleMessage from acting
		// on later replies.
		cancelThread(syncThread);
	}

	final void showLoading() {
		// Posting a message means the dialog is built in handleMessage on the handler's thread,
		// not on whichever thread the SDK callback runs.
		Message msg = handler.obtainMessage();
		msg.what = WHAT_SHOW_PROGRESS;
		msg.sendToTarget();
	}

	final void hideLoading() {
		Message msg = handler.obtainMessage();
		msg.what = WHAT_HIDE_PROGRESS;
		msg.sendToTarget();
	}

	private BroadcastReceiver weixinReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// weixin初始化login参数
			showLoading();
			// The broadcast carries the WeChat code under "weixinCode", which is passed on as the
			// access token.
			String wxAccessToken = intent.getStringExtra("weixinCode");
			loginOnThirdpart(EnumThirdpartType.WEIXIN, wxAccessToken);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Matches the registration in onCreate on the same activity.
		getActivity().unregisterReceiver(weixinReceiver);
	}
}
