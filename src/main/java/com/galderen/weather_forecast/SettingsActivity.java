/*
 * Drives a settings screen. onCreate builds a view binding by hand from the inflated layout and
 * wires listeners once. onStart refills every row from stored preferences each time the screen
 * becomes visible. The public handlers that take a View write new values to preferences and then
 * redraw only the affected row, or call recreate for a theme change so the activity is built
 * again. Location results return through onActivityResult for codes 11 and 14, and
 * onRequestPermissionsResult handles 31, 32 and 14 and always ends by writing the current
 * fine-location state into permissionState. A preference listener is registered in onStart and
 * removed in onStop.
 */
package com.galderen.weather_forecast;

import app.billing.UnitBinding;

import app.helpers.ApiHelper;
import app.helpers.AppHelper;
import app.helpers.ClickHandler;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import feedback.DialogFeedbackBinding;

import backpress.EdgeToEdgeHelper;

import androidx.appcompat.app.AppCompatActivity;

import buttons.ItemButtonRowBinding;

import app.callbacks.AppHelpers;
import app.callbacks.ConfigurableCallback;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.io.File;
import java.io.IOException;
import java.util.WeakHashMap;

import app.listener.ActivityStateObserver;
import app.listener.DialogClickListener;
import app.listener.EnterKeyListener;
import app.listener.ForecastObserver;
import app.listener.PreferenceChangeRouter;
import app.listener.ResultResetWatcher;
import app.listener.SettingsClickListener;
import app.listener.SettingsSwitchListener;


import app.location.PermissionHelper;

import com.google.android.gms.location.LocationServices;

import androidx.core.view.ViewCompat;

import settings.ActivitySettingsBinding;

import com.google.android.gms.location.FusedLocationProviderClient;

import app.format.DateTimeFormats;

import dialogs.DialogFactory;
import util.FileUtil;

import app.prefs.AppSettings;
import app.view2.WeatherHelper;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Sentinel for pendingRequestCode meaning no location request is waiting. onStart resets the
     * field to it, and onGpsClicked replaces it with 11.
     */
    public static final int NO_REQUEST = 0;

    /**
     * Assigned only in onCreate, after every required view was found. Every other method reads
     * views through it, so none of them may run before onCreate has completed successfully.
     */
    public ActivitySettingsBinding binding;
    /**
     * Untyped LiveData holding a Boolean. It starts as false in onCreate and is set to false on a
     * failed activity result. onRequestPermissionsResult sets it from a fresh fine-location check,
     * and it is also handed to PermissionHelper with each request.
     */
    public MutableLiveData permissionState;
    /**
     * Created once in onCreate from the application context rather than from this activity.
     */
    public FusedLocationProviderClient locationClient;

    /**
     * Request code of the location request started from this screen, or NO_REQUEST. Only
     * onGpsClicked sets a real code, and onStart clears it each time the screen starts again.
     */
    public int pendingRequestCode = NO_REQUEST;
    /**
     * Kept in a field because onStart's register call and onStop's unregister call must pass the
     * same instance. SharedPreferences holds its listeners weakly, so this reference is also what
     * keeps the listener alive while it is registered.
     */
    public PreferenceChangeRouter preferenceListener;

    /**
     * Inflates the settings layout without a parent, then finds each required view by walking the
     * tree with WeatherHelper.findViewInChildren. Each lookup first stores its resource id in id.
     * If any view is missing, the nested ifs fall through, and the exception after them names that
     * first missing view. Only when every view is found is the binding built, the content view set
     * and the listeners attached, ending in an early return.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both of these run before the layout is inflated, so if applyActivityTheme changes the
        // activity theme, the views inflated below are created under it.
        EdgeToEdgeHelper.applyEdgeToEdge(this);

        AppHelpers.applyActivityTheme(this);

        // Inflated with a null parent and attachToRoot false; the tree is attached to the window
        // later, through setContentView(binding.root).
        View rootView = getLayoutInflater().inflate(R.layout.activity_settings, null, false);

        // Holds the id of the view currently being looked up. Its value only matters on the
        // failure path, where it is turned into a resource name for the exception message.
        int id = R.id.alarm_permission_button_layout;
        View alarmPermissionButtonView = WeatherHelper.findViewInChildren(rootView, R.id.alarm_permission_button_layout);
        if (alarmPermissionButtonView != null) {
            // The included button row is wrapped in its own generated binding. Through it, onStart
            // can reach the button's text view and refreshViews can reach its text view and its
            // layout.
            ItemButtonRowBinding alarmPermissionButtonLayout = ItemButtonRowBinding.bind(alarmPermissionButtonView);
            id = R.id.alarm_permission_layout;
            LinearLayout alarmPermissionLayout = (LinearLayout) WeatherHelper.findViewInChildren(rootView, R.id.alarm_permission_layout);
            if (alarmPermissionLayout != null) {
                id = R.id.alert_notification_switch;
                SwitchMaterial alertNotificationSwitch = (SwitchMaterial) WeatherHelper.findViewInChildren(rootView, R.id.alert_notification_switch);
                if (alertNotificationSwitch != null) {
                    id = R.id.background_location_button_layout;
                    View backgroundLocationButtonView = WeatherHelper.findViewInChildren(rootView, R.id.background_location_button_layout);
                    if (backgroundLocationButtonView != null) {
                        ItemButtonRowBinding backgroundLocationButtonLayout = ItemButtonRowBinding.bind(backgroundLocationButtonView);
                        id = R.id.background_location_layout;
                        LinearLayout backgroundLocationLayout = (LinearLayout) WeatherHelper.findViewInChildren(rootView, R.id.background_location_layout);
                        if (backgroundLocationLayout != null) {
                            id = R.id.background_location_text;
                            TextView backgroundLocationText = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.background_location_text);
                            if (backgroundLocationText != null) {
                                id = R.id.default_icon_layout;
                                GridLayout defaultIconLayout = (GridLayout) WeatherHelper.findViewInChildren(rootView, R.id.default_icon_layout);
                                if (defaultIconLayout != null) {
                                    id = R.id.email_text_view;
                                    TextView emailTextView = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.email_text_view);
                                    if (emailTextView != null) {
                                        id = R.id.gps_image_view;
                                        ImageView gpsImageView = (ImageView) WeatherHelper.findViewInChildren(rootView, R.id.gps_image_view);
                                        if (gpsImageView != null) {
                                            id = R.id.gps_layout;
                                            FrameLayout gpsLayout = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.gps_layout);
                                            if (gpsLayout != null) {
                                                id = R.id.home_chip;
                                                Chip homeChip = (Chip) WeatherHelper.findViewInChildren(rootView, R.id.home_chip);
                                                if (homeChip != null) {
                                                    // The root is cast without a lookup. A layout whose
                                                    // root is not a LinearLayout would throw
                                                    // ClassCastException here, rather than the
                                                    // missing-view exception at the end.
                                                    LinearLayout mainLayout = (LinearLayout) rootView;
                                                    id = R.id.material_icons_layout;
                                                    GridLayout materialIconsLayout = (GridLayout) WeatherHelper.findViewInChildren(rootView, R.id.material_icons_layout);
                                                    if (materialIconsLayout != null) {
                                                        id = R.id.night_time_description_text_view;
                                                        TextView nightTimeDescriptionTextView = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.night_time_description_text_view);
                                                        if (nightTimeDescriptionTextView != null) {
                                                            id = R.id.night_time_text_view;
                                                            TextView nightTimeTextView = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.night_time_text_view);
                                                            if (nightTimeTextView != null) {
                                                                id = R.id.other_chip;
                                                                Chip otherChip = (Chip) WeatherHelper.findViewInChildren(rootView, R.id.other_chip);
                                                                if (otherChip != null) {
                                                                    id = R.id.place_details_text_view;
                                                                    TextView placeDetailsTextView = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.place_details_text_view);
                                                                    if (placeDetailsTextView != null) {
                                                                        id = R.id.place_name_text_view;
                                                                        TextView placeNameTextView = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.place_name_text_view);
                                                                        if (placeNameTextView != null) {
                                                                            id = R.id.place_type_chip_group;
                                                                            ChipGroup placeTypeChipGroup = (ChipGroup) WeatherHelper.findViewInChildren(rootView, R.id.place_type_chip_group);
                                                                            if (placeTypeChipGroup != null) {
                                                                                id = R.id.quiet_hours_text_view;
                                                                                TextView quietHoursTextView = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.quiet_hours_text_view);
                                                                                if (quietHoursTextView != null) {
                                                                                    id = R.id.search_image_view;
                                                                                    ImageView searchImageView = (ImageView) WeatherHelper.findViewInChildren(rootView, R.id.search_image_view);
                                                                                    if (searchImageView != null) {
                                                                                        id = R.id.search_layout;
                                                                                        FrameLayout searchLayout = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.search_layout);
                                                                                        if (searchLayout != null) {
                                                                                            id = R.id.settings_scroll_view;
                                                                                            // The scroll view is only checked for presence; no
                                                                                            // reference to it is kept or passed to the binding.
                                                                                            if ((ScrollView) WeatherHelper.findViewInChildren(rootView, R.id.settings_scroll_view) != null) {
                                                                                                id = R.id.theme_accent_view;
                                                                                                FrameLayout themeAccentView = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.theme_accent_view);
                                                                                                if (themeAccentView != null) {
                                                                                                id = R.id.theme_end_view;
                                                                                                FrameLayout themeEndView = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.theme_end_view);
                                                                                                if (themeEndView != null) {
                                                                                                id = R.id.theme_monet_layout;
                                                                                                FrameLayout themeMonetLayout = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.theme_monet_layout);
                                                                                                if (themeMonetLayout != null) {
                                                                                                id = R.id.theme_primary_dark_view;
                                                                                                FrameLayout themePrimaryDarkView = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.theme_primary_dark_view);
                                                                                                if (themePrimaryDarkView != null) {
                                                                                                id = R.id.theme_primary_view;
                                                                                                FrameLayout themePrimaryView = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.theme_primary_view);
                                                                                                if (themePrimaryView != null) {
                                                                                                id = R.id.theme_secondary_view;
                                                                                                FrameLayout themeSecondaryView = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.theme_secondary_view);
                                                                                                if (themeSecondaryView != null) {
                                                                                                id = R.id.theme_selected_indicator;
                                                                                                FrameLayout themeSelectedIndicator = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.theme_selected_indicator);
                                                                                                if (themeSelectedIndicator != null) {
                                                                                                id = R.id.theme_uv_layout;
                                                                                                FrameLayout themeUvLayout = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.theme_uv_layout);
                                                                                                if (themeUvLayout != null) {
                                                                                                id = R.id.true_info_text_view;
                                                                                                TextView trueInfoTextView = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.true_info_text_view);
                                                                                                if (trueInfoTextView != null) {
                                                                                                id = R.id.unit_layout;
                                                                                                View unitView = WeatherHelper.findViewInChildren(rootView, R.id.unit_layout);
                                                                                                if (unitView != null) {
                                                                                                // The unit section gets its own UnitBinding. It
                                                                                                // exposes the metric, UK and imperial radio buttons
                                                                                                // that onStart and the three unit handlers check and
                                                                                                // uncheck.
                                                                                                UnitBinding unitLayout = UnitBinding.bind(unitView);
                                                                                                id = R.id.uv_accent_view;
                                                                                                FrameLayout uvAccentView = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.uv_accent_view);
                                                                                                if (uvAccentView != null) {
                                                                                                id = R.id.uv_end_view;
                                                                                                FrameLayout uvEndView = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.uv_end_view);
                                                                                                if (uvEndView != null) {
                                                                                                id = R.id.uv_primary_dark_view;
                                                                                                FrameLayout uvPrimaryDarkView = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.uv_primary_dark_view);
                                                                                                if (uvPrimaryDarkView != null) {
                                                                                                id = R.id.uv_primary_view;
                                                                                                FrameLayout uvPrimaryView = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.uv_primary_view);
                                                                                                if (uvPrimaryView != null) {
                                                                                                id = R.id.uv_secondary_view;
                                                                                                FrameLayout uvSecondaryView = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.uv_secondary_view);
                                                                                                if (uvSecondaryView != null) {
                                                                                                id = R.id.uv_selected_indicator;
                                                                                                FrameLayout uvSelectedIndicator = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.uv_selected_indicator);
                                                                                                if (uvSelectedIndicator != null) {
                                                                                                id = R.id.weather_notification_switch;
                                                                                                SwitchMaterial weatherNotificationSwitch = (SwitchMaterial) WeatherHelper.findViewInChildren(rootView, R.id.weather_notification_switch);
                                                                                                if (weatherNotificationSwitch != null) {
                                                                                                id = R.id.work_chip;
                                                                                                Chip workChip = (Chip) WeatherHelper.findViewInChildren(rootView, R.id.work_chip);
                                                                                                if (workChip != null) {
                                                                                                // Arguments must follow the ActivitySettingsBinding
                                                                                                // constructor order exactly. mainLayout is passed
                                                                                                // twice, once as the root and once as the main
                                                                                                // layout, because both are the inflated root view.
                                                                                                binding = new ActivitySettingsBinding(mainLayout, alarmPermissionButtonLayout, alarmPermissionLayout,
                                                                                                        alertNotificationSwitch, backgroundLocationButtonLayout, backgroundLocationLayout,
                                                                                                        backgroundLocationText, defaultIconLayout, emailTextView, gpsImageView, gpsLayout,
                                                                                                        homeChip, mainLayout, materialIconsLayout, nightTimeDescriptionTextView,
                                                                                                        nightTimeTextView, otherChip, placeDetailsTextView, placeNameTextView,
                                                                                                        placeTypeChipGroup, quietHoursTextView, searchImageView, searchLayout,
                                                                                                        themeAccentView, themeEndView, themeMonetLayout, themePrimaryDarkView,
                                                                                                        themePrimaryView, themeSecondaryView, themeSelectedIndicator, themeUvLayout,
                                                                                                        trueInfoTextView, unitLayout, uvAccentView, uvEndView, uvPrimaryDarkView,
                                                                                                        uvPrimaryView, uvSecondaryView, uvSelectedIndicator, weatherNotificationSwitch,
                                                                                                        workChip);
                                                                                                // The content view is set only after every lookup
                                                                                                // has succeeded, so a layout missing a view fails
                                                                                                // before anything is shown.
                                                                                                setContentView(binding.root);
                                                                                                LinearLayout root = binding.root;
                                                                                                ConfigurableCallback insetsCallback = new ConfigurableCallback(11);
                                                                                                ViewCompat.setOnApplyWindowInsetsListener(root, insetsCallback);

                                                                                                // permissionState is observed with this activity as
                                                                                                // lifecycle owner. ActivityStateObserver therefore
                                                                                                // receives values only while the activity is at
                                                                                                // least started, and it is removed automatically
                                                                                                // when the activity is destroyed.
                                                                                                permissionState = new MutableLiveData();
                                                                                                permissionState.setValue(false);
                                                                                                permissionState.observe(this, new ActivityStateObserver(0, this));

                                                                                                locationClient = LocationServices.getFusedLocationProviderClient(getApplication());
                                                                                                // Created here but registered only in onStart, so
                                                                                                // preference changes made before the screen starts
                                                                                                // are not routed through it.
                                                                                                preferenceListener = new PreferenceChangeRouter(this,1);

                                                                                                ((Chip) binding.homeChip).setOnClickListener(new SettingsClickListener(this,3));

                                                                                                ((Chip) binding.workChip).setOnClickListener(new SettingsClickListener(this,4));
                                                                                                ((Chip) binding.otherChip).setOnClickListener(new SettingsClickListener(this,0));
                                                                                                ((SwitchMaterial) binding.weatherNotificationSwitch).setOnCheckedChangeListener(new SettingsSwitchListener(this,0));
                                                                                                ((SwitchMaterial) binding.alertNotificationSwitch).setOnCheckedChangeListener(new SettingsSwitchListener(this,1));
                                                                                                // End of the success path. Control reaches the lines
                                                                                                // below only when some lookup returned null.
                                                                                                return;
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; id then holds the resource id of the first missing
        // view. For example, a layout without work_chip gives a message ending in the full
        // resource name of work_chip.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Handles results from activities started with request codes 11 and 14. A result other than
     * RESULT_OK sets permissionState to false. RESULT_OK calls
     * PermissionHelper.requestLocationPermissions again with the same code, passing true as the
     * last argument for 14 and false for 11. Any other request code does nothing beyond the super
     * call.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != 14) {
            if (requestCode == 11) {
                if (resultCode != RESULT_OK) {
                    permissionState.setValue(false);
                } else {
                    PermissionHelper.requestLocationPermissions(requestCode, SettingsActivity.this, permissionState,false);
                }
            }
        } else if (resultCode != RESULT_OK) {
            permissionState.setValue(false);
        } else {
            PermissionHelper.requestLocationPermissions(requestCode, SettingsActivity.this, permissionState,true);
        }
    }

    /**
     * Runs when a permission dialog returns. Notification codes 31 and 32 and background-location
     * code 14 are each handled first. The fine-location check at the end then overwrites
     * permissionState whatever the request code, so observers see the current grant even after an
     * unrelated request.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 31 belongs to the weather switch and 32 to the alert switch; a denied permission leaves
        // them off. setChecked fires the SettingsSwitchListener attached in onCreate when the
        // switch state actually changes.
        boolean granted = grantResults.length > 0 && grantResults[0] == 0;
        // Both notification codes run the same channel creation before checking their own switch.
        // A result with an empty grantResults array counts as not granted, so neither switch
        // changes.
        if (requestCode == 31 && granted) {
            app.prefs.WeatherHelper.createNotificationChannels(SettingsActivity.this);
            ((SwitchMaterial) binding.weatherNotificationSwitch).setChecked(true);
        } else if (requestCode == 32 && granted) {
            app.prefs.WeatherHelper.createNotificationChannels(SettingsActivity.this);
            ((SwitchMaterial) binding.alertNotificationSwitch).setChecked(true);
        }

        // For code 14, when the background-location permission appears in the permissions array,
        // every denied entry in grantResults starts the system app-details screen for this
        // package.
        if (requestCode == 14) {
            for (String permission : permissions) {
                if (permission.equals("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    for (int grantResult : grantResults) {
                        if (grantResult == PackageManager.PERMISSION_DENIED) {
                            Context context = getApplication();
                            // The details screen is opened for this app by building a package URI
                            // from the application's package name, and it is started from the
                            // application context.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addFlags(268435456);
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        // The final state comes from a fresh check rather than from grantResults, so it reflects
        // grants made earlier or in system settings as well.
        if (!PermissionHelper.hasFineLocationPermission(getApplication())) {
            permissionState.setValue(false);
        } else {
            permissionState.setValue(true);
        }
    }

    /**
     * Refills every row from preferences each time the screen becomes visible, so values changed
     * while this screen was stopped are shown on return. The preference listener is registered
     * only at the very end, so none of the view updates above run while it is active.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // Clears any request code left over from before the screen was stopped.
        pendingRequestCode = NO_REQUEST;

        // Contact us
        binding.emailTextView.setText("contact@weatherapp.example");

        // True info
        if (AppSettings.E(getApplication())) {
            // AppSettings.E chooses between the two account texts. The same check enables the
            // checkbox in showAlertNotificationDialog and selects the night-time text in
            // updateNightTimeTexts.
            binding.trueInfoTextView.setText("True Experience.. Manage here");
        } else {
            binding.trueInfoTextView.setText("Free Experience.. Upgrade to True Experience!");
        }

        // Current place
        if (AppSettings.isLocationSetting(getApplication())) {
            // Place text for a GPS place, as for a searched one, comes from stored
            // preferences, with the fixed fallback strings used when nothing was stored.
            showGpsSelected();
            binding.placeNameTextView.setText(AppSettings.mainSettings(getApplication()).getString("placeShortName", "Planet Earth"));
            binding.placeDetailsTextView.setText(AppSettings.mainSettings(getApplication()).getString("placeExtraDetails", "The Solar System"));
        } else {
            showSearchSelected();
            binding.placeNameTextView.setText(AppSettings.mainSettings(getApplication()).getString("placeShortName", "Planet Earth"));
            binding.placeDetailsTextView.setText(AppSettings.mainSettings(getApplication()).getString("placeExtraDetails", "The Solar System"));
        }
        // refreshViews reads the same isLocationSetting flag as the branch above, so the selected
        // place tile and the background-location row stay consistent.
        updatePlaceTypeChip();

        refreshViews();

        // Units
        String selectedUnit = AppSettings.getUnitSetting(SettingsActivity.this);
        // Stored unit codes map to buttons as follows: si to metric, uk to UK, and anything else
        // to imperial. That includes the us written by onImperialClicked and any unknown or
        // missing value.
        if (selectedUnit.equals("si")) {
            ((RadioButton) ((UnitBinding) binding.unitLayout).metricRadioButton).setChecked(true);
        } else if (selectedUnit.equals("uk")) {
            ((RadioButton) ((UnitBinding) binding.unitLayout).ukRadioButton).setChecked(true);
        } else {
            ((RadioButton) ((UnitBinding) binding.unitLayout).imperialRadioButton).setChecked(true);
        }

        // Weather condition notification
        boolean weatherNotificationEnabled = AppSettings.isWeatherNotificationOn(getApplication());
        ((SwitchMaterial) binding.weatherNotificationSwitch).setChecked(weatherNotificationEnabled);

        // Alert notification
        boolean alertNotificationEnabled = AppSettings.mainSettings(getApplication()).getBoolean("alertNotificationSetting", false);
        ((SwitchMaterial) binding.alertNotificationSwitch).setChecked(alertNotificationEnabled);

        updateQuietHoursText();

        updateQuietHoursText();

        updateNightTimeTexts();

// Grant exact alarms permission
        AlarmManager alarmManager = (AlarmManager) getSystemService("alarm");
        // The exact-alarm permission exists only from API level S. Below that, or when the
        // permission is already held, the row is hidden. Otherwise the row's button text is styled
        // with the theme's primary colour and given a SettingsClickListener, and the row is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ApiHelper.canScheduleExactAlarms(alarmManager)) {
                binding.alarmPermissionLayout.setVisibility(View.GONE);
            } else {
                TextView textView = binding.alarmPermissionButtonLayout.buttonTextView;
                textView.setTypeface(textView.getTypeface(), 1);
                textView.setTextColor(AppHelper.resolveThemeColor(this, R.attr.colorPrimary));
                textView.setText("GRANT PERMISSION");
                textView.setOnClickListener(new SettingsClickListener(this, 2));
                binding.alarmPermissionLayout.setVisibility(View.VISIBLE);
            }
        } else {
            binding.alarmPermissionLayout.setVisibility(View.GONE);
        }

        // Redraws both icon-style borders from the stored iconStyle.
        updateIconStyleSelection();

        // The Monet tile and its swatches use the system_accent colour resources, which exist only
        // from API level S. The tile is hidden on older devices, and those colours are read only
        // inside this branch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            binding.themeMonetLayout.setVisibility(View.GONE);
        } else {
            binding.themeMonetLayout.setVisibility(View.VISIBLE);

            binding.themeMonetLayout.getBackground().setTint(getApplication().getColor(android.R.color.system_accent1_300));
            binding.themePrimaryView.getBackground().setTint(getApplication().getColor(android.R.color.system_accent1_300));

            binding.themePrimaryDarkView.getBackground().setTint(getApplication().getColor(android.R.color.system_accent1_600));

            binding.themeAccentView.getBackground().setTint(getApplication().getColor(android.R.color.system_accent2_400));

            binding.themeSecondaryView.getBackground().setTint(getApplication().getColor(android.R.color.system_accent3_700));
            binding.themeEndView.getBackground().setTint(getApplication().getColor(android.R.color.system_accent3_700));
        }

        ((FrameLayout) binding.themeUvLayout).getBackground().setTint(getApplication().getColor(R.color.uvPrimary));
        ((FrameLayout) binding.uvPrimaryView).getBackground().setTint(getApplication().getColor(R.color.uvPrimary));

        ((FrameLayout) binding.uvPrimaryDarkView).getBackground().setTint(getApplication().getColor(R.color.uvPrimaryDark));

        ((FrameLayout) binding.uvAccentView).getBackground().setTint(getApplication().getColor(R.color.uvAccent));

        ((FrameLayout) binding.uvSecondaryView).getBackground().setTint(getApplication().getColor(R.color.uvSecondary));
        ((FrameLayout) binding.uvEndView).getBackground().setTint(getApplication().getColor(R.color.uvSecondary));

        // Shows one selection indicator and pads the selected tile by 4 pixels on each side. A
        // missing weatherTheme counts as ultraviolet, and any stored value other than
        // weather_theme_monet also selects the ultraviolet tile.
        if (AppSettings.mainSettings(getApplication()).getString("weatherTheme", "weather_theme_ultraviolet").equals("weather_theme_monet")) {
            ((FrameLayout) binding.themeSelectedIndicator).setVisibility(View.VISIBLE);
            ((FrameLayout) binding.uvSelectedIndicator).setVisibility(View.GONE);
            binding.themeMonetLayout.setPadding(4,4,4,4);
            ((FrameLayout) binding.themeUvLayout).setPadding(0,0,0,0);
        } else {
            ((FrameLayout) binding.uvSelectedIndicator).setVisibility(View.VISIBLE);
            ((FrameLayout) binding.themeSelectedIndicator).setVisibility(View.GONE);
            ((FrameLayout) binding.themeUvLayout).setPadding(4,4,4,4);
            binding.themeMonetLayout.setPadding(0,0,0,0);
        }

        // Paired with the unregister in onStop, so routed preference changes arrive only while the
        // screen is between start and stop.
        AppSettings.mainSettings(getApplication()).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public final void onStop() {
        // Unregistered before super.onStop, so no preference change is routed once the screen is
        // stopping.
        AppSettings.mainSettings(getApplication()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onStop();
    }

    /**
     * Opens the feedback dialog. Like onCreate, it finds each required view in turn, recording the
     * id first, and throws with the resource name of the first missing view. logs.txt is read once
     * when the dialog opens, and whether it is empty decides if the log section is shown.
     */
    public void goToAbout(View view) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_feedback, null, false);

        int id = R.id.attachment_chip_group;
        // Both chip groups are checked for presence only; neither is passed to
        // DialogFeedbackBinding.
        if ((ChipGroup) WeatherHelper.findViewInChildren(dialogView, R.id.attachment_chip_group) != null) {
            id = R.id.bug_chip;
            Chip bugChip = (Chip) WeatherHelper.findViewInChildren(dialogView, R.id.bug_chip);
            if (bugChip != null) {
                id = R.id.email_btn;
                MaterialButton emailButton = (MaterialButton) WeatherHelper.findViewInChildren(dialogView, R.id.email_btn);
                if (emailButton != null) {
                    id = R.id.feature_chip;
                    Chip featureChip = (Chip) WeatherHelper.findViewInChildren(dialogView, R.id.feature_chip);
                    if (featureChip != null) {
                        id = R.id.feedback_chip_group;
                        if ((ChipGroup) WeatherHelper.findViewInChildren(dialogView, R.id.feedback_chip_group) != null) {
                            id = R.id.form_factor_chip;
                            Chip formFactorChip = (Chip) WeatherHelper.findViewInChildren(dialogView, R.id.form_factor_chip);
                            if (formFactorChip != null) {
                                id = R.id.general_chip;
                                Chip generalChip = (Chip) WeatherHelper.findViewInChildren(dialogView, R.id.general_chip);
                                if (generalChip != null) {
                                    id = R.id.log_reader_tv;
                                    TextView logReaderTv = (TextView) WeatherHelper.findViewInChildren(dialogView, R.id.log_reader_tv);
                                    if (logReaderTv != null) {
                                        id = R.id.log_scroll;
                                        if ((ScrollView) WeatherHelper.findViewInChildren(dialogView, R.id.log_scroll) != null) {
                                            id = R.id.logs_chip;
                                            Chip logsChip = (Chip) WeatherHelper.findViewInChildren(dialogView, R.id.logs_chip);
                                            if (logsChip != null) {
                                                id = R.id.logs_delete_fl_btn;
                                                FrameLayout logsDeleteFlBtn = (FrameLayout) WeatherHelper.findViewInChildren(dialogView, R.id.logs_delete_fl_btn);
                                                if (logsDeleteFlBtn != null) {
                                                    id = R.id.logs_view;
                                                    FrameLayout logsView = (FrameLayout) WeatherHelper.findViewInChildren(dialogView, R.id.logs_view);
                                                    if (logsView != null) {
                                                        id = R.id.model_chip;
                                                        Chip modelChip = (Chip) WeatherHelper.findViewInChildren(dialogView, R.id.model_chip);
                                                        if (modelChip != null) {
                                                            id = R.id.os_version_chip;
                                                            Chip osVersionChip = (Chip) WeatherHelper.findViewInChildren(dialogView, R.id.os_version_chip);
                                                            if (osVersionChip != null) {
                                                                // The dialog root is cast to LinearLayout for the
                                                                // binding; a different root type in dialog_feedback
                                                                // would throw ClassCastException here.
                                                                DialogFeedbackBinding aboutDialogBinding = new DialogFeedbackBinding((LinearLayout) dialogView, bugChip, emailButton, featureChip, formFactorChip, generalChip, logReaderTv, logsChip, logsDeleteFlBtn, logsView, modelChip, osVersionChip);

                                                                // The dialog wraps the same inflated view the
                                                                // binding holds, so the views updated below are the
                                                                // ones the user sees.
                                                                final Dialog dialog = DialogFactory.create(this, (LinearLayout) dialogView,false);

                                                                String logs = "";

                                                                // Reads logs.txt from the app-specific external
                                                                // files directory. An IOException is ignored and
                                                                // leaves logs as the empty string, which is then
                                                                // handled exactly like an empty file.
                                                                try {
                                                                    logs = FileUtil.readText(new File(getExternalFilesDir(null), "logs.txt"));
                                                                } catch (IOException ignored) {
                                                                }

                                                                // With no logs, the log view and the logs chip are
                                                                // removed from the layout. The delete button is only
                                                                // made invisible, so it still takes up its space.
                                                                if (logs.isEmpty()) {
                                                                    logReaderTv.setText("No logs..");
                                                                    ((FrameLayout) aboutDialogBinding.logsView).setVisibility(View.GONE);
                                                                    ((Chip) aboutDialogBinding.logsChip).setVisibility(View.GONE);
                                                                    logsDeleteFlBtn.setVisibility(View.INVISIBLE);
                                                                } else {
                                                                    // A header is prepended, and the style span covers
                                                                    // indices 0 up to 5: the leading newline plus LOGS.
                                                                    // For example, logs abc become a newline, LOGS, a
                                                                    // newline, then abc, with only the first five
                                                                    // characters styled.
                                                                    String logs2 = "\nLOGS\n" + logs;
                                                                    SpannableString spannable = new SpannableString(logs2);
                                                                    spannable.setSpan(new StyleSpan(1), 0, 5, 33);
                                                                    logReaderTv.setText(spannable);
                                                                }

                                                                ((MaterialButton) aboutDialogBinding.emailButton).setOnClickListener(new ClickHandler(0,aboutDialogBinding,this));

                                                                // This SettingsClickListener is the app.helpers
                                                                // class, not the app.listener one used elsewhere
                                                                // here, and it also receives the dialog.
                                                                logsDeleteFlBtn.setOnClickListener(new app.helpers.SettingsClickListener(this,dialog,0));

                                                                dialog.show();
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Failure path: id holds the first view the lookup chain could not find in
        // dialog_feedback.
        String resourceName = dialogView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * On return from this screen, onStart calls updateNightTimeTexts, so the night-time rows show
     * whatever was stored there.
     */
    public void goToNightTime(View view) {
        startActivity(new Intent(getApplication(), NightTimeActivity.class));
    }

    /**
     * On return from this screen, onStart reads AppSettings.E again to choose the account text.
     */
    public void goToStore(View view) {
        startActivity(new Intent(getApplication(), StoreActivity.class));
    }

    /**
     * Stores the default icon style, redraws both icon borders and sets ThisApp.settingsChanged.
     * onStyleAClick and onGpsClicked set the same static flag.
     */
    public void onDefaultClick(View view) {
        AppSettings.mainSettings(getApplication()).edit().putString("iconStyle", "icon_style_default").apply();
        // Haptic feedback is requested only on API level R and later; the rest of the handler runs
        // on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ((GridLayout) binding.defaultIconLayout).performHapticFeedback(6);
        }
        updateIconStyleSelection();
        ThisApp.settingsChanged = true;
    }

    /**
     * Does nothing while AppSettings.isLocationSetting is already true. Otherwise it shows placeholder text until a
     * location result replaces it, then starts the request with code 11, the code onActivityResult
     * handles.
     */
    public void onGpsClicked(View view) {
        if (!AppSettings.isLocationSetting(getApplication())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                View gpsLayout = binding.gpsLayout;
                int flags = 2 | 6;
                gpsLayout.performHapticFeedback(6);
            }
            binding.placeNameTextView.setText("Locating..");
            binding.placeDetailsTextView.setText("GPS lock initiated");

            // Unchecks whichever place-type chip was checked. updatePlaceTypeChip checks one again
            // the next time onStart runs.
            binding.placeTypeChipGroup.clearCheck();
            PermissionHelper.requestLocationPermissions(11, this, permissionState, false);
            // onStart resets this back to NO_REQUEST, so the code 11 lasts only until the screen
            // next starts.
            pendingRequestCode = 11;
            ThisApp.settingsChanged = true;
        }
    }

    /**
     * Checks imperial and unchecks the other two buttons explicitly, then stores us. onStart maps
     * us back to the imperial button as its default case.
     */
    public void onImperialClicked(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ((RadioButton) ((UnitBinding) binding.unitLayout).imperialRadioButton).performHapticFeedback(6);
        }
        ((RadioButton) ((UnitBinding) binding.unitLayout).imperialRadioButton).setChecked(true);
        ((RadioButton) ((UnitBinding) binding.unitLayout).metricRadioButton).setChecked(false);
        ((RadioButton) ((UnitBinding) binding.unitLayout).ukRadioButton).setChecked(false);
        AppSettings.setUnitSetting(getApplication(), "us");
    }

    /**
     * Checks metric and unchecks the other two buttons, then stores si, the code onStart maps to
     * the metric button.
     */
    public void onMetricClicked(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ((RadioButton) ((UnitBinding) binding.unitLayout).metricRadioButton).performHapticFeedback(6);
        }
        ((RadioButton) ((UnitBinding) binding.unitLayout).metricRadioButton).setChecked(true);
        ((RadioButton) ((UnitBinding) binding.unitLayout).imperialRadioButton).setChecked(false);
        ((RadioButton) ((UnitBinding) binding.unitLayout).ukRadioButton).setChecked(false);
        AppSettings.setUnitSetting(getApplication(), "si");
    }

    /**
     * Haptic feedback comes before the version check, so older devices feel the tap even though
     * nothing else happens there. On API level S and later, an already selected Monet theme
     * returns without recreating. Otherwise the theme is saved and the activity is recreated, so
     * onCreate and onStart run again with the new value.
     */
    public void onMonetClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.themeMonetLayout.performHapticFeedback(6);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }

        if (AppSettings.mainSettings(getApplication()).getString("weatherTheme", "weather_theme_ultraviolet").equals("weather_theme_monet")) {
            return;
        }

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the recreated activity reading the same preferences sees the new value.
        AppSettings.mainSettings(getApplication()).edit().putString("weatherTheme", "weather_theme_monet").apply();
        recreate();
    }

    /**
     * Opens the stored place in a maps app through a geo URI. It shows a toast instead when no
     * valid coordinates are stored or when the intent cannot be started.
     */
    public void onPlaceNameClick(View view) {
        Application application = getApplication();

        // Coordinates are stored as the long bit patterns of doubles, so they are read with
        // getLong and converted back with longBitsToDouble.
        double latitude = Double.longBitsToDouble(AppSettings.mainSettings(getApplication()).getLong("latitude", Double.doubleToLongBits(95.0)));
        double longitude = Double.longBitsToDouble(AppSettings.mainSettings(getApplication()).getLong("longitude", Double.doubleToLongBits(190.0)));

        // Out-of-range coordinates (95, 190 is stored for no place) are treated as no stored location.
        if (Math.abs(latitude) > 90.0 || Math.abs(longitude) > 180.0) {
            Toast.makeText(application, "Location not found..", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each coordinate is appended using Double.toString, so 48.85 and 2.35 give
        // geo:48.85,2.35.
        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("geo:");
        uriBuilder.append(latitude);
        uriBuilder.append(",");
        uriBuilder.append(longitude);

        Uri gmmIntentUri = Uri.parse(uriBuilder.toString());
        Intent intent = new Intent("android.intent.action.VIEW", gmmIntentUri);
        // The intent is restricted to a single maps package. If that app is missing, startActivity
        // throws, and the generic catch below turns that into a toast.
        intent.setPackage("com.google.android.apps.maps");
        intent.addFlags(268435456);

        try {
            application.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(application, "Maps app not found..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a search dialog whose parts share one MutableLiveData. The enter-key listener on the
     * search box and the select button's listener both receive searchResult, and ForecastObserver
     * observes it while holding the select button and the results text. The text watcher is given
     * those same two views.
     */
    public void onSearchClicked(View view) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_search, null);

        Dialog dialog = DialogFactory.create(this, dialogView,false);

        // findViewById returns null if dialog_search lacks one of these ids, and the listener
        // calls below would then throw NullPointerException.
        EditText searchBox = dialogView.findViewById(R.id.search_diag_search_box);
        TextView resultsTextView = dialogView.findViewById(R.id.search_diag_results_text_view);
        Button selectButton = dialogView.findViewById(R.id.search_diag_select_button);

        MutableLiveData searchResult = new MutableLiveData();
        ForecastObserver forecastObserver = new ForecastObserver(1, selectButton, resultsTextView);
        // Observed with this activity as owner, so the observer stays registered after the dialog
        // closes, until the activity is destroyed. Each call creates a fresh LiveData and
        // observer.
        searchResult.observe(this, forecastObserver);

        selectButton.setOnClickListener(new DialogClickListener(this, searchResult, dialog, 0));
        searchBox.setOnKeyListener(new EnterKeyListener(this, searchBox, searchResult, 0));
        searchBox.addTextChangedListener(new ResultResetWatcher(selectButton, resultsTextView, 0));
        dialog.show();
    }

    /**
     * Same steps as onDefaultClick but stores icon_style_a. That is also
     * updateIconStyleSelection's fallback when no style is stored.
     */
    public void onStyleAClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ((GridLayout) binding.materialIconsLayout).performHapticFeedback(6);
        }
        AppSettings.mainSettings(getApplication()).edit().putString("iconStyle", "icon_style_a").apply();
        updateIconStyleSelection();
        ThisApp.settingsChanged = true;
    }

    /**
     * Checks the UK button, unchecks the other two and stores uk, which onStart maps back to this
     * button.
     */
    public void onUkClicked(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ((RadioButton) ((UnitBinding) binding.unitLayout).ukRadioButton).performHapticFeedback(6);
        }
        ((RadioButton) ((UnitBinding) binding.unitLayout).ukRadioButton).setChecked(true);
        ((RadioButton) ((UnitBinding) binding.unitLayout).metricRadioButton).setChecked(false);
        ((RadioButton) ((UnitBinding) binding.unitLayout).imperialRadioButton).setChecked(false);
        AppSettings.setUnitSetting(getApplication(), "uk");
    }

    /**
     * Unlike onMonetClick, the already-selected check comes before the haptics, so tapping the
     * current theme gives no feedback. No version check is made, and a change is saved and then
     * followed by recreate, as for Monet.
     */
    public void onUvClick(View view) {
        if (AppSettings.mainSettings(getApplication()).getString("weatherTheme", "weather_theme_ultraviolet").equals("weather_theme_ultraviolet")) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ((FrameLayout) binding.themeUvLayout).performHapticFeedback(6);
        }
        AppSettings.mainSettings(getApplication()).edit().putString("weatherTheme", "weather_theme_ultraviolet").apply();
        recreate();
    }

    /**
     * Shows the upcoming-alert dialog, which holds one checkbox bound to a stored flag. A new
     * dialog is created on each call, and its view is not kept.
     */
    public void showAlertNotificationDialog(View view) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_noti_upcoming_alert, null);

        Dialog dialog = DialogFactory.create(this, dialogView,false);

        CheckBox checkBox = dialogView.findViewById(R.id.diag_upcoming_alert_noti_check_box);
        checkBox.setEnabled(AppSettings.E(getApplication()));

        // This box shows "shouldSleep", the key updateQuietHoursText reads. It is enabled only
        // when AppSettings.E returns true and is otherwise read-only.
        checkBox.setChecked(AppSettings.mainSettings(getApplication()).getBoolean("shouldSleep", false));
        // Changes go through SettingsSwitchListener. Because updateQuietHoursText reads the same
        // key and runs in onStart, the quiet-hours row reflects this box after the screen starts
        // again.
        checkBox.setOnCheckedChangeListener(new SettingsSwitchListener(this,2));

        dialog.show();
    }

    /**
     * Informational dialog only: nothing inside its view is looked up or wired here.
     */
    public void showWeatherNotificationDialog(View view) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_noti_current_condition, null);
        DialogFactory.create(this, dialogView,false).show();
    }

    /**
     * Chooses how the background-location row looks. When AppSettings.isLocationSetting is false (the case onStart shows
     * as search-selected), and when no notification setting is on, the row appears only to offer
     * removal of an already held background permission. Otherwise it shows the granted text or a
     * request button.
     */
    public final void refreshViews() {
        if (!AppSettings.isLocationSetting(getApplication())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && PermissionHelper.hasBackgroundLocationPermission(getApplication())) {
                binding.backgroundLocationLayout.setVisibility(View.VISIBLE);
                binding.backgroundLocationText.setText(R.string.background_location_info_remove);
                binding.backgroundLocationButtonLayout.buttonLayout.setVisibility(View.GONE);
            } else {
                binding.backgroundLocationLayout.setVisibility(View.GONE);
            }
            return;
        }

        Context application = getApplication();
        boolean shouldNotify = AppSettings.isNightNotificationOn(application);
        // The day flag is read directly from the mainSettings preferences file by name, while the
        // night flag is read through AppSettings.
        boolean shouldNotify2 = application.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).getBoolean("dayNotificationSetting", false);

        // All three notification sources must be off to take the removal-only path. Any one of
        // them being on leads to either the granted text or the request button.
        if (!AppHelpers.hasAnyNotificationEnabled(application) && !shouldNotify && !shouldNotify2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && PermissionHelper.hasBackgroundLocationPermission(getApplication())) {
                binding.backgroundLocationLayout.setVisibility(View.VISIBLE);
                binding.backgroundLocationText.setText(R.string.background_location_info_remove);
                binding.backgroundLocationButtonLayout.buttonLayout.setVisibility(View.GONE);
            } else {
                binding.backgroundLocationLayout.setVisibility(View.GONE);
            }
        } else {
            // No version check here: when this returns true, the granted text is shown on any API
            // level.
            if (PermissionHelper.hasBackgroundLocationPermission(getApplication())) {
                binding.backgroundLocationLayout.setVisibility(View.VISIBLE);
                binding.backgroundLocationText.setText(R.string.background_location_info_granted);
                binding.backgroundLocationButtonLayout.buttonLayout.setVisibility(View.GONE);
            } else {
                // Below API level Q with no background permission, no branch sets the row's
                // visibility, so it keeps whatever visibility it already had from the layout or an
                // earlier call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    TextView actionTextView = binding.backgroundLocationButtonLayout.buttonTextView;
                    actionTextView.setTypeface(actionTextView.getTypeface(), Typeface.BOLD);
                    actionTextView.setTextColor(AppHelper.resolveThemeColor(this, R.attr.colorPrimary));
                    binding.backgroundLocationLayout.setVisibility(View.VISIBLE);
                    binding.backgroundLocationText.setText(R.string.background_location_info);
                    actionTextView.setText("SEE MORE AND ALLOW ACCESS");
                    // setOnClickListener replaces any earlier listener, so calling refreshViews
                    // repeatedly does not stack listeners on the button.
                    actionTextView.setOnClickListener(new SettingsClickListener(this, 1));
                }
            }
        }
    }

    /**
     * Marks the GPS tile as selected, giving it the page-indicator background and the dark GPS
     * icon. The search tile gets a borderless ripple and the light search icon. showSearchSelected
     * mirrors these steps with the two tiles swapped.
     */
    public final void showGpsSelected() {
        binding.gpsLayout.setBackground(getApplication().getDrawable(R.drawable.page_indicator));
        binding.gpsImageView.setImageDrawable(getApplication().getDrawable(R.drawable.app_gps_fixed_dark_24));
        View selectableItemBackgroundBorderless = binding.searchLayout;
        Context application = getApplication();
        TypedValue outValue = new TypedValue();

        Resources.Theme theme = application.getTheme();
        int flags = 7 | 1;
        // With resolveRefs true, outValue.resourceId receives the drawable resource. The theme
        // used is the application's, not this activity's. If the attribute did not resolve,
        // resourceId stays 0, and setBackgroundResource(0) clears the background.
        theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        selectableItemBackgroundBorderless.setBackgroundResource(outValue.resourceId);

        binding.searchImageView.setImageDrawable(getApplication().getDrawable(R.drawable.app_search_light_24));
    }

    /**
     * Highlights the chosen icon grid with a 4-pixel stroke in the theme's primary colour and sets
     * the other grid's stroke width to 0. A missing iconStyle counts as icon_style_a, and any
     * value other than icon_style_default highlights the style A grid. Both backgrounds must be
     * GradientDrawable, or the casts throw ClassCastException.
     */
    public final void updateIconStyleSelection() {
        String iconStyle;

        GradientDrawable gradientDrawableDefault = (GradientDrawable) ((GridLayout) binding.defaultIconLayout).getBackground();
        GradientDrawable gradientDrawableA = (GradientDrawable) ((GridLayout) binding.materialIconsLayout).getBackground();

        iconStyle = AppSettings.mainSettings(getApplication()).getString("iconStyle","icon_style_a");

        if (iconStyle.equals("icon_style_default")) {
            gradientDrawableDefault.setStroke(4, AppHelper.resolveThemeColor(this, R.attr.colorPrimary));
            ((GridLayout) binding.defaultIconLayout).setBackground(gradientDrawableDefault);
            gradientDrawableA.setStroke(0, AppHelper.resolveThemeColor(this, R.attr.colorPrimary));
            ((GridLayout) binding.materialIconsLayout).setBackground(gradientDrawableA);
        } else {
            gradientDrawableA.setStroke(4, AppHelper.resolveThemeColor(this, R.attr.colorPrimary));
            ((GridLayout) binding.materialIconsLayout).setBackground(gradientDrawableA);
            gradientDrawableDefault.setStroke(0, AppHelper.resolveThemeColor(this, R.attr.colorPrimary));
            ((GridLayout) binding.defaultIconLayout).setBackground(gradientDrawableDefault);
        }
    }

    /**
     * Checks exactly one chip, trying Home and then Work, with Other as the fallback whenever
     * neither check is true. setChecked does not call a chip's OnClickListener, so this refresh
     * never runs the click listeners attached in onCreate.
     */
    public final void updatePlaceTypeChip() {
        if (WeatherHelper.isCurrentPlace(getApplication(),"Home")) {
            ((Chip) binding.homeChip).setChecked(true);
        } else if (WeatherHelper.isCurrentPlace(getApplication(),"Work")) {
            ((Chip) binding.workChip).setChecked(true);
        } else {
            ((Chip) binding.otherChip).setChecked(true);
        }
    }

    /**
     * Fills the two night-time rows. When AppSettings.E is true, the first row shows a start time
     * and an end time joined by two spaces, a dash and two spaces. The end is the next alarm time,
     * or the morning time when getNextAlarmTime returns -1. For example, with no alarm and times
     * formatted as 22:00 and 07:00, the row reads 22:00  -  07:00.
     */
    public final void updateNightTimeTexts() {
        Application application = getApplication();

        String noNotification;
        StringBuilder builder;

        // The start time is read even when the first row ends up showing the off text.
        long startTime = app.prefs.WeatherHelper.getNightMillis(application);

        if (AppSettings.E(getApplication())) {
            builder = new StringBuilder();
            builder.append(DateTimeFormats.formatTime(application, startTime));
            builder.append("  -  ");
            Application context = getApplication();
            long nextAlarmTime = AppHelpers.getNextAlarmTime(context);
            builder.append(nextAlarmTime == -1L ? DateTimeFormats.formatTime(context, app.prefs.WeatherHelper.getMorningMillis(context)) : DateTimeFormats.formatTime(context, nextAlarmTime));

            binding.nightTimeTextView.setText(builder.toString());
        } else {
            binding.nightTimeTextView.setText("Night time turned off");
        }

        // When both flags are on, the text comes from a string resource; the single-flag and
        // all-off cases use fixed English text.
        if (AppSettings.isNightNotificationOn(getApplication()) && AppSettings.isDayNotificationOn(getApplication())) {
            noNotification = getString(R.string.morning_and_night_notifications);
        } else if (AppSettings.isNightNotificationOn(getApplication())) {
            noNotification = "Night notification on";
        } else if (AppSettings.isDayNotificationOn(getApplication())) {
            noNotification = "Morning notification on";
        } else {
            noNotification = "Notifications off";
        }

        binding.nightTimeDescriptionTextView.setText(noNotification);
    }

    /**
     * Shows the shouldSleep flag with a default of false, so an unset value reads as turned off.
     */
    public final void updateQuietHoursText() {
        if (AppSettings.mainSettings(getApplication()).getBoolean("shouldSleep", false)) {
            binding.quietHoursTextView.setText("Quiet hours ON");
        } else {
            binding.quietHoursTextView.setText("Quiet hours turned OFF");
        }
    }

    /**
     * Mirror of showGpsSelected: the search tile gets the indicator background and the dark icon,
     * and the GPS tile gets the borderless ripple from the application theme and the light icon.
     */
    public final void showSearchSelected() {
        binding.searchLayout.setBackground(getApplication().getDrawable(R.drawable.page_indicator));

        binding.searchImageView.setImageDrawable(getApplication().getDrawable(R.drawable.app_search_dark_24));

        View selectableItemBackground = binding.gpsLayout;
        Context application = getApplication();
        TypedValue outValue = new TypedValue();
        application.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);

        selectableItemBackground.setBackgroundResource(outValue.resourceId);

        binding.gpsImageView.setImageDrawable(getApplication().getDrawable(R.drawable.app_gps_fixed_light_24));
    }
}
