/*
 * Implements an input bar that pairs an EditText with an emoticon panel that always stays visible,
 * sized to match the soft keyboard's height. The layout is inflated in the constructor, but the
 * EditText is only supplied through init, so every text-related method does nothing until init has
 * run. A global layout listener on the activity's decor view measures the keyboard, stores its
 * height in ConfigService under "config_soft_input_height", and resizes the panel to that height.
 * Picking an emoticon appends text to the EditText and the panel's delete button sends a delete
 * key event to it. The send button is enabled only while the text is valid, and a click passes the
 * text to OnInputMenuListener.
 */
package com.solviro.reader.widget.emoticon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class EmoticonInputMenuForDanmaku extends LinearLayout implements View.OnClickListener {
	/**
	 * Fallback panel height in dp, used when neither the live nor the saved keyboard height
	 * exceeds 100 px.
	 */
	private static final int DEFAULT_EMOTICON_MENU_HEIGHT = 180;
	private ImageView imageView_header;

	/**
	 * 表情面板
	 */
	private EmoticonMenu emoticonMenu;

	ImageView imageView_emoticon;

	Button button_send;

	EditText editText;

	/**
	 * Inclusive bounds checked against the untrimmed text length in afterTextChanged, so a change
	 * only takes effect on the next edit.
	 */
	int inputLimitMin = 1;
	int inputLimitMax = 2000;
	/**
	 * widget inited flag, avoid double init
	 */
	private boolean inited;

	/**
	 * activity is set only when the constructor's context is an Activity; when it is null, no
	 * keyboard listener is added and the height helpers return fixed dp fallbacks.
	 */
	private Context context;
	private Activity activity;
	private View contentView;
	/**
	 * keyboard manager
	 */
	InputMethodManager inputManager;
	private LayoutInflater layoutInflater;
	/**
	 * area that hold all the contents contains emoticon input...
	 */
	private LinearLayout inputPanel;
	private OnInputMenuListener onInputMenuListener;


	public EmoticonInputMenuForDanmaku(Context context) {
		super(context);
		initView(context);
	}

	public EmoticonInputMenuForDanmaku(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Shared by both constructors; inflating with this as the root attaches the layout's children
	 * to this bar, and the send button starts disabled until the text watcher enables it.
	 */
	private void initView(Context context) {
		this.context = context;
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.layout_paragraph_comment_input_emoticon_no_edit, this);

		imageView_header = (ImageView) findViewById(R.id.img_head);
		imageView_emoticon = (ImageView) findViewById(R.id.button_emoticon);
		button_send = (Button) findViewById(R.id.button_send);
		emoticonMenu = (EmoticonMenu) findViewById(R.id.emoticon_menu);

		inputPanel = (LinearLayout) findViewById(R.id.input_menu);

		inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		imageView_emoticon.setOnClickListener(this);
		button_send.setOnClickListener(this);
		button_send.setEnabled(false);

		// 表情面板保持可见
		emoticonMenu.setVisibility(VISIBLE);
		// Sizes the panel before any keyboard appears, from the live measurement, then the saved
		// value, then the default.
		setEmotionHeight(); // 初始化时的高度

		// 添加监听
		addKeyboardListener();
	}

	/**
	 * The listener is never removed here and runs on every layout pass of the window.
	 */
	private void addKeyboardListener() {
		if (activity != null) {
			final View decorView = activity.getWindow().getDecorView();
			if (decorView != null) {
				decorView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {

								Rect r = new Rect();
								decorView.getWindowVisibleDisplayFrame(r);
								int screenHeight = decorView.getRootView()
										.getHeight();
								// Keyboard height is the root view height minus the bottom of the
								// visible frame, less the navigation bar height on API 20 and up;
								// a gap of 100 px or less is treated as no keyboard. With a 1920 px
								// root and a visible bottom of 1100 px, the gap is 820 px, which,
								// less any navigation bar, gets saved and applied to the panel.
								int gap = screenHeight - r.bottom;
								if (Build.VERSION.SDK_INT >= 20 && gap > 0) {
									gap = gap - getSoftButtonsBarHeight();
								}
								final int heightDifference = gap;
								// A gap of 100 px or less counts as no keyboard, so the icon
								// switches to its pressed state.
								if (heightDifference <= 100) {
									imageView_emoticon.setImageResource(R.drawable.emoticon_btn_pressed);
								} else {
									imageView_emoticon.setImageResource(R.drawable.emoticon_btn_normal);

									// Save the new keyboard height and resize
									// the emoticon menu after a short delay.
									if (heightDifference > 100 && getSavedSoftInputHeight() != heightDifference){
										ConfigService.saveValue("config_soft_input_height", heightDifference);
										postDelayed(new Runnable() {
											@Override
											public void run() {
												setEmotionHeight(heightDifference);
												requestLayout();

												if (getParent() != null) {
													getParent().requestLayout();
												}
											}
										}, 20);
									}
								}
							}
						});
			}
		}
	}

	/**
	 * init the widget.
	 *
	 * @param editText       the EditText that use for input message.
	 * @param emoticonGroups the emoticon groups; a default group is used when null.
	 */
	public void init(final EditText editText, List<EmoticonGroup> emoticonGroups) {
		// Repeated calls are ignored, so the first EditText and groups stay in use and the watcher
		// is never added twice.
		if (inited) {
			return;
		}

		this.editText = editText;
		if (editText != null) {
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// For example, "  " trims to empty and disables send; "hi" with limits 1 to
					// 2000 enables it; a 2001-character text disables it.
					if (StringUtil.strNotNull(s.toString().trim())) {
						if (s.length() >= inputLimitMin && s.length() <= inputLimitMax) {
							// 设置发送按钮可用
							button_send.setEnabled(true);
						} else {
							button_send.setEnabled(false);
						}
					} else {
						button_send.setEnabled(false);
					}
				}
			});

		}


		// With no groups given, one group is built from EnumEmoticon.getEmotionGroup_0 with the
		// smile icon.
		if (emoticonGroups == null) {
			emoticonGroups = new ArrayList<EmoticonGroup>();
			emoticonGroups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
		}

		emoticonMenu.init(emoticonGroups);

		setListener();

		// make inited true
		inited = true;
	}

	public void init(EditText etContent) {
		init(etContent, null);
	}

	/**
	 * Routes panel callbacks: a clicked emoticon's description is converted by textToEmotion
	 * before it is appended.
	 */
	protected void setListener() {

		emoticonMenu.setOnEmoticonMenuListener(new EmoticonMenuBase.EmoticonMenuListener() {
			@Override
			public void onExpressionClicked(EnumEmoticon emoticon) {
				onEmoticonInputEvent(EnumEmoticon.textToEmotion(emoticon.getDesc(), getContext()));
			}

			@Override
			public void onDeleteImageClicked() {
				onEmoticonDeleteEvent();
			}
		});
	}

	/**
	 * when emoticon is clicked, put it into editcomment and display it.
	 */
	public void onEmoticonInputEvent(CharSequence emoticon) {
		// Appends at the end of the text, not at the cursor.
		if (editText != null) {
			editText.append(emoticon);
		}
	}

	/**
	 * When delete button is clicked.
	 */
	public void onEmoticonDeleteEvent() {
		// A synthetic KEYCODE_DEL event lets the EditText's own key handling perform the deletion;
		// empty text is skipped.
		if (editText != null) {
			if (!TextUtils.isEmpty(editText.getText())) {
				KeyEvent event = new KeyEvent(0, 0, 0,
						KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
				editText.dispatchKeyEvent(event);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
			case R.id.button_emoticon:
				toggleEmoticonButton();
				break;
			case R.id.button_send:
				// The listener receives the full, untrimmed text; nothing is cleared here.
				if (onInputMenuListener != null && editText != null) {
					onInputMenuListener.clickSendButton(editText.getText().toString());
				}
				break;
		}
	}

	/**
	 * Toggle between the soft keyboard and the emoticon panel
	 */
	private void toggleEmoticonButton() {
		// Decides by re-measuring through isSoftInputShown, which may also update the saved
		// height.
		if (isSoftInputShown()) {
			// show emoticon
			hideKeyboard();
			imageView_emoticon.setImageResource(R.drawable.emoticon_btn_pressed);
		} else {
			// hide emoticon
			showKeyboard();
			imageView_emoticon.setImageResource(R.drawable.emoticon_btn_normal);
		}
	}

	/**
	 * Runs after millis using the EditText's window token; does nothing if editText is null when
	 * it runs.
	 */
	public void hideKeyboard(long millis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (editText != null) {
					inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			}
		}, millis);
	}

	public void hideKeyboard() {
		hideKeyboard(0);
	}

	/**
	 * Focus is requested at once, while showing the keyboard is posted after the delay.
	 */
	public void showKeyboard(long millis) {
		if (editText != null) {
			editText.requestFocus();
			postDelayed(new Runnable() {
				@Override
				public void run() {
					inputManager.showSoftInput(editText, 0);
				}
			}, millis);
		}
	}

	public void showKeyboard() {
		showKeyboard(0);
	}

	/**
	 * Without an activity this returns 100 dp in px, which is positive, so isSoftInputShown then
	 * reports true. Otherwise it uses the same gap measurement as the listener and saves any value
	 * above 100 as a side effect.
	 */
	private int getSupportSoftInputHeight() {
		if (activity == null){
			// If context not a Activity.
			return DensityUtil.dip2px(context, 100);
		}

		Rect r = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		int screenHeight = activity.getWindow().getDecorView().getRootView()
				.getHeight();
		int softInputHeight = screenHeight - r.bottom;
		if (Build.VERSION.SDK_INT >= 20) {
			if (softInputHeight > 0){
				softInputHeight = softInputHeight - getSoftButtonsBarHeight();
			}
		}

		if (softInputHeight > 100) {
			ConfigService.saveValue("config_soft_input_height", softInputHeight);
		}
		return softInputHeight;
	}

	/**
	 * Returns 0 when nothing has been saved, which falls below every 100 px threshold.
	 */
	public int getSavedSoftInputHeight() {
		return ConfigService.getIntValue("config_soft_input_height", 0);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getSoftButtonsBarHeight() {
		if (activity == null){
			// If context not a Activity.
			return DensityUtil.dip2px(context, 40);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		//get the usable display height
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int heightValue = metrics.heightPixels;
		//get the real display height
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int heightDiff = metrics.heightPixels - heightValue;
		if (heightDiff > 0) {
			return heightDiff;
		}
		return 0;
	}

	/**
	 * Any positive gap counts as shown, unlike the 100 px threshold used in the layout listener.
	 */
	private boolean isSoftInputShown() {
		return getSupportSoftInputHeight() > 0;
	}

	public void bindToContent(View contentView) {
		this.contentView = contentView;
	}

	/**
	 * Falls back in order: live height above 100, else saved height above 100, else 180 dp; for
	 * example, live 0 and saved 820 give 820. Layout is then requested on the pager view.
	 */
	private void setEmotionHeight() {
		int height = getSupportSoftInputHeight();
		if (height <= 100) {
			height = getSavedSoftInputHeight();
		}

		if (height <= 100){
			// Default height, dp to px
			height = DensityUtil.dip2px(getContext(), DEFAULT_EMOTICON_MENU_HEIGHT);
		}

		emoticonMenu.getLayoutParams().height = height;
		emoticonMenu.getPagerView().requestLayout();
	}

	/**
	 * Values below 100 are replaced by a live measurement, or by the saved value when that
	 * measurement is zero or less; the layout listener only passes values above 100.
	 */
	final void setEmotionHeight(int height) {
		if (height < 100) {
			height = getSupportSoftInputHeight();
			if (height <= 0) {
				height = getSavedSoftInputHeight();
			}
		}
		emoticonMenu.getLayoutParams().height = height;
		emoticonMenu.requestLayout();
	}

	public ImageView getImageView_emoticon() {
		return imageView_emoticon;
	}

	/**
	 * Returns the same view as getImageView_emoticon.
	 */
	public ImageView getEmoticonButton() {
		return imageView_emoticon;
	}

	public ImageView getHeaderView(){
		return imageView_header;
	}

	/**
	 * must call init method first, otherwise this method return null.
	 */
	public EditText getEditText() {
		return editText;
	}

	/**
	 * get if the widget has been inited before. or call init method.
	 */
	public boolean isInited() {
		return inited;
	}

	public EmoticonMenu getEmoticonMenu() {
		return emoticonMenu;
	}

	public interface OnInputMenuListener{
		void clickSendButton(String content);
	}

	public void setOnInputMenuListener(OnInputMenuListener onInputMenuListener) {
		this.onInputMenuListener = onInputMenuListener;
	}

	/**
	 * Checked only on the next text change, so the send button's current state is not
	 * re-evaluated.
	 */
	public void setMaxInputLimit(int maxInputLimit) {
		this.inputLimitMax = maxInputLimit;
	}

	public void setMinInputLimit(int minInputLimit) {
		this.inputLimitMin = minInputLimit;
	}

	public void setHint(CharSequence hint) {
		if (editText != null) {
			editText.setHint(hint);
		}
	}

	public void setHint(int resId) {
		if (editText != null) {
			editText.setHint(getContext().getString(resId));
		}
	}

	/**
	 * Setting text fires the text watcher, which updates the send button.
	 */
	public void setText(String text) {
		if (editText != null) {
			editText.setText(text);
		}
	}

	public void setText(int res_string_id) {
		if (editText != null) {
			editText.setText(getResources().getString(res_string_id));
		}
	}

	/**
	 * Emptying the text makes the watcher disable send.
	 */
	public void clearText(){
		if (editText != null) {
			editText.setText(null);
		}
	}

	/**
	 * Returns an empty string before init or when no EditText was given.
	 */
	public String getEditTextString() {
		if (editText != null) {
			return editText.getText().toString();
		}
		return "";
	}

	public CharSequence getEditTextCharSeq() {
		if (editText != null) {
			return editText.getText();
		}
		return "";
	}
}
