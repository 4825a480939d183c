package com.solviro.reader.activity.setting.user;

import android.view.View;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.ConfigActivity;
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

/** Jobs 22 and 23: password login keeps the session cookie, a wrong password is refused, logout from settings; user info. */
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

    /** Logs in through the login screen the way its button does, and returns the screen. */
    public static UserLoginActivity login(String account, String password) throws Exception {
        final UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        SolviRoLoginFragment form = (SolviRoLoginFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.fly_solviro_login);
        ShadowToast.reset();
        form.login(account, password);
        JobTests.await(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
        return screen;
    }

    @Test
    public void loginKeepsSessionWrongPasswordRefusedLogout() throws Exception {
        ReaderApplication app = ReaderApplication.getInstance();
        UserLoginActivity refused = login("reader", "000000");
        assertFalse(refused.isFinishing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(app.userIsLogin());

        UserLoginActivity screen = login("reader", "123456");
        assertTrue(screen.isFinishing());
        assertTrue(app.userIsLogin());
        assertTrue(app.getCookiesStr(), app.getCookiesStr().contains("ud="));

        // logged in, the settings screen shows its logout button, and a tap on it logs out
        View logout = Robolectric.buildActivity(ConfigActivity.class).setup().get().findViewById(R.id.setting_button);
        ShadowLooper.idleMainLooper();
        assertTrue(logout.isShown() && logout.getWidth() > 0);
        logout.performClick();
        assertFalse(app.userIsLogin());
        assertEquals("", app.getCookiesStr());
    }

    @Test
    public void userInfoShowsTheName() throws Exception {
        login("reader", "123456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("书友小林", ((TextView) info.findViewById(R.id.textView_user_info_name)).getText().toString());
    }
}
