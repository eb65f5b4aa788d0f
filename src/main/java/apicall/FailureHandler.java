/*
 * Turns a failed Play Services task into the system's resolution prompt when the error allows one,
 * and sends the answer back to the held activity.
 */
package apicall;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure path of the location-settings check. A failure the user can fix (location turned off)
 * opens the system's settings prompt; its answer reaches the activity's onActivityResult with the
 * same requestCode. Any other failure leaves the request unanswered.
 */
public final class FailureHandler implements OnFailureListener {
    /**
     * Must equal the code the activity checks in onActivityResult, or the prompt's answer goes
     * unrecognised.
     */
    public final int requestCode;
    public final Activity activity;

    public FailureHandler(int requestCode, Activity activity) {
        this.requestCode = requestCode;
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        // Only a ResolvableApiException carries a resolution to start. Every other exception type
        // falls straight through without a log or callback.
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(activity, requestCode);
            } catch (IntentSender.SendIntentException sendFailed) {
                // The prompt could not be shown: the request stays unanswered.
            }
        }
    }
}
