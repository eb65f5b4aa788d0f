package app.listener;

import android.view.View;

import androidx.core.app.ComponentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.galderen.weather_forecast.WeatherActivity;
import com.galderen.weather_forecast.WidgetSettingActivity;

/**
 * Holds a mode and a target activity; as a bottom-sheet callback it acts on the sheet of that mode.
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
    // comes back on page 0 once it closes. Mode 1, WidgetSettingActivity's options sheet: once it
    // closes, the style panels that a style's sheet hid show again.
    @Override
    public final void onStateChanged(View bottomSheet, int newState)
    {
        if (mode != 0)
        {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN)
            {
                WidgetSettingActivity activity = (WidgetSettingActivity) target;
                activity.binding.style3Settings.setVisibility(View.VISIBLE);
                activity.binding.style4Settings.setVisibility(View.VISIBLE);
                activity.binding.otherStyleSettings.setVisibility(View.VISIBLE);
                activity.binding.style6Settings.setVisibility(View.VISIBLE);
            }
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
