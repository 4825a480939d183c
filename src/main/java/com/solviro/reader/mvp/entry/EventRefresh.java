/*
 * Event carrying one flag, fixed at construction, that tells receivers whether to refresh.
 */
package com.solviro.reader.mvp.entry;

public class EventRefresh {
    private boolean refresh;
    public boolean getRefresh(){
       return refresh;
    }

    public EventRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
