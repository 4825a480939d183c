/*
 * Models one laid-out row of a reader page: its Word list, measured height and baseline, indent, y
 * position, type, and optional images, clickable views or a paragraph-end view. addWord raises
 * height and baseline to the tallest word's font metrics and sums text length. Page.addLine then
 * uses baseHeight and height to place the line and advance the page. init clears the words and
 * layout metrics so the object can be reused with a new width. reset clears only type, id,
 * gravity, line size, margin and images, leaving words, height and y in place.
 */
package com.solviro.reader.page;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Line {

    /**
     * PageWorker sets these types, and PageWorker and Page compare them by name. init, reset and
     * PageWorker's spacer line still set 0 as a literal, the value of TYPE_WORD.
     */
    public static final int TYPE_WORD = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_AUTHOR_WORD = 3;
    public static final int TYPE_CUSTOM_WORD = 4;
    public static final int TYPE_IMAGE_LIST = 5;
    public static final int TYPE_VIEW_LIST = 6;
    /**
     * Words in display order; getLineString and getLineWidthWithoutTail treat the first word
     * specially, and Page groups lines into paragraphs by that first word's content.
     */
    private List<Word> wlist = new ArrayList();
    private boolean end;
    private int indent;
    private int maxWidth;
    /**
     * Baseline position on the page, set by Page.addLine to the page's running height plus
     * baseHeight.
     */
    private int y;
    /**
     * Largest descent-minus-ascent among added words, unless overwritten through setHeight.
     */
    private int height;
    /**
     * Largest negated ascent among added words, i.e. the distance from the line top to its
     * baseline.
     */
    private int baseHeight;
    /**
     * Sum of the added words' text lengths; Page adds it into the page total.
     */
    private int textLength;
    private int type;
    private int gravity;
    private boolean hasBottomLine;
    private int color;
    private int lineHeight;
    private int lineWidth;
    private int id;
    //当前行含有的图片
    private List<Image> imageList;
    //当前行含有的可以点击取消的view，目前用于段末想法按钮
    private List<View> viewList;
    //图片左右边距
    private int bitmapMargin;
    //正文段落末尾的想法按钮的view
    private View endView;
    //段落想法录入的选中高亮
    private boolean select;


    public boolean selectorStart;
    public boolean selectorEnd;

    public boolean isSelectorStart() {
        return selectorStart;
    }

    public void setSelectorStart(boolean selectorStart) {
        this.selectorStart = selectorStart;
    }

    public boolean isSelectorEnd() {
        return selectorEnd;
    }

    public void setSelectorEnd(boolean selectorEnd) {
        this.selectorEnd = selectorEnd;
    }


    public String toString() {
        return "Line{wlist=" + this.wlist + ", end=" + this.end + ", lineHeight=" + this.lineHeight + ", lineWidth=" + this.lineWidth + ", height=" + this.height + ", textLength=" + this.textLength + '}';
    }

    /**
     * lineHeight, lineWidth, viewList, endView, select, color, hasBottomLine and the selector
     * flags are not cleared here, so they carry over unless set again.
     */
    public void init(int maxWidth) {
        this.wlist.clear();
        this.textLength = 0;
        this.indent = 0;
        this.y = 0;
        this.baseHeight = 0;
        this.height = 0;
        this.maxWidth = maxWidth;
        this.end = false;
        this.type = 0;
        this.id = 0;
        this.gravity = 0;
        this.bitmapMargin = 0;
        this.imageList = null;
    }

    /**
     * Words, height, baseHeight, y, indent and end are left as they are.
     */
    public void reset() {
        this.type = 0;
        this.id = 0;
        this.gravity = 0;
        this.lineHeight = 0;
        this.lineWidth = 0;
        this.bitmapMargin = 0;
        this.imageList = null;
    }

    public int getHeight() {
        return this.height;
    }

    public int getBaseHeight() {
        return this.baseHeight;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public List<Word> getWlist() {
        return this.wlist;
    }

    /**
     * Returns only the first word's real content, or null for an empty line. Page.getPageString
     * concatenates these, so a null shows up there as the text "null".
     */
    public String getLineString() {
        return this.wlist == null ? null : (this.wlist.size() == 0 ? null : ((Word)this.wlist.get(0)).getRealContent());
    }

    public int getTextLength() {
        return this.textLength;
    }

    public int getIndent() {
        return this.indent;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean isEnd() {
        return this.end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void addWord(Word tempWord) {
        // Paint ascent is negative, so descent minus ascent is the full text height, with each
        // part truncated to int first. Example: ascent -30.6 and descent 8.2 give height 8 - (-30)
        // = 38 and baseHeight 30.
        int height = (int)tempWord.getPaint().descent() - (int)tempWord.getPaint().ascent();
        int baseHeight = -(int)tempWord.getPaint().ascent();
        if (this.height < height) {
            this.height = height;
        }

        if (this.baseHeight < baseHeight) {
            this.baseHeight = baseHeight;
        }

        this.wlist.add(tempWord);
        this.textLength += tempWord.getTextLength();
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Sums the word widths, subtracts the first word's left space, then adds the indent. Example:
     * widths 40 and 60, first-word left space 5, indent 20 gives 115. An empty line returns just
     * the indent.
     */
    public int getLineWidthWithoutTail() {
        int width = 0;

        for(int i = 0; i < this.getWlist().size(); ++i) {
            Word w = (Word)this.getWlist().get(i);
            width += w.getWordWidth();
            if (i == 0) {
                width -= w.getLeftSpace();
            }
        }

        width += this.indent;
        return width;
    }

    public boolean isEmpty() {
        return this.wlist.size() == 0;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return this.gravity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public boolean hasBottomLine() {
        return this.hasBottomLine;
    }

    public void setBottomLine(boolean hasBottomLine) {
        this.hasBottomLine = hasBottomLine;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }

    public void setLineHeight(int h) {
        this.lineHeight = h;
    }

    public int getLineHeight() {
        return this.lineHeight;
    }

    public void setLineWidth(int w) {
        this.lineWidth = w;
    }

    public int getLineWidth() {
        return this.lineWidth;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public List<Image> getImageList() {
        return this.imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public List<View> getViewList() {
        return this.viewList;
    }

    public void setViewList(List<View> viewList) {
        this.viewList = viewList;
    }

    public int getBitmapMargin() {
        return this.bitmapMargin;
    }

    public void setBitmapMargin(int TopBottomMargin) {
        this.bitmapMargin = TopBottomMargin;
    }

    public View getEndView() {
        return this.endView;
    }

    public boolean isSelect() {
        return this.select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setEndView(View endView) {
        this.endView = endView;
    }

    /**
     * Page uses this to widen the end line's text area by the end view's width when testing taps.
     */
    public boolean hasIdea() {
        return this.endView != null;
    }
}
