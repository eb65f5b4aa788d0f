/*
 * Feeds a ViewPager2 through FragmentStateAdapter, which calls createFragment only for a page that
 * has no restored fragment. Every call builds a new fragment. The day is passed in an argument
 * bundle rather than a constructor parameter, so the fragment still has it when it is recreated.
 */
package forecast;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.weather.day.DayFragment;
import app.weather.day.ForecastFragment;

import com.galderen.weather_forecast.WeatherActivity;

// ForecastPagerAdapter - the weather screen's pages: page 0 is today (ForecastFragment), pages 1
// to 7 are the forecast days 0 to 6 (DayFragment with "dayNumber").

public final class ForecastPagerAdapter extends FragmentStateAdapter {

    public ForecastPagerAdapter(WeatherActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            return new ForecastFragment();
        }
        DayFragment fragment = new DayFragment();
        Bundle arguments = new Bundle();
        // Subtracting one maps the pager position to the day: position 3, for example, gives
        // dayNumber 2.
        arguments.putInt("dayNumber", position - 1);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // The count of 8 matches positions 0 to 7, which is today's page plus one page for each of
        // the seven days.
        return 8;
    }
}
