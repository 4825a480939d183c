/*
 * Backs a list of coupon JSON objects for an Android list view. Each row's name, threshold text
 * and amount come from the "price" and "minmum" fields, and one row is marked as selected. The
 * selection is a single index shared by the lookup methods and getView. Changing it through
 * setSelectedPosition triggers a redraw, so only the row at that index shows the selection image.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class ListAdapterCoupon extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<JSONObject> list;

    /**
     * Index into list of the chosen coupon. Starting at 0 means the first coupon counts as
     * selected until a caller changes it.
     */
    private int selectedPosition = 0;


    public ListAdapterCoupon(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the coupon at the current selection index through getItem, so the result only makes
     * sense while selectedPosition lies inside the list.
     */
    public JSONObject getSelectedCoupon() {
        return (JSONObject)getItem(selectedPosition);
    }

    /**
     * Stores the index without a range check and asks the list to redraw, which moves the
     * selection image to the new row.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Linear search on the "id" field. The first match wins when ids repeat, and when nothing
     * matches the selection stays as it was.
     */
    public void setSelectedPositionByCouponId(int couponId) {
        if(list != null && list.size() > 0) {
            for(int i = 0; i < list.size(); i++) {
                int id = JsonUtil.getInt(list.get(i), "id");
                if(id == couponId) {
                    setSelectedPosition(i);
                    return;
                }
            }
        }

    }
    /**
     * Same search without changing state. Returns 0 when the list is null, empty or has no match,
     * which a caller cannot tell apart from a real match at index 0.
     */
    public int getSelectedPositionByCouponId(int couponId) {
        if(list != null && list.size() > 0) {
            for(int i = 0; i < list.size(); i++) {
                int id = JsonUtil.getInt(list.get(i), "id");
                if(id == couponId) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the item id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the child views only for a new row; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_bale_coupon, parent, false);
            holder.imageSelected = (ImageView) convertView.findViewById(R.id.imageView_coupon_selected);
            holder.textName = (TextView) convertView.findViewById(R.id.textView_coupon_name);
            holder.textDesc = (TextView) convertView.findViewById(R.id.textView_coupon_desc);
            holder.textMoney = (TextView) convertView.findViewById(R.id.textView_coupon_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject object = (JSONObject) getItem(position);
        if(object != null) {
            String price = JsonUtil.getString(object, "price");
            String minmum = JsonUtil.getString(object, "minmum");
            holder.textName.setText("组合套餐" + price + "元优惠券");
            holder.textDesc.setText("满" + minmum + "元立减" + price + "元");
            holder.textMoney.setText(price);
            // INVISIBLE rather than GONE keeps the image's space, so selected and unselected rows
            // keep the same layout.
            if(position == selectedPosition) {
                holder.imageSelected.setVisibility(View.VISIBLE);
            } else {
                holder.imageSelected.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imageSelected;
        TextView textName;
        TextView textDesc;
        TextView textMoney;
    }

}
