/*
 * Lets the user pick one of six donation types, enter a count and a message, and pass them to an
 * IDonateDialogListener. onStart inflates and sets the whole layout, so setType and setMoney must
 * come before the dialog starts. init resolves the current type, falling back to the code in the
 * first icon's tag, and collects each icon's tag into typeList so a type maps back to an icon
 * index. Tapping an icon updates type, dType and the name, description, unit-price and total
 * texts. Editing the count or tapping a preset button recomputes the total through
 * showRechangeTxt, and the confirm button validates count and message before calling doDonate.
 */
package com.solviro.reader.activity.donate;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 投食调用这个dialog进行投食
 * 
 */
public class DonateDialog extends Dialog implements TextWatcher, View.OnClickListener {

	/**
	 * Index into iconList of the icon whose tag supplies the fallback type.
	 */
	public static final int TYPE_FIRST = 0;
	private IDonateDialogListener listener;
	private int money;
	/**
	 * Current type code, returned by getType and passed to doDonate.
	 */
	int type;
	TextView donateName;
	TextView textView_rechange;
	EditText editText;
	EditText contentText;
	private TextView rechangeTxt;
	EnumDonateType dType;
	private int firstType;
	/**
	 * Parallel lists: index i holds the i-th icon, its selection marker and the type code from its
	 * tag.
	 */
	private List<ImageView> iconList = new ArrayList<ImageView>();
	private List<ImageView> selectList = new ArrayList<ImageView>();
	private List<Integer> typeList = new ArrayList<Integer>();

	class DonateItem {
		public ImageView imageView;
		public ImageView imageView_select;

		private DonateItem() {
		}
	}

	public DonateDialog(Context context) {
		super(context);
	}

	public DonateDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The layout is built on every onStart, so each call refills the icon, select and type
		// lists.
		init(getContext());
	}

	/**
	 * Returns early, setting no content view, when the context or root is null or neither the
	 * current nor the fallback type resolves.
	 */
	private void init(Context context) {
		if (context == null) {
			return;
		}
		View root = LayoutInflater.from(context).inflate(R.layout.dialog_donate,
				null);
		if (root == null) {
			return;
		}
		// 初始化按钮
		iconList.clear();
		selectList.clear();
		typeList.clear();
		iconList.add((ImageView) root.findViewById(R.id.imageView_donate_1));
		iconList.add((ImageView) root.findViewById(R.id.imageView_donate_2));
		iconList.add((ImageView) root.findViewById(R.id.imageView_donate_3));
		iconList.add((ImageView) root.findViewById(R.id.imageView_donate_4));
		iconList.add((ImageView) root.findViewById(R.id.imageView_donate_5));
		iconList.add((ImageView) root.findViewById(R.id.imageView_donate_6));
		selectList.add((ImageView) root.findViewById(R.id.imageView_select_1));
		selectList.add((ImageView) root.findViewById(R.id.imageView_select_2));
		selectList.add((ImageView) root.findViewById(R.id.imageView_select_3));
		selectList.add((ImageView) root.findViewById(R.id.imageView_select_4));
		selectList.add((ImageView) root.findViewById(R.id.imageView_select_5));
		selectList.add((ImageView) root.findViewById(R.id.imageView_select_6));
		
		// Each icon needs a tag whose trimmed text parses to its type code.
		firstType = StringUtil.str2Int(iconList.get(TYPE_FIRST).getTag()
				.toString().trim());
		// 根据Type获取对应的类型
		dType = EnumDonateType.getEnum(type);
		// If type has no enum value (for example, setType never called and 0 not a code), type is
		// replaced by the first icon's code.
		if (dType == null) {
			dType = EnumDonateType.getEnum(firstType);
			type = firstType;
			if (dType == null) {
				return;
			}
		}

		// 中间图片
		ImageView imageView_1 = (ImageView) root.findViewById(R.id.img);
		if (imageView_1 != null) {
			imageView_1.setImageResource(dType.getLargeResId());
		}

		for (int index = 0; index < iconList.size(); index++) {
			// typeList gets an entry only for non-null icons, so its indices match iconList only
			// while all six icons exist.
			if (iconList.get(index) != null) {
				int iconIndex = StringUtil.str2Int(iconList.get(index).getTag()
						.toString().trim());
				typeList.add(iconIndex);
				final int setId = index;
				iconList.get(index).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						setSelection(setId);
						// The type is re-read from the clicked icon's tag, which is cast to
						// String.
						String typeStr = (String) v.getTag();
						type = StringUtil.str2Int(typeStr);
						// 根据Type获取对应的类型
						dType = EnumDonateType.getEnum(type);
						if(dType != null) {
							donateName.setText(dType.getClazz());
							contentText.setText(dType.getDesc());
							textView_rechange.setText("("+dType.getPrice()+getContext().getString(R.string.money_danwei)+"/"+dType.getUnit()+")");
							String countText = editText.getText().toString().trim();
							// Recomputes the total for the current count at the new unit price.
							showRechangeTxt(countText);
						}
					}
				});
			}

		}
		// Highlights the current type's icon; an unmatched type selects index 0.
		setSelection(getSelectionFromType(type));
		// These views are assigned after the icon listeners are created; the listeners read them
		// only on click, after init has finished.
		donateName = (TextView) root.findViewById(R.id.donate_name);
		donateName.setText(dType.getClazz());
		root.findViewById(R.id.btn1).setOnClickListener(this);
		root.findViewById(R.id.btn2).setOnClickListener(this);
		root.findViewById(R.id.btn3).setOnClickListener(this);
		root.findViewById(R.id.do_donate).setOnClickListener(this);
		root.findViewById(R.id.imageView_donate_close).setOnClickListener(this);
		editText = (EditText) root.findViewById(R.id.edit_text);
		editText.addTextChangedListener(this);
		contentText = (EditText) root.findViewById(R.id.content);
		contentText.setText(dType.getDesc());
		textView_rechange = (TextView) root.findViewById(R.id.rechange);
		textView_rechange.setText("("+dType.getPrice()+getContext().getString(R.string.money_danwei)+"/"+dType.getUnit()+")");
		rechangeTxt = (TextView) root.findViewById(R.id.rechange_txt);
		// null shows the total for a count of 1 until the user types.
		showRechangeTxt(null);
		TextView textView = (TextView) root.findViewById(R.id.my_money);
		textView.setText(Html.fromHtml("我的余额：<font color='"
				+ getContext().getString(R.string.donate_money_color) + "'>"
				+ money + "</font> "
				+ getContext().getString(R.string.money_danwei)));
		setContentView(root);
	}

	/**
	 * Linear search from type code to icon index, e.g. typeList [3,5,7] with nType 5 gives 1; no
	 * match gives 0.
	 */
	private int getSelectionFromType(int nType) {
		for (int index = 0; index < typeList.size(); index++) {
			if (typeList.get(index) == nType) {
				return index;
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.do_donate:
			int count = StringUtil.str2Int0(editText.getText().toString());
			// Counts that parse to zero or less are rejected with a toast.
			if (count <= 0) {
				makeText("请输入正确的数量");
				return;
			}
			String desc = contentText.getText().toString();
			if (StringUtil.strIsNull(desc)) {
				makeText("请输入内容");
				return;
			}
			// Without a listener, a valid confirm does nothing.
			if (listener != null) {
				listener.doDonate(type, count, desc);
			}
			break;
		case R.id.btn1:
		case R.id.btn2:
		case R.id.btn3:
			// Preset buttons carry their count as label text; copying it into editText fires
			// afterTextChanged, which refreshes the total.
			TextView txt = (TextView) v;
			int count_t = StringUtil.str2Int0(txt.getText().toString());
			editText.setText(String.valueOf(count_t));
			break;
		case R.id.imageView_donate_close:
			dismiss();
		default:
			break;
		}
	}

	/**
	 * Dims every icon to half alpha and hides every marker, then fully shows the chosen one;
	 * nIndex must be valid for both lists.
	 */
	final void setSelection(int nIndex) {
		for (int index = 0; index < iconList.size(); index++) {
			iconList.get(index).setAlpha(0.5f);
		}
		for (int index = 0; index < selectList.size(); index++) {
			selectList.get(index).setVisibility(View.INVISIBLE);
		}
		iconList.get(nIndex).setAlpha(1.0f);
		selectList.get(nIndex).setVisibility(View.VISIBLE);
	}

	private void makeText(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public void setListener(IDonateDialogListener listener) {
		this.listener = listener;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return this.type;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	// 余额
	public void setMoney(int money) {
		this.money = money;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit, including those from the preset buttons, recalculates the total.
		String txt = s.toString();
		showRechangeTxt(txt);
	}

	// 刷新
	final void showRechangeTxt(String txt) {
		int count;
		// Empty input counts as 1. e.g. count 3 at unit price 5 shows count, unit and name, then
		// "=", then 15 in donate_color and the currency text.
		if (StringUtil.strIsNull(txt)) {
			count = StringUtil.str2Int0("1");
		} else {
			count = StringUtil.str2Int0(txt);
		}
		// Before init assigns these, the call only parses the count.
		if (rechangeTxt != null && dType != null) {
			rechangeTxt.setText(Html.fromHtml(count + dType.getUnit()
					+ dType.getClazz() + "=<font color='"
					+ getContext().getString(R.string.donate_color) + "'>"
					+ count * dType.getPrice()
					+ "</font>"
					+ getContext().getString(R.string.money_danwei)));
		}
	}

	public int getFirstType() {
		return TYPE_FIRST;
	}

	/**
	 * doDonate receives the chosen type code, a positive count and a non-empty message.
	 */
	public interface IDonateDialogListener {
		public void doDonate(int type, int count, String desc);

		public void goPay();
	}
}
