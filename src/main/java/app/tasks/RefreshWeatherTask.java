/*
 * A non-null observer makes this a foreground run: open notifications are cleared, the report is
 * posted to the LiveData, and notifications are shown with the foreground flag. Without an
 * observer, a log line is written, and the finally block picks the next schedule from the stored
 * notificationStatus.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import app.callbacks.AppHelpers;
import app.helpers.AppHelper;
import app.model.KeyedItem;
import app.model.WeatherReport;
import androidx.core.app.NotificationManagerCompat;
import app.prefs.AppSettings;
import app.prefs.WeatherHelper;

import com.galderen.weather_forecast.ThisApp;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONException;

// RefreshWeatherTask - fetches latest weather data, passes it to the observer (if any) and shows notifications as required.
// When run without an observer it reschedules the background work afterwards.

public final class RefreshWeatherTask implements Runnable {

    public final MutableLiveData observer;
    public final Context context;
    public final boolean useLocation;
    public final double latitude;
    public final double longitude;
    public final KeyedItem place;

    /*------------------------------------------------------------------------------------------*/

    // Constructor

    public RefreshWeatherTask(double lat, double lng, Context context, MutableLiveData observer, KeyedItem place, boolean useGPS) {
        this.observer = observer;
        this.context = context;
        this.useLocation = useGPS;
        this.latitude = lat;
        this.longitude = lng;
        this.place = place;
    }

    /*------------------------------------------------------------------------------------------*/

    @Override
    public final void run() {
        String background;
        boolean useObserver;
        // The mode string only labels error logs; useObserver drives every branch.
        if (observer == null) {
            useObserver = false;
            background = "background";
        } else {
            useObserver = true;
            background = "foreground";
        }

        SharedPreferences sharedPref = AppSettings.tempSettings( context );
        // This is read before the try so that the finally block can still choose a reschedule path
        // when fetching fails. A missing key reads as 0.
        int notificationStatus = sharedPref.getInt( "notificationStatus", 0 );

        try {
            WeatherReport weather;
            // retrieve weather data
            if (this.useLocation) {
                // When useLocation is false, the coordinates and place are ignored and the cached
                // report is read instead.
                weather = WeatherHelper.fetchWeather( context, latitude, longitude, place);
            } else {
                weather = WeatherHelper.loadCachedWeather( context );
            }

            // post weather data (if necessary) so returned to observer
            if (useObserver) {
                // All notifications are cancelled before posting. The weather may be null here and
                // is posted as it is.
                NotificationManagerCompat.from( context ).cancelAll();
                ThisApp.handler.post( new WeatherResultPoster( observer, weather, 0 ) );
            }

            // show notifications (if necessary)
            if (weather != null) {
                // The helper receives the foreground flag and the stored status to decide which
                // notifications to show.
                WeatherHelper.showWeatherNotifications( context, weather, useObserver, notificationStatus );
            }

            // This is reached only when nothing was thrown, so a failed refresh leaves the last
            // refresh time unchanged.
            AppSettings.saveLastRefreshTime( context );

            if (!useObserver) {
                AppHelper.writeLog( context, "Updated weather", false );
            }

        } catch (IOException | JSONException | ParseException exception) {
            AppHelper.logError( context, "RefreshWeatherTask." + background + " - " + exception.getMessage() );

        } finally {
            // reschedule the background work when running without an observer
            if (!useObserver) {
                // Status 0 schedules notifications; any other value schedules background tasks
                // with false. This runs after failures too, so background runs keep rescheduling
                // themselves.
                if (notificationStatus == 0) {
                    AppHelpers.scheduleNotifications( context );
                } else {
                    AppHelpers.scheduleBackgroundTasks( context, false );
                }
            }
        }

    }
}
