/*
 * Routes each observed value to a screen update chosen by the kind fixed at construction. The
 * value is cast to the type that kind expects, so the observer must be registered on LiveData of
 * the matching type; otherwise the cast throws ClassCastException. Kinds 0 and 1 take turns over
 * the loading layout: the message replaces the animation, and loading hides the message. Kinds 2,
 * 3 and the location branch write back into weatherViewModel (error, loading, message and selected
 * place), so one update can set off other observers of those values in turn.
 */
package listener;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import app.listener.WeatherLocationCallback;
import app.model.WeatherReport;

import com.galderen.weather_forecast.WeatherActivity;

// WeatherObserver - WeatherActivity's observers, chosen by kind: 0 an error message, 1 the loading
// state, 2 the user's own report, 3 the report to show on the pages, 4 the location check.

public final class WeatherObserver implements Observer {

    public final WeatherActivity activity;
    public final int kind;

    public WeatherObserver(WeatherActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // Only kinds 0 to 3 have their own cases. Any other number, not just 4, runs the location
        // branch.
        switch (kind) {
            case 0: {
                // The message takes the loading animation's place in the loading layout.
                String message = (String) value;
                // A null message is ignored, so setting the message back to null leaves the last
                // message on screen.
                if (message == null) {
                    return;
                }
                activity.loadingAnimation.stop();
                activity.binding.loadingImage.setVisibility(View.GONE);
                activity.binding.loadingMessage.setText(message);
                activity.binding.loadingMessage.setVisibility(View.VISIBLE);
                activity.binding.loadingLayout.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                Boolean loading = (Boolean) value;
                if (loading == null) {
                    return;
                }
                // Showing the loading state hides any earlier message first, so an old error does
                // not stay visible under the animation.
                if (loading) {
                    activity.binding.loadingMessage.setVisibility(View.GONE);
                    activity.binding.loadingImage.setVisibility(View.VISIBLE);
                    activity.binding.loadingLayout.setVisibility(View.VISIBLE);
                    activity.loadingAnimation.start();
                } else {
                    activity.loadingAnimation.stop();
                    activity.binding.loadingLayout.setVisibility(View.GONE);
                    // Ending the loading state also stops the pull-to-refresh spinner, so a
                    // refresh started by pulling down finishes here as well.
                    activity.binding.refreshLayout.setRefreshing(false);
                }
                // The places' loading circle follows the same state.
                activity.updateLayoutForOrientation(activity.getResources().getConfiguration().orientation);
                return;
            }
            case 2: {
                WeatherReport report = (WeatherReport) value;
                if (report == null) {
                    // A null report counts as a failed load. The error flag is raised, loading is
                    // ended, and a retry hint is posted as the message, in that order.
                    activity.weatherViewModel.errorState.setValue(true);
                    activity.weatherViewModel.loadingState.setValue(false);
                    activity.weatherViewModel.errorMessage.setValue("No weather data. Check the connection and pull down to try again.");
                    return;
                }
                // Any non-null report clears the error flag, even one that is not current.
                activity.weatherViewModel.errorState.setValue(false);
                // Fresh weather: a start within the next 20 minutes does not reload.
                if (report.isCurrent) {
                    activity.lastResumeTime = System.currentTimeMillis();
                }
                // While a saved place is open, the user's own report waits until the place is closed.
                if (!activity.showingPlaces) {
                    activity.weatherViewModel.selectedPlace.setValue(report);
                }
                return;
            }
            case 3: {
                WeatherReport report = (WeatherReport) value;
                if (report == null) {
                    return;
                }
                // The title is built for the page the pager shows right now, so a report that
                // arrives after a swipe titles that page and not page 0.
                ViewPager2 pager = activity.binding.weatherViewPager;
                activity.updateTitleForPage(pager.getCurrentItem(), report);
                pager.setVisibility(View.VISIBLE);
                // The report is on screen, so loading ends here. Whatever observes loadingState
                // reacts to this.
                activity.weatherViewModel.loadingState.setValue(false);
                return;
            }
            default: {
                // The location settings and permission check answered. Only a load (mode 2) asks
                // for the position; the check on a skipped reload (mode 1) asks for nothing.
                Boolean granted = (Boolean) value;
                int mode = activity.loadMode;
                // loadMode is cleared before anything is checked, so each request gets at most one
                // answer, and a second answer sees mode 0 and does nothing. For example, mode 2
                // with false ends loading and posts the location message; mode 1 with true does
                // nothing.
                activity.loadMode = 0;
                if (mode != 2 || granted == null) {
                    return;
                }
                if (granted) {
                    // Only success is handled here. WeatherLocationCallback receives the last
                    // known location from sessionHelper.
                    activity.sessionHelper.getLastLocation().addOnSuccessListener(new WeatherLocationCallback(activity));
                } else {
                    activity.weatherViewModel.loadingState.setValue(false);
                    activity.weatherViewModel.errorMessage.setValue("Location is off. Allow location access or choose a place in Settings.");
                }
                return;
            }
        }
    }
}
