/*
 * Holds the lines of one rendered page, stacks them vertically, and answers touch queries about
 * them. addLine appends a line, sets its baseline y from the page's running height, then grows
 * that height. The click checks compare a tap against the bounds of images, views or paragraph-end
 * views, shifted by Constants.offx and offy. checkOnTouchLine finds the tapped line and collects
 * every line on the page whose first word has the same content. From those lines it builds a
 * ParagraphEndInfo with the comment count, a hash of that content and a float position.
 */
package com.solviro.reader.page;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.List;

public class Page {

    /**
     * Lines in top-to-bottom order, as added.
     */
    private List<Line> list;
    /**
     * Running total of line heights, including the spacing after the last line.
     */
    private int height;
    private int textLength;

    public Page() {
        this.list = new ArrayList();
        this.height = 0;
        this.textLength = 0;
    }

    public String toString() {
        return "Page{list=" + this.list + ", height=" + this.height + ", textLength=" + this.textLength + '}';
    }

    public void init() {
        this.list.clear();
        this.height = 0;
        this.textLength = 0;
    }

    public List<Line> getList() {
        return this.list;
    }

    /**
     * Joins each line's first-word content and also prints each one to standard output; a line
     * with no words adds the text "null".
     */
    public String getPageString() {
        if(this.list == null) {
            return null;
        } else {
            String s = "";

            for(int i = 0; i < this.list.size(); ++i) {
                s = s + ((Line)this.list.get(i)).getLineString();
                System.out.println("----->第" + i + "行内容=" + ((Line)this.list.get(i)).getLineString());
            }

            return s;
        }
    }

    /**
     * y is computed before height grows, so it uses the space taken by earlier lines. Example:
     * page height 100, line baseHeight 30, line height 40, spacing 10 gives y 130 and a new page
     * height of 150.
     */
    public void addLine(Line line, int spacing) {
        this.list.add(line);
        line.setY(this.height + line.getBaseHeight());
        this.height += line.getHeight() + spacing;
        this.textLength += line.getTextLength();
    }

    public int getTextLength() {
        return this.textLength;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean isEmpty() {
        return this.list.size() == 0;
    }

    /**
     * The tap must fall strictly inside the item with the given id, shifted by
     * Constants.offx/offy. Only Line.TYPE_IMAGE_LIST and Line.TYPE_VIEW_LIST lines are checked.
     * break leaves only the inner loop, but hit stays true.
     */
    public boolean checkBitmapClick(float x, float y, int id) {
        boolean hit = false;

        for (int i = 0; i < this.list.size(); ++i) {
            Line line = (Line) this.list.get(i);
            int result;
            // Only items whose id equals the given id are bounds-tested; if several share that id,
            // each is tested.
            if(line.getType() == Line.TYPE_IMAGE_LIST) {
                if (line.getImageList() != null) {
                    result = line.getImageList().size();

                    for (int j = 0; j < result; ++j) {
                        Image image = (Image) line.getImageList().get(j);
                        LogUtil.logd("click", String.format("x=%f, y=%f", new Object[]{Float.valueOf(x), Float.valueOf(y)}));
                        LogUtil.logd("img", String.format("x=%f, y=%f", new Object[]{Float.valueOf(image.getX()), Float.valueOf(image.getY())}));
                        if (image.getId() == id) {
                            float rightX = (float) image.getX() + (float) image.getWidth() + (float) Constants.offx;
                            float leftX = (float) image.getX() + (float) Constants.offx;
                            float topY = (float) image.getY() + (float) Constants.offy;
                            float bottomY = (float) image.getY() + (float) image.getHeight() + (float) Constants.offy;
                            LogUtil.logd("img", String.format("rightX=%f, leftX=%f, topY=%f, bottomY=%f", new Object[]{Float.valueOf(rightX), Float.valueOf(leftX), Float.valueOf(topY), Float.valueOf(bottomY)}));
                            if (x > leftX && x < rightX && y > topY && y < bottomY) {
                                hit = true;
                                break;
                            }
                        }
                    }
                }
            } else if(line.getType() == Line.TYPE_VIEW_LIST && line.getViewList() != null) {
                result = line.getViewList().size();

                for(int j = 0; j < result; ++j) {
                    View view1 = (View)line.getViewList().get(j);
                    if(view1.getId() == id) {
                        float rightX = (float)view1.getX() + (float)view1.getWidth() + (float)Constants.offx;
                        float leftX = (float)view1.getX() + (float)Constants.offx;
                        float topY = (float)view1.getY() + (float)Constants.offy;
                        float bottomY = (float)view1.getY() + (float)view1.getHeight() + (float)Constants.offy;
                        if(x > leftX && x < rightX && y > topY && y < bottomY) {
                            hit = true;
                            break;
                        }
                    }
                }
            }
        }

        return hit;
    }

    /**
     * 检测是在否被点击了想法
     */
    public boolean checkParagraphBitmapClick(float x, float y, int id) {
        boolean hit = false;

        for (int i = 0; i < this.list.size(); ++i) {
            Line line = (Line) this.list.get(i);
            // Only end lines that carry an end view are tested, and the first hit stops the scan.
            if (line.isEnd() && line.getEndView() != null) {
                View view1 = line.getEndView();
                if(view1.getId() == id) {
                    float rightX = (float)view1.getX() + (float)view1.getWidth() + (float)Constants.offx;
                    float leftX = (float)view1.getX() + (float)Constants.offx;
                    float topY = (float)view1.getY() + (float)Constants.offy;
                    float bottomY = (float)view1.getY() + (float)view1.getHeight() + (float)Constants.offy;
                    if(x > leftX && x < rightX && y > topY && y < bottomY) {
                        hit = true;
                        break;
                    }
                }
            }
        }
        return hit;
    }

    /**
     * 检测当前点击是否在行上
     */
    public ParagraphEndInfo checkOnTouchLine(Context context, float x, float y){
        // y is moved into page coordinates once here; x stays raw and is shifted where it is
        // compared.
        int offX = Constants.offx;
        int offY = Constants.offy;
        y = y - offY;
        //找到当前点击的行
        String lineContent = "";
        boolean onTop = false;
        for(int i = 0; i < list.size(); i++){
            Line line = list.get(i);
            // A line's tap band runs from its top (y - baseHeight) to y plus two thirds of its
            // height; the first line whose band holds y wins. Example: y 100, baseHeight 30,
            // height 45 gives the band 70 to 130.
            int fixY = (int) line.getY();
            //行区域范围扩大,底部1/3的行间距
            if(y >= fixY - line.getBaseHeight() && y <= fixY + line.getHeight() * 2/3) {
                if (line.getWlist().size() > 0) {
                    Word word = line.getWlist().get(0);
                    lineContent = word.getContent();
                }
                break;
            }
        }
        List<Line> targetLines = new ArrayList<>();
        //找到当前目标段落所有的行
        for(int i = 0; i < this.list.size(); i++){
            Line line = this.list.get(i);
            // If no line was hit, lineContent stays empty and only lines whose first word content
            // is also empty are collected.
            if(line != null && line.getWlist().size() > 0 && line.getWlist().get(0).getContent().equals(lineContent)){
                targetLines.add(line);
            }
        }

        int commentCount = 0;
        if(targetLines.size() > 0) {
            //总的段落的行数
            for(int i = 0; i < targetLines.size(); i++){
                Line line = targetLines.get(i);
                // Only the paragraph's end line decides rejection and supplies the comment count.
                if(line.isEnd()){
                    int endWordWidth = line.getWlist().get(0).getWordWidth();
                    if(line.hasIdea()) {
                        endWordWidth += line.getEndView().getWidth();
                    }
                    //检测X的有效性
                    if(x - Constants.offx > line.getIndent() + endWordWidth && y > line.getY() - line.getBaseHeight()){
                        // The tap lies right of the end line's first word (plus its end view, when
                        // present) and below the top of that line.
                        return null;
                    }
                    //获取结尾行的想法数量
                    if(line.getEndView() != null){
                        // The count is parsed from the end view's count TextView; non-numeric text
                        // throws NumberFormatException.
                        commentCount = Integer.parseInt(((TextView)line.getEndView().findViewById(R.id.tv_idea_count)).getText().toString());
                    }
                }
            }
        }

        if(targetLines.isEmpty()) {
            return null;
        }

        // For a single-line paragraph, offLeft is the distance from the screen middle back to the
        // centre of the line's text; multi-line paragraphs keep 0. Example: screen 1080, offX 40,
        // indent 60, text width 400 gives 540 - 40 - 60 - 200 = 240, so floatX is -240.
        int offLeft = 0;
        //判断段落是否只有一行
        if(targetLines.size() == 1) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            Line lastLine = targetLines.get(0);
            int indent = lastLine.getIndent();
            int lineWidth = lastLine.getLineWidthWithoutTail() - indent;
            offLeft = screenWidth / 2 - offX - indent - lineWidth / 2;
        }


        int buttonHeight = DensityUtil.dip2px(45);
        // Example: offY 60 and a first line at y 90 give floatY 30. If 30 is below 45dp in pixels,
        // floatY becomes the last line's y plus 72 and floatUp stays false.
        float floatY = targetLines.get(0).getY() - offY;
        //如果向上，高度小于按钮的高度，则向下展示
        if(floatY < buttonHeight) {
            //下面会座位底部显示，12的多加偏移值
            floatY = targetLines.get(targetLines.size() - 1).getY() + offY * 1.2f;
        } else {
            onTop = true;
        }
        //非全屏时候需要加上状态栏的高度
        boolean fullscreen = ConfigService.getBooleanValue("config_read_fullscreen", true);
        // The setting defaults to true when unset, so the status bar height is added only when
        // fullscreen is explicitly off.
        if(!fullscreen){
            floatY += ReaderApplication.getInstance().getStatusBarHeight();
        }

        //返回对应的信息
        ParagraphEndInfo paragraphEndInfo = new ParagraphEndInfo();
        paragraphEndInfo.commentCount = commentCount;
        paragraphEndInfo.content = lineContent;
        paragraphEndInfo.floatY = (int)floatY;
        paragraphEndInfo.floatX = -offLeft;
        // The hash of the shared first-word content identifies the paragraph.
        paragraphEndInfo.pmd5 = MD5.MD5(lineContent);
        paragraphEndInfo.lines = targetLines;
        paragraphEndInfo.floatUp = onTop;

        return paragraphEndInfo;
    }
}
