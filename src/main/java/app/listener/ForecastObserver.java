/*
 * Observes LiveData values and pushes them into screens, and the kind number picks both the screen
 * and how target and extra are cast. Kinds 0 and 2 take a looked-up place for settings or welcome,
 * save it when present, and remove the activity's observers on that LiveData, so each lookup is
 * handled once. Kind 1 shows a search result in a dialog. Kind 3 fills one day's detail page. Any
 * other kind fills the main forecast page from a WeatherReport. The forecast and day views read
 * the report's days list and current conditions directly, so the report must carry them.
 */
package app.listener;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import app.format.DateTimeFormats;
import app.forecast.DayAdapter;
import app.forecast.MultiTypeAdapter;
import app.helpers.ClickHandler;
import model.CurrentConditions;
import model.DailyForecast;
import app.model.KeyedItem;
import app.model.NextHourForecast;
import model.WeatherAlert;
import app.model.WeatherReport;
import com.google.android.material.snackbar.Snackbar;
import app.prefs.AppSettings;
import app.view2.WeatherHelper;
import app.weather.day.DayFragment;
import app.weather.day.ForecastFragment;
import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.SettingsActivity;
import com.galderen.weather_forecast.ThisApp;
import com.galderen.weather_forecast.WelcomeActivity;

import java.util.ArrayList;
import java.util.Calendar;

public final class ForecastObserver implements androidx.lifecycle.Observer {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ForecastObserver(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onChanged(Object any) {
        // Matching is by value, so the default block written first runs only for kinds other than
        // 0 to 3.
        switch (kind) {

            default:
            {
                ForecastFragment fragment = (ForecastFragment) target;
                Context context = (Context) extra;
                WeatherReport report = (WeatherReport) any;
                // A null report leaves the forecast page as it was, and each new report scrolls
                // the page back to the top.
                if (report != null) {
                    ((NestedScrollView) fragment.binding.scrollView).scrollTo(0, 0);
                    // A current report hides the last-updated row. Otherwise the row shows when
                    // the displayed data was fetched.
                    if (report.isCurrent) {
                        fragment.binding.lastUpdatedRow.setVisibility(View.GONE);
                    } else {
                        fragment.binding.lastUpdatedRow.setVisibility(View.VISIBLE);
                        long updatedAt = report.updatedAt;
                        Calendar instance = Calendar.getInstance();
                        instance.setTimeInMillis(updatedAt);
                        // Only the day of the year is compared. For example, updatedAt on day 120
                        // viewed on day 121 gives "Yesterday, " plus the formatted time. Viewed on
                        // day 123, it gives the day and short month instead, then the time.
                        String updated = (instance.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) ? "Today"
                                : instance.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - 1 ? "Yesterday"
                                : DateTimeFormats.formatDate("d MMM", updatedAt)) + ", " + DateTimeFormats.formatTime(context, updatedAt);
                        fragment.binding.lastUpdated.setText("Last updated - " + updated);
                    }
                    // Only the first alert is shown in full. Its severity string both picks the
                    // card colour and fills the title.
                    if (app.prefs.WeatherHelper.hasAlerts(report)) {
                        ArrayList alerts = report.alerts;
                        WeatherAlert weatherAlert = (WeatherAlert) alerts.get(0);
                        fragment.binding.alertCard.setVisibility(View.VISIBLE);
                        fragment.binding.alertCard.setBackgroundColor(app.prefs.WeatherHelper.getSeverityColor(context, weatherAlert.severity));
                        fragment.binding.alertTitle.setText("ALERT! (" + weatherAlert.severity + " severity)");
                        fragment.binding.alertHeadline.setText(weatherAlert.headline);
                        fragment.binding.alertDescription.setText(weatherAlert.description);
                        fragment.binding.alertTime.setText(app.prefs.WeatherHelper.describeAlertTime(context, weatherAlert));
                        // With three alerts the extra line reads "+ 2 more". A single alert hides
                        // that line.
                        if (alerts.size() == 1) {
                            fragment.binding.moreAlerts.setVisibility(View.GONE);
                        } else {
                            fragment.binding.moreAlerts.setVisibility(View.VISIBLE);
                            fragment.binding.moreAlerts.setText("+ " + (alerts.size() - 1) + " more");
                        }
                        // ClickHandler kind 5 gets the whole report rather than only the first
                        // alert.
                        fragment.binding.alertOpenButton.setOnClickListener(new ClickHandler(5, fragment, report));
                    } else {
                        fragment.binding.alertCard.setVisibility(View.GONE);
                    }
                    // Compact spacers are used only when the report is current and has no alert
                    // card. Every other combination uses the three regular spacers.
                    if (report.isCurrent && !app.prefs.WeatherHelper.hasAlerts(report)) {
                        fragment.binding.regularSpacer.setVisibility(View.GONE);
                        fragment.binding.regularSpacerTop.setVisibility(View.GONE);
                        fragment.binding.regularSpacerBottom.setVisibility(View.GONE);
                        fragment.binding.compactSpacerTop.setVisibility(View.VISIBLE);
                        fragment.binding.compactSpacerBottom.setVisibility(View.VISIBLE);
                    } else {
                        fragment.binding.compactSpacerTop.setVisibility(View.GONE);
                        fragment.binding.compactSpacerBottom.setVisibility(View.GONE);
                        fragment.binding.regularSpacerTop.setVisibility(View.VISIBLE);
                        fragment.binding.regularSpacerBottom.setVisibility(View.VISIBLE);
                        fragment.binding.regularSpacer.setVisibility(View.VISIBLE);
                    }
                    ((ImageView) fragment.binding.currentIcon).setImageDrawable((Drawable) report.current.icon.drawable);
                    // Temperatures are shown as stored in the report with a degree sign appended.
                    // No unit conversion happens here.
                    fragment.binding.currentTemp.setText(report.current.temperature + fragment.getString(R.string.degree_symbol));
                    String units = report.request.units;
                    String preferredUnits = AppSettings.getUnitSetting(context);
                    // The unit letter shows only when the report's units differ from the preferred
                    // setting. It reads F when the report is in "us" units, and C when the
                    // preference is "us" and the report is not. When they differ and neither is
                    // "us", the label is left as it was.
                    if (units.equals(preferredUnits)) {
                        fragment.binding.unitLabel.setVisibility(View.GONE);
                    } else if (units.equals("us") || preferredUnits.equals("us")) {
                        if (units.equals("us")) {
                            ((TextView) fragment.binding.unitLabel).setText("F");
                        } else {
                            ((TextView) fragment.binding.unitLabel).setText("C");
                        }
                        fragment.binding.unitLabel.setVisibility(View.VISIBLE);
                    }
                    fragment.binding.feelsLike.setText("Feels " + report.current.feelsLike + fragment.getString(R.string.degree_symbol));
                    fragment.binding.currentSummary.setText(report.current.summary);
                    ((TextView) fragment.binding.humidity).setText(report.current.humidity + "%");
                    NextHourForecast nextHourForecast = report.nextHour;
                    // Without a next-hour forecast the line is built from current conditions. For
                    // example, precipType "rain" with chance 40 gives "40% chance of rain, " plus
                    // conditionNote. A null type or a chance of 0 gives "No precipitation, " plus
                    // the note.
                    if (nextHourForecast == null) {
                        CurrentConditions current = report.current;
                        String precipType = current.precipType;
                        String summary = (precipType != null && current.precipChance != 0
                                ? precipType.equals("clear") ? current.precipChance + "% chance it'll be clear" : current.precipChance + "% chance of " + precipType
                                : "No precipitation") + ", " + report.current.conditionNote;
                        CurrentConditions now = report.current;
                        CurrentConditions next = report.next;
                        if (!now.code.equals(next.code)) {
                            long minutes = (next.time - System.currentTimeMillis()) / 1000L / 60L;
                            if (minutes >= 10L && minutes > 10L) {
                                int span = minutes < 60L ? -1 : minutes == 60L ? 0 : 1;
                            }
                        }
                        ((TextView) fragment.binding.precipitationSummary).setText(summary);
                    } else {
                        ((TextView) fragment.binding.precipitationSummary).setText(nextHourForecast.summary);
                    }
                    ((ImageView) fragment.binding.tonightIcon).setImageDrawable((Drawable) ((DailyForecast) report.days.get(0)).eveningIcon.drawable);
                    // When the evening and night codes match, the two parts merge, as in "Light
                    // rain, continuing till tomorrow morning". Otherwise both texts are joined,
                    // with the night text lower-cased, before " till tomorrow morning".
                    String tonight = ((DailyForecast) report.days.get(0)).eveningCode.equals(((DailyForecast) report.days.get(0)).nightCode)
                            ? new StringBuilder().append(report.days.get(0).eveningText)
                            .append(", continuing till tomorrow morning").toString()
                            : ((DailyForecast) report.days.get(0)).eveningText + ", " + ((DailyForecast) report.days.get(0)).nightText.toLowerCase()
                            + " till tomorrow morning";
                    ((TextView) fragment.binding.tonightSummary).setText(tonight);
                    ((TextView) fragment.binding.uvIndex).setText("UV Index " + report.current.uvIndex);
                    fragment.binding.uvLevel.setText(report.current.uvLevel);
                    fragment.binding.uvColor.setBackgroundColor(report.current.uvColor);
                    ((ImageView) fragment.binding.uvIcon).setImageDrawable(context.getDrawable(R.drawable.weather_uv_24));
                    // The low text carries its own leading comma and spaces, so that together the
                    // two texts read, for example, "High 21°,  Low 12°".
                    fragment.binding.lowTemp.setText(",  Low " + report.days.get(0).low + fragment.getString(R.string.degree_symbol));
                    fragment.binding.highTemp.setText("High " + report.days.get(0).high + fragment.getString(R.string.degree_symbol));
                    fragment.binding.tempIcon.setImageDrawable(context.getDrawable(R.drawable.weather_thermometer_24));
                    ((ImageView) fragment.binding.windIcon).setImageDrawable(context.getDrawable(R.drawable.weather_wind_24));
                    ((TextView) fragment.binding.wind).setText(report.current.wind);
                    // 999 means no wind direction is known
                    if (report.current.windDegrees == 999) {
                        fragment.binding.windDirection.setVisibility(View.GONE);
                    } else {
                        fragment.binding.windDirection.setVisibility(View.VISIBLE);
                        ((ImageView) fragment.binding.windDirection).setRotation(report.current.windDegrees);
                    }
                    // Day 0 is treated as today. Before sunrise it shows that sunrise, and between
                    // sunrise and sunset it shows that sunset. After sunset it shows day 1's
                    // sunrise, so days needs at least two entries once the sun has set.
                    long sunrise = ((DailyForecast) report.days.get(0)).sunrise;
                    long sunset = ((DailyForecast) report.days.get(0)).sunset;
                    long currentTimeMillis = System.currentTimeMillis();
                    Drawable drawable;
                    String sunTime;
                    if (currentTimeMillis < sunrise) {
                        drawable = context.getDrawable(R.drawable.default_sunrise);
                        sunTime = DateTimeFormats.formatTime(context, sunrise) + ", today";
                    } else if (currentTimeMillis < sunset) {
                        drawable = context.getDrawable(R.drawable.default_sunset);
                        sunTime = DateTimeFormats.formatTime(context, sunset) + ", today";
                    } else {
                        drawable = context.getDrawable(R.drawable.default_sunrise);
                        sunTime = DateTimeFormats.formatTime(context, ((DailyForecast) report.days.get(1)).sunrise) + ", tomorrow";
                    }
                    fragment.binding.sunIcon.setImageDrawable(drawable);
                    ((TextView) fragment.binding.sunTime).setText(sunTime);
                    fragment.binding.detailsButton.setOnClickListener(new ClickHandler(6, context, report));
                    ArrayList days = report.days;
                    DayAdapter dayAdapter = fragment.adapter;
                    String timeZone = report.timeZone;
                    // At most seven days go to the adapter. subList gives a view backed by the
                    // report's list, not a copy.
                    dayAdapter.days = new ArrayList<>();
                    if (days.size() > 7) {
                        dayAdapter.days = days.subList(0, 7);
                    } else {
                        dayAdapter.days = days;
                    }
                    dayAdapter.timeZoneId = timeZone;
                    dayAdapter.notifyDataSetChanged();
                    // The daily list fades in from transparent over 200 ms. setListener(null)
                    // clears any listener a previous animation left on the view's reused animator.
                    fragment.binding.dailyList.setAlpha(0.0f);
                    fragment.binding.dailyList.setVisibility(View.VISIBLE);
                    fragment.binding.dailyList.animate().alpha(1.0f).setDuration(200L).setListener(null);
                }
                break;
            }
            case 3:
            {
                DayFragment fragment = (DayFragment) target;
                Context context = (Context) extra;
                WeatherReport report = (WeatherReport) any;
                // A null report shows the no-hourly-data message in place of the hourly list.
                if (report == null) {
                    fragment.binding.hourlyList.setVisibility(View.GONE);
                    fragment.binding.noHourlyData.setVisibility(View.VISIBLE);
                } else {
                    // dayNumber indexes the report's days, so it must be below days.size().
                    DailyForecast dailyForecast = (DailyForecast) report.days.get(fragment.dayNumber);
                    fragment.binding.weatherIcon.setImageDrawable((Drawable) dailyForecast.icon.drawable);
                    fragment.binding.highTemp.setText(dailyForecast.high + fragment.getString(R.string.degree_symbol));
                    fragment.binding.summary.setText(dailyForecast.summary);
                    StringBuilder builder;
                    String nightPart;
                    // Matching day and night codes give one phrase, so "Sunny" becomes "Sunny till
                    // morning". Different codes give "Sunny during the day, Clear till morning".
                    // The result is then lower-cased and passed to AppSettings.capitalize.
                    if (dailyForecast.dayCode.equals(dailyForecast.nightCode)) {
                        builder = new StringBuilder();
                        nightPart = dailyForecast.dayText;
                    } else {
                        builder = new StringBuilder();
                        builder.append(dailyForecast.dayText);
                        builder.append(" during the day, ");
                        nightPart = dailyForecast.nightText;
                    }
                    String dayNight = builder.append(nightPart).append(" till morning").toString();
                    fragment.binding.dayNightSummary.setText(AppSettings.capitalize(dayNight.toLowerCase()));
                    fragment.binding.lowTemp.setText(dailyForecast.low + fragment.getString(R.string.degree_symbol));
                    fragment.binding.uvIndex.setText("UV Index " + dailyForecast.uvIndex);
                    fragment.binding.uvLevel.setText(dailyForecast.uvLevel);
                    fragment.binding.uvColor.setBackgroundColor(dailyForecast.uvColor);
                    // Colour 0 makes the temperature range background fully transparent.
                    fragment.binding.tempRangeBackground.setBackgroundColor(0);
                    fragment.binding.sunriseTime.setText(DateTimeFormats.formatTime(context, dailyForecast.sunrise));
                    fragment.binding.sunsetTime.setText(DateTimeFormats.formatTime(context, dailyForecast.sunset));
                    fragment.binding.precipitation.setText(app.prefs.WeatherHelper.describePrecipitation(dailyForecast));
                    fragment.binding.precipitationIcon.setImageDrawable(context.getDrawable(R.drawable.weather_umbrella_24));
                    fragment.binding.date.setText(DateTimeFormats.formatDate("d MMMM", dailyForecast.date));
                    Drawable selected = context.getDrawable(R.drawable.page_indicator_selected);
                    int dayNumber = fragment.dayNumber;
                    // Marks the page dot for this day. dayNumber 0 to 6 maps to dot1 to dot7, and
                    // any other value marks no dot.
                    if (dayNumber == 0) {
                        fragment.binding.dot1.setBackground(selected);
                    } else if (dayNumber == 1) {
                        fragment.binding.dot2.setBackground(selected);
                    } else if (dayNumber == 2) {
                        fragment.binding.dot3.setBackground(selected);
                    } else if (dayNumber == 3) {
                        fragment.binding.dot4.setBackground(selected);
                    } else if (dayNumber == 4) {
                        fragment.binding.dot5.setBackground(selected);
                    } else if (dayNumber == 5) {
                        fragment.binding.dot6.setBackground(selected);
                    } else if (dayNumber == 6) {
                        fragment.binding.dot7.setBackground(selected);
                    }
                    // An empty hours list swaps the hourly list for the no-data message, but the
                    // adapter still receives the empty list below.
                    if (dailyForecast.hours.size() == 0) {
                        fragment.binding.hourlyList.setVisibility(View.GONE);
                        fragment.binding.noHourlyData.setVisibility(View.VISIBLE);
                    } else {
                        fragment.binding.noHourlyData.setVisibility(View.GONE);
                        fragment.binding.hourlyList.setVisibility(View.VISIBLE);
                    }
                    MultiTypeAdapter multiTypeAdapter = fragment.adapter;
                    multiTypeAdapter.items = dailyForecast.hours;
                    multiTypeAdapter.notifyDataSetChanged();
                    // The day content fades in over 200 ms, the same way as the forecast page.
                    fragment.binding.content.setAlpha(0.0f);
                    fragment.binding.content.setVisibility(View.VISIBLE);
                    fragment.binding.content.animate().alpha(1.0f).setDuration(200L).setListener(null);
                }
                break;
            }
            case 2:
            {
                WelcomeActivity activity = (WelcomeActivity) target;
                androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) extra;
                KeyedItem keyedItem = (KeyedItem) any;
                // Observers are removed before the value is handled, so a single result, success
                // or failure, ends the observation.
                liveData.removeObservers(activity);
                if (keyedItem == null) {
                    Snackbar.make(activity.binding.root, "Failed to get location", Snackbar.LENGTH_SHORT).show();
                    // On failure a Snackbar reports it and resetPlaceSelection runs. showSetupStep
                    // runs only when a place arrived.
                    activity.resetPlaceSelection();
                } else {
                    WeatherHelper.saveCurrentPlace(activity.getApplication(), keyedItem);
                    activity.binding.selectedPlace.setVisibility(View.VISIBLE);
                    activity.binding.placeFullName.setText(keyedItem.fullName);
                    activity.showSetupStep();
                }
                break;
            }
            case 1:
            {
                Button button = (Button) target;
                TextView resultView = (TextView) extra;
                KeyedItem keyedItem = (KeyedItem) any;
                // Kind 1 never detaches. Null shows "No results" and hides the button, and a place
                // shows its full name and reveals the button.
                if (keyedItem == null) {
                    button.setVisibility(View.GONE);
                    resultView.setText("No results");
                } else {
                    button.setVisibility(View.VISIBLE);
                    resultView.setText(keyedItem.fullName);
                }
                break;
            }
            case 0:
            {
                SettingsActivity activity = (SettingsActivity) target;
                androidx.lifecycle.MutableLiveData liveData = (androidx.lifecycle.MutableLiveData) extra;
                KeyedItem keyedItem = (KeyedItem) any;
                // Unlike the welcome case, a failure here only shows the Snackbar and leaves the
                // displayed place unchanged.
                liveData.removeObservers(activity);
                if (keyedItem == null) {
                    Snackbar.make(activity.binding.root, "Failed to get location", Snackbar.LENGTH_SHORT).show();
                } else {
                    WeatherHelper.saveCurrentPlace(activity.getApplication(), keyedItem);
                    // Both names are also written to static fields on ThisApp before the views are
                    // set from them.
                    ThisApp.placeShortName = keyedItem.shortName;
                    ThisApp.placeFullName = keyedItem.fullName;
                    String shortName = ThisApp.placeShortName;
                    activity.binding.placeShortName.setText(shortName);
                    activity.binding.placeFullName.setText(keyedItem.fullName);
                    activity.updatePlaceTypeChip();
                }
                break;
            }
        }
    }
}
