/*
 * Worker Runnable whose kind picks the job and fixes how the three untyped constructor arguments
 * are cast, so callers must pass them in the order each branch reads them. Kind 0 searches for a
 * place by text and posts the match. Kind 1 fetches WeatherKit JSON for one place or for every
 * saved place and posts each parsed report. Results reach the LiveData only through
 * ThisApp.handler, wrapped in PlacePostTask or WeatherResultPoster. Failures are logged and post
 * nothing.
 */
package app.tasks;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.callbacks.AppHelpers;
import app.callbacks.ConfigurableCallback;
import app.format.DateTimeFormats;
import app.helpers.AppHelper;
import app.location.PermissionHelper;
import app.model.KeyedItem;
import app.model.WeatherReport;
import app.prefs.AppSettings;
import app.view2.WeatherHelper;

import com.galderen.weather_forecast.ThisApp;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import org.json.JSONException;

public final class RefreshPlaceTask implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * Arguments are positional: kind 0 expects (Context, query String, LiveData) and kind 1 expects
    * (place or null, Application, LiveData). A mismatch surfaces as a ClassCastException inside
    * run, not here.
    */
   public RefreshPlaceTask(Object arg, Object arg2, Object arg3, int kind) {
      this.kind = kind;
      this.first = arg;
      this.second = arg2;
      this.third = arg3;
   }

    // kind 0 searches a place, 1 refreshes the weather of places, 2 schedules a transport event,
    // anything else loads the emoji font
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.first;
                String query = (String) this.second;
                MutableLiveData observer = (MutableLiveData) this.third;

                KeyedItem result = null;

                // An IOException is only logged, so the observer receives nothing and keeps its
                // old value. A null result from searchPlace is still posted.
                try {
                    result = AppSettings.searchPlace(context, query);
                    ThisApp.handler.post(new PlacePostTask(observer, result, 0));
                } catch (IOException ex) {
                    AppHelper.logError(context, "RefreshPlaceTask.searchPlace - " + ex.getMessage());
                }
                return;
            }

            case 1: {
                KeyedItem arg = (KeyedItem) this.first;
                Application context = (Application) this.second;
                MutableLiveData result = (MutableLiveData) this.third;
                WeatherReport notification = null;

                // A null place means refresh all saved places. Work and Home are appended only
                // when each is set to something other than the default and is not already the
                // current place.
                if (arg == null) {
                    ArrayList placeList = WeatherHelper.loadAllPlaces(context);
                    if (WeatherHelper.isNotDefaultPlace(context, "Work") && !WeatherHelper.isCurrentPlace(context, "Work")) {
                        placeList.add(WeatherHelper.loadPlaceSettings(context, "Work"));
                    }

                    if (WeatherHelper.isNotDefaultPlace(context, "Home") && !WeatherHelper.isCurrentPlace(context, "Home")) {
                        placeList.add(WeatherHelper.loadPlaceSettings(context, "Home"));
                    }

                    Iterator iterator = placeList.iterator();

                    while (iterator.hasNext()) {
                        KeyedItem p = (KeyedItem) iterator.next();

                        // The try sits inside the loop, so one failed fetch or parse is logged and
                        // the remaining places are still refreshed.
                        try {
                            String jsonData = AppHelpers.fetchWeatherKitJson(context, p.latitude, p.longitude, p.countryCode);
                            WeatherReport placeWeather;
                            // A null response skips this place without posting or logging.
                            if (jsonData == null) {
                                placeWeather = null;
                            } else {
                                placeWeather = AppHelpers.parseWeatherKitResponse(context, jsonData, p.unitSetting);
                                placeWeather.place = p;
                            }

                            if (placeWeather != null) {
                                placeWeather.forSavedPlace = true;
                                // Each report is a separate setValue with kind 1, so an active
                                // observer is called once per place, in list order.
                                ThisApp.handler.post(new WeatherResultPoster(result, placeWeather, 1));
                            }
                        } catch (IOException | JSONException | ParseException exception) {
                            AppHelper.logError(context, "RefreshPlaceTask.work.all - " + exception.getMessage());
                        }
                    }
                } else {
                    try {
                        String jsonData = AppHelpers.fetchWeatherKitJson(context, arg.latitude, arg.longitude, arg.countryCode);
                        if (jsonData != null) {
                            notification = AppHelpers.parseWeatherKitResponse(context, jsonData, arg.unitSetting);
                            notification.place = arg;
                        }

                        if (notification != null) {
                            notification.forSavedPlace = true;
                            // The single-place result uses kind 2 and is flagged forSavedPlace
                            // like the bulk results.
                            ThisApp.handler.post(new WeatherResultPoster(result, notification, 2));
                        }

                        return;
                    } catch (IOException | JSONException | ParseException exception) {
                        AppHelper.logError(context, "RefreshPlaceTask.work.single - " + exception.getMessage());
                    }
                }
                return;
            }

        }
    }

}
