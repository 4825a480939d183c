/*
 * Backs an expandable list in which each volume of a ChapterProto is a group row and each of its
 * chapters is a child row, so the user can pick chapters to download. The bought, downloaded and
 * selected flags live on the Chapter objects themselves, and the adapter writes to those shared
 * objects in place rather than keeping copies. The bulk setters mark chapters as bought or
 * downloaded and then redraw. Row clicks and selectAllChapter/unSelectAllChapter flip the selected
 * flags, redraw, and then call dealSelectedChapter, which totals the pending selection and reports
 * it to the optional listener. Callers read the final choice back through the getSelected…
 * methods, which skip chapters already downloaded.
 */
package com.solviro.reader.activity.chapterDownload;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.vo.ChapterProto;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListAdapterChapterDownload extends BaseExpandableListAdapter {

    /**
     * Source of every group and child; may be null, in which case the list shows no rows and every
     * query returns an empty or zero result.
     */
    private ChapterProto chapterProto;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives the count, cost and all-selected state after each selection change; left null by
     * the two-argument constructor, and dealSelectedChapter then reports to no one.
     */
    private OnChapterSelectionChangedListener onChapterSelectionChangedListener;
    private List<Integer> downloadedChapters = new ArrayList<>();

    /**
     * Builds an adapter with no selection listener, so selection changes are still applied to the
     * chapters but no one is told about them.
     */
    public ExpandableListAdapterChapterDownload(Context context, ChapterProto chapterProto) {
        this.chapterProto = chapterProto;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public ExpandableListAdapterChapterDownload(Context context, ChapterProto chapterProto,
            OnChapterSelectionChangedListener onChapterSelectionChangedListener) {
        this.chapterProto = chapterProto;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.onChapterSelectionChangedListener = onChapterSelectionChangedListener;
    }

    /**
     * Replaces the source but does not call notifyDataSetChanged, so the caller must trigger a
     * redraw itself (for example through one of the bulk setters) before the list reflects the new
     * data.
     */
    public void setChapterProto(ChapterProto chapterProto) {
        this.chapterProto = chapterProto;
    }

    /**
     * Marks every paid chapter as bought or not bought in one pass, leaving free chapters
     * unchanged; the redraw is skipped when there are no volumes.
     */
    public void setBale(boolean isBale) {
        if (chapterProto != null) {
            List<ChapterProto.Volume> volumeList = chapterProto.getVolumeList();
            if (volumeList != null && volumeList.size() > 0) {
                for (int i = 0; i < volumeList.size(); i++) {
                    List<ChapterProto.Chapter> chapterList = volumeList.get(i).getChapterList();
                    if (chapterList != null && chapterList.size() > 0) {
                        for (int j = 0; j < chapterList.size(); j++) {
                            ChapterProto.Chapter chapter = chapterList.get(j);
                            if (chapter != null && !chapter.isFree()) {
                                chapter.setBought(isBale);
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Makes each chapter's bought flag match membership of its id in boughtList: ids in the list
     * become bought and all others become not bought, free chapters included; a null list returns
     * without any change.
     */
    public void setBoughtChapter(List<Integer> boughtList) {
        if (chapterProto != null) {
            if (boughtList == null || boughtList.size() < 0) {
                return;
            }
            List<ChapterProto.Volume> volumeList = chapterProto.getVolumeList();
            if (volumeList != null && volumeList.size() > 0) {
                for (int i = 0; i < volumeList.size(); i++) {
                    List<ChapterProto.Chapter> chapterList = volumeList.get(i).getChapterList();
                    if (chapterList != null && chapterList.size() > 0) {
                        for (int j = 0; j < chapterList.size(); j++) {
                            ChapterProto.Chapter chapter = chapterList.get(j);
                            if (chapter != null) {
                                // contains() boxes the int id, so this is an Integer equality
                                // check against the list entries.
                                if (boughtList.contains(chapter.getChapterId())) {
                                    chapter.setBought(true);
                                } else {
                                    chapter.setBought(false);
                                }
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the first chapter whose id matches, marks it downloaded, redraws, and stops at once;
     * an id that matches no chapter changes nothing and causes no redraw.
     */
    public void addDownloadedChapter(int chapterId) {
        if (chapterProto != null) {
            List<ChapterProto.Volume> volumeList = chapterProto.getVolumeList();
            if (volumeList != null && volumeList.size() > 0) {
                for (int i = 0; i < volumeList.size(); i++) {
                    List<ChapterProto.Chapter> chapterList = volumeList.get(i).getChapterList();
                    if (chapterList != null && chapterList.size() > 0) {
                        for (int j = 0; j < chapterList.size(); j++) {
                            ChapterProto.Chapter chapter = chapterList.get(j);
                            if (chapter != null && chapter.getChapterId() == chapterId) {
                                chapter.setDownloaded(true);
                                notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * Adds downloaded marks for every chapter whose id is in the list but never clears existing
     * marks, unlike setDownloadedChapterAll, which replaces them.
     */
    public void addDownloadedChapterAll(List<Integer> downloadedChapterList) {
        if (downloadedChapterList == null) {
            return;
        }
        if (chapterProto != null) {
            List<ChapterProto.Volume> volumeList = chapterProto.getVolumeList();
            if (volumeList != null && volumeList.size() > 0) {
                for (int i = 0; i < volumeList.size(); i++) {
                    List<ChapterProto.Chapter> chapterList = volumeList.get(i).getChapterList();
                    if (chapterList != null && chapterList.size() > 0) {
                        for (int j = 0; j < chapterList.size(); j++) {
                            ChapterProto.Chapter chapter = chapterList.get(j);
                            if (downloadedChapterList.contains(chapter.getChapterId())) {
                                chapter.setDownloaded(true);
                            }
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Replaces all downloaded marks: a chapter is downloaded only if its id is in the list, so a
     * null or empty list clears every mark.
     */
    public void setDownloadedChapterAll(List<Integer> downloadedChapterList) {
        if (chapterProto != null) {
            List<ChapterProto.Volume> volumeList = chapterProto.getVolumeList();
            if (volumeList != null && volumeList.size() > 0) {
                for (int i = 0; i < volumeList.size(); i++) {
                    List<ChapterProto.Chapter> chapterList = volumeList.get(i).getChapterList();
                    if (chapterList != null && chapterList.size() > 0) {
                        for (int j = 0; j < chapterList.size(); j++) {
                            ChapterProto.Chapter chapter = chapterList.get(j);
                            int chapterId = chapter.getChapterId();
                            if (downloadedChapterList != null && downloadedChapterList.contains(chapterId)) {
                                chapter.setDownloaded(true);
                                notifyDataSetChanged();
                            } else {
                                chapter.setDownloaded(false);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * One group per volume in the proto.
     */
    @Override
    public int getGroupCount() {
        if (chapterProto != null) {
            return chapterProto.getVolumeCount();
        }
        return 0;
    }

    /**
     * Child count comes from the volume's own chapter count; a position with no volume yields
     * zero.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (chapterProto != null && chapterProto.getVolume(groupPosition) != null) {
            return chapterProto.getVolume(groupPosition).getChapterCount();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (chapterProto != null) {
            return chapterProto.getVolume(groupPosition);
        }
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (chapterProto != null && chapterProto.getVolume(groupPosition) != null) {
            return chapterProto.getVolume(groupPosition).getChapter(childPosition);
        }
        return null;
    }

    /**
     * The volume id doubles as the group's stable id, and hasStableIds relies on these ids.
     */
    @Override
    public long getGroupId(int groupPosition) {
        if (chapterProto != null && chapterProto.getVolume(groupPosition) != null) {
            return chapterProto.getVolume(groupPosition).getVolumeId();
        }
        return 0;
    }

    /**
     * A chapter's id is its row id; zero is returned when the volume or the chapter cannot be
     * found.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (chapterProto != null && chapterProto.getVolume(groupPosition) != null) {
            ChapterProto.Chapter chapter = chapterProto.getVolume(groupPosition).getChapter(childPosition);
            if (chapter != null) {
                return chapter.getChapterId();
            }
        }
        return 0;
    }

    /**
     * Declares that ids from getGroupId/getChildId stay tied to the same volume or chapter across
     * data changes.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Reuses a recycled row through its tagged ViewHolderGroup where possible, then redraws the
     * expand arrow, the title and the volume checkbox from the current chapter flags.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup;
        final ChapterProto.Volume volume = (ChapterProto.Volume) getGroup(groupPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_chapter_download_group, parent, false);
            viewHolderGroup = new ViewHolderGroup();
            viewHolderGroup.indicatorImage = (ImageView) convertView.findViewById(R.id.imageView_group_indicator);
            viewHolderGroup.selectorImage = (ImageView) convertView.findViewById(R.id.imageView_group_selector);
            viewHolderGroup.nameText = (TextView) convertView.findViewById(R.id.textView_group_name);
            viewHolderGroup.selectorLayout = convertView.findViewById(R.id.layout_group_selector);
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded) {
            viewHolderGroup.indicatorImage.setImageResource(R.drawable.chapter_list_indicator_up);
        } else {
            viewHolderGroup.indicatorImage.setImageResource(R.drawable.chapter_list_indicator_down);
        }
        if (volume != null) {
            viewHolderGroup.nameText.setText(volume.getTitle());
            // The volume counts as selected only if no non-null chapter in it is unselected; a
            // volume with no chapters therefore shows as selected. For example, chapters with
            // selected flags true, false and true set unSelected on the second one and stop the
            // loop.
            boolean unSelected = false;
            if (volume.getChapterList() != null && volume.getChapterList().size() > 0) {
                for (int i = 0; i < volume.getChapterList().size(); i++) {
                    ChapterProto.Chapter chapter = volume.getChapter(i);
                    if (chapter != null) {
                        if (!chapter.isSelected()) {
                            unSelected = true;
                            break;
                        }
                    }
                }
            }
            if (unSelected) {
                viewHolderGroup.selectorImage.setImageResource(R.drawable.icon_chapter_unselected);
                // Stores the derived state on the volume, because the click handler below reads
                // volume.isSelected() to decide which way to toggle.
                volume.setSelected(false);
            } else {
                viewHolderGroup.selectorImage.setImageResource(R.drawable.icon_chapter_selected);
                volume.setSelected(true);
            }
            // A new listener is set on each bind, so a recycled row's selector always acts on the
            // volume bound most recently.
            viewHolderGroup.selectorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (volume.getChapterList() != null && volume.getChapterList().size() > 0) {
                        for (int i = 0; i < volume.getChapterList().size(); i++) {
                            ChapterProto.Chapter chapter = volume.getChapter(i);
                            if (chapter != null) {
                                // Sets every chapter to the opposite of the volume's last drawn
                                // state, so tapping a fully selected volume clears all of its
                                // chapters and tapping a partly selected one selects all of them.
                                // Downloaded chapters are flipped as well, but dealSelectedChapter
                                // and the id getters ignore them.
                                chapter.setSelected(!volume.isSelected());
                            }
                        }
                    }
                    // Redraws first so the group and child checkboxes are rebuilt from the new
                    // flags, then reports the new totals.
                    notifyDataSetChanged();
                    dealSelectedChapter();
                }
            });
        }
        return convertView;
    }

    /**
     * Reuses a recycled row through its tagged ViewHolderChild, then shows the chapter name, a
     * price label and either a checkbox or a downloaded marker.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild;
        final ChapterProto.Chapter chapter = (ChapterProto.Chapter) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_chapter_download_child, parent, false);
            viewHolderChild = new ViewHolderChild();
            viewHolderChild.nameText = (TextView) convertView.findViewById(R.id.textView_child_name);
            viewHolderChild.selectorImage = (ImageView) convertView.findViewById(R.id.imageView_child_selector);
            viewHolderChild.moneyText = (TextView) convertView.findViewById(R.id.textView_child_money);
            viewHolderChild.downloadedText = (TextView) convertView.findViewById(R.id.textView_child_downloaded);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }
        if (chapter != null) {
            viewHolderChild.nameText.setText(chapter.getName());
            String tmp = "";
            // Price label priority: free chapters show the free label in grey; paid chapters that
            // are bought show the bought label in grey; only unbought paid chapters show their
            // price with the currency suffix in the theme colour. For example, a paid chapter with
            // price 12 that is not bought shows 12 followed by the suffix.
            if (chapter.isFree()) {
                tmp = "免费";
                viewHolderChild.moneyText.setTextColor(ContextCompat.getColor(context, R.color.grey_dark6));
            } else {
                if (chapter.isBought()) {
                    tmp = "已购买";
                    viewHolderChild.moneyText.setTextColor(ContextCompat.getColor(context, R.color.grey_dark6));
                } else {
                    tmp = chapter.getPrice() + "岩币";
                    viewHolderChild.moneyText.setTextColor(ContextCompat.getColor(context, R.color.theme_color_base));
                }
            }
            viewHolderChild.moneyText.setText(tmp);
            // A downloaded chapter hides its checkbox and cannot be toggled; any other chapter
            // shows a checkbox that reflects its selected flag.
            if (chapter.isDownloaded()) {
                viewHolderChild.selectorImage.setVisibility(View.GONE);
                viewHolderChild.downloadedText.setVisibility(View.VISIBLE);
            } else {
                viewHolderChild.selectorImage.setVisibility(View.VISIBLE);
                viewHolderChild.downloadedText.setVisibility(View.GONE);
                if (chapter.isSelected()) {
                    viewHolderChild.selectorImage.setImageResource(R.drawable.icon_chapter_selected);
                } else {
                    viewHolderChild.selectorImage.setImageResource(R.drawable.icon_chapter_unselected);
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a downloaded chapter does nothing; any other tap flips its
                    // selection, redraws so the parent volume's checkbox is recomputed, and
                    // reports the new totals.
                    if (!chapter.isDownloaded()) {
                        chapter.setSelected(!chapter.isSelected());
                        notifyDataSetChanged();
                        dealSelectedChapter();
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Walks every chapter once and reports three values to the listener: num is the number of
     * selected chapters not yet downloaded, moneyCount is the sum of the prices of those that are
     * neither free nor bought, and allSelected stays true unless some chapter that is not
     * downloaded is unselected. For example, selected free A, selected unbought paid B priced 5,
     * and downloaded C give num 2, moneyCount 5 and allSelected true.
     */
    public void dealSelectedChapter() {
        int num = 0;
        int moneyCount = 0;
        boolean allSelected = true;
        if (chapterProto != null) {
            for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
                ChapterProto.Volume volume = chapterProto.getVolume(i);
                if (volume != null) {
                    for (int j = 0; j < volume.getChapterCount(); j++) {
                        ChapterProto.Chapter chapter = volume.getChapter(j);
                        if (chapter != null) {
                            if (chapter.isSelected() && !chapter.isDownloaded()) {
                                num++;
                                if (!chapter.isFree()) {
                                    if (!chapter.isBought()) {
                                        moneyCount += chapter.getPrice();
                                    }
                                }
                            } else if (!chapter.isDownloaded()) {
                                allSelected = false;
                            }
                        }
                    }
                }
            }
        }
        if (onChapterSelectionChangedListener != null) {
            onChapterSelectionChangedListener.onChapterSelectionChanged(num, moneyCount, allSelected);
        }
    }

    /**
     * Changes only chapters not yet downloaded; it neither redraws nor notifies, so the public
     * wrappers below must do both.
     */
    private void setAllChapterSelection(boolean isSeletion) {
        if (chapterProto != null) {
            for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
                ChapterProto.Volume volume = chapterProto.getVolume(i);
                if (volume != null) {
                    for (int j = 0; j < volume.getChapterCount(); j++) {
                        ChapterProto.Chapter chapter = volume.getChapter(j);
                        if (chapter != null) {
                            if (!chapter.isDownloaded()) {
                                chapter.setSelected(isSeletion);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects every chapter not yet downloaded, then redraws and reports, in the same order as the
     * row click handlers.
     */
    public void selectAllChapter() {
        setAllChapterSelection(true);
        notifyDataSetChanged();
        dealSelectedChapter();
    }

    /**
     * Clears selection on every chapter not yet downloaded, then redraws and reports the zero
     * totals.
     */
    public void unSelectAllChapter() {
        setAllChapterSelection(false);
        notifyDataSetChanged();
        dealSelectedChapter();
    }

    /**
     * Uses the same rule as allSelected in dealSelectedChapter, returning false at the first
     * chapter that is neither selected nor downloaded; true when there is no proto or no chapter.
     */
    public boolean isAllChapterSelected() {
        if (chapterProto != null) {
            for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
                ChapterProto.Volume volume = chapterProto.getVolume(i);
                if (volume != null) {
                    for (int j = 0; j < volume.getChapterCount(); j++) {
                        ChapterProto.Chapter chapter = volume.getChapter(j);
                        if (chapter != null) {
                            if (!chapter.isSelected() && !chapter.isDownloaded()) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns, in volume and chapter order, the ids of selected chapters not yet downloaded; the
     * list is empty when nothing qualifies.
     */
    public ArrayList<Integer> getSelectedChapterIds() {
        ArrayList<Integer> list = new ArrayList<>();
        if (chapterProto != null) {
            for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
                ChapterProto.Volume volume = chapterProto.getVolume(i);
                if (volume != null) {
                    for (int j = 0; j < volume.getChapterCount(); j++) {
                        ChapterProto.Chapter chapter = volume.getChapter(j);
                        if (chapter != null) {
                            if (chapter.isSelected() && !chapter.isDownloaded()) {
                                int chapterId = chapter.getChapterId();
                                list.add(chapterId);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Considers only selected chapters that are neither downloaded nor free, and returns at most
     * one id; bought chapters are not excluded by this test.
     */
    public ArrayList<Integer> getSelectedPayChapterIds() {
        ArrayList<Integer> list = new ArrayList<>();
        if (chapterProto != null) {
            for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
                ChapterProto.Volume volume = chapterProto.getVolume(i);
                if (volume != null) {
                    for (int j = 0; j < volume.getChapterCount(); j++) {
                        ChapterProto.Chapter chapter = volume.getChapter(j);
                        if (chapter != null) {
                            if (chapter.isSelected() && !chapter.isDownloaded() && !chapter.isFree()) {
                                int chapterId = chapter.getChapterId();
                                list.add(chapterId);
                                // stops at the first selected paid chapter
                                return list;
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds the same ids as getSelectedChapterIds, each followed by a comma, so chapters 3 and 7
     * give "3,7," and an empty selection gives an empty builder.
     */
    public StringBuilder getSelectedChapterIdsStr() {
        ArrayList<Integer> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder("");
        if (chapterProto != null) {
            for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
                ChapterProto.Volume volume = chapterProto.getVolume(i);
                if (volume != null) {
                    for (int j = 0; j < volume.getChapterCount(); j++) {
                        ChapterProto.Chapter chapter = volume.getChapter(j);
                        if (chapter != null) {
                            if (chapter.isSelected() && !chapter.isDownloaded()) {
                                int chapterId = chapter.getChapterId();
                                sb.append(chapterId);
                                sb.append(",");
                            }
                        }
                    }
                }
            }
        }
        return sb;
    }


    /**
     * Callback that dealSelectedChapter fires after each selection change made through this
     * adapter.
     */
    public interface OnChapterSelectionChangedListener {
        public void onChapterSelectionChanged(int chapterCount, int moneyCount, boolean isAllSelected);
    }

    /**
     * Caches a group row's child views in the row's tag so a recycled row skips findViewById.
     */
    static class ViewHolderGroup {
        ImageView indicatorImage;
        ImageView selectorImage;
        TextView nameText;
        /**
         * Clickable area that holds the volume checkbox; the volume toggle listener is attached
         * here rather than to the whole row, which leaves taps on the rest of the row to the list.
         */
        View selectorLayout;

    }

    /**
     * Caches a child row's views; selectorImage and downloadedText are shown in turn depending on
     * whether the chapter is downloaded.
     */
    static class ViewHolderChild {
        TextView nameText;
        ImageView selectorImage;
        TextView moneyText;
        TextView downloadedText;

    }

}
