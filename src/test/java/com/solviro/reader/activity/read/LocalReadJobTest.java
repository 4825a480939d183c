package com.solviro.reader.activity.read;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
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
        Application app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().nativeLibraryDir = app.getFilesDir().getAbsolutePath();
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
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
