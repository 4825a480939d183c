/*
 * Handles a tap on a chapter in the drawer's chapter list. It finds the chapter by volume and
 * position, marks it current in the adapter and closes the drawer. It then points the fragment's
 * reading state at that chapter and shows the loading view on the page the pager is showing.
 */
package com.solviro.reader.activity.read;

import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;

import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ReadPageView;

class ReadFragmentChapterChildClickListener implements ExpandableListView.OnChildClickListener {

    final ReadFragment fragment;

    ReadFragmentChapterChildClickListener(ReadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                int childPosition, long id) {
        // Each lookup is null-checked, so a tap before the chapter data exists, or on a missing
        // volume or chapter, changes nothing.
        if(this.fragment.epListAdapter != null){
            ChapterProto chapterProto = this.fragment.epListAdapter.getChapterProto();
            if(chapterProto != null){
                ChapterProto.Volume volume = chapterProto.getVolume(groupPosition);
                if(volume != null && volume.getChapter(childPosition) != null){
                    //设置
                    int chapterId = volume.getChapter(childPosition).getChapterId();
                    this.fragment.epListAdapter.setCurrChapterId(chapterId);
                    //重新刷新
                    this.fragment.epListAdapter.notifyDataSetChanged();
                    //关闭drawerlayout
                    this.fragment.drawerLayout.closeDrawer(Gravity.LEFT);
                    //刷新
                    this.fragment.currChapterId = chapterId;
                    // The neighbour chapter ids are reset to 0 and not kept from the chapter that
                    // was open before.
                    this.fragment.nextChapterId = 0;
                    this.fragment.preChapterId = 0;
                    this.fragment.isFirstLoad = true;
                    this.fragment.clickChapter = true;
                    this.fragment.isChapterSelectedByDrawer=true;
                    this.fragment.showLoading((ReadPageView) this.fragment.readView.getViewPager().getCurrentView(), true);
                }
            }
        }
        // Returns true in every case, so the click always counts as handled, even when no chapter
        // was found.
        return true;
    }
}
