/*
 * Reverses the drawer's chapter list and switches the order button's icon and label to match the
 * new order.
 */
package com.solviro.reader.activity.read;

import android.view.View;

import com.solviro.reader.R;

class ReadFragmentChapterReverseClickListener implements View.OnClickListener {
    final ReadFragment fragment;

    ReadFragmentChapterReverseClickListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.reverseChapterList(fragment.epListAdapter.getChapterProto());
        fragment.epListAdapter.notifyDataSetChanged();
        // This runs while isChapterReversed still holds the old value, because the flag is only
        // flipped on the next line.
        fragment.dealChapterListPosition(false);
        fragment.isChapterReversed = !fragment.isChapterReversed;
        if(fragment.isChapterReversed){
            fragment.button_reverse.setImageResource(R.drawable.chapter_list_desc2);
            fragment.tvReverse.setText("倒序");
        }else{
            fragment.button_reverse.setImageResource(R.drawable.chapter_list_desc);
            fragment.tvReverse.setText("正序");
        }
    }
}
