/*
 * Reacts to values emitted by Android LiveData and sends each one to one of five screens, chosen
 * by the kind number given at construction. Each branch casts target and the emitted value to the
 * types it expects. The branches handle: a location-permission answer on the settings screen, a
 * purchase on the store screen, a permission answer on the welcome screen, a weather report for
 * widget previews, and a loading flag on the day screen. Branches share no state except what they
 * write to preferences and app-wide flags.
 */
package app.listener;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.callbacks.TaskDispatcher;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import app.helpers.AppHelper;
import app.prefs.AppSettings;
import app.weather.day.DayFragment;
import model.DailyForecast;
import app.model.WeatherReport;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.SettingsActivity;
import com.galderen.weather_forecast.StoreActivity;
import com.galderen.weather_forecast.ThisApp;
import com.galderen.weather_forecast.WelcomeActivity;
import com.galderen.weather_forecast.WidgetSettingActivity;

import java.util.Iterator;

import org.json.JSONObject;

public final class ActivityStateObserver implements androidx.lifecycle.Observer {
    public final Object target;
    /**
     * Picks the branch of onChanged that runs, and so the class target must have: 0 settings, 1
     * store, 2 welcome, 3 widget settings, anything else the day fragment; a mismatch fails the
     * cast with ClassCastException.
     */
    public final int kind;

    public ActivityStateObserver(int id, Object instance) {
        this.kind = id;
        this.target = instance;
    }

    @Override
    public void onChanged(Object o) {
        switch (this.kind) {
            case 0:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                Boolean granted = (Boolean) o;
                int noRequest = SettingsActivity.NO_REQUEST;
                // A value of 0 is PackageManager.PERMISSION_GRANTED, and either the fine or the
                // coarse grant is enough; a true value alone is not. A null value throws
                // NullPointerException on unboxing.
                if (granted.booleanValue() && (ContextCompat.checkSelfPermission(settingsActivity, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(settingsActivity, "android.permission.ACCESS_COARSE_LOCATION") == 0)) {
                    // Only pending request code 11 does any work here; any other code leaves
                    // settings and widgets unchanged.
                    if (settingsActivity.pendingRequestCode == 11) {
                        Task createLocationTask = settingsActivity.locationClient.getLastLocation();
                        TaskDispatcher dispatcher = new TaskDispatcher(12, settingsActivity);
                        // The last known location arrives asynchronously and goes to
                        // TaskDispatcher kind 12 only on success; this branch sets no failure
                        // listener.
                        createLocationTask.addOnSuccessListener(dispatcher);
                        // GPS mode is saved and shown before the location result arrives, so the
                        // screen changes at once even if the task never succeeds.
                        AppSettings.setLocationSetting(settingsActivity.getApplication(), true);
                        settingsActivity.showGpsSelected();
                        // Out-of-range coordinates stand for "no saved place"
                        Application application = settingsActivity.getApplication();
                        double unsetLatitude = 95.0;
                        // Doubles are stored as raw long bits because SharedPreferences has no
                        // double type. 95.0 is above the 90 degree latitude limit and 190.0 above
                        // the 180 degree longitude limit, so neither can be a real position.
                        AppSettings.mainSettings(application).edit().putLong("latitude", Double.doubleToLongBits(unsetLatitude)).apply();
                        Application application2 = settingsActivity.getApplication();
                        double unsetLongitude = 190.0;
                        AppSettings.mainSettings(application2).edit().putLong("longitude", Double.doubleToLongBits(unsetLongitude)).apply();
                        // Placeholder place names and an empty country code stay until a new
                        // location replaces them.
                        AppSettings.mainSettings(settingsActivity.getApplication()).edit().putString("placeShortName", "Planet Earth").apply();
                        AppSettings.mainSettings(settingsActivity.getApplication()).edit().putString("placeExtraDetails", "The Solar System").apply();
                        AppSettings.mainSettings(settingsActivity.getApplication()).edit().putString("countryCode", "").apply();
                        Context applicationContext = settingsActivity.getApplication();
                        // cancelAll removes every notification this app has posted, of any kind.
                        NotificationManagerCompat.from(applicationContext).cancelAll();
                        Iterator widgetIdIterator = AppSettings.getWidgetIds(applicationContext).iterator();
                        while (widgetIdIterator.hasNext()) {
                            // Widget ids are kept as strings; a non-numeric entry throws
                            // NumberFormatException and stops the loop partway.
                            int widgetId = Integer.parseInt((String) widgetIdIterator.next());
                            AppWidgetManager instance = AppWidgetManager.getInstance(applicationContext);
                            // Each widget gets a fresh widget_default layout whose only setting is
                            // the tap intent, so earlier widget content is dropped.
                            RemoteViews remoteViews = new RemoteViews(applicationContext.getPackageName(), R.layout.widget_default);
                            remoteViews.setOnClickPendingIntent(R.id.widget_default_view, AppHelper.createWeatherPendingIntent(applicationContext));
                            instance.updateAppWidget(widgetId, remoteViews);
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                StoreActivity storeActivity = (StoreActivity) this.target;
                Purchase purchase = (Purchase) o;
                int modeNone = StoreActivity.DEFAULT_STATE;
                // Set before the null check, so a result with no purchase still counts as loaded.
                ThisApp.purchaseStateLoaded = true;
                if (purchase == null) {
                    // With no purchase, only the monthly button changes; the layouts and texts
                    // keep what they had.
                    storeActivity.binding.monthlyButton.setEnabled(true);
                    return;
                }
                JSONObject purchaseJson = purchase.c;
                // The yearly string is checked first, so a value that contains both strings takes
                // the yearly branch.
                if (purchase.a().contains("1_year_of_weather")) {
                    // INVISIBLE keeps the hidden layout's space, so the rows do not shift.
                    storeActivity.binding.yearlyActiveLayout.setVisibility(View.VISIBLE);
                    storeActivity.binding.monthlyActiveLayout.setVisibility(View.INVISIBLE);
                    ((MaterialButton) storeActivity.binding.yearlyButton).setText("MANAGE");
                    // Monthly purchases are blocked while the yearly one is held.
                    storeActivity.binding.monthlyButton.setEnabled(false);
                    // Three outcomes: b() equal to 1 and acknowledged shows ACTIVE; b() equal to 1
                    // but not acknowledged shows PROCESSING and starts acknowledgement; anything
                    // else shows PENDING. optBoolean defaults to true, so a missing acknowledged
                    // key counts as acknowledged.
                    if (purchase.b() == 1 && purchaseJson.optBoolean("acknowledged", true)) {
                        ((TextView) storeActivity.binding.yearlyStatusText).setText("ACTIVE");
                        ((MaterialButton) storeActivity.binding.yearlyButton).setOnClickListener(new PurchaseClickListener(storeActivity, purchase, 0));
                        return;
                    } else if (purchase.b() == 1 && !purchaseJson.optBoolean("acknowledged", true)) {
                        ((TextView) storeActivity.binding.yearlyStatusText).setText("PROCESSING..");
                        ((MaterialButton) storeActivity.binding.yearlyButton).setOnClickListener(new StoreClickListener(storeActivity, 1));
                        // The button listener is swapped before acknowledgement starts, so a tap
                        // while processing reaches StoreClickListener kind 1.
                        storeActivity.acknowledgePurchase(purchase);
                        return;
                    } else {
                        ((TextView) storeActivity.binding.yearlyStatusText).setText("PENDING");
                        ((MaterialButton) storeActivity.binding.yearlyButton).setOnClickListener(new StoreClickListener(storeActivity, 2));
                        return;
                    }
                } else if (purchase.a().contains("1_month_of_weather")) {
                    // A monthly holder keeps the monthly button usable as EXTEND, and the yearly
                    // button becomes UPGRADE.
                    storeActivity.binding.monthlyActiveLayout.setVisibility(View.VISIBLE);
                    storeActivity.binding.yearlyActiveLayout.setVisibility(View.INVISIBLE);
                    storeActivity.binding.monthlyButton.setEnabled(true);
                    storeActivity.binding.monthlyButton.setText("EXTEND");
                    ((MaterialButton) storeActivity.binding.yearlyButton).setText("UPGRADE");
                    if (purchase.b() == 1 && purchaseJson.optBoolean("acknowledged", true)) {
                        storeActivity.binding.monthlyStatusText.setText("ACTIVE");
                        storeActivity.binding.monthlyButton.setOnClickListener(new PurchaseClickListener(storeActivity, purchase, 1));
                        return;
                    } else if (purchase.b() == 1 && !purchaseJson.optBoolean("acknowledged", true)) {
                        storeActivity.binding.monthlyStatusText.setText("PROCESSING..");
                        storeActivity.binding.monthlyButton.setOnClickListener(new StoreClickListener(storeActivity, 8));
                        storeActivity.acknowledgePurchase(purchase);
                        return;
                    } else {
                        storeActivity.binding.monthlyStatusText.setText("PENDING");
                        storeActivity.binding.monthlyButton.setOnClickListener(new StoreClickListener(storeActivity, 0));
                        return;
                    }
                } else {
                    // A value that contains neither string leaves the store screen unchanged.
                    return;
                }
            case 2:
                WelcomeActivity welcomeActivity = (WelcomeActivity) this.target;
                Boolean permissionGranted = (Boolean) o;
                int defaultFlag = WelcomeActivity.DEFAULT_FLAG;
                // A null value throws NullPointerException on unboxing; false does nothing.
                if (permissionGranted.booleanValue()) {
                    welcomeActivity.binding.statusText.setVisibility(View.VISIBLE);
                    welcomeActivity.binding.statusText.setText("Finding..");
                    if (ContextCompat.checkSelfPermission(welcomeActivity, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(welcomeActivity, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        Task createLocationTask2 = welcomeActivity.locationClient.getLastLocation();
                        // TaskDispatcher kind 13 receives the last known location when the task
                        // succeeds.
                        TaskDispatcher dispatcher2 = new TaskDispatcher(13, welcomeActivity);
                        createLocationTask2.addOnSuccessListener(dispatcher2);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                WidgetSettingActivity widgetSettingActivity = (WidgetSettingActivity) this.target;
                WeatherReport weatherReport = (WeatherReport) o;
                int unsetValue = WidgetSettingActivity.UNSET_VALUE;
                if (weatherReport == null) {
                    // isInitialSetupDone defaults to false, so an install that never finished
                    // setup gets the setup message.
                    if (AppSettings.mainSettings(widgetSettingActivity.getApplication()).getBoolean("isInitialSetupDone", false)) {
                        widgetSettingActivity.binding.messageText.setText("There was an issue loading previews. Please open the app and refresh once.");
                    } else {
                        widgetSettingActivity.binding.messageText.setText("There was an issue loading previews. Please open the app and complete the setup.");
                    }
                    // GONE, so the empty previews take no space while the message shows.
                    widgetSettingActivity.binding.previewContainer.setVisibility(View.GONE);
                    widgetSettingActivity.binding.messageText.setVisibility(View.VISIBLE);
                    return;
                }
                String description = weatherReport.current.description;
                // get(0) needs at least one daily entry; an empty list throws
                // IndexOutOfBoundsException.
                String summary = ((DailyForecast) weatherReport.dailyForecasts.get(0)).summary;
                String temperature = weatherReport.current.temperature + widgetSettingActivity.getString(R.string.degree_symbol);
                // Each value is turned into text with the degree_symbol string after it; style two
                // later shows both, joined by ", Feels ".
                String feelsLike = weatherReport.current.feelsLike + widgetSettingActivity.getString(R.string.degree_symbol);
                // The icon object must be a Drawable or the cast throws ClassCastException.
                Drawable drawable = (Drawable) weatherReport.current.condition.icon;
                ((TextView) widgetSettingActivity.binding.styleOnePreview.descriptionText).setText(description);
                ((TextView) widgetSettingActivity.binding.styleOnePreview.summaryText).setText(summary);
                ((TextView) widgetSettingActivity.binding.styleOnePreview.temperatureText).setText(temperature);
                ((ImageView) widgetSettingActivity.binding.styleOnePreview.iconImage).setImageDrawable(drawable);
                ((TextView) widgetSettingActivity.binding.styleTwoPreview.descriptionText).setText(description);
                ((ImageView) widgetSettingActivity.binding.styleTwoPreview.iconView).setImageDrawable(drawable);
                ((TextView) widgetSettingActivity.binding.styleTwoPreview.temperatureText).setText(temperature + ", Feels " + feelsLike);
                // The other preview styles are drawn by the activity with fixed arguments, all
                // from the same report.
                widgetSettingActivity.drawStyleSixWidget(1, weatherReport);
                widgetSettingActivity.drawStyleFourWidget(weatherReport, 1, 0);
                widgetSettingActivity.drawStyleThreeWidget(weatherReport, 1, 0, false, true);
                widgetSettingActivity.drawStyleFiveWidget(weatherReport);
                // The container is shown only after every preview is filled, so it never appears
                // half drawn.
                widgetSettingActivity.binding.previewContainer.setVisibility(View.VISIBLE);
                return;
            default:
                DayFragment dayFragment = (DayFragment) this.target;
                Boolean loading = (Boolean) o;
                // Null values are ignored, which leaves the content at whatever alpha it had.
                if (loading != null) {
                    if (loading.booleanValue()) {
                        // While loading, the content fades out over 100 ms; the animation starts
                        // on its own without a start call.
                        dayFragment.binding.contentLayout.animate().alpha(0.0f).setDuration(100);
                        return;
                    } else {
                        dayFragment.binding.contentLayout.animate().alpha(1.0f).setDuration(100);
                        // After loading, the content fades back in and scrolls to the top, so new
                        // data is shown from its start.
                        dayFragment.binding.scrollView.scrollTo(0, 0);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
