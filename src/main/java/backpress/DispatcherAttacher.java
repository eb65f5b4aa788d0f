/*
 * Lifecycle observer that, on the activity's ON_CREATE, fetches the platform
 * OnBackInvokedDispatcher and attaches the BackPressedDispatcher to it. Every other event is
 * ignored.
 */
package backpress;

import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import checks.NullChecks;

public final class DispatcherAttacher implements LifecycleEventObserver {
    public final BackPressedDispatcher dispatcher;
    public final HostActivity activity;

    public DispatcherAttacher(BackPressedDispatcher dispatcher, HostActivity activity) {
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // The fetch waits for ON_CREATE, after the activity exists; since a lifecycle reaches
        // ON_CREATE once, the attach normally runs once.
        if (event == Lifecycle.Event.ON_CREATE) {
            OnBackInvokedDispatcher invoker = BackCompat.getActivityBackDispatcher(this.activity);
            NullChecks.checkExpressionNotNull(invoker, "getOnBackInvokedDispatcher(...)");
            this.dispatcher.attachToDispatcher(invoker);
        }
    }
}
