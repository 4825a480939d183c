// Stand-in for the Youth banner library (not served): hears a tap on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is the index of the page's item in the list given to setImages. */
    void OnBannerClick(int position);
}
