/*
 * Handles taps on the widget style screen, with the kind number picking the action. Depending on
 * kind, it saves the selected style or a fixed style name, opens the store screen, or opens the
 * options panel for style 3, 4 or 6.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import app.model.WeatherReport;
import com.galderen.weather_forecast.StoreActivity;
import com.galderen.weather_forecast.WidgetSettingActivity;

public final class WidgetStyleClickListener implements View.OnClickListener {
    public final WidgetSettingActivity activity;
    public final int kind;

    public WidgetStyleClickListener(WidgetSettingActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 2, 3 and any kind above 6 save a fixed style name at once. Kind 0 saves whichever
        // style the activity currently holds as selected.
        switch (kind) {
            case 0:
                activity.saveWidgetStyle(activity.selectedStyle);
                break;
            case 1:
                Intent intent = new Intent(activity.getApplication(),
                        StoreActivity.class);
                activity.startActivity(intent);
                break;
            case 2:
                activity.saveWidgetStyle("widget_style_1");
                break;
            case 3:
                activity.saveWidgetStyle("widget_style_2");
                break;
            case 4:
                // Only style 3 shows the extra title and row. Each options case hides the other
                // option styles' settings blocks and leaves the chosen style's own block
                // untouched, then runs setupStyleOptions with that style name and the preview's
                // colour report.
                activity.binding.commonSettings.style3ExtraTitle.setVisibility(View.VISIBLE);
                activity.binding.commonSettings.style3ExtraRow.setVisibility(View.VISIBLE);
                activity.binding.style4Settings.setVisibility(View.GONE);
                activity.binding.style6Settings.setVisibility(View.GONE);
                activity.binding.otherStyleSettings.setVisibility(View.GONE);
                activity.setupStyleOptions((WeatherReport) activity
                        .colorsLiveData.getValue(), "widget_style_3");
                // State 3 is BottomSheetBehavior.STATE_EXPANDED, so the options sheet opens fully.
                activity.bottomSheetBehavior.setState(3);
                break;
            case 5:
                activity.binding.commonSettings.style3ExtraTitle.setVisibility(View.GONE);
                activity.binding.commonSettings.style3ExtraRow.setVisibility(View.GONE);
                activity.binding.style3Settings.setVisibility(View.GONE);
                activity.binding.style6Settings.setVisibility(View.GONE);
                activity.binding.otherStyleSettings.setVisibility(View.GONE);
                activity.setupStyleOptions((WeatherReport) activity
                        .colorsLiveData.getValue(), "widget_style_4");
                activity.bottomSheetBehavior.setState(3);
                break;
            case 6:
                activity.binding.commonSettings.style3ExtraTitle.setVisibility(View.GONE);
                activity.binding.commonSettings.style3ExtraRow.setVisibility(View.GONE);
                activity.binding.style3Settings.setVisibility(View.GONE);
                activity.binding.style4Settings.setVisibility(View.GONE);
                activity.binding.otherStyleSettings.setVisibility(View.GONE);
                activity.setupStyleOptions((WeatherReport) activity
                        .colorsLiveData.getValue(), "widget_style_6");
                activity.bottomSheetBehavior.setState(3);                break;
            default:
                activity.saveWidgetStyle("widget_style_5");
        }
    }
}
