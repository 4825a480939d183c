package com.solviro.reader.activity.read;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.server.BookServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 11: the reader's read-aloud button starts the speech engine on the page, which reads on into
 * the next chapter; the notification button pauses it, a voice tap restarts it with that voice,
 * and the panel's quit stops it. A chapter without its text is not read aloud.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadAloudJobTest {

    @Test
    public void readsOnPausesChangesVoiceQuits() throws Exception {
        ReadFragment f = open(1001, 100101);
        assertTrue(JobTests.await(() -> !f.isNoPageList() && f.isPagingAvailable()));
        SpeechSynthesizer engine = SpeechSynthesizer.getInstance();

        f.middleSingleTap(); // the menu, whose 听书 a finger taps
        ShadowLooper.idleMainLooper();
        JobTests.tap(f.readView.getPopActionBar().getContentView().findViewById(R.id.read_top_btn_tts));
        assertTrue(f.isTTSOpened() && engine.isPlaying());
        // the engine speaks on the main looper's clock: the chapter's paragraphs end, the reader turns on
        assertTrue(JobTests.await(() -> {
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            return f.currChapterId == 100102;
        }));
        assertTrue(engine.isPlaying());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ReadFragment.ACTION_BUTTON).putExtra(ReadFragment.INTENT_BUTTONID_TAG, 1));
        ShadowLooper.idleMainLooper();
        assertFalse(engine.isPlaying());

        f.middleSingleTap(); // a tap on the page shows the read-aloud panel
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewGroup panel = (ViewGroup) f.readView.getPopTTSWindow().getContentView();
        RecyclerView voices = (RecyclerView) panel.getChildAt(1);
        assertEquals(4, voices.getChildCount());
        int selected = colour(voices, 0);
        voices.getChildAt(1).performClick();
        assertEquals(EnumTTSVoice.VOICE_1.getId(), ConfigService.getIntValue("config_tts_voice", 0));
        assertTrue(engine.isPlaying());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(selected, colour(voices, 1));
        assertNotEquals(selected, colour(voices, 0));

        panel.getChildAt(2).performClick();
        assertFalse(f.isTTSOpened() || engine.isPlaying());
    }

    @Test
    public void lockedChapterIsNotReadAloud() throws Exception {
        ReadFragment f = open(1003, 100303);
        // the unbought chapter's page shows a prompt (tag 0) in place of its text
        assertTrue(JobTests.await(() -> Integer.valueOf(0).equals(f.readView.getReadViewPager().getCurrentView().getTag())));
        f.readView.getPopActionBar().getContentView().findViewById(R.id.read_top_btn_tts).performClick();
        assertEquals("语音朗读暂时不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(f.isTTSOpened() || SpeechSynthesizer.getInstance().isPlaying());
    }

    /** the reader at the chapter, started with the ids its callers give */
    private static ReadFragment open(int bookId, int chapterId) throws Exception {
        BookServer.ensureStarted();
        BookServer.reset();
        JobTests.agreePrivacy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", chapterId);
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get().readFragment;
    }

    private static int colour(RecyclerView voices, int row) {
        return ((TextView) voices.getChildAt(row).findViewById(R.id.textView_tts_name)).getCurrentTextColor();
    }
}
