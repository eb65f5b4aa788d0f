package backpress;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.button.MaterialButton;
import com.galderen.weather_forecast.StoreActivity;
import com.galderen.weather_forecast.WeatherActivity;

/**
 * Posted runnable selected by type. target and arg must match that case's casts.
 */
public final class DeferredAction implements Runnable {
    public final int type;
    public final Object target;
    public final Object arg;

    public DeferredAction(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object arg = this.arg;
        Object target = this.target;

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
            case 1:
            {
                ((fonts.FontLoadCallback) target).onFontLoaded((Typeface) arg);
                break;
            }
            case 2:
            {
                delegate.RunnableTracker callback = (delegate.RunnableTracker) target;
                Runnable runnable = (Runnable) arg;

                // Fails fast with NullPointerException on a null tracker before the runnable runs.
                callback.getClass();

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
            case 4:
            {
                MaterialButton button = (MaterialButton) target;
                Drawable icon = (Drawable) arg;
                int[] iArr = MaterialButton.M;
                button.setIcon(icon);
                break;
            }
            case 5:
            {
                MaterialButton button = (MaterialButton) target;
                Runnable runnable = (Runnable) arg;

                int[] iArr = MaterialButton.M;
                runnable.run();

                // Reapplies the saved params once after the runnable has run, then clears them so
                // later runs skip this.
                LinearLayout.LayoutParams params = button.B;
                if (params != null) {
                    button.setLayoutParams(params);
                    button.B = null;
                    button.y = -2.1474836E09F;
                }
                button.requestLayout();
                break;
            }
            case 6:
            {
                StoreActivity activity = (StoreActivity) target;
                String label = (String) arg;

                activity.binding.trialSection.setVisibility(View.VISIBLE);
                activity.binding.trialDetails.setVisibility(View.VISIBLE);
                ((TextView) activity.binding.trialLabel).setText("FREE TRIAL");
                ((TextView) activity.binding.trialNote).setVisibility(View.VISIBLE);
                // For example, a label of "7 days" shows "for 7 days".
                activity.binding.priceLabel.setText("for " + label);
                break;
            }
            default:
            {
                ((WeatherActivity) target).weatherViewModel.currentReport.update((weather.WeatherReport) arg);
                break;
            }
        }
    }
}
