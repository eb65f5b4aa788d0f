/*
 * Each instance is bound to one activity, one style string and one action code, all fixed at
 * construction. onClick switches on the code, writes one setting on the activity (themeMode,
 * iconStyle or highLowTempEnabled), updates check marks or layout visibility in the activity's
 * binding, and redraws through drawPreviewForStyle with the current value of colorsLiveData. The
 * activity keeps every setting; the listener holds no state beyond its three final fields.
 */
package app.listener;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.galderen.weather_forecast.WidgetSettingActivity;
import app.model.WeatherReport;

/**
 * Click handler for the widget settings screen. Action 0 or 1 chooses the theme, 2 to 5 choose the
 * icon style, and any other value toggles high and low temperatures. Every branch redraws the
 * preview for style.
 */
public final class WidgetOptionClickListener implements View.OnClickListener {
    public final WidgetSettingActivity activity;
    public final String style;

    /**
     * A separate instance is needed for each option view, since action and style cannot change
     * after construction.
     */
    public WidgetOptionClickListener(WidgetSettingActivity activity, String style, int action) {
        this.action = action;
        this.activity = activity;
        this.style = style;
    }

    /**
     * Declared after the constructor but final, so the constructor's assignment is its only value.
     */
    public final int action;

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Theme checks are hidden with INVISIBLE, which keeps their space in the layout,
            // whereas the icon cases below hide their checks with GONE, which removes them from
            // it.
            case 0: {
                // Theme option 0 maps to themeMode 1, and the mode is stored before the preview is
                // redrawn.
                activity.themeMode = 1;
                // The cast means colorsLiveData must hold a WeatherReport or null; a null value is
                // passed straight to drawPreviewForStyle.
                activity.drawPreviewForStyle((WeatherReport) activity.colorsLiveData.getValue(), this.style);
                ((ImageView) activity.binding.options.secondThemeCheck).setVisibility(View.INVISIBLE);
                ((ImageView) activity.binding.options.firstThemeCheck).setVisibility(View.VISIBLE);
                // The first theme never shows the second theme's extra options.
                activity.binding.options.secondThemeOptions.setVisibility(View.GONE);
                return;
            }
            case 1: {
                // Theme option 1 maps to themeMode 2, again stored before the redraw.
                activity.themeMode = 2;
                activity.drawPreviewForStyle((WeatherReport) activity.colorsLiveData.getValue(), this.style);
                ((ImageView) activity.binding.options.firstThemeCheck).setVisibility(View.INVISIBLE);
                ((ImageView) activity.binding.options.secondThemeCheck).setVisibility(View.VISIBLE);
                // The extra options are shown only from Android 8.1 (O_MR1, API 27) on; on older
                // versions they stay hidden whatever the style.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    activity.binding.options.secondThemeOptions.setVisibility(View.VISIBLE);
                } else {
                    activity.binding.options.secondThemeOptions.setVisibility(View.GONE);
                }
                // widget_style_6 overrides the step above and hides the options on every version;
                // for any other style the API check is repeated, so it ends VISIBLE on API 27 and
                // GONE on API 26.
                if (this.style.equals("widget_style_6")) {
                    activity.binding.options.secondThemeOptions.setVisibility(View.GONE);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    activity.binding.options.secondThemeOptions.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Each icon case hides the three other checks and shows its own, so exactly one check
            // mark stays visible.
            case 2: {
                ((ImageView) activity.binding.options.secondIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.thirdIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.defaultIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.firstIconCheck).setVisibility(View.VISIBLE);
                // Actions 2, 3 and 4 map to iconStyle 1, 2 and 3.
                activity.iconStyle = 1;
                activity.drawPreviewForStyle((WeatherReport) activity.colorsLiveData.getValue(), this.style);
                return;
            }
            case 3: {
                ((ImageView) activity.binding.options.firstIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.thirdIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.defaultIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.secondIconCheck).setVisibility(View.VISIBLE);
                activity.iconStyle = 2;
                activity.drawPreviewForStyle((WeatherReport) activity.colorsLiveData.getValue(), this.style);
                return;
            }
            case 4: {
                ((ImageView) activity.binding.options.firstIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.secondIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.defaultIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.thirdIconCheck).setVisibility(View.VISIBLE);
                activity.iconStyle = 3;
                activity.drawPreviewForStyle((WeatherReport) activity.colorsLiveData.getValue(), this.style);
                return;
            }
            case 5: {
                ((ImageView) activity.binding.options.firstIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.secondIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.thirdIconCheck).setVisibility(View.GONE);
                ((ImageView) activity.binding.options.defaultIconCheck).setVisibility(View.VISIBLE);
                // Action 5 is the default icon and maps to iconStyle 0, not 4.
                activity.iconStyle = 0;
                activity.drawPreviewForStyle((WeatherReport) activity.colorsLiveData.getValue(), this.style);
                return;
            }
            default: {
                // The flag is read from the switch at click time, so the switch must already hold
                // its new state. The preview layout is shown or hidden to match before the redraw.
                activity.highLowTempEnabled = ((SwitchCompat) activity.binding.options.highLowTempSwitch).isChecked();
                // The row is hidden with GONE, so a disabled high/low row takes no space in the
                // preview.
                if (activity.highLowTempEnabled) {
                    ((LinearLayout) activity.binding.preview.highLowTempLayout).setVisibility(View.VISIBLE);
                } else {
                    ((LinearLayout) activity.binding.preview.highLowTempLayout).setVisibility(View.GONE);
                }
                // The redraw comes after the visibility change, so the preview is drawn with the
                // high/low row already shown or removed.
                activity.drawPreviewForStyle((WeatherReport) activity.colorsLiveData.getValue(), this.style);
                return;
            }
        }
    }
}
