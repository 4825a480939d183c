/*
 * Backs a list of monthly plans held as JSON objects, turning each plan's desc, money, discount,
 * intVal and flag fields into a row with name, price line, buy label and recommend badge. Rows are
 * recycled through a tag-held ViewHolder, and a tap on a row's buy label hands that plan's object
 * to the listener set through setOnMonthlyChickListener.
 */
package com.solviro.reader.activity.home.monthly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class ListAdapterMonthly extends BaseAdapter {

    private List<JSONObject> list;
    private Context context;

    public ListAdapterMonthly(Context context, List<JSONObject> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    /**
     * Read at click time, so a listener set after rows were bound still gets their clicks; while
     * it is null, buy taps do nothing.
     */
    OnMonthlyChickListener onMonthlyChickListener;

    public void setOnMonthlyChickListener(OnMonthlyChickListener onMonthlyChickListener) {
        this.onMonthlyChickListener = onMonthlyChickListener;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder h = null;
        // A new row is inflated and its four text views looked up once, then cached in the tag so
        // recycled rows skip the lookups.
        if (view == null) {
            h = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_monthly, viewGroup, false);
            h.nameView = view.findViewById(R.id.textView_monthly_name);
            h.descView = view.findViewById(R.id.textView_monthly_desc);
            h.buyView = view.findViewById(R.id.textView_monthly_buy);
            h.recommendView = view.findViewById(R.id.textView_monthly_recommend);
            view.setTag(h);
        } else {
            h = (ViewHolder) view.getTag();
        }
        final JSONObject ob = list.get(i);
        int discount = JsonUtil.getInt(ob, "discount");
        int money = JsonUtil.getInt(ob, "money");
        int intVal = JsonUtil.getInt(ob, "intVal");
        String desc = money + "岩币 / 月";
        // With a discount the line shows the saving and a monthly rate of money divided by intVal
        // in integer arithmetic: money 60, intVal 3 and discount 15 give a saving of 15 and a rate
        // of 20 per month.
        if (discount > 0) {
            desc = "省" + discount + "岩币，" + (money/intVal) + "岩币 / 月";
        }
        h.nameView.setText(JsonUtil.getString(ob, "desc"));
        h.descView.setText(desc);
        h.buyView.setText(money + "岩币");
        h.recommendView.setVisibility(!JsonUtil.getBoolean(ob, "flag") ? View.GONE : View.VISIBLE);
        // A fresh listener is attached on every bind, so a recycled row always reports the plan it
        // currently shows.
        h. buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMonthlyChickListener != null) {
                    onMonthlyChickListener.onMonthlyClick(ob);
                }
            }
        });
        return view;
    }

    public interface OnMonthlyChickListener {
        void onMonthlyClick(JSONObject jsonObject);
    }

    static class ViewHolder {
        TextView nameView, descView, buyView, recommendView;
    }
}
