/*
 * Shows and edits the night and morning times, the morning alarm rows and two notification
 * switches. onCreate binds the views and builds a preference-change router. onStart registers that
 * router and redraws the rows with updateNightTimeView and updateAlarmViews; onStop unregisters
 * it. Whenever AppSettings.E fails, the update methods show dash placeholders and the morning
 * picker shows a snackbar instead. Taps on the rows, the switches and the sync popup menu go to
 * listener objects that receive this activity and an integer code, and those listeners call back
 * into the public methods here.
 */
package com.galderen.weather_forecast;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callbacks.AppHelpers;
import app.callbacks.ConfigurableCallback;
import app.listener.MorningAlarmSyncMenuListener;
import app.listener.NightDayToggleListener;
import app.listener.NightTimeClickListener;
import app.listener.NightTimeSetListener;
import app.listener.PreferenceChangeRouter;
import app.format.DateTimeFormats;
import app.prefs.AppSettings;
import app.prefs.WeatherHelper;

import backpress.EdgeToEdgeHelper;

import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.appcompat.app.AppCompatActivity;

import dialogs.ActivityNightTimeBinding;

import androidx.core.view.ViewCompat;

import alarms.ItemTimeRowBinding;

import java.util.WeakHashMap;

public class NightTimeActivity extends AppCompatActivity {

    /**
     * Refreshes the three morning rows. Click listeners are attached before the AppSettings.E check, so
     * taps reach NightTimeClickListener in both branches: codes 1 to 3 here, and 0 for the night
     * row.
     */
    public final void updateAlarmViews() {
        // The three morning rows all use the same item layout, so each one is reached through its
        // own binding's timeText.
        TextView morningTextView = this.binding.morningTimeLayout.timeText;
        TextView alarmTextView = this.binding.morningAlarmTimeLayout.timeText;
        TextView fallbackTextView = this.binding.morningFallbackTimeLayout.timeText;
        // The drawable is loaded from the application context. setCompoundDrawablePadding takes
        // pixels, and setTextSize(float) takes scaled pixels.
        alarmTextView.setCompoundDrawablesWithIntrinsicBounds(getApplication().getDrawable(R.drawable.app_alarm_on_24), null, null, null);
        alarmTextView.setCompoundDrawablePadding(28);
        alarmTextView.setTextSize(48.0f);
        morningTextView.setTextSize(48.0f);
        // The alarm row takes clicks on its whole container, while the plain and fallback rows
        // take clicks only on their text.
        this.binding.morningAlarmTimeLayout.container.setOnClickListener(new NightTimeClickListener(this, 1));
        morningTextView.setOnClickListener(new NightTimeClickListener(this, 2));
        fallbackTextView.setOnClickListener(new NightTimeClickListener(this, 3));
        // When AppSettings.E fails, placeholders are shown and the rows are set directly. INVISIBLE
        // hides the toggle icon but keeps its space. The sync preference is not read on this path.
        if (!AppSettings.E(getApplication())) {
            morningTextView.setText("-:-- --");
            alarmTextView.setText("-:-- --");
            fallbackTextView.setText("Fallback to  -:-- --");
            this.binding.morningAlarmTimeLayout.container.setVisibility(View.VISIBLE);
            this.binding.morningFallbackTimeLayout.container.setVisibility(View.VISIBLE);
            this.binding.morningTimeLayout.container.setVisibility(View.GONE);
            this.binding.alarmToggleIv.setVisibility(View.INVISIBLE);
            return;
        }
        this.binding.alarmToggleIv.setVisibility(View.VISIBLE);
        long morningMillis = WeatherHelper.getMorningMillis(getApplication());
        String morningStr = DateTimeFormats.formatTime(getApplication(), morningMillis);
        Application app = getApplication();
        // getNextAlarmTime returns -1 when there is no alarm, and that shows as the dashed
        // placeholder instead of a formatted time.
        long nextAlarm = AppHelpers.getNextAlarmTime(app);
        alarmTextView.setText(nextAlarm == -1 ? "--:-- --" : DateTimeFormats.formatTime(app, nextAlarm));
        // The fallback row always shows the stored morning time, which is the same string the
        // plain morning row gets.
        fallbackTextView.setText("Fallback to " + morningStr);
        morningTextView.setText(morningStr);
        // On this branch row visibility is set only here, so the rows follow the morningAlarmSync
        // preference.
        updateSyncVisibility();
    }

    public final void updateNightTimeView() {
        TextView nightText = this.binding.nightTimeLayout.timeText;
        nightText.setTextSize(48.0f);
        // Code 0 marks the night row. The listener is attached before the AppSettings.E check, so
        // taps are handled whether or not real times are shown.
        nightText.setOnClickListener(new NightTimeClickListener(this, 0));
        if (!AppSettings.E(getApplication())) {
            nightText.setText("-:-- --");
        } else {
            long nightMillis = WeatherHelper.getNightMillis(getApplication());
            nightText.setText(DateTimeFormats.formatTime(getApplication(), nightMillis));
        }
    }

    public final void updateSyncVisibility() {
        // The default true must match the default in showAlarmToggleMenu, or the menu title and
        // the visible rows would disagree when the key is unset. When sync is on, the alarm and
        // fallback rows show and the plain morning row is hidden.
        if (AppSettings.mainSettings(getApplication()).getBoolean("morningAlarmSync", true)) {
            this.binding.morningAlarmTimeLayout.container.setVisibility(View.VISIBLE);
            this.binding.morningFallbackTimeLayout.container.setVisibility(View.VISIBLE);
            this.binding.morningTimeLayout.container.setVisibility(View.GONE);
            return;
        }
        // When sync is off the visibility is reversed, so the plain morning row shows and the
        // other two are hidden.
        this.binding.morningTimeLayout.container.setVisibility(View.VISIBLE);
        this.binding.morningAlarmTimeLayout.container.setVisibility(View.GONE);
        this.binding.morningFallbackTimeLayout.container.setVisibility(View.GONE);
    }

    /**
     * Opens the picker only when AppSettings.E passes; otherwise a snackbar is shown on the root
     * ScrollView. Unset hour and minute preferences start the picker at 6:00, and the clock style
     * follows the device's 24-hour setting.
     */
    public final void showMorningTimePicker() {
        if (!AppSettings.E(getApplication())) {
            AppHelpers.showTrueExperienceSnackbar(getApplication(), (ScrollView) this.binding.root);
        } else {
            new TimePickerDialog(this, new NightTimeSetListener(this, 1), AppSettings.mainSettings(getApplication()).getInt("morningHour", 6), AppSettings.mainSettings(getApplication()).getInt("morningMinute", 0), DateFormat.is24HourFormat(this)).show();
        }
    }

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Set only at the end of a successful onCreate. Every other method reads it, so none of them
     * may run before onCreate finishes.
     */
    public ActivityNightTimeBinding binding;
    /**
     * Registered in onStart and unregistered in onStop, so preference changes reach this screen
     * only while it is started.
     */
    public PreferenceChangeRouter preferenceListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.applyEdgeToEdge(this);
        AppHelpers.applyActivityTheme(this);

        // The layout is inflated without a parent, and its root is later cast to ScrollView, so
        // the root of the layout must be a ScrollView.
        View rootView = getLayoutInflater().inflate(R.layout.activity_night_time, null, false);
        // id is set to each view's ID before that view is looked up. When a lookup returns null,
        // the throw at the end can then report the name of the view that is missing.
        int id = R.id.alarm_toggle_iv;
        ImageView alarmToggleIv = (ImageView) app.view2.WeatherHelper.findViewInChildren(rootView, R.id.alarm_toggle_iv);
        if (alarmToggleIv != null) {
            ScrollView main = (ScrollView) rootView;
            id = R.id.morning_alarm_time_layout;
            View morningAlarmView = app.view2.WeatherHelper.findViewInChildren(rootView, R.id.morning_alarm_time_layout);
            if (morningAlarmView != null) {
                ItemTimeRowBinding morningAlarmBinding = ItemTimeRowBinding.bind(morningAlarmView);
                id = R.id.morning_fallback_time_layout;
                View morningFallbackView = app.view2.WeatherHelper.findViewInChildren(rootView, R.id.morning_fallback_time_layout);
                if (morningFallbackView != null) {
                    ItemTimeRowBinding morningFallbackBinding = ItemTimeRowBinding.bind(morningFallbackView);
                    id = R.id.morning_notification_switch;
                    SwitchMaterial morningSwitch = (SwitchMaterial) app.view2.WeatherHelper.findViewInChildren(rootView, R.id.morning_notification_switch);
                    if (morningSwitch != null) {
                        id = R.id.morning_time_layout;
                        View morningTimeView = app.view2.WeatherHelper.findViewInChildren(rootView, R.id.morning_time_layout);
                        if (morningTimeView != null) {
                            ItemTimeRowBinding morningBinding = ItemTimeRowBinding.bind(morningTimeView);
                            id = R.id.night_notification_switch;
                            SwitchMaterial nightSwitch = (SwitchMaterial) app.view2.WeatherHelper.findViewInChildren(rootView, R.id.night_notification_switch);
                            if (nightSwitch != null) {
                                id = R.id.night_time_layout;
                                View nightTimeView = app.view2.WeatherHelper.findViewInChildren(rootView, R.id.night_time_layout);
                                if (nightTimeView != null) {
                                    ItemTimeRowBinding nightBinding = ItemTimeRowBinding.bind(nightTimeView);

                                    // The root ScrollView is passed twice because the binding
                                    // keeps it both as its root and as its main field.
                                    this.binding = new ActivityNightTimeBinding(main, alarmToggleIv, main, morningAlarmBinding, morningFallbackBinding, morningSwitch, morningBinding, nightSwitch, nightBinding);
                                    setContentView(main);

                                    ScrollView contentRoot = (ScrollView) this.binding.main;
                                    // The insets listener is put on the same ScrollView that was
                                    // set as the content view.
                                    ConfigurableCallback insetsCallback = new ConfigurableCallback(10);

                                    ViewCompat.setOnApplyWindowInsetsListener(contentRoot, insetsCallback);

                                    // The router is only constructed here. It is not registered
                                    // until onStart.
                                    this.preferenceListener = new PreferenceChangeRouter(this, 0);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if night_time_layout is missing, id already holds R.id.night_time_layout,
        // and the exception message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 31 turns on the night switch, 32 the morning switch, once the permission is granted
        boolean granted = grantResults.length > 0 && grantResults[0] == 0;
        if (requestCode == 31 && granted) {
            // The notification channels are created before the switch is turned on. Checking the
            // switch fires any checked-change listener that onStart attached.
            WeatherHelper.createNotificationChannels(this);
            ((SwitchMaterial) this.binding.nightNotificationSwitch).setChecked(true);
        } else if (requestCode == 32 && granted) {
            WeatherHelper.createNotificationChannels(this);
            ((SwitchMaterial) this.binding.morningNotificationSwitch).setChecked(true);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The router is registered first, and then every view is redrawn from the current
        // preferences.
        AppSettings.mainSettings(getApplication()).registerOnSharedPreferenceChangeListener(this.preferenceListener);
        updateNightTimeView();
        updateAlarmViews();
        // The stored state is applied before this call attaches its new listener, so loading the
        // value does not go through the new listener.
        this.binding.morningNotificationSwitch.setChecked(AppSettings.isDayNotificationOn(getApplication()));
        ((SwitchMaterial) this.binding.morningNotificationSwitch).setOnCheckedChangeListener(new NightDayToggleListener(this, 1));
        this.binding.nightNotificationSwitch.setChecked(AppSettings.isNightNotificationOn(getApplication()));
        ((SwitchMaterial) this.binding.nightNotificationSwitch).setOnCheckedChangeListener(new NightDayToggleListener(this, 0));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // This removes the registration made in onStart, so the router stops receiving changes
        // once the activity is stopped.
        AppSettings.mainSettings(getApplication()).unregisterOnSharedPreferenceChangeListener(this.preferenceListener);
    }

    /**
     * The view argument is not used. This only starts StoreActivity.
     */
    public void goToStore(View view) {
        Intent storeIntent = new Intent(getApplication(), StoreActivity.class);
        startActivity(storeIntent);
    }

    public void showAlarmToggleMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        // R.menu.main must contain morning_alarm_sync, because findItem returns null otherwise and
        // the setTitle call would then throw.
        popupMenu.getMenuInflater().inflate(R.menu.main, popupMenu.getMenu());

        MenuItem syncMenuItem = popupMenu.getMenu().findItem(R.id.morning_alarm_sync);
        // The title describes the action that is opposite to the current morningAlarmSync value,
        // which defaults to true just as in updateSyncVisibility.
        if (AppSettings.mainSettings(getApplication()).getBoolean("morningAlarmSync", true)) {
            syncMenuItem.setTitle("Disable morning alarm sync");
        } else {
            syncMenuItem.setTitle("Enable morning alarm sync");
        }

        popupMenu.setOnMenuItemClickListener(new MorningAlarmSyncMenuListener(this));
        popupMenu.show();
    }
}
