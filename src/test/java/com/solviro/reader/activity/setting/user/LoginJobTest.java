package com.solviro.reader.activity.setting.user;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.server.BookServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 22 and 23: password login keeps the session cookie, a wrong password is refused, logout; user info. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @BeforeClass
    public static void server() throws Exception {
        BookServer.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    /** A fresh server, and the privacy consent given as the app takes it. */
    public static void prepare() throws Exception {
        BookServer.reset();
        JobTests.agreePrivacy();
    }

    /** Logs in through the login screen's form and button, the agreement ticked, and returns the screen. */
    public static UserLoginActivity login(String account, String password) throws Exception {
        final UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.checkbox_agree)).setChecked(true);
        ((EditText) screen.findViewById(R.id.email)).setText(account);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        ShadowToast.reset();
        screen.findViewById(R.id.login_button).performClick();
        JobTests.await(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
        return screen;
    }

    @Test
    public void loginKeepsSessionWrongPasswordRefusedLogout() throws Exception {
        ReaderApplication app = ReaderApplication.getInstance();
        UserLoginActivity refused = login("reader@example.com", "000000");
        assertFalse(refused.isFinishing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(app.userIsLogin());

        UserLoginActivity screen = login("reader@example.com", "123456");
        assertTrue(screen.isFinishing());
        assertTrue(app.userIsLogin());
        assertTrue(app.getCookiesStr(), app.getCookiesStr().contains("ud="));

        app.logout();
        assertFalse(app.userIsLogin());
        assertEquals("", app.getCookiesStr());
    }

    @Test
    public void userInfoShowsTheName() throws Exception {
        login("reader@example.com", "123456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("书友小林", ((TextView) info.findViewById(R.id.textView_user_info_name)).getText().toString());
    }
}
