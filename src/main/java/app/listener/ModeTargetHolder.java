package app.listener;

import android.view.View;

import androidx.core.app.ComponentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galderen.weather_forecast.WeatherActivity;

/**
 * Holds a mode and a target activity only. It has no behaviour of its own.
 */
public final class ModeTargetHolder extends BottomSheetBehavior.BottomSheetCallback
{
    public final int mode;
    public final ComponentActivity target;

    public ModeTargetHolder(ComponentActivity target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    // Mode 0, WeatherActivity's menu sheet: the menu button hides while the sheet is open and
    // comes back on page 0 once it closes. Mode 1 (WidgetSettingActivity) only holds the sheet.
    @Override
    public final void onStateChanged(View bottomSheet, int newState)
    {
        if (mode != 0)
        {
            return;
        }
        WeatherActivity activity = (WeatherActivity) target;
        if (newState == BottomSheetBehavior.STATE_EXPANDED)
        {
            activity.binding.menuFab.hide();
        }
        else if ((newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN)
                && activity.binding.weatherViewPager.getCurrentItem() == 0)
        {
            activity.showMenuButton();
        }
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset)
    {
    }
}
