package app.callbacks;

import actions.ActionArgs;
import actions.ActionHost;
import actions.ActionStep;

import app.billing.BillingCallback;
import app.billing.BillingResponse;

import android.view.View;

import com.galderen.weather_forecast.NightTimeActivity;
import com.galderen.weather_forecast.SettingsActivity;
import com.galderen.weather_forecast.StoreActivity;
import com.galderen.weather_forecast.StrawberryActivity;
import com.galderen.weather_forecast.WeatherActivity;
import com.galderen.weather_forecast.WelcomeActivity;
import com.galderen.weather_forecast.WidgetSettingActivity;

import graphics.EdgeInsets;

import java.util.List;

import textfield.ActionCallback;

import viewsupport.InsetsListener;
import viewsupport.WindowInsetsState;

/// `kind` selects which callback behaviour runs.
public final class ConfigurableCallback implements BillingCallback, ActionCallback, ActionStep, InsetsListener {
    public final int kind;

    public ConfigurableCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onEmptyResult(BillingResponse billingResult, List list) {
    }

    @Override
    public void applyAction(ActionHost actionHost, ActionArgs actionArgs) {
        switch (kind) {
            case 5:
                actionHost.withArgs(actionArgs);
                return;
            case 6:
                actionHost.withTarget(actionArgs);
                return;
            case 7:
                actionHost.withFlag(actionArgs);
                return;
            case 8:
                actionHost.commit();
                return;
            default:
                actionHost.cancel();
                return;
        }
    }

    @Override
    public WindowInsetsState applyWindowInsets(View view, WindowInsetsState windowInsetsCompat) {
        switch (kind) {
            case 10: {
                int ignored = NightTimeActivity.MODE_NONE;
                EdgeInsets insets = windowInsetsCompat.impl.getInsets(647);
                view.setPadding(insets.left, insets.top, insets.right, 0);
                return WindowInsetsState.CONSUMED;
            }
            case 11: {
                int ignored = SettingsActivity.NO_REQUEST;
                EdgeInsets insets = windowInsetsCompat.impl.getInsets(647);
                view.setPadding(insets.left, insets.top, insets.right, 0);
                return WindowInsetsState.CONSUMED;
            }
            case 12: {
                int ignored = StoreActivity.MODE_NONE;
                EdgeInsets insets = windowInsetsCompat.impl.getInsets(519);
                view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                return WindowInsetsState.CONSUMED;
            }
            case 13: {
                int ignored = StrawberryActivity.DEFAULT_FLAG;
                EdgeInsets insets = windowInsetsCompat.impl.getInsets(647);
                view.setPadding(insets.left, insets.top, insets.right, 0);
                return WindowInsetsState.CONSUMED;
            }
            case 14: {
                int ignored = WeatherActivity.DEFAULT_INDEX;
                EdgeInsets insets = windowInsetsCompat.impl.getInsets(647);
                view.setPadding(insets.left, insets.top, insets.right, 0);
                return WindowInsetsState.CONSUMED;
            }
            case 15: {
                int ignored = WelcomeActivity.DEFAULT_FLAG;
                EdgeInsets insets = windowInsetsCompat.impl.getInsets(647);
                view.setPadding(insets.left, insets.top, insets.right, 0);
                return WindowInsetsState.CONSUMED;
            }
            default: {
                int ignored = WidgetSettingActivity.UNSET_VALUE;
                EdgeInsets insets = windowInsetsCompat.impl.getInsets(647);
                view.setPadding(insets.left, insets.top, insets.right, 0);
                return WindowInsetsState.CONSUMED;
            }
        }
    }
}
