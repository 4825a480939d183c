/*
 * Callbacks a paragraph-comment screen implements so its presenter can report a posted comment's
 * outcome, an accepted reply, and per-paragraph comment counts.
 */
package com.solviro.reader.activity.read.paragraphcomment.mvp;

import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.mvp.base.IBaseView;

import java.util.List;

public interface IParagraphView extends IBaseView {
    void sendParagraphCommentResult(boolean status, String str);

    void paragraphReplySeccess(ParagraphEndInfo paragraphEndInfo);

    void getParagraphCommentCountSuccess(List<ParagraphEndInfo> comments);
}
