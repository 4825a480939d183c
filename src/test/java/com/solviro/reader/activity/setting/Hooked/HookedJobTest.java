package com.solviro.reader.activity.setting.Hooked;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.server.BookServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 21: the chat-style list opens a book whose chapter shows one line a tap, then the chapter's
 * end bar leads on to the next chapter; opened again from the list, it goes on from the bookmark.
 */
@RunWith(RobolectricTestRunner.class)
public class HookedJobTest {

    @Before
    public void setUp() throws Exception {
        BookServer.ensureStarted();
        BookServer.reset();
        JobTests.agreePrivacy();
        BookmarkService.delHookedBookmarkAll(); // the database helper outlives a test
    }

    @Test
    public void linesShowOneATapThenNextChapter() throws Exception {
        RecyclerView lines = open();
        assertEquals("晚上十一点四十", text(lines, 0, R.id.text_time));
        tap(lines);
        assertEquals("你家的灯还亮着。", text(lines, 1, R.id.dialog_item_body));
        assertEquals("陌生号码", text(lines, 1, R.id.dialog_item_name));
        tap(lines);
        tap(lines);
        tap(lines);
        assertEquals(5, lines.getAdapter().getItemCount()); // four lines and the end bar
        View bar = lines.findViewHolderForLayoutPosition(4).itemView;
        assertTrue("the end bar leaves the last line on screen", bar.getHeight() < lines.getHeight() / 2 && text(lines, 3, R.id.dialog_item_body) != null);
        assertTrue(bar.findViewById(R.id.hooked_footer_nextChapter).getWidth() > 0);

        bar.findViewById(R.id.hooked_footer_nextChapter).performClick();
        assertTrue(JobTests.await(() -> lines.getAdapter().getItemCount() == 1
                && "窗外什么也没有。".equals(text(lines, 0, R.id.dialog_item_body))));
    }

    @Test
    public void reopenedBookGoesOnFromBookmark() throws Exception {
        RecyclerView first = open();
        tap(first);
        tap(first);
        RecyclerView lines = open();
        assertTrue(JobTests.await(() -> lines.getAdapter().getItemCount() == 3));
    }

    @Test
    public void typePanelShowsEachTypesIcon() throws Exception {
        HookedReadActivity list = Robolectric.buildActivity(HookedReadActivity.class).setup().get();
        JobTests.tap(list.findViewById(R.id.hooked_read_type));
        ListView types = list.findViewById(R.id.hooked_read_typeList);
        assertEquals(6, types.getChildCount());
        for (int i = 0; i < types.getChildCount(); i++) {
            Drawable icon = types.getChildAt(i).findViewById(R.id.item2_img).getBackground();
            assertEquals("hooked_type_" + (i + 1), list.getResources().getResourceEntryName(Shadows.shadowOf(icon).getCreatedFromResId()));
        }
    }

    /** the chat-style list, its first book tapped, the chat screen it starts */
    private static RecyclerView open() throws Exception {
        HookedReadActivity list = Robolectric.buildActivity(HookedReadActivity.class).setup().get();
        assertTrue(JobTests.await(() -> list.hookedReadLV.findViewHolderForAdapterPosition(1) != null));
        assertEquals(3, list.adapter.getItemCount()); // the date row and the two books
        // each book its own cover, drawn at a cover's size
        assertNotEquals(JsonUtil.getString(list.list.get(0), "iconUrl"), JsonUtil.getString(list.list.get(1), "iconUrl"));
        assertTrue(list.hookedReadLV.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hooked_img).getHeight() > 100);
        list.hookedReadLV.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(7001, intent.getIntExtra("bookId", 0));
        HookedDetailActivity chat = Robolectric.buildActivity(HookedDetailActivity.class, intent).setup().get();
        RecyclerView lines = chat.findViewById(R.id.hooked_recycler_view);
        assertTrue(JobTests.await(() -> lines.getAdapter().getItemCount() > 0));
        return lines;
    }

    private static String text(RecyclerView lines, int row, int id) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        RecyclerView.ViewHolder holder = lines.findViewHolderForLayoutPosition(row);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** a tap on the chat, below its lines */
    private static void tap(RecyclerView view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, view.getHeight() - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, view.getHeight() - 2, 0));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // a frame lays the list out
    }
}
