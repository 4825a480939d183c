/*
 * Holds lifecycle listeners and fans out start, resume, stop and destroy events to them; the
 * dispatch methods are package-private, so only code in this package can trigger them. Listeners
 * are kept in a set backed by a WeakHashMap, so registering does not keep a listener alive, and
 * adding the same listener twice keeps a single entry.
 */
package com.alrizo.jysdk.manager.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ActivityFragmentLifecycle implements Lifecycle {
    private final Set<LifecycleListener> lifecycleListeners = Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean isStarted;
    private boolean isResumeed;
    private boolean isDestroyed;

    public ActivityFragmentLifecycle() {}

    @Override
    public void addListener(LifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    void dispatchResume(){
        isResumeed = true;
        for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
            listener.onResume();
        }
    }

    void dispatchStart() {
        isStarted = true;
        for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
            listener.onStart();
        }
    }

    void dispatchStop() {
        // Stop clears the started flag, while destroy sets its own flag and leaves isStarted
        // unchanged.
        isStarted = false;
        for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
            listener.onStop();
        }
    }

    void dispatchDestroy() {
        isDestroyed = true;
        for (LifecycleListener listener : Util.getSnapshot(lifecycleListeners)) {
            listener.onDestroy();
        }
    }
}
