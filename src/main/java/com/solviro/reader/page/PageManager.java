package com.solviro.reader.page;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;

import com.solviro.reader.widget.ReadFontView;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一章的文字排成阅读页：标题、正文各段、作者的话、评论数和章末广告图，按阅读区大小分页。
 * 每段是正文按换行分开并去掉首尾空白（含全角空格）后的文字，段评按这段文字的 MD5 对应。
 */
public class PageManager {

    /** 阅读页用的字体 */
    public static Typeface fzlthTypeface = Typeface.DEFAULT;

    /** 章末广告图的 id */
    public static final int END_AD_IMAGE_ID = 1;

    public static List<Page> newDealContent(PageWorker worker, String title, int replyNum, String content,
                                            String additional, int width, int height,
                                            ReadFontView.EnumReadVerticalSpacing vSpacing, int fontSize,
                                            Bitmap endBitmap, int fontColor, ReadFontView.EnumReadTheme theme) {
        worker.clear();
        if (content == null) {
            // 没有正文（未购买或未下载）就没有页：阅读页见到空页表才去购买或加载这一章
            return worker.getPageList();
        }
        Paint textPaint = worker.getPaint(fzlthTypeface, fontSize, fontColor, false, 0);
        Paint titlePaint = worker.getPaint(fzlthTypeface, fontSize * 1.3f, fontColor, true, 0);
        Paint extraPaint = worker.getPaint(fzlthTypeface, fontSize * 0.9f, fontColor, false, -0.15f);

        if (title != null && title.trim().length() > 0) {
            worker.cutLines(title.trim(), titlePaint, width, false, false);
            worker.linefeed();
            worker.addLine(width, fontSize);
        }
        for (String para : splitParagraphs(content)) {
            worker.cutLines(para, textPaint, width, true, false);
            worker.linefeed();
        }
        List<String> extras = splitParagraphs(additional);
        if (!extras.isEmpty()) {
            worker.addLine(width);
            for (String para : extras) {
                worker.cutLines(para, extraPaint, width, true, true);
                worker.linefeed();
            }
        }
        if (replyNum > 0) {
            worker.addLine(width, fontSize);
            worker.linefeed();
            worker.cutLines("本章共有" + replyNum + "条评论", extraPaint, width, false, false);
            worker.linefeed();
        }
        if (endBitmap != null) {
            Bitmap bitmap = endBitmap;
            if (bitmap.getWidth() > width) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width,
                        bitmap.getHeight() * width / bitmap.getWidth(), true);
            }
            List<Image> images = new ArrayList<>();
            images.add(new Image(bitmap, END_AD_IMAGE_ID));
            worker.addBitmapListLine(width, images, 0, Gravity.CENTER_HORIZONTAL);
        }
        if (vSpacing != null) {
            worker.cutPages(height, vSpacing);
        } else {
            worker.cutPages(height);
        }
        return worker.getPageList();
    }

    /**
     * 按换行分段，去掉每段首尾的空白和全角空格，跳过空段
     */
    static List<String> splitParagraphs(String text) {
        List<String> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        for (String line : text.split("\r\n|\r|\n")) {
            String para = line.replaceAll("^[\\s\u3000]+|[\\s\u3000]+$", "");
            if (para.length() > 0) {
                list.add(para);
            }
        }
        return list;
    }
}
