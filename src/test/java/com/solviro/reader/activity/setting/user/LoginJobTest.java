package com.solviro.reader.activity.setting.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.TextView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.activity.userinfo.UnBindPhoneActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.TabView;
import com.solviro.server.BookServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 22 and 23: the form takes e-mail and phone accounts, login keeps the session cookie, a wrong
 * password is refused, logout from settings; registration and phone bind and unbind check the SMS code; user info
 * keeps a new name, photo and password.
 */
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

    /** taps the view and returns the toast it brings */
    public static String toastOf(View button) throws Exception {
        ShadowToast.reset();
        button.performClick();
        JobTests.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void loginKeepsSessionWrongPasswordRefusedLogout() throws Exception {
        ReaderApplication app = ReaderApplication.getInstance();
        login("reader", "123456");
        assertEquals("邮箱或手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertTrue(login("13800000002", "654321").isFinishing());
        app.logout();

        UserLoginActivity refused = login("reader@example.com", "000000");
        assertFalse(refused.isFinishing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(app.userIsLogin());

        UserLoginActivity screen = login("reader@example.com", "123456");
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

        UserLoginActivity visitor = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        visitor.findViewById(R.id.tvVT).performClick();
        assertTrue(JobTests.await(app::userIsLogin));
        assertTrue(app.isVisitor());
        assertTrue(ConfigService.getStringValue("userName").startsWith("游客"));
    }

    @Test
    public void userInfoKeepsNamePhotoAndPassword() throws Exception {
        login("reader@example.com", "123456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final TextView name = info.findViewById(R.id.textView_user_info_name);
        assertEquals("书友小林", name.getText().toString());
        info.findViewById(R.id.layout_user_info_name).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("modify")).getView();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("书友小周");
        assertEquals("该昵称已被使用", toastOf(dialog.findViewById(R.id.btn2)));
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("山间读者");
        dialog.findViewById(R.id.btn2).performClick();
        assertTrue(JobTests.await(() -> "山间读者".contentEquals(name.getText())));

        // the photo as the cropper leaves it, then the cropper's result
        File photo = new File(ReaderApplication.getInstance().getBaseFile(), "header.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        ShadowToast.reset();
        info.onActivityResult(203, Activity.RESULT_OK, new Intent());
        JobTests.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("设置头像成功", ShadowToast.getTextOfLatestToast());
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        try (InputStream in = new URL(Constants.IMG_SERVER_DOMAIN + ConfigService.getStringValue("userIcon")).openStream()) {
            for (int b = in.read(); b >= 0; b = in.read()) {
                served.write(b);
            }
        }
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(photo.toPath()), served.toByteArray()));

        info.findViewById(R.id.layout_user_info_password).performClick();
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class,
                Shadows.shadowOf(info).getNextStartedActivity()).setup().get();
        type(password, R.id.et_old_password, "000000");
        type(password, R.id.et_new_password, "abc123");
        type(password, R.id.et_sure_password, "abc123");
        assertEquals("原密码错误", toastOf(password.findViewById(R.id.tv_password_send)));
        type(password, R.id.et_old_password, "123456");
        assertEquals("密码修改成功", toastOf(password.findViewById(R.id.tv_password_send)));

        // a new login: only the new password, and the server kept the name
        ReaderApplication.getInstance().logout();
        assertFalse(login("reader@example.com", "123456").isFinishing());
        assertTrue(login("reader@example.com", "abc123").isFinishing());
        assertEquals("山间读者", ConfigService.getStringValue("userName"));
    }

    @Test
    public void registerAndBindCheckTheCode() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.register_phone).performClick();
        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class,
                Shadows.shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        type(register, R.id.register_phone, "13700000003");
        assertEquals("验证码已发送，请注意查收", toastOf(register.findViewById(R.id.register_get_code)));
        if (!((CheckBox) register.findViewById(R.id.checkbox_agree)).isChecked()) {
            register.findViewById(R.id.layout_agreement).performClick();
        }
        assertTrue(register.findViewById(R.id.register_btn).isEnabled());
        type(register, R.id.register_verify, "0000");
        type(register, R.id.register_pass, "pass123");
        assertEquals("验证码错误", toastOf(register.findViewById(R.id.register_btn)));
        type(register, R.id.register_verify, BookServer.smsCode("13700000003"));
        assertEquals("注册成功", toastOf(register.findViewById(R.id.register_btn)));
        // the new account stays logged in with its session cookie
        assertTrue(ReaderApplication.getInstance().userIsLogin());
        assertTrue(ReaderApplication.getInstance().getCookiesStr().contains("ud="));
        ReaderApplication.getInstance().logout();
        assertTrue(login("13700000003", "pass123").isFinishing());
        ReaderApplication.getInstance().logout();

        // the e-mail account binds a phone, then logs in with it; unbound, the phone logs in no more
        login("reader@example.com", "123456");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.findViewById(R.id.layout_user_info_phone).performClick();
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                Shadows.shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        type(bind, R.id.editText_phone, "13700000003");
        type(bind, R.id.editText_password, "123456");
        final TextView fetch = bind.findViewById(R.id.textView_get_code);
        fetch.performClick();
        assertTrue(JobTests.await(() -> fetch.getText().toString().endsWith("秒")));
        type(bind, R.id.editText_code, BookServer.smsCode("13700000003"));
        assertEquals("该手机号已被其他账号使用", toastOf(bind.findViewById(R.id.tv_bind_phone_send)));
        type(bind, R.id.editText_phone, "13900000001");
        fetch.performClick();
        assertTrue(JobTests.await(() -> BookServer.smsCode("13900000001") != null));
        type(bind, R.id.editText_code, "0000");
        assertEquals("验证码错误", toastOf(bind.findViewById(R.id.tv_bind_phone_send)));
        type(bind, R.id.editText_code, BookServer.smsCode("13900000001"));
        assertEquals("绑定手机成功", toastOf(bind.findViewById(R.id.tv_bind_phone_send)));
        ReaderApplication.getInstance().logout();
        assertTrue(login("13900000001", "123456").isFinishing());
        // bound, the account has the password row; the password screen shows 返回, which a finger's tap takes
        UserInfoActivity bound = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        JobTests.tap(bound.findViewById(R.id.layout_user_info_password));
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, Shadows.shadowOf(bound).getNextStartedActivity()).setup().get();
        JobTests.tap(JobTests.findText(password.getWindow().getDecorView(), "返回"));
        assertTrue(password.isFinishing());

        UnBindPhoneActivity unbind = Robolectric.buildActivity(UnBindPhoneActivity.class).setup().get();
        type(unbind, R.id.update_phone, "13900000001");
        unbind.findViewById(R.id.update_phone_get_code).performClick();
        assertTrue(JobTests.await(() -> BookServer.smsCode("13900000001") != null));
        type(unbind, R.id.update_phone_verify, BookServer.smsCode("13900000001"));
        assertEquals(info.getString(R.string.unbind_phone_success), toastOf(unbind.findViewById(R.id.update_phone_btn)));
        ReaderApplication.getInstance().logout();
        assertFalse(login("13900000001", "123456").isFinishing());
    }

    @Test
    public void accountScreensShowABackThatCloses() throws Exception {
        login("reader@example.com", "123456");
        HomeActivity home = JobTests.home();
        ((TabView) home.findViewById(R.id.tab_layout)).getItem(3).performClick();
        ShadowLooper.idleMainLooper();
        // once /user/info has answered, 提现 shows, and a tap opens 1元提现 with its page
        assertTrue(JobTests.await(() -> ((TextView) home.findViewById(R.id.tv_sign)).length() > 0));
        View withdrawRow = home.findViewById(R.id.mine_withdraw);
        assertTrue(withdrawRow.isShown());
        withdrawRow.requestRectangleOnScreen(new Rect(0, 0, withdrawRow.getWidth(), withdrawRow.getHeight()), true);
        ShadowLooper.idleMainLooper();
        JobTests.tap(withdrawRow);
        Intent withdraw = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals("1元提现", withdraw.getStringExtra("title"));
        WebView page = Robolectric.buildActivity(LotteryActivity.class, withdraw).setup().get().findViewById(R.id.web_view);
        assertTrue(HttpUtils.doGet(Shadows.shadowOf(page).getLastLoadedUrl(), false).contains("黑豆满100即可转换为1元现金。"));
        View idea = home.findViewById(R.id.ll_mine_idea);
        idea.requestRectangleOnScreen(new Rect(0, 0, idea.getWidth(), idea.getHeight()), true);
        ShadowLooper.idleMainLooper();
        JobTests.tap(idea);
        List<Intent> opened = new ArrayList<>(Arrays.asList(withdraw, Shadows.shadowOf(home).getNextStartedActivity()));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        for (int row : new int[] {R.id.layout_user_info_phone, R.id.layout_log_off}) {
            JobTests.tap(info.findViewById(row));
            opened.add(Shadows.shadowOf(info).getNextStartedActivity());
        }
        // 1元提现, 我的想法, phone bind and log-off: each shows 返回, and a finger's tap on it closes the screen
        for (Intent intent : opened) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            JobTests.tap(JobTests.findText(screen.getWindow().getDecorView(), "返回"));
            assertTrue(intent.getComponent().getClassName(), screen.isFinishing());
        }
    }
}
