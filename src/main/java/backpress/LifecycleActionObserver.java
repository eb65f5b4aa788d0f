/*
 * Lifecycle observer with three behaviors chosen by type. Type 0 cancels pending input on the
 * activity's decor view at ON_STOP. Type 1 tears down activity-held state at ON_DESTROY. Any other
 * type mirrors start and stop into an ActivityFlagHolder. Each case reacts only to its own events.
 */
package backpress;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import statestore.ActivityFlagHolder;

public final class LifecycleActionObserver implements LifecycleEventObserver {
    public final int type;
    public final Object target;

    public LifecycleActionObserver(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.type) {
            case 0:
                Activity activity = (HostActivity) this.target;

                if (event == Lifecycle.Event.ON_STOP) {
                    Window window = activity.getWindow();
                    if (window != null) {
                        // peekDecorView returns null instead of creating the decor, so a stopped
                        // activity without views is left alone.
                        View decorView = window.peekDecorView();
                        if (decorView != null) {
                            // Drops queued clicks and other pending input so they do not run after
                            // the activity stops.
                            decorView.cancelPendingInputEvents();
                        }
                    }
                }
                break;
            case 1:
                HostActivity activity2 = (HostActivity) this.target;

                if (event == Lifecycle.Event.ON_DESTROY) {
                    activity2.contextHelper.context = null;
                    // During a configuration change such as rotation, the store is kept so view
                    // models survive the new instance. It is cleared only when the activity is
                    // truly finishing.
                    if (!activity2.isChangingConfigurations()) {
                        activity2.getViewModelStore().clear();
                    }
                    // Removes the draw executor's posted callbacks and its OnDrawListener, so
                    // neither runs after destroy and the decor view stops holding the executor.
                    DrawAwareExecutor reporter = activity2.drawExecutor;
                    Activity activity3 = reporter.activity;
                    activity3.getWindow().getDecorView().removeCallbacks(reporter);
                    activity3.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(reporter);
                }
                break;
            default:
                ActivityFlagHolder holder = (ActivityFlagHolder) this.target;

                // started is true from ON_START until ON_STOP.
                if (event == Lifecycle.Event.ON_START) {
                    holder.started = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    holder.started = false;
                }
                break;
        }
    }
}
