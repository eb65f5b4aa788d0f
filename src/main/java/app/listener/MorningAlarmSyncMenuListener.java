/*
 * Flips the stored morningAlarmSync flag when its item is chosen in a popup menu, and writes the
 * result back to the main settings.
 */
package app.listener;

import android.app.Application;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.galderen.weather_forecast.NightTimeActivity;
import com.galderen.weather_forecast.R;

import app.prefs.AppSettings;

// Toggles the saved morning alarm sync preference from the popup menu.
public final class MorningAlarmSyncMenuListener implements PopupMenu.OnMenuItemClickListener
{

    public final NightTimeActivity activity;

    public MorningAlarmSyncMenuListener(NightTimeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        Application app = this.activity.getApplication();
        if (item.getItemId() == R.id.morning_alarm_sync)
        {
            // An unsaved flag reads as true, so the first toggle stores false.
            boolean currentSyncState = AppSettings.mainSettings(activity.getApplication()).getBoolean("morningAlarmSync", true);
            boolean newSyncValue = !currentSyncState;

            AppSettings.mainSettings(app).edit()
                    .putBoolean("morningAlarmSync", newSyncValue)
                    .apply();

            return true;
        }

        // Returning false marks any other item as not consumed by this listener.
        return false;
    }
}
