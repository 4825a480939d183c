/*
 * Hosts a ReadFragment for reading a book and offers to add the book to the user's shelf when
 * leaving. followBookDialog leads to bookFollow. If the user is not logged in, bookFollow sends
 * them to log in and retries on return through onActivityResult; otherwise it starts a network
 * request whose reply arrives in handleMessage. A successful reply saves the book locally and
 * broadcasts a shelf-add notice, a failed one shows an error, and either way the activity
 * finishes. Volume keys turn pages, and Back closes the drawer, then the menu, before the
 * fragment's own back handling runs.
 */
package com.solviro.reader.activity.read;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseReadActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 阅读页面
 */
public class ReadActivity extends BaseReadActivity {

    private static final String TAG = "ReadActivity";

    private Book book;

    /**
     * Holds the current shelf request, so bookFollow can hand the old one to cancelThread before
     * starting another.
     */
    private StringSyncThread followSyncThread;

    /**
     * Progress dialog shown while the shelf request runs; set in bookFollow and dismissed in
     * handleMessage, which checks it for null first.
     */
    private ProgressDialog pd;

    ReadFragment readFragment;

    /**
     * Request code for the login that bookFollow starts; onActivityResult matches it to either
     * retry the follow or finish.
     */
    private final int REQUEST_CODE_EXIT_FOLLOW_LOGIN = 1210;

    private static final int RESULT_CHAPTER_REPLY = 10;

    /**
     * The what code tagging the follow request's reply; the request thread is given it, and
     * handleMessage switches on it.
     */
    public static final int WHAT_BOOK_FOLLOW = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        readFragment = (ReadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_read);
        if (readFragment == null) {
            readFragment = new ReadFragment();
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of the add not being part of any saved state.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_read, readFragment).commitAllowingStateLoss();
        }

        // 删除指定通知
        Intent intent = getIntent();
        // With no bookId extra this reads 0, so the notification with id 0 is the one cancelled.
        int bookId = intent.getIntExtra("bookId", 0);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes the notification whose id equals the book id as soon as the book is opened.
        notificationManager.cancel(bookId);
    }

    /**
     * Does not call super, so nothing is written into outState here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    public void login() {
        startActivityForResult(new Intent(ReadActivity.this, UserLoginActivity.class), RESULT_CHAPTER_REPLY);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logd(TAG, "onDestroy");
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void setReadMode() {
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int i = event.getKeyCode();
        // Page turning by volume key needs both the config flag on and text-to-speech closed;
        // otherwise super handles the key.
        if (ConfigService.getBooleanValue("config_read_volume_turn_page", true) && !readFragment.isTTSOpened()) {
            // VOLUME_DOWN 25
            if (i == 25) {
                // Action 1 is KeyEvent.ACTION_UP, so the page turns on release, while returning
                // true for both actions keeps the volume unchanged.
                if (event.getAction() == 1)
                    readFragment.showNext();
                return true;
            }
            // VOLUME_UP 24
            if (i == 24) {
                if (event.getAction() == 1)
                    readFragment.showPrev();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event of a held key is handled; repeats go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (readFragment != null) {
                // 如果左侧上层菜单栏已开启，点击返回键，应先隐藏该菜单
                if (readFragment.isDrawerOpen()) {
                    readFragment.closeDrawer();
                    // Returning without calling super keeps this press from also leaving the
                    // screen.
                    return false;
                }
                // A true result from hideMenu ends handling here; on false, clickBack runs and the
                // event still continues to super.
                boolean result = readFragment.hideMenu();
                if (result) {
                    return false;
                }
                else {
                    readFragment.clickBack();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 重写handleMessage
    @Override
    public boolean handleMessage(Message msg) {
        // Every message is parsed as JSON before the switch, so msg.obj must be a String or null
        // for any what code, or this cast throws ClassCastException.
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_BOOK_FOLLOW:
                if (pd != null) {
                    pd.dismiss();
                }
                // A true result field means the follow succeeded, and the book itself is read from
                // the data object.
                if (JsonUtil.getBoolean(json, "result")) {
                    // 解析返回json，得到Book
                    Book book = BookService.getBook(JsonUtil.getJSONObject(json, "data"));
                    if (book != null) {
                        // 设置书本加入书架时间和排序位置
                        book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                        // 将新增的Book添加到数据库
                        BookService.addOrUpdateBook(book);
                        // 给书架发送通知
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("bookId", book.getBookId());
                        intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                        // The broadcast carries the local_notify action plus bookId and type
                        // extras; receivers tell adds apart by the type value.
                        sendBroadcast(intent);
                    }
                } else {
                    Toast.makeText(ReaderApplication.getContext(), R.string.follow_error, Toast.LENGTH_SHORT).show();
                }
                // The activity finishes after both success and failure.
                finish();
                break;
        }
        // super still receives the message after the follow case has been handled.
        return super.handleMessage(msg);
    }

    public ReadFragment getReadFragment() {
        return readFragment;
    }

    /**
     * 是否加入书架弹框
     */
    public void followBookDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.read_back_dialog_title);
        builder.setMessage(R.string.read_back_dialog_message);
        builder.setPositiveButton(R.string.read_back_dialog_follow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the fragment's bookId at click time, not when the dialog was built.
                bookFollow(readFragment.bookId);
            }
        });
        builder.setNegativeButton(R.string.read_back_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * 加入书架
     */
    final void bookFollow(int bookId) {
        // 判断用户登录状态
        if (!ReaderApplication.getInstance().userIsLogin()) {
            // 用户未登录
            Toast.makeText(ReaderApplication.getContext(), R.string.login_before_add_to_shelf, Toast.LENGTH_SHORT).show();
            // Login is started for a result; onActivityResult retries bookFollow on result code 1
            // and finishes the activity otherwise.
            startActivityForResult(new Intent(ReadActivity.this, UserLoginActivity.class), REQUEST_CODE_EXIT_FOLLOW_LOGIN);
        } else {
            // 用户已经登录
            // 判断book是否加入到书架
            // 如果没有加入书架则加入，并从网络更新；如果已经加入书架，则不需要操作
            if (BookService.getBook(bookId) == null) {
                // 如果网络可用
                if (ReaderApplication.getInstance().isNetworkConnected()) {
                    // 开启线程，异步请求加入书架
                    pd = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
                    // The dialog shown just before is indeterminate and cancelable, per the two
                    // true arguments; the previous thread goes to cancelThread before
                    // followSyncThread is replaced.
                    cancelThread(followSyncThread);
                    // The URL is built from the book id and this class's simple name,
                    // ReadActivity; the reply comes back tagged WHAT_BOOK_FOLLOW for
                    // handleMessage.
                    followSyncThread = new StringSyncThread(handler, NetUtil.getBookFollowRelUrl(bookId, this.getClass()
                            .getSimpleName()), WHAT_BOOK_FOLLOW);
                    followSyncThread.execute();
                } else {
                    // Without a network only this toast appears and the activity stays open; when
                    // the book is already stored locally, nothing runs at all.
                    Toast.makeText(ReaderApplication.getContext(), R.string.network_fail, Toast.LENGTH_SHORT).show();

                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_EXIT_FOLLOW_LOGIN) {
            // A result code of 1 counts as a successful login; any other code, including the user
            // backing out, finishes the screen.
            if (resultCode == 1) {
                // 登录成功的时候，执行加入书架操作
                bookFollow(readFragment.bookId);
            } else // 点击登录界面返回
            {
                finish();
            }
        }

    }
}
