package com.solviro.reader.activity.read;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.solviro.reader.JobTests;
import com.solviro.reader.R;
import com.solviro.reader.activity.localBook.LocalBookActivity;
import com.solviro.reader.model.service.LocalBookService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Local books: a .txt without a byte order mark is read as GBK, cut into chapters at its
 * "第…章" lines (the text before the first one is chapter "开始") and paged by the local reader;
 * the page splitter keeps every word and fills no page past its height.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // paging measures real text
public class LocalReadJobTest {

    @Test
    public void txtOpensInChaptersAndPages() throws Exception {
        JobTests.agreePrivacy();
        Application app = RuntimeEnvironment.getApplication();
        File txt = new File(app.getFilesDir(), "江边.txt");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            sb.append("渡船靠岸的时候，江面上起了一层薄雾，船夫把缆绳系在木桩上。\n");
        }
        sb.append("第一章 回家\n天黑以前我们走到了村口。\n");
        FileOutputStream out = new FileOutputStream(txt);
        out.write(sb.toString().getBytes("GBK"));
        out.close();

        Intent intent = new Intent(app, LocalReadActivity.class);
        intent.putExtra("bookUri", Uri.fromFile(txt).toString());
        LocalReadActivity activity = Robolectric.buildActivity(LocalReadActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        LocalReadFragment fragment = activity.getReadFragment();
        assertEquals(2, fragment.chapterAdapter.getCount());
        assertEquals("《江边》", ((android.widget.TextView) activity.findViewById(com.solviro.reader.R.id.textView_book_name)).getText().toString());
        assertTrue(fragment.pageList.size() > 1);
        assertTrue(fragment.pageList.get(0).getPageString().contains("渡船靠岸的时候"));
        // the menu's 听书 lies within a finger's reach and says the local book has none
        fragment.middleSingleTap();
        ShadowLooper.idleMainLooper();
        JobTests.tap(fragment.readView.getPopActionBar().getContentView().findViewById(R.id.read_top_btn_tts));
        assertEquals("本地书暂不支持听书", ShadowToast.getTextOfLatestToast());
    }

    // a UTF-16BE .txt with its byte order mark is read as UTF-16BE even when its text starts with a Chinese character
    @Test
    public void utf16beTxtStartingWithChineseOpensReadable() throws Exception {
        JobTests.agreePrivacy();
        Application app = RuntimeEnvironment.getApplication();
        File txt = new File(app.getFilesDir(), "夜渡.txt");
        FileOutputStream out = new FileOutputStream(txt);
        out.write(new byte[]{(byte) 0xFE, (byte) 0xFF});
        out.write("渡船靠岸的时候，江面上起了一层薄雾。\n第一章 回家\n天黑以前我们走到了村口。\n".getBytes("UTF-16BE"));
        out.close();

        Intent intent = new Intent(app, LocalReadActivity.class);
        intent.putExtra("bookUri", Uri.fromFile(txt).toString());
        LocalReadActivity activity = Robolectric.buildActivity(LocalReadActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        LocalReadFragment fragment = activity.getReadFragment();
        assertEquals(2, fragment.chapterAdapter.getCount());
        assertTrue(fragment.pageList.get(0).getPageString().contains("渡船靠岸的时候"));
    }

    @Test
    public void importListsTheMediaStoresTxtAndShelvesItOnce() throws Exception {
        final String path = "/sdcard/Download/江边.txt";
        // the device's media store, which knows one .txt file
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                cursor.addRow(new Object[]{7, path, 2048L, 1700000000L});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        LocalBookActivity activity = Robolectric.buildActivity(LocalBookActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerView_local);
        assertTrue(JobTests.await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        list.getChildAt(0).performClick();
        assertNotNull(LocalBookService.getBook(path));
        list.getChildAt(0).performClick();
        assertEquals("该书已经加入书架", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LocalBookService.listBookShelf().size());
    }

    @Test
    public void splitterKeepsAllTextWithinPageHeight() {
        String text = "车在山脚停下的时候，天刚下过雨。\n\u3000\u3000我背着包沿着石阶往上走，两旁的竹子还在滴水。\n\n"
                + "老屋的门锁已经锈了，钥匙插进去转了三次才开。\n屋里有一股木头和灰尘的味道，我推开窗，山风一下子灌了进来。";
        List<Page> pages = PageManager.newDealContent(new PageWorker(), "第一章 回山", 0, text, "",
                300, 400, null, 30, null, 0xff000000, null);
        assertTrue(pages.size() > 1);
        StringBuilder all = new StringBuilder();
        for (Page page : pages) {
            assertTrue(page.getHeight() <= 400);
            all.append(page.getPageString());
        }
        String joined = all.toString().replaceAll("\\s", "");
        assertTrue(joined.startsWith("第一章回山"));
        assertTrue(joined.contains("天刚下过雨。我背着包"));
        assertTrue(joined.endsWith("山风一下子灌了进来。"));
    }
}
