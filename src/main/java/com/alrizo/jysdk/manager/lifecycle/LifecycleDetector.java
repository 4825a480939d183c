/*
 * Lazily created singleton that ties listeners to an activity's lifecycle through a headless
 * fragment. observer looks up or adds a LifecycleManagerFragment under a fixed tag on the
 * activity's framework FragmentManager, then registers the listener with that fragment's lifecycle
 * object, so all observers of one activity share one fragment.
 */
package com.alrizo.jysdk.manager.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

public class LifecycleDetector {
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile LifecycleDetector sInstance = null;

    public static LifecycleDetector getInstance() {
        if (sInstance == null) {
            synchronized (LifecycleDetector.class) {
                if (sInstance == null) {
                    sInstance = new LifecycleDetector();
                }
            }
        }
        return sInstance;
    }

    public void observer(Activity activity, LifecycleListener listener) {
        LifecycleManagerFragment managerFragment = getLifecycleFragment(activity.getFragmentManager());
        ActivityFragmentLifecycle lifecycle = managerFragment.getLifecycle();
        lifecycle.addListener(listener);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    LifecycleManagerFragment getLifecycleFragment(FragmentManager fm) {
        // Any fragment stored under this tag must be a LifecycleManagerFragment for the cast to
        // succeed.
        LifecycleManagerFragment current = (LifecycleManagerFragment) fm.findFragmentByTag("com.alrizo.jysdk.manager.lifecycle");
        if (current == null) {
            if (current == null) {
                current = new LifecycleManagerFragment();
                // commitAllowingStateLoss lets the add go through even after the activity has
                // saved its state, at the cost of the fragment not being part of that saved state.
                fm.beginTransaction().add(current, "com.alrizo.jysdk.manager.lifecycle").commitAllowingStateLoss();
            }
        }
        return current;
    }

}
