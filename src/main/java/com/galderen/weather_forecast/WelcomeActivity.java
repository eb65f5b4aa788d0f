/*
 * Runs a first-launch setup flow of three steps shown in one layout: a welcome text, a place step
 * (GPS or search) and a unit step. Which of welcomeLayout, placeLayout and unitLayout is visible
 * is the shared state: onNextClick and onBackClick read it to decide where to move, and
 * showWelcomeStep and showSetupStep switch it. Location access goes through PermissionHelper; when
 * fine location is held, locationGranted becomes true for its ActivityStateObserver and the place
 * step is shown. onCreate also resets the click intent of every stored widget. The last Next saves
 * isInitialSetupDone, starts WeatherActivity and finishes this activity.
 */
package com.galderen.weather_forecast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.MutableLiveData;

import backpress.EdgeToEdgeHelper;

import app.callbacks.AppHelpers;
import app.callbacks.ConfigurableCallback;

import dialogs.DialogFactory;

import app.helpers.AppHelper;
import app.helpers.ClickHandler;

import java.util.Set;

import links.ItemLinkRowBinding;

import app.listener.ActivityStateObserver;
import app.listener.DialogClickListener;
import app.listener.EnterKeyListener;
import app.listener.LinkClickListener;
import app.listener.LocationObserver;
import app.listener.ResultResetWatcher;
import app.listener.WelcomeCancelListener;

import app.location.PermissionHelper;

import com.google.android.gms.location.LocationServices;

import com.google.android.gms.location.FusedLocationProviderClient;

import app.billing.UnitBinding;

import welcome.WelcomeBinding;

import app.prefs.AppSettings;
import app.view2.WeatherHelper;

import com.google.android.material.snackbar.Snackbar;

/**
 * <p>
 * The WelcomeActivity class handles the initial setup of the location and the units.
 * <p>
 * The WeatherActivity is launched by this Activity on the pressing the Let's Go button. This
 * Activity is then ended with finishAfterTransition().
 */

public class WelcomeActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Created in onCreate from the application context.
     */
    public FusedLocationProviderClient locationClient;
    /**
     * Raw LiveData holding a Boolean. onCreate sets it to false, and onRequestPermissionsResult
     * sets it to true when fine location is held. It is watched by an ActivityStateObserver and is
     * also handed to PermissionHelper with each permission request.
     */
    public MutableLiveData locationGranted;
    /**
     * Set once in onCreate after all required views are found; every handler here reads it, so
     * each relies on onCreate having completed.
     */
    public WelcomeBinding binding;

    /**
     * Shows the location-permission dialog built by DialogFactory with the app bar flag false. Its
     * button gets a ClickHandler made from code 4, this activity and the dialog itself, and the
     * dialog is shown only after that wiring.
     */
    public void fixBackgroundLocationPermissionClash(final View button) {
        final View dialogLocationPermissionView
                = getLayoutInflater().inflate(R.layout.dialog_location_permission, null);
        final boolean appBarExpanded = false;
        final Dialog dialogLocationPermission = DialogFactory.createDialog(
                this, dialogLocationPermissionView, appBarExpanded
        );

        final Button closeDialog = dialogLocationPermissionView
                .findViewById(R.id.diag_location_permission_button);
        final int generateWidgetsFlag = 4;
        final ClickHandler handlerCloseDialog = new ClickHandler(
                generateWidgetsFlag, this, dialogLocationPermission
        );
        closeDialog.setOnClickListener(handlerCloseDialog);

        dialogLocationPermission.show();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, shows the denial snackbar. On
        // RESULT_OK the permission request is made again with the same requestCode and
        // launchedFromWelcome true, unlike onGpsClicked, which passes false.
        if (resultCode == Activity.RESULT_OK) {
            final boolean launchedFromWelcome = true;
            PermissionHelper.requestLocationPermissions(requestCode, this, locationGranted, launchedFromWelcome);
        } else {
            final View rootLayout = binding.root;
            final String text = "Location permission denied";
            // Short snackbar duration
            final int duration = -1;
            Snackbar.make(rootLayout, text, duration).show();
        }
    }

    public void onBackClick(final View backButton) {
        // Moves one step back: from the place step to welcome, and from the unit step to place. On
        // the welcome step neither branch matches and nothing happens; showWelcomeStep also hides
        // the back button there.
        if (binding.placeLayout.getVisibility() == View.VISIBLE) {
            showWelcomeStep();
        } else if (binding.unitLayout.getVisibility() == View.VISIBLE) {
            showSetupStep();
        }
    }

    /**
     * Called when the Welcome Activity is brought into focus, usually after launch.
     * <p>
     * This does the following:
     * <p>
     * = binds the layout and resets the click action of the widgets.
     * = initialises an Observer to watch whether the location permissions are granted.
     * = sets up the privacy policy and terms of use links.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge and the theme are applied before any view is inflated or set as content.
        EdgeToEdgeHelper.applyEdgeToEdge(this);

        AppHelpers.applyActivityTheme(this);

        final View view = getLayoutInflater().inflate(R.layout.activity_welcome, null, false);
        // Id of the view being bound, reported if it is missing from the layout.
        int missingViewId = R.id.back_button;
        // Views are looked up in a fixed order, and each id is stored in missingViewId before its
        // lookup. If, say, unit_layout is absent, the chain falls through with that id and the
        // exception below names it.
        final Button backButton = (Button) WeatherHelper.findViewInChildren(view, R.id.back_button);
        if (backButton != null) {
            missingViewId = R.id.gps_layout;
            final FrameLayout gpsLayout = (FrameLayout) WeatherHelper.findViewInChildren(view, R.id.gps_layout);
            if (gpsLayout != null) {
                // The root is cast to LinearLayout and passed to the binding twice, in the first
                // and fourth constructor positions.
                final LinearLayout rootView = (LinearLayout) view;
                missingViewId = R.id.next_button;
                final Button nextButton = (Button) WeatherHelper.findViewInChildren(view, R.id.next_button);
                if (nextButton != null) {
                    missingViewId = R.id.place_extra_text_view;
                    final TextView placeExtraTextView = (TextView) WeatherHelper.findViewInChildren(view, R.id.place_extra_text_view);
                    if (placeExtraTextView != null) {
                        missingViewId = R.id.place_layout;
                        final LinearLayout placeLayout = (LinearLayout) WeatherHelper.findViewInChildren(view, R.id.place_layout);
                        if (placeLayout != null) {
                            missingViewId = R.id.place_name_text_view;
                            final TextView placeNameTextView = (TextView) WeatherHelper.findViewInChildren(view, R.id.place_name_text_view);
                            if (placeNameTextView != null) {
                                missingViewId = R.id.privacy_policy_layout;
                                final View privacyPolicyView = WeatherHelper.findViewInChildren(view, R.id.privacy_policy_layout);
                                if (privacyPolicyView != null) {
                                    final ItemLinkRowBinding privacyPolicy =
                                            ItemLinkRowBinding.bind(privacyPolicyView);
                                    missingViewId = R.id.search_layout;
                                    final FrameLayout searchLayout = (FrameLayout) WeatherHelper.findViewInChildren(view, R.id.search_layout);
                                    if (searchLayout != null) {
                                        missingViewId = R.id.terms_of_use_layout;
                                        final View termsOfUseView = WeatherHelper.findViewInChildren(view, R.id.terms_of_use_layout);
                                        if (termsOfUseView != null) {
                                            final ItemLinkRowBinding termsOfUse =
                                                    ItemLinkRowBinding.bind(termsOfUseView);
                                            missingViewId = R.id.unit_layout;
                                            final LinearLayout unitLayout =
                                                    (LinearLayout) WeatherHelper.findViewInChildren(view, R.id.unit_layout);
                                            if (unitLayout != null) {
                                                missingViewId = R.id.unit_setting_layout;
                                                final View unitSettingView = WeatherHelper.findViewInChildren(view, R.id.unit_setting_layout);
                                                if (unitSettingView != null) {
                                                    // The unit-setting block is wrapped with UnitBinding
                                                    // so the click handlers can reach its three radio
                                                    // buttons.
                                                    final UnitBinding unitSetting = UnitBinding.bind(unitSettingView);
                                                    missingViewId = R.id.welcome_layout;
                                                    final LinearLayout welcomeLayout = (LinearLayout) WeatherHelper.findViewInChildren(view,
                                                            R.id.welcome_layout);
                                                    if (welcomeLayout != null) {
                                                        binding = new WelcomeBinding(rootView, backButton, gpsLayout,
                                                                rootView, nextButton, placeExtraTextView, placeLayout,
                                                                placeNameTextView, privacyPolicy, searchLayout,
                                                                termsOfUse, unitLayout, unitSetting, welcomeLayout);
                                                        setContentView(rootView);

                                                        ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout, new ConfigurableCallback(15));

                                                        final Application application = getApplication();

                                                        // Reset the click action of every placed widget.
                                                        final Set<String> AppWidgets = (Set<String>)
                                                                AppSettings.getWidgetIds(application);

                                                        // Each stored id is a string parsed with
                                                        // Integer.parseInt; a non-numeric entry throws
                                                        // NumberFormatException and ends onCreate. With no
                                                        // stored ids the loop does nothing.
                                                        for (final String appWidgetStringId : AppWidgets) {
                                                            final int appWidgetId = Integer.parseInt(appWidgetStringId);
                                                            final AppWidgetManager appWidgetManager =
                                                                    AppWidgetManager.getInstance(application);

                                                            final String packageName = application.getPackageName();
                                                            final int layoutId = R.layout.widget_default;
                                                            // A fresh RemoteViews from widget_default carries
                                                            // only the click intent. Because updateAppWidget
                                                            // with a full RemoteViews replaces what the widget
                                                            // showed, each widget goes back to the default
                                                            // layout, and its view opens the PendingIntent from
                                                            // AppHelper.
                                                            final RemoteViews AppWidget =
                                                                    new RemoteViews(packageName, layoutId);

                                                            final int viewId = R.id.widget_default_view;
                                                            final PendingIntent pendingIntent =
                                                                    AppHelper.createWeatherPendingIntent(application);
                                                            AppWidget.setOnClickPendingIntent(viewId, pendingIntent);

                                                            appWidgetManager.updateAppWidget(appWidgetId, AppWidget);
                                                        }

                                                        locationClient = LocationServices.getFusedLocationProviderClient(getApplication());

                                                        // Initialise locationGranted and observe it.
                                                        locationGranted = new MutableLiveData();
                                                        // Because the value starts at false, the observer
                                                        // first receives false once it becomes active, since
                                                        // LiveData delivers the current value to a newly
                                                        // active observer.
                                                        locationGranted.setValue(false);

                                                        // The observer is built with code 2 and this
                                                        // activity. observe ties it to this activity's
                                                        // lifecycle, so it is removed when the activity is
                                                        // destroyed.
                                                        final int doNotFinishAfterInnerActivityFinishing = 2;
                                                        final ActivityStateObserver gpsObserver =
                                                                new ActivityStateObserver(
                                                                        doNotFinishAfterInnerActivityFinishing, this
                                                                );
                                                        locationGranted.observe(this, gpsObserver);

                                                        final WelcomeBinding ui = binding;
                                                        ui.gpsLayout.setMinimumWidth(ui.searchLayout.getWidth());

                                                        // The policy and terms rows get bold labels set in
                                                        // code, and LinkClickListener codes 0 and 1 tell the
                                                        // two links apart.
                                                        final TextView privacyPolicyTv =
                                                                (TextView) binding.privacyPolicyLayout.textView;
                                                        privacyPolicyTv.setTypeface(privacyPolicyTv.getTypeface(),
                                                                Typeface.BOLD);
                                                        privacyPolicyTv.setText("PRIVACY POLICY");
                                                        privacyPolicyTv.setOnClickListener(
                                                                new LinkClickListener(this, 0));

                                                        final TextView termsOfUseTv =
                                                                (TextView) binding.termsOfUseLayout.textView;
                                                        termsOfUseTv.setTypeface(termsOfUseTv.getTypeface(),
                                                                Typeface.BOLD);
                                                        termsOfUseTv.setText("TERMS OF USE");
                                                        termsOfUseTv.setOnClickListener(
                                                                new LinkClickListener(this, 1));
                                                        // Returning here skips the missing-view exception,
                                                        // which is reached only if some lookup returned
                                                        // null.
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
        // getResourceName gives the package:type/entry name of the absent view's id for the
        // message.
        final String resourceName = view.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void onGpsClicked(final View gpsButton) {
        // Hides Next and the place details until a location is known, then swaps the highlight:
        // search goes back to the plain rounded background and GPS gets the tinted one. The
        // permission request then goes out with request code 101 and launchedFromWelcome false.
        binding.nextButton.setVisibility(View.INVISIBLE);
        binding.placeExtraTextView.setVisibility(View.INVISIBLE);

        final Application application = getApplication();
        final Drawable rounded = application.getDrawable(R.drawable.bg_rounded);
        binding.searchLayout.setBackground(rounded);

        final Drawable roundedTint = application.getDrawable(R.drawable.bg_rounded_tint);
        // getDrawable can return null, so the tint is applied only to a real drawable; a null
        // background simply clears the GPS background.
        if (roundedTint != null) {
            roundedTint.setTint(AppHelper.resolveThemeColor(this, R.attr.colorPrimaryDark));
        }
        binding.gpsLayout.setBackground(roundedTint);

        final int requestCode = 101;
        final boolean launchedFromWelcome = false;
        PermissionHelper.requestLocationPermissions(requestCode, this, locationGranted, launchedFromWelcome);

    }

    @Override
    public final void onRequestPermissionsResult(
            final int requestCode, final String[] permissions, final int[] grantResults
    ) {
        // The request code and grant array are not read; the outcome is decided by checking
        // whether fine location is held now. When it is, locationGranted is set true before
        // showSetupStep runs; otherwise a short snackbar reports the denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionHelper.hasFineLocationPermission(getApplication())) {
            locationGranted.setValue(true);
            showSetupStep();
        } else {
            final View rootLayout = binding.root;
            final String text = "Location permission denied";
            // Short snackbar duration
            final int duration = -1;
            Snackbar.make(rootLayout, text, duration).show();
        }
    }

    // Called when the imperial unit radio button is pressed.
    public void onImperialClicked(final View unitButton) {
        // Keeps exactly one of the three unit radio buttons checked by setting all of them by
        // hand. It then stores the unit code us in AppSettings and shows Next as Let's Go, since a
        // unit is now chosen.
        final RadioButton usRadioButton = (RadioButton) binding.unitSettingLayout.usRadioButton;
        usRadioButton.setChecked(true);

        final RadioButton siRadioButton = (RadioButton) binding.unitSettingLayout.siRadioButton;
        siRadioButton.setChecked(false);

        final RadioButton ukRadioButton = (RadioButton) binding.unitSettingLayout.ukRadioButton;
        ukRadioButton.setChecked(false);

        final Application application = getApplication();
        final String countryCode = "us";
        AppSettings.setUnitSetting(application, countryCode);

        binding.nextButton.setText("Let's Go");
        binding.nextButton.setVisibility(View.VISIBLE);
    }

    // Called when the metric unit radio button is pressed.
    public void onMetricClicked(final View siButton) {
        // Same pattern as onImperialClicked, but storing the code si.
        final RadioButton siRadioButton = (RadioButton) binding.unitSettingLayout.siRadioButton;
        siRadioButton.setChecked(true);

        final RadioButton usRadioButton = (RadioButton) binding.unitSettingLayout.usRadioButton;
        usRadioButton.setChecked(false);

        final RadioButton ukRadioButton = (RadioButton) binding.unitSettingLayout.ukRadioButton;
        ukRadioButton.setChecked(false);

        final Application application = getApplication();
        final String countryCode = "si";
        AppSettings.setUnitSetting(application, countryCode);

        binding.nextButton.setText("Let's Go");
        binding.nextButton.setVisibility(View.VISIBLE);
    }

    // Called when the Next or Let's Go Button is pressed in the Welcome Activity.
    public void onNextClick(final View nextButton) {
        // Acts on whichever step is visible, checked in the order welcome, place, unit. From
        // welcome it moves to the place step. From place it opens the unit step, where Next shows
        // only if a unit radio button is already checked, for example after going back from the
        // unit step having picked si; otherwise Next stays invisible until a unit is clicked.
        if (binding.welcomeLayout.getVisibility() == View.VISIBLE) {
            showSetupStep();
        } else if (binding.placeLayout.getVisibility() == View.VISIBLE) {
            binding.welcomeLayout.setVisibility(View.GONE);
            binding.placeLayout.setVisibility(View.GONE);
            binding.unitLayout.setVisibility(View.VISIBLE);
            binding.nextButton.setText("Let's Go");

            if (((RadioButton) binding.unitSettingLayout.siRadioButton).isChecked()
                    || ((RadioButton) binding.unitSettingLayout.usRadioButton).isChecked()
                    || ((RadioButton) binding.unitSettingLayout.ukRadioButton).isChecked()) {
                binding.nextButton.setVisibility(View.VISIBLE);
            } else {
                binding.nextButton.setVisibility(View.INVISIBLE);
            }
            binding.backButton.setVisibility(View.VISIBLE);
        } else if (binding.unitLayout.getVisibility() == View.VISIBLE) {
            // On the unit step the setup flag is saved with apply, which writes in the background.
            // WeatherActivity is then started and this activity finishes after its transition.
            final Application application = getApplication();
            AppSettings.mainSettings(application).edit()
                    .putBoolean("isInitialSetupDone", true)
                    .apply();
            final Intent weatherIntent = new Intent(
                    this, WeatherActivity.class
            );
            startActivity(weatherIntent);
            finishAfterTransition();
        }
    }

    // Called when the Search button is pressed in the Welcome Activity.
    public void onSearchClicked(final View searchButton) {

        // Clears any earlier place choice and hides Next, then highlights the search button with
        // the tinted background.
        binding.nextButton.setVisibility(View.INVISIBLE);
        resetPlaceSelection();

        final Application application = getApplication();
        final Drawable roundedTint = application.getDrawable(R.drawable.bg_rounded_tint);
        if (roundedTint != null) {
            roundedTint.setTint(AppHelper.resolveThemeColor(this, R.attr.colorPrimaryDark));
        }
        binding.searchLayout.setBackground(roundedTint);

        final View dialogSearchView = getLayoutInflater().inflate(R.layout.dialog_search, null);
        final boolean appBarIsExpanded = false;
        // The search dialog is made with the app bar flag false.
        final Dialog searchDialog = DialogFactory.createDialog(this, dialogSearchView, appBarIsExpanded);

        final EditText searchBox = dialogSearchView.findViewById(R.id.search_diag_search_box);
        final TextView resultsTextView = dialogSearchView.findViewById(R.id.search_diag_results_text_view);
        final Button okButton = dialogSearchView.findViewById(R.id.search_diag_select_button);

        // searchLocationList is the one LiveData shared by the dialog's parts. LocationObserver
        // watches it and is given the OK button and the results text, and the OK button's
        // DialogClickListener and the search box's EnterKeyListener are both handed it. Each new
        // search builds a new list and a new observer tied to this activity's lifecycle.
        final MutableLiveData searchLocationList = new MutableLiveData();
        final LocationObserver locationSearchObserver = new LocationObserver(
                this, okButton, resultsTextView, searchLocationList
        );
        searchLocationList.observe(this, locationSearchObserver);

        // Cancelling the dialog hands control to WelcomeCancelListener with this activity.
        final WelcomeCancelListener cancelLocationSearchDialogListener = new WelcomeCancelListener(this);
        searchDialog.setOnCancelListener(cancelLocationSearchDialogListener);

        final DialogClickListener selectNewLocationListener = new DialogClickListener(
                this, searchLocationList, searchDialog, 1
        );
        okButton.setOnClickListener(selectNewLocationListener);

        final EnterKeyListener enterKeyListener = new EnterKeyListener(
                this, searchBox, searchLocationList, 1
        );
        searchBox.setOnKeyListener(enterKeyListener);

        // Typing in the box triggers ResultResetWatcher, which gets the OK button and the results
        // text. It, the OK listener and the Enter-key listener all receive code 1.
        final TextWatcher searchBoxListener = new ResultResetWatcher(
                okButton, resultsTextView, 1
        );
        searchBox.addTextChangedListener(searchBoxListener);

        searchDialog.show();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Runs on every start, including a return from another screen or app, so the flow is shown
        // from the welcome step each time; unit choices already saved stay in AppSettings.
        showWelcomeStep();
    }

    // Called when the UK unit radio button is pressed.
    public void onUkClicked(final View ukButton) {
        // Same pattern as onImperialClicked, but storing the code uk.
        final RadioButton ukRadioButton = (RadioButton) binding.unitSettingLayout.ukRadioButton;
        ukRadioButton.setChecked(true);

        final RadioButton siRadioButton = (RadioButton) binding.unitSettingLayout.siRadioButton;
        siRadioButton.setChecked(false);

        final RadioButton usRadioButton = (RadioButton) binding.unitSettingLayout.usRadioButton;
        usRadioButton.setChecked(false);

        final Application application = getApplication();
        final String countryCode = "uk";
        AppSettings.setUnitSetting(application, countryCode);

        binding.nextButton.setText("Let's Go");
        binding.nextButton.setVisibility(View.VISIBLE);
    }

    // Called when the place selected for viewing is reset.
    public final void resetPlaceSelection() {
        // Hides the place details with GONE, clears the name and resets the GPS background.
        // Because showSetupStep copies placeExtraTextView's visibility to Next, a reset also
        // leaves Next GONE the next time the place step is shown, until the details become visible
        // again.
        binding.placeExtraTextView.setVisibility(View.GONE);
        binding.placeNameTextView.setText("");
        binding.gpsLayout.setBackground(getApplication().getDrawable(R.drawable.bg_rounded));
    }

    // Called when the Welcome Activity needs to display the location setup step instead.
    public final void showSetupStep() {
        // Shows the place step. Next takes its visibility from placeExtraTextView: VISIBLE once
        // place details are showing, GONE after resetPlaceSelection and INVISIBLE after
        // onGpsClicked, so Next is offered only when a place is shown.
        binding.welcomeLayout.setVisibility(View.GONE);
        binding.unitLayout.setVisibility(View.GONE);
        binding.placeLayout.setVisibility(View.VISIBLE);

        binding.nextButton.setText("Next");
        binding.nextButton.setVisibility(binding.placeExtraTextView.getVisibility());

        binding.backButton.setVisibility(View.VISIBLE);
    }

    // Called when the Welcome Activity needs to display the welcome text step instead.
    public final void showWelcomeStep() {
        // Shows only the welcome text, with Next always visible and the back button GONE, because
        // there is no earlier step to return to.
        binding.placeLayout.setVisibility(View.GONE);
        binding.unitLayout.setVisibility(View.GONE);
        binding.welcomeLayout.setVisibility(View.VISIBLE);

        binding.nextButton.setText("NEXT");
        binding.nextButton.setVisibility(View.VISIBLE);

        binding.backButton.setVisibility(View.GONE);
    }

}
