/*
 * Holds the views of one forecast day page so the day fragment can fill them without lookups.
 * Apart from two aliases, it stores each argument as given. A day's hourly list only gets hours
 * whose start lies inside that day, so days past the end of the hourly forecast are the case for
 * the no-hourly-data view.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

// FragmentDayBinding - the views of fragment_day, one forecast day: icon, temperatures, summaries,
// UV, sun times, precipitation, the page dots and the hourly list.

public final class FragmentDayBinding {

    public final NestedScrollView scrollView;
    public final TextView summary;
    public final TextView date;
    // Shown instead of the hourly list when the day has no hours
    public final LinearLayout noHourlyData;
    // The page's content, faded in once a report is bound
    public final LinearLayout content;
    // The same content under the name ActivityStateObserver uses for the loading fade.
    public final LinearLayout contentLayout;
    public final TextView dayNightSummary;
    public final RecyclerView hourlyList;
    // The same list under the name DayFragment wires it by
    public final RecyclerView dayRecyclerview;
    /**
     * The seven dots are separate fields with no array, so code marking the current page must pick
     * the field by index itself. The count is fixed at seven here.
     */
    public final FrameLayout dot1;
    public final FrameLayout dot2;
    public final FrameLayout dot3;
    public final FrameLayout dot4;
    public final FrameLayout dot5;
    public final FrameLayout dot6;
    public final FrameLayout dot7;
    public final LinearLayout dotsLayout;
    public final TextView highTemp;
    public final LinearLayout tempRangeBackground;
    public final TextView lowTemp;
    public final ImageView precipitationIcon;
    /**
     * The report's precipitationChance is a whole percent: an answer fraction of 0.35 becomes 35.
     */
    public final TextView precipitation;
    /**
     * Sunrise and sunset are 0 in the report on days without them.
     */
    public final TextView sunriseTime;
    public final TextView sunsetTime;
    public final FrameLayout uvColor;
    public final TextView uvIndex;
    public final TextView uvLevel;
    public final ImageView weatherIcon;

    /**
     * Adjacent parameters often share a type, such as the seven FrameLayout dots and the runs of
     * TextViews, so a swapped pair still compiles. Keep the call's order matched to this list.
     */
    public FragmentDayBinding(NestedScrollView scrollView, TextView summary, TextView date,
            LinearLayout noHourlyData, LinearLayout content, TextView dayNightSummary, RecyclerView hourlyList,
            FrameLayout dot1, FrameLayout dot2, FrameLayout dot3, FrameLayout dot4, FrameLayout dot5,
            FrameLayout dot6, FrameLayout dot7, LinearLayout dotsLayout, TextView highTemp,
            LinearLayout tempRangeBackground, TextView lowTemp, ImageView precipitationIcon,
            TextView precipitation, TextView sunriseTime, TextView sunsetTime, FrameLayout uvColor,
            TextView uvIndex, TextView uvLevel, ImageView weatherIcon) {
        this.scrollView = scrollView;
        this.summary = summary;
        this.date = date;
        this.noHourlyData = noHourlyData;
        this.content = content;
        // contentLayout is the same view as content, so fading or hiding one does the same to the
        // other.
        this.contentLayout = content;
        this.dayNightSummary = dayNightSummary;
        this.hourlyList = hourlyList;
        // dayRecyclerview is the same object as hourlyList, so setting an adapter or visibility
        // through either name affects the one list.
        this.dayRecyclerview = hourlyList;
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.dot3 = dot3;
        this.dot4 = dot4;
        this.dot5 = dot5;
        this.dot6 = dot6;
        this.dot7 = dot7;
        this.dotsLayout = dotsLayout;
        this.highTemp = highTemp;
        this.tempRangeBackground = tempRangeBackground;
        this.lowTemp = lowTemp;
        this.precipitationIcon = precipitationIcon;
        this.precipitation = precipitation;
        this.sunriseTime = sunriseTime;
        this.sunsetTime = sunsetTime;
        this.uvColor = uvColor;
        this.uvIndex = uvIndex;
        this.uvLevel = uvLevel;
        this.weatherIcon = weatherIcon;
    }
}
