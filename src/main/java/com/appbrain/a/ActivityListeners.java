/*
 * Keeps a set of LifecycleListener objects for each Activity and passes that Activity's resume,
 * pause and destroy callbacks on to them. The first register call that passes its checks creates
 * the single instance and hooks one ActivityLifecycleCallbacks into that Activity's Application.
 * Later calls only add to the map. unregister removes a listener from every set but leaves the
 * sets in place. All state is static and unsynchronized, which is why the class is marked for the
 * UI thread.
 */
package com.appbrain.a;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.appbrain.c.ad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

@UiThread
public final class ActivityListeners {
    public interface LifecycleListener {
        void onResumed();

        void onPaused();

        void onDestroyed();
    }

    /**
     * Null until the first register call that passes the API level and null-Activity checks, and
     * never reset afterwards.
     */
    private static ActivityListeners instance;
    /**
     * Weak keys let a finished Activity be garbage-collected even if onActivityDestroyed never
     * removes its entry.
     */
    WeakHashMap<Activity, Set<LifecycleListener>> listenersByActivity = new WeakHashMap<>();

    /**
     * Adds the listener to the Activity's set and returns the same listener, so the caller can
     * keep it for unregister. Below API 14, where registerActivityLifecycleCallbacks does not
     * exist, or when the Activity is null, nothing is stored and only a warning is logged.
     */
    public static LifecycleListener register(@Nullable Activity activity, LifecycleListener lifecycleListener) {
        String msg = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            msg =
                    "Can't register lifecycle listener on Android "
                            + Build.VERSION.RELEASE
                            + ". Mediated ads may not work optimally.";
        } else if (activity == null) {
            msg =
                    "Activity not found from Context, couldn't register lifecycle"
                            + " listener. Mediated ads may not work optimally.";
        } else {
            if (instance == null) {
                // Assigning to a final local lets the anonymous callback reach the map through
                // this object rather than through the static field.
                final ActivityListeners created = instance = new ActivityListeners();
                activity
                        .getApplication()
                        .registerActivityLifecycleCallbacks(
                                new Application.ActivityLifecycleCallbacks() {
                                    @Override
                                    public final void onActivityCreated(Activity activity, Bundle bundle) {
                                        // No op
                                    }

                                    @Override
                                    public final void onActivityDestroyed(Activity activity) {
                                        // The entry is removed before the listeners run, so the
                                        // Activity is no longer tracked and an unregister call
                                        // made from onDestroyed does not touch this set.
                                        Set<LifecycleListener> set = created.listenersByActivity.remove(activity);
                                        if (set != null) {
                                            for (LifecycleListener listener : set) {
                                                listener.onDestroyed();
                                            }
                                        }
                                    }

                                    @Override
                                    public final void onActivityPaused(Activity activity) {
                                        Set<LifecycleListener> set = created.listenersByActivity.get(activity);
                                        Iterable<LifecycleListener> listeners =
                                                set == null ? Collections.emptyList() : new ArrayList<>(set);
                                        for (Iterator<LifecycleListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                                            LifecycleListener listener = iterator.next();
                                            listener.onPaused();
                                        }
                                    }

                                    @Override
                                    public final void onActivityResumed(Activity activity) {
                                        Set<LifecycleListener> set = created.listenersByActivity.get(activity);
                                        Iterable<LifecycleListener> listeners =
                                                set == null ? Collections.emptyList() : new ArrayList<>(set);
                                        for (Iterator<LifecycleListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                                            LifecycleListener listener = iterator.next();
                                            listener.onResumed();
                                        }
                                    }

                                    @Override
                                    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                                        // No op
                                    }

                                    @Override
                                    public final void onActivityStarted(Activity activity) {
                                        // No op
                                    }

                                    @Override
                                    public final void onActivityStopped(Activity activity) {
                                        // No op
                                    }
                                });
            }
            // isDestroyed only exists from API 17, so below that the listener is always added. A
            // destroyed Activity is skipped because its destroy callback has already fired, so
            // nothing would ever clear the entry or call onDestroyed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) {
                Set<LifecycleListener> set = instance.listenersByActivity.get(activity);
                if (set == null) {
                    set = new HashSet<>();
                    instance.listenersByActivity.put(activity, set);
                }
                set.add(lifecycleListener);
            }
        }
        if (msg != null) {
            Log.println(Log.WARN, "AppBrain", msg);
        }
        return lifecycleListener;
    }

    public static LifecycleListener register(View view, LifecycleListener lifecycleListener) {
        // Walk up the view hierarchy until a view's context resolves to an Activity
        while (true) {
            Activity activity = ad.a(view.getContext());
            ViewParent viewParent = view.getParent();
            // The loop also stops when the parent is not a View, as at the top of the hierarchy.
            // There a null Activity reaches register, which then only logs the warning.
            if (activity != null || !(viewParent instanceof View)) {
                return register(activity, lifecycleListener);
            }
            view = (View) viewParent;
        }
    }

    /**
     * Removes the listener from every Activity's set, and does nothing if no instance exists yet.
     * Sets left empty stay in the map until their Activity is destroyed or collected.
     */
    public static void unregister(LifecycleListener lifecycleListener) {
        if (instance == null) {
            return;
        }
        Iterator<Set<LifecycleListener>> iterator = instance.listenersByActivity.values().iterator();
        while (iterator.hasNext()) {
            Set<LifecycleListener> set = iterator.next();
            set.remove(lifecycleListener);
        }
    }
}
