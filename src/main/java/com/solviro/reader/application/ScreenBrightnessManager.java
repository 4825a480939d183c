/*
 * Reads the system brightness setting and applies a per-window brightness, optionally storing the
 * chosen level in config.
 */
package com.solviro.reader.application;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import com.solviro.reader.model.service.ConfigService;

/**
 * 
 * 屏幕亮度管理
 *
 */
public class ScreenBrightnessManager {

	/**
	 * Returns 0 when the setting cannot be found.
	 */
	public static int getScreenBrightness(Context context) {
		ContentResolver cr = context.getContentResolver();
		int value = 0;
		try {
			value = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
		}
		return value;
	}

	public static void setBrightness(Activity activity, float level, boolean save) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The level uses the 0–255 scale, so 128 becomes about 0.502; the raw level is saved.
		lp.screenBrightness = Float.valueOf(level / 255f);
		activity.getWindow().setAttributes(lp);
		if (save)
			ConfigService.saveValue("config_read_brightness", level);
	}
}
