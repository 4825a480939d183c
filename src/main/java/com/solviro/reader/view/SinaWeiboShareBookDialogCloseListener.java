/*
 * Declares one no-argument callback for reporting that the Sina Weibo book-share dialog has
 * closed.
 */
package com.solviro.reader.view;

public interface SinaWeiboShareBookDialogCloseListener {
    void onSinaWeiboShareBookDialogclose();
}
