package com.solviro.reader.activity.home.sign;

import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.LoginJobTest;
import com.solviro.reader.mvp.presenter.GetSignInfoPresenter;
import com.solviro.server.BookServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Job 26: the sign-in screen signs once a day; a second sign-in that day is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Test
    public void signsOnceADay() throws Exception {
        LoginJobTest.prepare();
        LoginJobTest.login("reader@example.com", "123456");
        final SignIndexActivity screen = Robolectric.buildActivity(SignIndexActivity.class).setup().get();
        final TextView state = screen.findViewById(R.id.tv_sign_now);
        JobTests.await(() -> "立即签到".contentEquals(state.getText()));
        assertEquals("立即签到", state.getText().toString());

        screen.findViewById(R.id.ll_sign).performClick();
        JobTests.await(() -> "签到日历".contentEquals(state.getText()));
        assertEquals("签到日历", state.getText().toString());

        ShadowToast.reset();
        GetSignInfoPresenter again = new GetSignInfoPresenter();
        again.attachView(screen);
        again.clickSign();
        JobTests.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
    }
}
