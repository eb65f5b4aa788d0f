/*
 * Tracks one BackCallback inside a CallbackStack. The effective enabled flag is the AND of the
 * caller's request and the callback's own flag. Whenever that flag changes, or the handle leaves
 * the stack, the stack's BackPressedState recomputes its enabled state. While owner is null,
 * remove does nothing and enable changes notify no one.
 */
package backpress;

import java.util.LinkedHashSet;

import backcallbacks.BackCallback;
import backevents.BackPressedState;
import stacks.CallbackStack;

public final class BackCallbackHandle {
    public final BackCallbackInfo info;
    public boolean enabled;
    public final BackCallback callback;
    public boolean enabledRequested;

    public CallbackStack owner;

    public BackCallbackHandle(BackCallback callback, BackCallbackInfo info) {
        this.info = info;
        // The initial state copies only the callback's flag, because enabledRequested starts true.
        this.enabled = callback.enabled;
        this.callback = callback;
        this.enabledRequested = true;
    }

    public final void setEnabled(boolean enabled) {
        enabledRequested = enabled;

        // For example, a request of true with callback.enabled false resolves to false. If the
        // resolved value is unchanged, nothing is notified.
        boolean resolved = enabled && callback.enabled;
        if (this.enabled != resolved) {
            this.enabled = resolved;

            CallbackStack o = this.owner;
            if (o != null) {
                BackPressedState state = (BackPressedState) o.state;
                if (state != null) {
                    state.updateEnabledState();
                }
            }
        }
    }

    public final void remove() {
        CallbackStack o = this.owner;
        if (o == null) {
            return;
        }

        // A handle that is no longer in the set returns here, so a second remove is a no-op.
        if (!((LinkedHashSet) o.handles).remove(this)) {
            return;
        }

        BackPressedState state = (BackPressedState) o.state;

        // If this handle was driving a back gesture in progress, the gesture's callback, priority
        // and input are cleared so the state does not point at a removed handle.
        if (this.equals(state.inProgressCallback)) {
            state.inProgressCallback = null;
            state.inProgressPriority = 0;
            state.inProgressInput = null;
        }

        state.overlayCallbacks.remove(this);
        state.defaultCallbacks.remove(this);

        // Clearing owner before the update makes later remove calls return at the null check.
        this.owner = null;

        state.updateEnabledState();
    }
}
