package com.solviro.reader.activity.read;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.mine.idea.IdeaDetailActivity;
import com.solviro.reader.activity.home.mine.idea.MineIdeaListActivity;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.page.Line;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 17: a long press on a paragraph offers "add idea" (IdeaView); the idea written in the edit
 * popup goes out through ParagraphPresenter, and the paragraph's idea list popup then holds it, as
 * does 我的想法 (job 30) under the book; a tap on the idea there opens the editor that answers it.
 */
@RunWith(RobolectricTestRunner.class)
public class ParagraphJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void ideaOnAParagraphIsListed() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
        LoginJobTest.login("reader@example.com", "123456");
        ConfigService.saveValue("config_read_show_para_comment", true); // the reader menu's "show ideas"
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("bookId", 1001).putExtra("chapterId", 100101).putExtra("bookName", "山居笔记");
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        final ReadFragment f = read.getReadFragment();
        assertTrue(JobTests.await(() -> !f.tempPageList.isEmpty()));
        ReadPageView page = (ReadPageView) f.readView.getReadViewPager().getCurrentView();
        for (Line line : f.tempPageList.get(0).getList()) {
            if (line.getWlist().size() > 0 && line.getWlist().get(0).getContent().startsWith("车在山脚")) {
                page.getPageView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, line.getY(), 0));
            }
        }
        f.readView.onLongPress(null);
        f.readView.getIdeaFloatPopWindow().getContentView().findViewById(R.id.tv_add_idea).performClick();
        final PopupWindow edit = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) edit.getContentView().findViewById(R.id.et_idea_edit)).setText("竹子滴水的声音");
        edit.getContentView().findViewById(R.id.tv_idea_edit_send).performClick();
        assertTrue(JobTests.await(() -> !edit.isShowing()));

        ViewGroup targets = page.getLayoutParagraphComment();
        for (int i = 0; i < targets.getChildCount(); i++) {
            if (((ParagraphEndInfo) targets.getChildAt(i).getTag()).content.startsWith("车在山脚")) {
                targets.getChildAt(i).performClick();
            }
        }
        final ListView list = f.popupWindowAllIdea.getContentView().findViewById(R.id.lv_all_idea);
        assertTrue(JobTests.await(() -> list.getAdapter().getCount() == 1));
        // the popup is titled with the number of ideas it lists
        assertEquals("1条想法", ((TextView) f.popupWindowAllIdea.getContentView().findViewById(R.id.tv_all_idea_title)).getText().toString());
        assertEquals("竹子滴水的声音", ((Barrage) list.getAdapter().getItem(0)).content);
        assertEquals("书友小林", ((Barrage) list.getAdapter().getItem(0)).userName);
        JobTests.tap(list.getChildAt(0)); // a finger's tap on the idea opens the editor that answers it
        assertTrue(JobTests.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != f.popupWindowAllIdea));
        assertEquals("答复书友小林", ((EditText) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.et_idea_edit)).getHint().toString());

        // 我的想法 lists the book with its count, and the book's row its ideas
        ActivityUtils.goMineIdeaListAcitivty(read);
        MineIdeaListActivity mine = Robolectric.buildActivity(MineIdeaListActivity.class, Shadows.shadowOf(read).getNextStartedActivity()).setup().get();
        final RecyclerView books = mine.findViewById(R.id.recycler_view);
        assertTrue(JobTests.await(() -> JobTests.findText(books, "1条想法") != null));
        JobTests.row(books, "山居笔记").performClick();
        IdeaDetailActivity ideas = Robolectric.buildActivity(IdeaDetailActivity.class, Shadows.shadowOf(mine).getNextStartedActivity()).setup().get();
        assertTrue(JobTests.await(() -> JobTests.findText(ideas.findViewById(R.id.recycler_view), "竹子滴水的声音") != null));
    }
}
