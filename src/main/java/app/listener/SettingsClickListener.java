/*
 * Handles clicks on the settings screen by mode, mostly to keep the Home and Work place slots in
 * step with a row of chips. Mode 0 is the none chip, which clears any slot holding the current
 * place. Mode 3 saves the current place as Home, and any other mode saves it as Work; each empties
 * the other slot if it holds the same place. Mode 1 opens a location-permission dialog, and mode 2
 * opens the system screen for exact-alarm permission.
 */
package app.listener;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;

import app.callbacks.AppHelpers;
import app.prefs.AppSettings;
import app.view2.WeatherHelper;

import com.google.android.material.chip.Chip;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.SettingsActivity;

import dialogs.DialogFactory;

import app.model.KeyedItem;

import com.google.android.material.snackbar.Snackbar;

public final class SettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final SettingsActivity activity;

    public SettingsClickListener(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Filled only in mode 0; the other place branches load the current place into their own
        // variables.
        KeyedItem home;
        switch (mode) {
            case 0:
                home = WeatherHelper.loadCurrentPlace(activity.getApplication());

                // A chip toggles its checked state before its click listener runs. An unchecked
                // none chip here means the click unchecked it, so it is re-checked and nothing is
                // cleared.
                if (!((Chip) activity.binding.noneChip).isChecked()) {
                    ((Chip) activity.binding.noneChip).setChecked(true);
                    return;

                } else {

                    ((Chip) activity.binding.noneChip).performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
                }

                //Clear the saved Home place if it is the current place.
                if (WeatherHelper.isNotDefaultPlace(activity.getApplication(), "Home") && WeatherHelper.loadPlaceSettings(activity.getApplication(), "Home").placeName.equals(home.placeName)) {
                    // The two slots are checked separately, so if Home and Work both match the
                    // current place, both are cleared. Example: with the current place Oslo saved
                    // as Home only, Home is cleared and Work is left alone.
                    WeatherHelper.clearPlaceSettings(activity.getApplication(), "Home");
                }

                //Clear the saved Work place if it is the current place.
                if (WeatherHelper.isNotDefaultPlace(activity.getApplication(), "Work") && WeatherHelper.loadPlaceSettings(activity.getApplication(), "Work").placeName.equals(home.placeName)) {
                    WeatherHelper.clearPlaceSettings(activity.getApplication(), "Work");
                }

                return;
            case 1:
                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_location_permission, null);

                Dialog dialog = DialogFactory.create(activity, dialogView, false);

                Button permissionButton = (Button) dialogView.findViewById(R.id.diag_location_permission_button);

                // The fully qualified name selects the class in app.helpers, which receives the
                // dialog along with mode 1.
                permissionButton.setOnClickListener(new app.helpers.SettingsClickListener(activity, dialog, 1));

                dialog.show();

                return;
            case 2:
                Intent alarmIntent = new Intent();
                // ACTION_REQUEST_SCHEDULE_EXACT_ALARM opens the system page where exact-alarm
                // scheduling is granted.
                alarmIntent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);

                activity.startActivity(alarmIntent);
                return;
            case 3:
                // The AppSettings.E gate applies only when the home chip is already checked. If it fails,
                // selection moves to none and nothing is saved.
                if (((Chip) activity.binding.homeChip).isChecked()) {

                    if (!AppSettings.E(activity.getApplication())) {

                        AppHelpers.showTrueExperienceSnackbar(activity.getApplication(), activity.binding.root);

                        ((Chip) activity.binding.noneChip).setChecked(true);

                        return;
                    }
                }

                ((Chip) activity.binding.homeChip).setChecked(true);

                ((Chip) activity.binding.homeChip).performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);

                // Also reached when the click unchecked an already selected home chip. In that
                // case the gate is skipped, the chip is checked again and the place is saved once
                // more.
                KeyedItem home2 = WeatherHelper.loadCurrentPlace(activity.getApplication());

                // This check treats Planet Earth as no usable place: the snackbar shows and
                // neither slot changes.
                if (home2.placeName.equals("Planet Earth")) {

                    Snackbar.make(activity.binding.root, "Place not available", BaseTransientBottomBar.LENGTH_SHORT).show();

                } else {

                    // Clearing Work before saving keeps one place from sitting in both slots.
                    // Example: a current place Oslo saved as Work is removed from Work, then saved
                    // as Home.
                    if (WeatherHelper.isNotDefaultPlace(activity.getApplication(), "Work") && WeatherHelper.loadPlaceSettings(activity.getApplication(), "Work").placeName.equals(home2.placeName)) {
                        WeatherHelper.clearPlaceSettings(activity.getApplication(), "Work");
                    }

                    WeatherHelper.savePlace(activity.getApplication(), home2, "Home");
                }

                return;

            default:
                // Mirrors mode 3 with Home and Work swapped, including the AppSettings.E gate and the
                // "Planet Earth" check.
                if (((Chip) activity.binding.workChip).isChecked()) {

                    if (!AppSettings.E(activity.getApplication())) {

                        AppHelpers.showTrueExperienceSnackbar(activity.getApplication(), activity.binding.root);

                        ((Chip) activity.binding.noneChip).setChecked(true);

                        return;

                    }
                }

                ((Chip) activity.binding.workChip).setChecked(true);

                ((Chip) activity.binding.workChip).performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);

                KeyedItem home3 = WeatherHelper.loadCurrentPlace(activity.getApplication());

                if (home3.placeName.equals("Planet Earth")) {

                    Snackbar.make(activity.binding.root, "Place not available", BaseTransientBottomBar.LENGTH_SHORT).show();

                } else {

                    // Home is cleared here for the same reason, before the place is saved as Work.
                    if (WeatherHelper.isNotDefaultPlace(activity.getApplication(), "Home") && WeatherHelper.loadPlaceSettings(activity.getApplication(), "Home").placeName.equals(home3.placeName)) {

                        WeatherHelper.clearPlaceSettings(activity.getApplication(), "Home");
                    }


                    WeatherHelper.savePlace(activity.getApplication(), home3, "Work");
                }

                return;
        }

    }
}
