/*
 * Static wrappers over platform APIs added in newer releases. They register OnBackInvokedCallbacks
 * at overlay or chosen priority, fetch an activity's or dialog's back dispatcher, read the
 * animator duration scale and watch it for changes, and return an accessibility action.
 */
package backpress;

import android.animation.ValueAnimator;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import animation.DurationScaleListener;
import delegate.BackInvokedHandler;

public abstract class BackCompat {
    /**
     * PRIORITY_OVERLAY is 1000000, above PRIORITY_DEFAULT of 0. Higher-priority callbacks receive
     * back events first.
     */
    public static void registerOverlayCallback(OnBackInvokedDispatcher dispatcher, BackInvokedHandler callback) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_OVERLAY,
                callback
        );
    }

    public static void registerCallback(OnBackInvokedDispatcher dispatcher, int priority, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(priority, callback);
    }

    public static OnBackInvokedDispatcher getActivityBackDispatcher(HostActivity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedDispatcher getDialogBackDispatcher(HostDialog dialog) {
        return dialog.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback castBackCallback(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    /**
     * 1 means normal speed and 0 means the user has turned animations off.
     */
    public static float getDurationScale() {
        return ValueAnimator.getDurationScale();
    }

    /**
     * Returns true only if the listener was not already registered.
     */
    public static boolean registerDurationScaleListener(DurationScaleListener listener) {
        return ValueAnimator.registerDurationScaleChangeListener(listener);
    }

    public static AccessibilityNodeInfo.AccessibilityAction getShowTextSuggestionsAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS;
    }
}
