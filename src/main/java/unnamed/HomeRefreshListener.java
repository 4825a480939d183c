package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.BaseHomeListFragment;
import com.solviro.reader.application.ReaderApplication;

/**
 * Pull to refresh on a home tab: reloads its shelves, or ends the pull when offline.
 */
public class HomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final BaseHomeListFragment fragment;

    public HomeRefreshListener(BaseHomeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            fragment.showToast(R.string.network_fail);
            fragment.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        fragment.reloadDataFromNet();
    }
}
