/*
 * Builds a two-page reading-settings panel. onFinishInflate finds the ViewPager and the dot
 * indicator in this view's inflated layout, inflates two page layouts into the pager, and binds
 * most of their controls to this view as click or seek-bar listener. User actions leave through
 * IReadFontViewListener; the set* methods go the other way and let the host push current settings
 * back into the controls without firing those callbacks. The nested enums hold ids, resource ids
 * and values for themes, line spacing, screen timeout, page effect and theme buttons, and each
 * getEnum maps a stored id back to a constant, with a fixed fallback.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.FontViewPagerAdapter;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the single click and seek-bar listener for its child controls and dispatches by view
 * id. All views are bound in onFinishInflate, so the panel must be inflated from XML, and setters
 * that touch child views need that step to have run.
 */
public class ReadFontView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private final String TAG = "ReadFontView";

	private ViewPager viewPager;
	private ViewGroup child_1, child_2;
	/**
	 * Page order matters: index 0 is child_1 and index 1 is child_2, and the pager position and
	 * the dots index use the same numbering.
	 */
	private List<View> childViews = new ArrayList<View>();

	// 翻页的触动点,包含2个
	private LinearLayout dotContainer;
	/**
	 * Index i is the dot for pager position i; onPageSelected enables only the entry at the
	 * selected position.
	 */
	List<ImageView> dots = new ArrayList<ImageView>();

	public ReadFontView(Context context) {
		super(context);
	}

	public ReadFontView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both ids are looked up among this view's own inflated children, so the XML that inflates
		// this panel must contain them.
		viewPager = (ViewPager) findViewById(R.id.viewPager_font);
		dotContainer = (LinearLayout) findViewById(R.id.layout_font_indicator_container);

		// 设置 点
		int dotNum = 2;
		// dotNum must equal the number of pages added to childViews below (two), because
		// onPageSelected indexes dots by page position.
		for (int i = 0; i < dotNum; i++) {
			ImageView imageView = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// The horizontal margins are 3dp converted to pixels, while the vertical margins of 2
			// are raw pixels.
			params.setMargins(DensityUtil.dip2px(getContext(), 3), 2, DensityUtil.dip2px(getContext(), 3), 2);
			imageView.setLayoutParams(params);
			// Only the first dot starts enabled, matching page 0, which the pager shows first; the
			// selector drawable draws the enabled and disabled states.
			if (dots.size() == 0) {
				imageView.setEnabled(true);
			} else {
				imageView.setEnabled(false);
			}
			imageView.setImageResource(R.drawable.selector_dot_font);
			dots.add(imageView);
			dotContainer.addView(imageView);
		}

		// Inflated with a null parent, so the page roots' layout_* attributes are not applied at
		// inflation.
		child_1 = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.read_pop_font_view_1, null);
		child_2 = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.read_pop_font_view_2, null);

		childViews.add(child_1);
		childViews.add(child_2);
		FontViewPagerAdapter adapter = new FontViewPagerAdapter(childViews);
		viewPager.setAdapter(adapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Disables every dot, then enables only the one for the selected page, so exactly
				// one dot is enabled. position must be below dots.size().
				for (int i = 0; i < dots.size(); i++) {
					ImageView imageView = dots.get(i);
					imageView.setEnabled(false);
				}
				ImageView imageView = dots.get(position);
				imageView.setEnabled(true);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Everything from here on is looked up inside the page layouts, so it must run after
		// child_1 and child_2 are inflated.
		readThemeRadioGroup = (LinearLayout) child_1.findViewById(R.id.read_theme_radio_group);
		// Needs readThemeRadioGroup assigned first, because it adds the theme buttons to that
		// container.
		initReadThemeButton();
		seekBar = (SeekBar) child_1.findViewById(R.id.seekBar_brightness);
		seekBar.setOnSeekBarChangeListener(this);
		child_1.findViewById(R.id.button1).setOnClickListener(this);
		child_1.findViewById(R.id.button2).setOnClickListener(this);

		spacing0 = (ImageView) child_1.findViewById(R.id.font_view_spacing_0);
		spacing0.setOnClickListener(this);
		spacing1 = (ImageView) child_1.findViewById(R.id.font_view_spacing_1);
		spacing1.setOnClickListener(this);
		spacing2 = (ImageView) child_1.findViewById(R.id.font_view_spacing_2);
		spacing2.setOnClickListener(this);
		spacing3 = (ImageView) child_1.findViewById(R.id.font_view_spacing_3);
		spacing3.setOnClickListener(this);
		// The check boxes are wired with OnClickListener rather than a checked-change listener, so
		// setChecked calls from the setters below never reach the listener.
		tButton_systemBrightness = (CheckBox) child_1.findViewById(R.id.toggleButton_system_brightness);
		tButton_systemBrightness.setOnClickListener(this);
		text_fontSize = (TextView) child_1.findViewById(R.id.text_fontSize);

		// 设置1
		time0 = (TextView) child_2.findViewById(R.id.font_view_time_0);
		time0.setOnClickListener(this);
		time1 = (TextView) child_2.findViewById(R.id.font_view_time_1);
		time1.setOnClickListener(this);
		time2 = (TextView) child_2.findViewById(R.id.font_view_time_2);
		time2.setOnClickListener(this);
		time3 = (TextView) child_2.findViewById(R.id.font_view_time_3);
		time3.setOnClickListener(this);
		// The two images are not clickable; onClick and setScreenTimeOutSelected change their
		// drawables when the first or last timeout option is picked.
		timeImg0 = (ImageView) child_2.findViewById(R.id.img_view_time_0);
		timeImg3 = (ImageView) child_2.findViewById(R.id.img_view_time_3);
		effect0 = (TextView) child_2.findViewById(R.id.font_view_effect_0);
		effect0.setOnClickListener(this);
		effect1 = (TextView) child_2.findViewById(R.id.font_view_effect_1);
		effect1.setOnClickListener(this);
		effect2 = (TextView) child_2.findViewById(R.id.font_view_effect_2);
		effect2.setOnClickListener(this);
		effect3 = (TextView) child_2.findViewById(R.id.font_view_effect_3);
		effect3.setOnClickListener(this);
		autoRead = (TextView) child_2.findViewById(R.id.button_auto_read);
		autoRead.setOnClickListener(this);
		page_volume = (CheckBox) child_2.findViewById(R.id.text_view_volume);
		page_volume.setOnClickListener(this);

		read_fullScreen = (CheckBox) child_2.findViewById(R.id.text_view_fullscreen);
		read_fullScreen.setOnClickListener(this);

		read_horizScreen = (CheckBox) child_2.findViewById(R.id.text_view_horizscreen);
		read_horizScreen.setOnClickListener(this);
	}

	public void setTintColor(int color) {

	}

	private LinearLayout readThemeRadioGroup;

	private void initReadThemeButton() {
		// 设置阅读的颜色Button
		EnumThemeButton[] themeButtons = EnumThemeButton.values();
		for (int i = 0; i < themeButtons.length; i++) {
			// Button i applies the theme whose id is i; for example, i = 2 gives THEME2.
			// THEME_NIGHT has id -1, so no button maps to it.
			final EnumReadTheme theme = EnumReadTheme.getEnum(i);
			EnumThemeButton readThemeButton = EnumThemeButton.getEnum(i);

			// Each button is a 36dp square with an 8dp right gap and 1dp padding on all sides, so
			// the seven fit the 320dp-wide window.
			int padding = DensityUtil.dip2px(getContext(), 1);
			ImageView imageView = new ImageView(getContext());
			LayoutParams params = new LayoutParams(DensityUtil.dip2px(getContext(), 36),
					DensityUtil.dip2px(getContext(), 36));
			params.rightMargin = DensityUtil.dip2px(getContext(), 8);
			imageView.setBackgroundResource(readThemeButton.getBgRes());
			imageView.setImageResource(readThemeButton.getSrcRes());
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setLayoutParams(params);

			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// theme is final and declared inside the loop, so each button's listener keeps
					// its own theme rather than the last one.
					listener.switchTheme(theme);
				}
			});

			readThemeRadioGroup.addView(imageView);

		}
	}

	/**
	 * Set through setListener; onClick and onProgressChanged do nothing while it is null.
	 */
	IReadFontViewListener listener;

	@Override
	public void onClick(View v) {
		// Clicks that arrive before setListener are dropped.
		if (listener == null) {
			return;
		}

		int id = v.getId();
		switch (id) {
		case R.id.button1:
			listener.clickFontSub();
			break;
		case R.id.button2:
			listener.clickFontAdd();
			break;
		case R.id.button_auto_read:
			listener.clickAutoRead();
			break;
		default:
			break;
		}
		// Resource ids are unique, so across both switches at most one case matches a given click.
		switch (id) {
		case R.id.font_view_spacing_0:
			listener.switchSpacing(EnumReadVerticalSpacing.SPACING0);
			break;
		case R.id.font_view_spacing_1:
			listener.switchSpacing(EnumReadVerticalSpacing.SPACING1);
			break;
		case R.id.font_view_spacing_2:
			listener.switchSpacing(EnumReadVerticalSpacing.SPACING2);
			break;
		case R.id.font_view_spacing_3:
			listener.switchSpacing(EnumReadVerticalSpacing.SPACING3);
			break;
		case R.id.toggleButton_system_brightness:
			// CompoundButton toggles itself before calling its OnClickListener, so isChecked
			// already returns the new state.
			boolean checked = tButton_systemBrightness.isChecked();
			listener.clickSystem(checked);
			break;

		// Choosing the first or last timeout swaps the two drawables between timeImg0 and
		// timeImg3; the middle options leave the images unchanged.
		case R.id.font_view_time_0:
			listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT0);
			timeImg0.setImageResource(R.drawable.read_setting_timeout1);
			timeImg3.setImageResource(R.drawable.read_setting_timeout2);
			break;
		case R.id.font_view_time_1:
			listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT1);
			break;
		case R.id.font_view_time_2:
			listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT2);
			break;
		case R.id.font_view_time_3:
			listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT3);
			timeImg0.setImageResource(R.drawable.read_setting_timeout2);
			timeImg3.setImageResource(R.drawable.read_setting_timeout1);
			break;
		case R.id.font_view_effect_0:
			listener.switchEffect(EnumReadEffect.EFFECT0);
			break;
		case R.id.font_view_effect_1:
			listener.switchEffect(EnumReadEffect.EFFECT1);
			break;
		case R.id.font_view_effect_2:
			listener.switchEffect(EnumReadEffect.EFFECT2);
			break;
		case R.id.font_view_effect_3:
			listener.switchEffect(EnumReadEffect.EFFECT3);
			break;
		case R.id.text_view_volume:
			boolean checked2 = page_volume.isChecked();
			listener.clickPageVolume(checked2);
			break;
		case R.id.text_view_fullscreen:
			boolean fullscreen = read_fullScreen.isChecked();
			listener.clickReadFullScreen(fullscreen);
			break;
		case R.id.text_view_horizscreen:
			boolean horiz = read_horizScreen.isChecked();
			listener.clickReadHorizScreen(horiz);
			break;
		}
	}

	/**
	 * Pushes the host's state into the toggle; setChecked does not call onClick, so the listener
	 * is not told.
	 */
	public void setSystem(boolean isSystem) {
		if (tButton_systemBrightness != null) {
			tButton_systemBrightness.setChecked(isSystem);
		} else {
			LogUtil.logd(TAG, "--->错误，tButton_systemBrightness==null");
		}
	}

	/**
	 * Writes the size as a decimal string, for example 18 becomes "18". text_fontSize is bound in
	 * onFinishInflate, so call this only after inflation.
	 */
	public void setFontSize(int size) {
		String data = String.valueOf(size);
		text_fontSize.setText(data);
	}

	public void setBrightness(int brightness) {
		if (seekBar != null) {
			// A negative value becomes 0, for example -5 becomes 0; SeekBar.setProgress itself
			// clamps values above its max.
			if (brightness < 0) {
				brightness = 0;
			}
			// Programmatic progress reaches onProgressChanged with fromUser false, so it does not
			// echo back to listener.changeLight.
			seekBar.setProgress(brightness);
		} else {
			LogUtil.logd(TAG, "--->错误，seekBar==null");
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (progress < 0) {
			progress = 0;
		}
		// Only drags by the user are forwarded; values set through setBrightness are ignored here.
		if (fromUser && listener != null) {
			listener.changeLight(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public int getReadPosition() {
		return readPosition;
	}

	public void setReadPosition(int readPosition) {
		this.readPosition = readPosition;
	}

	private int readPosition = 0;

	/**
	 * Child i of readThemeRadioGroup must be the button added for index i in initReadThemeButton.
	 * For example, THEME3 (id 3) selects the fourth button and clears the rest, and THEME_NIGHT
	 * (id -1) leaves all seven unselected.
	 */
	public void setThemeSelected(EnumReadTheme theme) {
		EnumThemeButton[] themeButton = EnumThemeButton.values();
		for (int i = 0; i < themeButton.length; i++) {
			View button = readThemeRadioGroup.getChildAt(i);
			if (i == theme.id) {
				button.setSelected(true);
			} else {
				button.setSelected(false);
			}
		}
	}

	private ImageView spacing0, spacing1, spacing2, spacing3;
	private CheckBox tButton_systemBrightness;
	private TextView text_fontSize;
	private SeekBar seekBar;
	private TextView time0, time1, time2, time3;
	private ImageView timeImg0, timeImg3;
	private TextView effect0, effect1, effect2, effect3;
	private TextView autoRead;
	private CheckBox page_volume;
	private CheckBox read_fullScreen, read_horizScreen;

	/**
	 * A null argument leaves every button as it is.
	 */
	public void setSpacingSelected(EnumReadVerticalSpacing spacing) {
		if (spacing == null) {
			return;
		}
		// Each button other than the target is cleared and the target is then selected, so
		// afterwards exactly one of the four spacing buttons is selected.
		if (spacing0.isSelected() && spacing != EnumReadVerticalSpacing.SPACING0) {
			spacing0.setSelected(false);
		}
		if (spacing1.isSelected() && spacing != EnumReadVerticalSpacing.SPACING1) {
			spacing1.setSelected(false);
		}
		if (spacing2.isSelected() && spacing != EnumReadVerticalSpacing.SPACING2) {
			spacing2.setSelected(false);
		}
		if (spacing3.isSelected() && spacing != EnumReadVerticalSpacing.SPACING3) {
			spacing3.setSelected(false);
		}
		switch (spacing) {
		case SPACING0:
			spacing0.setSelected(true);
			break;
		case SPACING1:
			spacing1.setSelected(true);
			break;
		case SPACING2:
			spacing2.setSelected(true);
			break;
		case SPACING3:
			spacing3.setSelected(true);
			break;
		}
	}

	public void setScreenTimeOutSelected(EnumReadScreenTimeOut timeOut) {
		// A null argument changes nothing.
		if (timeOut == null) {
			return;
		}
		if (time0.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT0) {
			time0.setSelected(false);
		} else if (time1.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT1) {
			time1.setSelected(false);
		} else if (time2.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT2) {
			time2.setSelected(false);
		} else if (time3.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT3) {
			time3.setSelected(false);
		}
		// TIMEOUT0 and TIMEOUT3 also set their own image to the timeout1 drawable.
		switch (timeOut) {
		case TIMEOUT0:
			time0.setSelected(true);
			timeImg0.setImageResource(R.drawable.read_setting_timeout1);
			break;
		case TIMEOUT1:
			time1.setSelected(true);
			break;
		case TIMEOUT2:
			time2.setSelected(true);
			break;
		case TIMEOUT3:
			time3.setSelected(true);
			timeImg3.setImageResource(R.drawable.read_setting_timeout1);
			break;
		}
	}

	public void setEffectSelected(EnumReadEffect effect) {
		// A null argument changes nothing.
		if (effect == null) {
			return;
		}
		if (effect0.isSelected() && effect != EnumReadEffect.EFFECT0) {
			effect0.setSelected(false);
		} else if (effect1.isSelected() && effect != EnumReadEffect.EFFECT1) {
			effect1.setSelected(false);
		} else if (effect2.isSelected() && effect != EnumReadEffect.EFFECT2) {
			effect2.setSelected(false);
		} else if (effect3.isSelected() && effect != EnumReadEffect.EFFECT3) {
			effect3.setSelected(false);
		}
		switch (effect) {
		case EFFECT0:
			effect0.setSelected(true);
			break;
		case EFFECT1:
			effect1.setSelected(true);
			break;
		case EFFECT2:
			effect2.setSelected(true);
			break;
		case EFFECT3:
			effect3.setSelected(true);
			break;
		}
	}

	/**
	 * setChecked does not call onClick, so these three setters update the boxes without notifying
	 * the listener.
	 */
	public void setVolumeTurnPage(boolean isVolumeTurnPage) {
		page_volume.setChecked(isVolumeTurnPage);
	}

	public void setFullScreen(boolean isFullScreen) {
		read_fullScreen.setChecked(isFullScreen);
	}

	public void setHorizScreen(boolean isHorizScreen) {
		read_horizScreen.setChecked(isHorizScreen);
	}

	/**
	 * Passing null turns off the callbacks from onClick and onProgressChanged.
	 */
	public void setListener(IReadFontViewListener listener) {
		this.listener = listener;
	}

	/**
	 * The host implements this to carry out the settings picked in the panel; this view calls it
	 * from onClick, the theme buttons and onProgressChanged.
	 */
	public interface IReadFontViewListener {
		public void switchTheme(EnumReadTheme enumReadTheme);

		public void switchSpacing(EnumReadVerticalSpacing spacing);

		public void switchScreenTimeOut(EnumReadScreenTimeOut screenTimeOut);

		public void switchEffect(EnumReadEffect effect);

		public void clickFontAdd();

		public void clickFontSub();

		public void clickSystem(boolean system);

		public void changeLight(int progress);

		public void clickAutoRead();

		public void clickPageVolume(boolean isVolumeTurnPage);

		public void clickReadFullScreen(boolean fullScreen);

		public void clickReadHorizScreen(boolean horizScreen);

		public void middleSingleTap(); // 中间的单击事件

		public int getFontSize();
	}

	// 阅读主题
	public enum EnumReadTheme {
		/**
		 * Each constant holds an id and resource ids for font colour, font background, menu
		 * background and tint, vote background, danmaku background, and an image background.
		 * newImgBg is a colour resource for THEME0, a drawable for THEME1 to THEME6, and 0 for
		 * THEME_NIGHT, so callers must handle both kinds and the zero.
		 */
		THEME_NIGHT(-1, R.color.read_font_night_color, R.color.read_font_night_bg_color,
				R.color.read_font_night_toolbar_bg_color, R.color.read_font_night_toolbar_tint_color,
				R.drawable.shape_read_vote_bg_night, R.color.read_font_night_danmaku_bg_color, 0), THEME0(0,
						R.color.read_font0_color_new, R.color.read_font0_bg_color_new,
						R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new,
						R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new,
						R.color.read_font0_bg_color_new), THEME1(1, R.color.read_font1_color_new,
								R.color.read_font1_bg_color_new, R.color.read_font1_toolbar_bg_new,
								R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new,
								R.color.read_font1_toolbar_bg_new, R.drawable.read_font1_bg), THEME2(2,
										R.color.read_font2_color_new, R.color.read_font2_bg_color_new,
										R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new,
										R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new,
										R.drawable.read_font2_bg), THEME3(3, R.color.read_font3_color_new,
												R.color.read_font3_bg_color_new, R.color.read_font1_toolbar_bg_new,
												R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new,
												R.color.read_font1_toolbar_bg_new,
												R.drawable.read_font3_bg), THEME4(4,
														R.color.read_font4_color_new, R.color.read_font4_bg_color_new,
														R.color.read_font1_toolbar_bg_new,
														R.color.read_font1_toolbar_tint_new,
														R.color.read_font1_toolbar_bg_new,
														R.color.read_font1_toolbar_bg_new,
														R.drawable.read_font4_bg), THEME5(5,
																R.color.read_font5_color_new,
																R.color.read_font5_bg_color_new,
																R.color.read_font1_toolbar_bg_new,
																R.color.read_font1_toolbar_tint_new,
																R.color.read_font1_toolbar_bg_new,
																R.color.read_font1_toolbar_bg_new,
																R.drawable.read_font5_bg), THEME6(6,
																		R.color.read_font6_color_new,
																		R.color.read_font6_bg_color_new,
																		R.color.read_font1_toolbar_bg_new,
																		R.color.read_font1_toolbar_tint_new,
																		R.color.read_font1_toolbar_bg_new,
																		R.color.read_font1_toolbar_bg_new,
																		R.drawable.read_font6_bg);

		/**
		 * Argument order must match the constant list above; the values are resource ids stored
		 * unchanged.
		 */
		private EnumReadTheme(int id, int fontColor, int fontBgColor, int menuBgColor, int menuTintColor,
				int voteBgColor, int danmakuBgColor, int newImgBg) {
			this.id = id;
			this.fontColor = fontColor;
			this.fontBgColor = fontBgColor;
			this.menuBgColor = menuBgColor;
			this.menuTintColor = menuTintColor;
			this.voteBgColor = voteBgColor;
			this.danmakuBgColor = danmakuBgColor;

			this.newImgBg = newImgBg;
		}

		public int getId() {
			return id;
		}

		/**
		 * Enum constants are shared, so changing the id here changes what getEnum and
		 * setThemeSelected match for every caller.
		 */
		public void setId(int id) {
			this.id = id;
		}

		public int getFontColor() {
			return fontColor;
		}

		public int getFontBgColor() {
			return fontBgColor;
		}

		public int getNewImgBg() {
			return newImgBg;
		}

		public int getMenuBgColor() {
			return menuBgColor;
		}

		public int getMenuTintColor() {
			return menuTintColor;
		}

		private int id;
		private int fontColor;
		private int fontBgColor;
		private int menuBgColor;
		private int menuTintColor;
		private int voteBgColor;
		private int danmakuBgColor;
		private int newImgBg;

		/**
		 * Linear search by id; an unknown id falls back to THEME1. For example, getEnum(7) returns
		 * THEME1 and getEnum(-1) returns THEME_NIGHT.
		 */
		public static EnumReadTheme getEnum(int id) {
			for (EnumReadTheme theme : EnumReadTheme.values()) {
				if (theme.getId() == id) {
					return theme;
				}
			}
			return THEME1;
		}

		public int getVoteBgColor() {
			return voteBgColor;
		}

		public int getDanmakuBgColor() {
			return danmakuBgColor;
		}
	}

	// 阅读行间距
	public enum EnumReadVerticalSpacing {
		/**
		 * Each constant pairs an id with a rate; onClick sends these constants by button, and
		 * setSpacingSelected maps them back to buttons.
		 */
		SPACING0(0, 10), SPACING1(1, 4), SPACING2(2, 2), SPACING3(3, 1);

		private EnumReadVerticalSpacing(int id, int rate) {
			this.id = id;
			this.rate = rate;
		}

		private int id;
		private int rate;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getRate() {
			return rate;
		}

		/**
		 * An unknown id falls back to SPACING1.
		 */
		public static EnumReadVerticalSpacing getEnum(int id) {
			for (EnumReadVerticalSpacing space : EnumReadVerticalSpacing.values()) {
				if (space.getId() == id) {
					return space;
				}
			}
			return SPACING1;
		}
	}

	// 阅读屏幕超时
	public enum EnumReadScreenTimeOut {
		/**
		 * Each constant pairs an id with a long time value; TIMEOUT1 and TIMEOUT2 hold 5 * 1000 =
		 * 5000 and 10 * 1000 = 10000.
		 */
		TIMEOUT0(0, 0), TIMEOUT1(1, 5 * 1000), TIMEOUT2(2, 10 * 1000), TIMEOUT3(3, 1);
		private EnumReadScreenTimeOut(int id, long time) {
			this.id = id;
			this.time = time;
		}

		private int id;
		private long time;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public long getTime() {
			return time;
		}

		/**
		 * An unknown id falls back to TIMEOUT0.
		 */
		public static EnumReadScreenTimeOut getEnum(int id) {
			for (EnumReadScreenTimeOut timeOut : EnumReadScreenTimeOut.values()) {
				if (timeOut.getId() == id) {
					return timeOut;
				}
			}
			return TIMEOUT0;
		}
	}

	// 阅读特效
	public enum EnumReadEffect {
		/**
		 * Each ext value equals its id.
		 */
		EFFECT0(0, 0), EFFECT1(1, 1), EFFECT2(2, 2), EFFECT3(3, 3);
		private EnumReadEffect(int id, int ext) {
			this.id = id;
			this.ext = ext;
		}

		private int id;
		private int ext;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		/**
		 * Returns the int field widened to long.
		 */
		public long getExt() {
			return ext;
		}

		/**
		 * An unknown id falls back to EFFECT0.
		 */
		public static EnumReadEffect getEnum(int id) {
			for (EnumReadEffect effect : EnumReadEffect.values()) {
				if (effect.getId() == id) {
					return effect;
				}
			}
			return EFFECT0;
		}
	}

	// 阅读主题按钮
	public enum EnumThemeButton {
		/**
		 * Seven buttons with ids 0 to 6, matching THEME0 to THEME6. bgRes becomes the view
		 * background and srcRes becomes the image in initReadThemeButton.
		 */
		BUTTOM0(0, R.drawable.selector_read_theme0, R.drawable.read_font0_bg_s), BUTTOM1(1,
				R.drawable.selector_read_theme1, R.drawable.read_font1_bg_s), BUTTOM2(2,
						R.drawable.selector_read_theme2, R.drawable.read_font2_bg_s), BUTTOM3(3,
								R.drawable.selector_read_theme3, R.drawable.read_font3_bg_s), BUTTOM4(4,
										R.drawable.selector_read_theme4, R.drawable.read_font4_bg_s), BUTTOM5(5,
												R.drawable.selector_read_theme5, R.drawable.read_font5_bg_s), BUTTOM6(6,
														R.drawable.selector_read_theme6, R.drawable.read_font6_bg_s);
		int id;
		int bgRes;
		int srcRes;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getBgRes() {
			return bgRes;
		}

		public void setBgRes(int bgRes) {
			this.bgRes = bgRes;
		}

		public int getSrcRes() {
			return srcRes;
		}

		public void setSrcRes(int srcRes) {
			this.srcRes = srcRes;
		}

		private EnumThemeButton(int id, int bgRes, int srcRes) {
			this.id = id;
			this.bgRes = bgRes;
			this.srcRes = srcRes;
		}

		/**
		 * An unknown id falls back to BUTTOM0.
		 */
		public static EnumThemeButton getEnum(int id) {
			for (EnumThemeButton themeButton : EnumThemeButton.values()) {
				if (themeButton.getId() == id) {
					return themeButton;
				}
			}
			return BUTTOM0;
		}
	}

	/**
	 * Tints the brightness seek bar's thumb and track. getThumb exists only from API 16, so on
	 * older devices the call does nothing; SRC_ATOP keeps each drawable's alpha and replaces its
	 * colour.
	 */
	public void setChildrenTintColor(int color) {
		if (seekBar != null) {
			if (Build.VERSION.SDK_INT >= 16) {
				seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
				seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			}
		}
	}

	/**
	 * Tints image views with a colour filter and sets the text colour of text views. It reaches
	 * the group's direct children and their children only; views nested deeper keep their colours.
	 */
	public void setViewGroupTintColor(ViewGroup viewGroup, int color) {
		if (viewGroup == null) {
			return;
		}
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View childView = viewGroup.getChildAt(i);
			if (childView instanceof ImageView) {
				((ImageView) childView).setColorFilter(color);
			}
			if (childView instanceof TextView) {
				((TextView) childView).setTextColor(color);
			}
			// A child that is itself a group has its own children tinted by the inner loop.
			if (childView != null && childView instanceof ViewGroup) {
				ViewGroup childViewGroup = (ViewGroup) childView;
				for (int j = 0; j < childViewGroup.getChildCount(); j++) {
					View view = childViewGroup.getChildAt(j);
					if (view instanceof ImageView) {
						((ImageView) view).setColorFilter(color);
					}
					if (view instanceof TextView) {
						((TextView) view).setTextColor(color);
					}
				}
			}
		}
	}
}
