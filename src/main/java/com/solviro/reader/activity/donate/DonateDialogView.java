/*
 * Shows one received donation from a JSONObject: large image, type name, message, count with total
 * price, donor name and time. setData must come before the dialog starts, because onStart rebuilds
 * the layout from the data each time. Clicks do nothing unless a listener is set; then the want
 * button calls goDonate and the close image dismisses.
 */
package com.solviro.reader.activity.donate;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

public class DonateDialogView extends Dialog implements View.OnClickListener {
	private IDonateDialogViewListener listener;
	private JSONObject data;

	public DonateDialogView(Context context) {
		super(context);
	}

	public DonateDialogView(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onStart() {
		super.onStart();
		init(getContext());
	}

	private void init(Context context) {
		if (context == null) {
			return;
		}
		View root = LayoutInflater.from(context).inflate(
				R.layout.dialog_donate_view, null);
		if (root == null) {
			return;
		}
		View button = root.findViewById(R.id.i_want_btn);
		button.setOnClickListener(this);

		ImageView image = (ImageView) root.findViewById(R.id.img);
		// If data is null or its type code is unknown, the branch below is skipped and only the
		// want button is wired, leaving the layout's default texts.
		EnumDonateType dType = EnumDonateType.getEnum(JsonUtil.getInt(data,
				"type"));

		if (data != null && dType != null) {
			image.setImageResource(dType.getLargeResId());
			// 投食名称
			TextView donateName = (TextView) root
					.findViewById(R.id.donate_name);
			donateName.setText(dType.getClazz());
			
			ImageView closeButton = (ImageView) root.findViewById(R.id.imageView_donate_close);
			if(closeButton != null) {
				// The close image gets a handler only when the data is shown.
				closeButton.setOnClickListener(this);
			}
			
			// 留言
			String content = JsonUtil.getString(data, "content");
			TextView textView_content = (TextView) root
					.findViewById(R.id.content);
			textView_content.setText(Html.fromHtml("<font color='"
					+ context.getString(R.string.grey) + "'>" + "留言："
					+ "</font>" + content));

			int count = JsonUtil.getInt(data, "count");

			// 显示 投食了
			TextView donateNum = (TextView) root.findViewById(R.id.donate_num);
			donateNum
					.setText(Html.fromHtml("x <font color='"
							+ context.getString(R.string.donate_color) + "'>"
							+ count + "</font>" + dType.getUnit()));
			// 我的投食额度
			TextView rechangeTxt = (TextView) root.findViewById(R.id.rechange);
			// e.g. count 4 at unit price 10 shows count, unit and name, then "=", then 40 in
			// donate_color and the currency text.
			rechangeTxt.setText(Html.fromHtml(count + dType.getUnit()
					+ dType.getClazz() + "=<font color='"
					+ context.getString(R.string.donate_color) + "'>"
					+ count * dType.getPrice() + "</font>"
					+ context.getString(R.string.money_danwei)));

			TextView createTime = null;
			TextView userName = null;
			userName = (TextView) root.findViewById(R.id.user_name);
			createTime = (TextView) root.findViewById(R.id.createTime);
			String uName = JsonUtil.getString(data, "userName");
			String time = JsonUtil.getString(data, "createTime");
			userName.setText("赠送人：" + uName);
			createTime.setText(time);
		}
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		// Without a listener every click, including the close image, is ignored.
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.close_btn) {
			listener.close();
		} else if (v.getId() == R.id.i_want_btn) {
			listener.goDonate();
		} else if(v.getId() == R.id.imageView_donate_close) {
			dismiss();
		}
	}

	public void setListener(IDonateDialogViewListener listener) {
		this.listener = listener;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public JSONObject getData() {
		return data;
	}

	public interface IDonateDialogViewListener {
		public void close();

		public void goDonate();
	}
}
