package com.solviro.reader.activity.home.mine.chat;

import android.widget.EditText;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 33: the customer chat shows the sent message and the robot's answer (its welcome help when
 * the robot service gives no text), keeps both, and shows them again when reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @Test
    public void sentMessageIsAnsweredAndKept() throws Exception {
        JobTests.agreePrivacy();
        AutoChatActivity chat = Robolectric.buildActivity(AutoChatActivity.class).setup().get();
        assertEquals(1, chat.listMsg.size());
        EditText input = chat.findViewById(R.id.input_sms);
        input.setText("客服电话");
        chat.findViewById(R.id.send_sms).performClick();
        assertEquals("", input.getText().toString());
        assertEquals("客服电话", chat.listMsg.get(1).getContent());
        assertEquals(1, chat.listMsg.get(1).getIsComing());
        assertTrue(JobTests.await(() -> chat.listMsg.size() == 3));
        assertEquals(0, chat.listMsg.get(2).getIsComing());
        // the answer service's reply, or the welcome help when it cannot be reached: never an empty bubble
        assertFalse(chat.listMsg.get(2).getContent().trim().isEmpty());

        AutoChatActivity again = Robolectric.buildActivity(AutoChatActivity.class).setup().get();
        assertEquals(3, again.listMsg.size());
        assertEquals("客服电话", again.listMsg.get(1).getContent());
    }
}
