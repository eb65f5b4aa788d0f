/*
 * Holds references to every view of the today page so the fragment can fill in current conditions,
 * the alert card, the details rows and the 7-day list without its own lookups. The constructor
 * stores each argument unchanged. Nothing here inflates, checks or edits a view, so which views
 * exist and their types depend on whoever builds the binding.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

// ForecastBinding - the views of fragment_forecast, the today page: current conditions, the alert
// card, the details rows and the 7-day list.

public final class ForecastBinding {

    /**
     * root and scrollView are separate NestedScrollView parameters, so a caller may pass the same
     * view for both.
     */
    public final NestedScrollView root;
    public final TextView alertTitle;
    // The alert card's body; a tap opens all alerts
    public final LinearLayout alertOpenButton;
    public final TextView moreAlerts;
    public final TextView alertDescription;
    /**
     * The report gives each alert a startTime and endTime in epoch milliseconds, taken from the
     * event times or their fallbacks.
     */
    public final TextView alertTime;
    /**
     * A report alert's headline is its title plus " for " and the area name, or the title alone
     * when the area is empty.
     */
    public final TextView alertHeadline;
    // The alert card, tinted by the first alert's severity
    public final FrameLayout alertCard;
    // The Apple Weather attribution row; a tap opens the report's link
    public final LinearLayout detailsButton;
    public final TextView currentSummary;
    public final FrameLayout compactSpacerTop;
    public final FrameLayout regularSpacerTop;
    public final FrameLayout regularSpacerBottom;
    public final FrameLayout regularSpacer;
    // Everything below the title, hidden while a load runs
    public final LinearLayout contentView;
    // "Last updated" row, shown for a report read from the cache
    public final FrameLayout lastUpdatedRow;
    public final TextView lastUpdated;
    /**
     * The report's feelsLike falls back to the plain temperature when the answer has no apparent
     * temperature.
     */
    public final TextView feelsLike;
    public final LinearLayout dailyList;
    public final RecyclerView forecastRecyclerView;
    public final NestedScrollView scrollView;
    public final ImageView tempIcon;
    public final TextView highTemp;
    public final TextView precipitationSummary;
    /**
     * The report holds humidity as a whole percent, the answer's fraction times 100 and rounded,
     * and 0 when absent.
     */
    public final TextView humidity;
    public final TextView lowTemp;
    public final FrameLayout compactSpacerBottom;
    public final ImageView sunIcon;
    /**
     * The report's sunrise and sunset are 0 on days that have none, such as polar days.
     */
    public final TextView sunTime;
    public final TextView currentTemp;
    public final TextView unitLabel;
    public final TextView tonightSummary;
    public final ImageView tonightIcon;
    public final FrameLayout uvColor;
    public final ImageView uvIcon;
    public final TextView uvIndex;
    /**
     * The report's UV level bands are 0–2 Low, 3–5 Moderate, 6–7 High, 8–10 Very High, and 11 and
     * up Extreme.
     */
    public final TextView uvLevel;
    public final ImageView currentIcon;
    /**
     * The report's windDegrees is 999 when the answer gives no direction.
     */
    public final ImageView windDirection;
    public final ImageView windIcon;
    /**
     * The report's wind text already carries its unit: km/h for "si" and mph otherwise.
     */
    public final TextView wind;

    /**
     * Many neighbouring parameters share a type, with several TextViews and FrameLayouts in a row.
     * A swapped pair still compiles and only shows up as the wrong view being filled, so keep each
     * call's argument order in step with this list.
     */
    public ForecastBinding(NestedScrollView root, TextView alertTitle, LinearLayout alertOpenButton,
            TextView moreAlerts, TextView alertDescription, TextView alertTime, TextView alertHeadline,
            FrameLayout alertCard, LinearLayout detailsButton, TextView currentSummary,
            FrameLayout compactSpacerTop, FrameLayout regularSpacerTop, FrameLayout regularSpacerBottom,
            FrameLayout regularSpacer, LinearLayout contentView, FrameLayout lastUpdatedRow,
            TextView lastUpdated, TextView feelsLike, LinearLayout dailyList,
            RecyclerView forecastRecyclerView, NestedScrollView scrollView, ImageView tempIcon,
            TextView highTemp, TextView precipitationSummary, TextView humidity, TextView lowTemp,
            FrameLayout compactSpacerBottom, ImageView sunIcon, TextView sunTime, TextView currentTemp,
            TextView unitLabel, TextView tonightSummary, ImageView tonightIcon, FrameLayout uvColor,
            ImageView uvIcon, TextView uvIndex, TextView uvLevel, ImageView currentIcon,
            ImageView windDirection, ImageView windIcon, TextView wind) {
        this.root = root;
        this.alertTitle = alertTitle;
        this.alertOpenButton = alertOpenButton;
        this.moreAlerts = moreAlerts;
        this.alertDescription = alertDescription;
        this.alertTime = alertTime;
        this.alertHeadline = alertHeadline;
        this.alertCard = alertCard;
        this.detailsButton = detailsButton;
        this.currentSummary = currentSummary;
        this.compactSpacerTop = compactSpacerTop;
        this.regularSpacerTop = regularSpacerTop;
        this.regularSpacerBottom = regularSpacerBottom;
        this.regularSpacer = regularSpacer;
        this.contentView = contentView;
        this.lastUpdatedRow = lastUpdatedRow;
        this.lastUpdated = lastUpdated;
        this.feelsLike = feelsLike;
        this.dailyList = dailyList;
        this.forecastRecyclerView = forecastRecyclerView;
        this.scrollView = scrollView;
        this.tempIcon = tempIcon;
        this.highTemp = highTemp;
        this.precipitationSummary = precipitationSummary;
        this.humidity = humidity;
        this.lowTemp = lowTemp;
        this.compactSpacerBottom = compactSpacerBottom;
        this.sunIcon = sunIcon;
        this.sunTime = sunTime;
        this.currentTemp = currentTemp;
        this.unitLabel = unitLabel;
        this.tonightSummary = tonightSummary;
        this.tonightIcon = tonightIcon;
        this.uvColor = uvColor;
        this.uvIcon = uvIcon;
        this.uvIndex = uvIndex;
        this.uvLevel = uvLevel;
        this.currentIcon = currentIcon;
        this.windDirection = windDirection;
        this.windIcon = windIcon;
        this.wind = wind;
    }
}
