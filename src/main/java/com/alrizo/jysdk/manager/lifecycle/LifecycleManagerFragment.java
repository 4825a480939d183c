package com.alrizo.jysdk.manager.lifecycle;

import android.app.Fragment;

/**
 * 无界面的 Fragment，加在宿主 Activity 上，把它的生命周期分发给监听器
 */
public class LifecycleManagerFragment extends Fragment {
    private final ActivityFragmentLifecycle lifecycle = new ActivityFragmentLifecycle();

    public ActivityFragmentLifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycle.dispatchStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycle.dispatchResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        lifecycle.dispatchStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.dispatchDestroy();
    }
}
