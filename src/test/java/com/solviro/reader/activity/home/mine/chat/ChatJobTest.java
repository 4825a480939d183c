package com.solviro.reader.activity.home.mine.chat;

import android.widget.EditText;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 33: the customer chat shows the sent message and the robot's answer to it (from the robot's
 * question table, or that it did not understand), keeps both, and shows them again when reopened.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    private static void ask(AutoChatActivity chat, String question) throws Exception {
        int before = chat.listMsg.size();
        EditText input = chat.findViewById(R.id.input_sms);
        input.setText(question);
        chat.findViewById(R.id.send_sms).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(question, chat.listMsg.get(before).getContent());
        assertEquals(1, chat.listMsg.get(before).getIsComing());
        assertTrue(JobTests.await(() -> chat.listMsg.size() == before + 2));
        assertEquals(0, chat.listMsg.get(before + 1).getIsComing());
    }

    @Test
    public void sentMessageIsAnsweredAndKept() throws Exception {
        JobTests.agreePrivacy();
        AutoChatActivity chat = Robolectric.buildActivity(AutoChatActivity.class).setup().get();
        assertEquals(1, chat.listMsg.size());
        ask(chat, "怎么充值");
        assertTrue(chat.listMsg.get(2).getContent(), chat.listMsg.get(2).getContent().startsWith("充值："));
        ask(chat, "今天天气怎么样");
        assertTrue(chat.listMsg.get(4).getContent(), chat.listMsg.get(4).getContent().startsWith("抱歉，小黑没听懂"));

        AutoChatActivity again = Robolectric.buildActivity(AutoChatActivity.class).setup().get();
        // the kept talk, then the welcome again, as the last kept message is not the welcome
        assertEquals(6, again.listMsg.size());
        assertEquals("怎么充值", again.listMsg.get(1).getContent());
        assertEquals(chat.listMsg.get(4).getContent(), again.listMsg.get(4).getContent());
    }
}
