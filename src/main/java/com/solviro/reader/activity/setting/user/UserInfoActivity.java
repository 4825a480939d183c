/*
 * Shows and edits the reader's profile: name, id, avatar, sex, birthday, signature, reading
 * preferences and the phone-binding rows. Values are read from ConfigService keys on each
 * onResume. Each edit is sent as a POST through StringSyncThread with a what code, and
 * handleMessage switches on that code to save the server's answer into ConfigService and the
 * views. Changing the avatar is a chain: PhotoDialog calls click, permissions are checked, the
 * album or camera returns an image, resizeImage crops it into header.jpg, and upLoadHeader sends
 * that file. One ProgressDialog field is shown when a request starts and dismissed when any reply
 * is handled.
 */
package com.solviro.reader.activity.setting.user;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.activity.userinfo.PhotoDialog;
import com.solviro.reader.activity.userinfo.ReBindPhoneActivity;
import com.solviro.reader.activity.userinfo.SignDialog;
import com.solviro.reader.activity.userinfo.UnBindPhoneActivity;
import com.solviro.reader.activity.userinfo.UserNameDialog;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumThirdpartType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.FileStorage;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.PermissionUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.cropper.CropImage;
import com.solviro.reader.widget.cropper.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener, PhotoDialog.IPhotoDialogListener,
		SignDialog.ISignDialogListener,
		UserNameDialog.IUserNameDialogListener {
	// 通过Flag标识进行权限管理
	private static final int ALL_REQUEST_CODE = 3;
	/**
	 * Permission request code shared by every request that checkPermission makes, whether it asks
	 * for the camera, for storage or for both.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int WRITE_REQUEST_CODE = 2;
	/**
	 * Used when the album is chosen while storage permission is missing; a granted result then
	 * opens the album directly.
	 */
	private static final int STORAGE_REQUEST_CODE = 10;
	// 使用相册中的图片
	private static final int IMAGE_REQUEST_CODE = 0;
	// 绑定手机
	public static final int REQUEST_CODE_BIND_PHONE = 5;

	/**
	 * 修改昵称
	 */
	public static final int REQUEST_CODE_CHANG_NAME = 6;

	/**
	 * 拍照
	 */
	public static final int REQUEST_CODE_CAMERA = 7;

	// 头像名称
	private static final String IMAGE_FILE_NAME = "header.jpg";
	private TextView textView_name;
	private TextView textView_id;
	private TextView textView_sex;

	private View layout_header;
	private View layout_name;
	private View layout_password;
	private View layout_updatePhone;
	private View layout_unBindPhone;
	private View layout_bindPhone;

	private TextView textView_phone;

	/**
	 * Date fields for the birthday picker. setBirth and the picker callback treat mMonth as
	 * zero-based and add 1 when showing or sending it, so these defaults open the picker on 1
	 * January 2000.
	 */
	int mYear = 2000, mMonth = 0, mDay = 1;
	private TextView textView_preference;
	private TextView textView_age;
	private TextView textView_sign;
	/**
	 * Sex code picked in showSexDialog: 1 for 男, 2 for 女. The choice listener writes it and the
	 * positive button sends it.
	 */
	int sex = 1;

	private PhotoDialog photoDialog;
	private SignDialog signDialog;
	/**
	 * Where the camera writes its photo. It is set in openCamera and read back when
	 * REQUEST_CODE_CAMERA returns, so it has to hold its value across the camera round trip.
	 */
	private android.net.Uri imageUri;
	private ImageView imageView_header;
	private static final int WHAT_UPLOAD_HEADER = 32;

	// 修改用户昵称
	private UserNameDialog usernameDialog;
	/**
	 * Kept until the rename reply arrives, because handleMessage saves this value rather than
	 * reading a name from the reply.
	 */
	private String modifyUsername; // 待修改的用户昵称

	private static final int WHAT_CHANGE_SEX = 37;

	private static final int WHAT_CHANGE_SIGN = 38;

	private static final int WHAT_CHANGE_BIRTH = 39;

	// 相机权限
	private String permissionCamera = android.Manifest.permission.CAMERA;
	// 读写权限
	private String permissionWrite = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private String permissionRead = android.Manifest.permission.READ_EXTERNAL_STORAGE;
	// 相关权限
	private String[] permissions = new String[] { permissionCamera,
			permissionWrite, permissionRead };
	// 存储权限
	private String[] permissionsStorage = new String[] { permissionWrite,
			permissionRead };

	/**
	 * Shared by every request. Each new request replaces the reference, and handleMessage
	 * dismisses whichever dialog it holds.
	 */
	ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar),
				"个人信息");
		layout_header = findViewById(R.id.layout_user_info_header);
		layout_header.setOnClickListener(this);
		layout_name = findViewById(R.id.layout_user_info_name);
		layout_name.setOnClickListener(this);
		layout_password = findViewById(R.id.layout_user_info_password);
		layout_password.setOnClickListener(this);
		layout_updatePhone = findViewById(R.id.layout_user_update_phone);
		layout_updatePhone.setOnClickListener(this);
		layout_unBindPhone = findViewById(R.id.layout_user_unbind_phone);
		// The inner item of the unbind row takes the clicks, while layout_unBindPhone is only used
		// to hide the whole row.
		findViewById(R.id.layout_user_unbind_phone_item)
				.setOnClickListener(this);
		layout_bindPhone = findViewById(R.id.layout_user_info_phone);
		layout_bindPhone.setOnClickListener(this);
		findViewById(R.id.layout_log_off).setOnClickListener(this);

		textView_name = (TextView) findViewById(R.id.textView_user_info_name);
		textView_id = (TextView) findViewById(R.id.textView_user_info_id);
		imageView_header = (ImageView) findViewById(R.id.imageView_user_info_header);
		textView_sex = (TextView) findViewById(R.id.textView_user_info_sex);
		textView_phone = (TextView) findViewById(R.id.textView_user_update_phone);
		textView_preference = (TextView) findViewById(R.id.textView_user_info_preference);
		textView_age = (TextView) findViewById(R.id.textView_user_info_age);
		textView_sign = (TextView) findViewById(R.id.textView_user_info_sign);

		findViewById(R.id.layout_user_info_sex).setOnClickListener(this);
		findViewById(R.id.layout_user_info_preference)
				.setOnClickListener(this);
		findViewById(R.id.layout_user_info_age).setOnClickListener(this);
		findViewById(R.id.layout_user_info_sign).setOnClickListener(this);
		// A single PhotoDialog is kept for the activity's life and shown again on each tap of the
		// avatar row; the user's choice comes back through click.
		photoDialog = new PhotoDialog();
		photoDialog.setListener(this);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both parts are rebuilt on every resume, so values saved in ConfigService while another
		// screen was on top show up on return.
		refreshUserInfo();
		refreshChangePassViewVisible();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Redraws name, id and avatar from ConfigService after a rename. It adds the image domain
	 * before removing "@!us", and shows the bundled head_pic when no icon is stored.
	 */
	private void setUserInfo() {
		String name = ConfigService.getStringValue("userName");
		textView_name.setText(name);
		int userId = ConfigService.getIntValue("userId");
		textView_id.setText(String.valueOf(userId));
		String userIcon = ConfigService.getStringValue("userIcon");
		if (StringUtil.strNotNull(userIcon)) {
			userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
		}
		if (StringUtil.strNotNull(userIcon)) {
			userIcon = userIcon.replace("@!us", "");
		}
		if (StringUtil.strNotNull(userIcon)) {
			ImageLoader.getInstance().displayImage(userIcon,
					imageView_header, ImageLoaderOptUtils.getHeaderOpt());
		} else {
			imageView_header.setImageResource(R.drawable.head_pic);
		}
	}

	/**
	 * Shows 尚未登录 with an empty id only when the stored name is empty and the user id is 0.
	 * Otherwise the stored name and id are shown, even if one of them is missing. The icon path
	 * has "@!us" removed before the domain is added, so a stored p@!us becomes IMG_SERVER_DOMAIN +
	 * p.
	 */
	private void refreshUserInfo() {
		int userId = ReaderApplication.getInstance().getMyUserId();
		String name = ConfigService.getStringValue("userName");
		if (StringUtil.strIsNull(name) && userId == 0) {
			textView_name.setText("尚未登录");
			textView_id.setText("");
		} else {
			textView_name.setText(name);
			textView_id.setText(String.valueOf(userId));
		}
		String userIcon = ConfigService.getStringValue("userIcon");
		if (StringUtil.strNotNull(userIcon)) {
			userIcon = userIcon.replace("@!us", "");
		}
		if (StringUtil.strNotNull(userIcon)) {
			userIcon = Constants.IMG_SERVER_DOMAIN + userIcon;
		}
		if (StringUtil.strNotNull(userIcon)) {
			ImageLoader.getInstance().displayImage(userIcon,
					imageView_header, ImageLoaderOptUtils.getHeaderOpt());
		} else {
			imageView_header.setImageResource(R.drawable.head_pic);
		}
		// setLoacInfo runs after setBirth and writes textView_age again, with either the stored
		// birthday or 请选择, so the date setBirth writes here does not stay.
		setBirth();
		setLoacInfo();
	}

	/**
	 * Fills birthday, preferences, signature and sex from the phone_* keys. It also loads a stored
	 * birthday into mYear, mMonth and mDay, which become the picker's start date.
	 */
	private void setLoacInfo() {
		String phone_birth = ConfigService.getStringValue("phone_birth");
		if (!TextUtils.isEmpty(phone_birth)) {
			// The stored birthday must have at least three dash-separated numeric parts; any other
			// shape makes the indexing or Integer.valueOf throw.
			String split[] = phone_birth.split("-");
			mYear = Integer.valueOf(split[0]);
			mMonth = Integer.valueOf(split[1]);
			mDay = Integer.valueOf(split[2]);
			// The month part is shown as stored, without the +1 that setBirth adds.
			textView_age.setText(mYear + "-" + mMonth + "-" + mDay);
		} else {
			textView_age.setText("请选择");
		}
		String phone_preference = ConfigService
				.getStringValue("phone_preference");
		// The preference value is a bracketed list of numeric type ids. An empty value or "[]"
		// leaves the preference text as it was.
		if (!TextUtils.isEmpty(phone_preference) && !"[]".equals(phone_preference)) {
			phone_preference = phone_preference.replace("[", "");
			phone_preference = phone_preference.replace("]", "");
			phone_preference = phone_preference.replace(" ", "");
			// For example, "[3, 5, 7, 9]" becomes "3,5,7,9" and splits into four ids. With more
			// than three ids, the descriptions of 3, 5 and 7 are shown followed by "...". With ids
			// 3,5 both descriptions are joined by a comma with nothing after.
			String split[] = phone_preference.split(",");
			if (split.length > 3) {
				String sort_type = "";
				for (int i = 0; i < 3; i++) {
					EnumBookSortType strType = EnumBookSortType
							.getEnum(Integer.valueOf(split[i]));
					if (i == 2) {
						sort_type = sort_type + strType.getDesc() + "...";
					} else {
						sort_type = sort_type + strType.getDesc() + ",";
					}
				}
				textView_preference.setText(sort_type);
			} else {
				String sort_type = "";
				for (int i = 0; i < split.length; i++) {
					EnumBookSortType strType = EnumBookSortType
							.getEnum(Integer.valueOf(split[i]));
					if (i == split.length - 1) {
						sort_type = sort_type + strType.getDesc();
					} else {
						sort_type = sort_type + strType.getDesc() + ",";
					}
				}
				textView_preference.setText(sort_type);
			}
		}
		String phone_sign = ConfigService.getStringValue("phone_sign");
		if (!TextUtils.isEmpty(phone_sign)) {
			textView_sign.setText(phone_sign);
		}
		// Sex codes other than 0, 1 and 2 leave the text unchanged.
		int phone_sex = ConfigService.getIntValue("phone_sex");
		switch (phone_sex) {
		case 0:
			textView_sex.setText("请选择");
			break;
		case 1:
			textView_sex.setText("男");
			break;
		case 2:
			textView_sex.setText("女");
			break;
		default:
			break;
		}
	}

	/**
	 * The unbind row is always hidden here. A logged-in user who has bound a mobile, or who signed
	 * in by mobile, gets the password and change-phone rows with the stored number. Other
	 * logged-in users get only the bind row, and a logged-out user sees none of the three.
	 */
	private void refreshChangePassViewVisible() {
		layout_unBindPhone.setVisibility(View.GONE);
		if (ReaderApplication.getInstance().userIsLogin()) {
			EnumThirdpartType type = ReaderApplication.getInstance()
					.getFromType();
			if (ReaderApplication.getInstance().isBindedMobile()
					|| type == EnumThirdpartType.MOBILE) {
				layout_password.setVisibility(View.VISIBLE);
				layout_updatePhone.setVisibility(View.VISIBLE);
				layout_bindPhone.setVisibility(View.GONE);
				textView_phone.setText(ConfigService
						.getStringValue("phone_number"));
			} else {
				layout_password.setVisibility(View.GONE);
				layout_updatePhone.setVisibility(View.GONE);
				layout_bindPhone.setVisibility(View.VISIBLE);
			}
		} else {
			layout_bindPhone.setVisibility(View.GONE);
			layout_password.setVisibility(View.GONE);
			layout_updatePhone.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the picker at mYear, mMonth and mDay. When a date is chosen, the fields and the text
	 * update at once, before the server replies, and the birthday is sent only when the network is
	 * connected.
	 */
	private void showDatePickerDialog() {
		new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						mYear = year;
						mMonth = monthOfYear;
						mDay = dayOfMonth;
						setBirth();
						// DatePicker months are zero-based, so picking 5 March 2001 gives
						// monthOfYear 2 and sends "2001-3-5".
						String birth = mYear + "-" + (mMonth + 1) + "-" + mDay;
						if (ReaderApplication.getInstance()
								.isNetworkConnected()) {
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("birthday",
									birth);
							syncThread = new StringSyncThread(handler,
									"/accounts/set/info/",
									WHAT_CHANGE_BIRTH, params);
							syncThread.execute(EnumMethodType.POST);
							// The dialog can be cancelled by the user; otherwise handleMessage
							// dismisses it when the WHAT_CHANGE_BIRTH reply arrives.
							pd = ProgressDialog.show(UserInfoActivity.this,
									getString(R.string.dialog_title),
									getString(R.string.vote_waiting), true,
									true);
						} else {
							showToast(R.string.network_fail);
						}
					}
				}, mYear, mMonth, mDay).show();
	}

	/**
	 * Renders the fields as year-(month+1)-day; for example, 2000, 0, 1 shows 2000-1-1.
	 */
	final void setBirth() {
		textView_age.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case IMAGE_REQUEST_CODE:
			// A null data Intent means nothing was picked, so nothing is cropped.
			if (data != null) {
				android.net.Uri picUri = data.getData();
				resizeImage(picUri);
			}
			break;
		case REQUEST_CODE_CAMERA:
			// Result code 0 is RESULT_CANCELED: the camera was closed without a photo.
			if (resultCode == 0) {
				break;
			}
			// 判断存储卡是否可用，存储照片文件
			if (ReaderApplication.isSdcardExisting()) {
				// imageUri was set in openCamera before the camera started and points at the file
				// the photo was written to.
				resizeImage(imageUri);
			} else {
				showToast("未找到存储卡，无法存储照片！");
			}
			break;
		case REQUEST_CODE_BIND_PHONE:
			if (resultCode == RESULT_OK) {
				refreshChangePassViewVisible();
			}
			break;
		case 203:
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			// resizeImage sets the crop output to getImgUri, so on RESULT_OK header.jpg already
			// holds the cropped image that upLoadHeader sends.
			if (resultCode == RESULT_OK) {
				upLoadHeader();
			} else if (resultCode == 204) {
				Toast.makeText(this,
						"图片裁剪失败: " + result.getError(),
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

		// super.onActivityResult runs for every request code, after the cases above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts the cropper on the picked or captured image with a fixed 1:1 ratio, guidelines on,
	 * multi-touch off and compress quality 80. It writes into the same header.jpg each time, so
	 * each crop overwrites the last.
	 */
	public void resizeImage(android.net.Uri uri) {
		CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON)
				.setMultiTouchEnabled(false).setAspectRatio(1, 1)
				.setOutputUri(getImgUri()).setOutputCompressQuality(80)
				.start(this);
	}

	/**
	 * Sends header.jpg as the iconfile part of a file POST to /accounts/modifyIcon, and the reply
	 * is handled under WHAT_UPLOAD_HEADER. The progress dialog is shown before the request starts.
	 */
	public void upLoadHeader() {
		pd = ProgressDialog.show(this, getString(R.string.dialog_title),
				getString(R.string.uploading_header_waiting), true, true);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("iconfile", getImgUri());
		syncThread = new StringSyncThread(handler,
				"/accounts/modifyIcon", WHAT_UPLOAD_HEADER, params);
		syncThread.execute(EnumMethodType.POST_FILE);
	}

	private Uri getImgUri() {
		return Uri.fromFile(getImgFile());
	}

	/**
	 * header.jpg sits in the application's base directory. getImgUri wraps this path as a file Uri
	 * for both the crop output and the upload.
	 */
	private File getImgFile() {
		File f = new File(ReaderApplication.getInstance().getBaseFile(),
				IMAGE_FILE_NAME);
		return f;
	}

	/**
	 * 检查权限
	 */
	private void checkPermission() {
		// 缺少权限时, 进入权限配置页面
		if (PermissionUtils.lacksPermissions(permissions)) {
			// 请求拍照和存储权限
			if (PermissionUtils.lacksPermission(permissionCamera)
					&& PermissionUtils.lacksPermissions(permissionsStorage)) {
				// When both the camera and storage permissions are missing, all three are
				// requested; when only one group is missing, only that group is asked for.
				PermissionUtils.requestPermissions(this,
						CAMERA_REQUEST_CODE, permissions);
			} else if (PermissionUtils.lacksPermission(permissionCamera)) {
				// 请求拍照权限
				PermissionUtils.requestPermissions(this,
						CAMERA_REQUEST_CODE, permissionCamera);
			} else {
				// 请求存储权限
				PermissionUtils.requestPermissions(this,
						CAMERA_REQUEST_CODE, permissionsStorage);
			}
		} else {
			// Every camera and storage permission is already held, so the camera opens without
			// asking.
			openCamera();
		}
	}

	/**
	 * 打开相机*
	 */
	private void openCamera() {
		File photoFile = new FileStorage().createIconFile();
		// 判断版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			imageUri = FileProvider.getUriForFile(this, getResources()
					.getString(R.string.file_provider), photoFile);
		} else {
			imageUri = Uri.fromFile(photoFile);
		}

		// 跳转至相机Activity
		Intent intent = new Intent();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// 添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		// The result comes back under REQUEST_CODE_CAMERA, where imageUri is cropped.
		startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
		case CAMERA_REQUEST_CODE:
			// 判断是否全部允许
			if (PermissionUtils.isAllPermissionsGranted(grantResults)) {
				openCamera();
			} else {
				// 提示用户应该去应用设置界面手动开启权限
				String messageTip = "";
				// The message is chosen from the permissions missing now, not from grantResults.
				// It covers all three missing, camera only, storage only, or a general prompt when
				// none of those match.
				if (PermissionUtils.lacksPermission(permissionCamera)
						&& PermissionUtils.lacksPermission(permissionWrite)
						&& PermissionUtils.lacksPermission(permissionRead)) {
					messageTip = "请开启“拍照录像”、“读取、修改SD卡内容（存储空间）”权限";
				} else if (PermissionUtils.lacksPermission(permissionCamera)) {
					messageTip = "请开启“拍照录像”权限";
				} else if (PermissionUtils.lacksPermissions(permissionsStorage)) {
					messageTip = "请开启“读取、修改SD卡内容（存储空间）”权限";
				} else {
					messageTip = "请开启必要的权限";
				}

				showMissingPermissionDialog(messageTip);
			}
			break;
		case STORAGE_REQUEST_CODE: // 调用系统相册-选择图片
			// Storage is checked again directly; the album opens only when both read and write are
			// held.
			if (!PermissionUtils.lacksPermissions(permissionsStorage)) {
				openAlbum();
			} else {
				showMissingPermissionDialog("请开启“读取、修改SD卡内容（存储空间）”权限");
			}
			break;
		default:
			// Any other request code goes to the base class.
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	private void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);// 调用Android系统自带的一个图库
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every reply is read the same way: msg.obj is the response body, which is parsed to JSON
		// with message and code pulled out before switching on msg.what.
		String body = (String) msg.obj;
		JSONObject json = JsonUtil.getJSONObject(body);
		String message = JsonUtil.getString(json, "message");
		String code = JsonUtil.getString(json, "code");
		// The shared progress dialog is dismissed for every reply, whatever its what code.
		if (pd != null) {
			pd.dismiss();
		}
		switch (msg.what) {
		case WHAT_UPLOAD_HEADER:
			if (JsonUtil.getBoolean(json, "result")) {
				// On success the message field carries the new icon path. "@!us" is removed before
				// it is saved under userIcon and prefixed with the image domain for display.
				if (StringUtil.strNotNull(message)) {
					message = message
							.replace("@!us", "");
				}
				ConfigService.saveValue("userIcon", message);
				String userHeader = Constants.IMG_SERVER_DOMAIN + message;
				ImageLoader.getInstance().displayImage(userHeader,
						imageView_header, ImageLoaderOptUtils.getHeaderOpt());
				showToast("设置头像成功");
			} else {
				// Code ac-62 is not shown as an error; it goes to
				// forceLogOutAndToLoginKeepBookMark, as it does in the other cases below.
				if ("ac-62".equals(code)) {
					showToast(R.string.login_before_upload_header);
					forceLogOutAndToLoginKeepBookMark();
				} else {
					showToast("设置头像出错:" + message);
				}
			}
			break;
		case WHAT_CHANGE_SEX:
			if (JsonUtil.getBoolean(json, "result")) {
				// The saved and shown sex come from the reply's personality object, not from the
				// local sex field, so the view shows what the server accepted.
				ConfigService.saveValue("phone_sex", JsonUtil.getInt(
						JsonUtil.getJSONObject(json, "personality"), "sex"));
				showToast("修改性别成功");
				switch (JsonUtil.getInt(
						JsonUtil.getJSONObject(json, "personality"), "sex")) {
				case 0:
					textView_sex.setText("请选择");
					break;
				case 1:
					textView_sex.setText("男");
					break;
				case 2:
					textView_sex.setText("女");
					break;
				default:
					break;
				}
			} else {
				if ("ac-62".equals(code)) {
					forceLogOutAndToLoginKeepBookMark();
				} else {
					showToast("修改性别失败:" + message);
				}
			}
			break;
		case WHAT_CHANGE_SIGN:
			if (JsonUtil.getBoolean(json, "result")) {
				// The signature is taken from the reply and cancelSign then closes the dialog. On
				// failure the dialog stays open so the text can be sent again.
				ConfigService.saveValue("phone_sign", JsonUtil.getString(
						JsonUtil.getJSONObject(json, "personality"), "signature"));
				showToast("修改签名成功");
				textView_sign.setText(JsonUtil.getString(
						JsonUtil.getJSONObject(json, "personality"), "signature"));
				cancelSign();
			} else {
				if ("ac-62".equals(code)) {
					forceLogOutAndToLoginKeepBookMark();
				} else {
					showToast("修改签名失败:" + message);
				}
			}
			break;
		case WHAT_CHANGE_BIRTH:
			if (JsonUtil.getBoolean(json, "result")) {
				// The server's birthdayStr is saved and shown as it is. Once phone_birth is
				// non-empty, onClick refuses any further birthday edit.
				ConfigService.saveValue("phone_birth", JsonUtil.getString(
						JsonUtil.getJSONObject(json, "personality"), "birthdayStr"));
				textView_age.setText(JsonUtil.getString(
						JsonUtil.getJSONObject(json, "personality"), "birthdayStr"));
				showToast("修改生日成功");
			} else {
				if ("ac-62".equals(code)) {
					forceLogOutAndToLoginKeepBookMark();
				} else {
					showToast("修改生日失败:" + message);
				}
			}
			break;
		// Matches the what code that ok passes. No name is read from the reply; the saved name is
		// modifyUsername, stored when the request was sent.
		case REQUEST_CODE_CHANG_NAME:// 修改昵称
			if (JsonUtil.getBoolean(json, "result")) {
				ConfigService.saveValue("userName", modifyUsername);
				setUserInfo();
				if (usernameDialog != null) {
					// dismissAllowingStateLoss lets the dialog close even if the reply arrives
					// after the activity's state was saved. On failure the dialog stays open.
					usernameDialog.dismissAllowingStateLoss();
					usernameDialog = null;
				}
			} else {
				if ("ac-62".equals(code)) {
					showToast(R.string.login_before_change_name);
					forceLogOutAndToLoginKeepBookMark();
				} else {
					// Falls back to a fixed text when the server sends no message.
					showToast(StringUtil.strIsNull(message) ? "修改昵称失败" : message);
				}
			}
			break;
		default:
			break;
		}
		// Returns true for every what code, including unknown ones.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Most rows need a login and otherwise go to forceLogOutAndToLoginKeepBookMark. The
		// password and phone rows instead toast, call logout(true) and refresh the header. The
		// sex, preference and birthday rows do no login check here.
		switch (v.getId()) {
		case R.id.layout_user_info_header:// 设置头像
			if (ReaderApplication.getInstance().userIsLogin()) {
				photoDialog.show(getSupportFragmentManager(), "photo");
			} else {
				forceLogOutAndToLoginKeepBookMark();
			}
			break;
		case R.id.layout_user_info_name:
			if (ReaderApplication.getInstance().userIsLogin()) {
				// A new UserNameDialog is made for each tap and filled with the stored name; ok
				// and cancel come back to this activity.
				usernameDialog = new UserNameDialog();
				usernameDialog.setListener(this);
				String username = ConfigService.getStringValue("userName");
				usernameDialog.setUsername(username);
				usernameDialog.show(getSupportFragmentManager(), "modify");
			} else {
				forceLogOutAndToLoginKeepBookMark();
			}
			break;
		case R.id.layout_user_info_password:
			if (ReaderApplication.getInstance().userIsLogin()) {
				startActivity(new Intent(UserInfoActivity.this,
						PasswordActivity.class));
			} else {
				showToast(R.string.login_before_change_password);
				ReaderApplication.getInstance().logout(true);
				refreshUserInfo();
			}
			break;
		case R.id.layout_user_info_phone:
			if (ReaderApplication.getInstance().userIsLogin()) {
				startActivityForResult(new Intent(this,
						BindPhoneActivity.class), REQUEST_CODE_BIND_PHONE);
			} else {
				showToast(R.string.login_before_bind_phone);
				ReaderApplication.getInstance().logout(true);
				refreshUserInfo();
			}

			break;
		case R.id.layout_user_info_sex:
			showSexDialog();
			break;
		case R.id.layout_user_info_preference:
			startActivity(new Intent(UserInfoActivity.this,
					UserPreferenceActivity.class));
			break;
		case R.id.layout_user_info_sign:
			if (ReaderApplication.getInstance().userIsLogin()) {
				signDialog = new SignDialog();
				signDialog.setListener(this);
				String sign = ConfigService.getStringValue("phone_sign");
				signDialog.setSign(sign);
				signDialog.show(getSupportFragmentManager(), "modify");
			} else {
				forceLogOutAndToLoginKeepBookMark();
			}
			break;
		case R.id.layout_user_info_age:
			// A birthday can be set only once: any stored phone_birth blocks the picker.
			if (!TextUtils.isEmpty(ConfigService.getStringValue("phone_birth"))) {
				Toast.makeText(this, "生日只能设置一次哦！", Toast.LENGTH_SHORT).show();
				return;
			}
			showDatePickerDialog();
			break;
		case R.id.layout_user_update_phone:
			if (ReaderApplication.getInstance().userIsLogin()) {
				startActivity(new Intent(this, ReBindPhoneActivity.class));
			} else {
				showToast(R.string.login_before_update_phone);
				ReaderApplication.getInstance().logout(true);
				refreshUserInfo();
			}
			break;
		case R.id.layout_user_unbind_phone_item:
			if (ReaderApplication.getInstance().userIsLogin()) {
				startActivity(new Intent(this, UnBindPhoneActivity.class));
			} else {
				showToast(R.string.login_before_update_phone);
				ReaderApplication.getInstance().logout(true);
				refreshUserInfo();
			}
			break;
		case R.id.layout_log_off:
			ActivityUtils.goLogOffActivity(this);
		default:
			break;
		}
	}

	/**
	 * Offers 男 and 女 with the stored sex pre-selected, and a stored 0 is treated as 1 so that 男 is
	 * checked. Item index 0 maps to 1 and index 1 to 2; for example, tapping 女 sets sex to 2.
	 * Tapping an item only updates the field, and only 确定 sends the change.
	 */
	public void showSexDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(UserInfoActivity.this);
		builder.setTitle("请选择性别");
		String updateType[] = { "男", "女" };
		sex = ConfigService.getIntValue("phone_sex");
		if (sex == 0) {
			sex = 1;
		}
		builder.setSingleChoiceItems(updateType, sex == 1 ? 0 : 1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 1) {
							sex = 2;
						} else {
							sex = 1;
						}
					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Map<String, Object> params = new HashMap<String, Object>();
						// The code is sent as a byte, such as 2 for 女, and the reply is handled
						// under WHAT_CHANGE_SEX.
						params.put("sex", (byte) sex);
						syncThread = new StringSyncThread(handler,
								"/accounts/set/info/", WHAT_CHANGE_SEX,
								params);
						syncThread.execute(EnumMethodType.POST);
						pd = ProgressDialog.show(UserInfoActivity.this,
								getString(R.string.dialog_title), "信息修改中，请稍后...",
								true, true);
					}
				});
		// Cancel closes the dialog without sending anything. sex may still hold the tapped value,
		// but the next showSexDialog reloads it from ConfigService.
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.show();
	}

	protected void showToast(String info) {
		Toast.makeText(UserInfoActivity.this, info, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int res) {
		Toast.makeText(UserInfoActivity.this, res, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Receives the PhotoDialog choice, and the dialog is dismissed first. Index 0 picks from the
	 * album, asking for storage under STORAGE_REQUEST_CODE if needed. Index 1 takes a photo only
	 * when ReaderApplication reports an SD card, and then goes through checkPermission.
	 */
	@Override
	public void click(int index) {
		// 拍照弹窗 和 从相册选择
		if (photoDialog != null) {
			photoDialog.dismiss();
		}
		switch (index) {
		case 0:// album
			if (PermissionUtils.lacksPermissions(permissionsStorage)) {
				// 请求存储权限
				PermissionUtils.requestPermissions(this, STORAGE_REQUEST_CODE,
						permissionsStorage);
			} else {
				openAlbum();
			}
			break;
		case 1:// camera
			if (ReaderApplication.isSdcardExisting()) {
				checkPermission();
			} else {
				showToast("请插入sd卡");
			}
			break;
		default:
			break;
		}
	}

	// 必要的权限未全部授予 弹出dialog对话框提示用户在设置界面去设置
	private void showMissingPermissionDialog(String permissionStr) {
		// Shows which permission is missing and offers 去设置, which opens this app's system settings
		// page so it can be granted there; 取消 only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_title_friendly);
		builder.setMessage(permissionStr);

		// 取消, 不做处理
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				startAppSettings();
			}
		});

		builder.show();
	}

	// 启动应用的设置
	final void startAppSettings() {
		Intent intent = new Intent(
				android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// A package: Uri with this app's package name tells ACTION_APPLICATION_DETAILS_SETTINGS
		// which app's details page to open.
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	/**
	 * Called by UserNameDialog with the entered name. Without a network it only shows a toast and
	 * leaves the dialog open. Otherwise it sends the name under REQUEST_CODE_CHANG_NAME.
	 */
	@Override
	public void ok(String username) {
		if (ReaderApplication.getInstance().isNetworkConnected()) {
			modifyUsername = username;
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("name", username);
			syncThread = new StringSyncThread(handler,
					"/accounts/modifyName", REQUEST_CODE_CHANG_NAME, params);
			syncThread.execute(EnumMethodType.POST);
			pd = ProgressDialog.show(this, getString(R.string.dialog_title),
					getString(R.string.vote_waiting), true, true);
		} else {
			Toast.makeText(UserInfoActivity.this,
					R.string.network_fail, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Closes the name dialog and drops the reference, so the next tap on the name row builds a new
	 * dialog.
	 */
	@Override
	public void cancel() {
		if (usernameDialog != null) {
			usernameDialog.dismiss();
		}
		usernameDialog = null;
	}

	/**
	 * Sends the new signature to /accounts/set/info/ under WHAT_CHANGE_SIGN. The dialog stays open
	 * until a successful reply calls cancelSign.
	 */
	@Override
	public void okSign(String sign) {
		if (ReaderApplication.getInstance().isNetworkConnected()) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("signature", sign);
			syncThread = new StringSyncThread(handler,
					"/accounts/set/info/", WHAT_CHANGE_SIGN, params);
			syncThread.execute(EnumMethodType.POST);
			pd = ProgressDialog.show(this, getString(R.string.dialog_title),
					getString(R.string.vote_waiting), true, true);
		} else {
			Toast.makeText(UserInfoActivity.this,
					R.string.network_fail, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Called both by the sign dialog's cancel and by a successful signature reply. The null check
	 * covers a dialog that is already closed.
	 */
	@Override
	public void cancelSign() {
		if (signDialog != null) {
			signDialog.dismiss();
		}
		signDialog = null;
	}

}
