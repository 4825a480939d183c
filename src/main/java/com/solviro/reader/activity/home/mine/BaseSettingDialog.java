/*
 * Base for the settings dialogs. Construction inflates one layout with a header, a close icon, an
 * OK button and an empty panel, and makes that layout the content view. Subclasses fill the panel
 * through setCustomView, set the title, icon and header background, and register listeners. The
 * close icon dismisses the dialog and then notifies the cancel listener. The OK button only
 * notifies the OK listener, so closing on OK is left to the listener or the subclass.
 */
package com.solviro.reader.activity.home.mine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * 基础设置对话框，有标题，有该对话框的图标和一个打X的按钮，自定义的一些按钮，以及自定义取消和确定点击事件
 */
public class BaseSettingDialog extends Dialog {

	/**
	 * Package-visible. While null, the close icon only dismisses the dialog.
	 */
	OnCancelClickListener onCancelClickListener;
	OnOkClickListener onOkClickListener;

	private View topView;

	/** 右上角的打X的按钮 */
	private ImageView imageView_close;
	/** 标题的 icon */
	private ImageView imageView_icon;
	/** 确定按钮 */
	private Button button_ok;
	/** 标题 */
	private TextView textView_title;
	/** 本对话框的根view */
	private View rootView;
	/** 自定义的view */
	private LinearLayout customView;

	/**
	 * Both constructors run init before any subclass constructor body runs. Subclass init methods
	 * rely on this, because setCustomView, setTitle and setIcon need the inflated views.
	 */
	protected BaseSettingDialog(Context context) {
		super(context);
		init(context);
	}

	protected BaseSettingDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		rootView = View.inflate(context, R.layout.dialog_layout_base_setting,null);

		topView = rootView.findViewById(R.id.topPanel);

		imageView_close = (ImageView) rootView.findViewById(R.id.imageView_close);
		imageView_icon = (ImageView) rootView.findViewById(R.id.icon);
		button_ok = (Button) rootView.findViewById(R.id.button_ok);
		textView_title = (TextView) rootView.findViewById(R.id.alertTitle);
		customView = (LinearLayout) rootView.findViewById(R.id.customPanel);

		/* 设置点击按钮的事件 */
		imageView_close.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Dismisses before calling the listener, so the cancel callback runs with the
				// dialog already closed.
				dismiss();
				if (onCancelClickListener != null) {
					onCancelClickListener.clickCancel();
				}
			}
		});

		button_ok.setOnClickListener(new View.OnClickListener() {

			// Does not dismiss. Without a listener, tapping OK has no effect.
			public void onClick(View v) {
				if (onOkClickListener != null) {
					onOkClickListener.clickOk();
				}
			}
		});

		this.setContentView(rootView);
	}

	/**
	 * 设置 top view 的 bg
	 * 
	 * @param resourceId
	 */
	public void setTopBackground(int resourceId) {
		if (topView != null) {
			topView.setBackgroundResource(resourceId);
		}
	}
	
	
	/**
	 * 设置 top view 的底部颜色
	 * 
	 * @param color
	 */
	public void setTopBackgroundColor(int color) {
		
		if (topView != null) {
			
			// Requires the header background to be a GradientDrawable, such as a shape drawable.
			// Any other drawable type makes this cast throw ClassCastException.
			GradientDrawable gd = (GradientDrawable) topView.getBackground() ;
			
			if(gd != null){
				gd.setColor(color);
			}
			
		}
	}

	/**
	 * Overrides Dialog.setTitle so the text goes into the layout's own title view rather than the
	 * window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (textView_title != null) {
			textView_title.setText(title);
		}
	}

	/**
	 * 设置标题的图标
	 * 
	 * @param resId
	 */
	public void setIcon(int resId) {
		if (imageView_icon != null) {
			imageView_icon.setImageResource(resId);
		}
	}

	/**
	 * 设置自定义的 View
	 * 
	 * @param view
	 */
	public void setCustomView(View view) {

		if (customView != null) {
			// addView appends, so calling this twice stacks both views in the panel.
			customView.addView(view);
		}
	}

	@Override
	public void create() {
		super.create();
	}

	public LinearLayout getCustomView() {

		return customView;
	}

	/**
	 * 设置取消按钮的点击事件
	 * 
	 * @param onCancelClickListener
	 */
	public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
		this.onCancelClickListener = onCancelClickListener;
	}

	public static interface OnCancelClickListener {

		void clickCancel();
	}

	/**
	 * 设置确定按钮的点击事件
	 * 
	 * @param onOkClickListener
	 */
	public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
		this.onOkClickListener = onOkClickListener;
	}

	public static interface OnOkClickListener {
		void clickOk();
	}
}
