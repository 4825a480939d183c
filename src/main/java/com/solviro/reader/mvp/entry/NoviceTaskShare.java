/*
 * Event reporting whether a share step of a novice task succeeded; the flag is fixed at
 * construction.
 */
package com.solviro.reader.mvp.entry;

public class NoviceTaskShare {

    public boolean isShareSuccess() {
        return shareSuccess;
    }

    private boolean shareSuccess;

    public NoviceTaskShare(boolean shareSuccess) {
        this.shareSuccess = shareSuccess;
    }
}
