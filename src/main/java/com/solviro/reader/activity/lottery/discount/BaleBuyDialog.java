/*
 * A purchase confirmation dialog for a bundle. It inflates its own layout once in the
 * constructors. Callers then fill in the title, price, discount and coupon text through setters
 * and choose whether the coupon rows appear. Taps on cancel, buy and the coupon row go through
 * onClick to the single IBaleDialogListener given to setBaleDialogListener. The dialog never
 * dismisses itself, so the listener decides what each tap leads to. If the layout does not
 * inflate, the view fields stay null and every setter quietly does nothing.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * 购买套餐弹框提示
 */
public class BaleBuyDialog extends Dialog implements View.OnClickListener {
	/**
	 * Inflated layout. It is null only if inflation returned null, and then no content view is
	 * set.
	 */
	private View rootView;
	// 标题
	private TextView textView_title;
	// 价格
	private TextView textView_price;
	// 折扣
	private TextView textView_discount;
	// 优惠券使用数量
	private TextView textView_couponCount;
	// 优惠券优惠金额
	private TextView textView_couponMoney;
	// 优惠券区域
	private View layout_coupon, layout_couponMoney;

	private TextView textView_cancel;
	private TextView textView_buy;

	/**
	 * Receives the three tap callbacks. While it is null, taps are ignored.
	 */
	private IBaleDialogListener iBaleDialogListener;

	public BaleBuyDialog(Context context) {
		super(context);
		init(context);
	}

	public BaleBuyDialog(@NonNull Context context, @StyleRes int themeResId) {
		super(context, themeResId);
		init(context);
	}

	public void setBaleDialogListener(IBaleDialogListener baleDialogListener) {
		iBaleDialogListener = baleDialogListener;
	}

	/**
	 * 初始化组件
	 */
	private void init(Context context) {
		// Inflated with no parent, so the layout root's own layout params are not applied. The
		// window takes the view through setContentView below.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.dialog_bale_buy, null);
		// Returns before any findViewById so that a null layout does not throw. All view fields
		// then stay null.
		if (rootView == null) {
			return;
		}
		textView_title = (TextView) rootView
				.findViewById(R.id.textView_bale_title);
		textView_price = (TextView) rootView
				.findViewById(R.id.textView_bale_money);
		textView_discount = (TextView) rootView
				.findViewById(R.id.textView_bale_discount);
		textView_couponCount = (TextView) rootView
				.findViewById(R.id.textView_bale_coupon_count);
		textView_couponMoney = (TextView) rootView
				.findViewById(R.id.textView_bale_coupon_money);

		layout_couponMoney = rootView.findViewById(R.id.layout_coupon_money);
		layout_coupon = rootView.findViewById(R.id.layout_coupon);
		// The whole coupon row is clickable, not just its text, and it reports onClickCoupon.
		layout_coupon.setOnClickListener(this);

		textView_cancel = (TextView) rootView
				.findViewById(R.id.textView_bale_cancel);
		textView_cancel.setOnClickListener(this);

		textView_buy = (TextView) rootView.findViewById(R.id.textView_bale_ok);
		textView_buy.setOnClickListener(this);

		// 去掉Dialog标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Comes after requestWindowFeature because window features must be requested before
		// content is added.
		setContentView(rootView);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Each branch checks the listener, so a tap before
		// setBaleDialogListener does nothing.
		switch (v.getId()) {
		case R.id.textView_bale_cancel:
			// 取消
			if (iBaleDialogListener != null) {
				iBaleDialogListener.onClickCancel();
			}
			break;
		case R.id.textView_bale_ok:
			// 确定
			if (iBaleDialogListener != null) {
				iBaleDialogListener.onClickBuy();
			}
			break;
		case R.id.layout_coupon:
			if (iBaleDialogListener != null) {
				iBaleDialogListener.onClickCoupon();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Implemented by the dialog's owner. None of these callbacks closes the dialog, so the
	 * implementer must dismiss it when needed.
	 */
	public interface IBaleDialogListener {
		/**
		 * 确认按钮
		 */
		public void onClickBuy();

		/**
		 * 取消按钮
		 */
		public void onClickCancel();

		/**
		 * 点击优惠券区域
		 */
		public void onClickCoupon();
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// The null check covers a layout that failed to inflate. Every setter and visibility
		// method below has the same guard.
		if (textView_title != null) {
			textView_title.setText(title);
		}
	}

	/**
	 * 设置价格
	 * 
	 * @param price
	 */
	public void setPrice(String price) {
		if (textView_price != null) {
			textView_price.setText(price);
		}
	}

	/**
	 * 设置优惠
	 * 
	 * @param discount
	 */
	public void setDiscount(String discount) {
		if (textView_discount != null) {
			textView_discount.setText(discount);
		}
	}

	/**
	 * 设置可使用优惠券张数
	 * 
	 * @param couponCount
	 */
	public void setCouponCount(String couponCount) {
		if (textView_couponCount != null) {
			textView_couponCount.setText(couponCount);
		}
	}

	/**
	 * 使用优惠券能够优惠的金额
	 * 
	 * @param couponMoney
	 */
	public void setCouponMoney(String couponMoney) {
		if (textView_couponMoney != null) {
			textView_couponMoney.setText(couponMoney);
		}
	}

	/**
	 * 隐藏可使用优惠券区域
	 */
	public void hideCoupon() {
		// Both coupon areas are hidden together, so the count row and the amount row never differ.
		if (layout_coupon != null) {
			layout_coupon.setVisibility(View.GONE);
		}
		if (layout_couponMoney != null) {
			layout_couponMoney.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示可使用优惠券区域
	 */
	public void showCoupon() {
		if (layout_coupon != null) {
			layout_coupon.setVisibility(View.VISIBLE);
		}
		if (layout_couponMoney != null) {
			layout_couponMoney.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Has the same effect as showCoupon() for true and hideCoupon() for false, for callers that
	 * hold a boolean.
	 */
	public void showCoupon(boolean isShow) {
		if (isShow) {
			if (layout_coupon != null) {
				layout_coupon.setVisibility(View.VISIBLE);
			}
			if (layout_couponMoney != null) {
				layout_couponMoney.setVisibility(View.VISIBLE);
			}
		} else {
			if (layout_coupon != null) {
				layout_coupon.setVisibility(View.GONE);
			}
			if (layout_couponMoney != null) {
				layout_couponMoney.setVisibility(View.GONE);
			}
		}
	}
}
