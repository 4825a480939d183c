/*
 * Shows the app's settings screen as a list of toggles and action rows, along with login, logout
 * and other-channel buttons and a strip of clickable policy links. onCreate fills the adapter in a
 * fixed order, and onListItemClick relies on those row positions to choose an action. The update
 * check posts a "/version" request whose reply reaches handleMessage. That reply may show an
 * update dialog, ask for storage permission through onRequestPermissionsResult, and then call
 * downloadAPK with the apkUrl it saved. The EventBus subscription is registered in onCreate and
 * released in onDestroy.
 */
package com.solviro.reader.activity.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.api.Baidu;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseListActivity;
import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.AccessTokenKeeper;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.PermissionUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ConfigActivity extends BaseListActivity implements View.OnClickListener{

	/**
	 * Holds the rows built in onCreate; each row's index is the position that onListItemClick
	 * switches on.
	 */
	private SampleAdapter adapter;
	/**
	 * Message code for the version-check request; handleMessage treats every other code as a
	 * row-text update.
	 */
	private static final int WHAT_VERSION_NEW = 1;
	private AlertDialog.Builder updateBuilder;
	private StringSyncThread versioncheck;
	private ProgressDialog checkVersionProgressDialog;
	private ProgressDialog downloadProgressDialog;
	/**
	 * Set only by a version reply that reports a newer build; downloadAPK reads it, so a download
	 * has a URL only after such a reply.
	 */
	private String apkUrl;
	private Handler mHandler;
	private APKDownloadManager apkDownloadManager;
	/**
	 * Request code matched in onRequestPermissionsResult to resume the APK download after the
	 * permission prompt.
	 */
	private static final int REQUEST_PERMISSION_CODE = 2;
	private final String permissionWrite = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private final String permissionRead = Manifest.permission.READ_EXTERNAL_STORAGE;
	/**
	 * Both storage permissions are checked and requested together before any download starts.
	 */
	final String[]	permissionsStorage = new String[] {
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

	private TextView logoutBtn;
	private TextView loginBtn;
	private Button otherLoginBtn;
	private TextView privacyArea;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content is added, so this call comes
		// before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SolviroStatusBarUtils.setStatusBarLightMode(this,false);
		setContentView(R.layout.activity_config);
		setToobatTitle("设置");
		setToolBarHeight();
		setupGoback();
		// Registered here and unregistered in onDestroy, so close events reach toBookStore only
		// while the screen exists.
		EventBus.getDefault().register(this);
		logoutBtn = findViewById(R.id.setting_button);
		logoutBtn.setOnClickListener(this);
		loginBtn = findViewById(R.id.login);
		loginBtn.setOnClickListener(this);
		otherLoginBtn = findViewById(R.id.login_other_channel);
		otherLoginBtn.setOnClickListener(this);
		privacyArea = findViewById(R.id.privacy_area);
		refreshButtonStatus();
		adapter = new SampleAdapter(this);

		// The key read here for each CHECKED row is the value that onListItemClick writes back
		// through item.name when the row is toggled.
		boolean on = ConfigService.getBooleanValue("config_accept_notify",true);
		adapter.add(new SampleAdapter.SampleItem(getString(R.string.user_info_notify), on, "config_accept_notify", SampleAdapter.EnumSampleItemType.CHECKED));

		boolean showImage = ConfigService.getBooleanValue("config_show_image", true);
		adapter.add(new SampleAdapter.SampleItem(getString(R.string.show_image),showImage,"config_show_image", SampleAdapter.EnumSampleItemType.CHECKED));

		// The clear-cache row shows the current cache size; the cache-clearing task rewrites that
		// text after it deletes the files.
		adapter.add(new SampleAdapter.SampleItem(getString(R.string.clear_cache), false, FileUtil.getCacheSize(), SampleAdapter.EnumSampleItemType.NORMAL));

		adapter.add(new SampleAdapter.SampleItem(getString(R.string.check_update), true, SampleAdapter.EnumSampleItemType.NORMAL));
		// Defaults to true until the rating row is tapped; this flag drives that row's dot, which
		// the tap hides and saves as false.
		boolean hasConfig = ConfigService.getBooleanValue("config_first_start_config", true);
		adapter.add(new SampleAdapter.SampleItem("赏个好评", false, hasConfig, SampleAdapter.EnumSampleItemType.NORMAL));
		adapter.add(new SampleAdapter.SampleItem("隐私政策", false, SampleAdapter.EnumSampleItemType.NORMAL));
		adapter.add(new SampleAdapter.SampleItem("用户协议", false, SampleAdapter.EnumSampleItemType.NORMAL));
		adapter.add(new SampleAdapter.SampleItem("个人信息收集清单",false, SampleAdapter.EnumSampleItemType.NORMAL));
		adapter.add(new SampleAdapter.SampleItem("第三方信息共享清单",false, SampleAdapter.EnumSampleItemType.NORMAL));
		adapter.add(new SampleAdapter.SampleItem("未成年个人信息保护规则",false, SampleAdapter.EnumSampleItemType.NORMAL));
		adapter.add(new SampleAdapter.SampleItem(getString(R.string.setting_aboue),false, SampleAdapter.EnumSampleItemType.NORMAL));
		// The footer is added before setListAdapter, which older ListView versions require.
		getListView().addFooterView(new View(this));
		setListAdapter(adapter);
		setPrivacyArea();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The login state may have changed while another activity was on top, so the button
		// visibility is worked out again.
		refreshButtonStatus();
	}

	/**
	 * Leaves exactly one of the three buttons visible. A logged-in visitor sees the other-channel
	 * login, any other logged-in user sees logout, and a user who is not logged in sees login.
	 */
	private void refreshButtonStatus(){
		ReaderApplication readerApplication = ReaderApplication.getInstance();
		if (readerApplication.userIsLogin()){
			if (readerApplication.isVisitor()){
				otherLoginBtn.setVisibility(View.VISIBLE);
				logoutBtn.setVisibility(View.GONE);
				loginBtn.setVisibility(View.GONE);
			}else {
				logoutBtn.setVisibility(View.VISIBLE);
				otherLoginBtn.setVisibility(View.GONE);
				loginBtn.setVisibility(View.GONE);
			}
		}else {
			loginBtn.setVisibility(View.VISIBLE);
			logoutBtn.setVisibility(View.GONE);
			otherLoginBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses a check dialog that is still showing so the window does not outlive the
		// activity.
		if(checkVersionProgressDialog != null && checkVersionProgressDialog.isShowing()){
			checkVersionProgressDialog.dismiss();
		}
		EventBus.getDefault().unregister(this);
	}
	//设置toolbar高度
	private void setToolBarHeight(){
		// On KitKat and later, the toolbar sits under the status bar, so it gets top padding equal
		// to the status bar height and grows by the same amount. For example, with a 168px toolbar
		// and a 72px status bar, the toolbar becomes 240px tall and its content starts 72px down.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			LinearLayout mainView = findViewById(R.id.root);
			View mToolbar = mainView.findViewById(R.id.toolbar);
			mainView.setFitsSystemWindows(false);
			int mHeight = (int) ReaderApplication.getInstance().getStatusBarHeight();
			mToolbar.setPadding(0, mHeight, 0, 0);
			int mToolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mToolbarHeight + mHeight);
			mToolbar.setLayoutParams(params);
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, final int position,
			long id) {
		// Positions 0–1 are switches; 2 clears the cache, 3 checks for updates, 4 opens the store
		// listing, 5–9 open policy pages and 10 opens About.
		SampleAdapter.SampleItem item = adapter.getItem(position);
		switch (item.type) {
		case CHECKED:
			// The new state is written to the row model, the visible switch and ConfigService
			// together, so the list, the screen and the saved setting all agree.
			boolean checked = !item.checked;
			((SampleAdapter.SampleItem) this.adapter.getItem(position)).checked = checked;
			((SwitchButton) v.findViewById(R.id.toggle_button)).setChecked(checked);
			ConfigService.saveValue(item.name, checked);
			break;
		case NORMAL:
			if (position == 2) {

				final ProgressDialog dialog = ProgressDialog.show(this,
						getString(R.string.dialog_title),
						getString(R.string.clear_cache_doing), false);
				// The clearing work is posted to handler, so the dialog shows first and the work
				// runs later on that handler's thread. After the work, the toast and dialog are
				// dismissed and row 2's text is set to the new size.
				handler.post(new Runnable() {

					@Override
					public void run() {
						ImageLoader.getInstance().clearDiskCache();
						FileUtil.deleteFileUnderDir(ReaderApplication
								.getInstance().getPicassoCacheDir());
						StringHelper.deleteCache();
						ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(
								EnumServiceType.RESTART);
						Toast.makeText(ReaderApplication.getContext(),
								R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
						dialog.dismiss();
						TextView itemTextView = (TextView) getListView()
								.getChildAt(position).findViewById(
										R.id.text_view_1);
						itemTextView.setText(FileUtil.getCacheSize());
					}
				});
			}else if(position == 3){
				// The request runs only when online; its reply comes back to handleMessage with
				// what set to WHAT_VERSION_NEW.
				if(ReaderApplication.getInstance().isNetworkConnected()) {
					checkVersionProgressDialog = ProgressDialog.show(this, getString(R.string.dialog_title),
							getString(R.string.check_update_doing), false);
					versioncheck = new StringSyncThread(handler,
							"/version", WHAT_VERSION_NEW);
					versioncheck.execute();
				}else{
					Toast.makeText(ReaderApplication.getContext(), R.string.network_fail, Toast.LENGTH_SHORT).show();
				}
			}else if (position == 4){
				// 应用市场的应用详细地址，跳转到应用市场的应用详情界面
				View itemDote = v.findViewById(R.id.config_dote);
				itemDote.setVisibility(View.INVISIBLE);
				ConfigService.saveValue("config_first_start_config", false);
				// The market: URI opens the store's page for this package; if no activity can
				// handle it, startActivity throws and a toast is shown instead.
				String str = "market://details?id=" + getPackageName();
				Intent localIntent = new Intent(Intent.ACTION_VIEW);
				localIntent.setData(Uri.parse(str));
				try {
					startActivity(localIntent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "亲还没有安装应用商店哦", Toast.LENGTH_SHORT).show();
				}
			}
			// Positions 0–4 fall through to these checks without matching any of them, and then
			// reach default.
			if (position == 5){
				ActivityUtils.showWeb((Activity)this, Constants.ANDROID_URL_PRIVACY,"隐私政策");
				return;
			}
			if (position == 6){
				ActivityUtils.showWeb((Activity)this, Constants.ANDROID_URL_AGREEMENT,"用户协议");
				return;
			}
			if (position == 7){
				ActivityUtils.showWeb((Activity)this, Constants.ANDROID_URL_PERSONAL_INFO,"个人信息收集清单");
				return;
			}
			if (position == 8){
				ActivityUtils.showWeb((Activity)this, Constants.ANDROID_URL_THIRD_PRIVACY,"第三方信息共享清单");
				return;
			}
			if (position == 9){
				ActivityUtils.showWeb((Activity)this, Constants.ANDROID_URL_MINOR,"未成年个人信息保护规则");
				return;
			}
			if (position == 10) {
				Intent intent = new Intent(this, AboutActivity.class);
				startActivity(intent);
				return;
			}

		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void toBookStore(EventClick click){
		// Only a close event finishes this screen; any other EventClick type is ignored.
		if(click.type == EventClick.close){
			finish();
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.setting_button:
				logout();
				break;
			case R.id.login_other_channel:
				Intent other = new Intent(this,UserLoginActivity.class);
				startActivity(other);
				// Finishing after starting the login screen removes settings from the back stack,
				// so refreshButtonStatus does not run on return.
				finish();
				break;
			case R.id.login:
				Intent intent = new Intent(this,UserLoginActivity.class);
				startActivity(intent);
				// The current session is cleared right after the login screen is started, before a
				// fresh login.
				ReaderApplication.getInstance().logout(true);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj is assumed to be a String for every message code, because it is cast before the
		// switch.
		String message = (String) msg.obj;
		LogUtil.logd("handleMessage", message);
		JSONObject json = JsonUtil.getJSONObject(message);

		switch (msg.what) {
		case WHAT_VERSION_NEW:
			boolean Result = JsonUtil.getBoolean(json, "result");
			if(checkVersionProgressDialog!= null){
				checkVersionProgressDialog.dismiss();
			}
			// If result is false, nothing is shown other than dismissing the progress dialog.
			if (Result) {
				int newVersionCode = JsonUtil.getInt(json, "versionCode");
				int localVersionCode = ReaderApplication.getInstance()
						.getVersionCode();
				// The update dialog appears only when the server's code is strictly higher; for
				// example, local 12 against server 13 shows it, while 13 against 13 shows the
				// up-to-date toast.
				if (localVersionCode < newVersionCode) {
					// 更新版本号
					String versionNewMessage = JsonUtil.getString(json,
							"message");
					apkUrl = JsonUtil.getString(json, "apkUrl");
					updateBuilder = new AlertDialog.Builder(
							this);
					updateBuilder.setPositiveButton(
							"立即更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// On Wi-Fi the download starts right away or after the
									// permission prompt. On mobile data a confirmation dialog asks
									// first. With neither connection, tapping does nothing.
									if (ReaderApplication.getInstance()
											.isWifiConnected()) {
										if (PermissionUtils.lacksPermissions(permissionsStorage)) {
											PermissionUtils.requestPermissions(ConfigActivity.this, REQUEST_PERMISSION_CODE,
													permissionsStorage);
										}else{
											downloadAPK();
										}

									} else if (ReaderApplication.getInstance()
											.isMobileConnected()) {
										// 用户正在使用移动网络的提示
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ConfigActivity.this);
										builder.setPositiveButton(
												R.string.ok,
												new DialogInterface.OnClickListener() {

													public void onClick(
															DialogInterface dialog,
															int which) {
														if (PermissionUtils.lacksPermissions(permissionsStorage)) {
															PermissionUtils.requestPermissions(ConfigActivity.this, REQUEST_PERMISSION_CODE,
																	permissionsStorage);
														}else{
															downloadAPK();
														}
													}
												});
										builder.setNegativeButton(
												R.string.cancel, null);
										builder.setTitle("温馨提示");
										builder.setMessage("您正在使用移动网络，确定现在更新吗？");
										builder.show();
									}
								}
							});
					updateBuilder
							.setNegativeButton(R.string.cancel, null);
					updateBuilder
							.setTitle(getString(R.string.find_new_version));
					StringBuffer sb = new StringBuffer();
					// The server message uses full-width semicolons as line breaks; for example,
					// "A；B；C" becomes "A\nB\nC", with no newline after the last part.
					String str[] = versionNewMessage.split("；");
					for (int i = 0; i < str.length; i++) {
						sb.append(str[i]);
						if (i < str.length - 1) {
							sb.append("\n");
						}
					}
					updateBuilder.setMessage(sb.toString());
					updateBuilder.show();

				} else {
					Toast.makeText(ReaderApplication.getContext(), "已经是最新版本", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
		// Any other message code carries new text for the list row whose child index is in arg1.
		if (msg.what != WHAT_VERSION_NEW) {
			TextView itemTextView = (TextView) getListView().getChildAt(
					msg.arg1).findViewById(R.id.text_view_1);
			itemTextView.setText((String) msg.obj);
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case REQUEST_PERMISSION_CODE:
				// This rechecks the current state of the requested permissions instead of reading
				// grantResults; the download goes ahead only if both are now held.
				if (!PermissionUtils.lacksPermissions(permissions)) {
					downloadAPK();
				}
				break;
			default:
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Signs out of the app session, clears the Baidu access token and the stored AccessTokenKeeper
	 * token, and then replaces this screen with the login screen.
	 */
	private void logout() {
		ReaderApplication.getInstance().logout();
		Baidu baidu = new Baidu("YOUR_BAIDU_API_KEY", getApplicationContext());
		baidu.init(getApplicationContext());
		baidu.clearAccessToken();
		AccessTokenKeeper.clear(getApplicationContext());
		Intent intent = new Intent();
		intent.setClass(this,UserLoginActivity.class);
		startActivity(intent);
		finish();
	}

      final void downloadAPK(){
		String path = ReaderApplication.getInstance().getUserSdCardPath();
		// While an earlier manager is still downloading, a toast is shown instead of starting a
		// second download; otherwise a new manager is built with the saved apkUrl and the user's
		// storage path.
		if (apkDownloadManager != null && apkDownloadManager.isInTask) {
			Toast.makeText(ReaderApplication.getContext(), "下载任务正在后台进行中", Toast.LENGTH_SHORT).show();
		} else {
			apkDownloadManager = new APKDownloadManager(this, apkUrl,
					path);
			apkDownloadManager.download();
		}

      }

	/**
	 * Set to this activity in the instance initializer, so the span click handlers can cast it
	 * back to Activity.
	 */
	Context mContext;
	{
		mContext = this;
	}

	private void setPrivacyArea(){

		// Each policy title becomes a gray clickable span over its full length;
		// SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is added at its edges.
		SpannableString span = new SpannableString("《用户协议》");
		span.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#666666"));
			}

			@Override
			public void onClick(View widget) {
				ActivityUtils.showWeb((Activity) mContext, Constants.ANDROID_URL_AGREEMENT,"注册协议");
			}
		}, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The spans are appended after any text the layout already put in the view, with single
		// spaces between them.
		privacyArea.append(span);
		privacyArea.append(new SpannableString(" "));

		span = new SpannableString("《隐私政策》");
		span.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#666666"));
			}

			@Override
			public void onClick(View widget) {
				ActivityUtils.showWeb((Activity) mContext, Constants.ANDROID_URL_PRIVACY,"隐私政策");
			}
		}, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		privacyArea.append(span);
		privacyArea.append(new SpannableString(" "));

		span = new SpannableString("《未成年个人信息保护规则》");
		span.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#666666"));
			}

			@Override
			public void onClick(View widget) {
				ActivityUtils.showWeb((Activity) mContext, Constants.ANDROID_URL_MINOR,"未成年个人信息保护规则");
			}
		}, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		privacyArea.append(span);
		// Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans, and
		// the links would do nothing.
		privacyArea.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
