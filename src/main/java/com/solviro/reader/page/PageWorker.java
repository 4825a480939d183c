/*
 * Lays text, images and views out into lines and pages and paints a page onto an Android Canvas.
 * Callers feed content through cutLines, linefeed and the addLine, addBitmap and addViewLine
 * methods, which fill lineList. cutPages then packs lineList into pageList by height, and drawPage
 * justifies and paints one page, storing back where images, views and words landed. Word, Line and
 * Page objects come from pools that clear() rewinds without freeing, so each layout pass starts
 * with clear() and reuses objects from the earlier pass. Paints from getPaint carry per-paint
 * caches of character widths and bounds, which reset() discards.
 */
package com.solviro.reader.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumParagraphStatusType;
import com.solviro.reader.dic.EnumWordType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.ReadFontView;
import com.spreada.utils.chinese.ZHConverter;

import java.util.ArrayList;
import java.util.List;

public class PageWorker {
    private static final String TAG = "PageWorker";
    /**
     * Scratch buffer holding one advance per character of the line being drawn. drawPage swaps in
     * a larger array when a line has more characters, and it never shrinks.
     */
    private int[] wordWidths = new int[500];
    /**
     * Pools of reusable objects. wordIndex, lineIndex and pageIndex count how many slots of each
     * pool the current pass has handed out; getWord, getLine and getPage return the next slot and
     * append a new object only when the pool is exhausted.
     */
    private ArrayList<Word> wordStore = new ArrayList<Word>(5000);
    private ArrayList<Line> lineStore = new ArrayList<Line>(500);
    private ArrayList<Page> pageStore = new ArrayList<Page>(100);
    private int wordIndex = 0;
    private int lineIndex = 0;
    private int pageIndex = 0;

    /**
     * Output of the current pass: lines built by the cut and add methods, and pages built by
     * cutPages. They hold pooled objects, so their contents stay valid only until clear() lets
     * those slots be handed out again.
     */
    private ArrayList<Word> wordList = new ArrayList<Word>();
    private ArrayList<Line> lineList = new ArrayList<Line>();
    private ArrayList<Page> pageList = new ArrayList<Page>();

    /**
     * Single-element scratch buffers shared by every measuring call. Each measurement writes into
     * them, so concurrent use from several threads would interleave those writes.
     */
    private float[] temp = new float[1];
    private Rect rect = new Rect();
    private char[] chTemp = new char[1];
    /**
     * Parallel lists. Index i of widthArray and boundArray caches advances and bounds, for
     * characters below bufferSize, drawn with paintArray.get(i); getPaint and reset() always
     * change all three together.
     */
    private ArrayList<Paint> paintArray = new ArrayList<Paint>();
    private ArrayList<Integer[]> widthArray = new ArrayList<Integer[]>();
    private ArrayList<Rect[]> boundArray = new ArrayList<Rect[]>();

    /**
     * Count of leading char codes cached per paint. The constructor keeps it between 128 and
     * 65536, and at 65536 every char value fits in the cache.
     */
    private int bufferSize = 128;
    /**
     * Paragraph-end marker views drawn on the most recently drawn page; drawPage clears the list
     * at the start of each call.
     */
    private List<View> endViewlist = new ArrayList<View>();

    public PageWorker() {
    }

    /**
     * Out-of-range sizes are clamped: 50 becomes 128 and 100000 becomes 65536, while 1000 stays
     * 1000.
     */
    public PageWorker(int bufferSize) {
        if (bufferSize < 128) {
            this.bufferSize = 128;
        } else if (bufferSize > 65536) {
            this.bufferSize = 65536;
        } else {
            this.bufferSize = bufferSize;
        }
    }

    /**
     * Returns the next pooled page, re-initialised before use. The slot stays owned by the pool
     * and is handed out again after clear().
     */
    private Page getPage() {
        Page p;
        if (pageIndex < pageStore.size()) {
            p = pageStore.get(pageIndex);
        } else {
            p = new Page();
            pageStore.add(p);
        }
        pageIndex++;
        p.init();
        return p;
    }

    /**
     * Unlike pages, a reused line is reset before init(width), so nothing from its earlier use
     * carries over.
     */
    private Line getLine(int width) {
        Line l;
        if (lineIndex < lineStore.size()) {
            l = lineStore.get(lineIndex);
            l.reset();
        } else {
            l = new Line();
            lineStore.add(l);
        }
        lineIndex++;
        l.init(width);
        return l;
    }

    /**
     * Reuses or creates a Word typed TEXT, spanning length chars of para from start, with its
     * measured width and leading blank offset.
     */
    private Word getWord(String para, int start, int length, Paint paint, int width, int offleft) {
        Word w;
        if (wordIndex < wordStore.size()) {
            w = wordStore.get(wordIndex);
        } else {
            w = new Word();
            wordStore.add(w);
        }
        wordIndex++;
        w.init(para, start, length, EnumWordType.TEXT, paint, width, offleft);
        return w;
    }

    /**
     * 初始化，清空队列
     */
    public void clear() {
        // Only rewinds the pools. Pooled objects stay allocated and are reinitialised when handed
        // out again.
        wordIndex = 0;
        lineIndex = 0;
        pageIndex = 0;
        wordList.clear();
        lineList.clear();
        pageList.clear();
    }

    /**
     * Also drops the paint cache. Paints returned earlier by getPaint are then unknown to
     * getCharWidth, which gives width 0 for their chars below bufferSize.
     */
    public void reset() {
        clear();
        paintArray.clear();
        widthArray.clear();
        boundArray.clear();
    }

    /**
     * 创建新的画笔，包括宽度，高度和颜色
     *
     * @param tp
     * @param textSize
     * @param color
     * @param isBlob
     * @param skewX
     * @return
     */
    public Paint getPaint(Typeface tp, float textSize, int color, boolean isBlob, float skewX) {
        // Linear search for a cached paint whose typeface, size, colour, fake-bold flag and skew
        // all match; two null typefaces count as equal. A match returns the same Paint object, so
        // any change a caller makes to it affects every other holder.
        for (int i = 0; i < paintArray.size(); i++) {
            Paint pt = paintArray.get(i);
            boolean mark = tp == null ? pt.getTypeface() == null : pt.getTypeface() != null && tp.equals(pt.getTypeface());
            if (mark && textSize == pt.getTextSize() && color == pt.getColor() && isBlob == pt.isFakeBoldText() && skewX == pt.getTextSkewX()) {
                return pt;
            }
        }
        // A new paint gets fresh width and bound caches of bufferSize slots, stored at the same
        // index as the paint.
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(tp);
        p.setTextSize(textSize);
        p.setColor(color);
        p.setFakeBoldText(isBlob);
        p.setTextSkewX(skewX);
        paintArray.add(p);
        widthArray.add(new Integer[this.bufferSize]);
        boundArray.add(new Rect[this.bufferSize]);
        return p;
    }

    /**
     * 换行
     */
    public void linefeed() {
        // Marks the last line as a paragraph end. cutLines then starts a fresh line instead of
        // continuing it, and drawPage does not stretch it. Does nothing when there are no lines.
        if (lineList.size() > 0) {
            Line line = lineList.get(lineList.size() - 1);
            line.setEnd(true);
        }
    }

    /**
     * Breaks chars into lines no wider than maxWidth and appends them to lineList. A new paragraph
     * gets a fresh line indented by twice the text size. Otherwise an unfinished last line is
     * taken back off the list and filled further, so text passed in several calls can share one
     * line. Null or empty input adds nothing.
     */
    public void cutLines(String chars, Paint paint, int maxWidth, boolean newPara, boolean isExcerpt) {
        if (chars == null || chars.length() == 0) {
            return;
        }
        Line l = null;
        if (newPara) {
            l = getLine(maxWidth);
            int i = (int) paint.getTextSize();
            l.setIndent(i * 2);
        } else if (lineList.size() > 0 && !lineList.get(lineList.size() - 1).isEnd()) {
            l = lineList.remove(lineList.size() - 1);
        } else {
            l = getLine(maxWidth);
        }
        int offset = 0;
        // Each pass places at most one word on the current line, pushes that line and starts
        // another. When nothing fits after existing content, cutWord returns null and the line is
        // pushed unchanged. The next line is empty, and cutWord always returns at least one char
        // for an empty line, so offset advances.
        while (offset < chars.length()) {
            Word w = cutWord(chars, offset, paint, maxWidth - l.getLineWidthWithoutTail(), l.isEmpty());
            if (w != null) {
                l.addWord(w);
                offset += w.getTextLength();
            }
            // Excerpt lines get the author-word type, which cutPages spaces more tightly.
            if (isExcerpt) {
                l.setType(Line.TYPE_AUTHOR_WORD);
            }
            lineList.add(l);
            l = getLine(maxWidth);
        }
    }

    public void addBitmapLine(int maxWidth, Bitmap b, int gravity) {
        addBitmapLine(maxWidth, b, gravity, 0);
    }

    /**
     * Height comes from the first image's bitmap, so the list needs at least one image with a
     * bitmap.
     */
    public void addBitmapListLine(int maxWidth, List<Image> list, int bitmapMargin, int gravity) {
        Line l = getLine(maxWidth);
        l.setGravity(gravity);
        l.setType(Line.TYPE_IMAGE_LIST);
        l.setBitmapMargin(bitmapMargin);
        l.setHeight(list.get(0).getBitmap().getHeight());
        l.setImageList(list);
        lineList.add(l);
    }

    /**
     * Height is a fixed dimension resource rather than measured from the views.
     */
    public void addViewLine(int maxWidth, List<View> list, int bitmapMargin, int gravity) {
        Line l = getLine(maxWidth);
        l.setGravity(gravity);
        l.setType(Line.TYPE_VIEW_LIST);
        l.setBitmapMargin(bitmapMargin);
        l.setHeight(DensityUtil.DimensionPixe(R.dimen.read_paragraph_end_view_hight));
        l.setViewList(list);
        lineList.add(l);
    }

    /**
     * Records only gravity, id and type; no height is set here.
     */
    public void addBitmapLine(int maxWidth, Bitmap b, int gravity, int id) {
        Line l = getLine(maxWidth);
        l.setGravity(gravity);
        l.setId(id);
        l.setType(Line.TYPE_IMAGE);
        lineList.add(l);
    }

    /**
     * 添加空行
     *
     * @param maxWidth
     */
    public void addLine(int maxWidth) {
        Line l = getLine(maxWidth);
        l.setType(Line.TYPE_LINE);
        l.setHeight(10);
        lineList.add(l);
    }

    /**
     * Spacer of the given height, using type 0.
     */
    public void addLine(int maxWidth, int height) {
        Line l = getLine(maxWidth);
        l.setType(0);
        l.setHeight(height);
        lineList.add(l);
    }

    /**
     * Single centred heading line. The caller's paint has its alignment switched to CENTER in
     * place, so that also applies to anyone else holding that paint.
     */
    public void addLine(int maxWidth, String head, Paint paint) {
        Line l = getLine(maxWidth);
        Word w = new Word();
        w.setContent(head);
        paint.setTextAlign(Paint.Align.CENTER);
        w.setPaint(paint);
        l.addWord(w);
        l.setType(Line.TYPE_CUSTOM_WORD);
        l.setGravity(1);
        lineList.add(l);
    }

    /**
     * Matches by object identity, not by attributes, so only Paint objects returned by getPaint
     * since the last reset() are found.
     */
    private int getPaintIndex(Paint p) {
        for (int i = 0; i < paintArray.size(); i++) {
            if (p == paintArray.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Chars at or above bufferSize are measured on every call. Below it, the advance is cached per
     * paint on first use. A paint that getPaintIndex cannot find gets width 0.
     */
    private int getCharWidth(Paint p, char c) {
        chTemp[0] = c;
        if (c >= this.bufferSize) {
            p.getTextWidths(chTemp, 0, 1, temp);
            return (int) temp[0];
        }
        int idx = getPaintIndex(p);
        if (idx == -1) {
            return 0;
        }
        Integer[] array = widthArray.get(idx);
        if (array[c] == null) {
            p.getTextWidths(chTemp, 0, 1, temp);
            array[c] = (int) temp[0];
        }
        return array[c];
    }

    /**
     * For uncached chars this returns the shared rect field, which the next measuring call
     * overwrites. For cached chars it returns the cached Rect itself. Callers therefore read the
     * result straight away and must not change it. A paint outside the cache gets a fresh copy.
     */
    private Rect getCharRect(Paint p, char c) {
        chTemp[0] = c;
        if (c >= this.bufferSize) {
            p.getTextBounds(chTemp, 0, 1, rect);
            return rect;
        }
        int idx = getPaintIndex(p);
        if (idx == -1) {
            p.getTextBounds(chTemp, 0, 1, rect);
            return new Rect(rect.left, rect.top, rect.right, rect.bottom);
        }
        Rect[] array = boundArray.get(idx);
        if (array[c] == null) {
            p.getTextBounds(chTemp, 0, 1, rect);
            array[c] = new Rect(rect.left, rect.top, rect.right, rect.bottom);
        }
        return array[c];
    }

    /**
     * Measures chars of para from offset and returns the longest run whose visible width fits
     * maxWidth, or null when nothing fits and the line already has content. Visible width leaves
     * out blank space and glyph side bearings at both ends. Leading spaces and the first glyph's
     * left bearing go to offleft, but only while leftSet holds, i.e. at the start of a line.
     * Trailing spaces and the last glyph's right-side gap go to offright. CJK ideographs count as
     * exactly the text size, with no bearings.
     */
    private Word cutWord(String para, int offset, Paint p, int maxWidth, boolean firstWord) {
        int paraSize = (int) p.getTextSize();
        int i = 0;
        char c;
        int totalWidth = 0, curWidth = 0;
        int pointer = 0;
        int offleft = 0, offright = 0;
        // 已放入行内的字符对应的左侧空白
        int lastOffleft = 0;
        boolean leftSet = firstWord;
        for (i = offset; i < para.length(); i++) {
            c = para.charAt(i);
            if (c >= 0x4E00 && c <= 0x9FBB) {    //汉字
                curWidth += paraSize;
                leftSet = false;
                offright = 0;
            } else {
                int w = getCharWidth(p, c);
                curWidth += w;
                if (c == 0x20 || c == 0x3000) {
                    if (leftSet) {
                        offleft += w;
                    } else {
                        offright += w;
                    }
                } else {
                    Rect r = getCharRect(p, c);
                    //去掉两边的无效空白
                    if (leftSet) {
                        offleft += r.left;
                        leftSet = false;
                    }
                    offright = w - r.right;
                }
            }
            // Example: text size 30, maxWidth 100, four ideographs. After three chars curWidth is
            // 90 and pointer is 3. The fourth brings it to 120, which overflows with pointer above
            // 0.
            if (curWidth - offleft - offright <= maxWidth) {
                totalWidth = curWidth;
                lastOffleft = offleft;
                pointer++;
            } else if (pointer > 0) {
                // Walks the break point back while the char before it and the char at it are
                // fused, so a fused pair is not split. In the example, with no fusion between the
                // third and fourth chars, the loop breaks at once and returns 3 chars of width 90.
                // When it does back up, the word is given width maxWidth rather than a measured
                // width.
                int maxPointer = pointer;
                int wordWidth = totalWidth;
                while (maxPointer > 0) {
                    int tempIndex = maxPointer + offset;
                    // 如果前一个字符与当前字符有黏连，则pointer减一
                    // pointer始终记录整个words总长度
                    if (PageConfig.fusion(para.charAt(tempIndex - 1), para.charAt(tempIndex))) {
                        maxPointer--;
                    } else {
                        if (maxPointer < pointer) {
                            pointer = maxPointer;
                            wordWidth = maxWidth;
                        }
                        break;
                    }
                }
                // If the whole run is fused and the line already has content, nothing is placed
                // and the run moves to the next line. For a line's first word the loop ended
                // without shortening pointer, so the full fitting run is kept.
                if (maxPointer == 0 && !firstWord) {
                    return null;
                }
                return getWord(para, offset, pointer, p, wordWidth, lastOffleft);
            } else {
                // Even the first char does not fit. A line with content defers it, while an empty
                // line takes that one char anyway so layout keeps moving.
                if (!firstWord) {
                    return null;
                }
                pointer = 1;
                totalWidth = curWidth;
                break;
            }
        }
        // Reached when every remaining char fits, or after forcing a single char.
        return getWord(para, offset, pointer, p, totalWidth, offleft);
    }

    /**
     * 将行分页
     *
     * @param offsetY
     */
    public void cutPages(int offsetY) {
        // Packs lineList, in order, into new pages appended to pageList. A page takes lines while
        // its height plus the next line's height stays within offsetY. A page that reports empty
        // accepts a line of any height, so an oversized line gets a page of its own instead of
        // looping forever. Each call starts a new page and does not clear pageList.
        int i = 0;
        Page page = null;
        while (i < lineList.size()) {
            Line line = lineList.get(i);
            while (true) {
                if (page == null) {
                    page = getPage();
                    pageList.add(page);
                }

                if ((page.getHeight() + line.getHeight() <= offsetY)
                                || page.isEmpty()) {
                    break;
                } else {
                    page = null;
                }
            }
            // The spacing after a line is half its height, or a tenth for TYPE_AUTHOR_WORD lines.
            int h = line.getHeight() / 2;
            if (line.getType() == Line.TYPE_AUTHOR_WORD) {
                h = line.getHeight() / 10;
            }
            page.addLine(line, h);
            i++;
        }
    }

    /**
     * 将行分页
     *
     * @param offsetY
     * @param verticalSpacing 行间距
     */
    public void cutPages(int offsetY, ReadFontView.EnumReadVerticalSpacing verticalSpacing) {
        // Same packing as cutPages(int), but the gap after each line comes from the chosen
        // vertical spacing instead of a fixed half height.
        int i = 0;
        Page page = null;
        while (i < lineList.size()) {
            Line line = lineList.get(i);
            while (true) {
                if (page == null) {
                    page = getPage();
                    pageList.add(page);
                }

                if ((page.getHeight() + line.getHeight() <= offsetY)
                                || page.isEmpty()) {
                    break;
                } else {
                    page = null;
                }
            }
            int h = getLineSpacing(line, verticalSpacing);
            if (line.getType() == Line.TYPE_AUTHOR_WORD) {
                h = getAuthorWordLineSpacing(line, verticalSpacing);
            }
            page.addLine(line, h);
            i++;
        }
    }

    /**
     * 获取行间距
     *
     * @param line            行对象
     * @param verticalSpacing 行间距枚举
     * @return
     */
    public int getLineSpacing(Line line, ReadFontView.EnumReadVerticalSpacing verticalSpacing) {
        // A rate of zero would divide by zero and a negative one would give a negative gap, so
        // both fall back to 2. Example: height 40 at rate 4 gives a gap of 10.
        int rate = verticalSpacing.getRate();
        if (rate <= 0) {
            LogUtil.logd(TAG, "错误，rate<=0， 重新矫正为2");
            rate = 2;
        }
        return line.getHeight() / rate;
    }

    /**
     * 获取  空文字行 高度
     *
     * @param line
     * @return
     */
    public int getAuthorWordLineSpacing(Line line, ReadFontView.EnumReadVerticalSpacing verticalSpacing) {
        // A fifth of the normal gap. Example: height 40 at rate 2 gives 20, which becomes 4.
        return getLineSpacing(line, verticalSpacing) / 5;
    }

    public ArrayList<Page> getPageList() {
        return pageList;
    }

    public List<View> getEndViewlist() {
        return endViewlist;
    }

    /**
     * Out-of-range indices draw nothing.
     */
    public void drawPage(int pageIndex, Canvas canvas) {
        if(pageIndex < 0 || pageIndex >= pageList.size()){
            return;
        }
        drawPage(pageList.get(pageIndex),canvas);
    }

    /**
     * 将页的内容画到Canvas上
     *
     * @param page
     * @param canvas
     */
    public void drawPage(Page page, Canvas canvas) {
        // Draws each line of the page by its type: separator rules, image rows, view rows, and
        // otherwise justified text followed by its paragraph decorations. Drawing also stores
        // positions back onto Image, View and Word objects, and refills endViewlist with the
        // marker views drawn here.
        int xTop;
        endViewlist.clear();
        for (int i = 0; i < page.getList().size(); i++) {
            Line line = page.getList().get(i);
            switch (line.getType()) {
                case Line.TYPE_LINE:
                    Paint linePaint = new Paint();//创建一个画笔
                    linePaint.setStrokeWidth(1f);//设置画笔的宽度为1
                    linePaint.setColor(Color.parseColor("#b2b2b2"));
                    canvas.drawLine(0, line.getY(), canvas.getWidth(), line.getY(), linePaint);
                    continue;
            }
            if (line.getType() == Line.TYPE_IMAGE_LIST) {
                // 绘制图片
                int xLeft1;
                xTop = 0;
                int operationWidth = 0;

                // Only the three listed gravities centre the row. Any other gravity starts at x 0
                // and y 0 with no row width added up.
                switch (line.getGravity()) {
                    case Gravity.CENTER_HORIZONTAL:
                    case Gravity.LEFT:
                    case Gravity.RIGHT:
                        for (int j = 0; j < line.getImageList().size(); j++) {
                            Image image = line.getImageList().get(j);
                            Bitmap bitmap = image.getBitmap();
                            operationWidth += bitmap.getWidth();//获得控制操作块宽度  求模块宽度总和
                        }
                        // Row width is the sum of bitmap widths plus one margin per gap. Example:
                        // two images 200 wide with margin 40 give 440.
                        operationWidth += line.getBitmapMargin() * (line.getImageList().size() - 1);
                        xLeft1 = canvas.getWidth() / 2;
                        xTop = line.getY();
                        break;
                    default:
                        xLeft1 = 0;
                        xTop = 0;

                }

                Paint bitmapPaint = new Paint();
                int bitmapMargin = line.getBitmapMargin();
                float lastX = 0;
                // The first image starts at half the canvas width minus half the row width, and
                // each later one follows the previous image's width plus the margin. On a canvas
                // 1080 wide, the example row starts at 320 and the second image at 560. The first
                // image is recognised by lastX still being 0.
                for (int j = 0, size = line.getImageList().size(); j < size; j++) {
                    Image image = line.getImageList().get(j);
                    Bitmap bitmap = image.getBitmap();
                    if (lastX == 0) {
                        lastX = ((xLeft1 - operationWidth / 2));
                        canvas.drawBitmap(bitmap, lastX, xTop, bitmapPaint);
                    } else {
                        lastX = (lastX + line.getImageList().get(j - 1).getWidth() + bitmapMargin);
                        canvas.drawBitmap(bitmap, lastX, xTop, bitmapPaint);
                    }
                    image.setX(lastX);
                    image.setY(xTop);
                    LogUtil.logd("lastX", "lastX=" + lastX);
                }

            } else if (line.getType() == Line.TYPE_VIEW_LIST) {
                int operationWidth = 0;

                // Each view is rendered to a bitmap once here to measure the row, then again below
                // to draw it; the row is centred at the line's Y.
                for (int j = 0; j < line.getViewList().size(); j++) {
                    Bitmap bitmap = BitmapUtil.loadBitmapFromView(line.getViewList().get(j));
                    operationWidth += bitmap.getWidth();//获得控制操作块宽度  求模块宽度总和
                }
                operationWidth += line.getBitmapMargin() * (line.getViewList().size() - 1);
                int xLeft1 = canvas.getWidth() / 2;
                xTop = line.getY();

                Paint viewPaint = new Paint();
                float lastX = 0;
                for (int j = 0, size = line.getViewList().size(); j < size; j++) {
                    View view = line.getViewList().get(j);
                    Bitmap bitmap = BitmapUtil.loadBitmapFromView(view);
                    if (lastX == 0) {
                        lastX = ((xLeft1 - operationWidth / 2));
                        canvas.drawBitmap(bitmap, lastX, xTop, viewPaint);
                    } else {
                        // The step uses the previous view's own width, while the centring used the
                        // widths of the rendered bitmaps.
                        lastX = (lastX + line.getViewList().get(j - 1).getWidth() + line.getBitmapMargin());
                        canvas.drawBitmap(bitmap, lastX, xTop, viewPaint);
                    }
                    view.setX(lastX);
                    view.setY(xTop);
                }
            } else {
                // Text path, first pass: fill wordWidths with one advance per char, count the gaps
                // that justification may widen, and track blank space at both ends the same way
                // cutWord does.
                if(wordWidths.length < line.getTextLength()){
                    wordWidths = new int[line.getTextLength()];
                }
                int blankCount = 0;
                int width = 0;
                int offright = 0;
                char lastChar = ' ';
                int total = 0;
                int offleft = 0;
                boolean lastLeft = true;
                for (int j = 0; j < line.getWlist().size(); j++) {
                    Word w = line.getWlist().get(j);
                    for (int k = 0; k < w.getTextLength(); k++) {
                        char c = w.getContent().charAt(k + w.getStart());
                        // A gap is counted before every char but the first on non-final lines,
                        // wherever a new word begins or the previous char is not fused with this
                        // one.
                        if (!line.isEnd() && total > 0 && (k == 0 || !PageConfig.fusion(lastChar, c)))
                        {
                            blankCount++;
                        }

                        if (c >= 0x4E00 && c <= 0x9FBB) {    //汉字
                            wordWidths[total] = (int) w.getPaint().getTextSize();
                            offright = 0;
                            lastLeft = false;
                        } else {
                            wordWidths[total] = getCharWidth(w.getPaint(), c);
                            //针对字体下部有部分字体如:qpg
                            if (total == line.getTextLength() - 1) {
                                Rect r = getCharRect(w.getPaint(), c);
                                wordWidths[total] = r.width() * 2;
                            }
                            if (c == 0x20 || c == 0x3000) {
                                if (lastLeft) {
                                    offleft += wordWidths[total];
                                } else {
                                    offright += wordWidths[total];
                                }
                            } else {
                                Rect r = getCharRect(w.getPaint(), c);
                                if (lastLeft) {
                                    offleft += r.left;
                                    lastLeft = false;
                                }
                                offright = wordWidths[total] - r.right;
                            }

                        }
                        width += wordWidths[total];
                        total++;
                        lastChar = c;
                    }
                }

                float blankWidth = 0;
                // Spreads the space left over, after the indent and the visible width, evenly
                // across the gaps; paragraph-end lines are not stretched. Example: maxWidth 300,
                // no indent, nine ideographs 30 wide with none fused give 8 gaps and 30 / 8 = 3.75
                // extra per gap.
                if (!line.isEnd() && blankCount > 0) {
                    blankWidth = ((float) line.getMaxWidth() - line.getIndent() - ((float) width - offleft - offright)) / blankCount;
                }
                // Starts left of the indent by the leading blank, so the first visible glyph lines
                // up with the indent.
                float lastWidth = line.getIndent() - offleft;
                //画出每一行
                total = 0;
                for (int j = 0; j < line.getWlist().size(); j++) {
                    Word w = line.getWlist().get(j);

                    // 判断是否需要 转换字体， 并转换
                    String content = w.getContent();
                    // The setting is read for every word. The converted string is indexed with the
                    // word's original start and with widths measured from the unconverted chars,
                    // so this relies on conversion keeping each char in the same position.
                    String readLanguage = ConfigService.getStringValue("config_read_language", "");
                    // 需要 转繁体
                    if (readLanguage.equals("zh_tw")) {
                        ZHConverter converter = ZHConverter.getInstance(0);
                        content = converter.convert(content);
                    }else if (readLanguage.equals("zh_s")) {
                        ZHConverter converter = ZHConverter.getInstance(1);
                        content = converter.convert(content);
                    }

                    for (int k = 0; k < w.getTextLength(); k++) {
                        char c = content.charAt(w.getStart() + k);
                        // Same gap rule as the measuring pass, so the gap count and the space
                        // inserted agree.
                        if (!line.isEnd() && total > 0 && (k == 0 || !PageConfig.fusion(lastChar, c))) {
                            lastWidth += blankWidth;
                        }
                        chTemp[0] = c;
                        // The word position is overwritten for each char, so it ends as the x of
                        // the word's last char.
                        w.setX(lastWidth);
                        w.setY(line.getY());
                        canvas.drawText(chTemp, 0, 1, lastWidth, line.getY(), w.getPaint());
                        lastWidth += wordWidths[total];
                        total++;
                        lastChar = c;
                    }
                }

                // lastWidth now points just past the last char, where the end marker starts and
                // the underline stops.
                drawParagraphInfo(canvas, line, null, offleft, lastWidth);
            }
        }
    }

    /**
     * Adds decorations after a text line, in this order: the paragraph-end view, an underline, and
     * a selection highlight with optional start and end handles. Colours come from the current
     * theme.
     */
    private void drawParagraphInfo(Canvas canvas, Line line, Paint paint, int offleft, float lastWidth) {
        EnumParagraphStatusType theme = getThemeEume();
        if (line.hasIdea()) {
            View view = line.getEndView();
            // The marker is rendered 50dp wide and 4/3 of the base height tall, placed right after
            // the text with its top one base height above the baseline. The view is given the same
            // position and added to endViewlist.
            int size = line.getBaseHeight() * 4 / 3;
            canvas.drawBitmap(BitmapUtil.loadBitmapFromView(view, DensityUtil.dip2px(50), size),
                            lastWidth, line.getY() - line.getBaseHeight(), paint);
            view.setX(lastWidth);
            view.setY(line.getY() - line.getBaseHeight());
            endViewlist.add(view);    // 储存绘制出的View
        }
        if (line.hasBottomLine()) {
            int color = getColor(theme.getLineBottomColor());
            // 阅读模式为2时使用固定颜色
            if (ConfigService.getIntValue("config_read_model", 1) == 2) {
                color = Color.parseColor("#1D446B");
            }
            Paint pBottomLine = new Paint();
            pBottomLine.setStrokeWidth(DensityUtil.dip2px(1));//设置画笔的宽度为1
            pBottomLine.setColor(color);
            // The underline sits a third of the base height below the baseline and runs from where
            // the text starts to where it ends.
            int sY = line.getY() + line.getBaseHeight() / 3;
            canvas.drawLine(line.getIndent() - offleft, sY, lastWidth, sY, pBottomLine);
        }

        if (line.isSelect()) {
            int pColor = getColor(theme.getLineBgColor());
            int paintColor = getColor(theme.getCursorColor());

            // 划线阴影前后留出间距
            int startX = line.getIndent() - DensityUtil.dip2px(5);
            float endX = lastWidth + DensityUtil.dip2px(4);

            Paint pLine = new Paint();//创建一个画笔
            pLine.setStyle(Paint.Style.FILL);
            pLine.setColor(pColor);
            pLine.setAlpha(150);
            // The highlight spans from one base height above the baseline to a quarter below it,
            // drawn at alpha 150 in the theme colour.
            canvas.drawRect(startX, line.getY() - line.getBaseHeight(), endX, line.getY() + line.getBaseHeight() / 4, pLine);
            // The start handle is a vertical bar at the left edge with a circle on its top end.
            // The end handle mirrors it at the right edge, with the circle at the bottom.
            if (line.isSelectorStart()) {
                Paint pSelecter = new Paint();//创建一个画笔
                pSelecter.setStrokeWidth(4f);//设置画笔的宽度为4
                pSelecter.setColor(paintColor);
                canvas.drawLine(startX, line.getY() - line.getBaseHeight(), startX, line.getY() + line.getBaseHeight() / 4, pSelecter);

                // 模拟 划线选择器，头部绘制
                Paint mCursorStartPaint = new Paint();//创建一个画笔
                mCursorStartPaint.setStyle(Paint.Style.FILL);
                mCursorStartPaint.setColor(paintColor);
                canvas.drawCircle(startX, line.getY() - line.getBaseHeight(), 8f, mCursorStartPaint);
            }
            if (line.isSelectorEnd()) {
                Paint pSelecter = new Paint();//创建一个画笔
                pSelecter.setStrokeWidth(4f);//设置画笔的宽度为4
                pSelecter.setColor(paintColor);
                canvas.drawLine(endX, line.getY() - line.getBaseHeight(), endX, line.getY() + line.getBaseHeight() / 4, pSelecter);
                // 模拟 划线选择器，尾部绘制
                Paint mCursorEndPaint = new Paint();
                mCursorEndPaint.setStyle(Paint.Style.FILL);
                mCursorEndPaint.setColor(paintColor);
                canvas.drawCircle(endX, line.getY() + line.getBaseHeight() / 4, 8f, mCursorEndPaint);
            }
        }
    }

    /**
     * 获取 段落状态 主题
     */
    private EnumParagraphStatusType getThemeEume() {
        // Read model 2 uses theme -1 whatever theme is chosen; otherwise the configured theme
        // picks the enum.
        if (ConfigService.getIntValue("config_read_model") == 2) {
            return EnumParagraphStatusType.getEnum(-1);
        } else {
            return EnumParagraphStatusType.getEnum(ConfigService.getIntValue("config_read_theme"));
        }
    }

    private int getColor(int colorRid) {
        // Resolves a colour resource id through the application context's resources.
        return ReaderApplication.getContext().getResources().getColor(colorRid);
    }

}
