/*
 * Ties a BackCallbackHandle to a lifecycle: ON_START requests enabling, ON_STOP requests
 * disabling, and ON_DESTROY removes the handle from its stack. close makes only the owner call
 * that ON_DESTROY also makes, without removing the handle.
 */
package backpress;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.v_2;

public final class LifecycleBackHandle implements LifecycleEventObserver, AutoCloseable {
    public final BackCallbackHandle callback;
    public final v_2 owner;

    public LifecycleBackHandle(BackCallbackHandle callback, BackPressedDispatcher dispatcher, v_2 lifecycle) {
        this.callback = callback;
        this.owner = lifecycle;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            // This is only a request; the handle still stays disabled if the callback itself is
            // disabled.
            callback.setEnabled(true);
        } else if (event == Lifecycle.Event.ON_STOP) {
            callback.setEnabled(false);
        }

        if (event == Lifecycle.Event.ON_DESTROY) {
            callback.remove();
            owner.f(this);
        }
    }

    @Override
    public final void close() {
        owner.f(this);
    }
}
