/*
 * Holds an activity's back-callback stack and a fallback runnable. The constructor wires a
 * CallbackStack with a fresh BackPressedState, a TaskDispatcher listener and empty handle and
 * input sets. It then adds a NoOpBackCallback. attachToDispatcher, called on API 33 and later,
 * feeds the stack two platform inputs.
 */
package backpress;

import android.window.OnBackInvokedDispatcher;

import app.callbacks.TaskDispatcher;
import backevents.BackPressedState;
import backevents.PriorityBackCallback;
import stacks.CallbackStack;

import java.util.LinkedHashSet;

public final class BackPressedDispatcher {
    public final Runnable fallback;
    public final CallbackStack callbacks;
    public final NoOpBackCallback noOpCallback;

    public BackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;

            TaskDispatcher dispatcher = new TaskDispatcher(1, this);
            NoOpBackCallback base = new NoOpBackCallback();
            CallbackStack s = new CallbackStack();

            s.listener = dispatcher;
            s.state = new BackPressedState();
            new LinkedHashSet<>();
            s.handles = new LinkedHashSet<>();
            s.inputs = new LinkedHashSet<>();

            this.callbacks = s;
            this.noOpCallback = base;
            // The no-op callback is added only after the stack's listener, state and sets are in
            // place.
            this.callbacks.addCallback(base);
    }

    public final void attachToDispatcher(OnBackInvokedDispatcher dispatcher) {
        // The priorities 0 and 1000000 match OnBackInvokedDispatcher.PRIORITY_DEFAULT and
        // PRIORITY_OVERLAY, so the stack gets one input at each level.
        PriorityBackCallback cb1 = new PriorityBackCallback(dispatcher, 0);
        PriorityBackCallback cb2 = new PriorityBackCallback(dispatcher, 1000000);

        this.callbacks.addInput(cb1, 1);
        this.callbacks.addInput(cb2, 0);
    }
}
