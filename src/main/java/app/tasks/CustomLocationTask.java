/*
 * Reverse-geocodes a latitude/longitude into a place record on whatever thread runs it, then hands
 * the outcome to a LiveData through ThisApp.handler, because LiveData.setValue must run on the
 * main thread. A found place is delivered by PlacePostTask. An IOException instead posts an
 * ObserverPostTask with 0 and logs the message.
 */
package app.tasks;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.helpers.AppHelper;
import app.model.KeyedItem;
import app.prefs.AppSettings;

import com.galderen.weather_forecast.ThisApp;

import java.io.IOException;

public final class CustomLocationTask implements Runnable {
    public final Context context;
    public final double latitude;
    public final double longitude;
    public final MutableLiveData observer;

    public CustomLocationTask(Context context, double latitude, double longitude, MutableLiveData observer) {
        super();
        this.context = context;
        this.latitude = latitude;
        this.longitude = longitude;
        this.observer = observer;
    }

    @Override
    public final void run() {

        try {
            KeyedItem place = AppSettings.findPlaceAt(context, latitude, longitude);
            // Kind 1 only tags the source; PlacePostTask sets the value the same way for every
            // kind.
            ThisApp.handler.post(new PlacePostTask(observer, place, 1));
        } catch (IOException exception) {
            ThisApp.handler.post(new ObserverPostTask(0, observer));
            AppHelper.logError(context, "RefreshPlaceTask.getCustomLocation - Error getting address from co-ordinates - " + exception.getMessage());
        }
    }

}
