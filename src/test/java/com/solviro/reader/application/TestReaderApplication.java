package com.solviro.reader.application;

import android.support.v4.content.FileProvider;

import com.solviro.reader.common.db.DatabaseHelper;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The app as a new process starts it, for each test. Tests of one run share the JVM: the threads
 * that an earlier test's app started (a shelf check amid its round, a download) would go on into
 * the next test, and the database helper singleton keeps the first test's application and file, so
 * an earlier test's shelf, comics and bookmarks would show in a later one and the order the tests
 * run in would decide their result; the file provider keeps the roots of the first test's files,
 * which another test's files are not under. Those threads are ended, the old helper is closed and
 * dropped and the roots are forgotten before the app starts, as a new process has none of them.
 */
public class TestReaderApplication extends ReaderApplication {

    @Override
    public void onCreate() {
        try {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().startsWith("com.solviro.reader.")) {
                    thread.interrupt();
                    thread.join(2000);
                }
            }
            Field singleton = DatabaseHelper.class.getDeclaredField("dbHelper");
            singleton.setAccessible(true);
            DatabaseHelper earlier = (DatabaseHelper) singleton.get(null);
            if (earlier != null) {
                earlier.close();
            }
            singleton.set(null, null);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
