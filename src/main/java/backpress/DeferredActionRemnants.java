/*
 * Remnants of DeferredAction, left out of the build (pom <excludes>): cases 0, 2, 3 and 5 copy
 * internals of activity, core, datatransport and Material's button. No job reaches them and the
 * pinned libraries lack the classes and members they use, so their lines are kept here unchanged.
 */
package backpress;

import android.app.job.JobParameters;
import android.widget.LinearLayout;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.button.MaterialButton;

final class DeferredActionRemnants {
    /**
     * Chooses the work by type and casts target and arg to what that case expects, so a mismatched
     * pair throws ClassCastException. Types 1 and 4, and any other value, match no case and do
     * nothing.
     */
    void run(int type, Object target, Object arg) {
        switch (type) {
            case 0:
            {
                HostActivity activity = (HostActivity) target;
                BackPressedDispatcher dispatcher = (BackPressedDispatcher) arg;

                // Adds the attacher on the main thread. ActivityInitializer posts this case when
                // it runs off that thread.
                activity.lifecycleRegistry.a(new DispatcherAttacher(dispatcher, activity));
                break;
            }
            case 2:
            {
                delegate.RunnableTracker callback = (delegate.RunnableTracker) target;
                Runnable runnable = (Runnable) arg;

                // Fails fast with NullPointerException on a null tracker before the runnable runs.
                callback.getClass();

                // The finally block reports completion even when the runnable throws; the
                // exception still propagates once onRunnableFinished returns.
                try {
                    runnable.run();
                } finally {
                    callback.onRunnableFinished();
                }
                break;
            }
            case 3:
            {
                JobInfoSchedulerService service = (JobInfoSchedulerService) target;
                JobParameters params = (JobParameters) arg;
                int unused = JobInfoSchedulerService.g;
                // false asks the scheduler not to reschedule this job.
                service.jobFinished(params, false);
                break;
            }
            case 5:
            {
                MaterialButton button = (MaterialButton) target;
                Runnable runnable = (Runnable) arg;

                int[] iArr = MaterialButton.M;
                // The runnable runs first, so the params saved in B are applied after whatever
                // changes it makes.
                runnable.run();

                // Reapplies the saved params once after the runnable has run, then clears them so
                // later runs skip this.
                LinearLayout.LayoutParams params = button.B;
                if (params != null) {
                    button.setLayoutParams(params);
                    button.B = null;
                    button.y = -2.1474836E09F;
                }
                // requestLayout runs whether or not saved params were present, so every call asks
                // for a new layout pass.
                button.requestLayout();
                break;
            }
        }
    }
}
