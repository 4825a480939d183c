/*
 * Shows the sort types as tappable labels in a RecyclerView and tracks which ones the user has
 * selected. The constructor copies the initial selection into its own list. Each tap adds or
 * removes that row's type and redraws every row, and getSelectedSortTypes hands that live list to
 * the caller.
 */
package com.solviro.reader.activity.setting.user;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumBookSortType;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读基因
 */
public class UserPreferenceAdapter extends RecyclerView.Adapter {
    /**
     * Membership here decides a label's colour and background; the list starts empty when the
     * constructor gets null.
     */
    List<EnumBookSortType> selectedSortTypes = new ArrayList<>();
    private Context context;
    private List<EnumBookSortType> sortTypes;
    public UserPreferenceAdapter(Context context, List<EnumBookSortType> sortTypes, List<EnumBookSortType> selectedSortTypes) {
        this.context = context;
        this.sortTypes  = sortTypes;
        if (selectedSortTypes!=null)
            this.selectedSortTypes.addAll(selectedSortTypes);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_preference, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final SortViewHolder holder = (SortViewHolder)viewHolder;
        final EnumBookSortType sortType = sortTypes.get(i);
        holder.label.setText(sortType.getDesc());
        // Selected types get orange text with the selected shape and others dark text with the
        // normal shape; both branches set both values because row views are reused.
        if (selectedSortTypes!=null&&selectedSortTypes.contains(sortType)){
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.orange_main));
            holder.label.setBackgroundResource(R.drawable.shape_prefrence_p);
        }else{
            holder.label.setTextColor(ContextCompat.getColor(context,R.color.dark3));
            holder.label.setBackgroundResource(R.drawable.shape_prefrence_n);
        }

        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSortTypes.contains(sortType)) {
                    selectedSortTypes.remove(sortType);
                } else {
                    selectedSortTypes.add(sortType);
                }
                // Refreshes every row rather than just this one, which recolours the tapped label.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return sortTypes ==null?0: sortTypes.size();
    }

    /**
     * Returns the internal list itself, so later taps still change what a caller already holds.
     */
    public List<EnumBookSortType> getSelectedSortTypes(){
        return selectedSortTypes;
    }


    class SortViewHolder extends RecyclerView.ViewHolder {
        TextView label;


        public SortViewHolder(View itemView) {
            super(itemView);
            label = (TextView)itemView.findViewById(R.id.sort);


        }
    }
}
