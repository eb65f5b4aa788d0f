/*
 * Back callback that ignores enabled-state changes; BackPressedDispatcher adds one to each stack
 * it builds.
 */
package backpress;

import backevents.BackCallbackBase;

public final class NoOpBackCallback extends BackCallbackBase {

    @Override
    public final void onEnabledChanged(boolean enabled) {
        // no-op
    }

}
