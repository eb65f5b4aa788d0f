/*
 * Handles clicks from dialogs and the widget preview, and the kind number fixed at construction
 * picks the behaviour. The untyped data and extra fields, and the owner, are cast to different
 * types for each kind, so the caller must pass the matching objects. Kind 0 commits a searched
 * place from the settings dialog. Kind 1 commits one from the welcome dialog. Any other kind
 * refreshes a widget style preview. Both place kinds read the chosen place from a MutableLiveData
 * that a search fills, and they dismiss the dialog only when that value is set.
 */
package app.listener;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import androidx.appcompat.widget.SwitchCompat;

import app.helpers.AppHelper;
import app.model.KeyedItem;
import app.model.WeatherReport;
import androidx.core.app.NotificationManagerCompat;
import androidx.appcompat.app.AppCompatActivity;
import app.prefs.AppSettings;
import app.view2.WeatherHelper;
import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.SettingsActivity;
import com.galderen.weather_forecast.ThisApp;
import com.galderen.weather_forecast.WelcomeActivity;
import com.galderen.weather_forecast.WidgetSettingActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final Object data;
    public final AppCompatActivity owner;
    public final Object extra;
    public final int kind;

    public DialogClickListener(AppCompatActivity owner, Object data, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Cases are matched by value, so the default block written first still runs only for kinds
        // other than 0 and 1.
        switch (kind) {

            default:
            {
                WidgetSettingActivity activity = (WidgetSettingActivity) owner;
                WeatherReport report = (WeatherReport) data;
                String styleName = (String) extra;

                // The alerts switch state is copied onto the activity on every click, before the
                // alert row and preview are updated.
                activity.alertsEnabled = ((SwitchCompat) activity.binding.commonSettings.alertsSwitch).isChecked();

                // The alert preview shows only when alerts are enabled and the report has alerts.
                // If either is false it is set to GONE, which also frees its space in the layout.
                if (activity.alertsEnabled && app.prefs.WeatherHelper.hasAlerts(report)) {
                    ((LinearLayout) activity.binding.alertPreview.container).setVisibility(View.VISIBLE);
                } else {
                    ((LinearLayout) activity.binding.alertPreview.container).setVisibility(View.GONE);
                }

                // The preview is drawn from the activity's colorsLiveData value, not from the
                // report in data, which only decides the alert row.
                activity.drawPreviewForStyle((WeatherReport) activity.colorsLiveData.getValue(), styleName);
                break;

            }

            case 0:
            {
                SettingsActivity settingsActivity = (SettingsActivity) owner;
                androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) data;
                Dialog dialog = (Dialog) extra;
                // The changed-place flag and the location setting are written before the null
                // check, so they stay set even when no place has been found and the dialog stays
                // open.
                ThisApp.placeChanged = true;
                AppSettings.setLocationSetting(settingsActivity.getApplication(), false);
                if (((KeyedItem) liveData.getValue()) == null) {
                    return;
                }
                settingsActivity.binding.placeNameTextView.setText(((KeyedItem) liveData.getValue()).shortName);
                settingsActivity.binding.placeDetailsTextView.setText(((KeyedItem) liveData.getValue()).fullName);
                settingsActivity.showSearchSelected();
                WeatherHelper.saveCurrentPlace(settingsActivity.getApplication(), (KeyedItem) liveData.getValue());
                Context application = settingsActivity.getApplication();
                // Every notification the app has posted is cleared before the widgets are reset to
                // the default layout.
                NotificationManagerCompat.from(application).cancelAll();
                // Reset every home screen widget to its default layout
                for (String next : AppSettings.getWidgetIds(application)) {
                    // Widget ids are stored as strings. An entry that is not a number throws
                    // NumberFormatException and ends the loop, so the remaining widgets keep their
                    // old views.
                    int parseInt = Integer.parseInt(next);
                    AppWidgetManager instance = AppWidgetManager.getInstance(application);
                    RemoteViews remoteViews = new RemoteViews(application.getPackageName(), R.layout.widget_default);
                    // A tap on the default layout fires the pending intent built by AppHelper.
                    remoteViews.setOnClickPendingIntent(R.id.widget_default_view, AppHelper.createWeatherPendingIntent(application));
                    instance.updateAppWidget(parseInt, remoteViews);
                }
                settingsActivity.updatePlaceTypeChip();
                // Removing this activity's observers after saving stops later results on the same
                // LiveData from updating this screen again.
                liveData.removeObservers(settingsActivity);
                dialog.dismiss();
                return;
            }

            case 1:
            {
                WelcomeActivity activity = (WelcomeActivity) owner;
                androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) data;
                Dialog dialog = (Dialog) extra;

                // With no place found yet, nothing is saved and the dialog stays open.
                if (((KeyedItem) liveData.getValue()) == null) {
                    return;
                }
                // Unlike kind 0, the location setting changes only once a place exists, and
                // widgets and notifications are left as they are.
                AppSettings.setLocationSetting(activity.getApplication(), false);
                WeatherHelper.saveCurrentPlace(activity.getApplication(), (KeyedItem) liveData.getValue());
                activity.binding.selectedPlace.setVisibility(View.VISIBLE);
                activity.binding.placeFullName.setText(((KeyedItem) liveData.getValue()).fullName);
                activity.binding.continueButton.setVisibility(View.VISIBLE);
                dialog.dismiss();
                return;
            }
        }
    }
}
