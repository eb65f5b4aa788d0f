/*
 * Runs the main weather screen. On first run it hands off to the welcome screen. Otherwise it
 * builds the view binding by hand, runs one-time upgrade steps keyed on the stored version code,
 * wires a forecast pager and a bottom-sheet menu of places, and observes the shared
 * ForecastViewModel. Loading goes from onStart to loadWeather, which either asks for location
 * permission, with the outcome reported through refreshingState and its observer, or fetches the
 * stored place at once. setMenuOpen, updatePlacesView and updateLayoutForOrientation share the
 * view model's loading flag and place list, and the searchDialog field lets menu closing and
 * landscape mode dismiss an open search.
 */
package com.galderen.weather_forecast;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import backpress.EdgeToEdgeHelper;

import androidx.appcompat.app.AppCompatActivity;

import bindings.PlaceBinding;

import app.callbacks.ActionClickListener;
import app.callbacks.ApiCompat;
import app.callbacks.AppHelpers;
import app.callbacks.ConfigurableCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galderen.weather_forecast.services.BootReceiver;
import com.galderen.weather_forecast.widgets.WidgetHorizontal;

import dialogs.DialogFactory;

import forecast.ForecastPagerAdapter;
import app.forecast.PlaceAdapter;

import app.format.DateTimeFormats;

import handlers.BackCallback;
import handlers.StatusObserver;

import app.helpers.AppHelper;
import app.helpers.ClickHandler;

import androidx.core.view.ViewCompat;

import app.listener.CallbackDispatcher;
import app.listener.ClearResultWatcher;
import app.listener.ForecastViewModel;
import app.listener.HapticScrollListener;
import app.listener.ModeTargetHolder;
import app.listener.NarrowLinearLayoutManager;
import app.listener.PreferenceChangeRouter;
import listener.SearchDismissListener;
import app.listener.SearchKeyListener;
import listener.SearchResultObserver;
import app.listener.WeatherDialogClickListener;
import app.listener.WeatherLocationCallback;
import app.listener.WeatherMenuClickListener;
import listener.WeatherObserver;
import app.listener.WeatherUpdateTask;

import app.location.PermissionHelper;

import model.DailyForecast;
import app.model.WeatherReport;

import app.prefs.AppSettings;
import app.view2.WeatherHelper;

import com.google.android.gms.location.LocationServices;

import com.google.android.gms.location.FusedLocationProviderClient;

import androidx.core.content.pm.ShortcutManagerCompat;

import androidx.recyclerview.widget.PagerSnapHelper;

import ui.OffsetPageTransformer;
import ui.ActivityWeatherBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Most fields below are assigned in the main branch of onCreate, so when setup is not done and the
 * screen finishes early they stay null.
 */
public class WeatherActivity extends AppCompatActivity {
    /**
     * The sheet states read and set in this class are BottomSheetBehavior's 3 (expanded) and 4
     * (collapsed).
     */
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Kept after showSearchDialog so that closing the menu or turning to landscape can dismiss an
     * open search; it is null until search is first opened.
     */
    public Dialog searchDialog;
    public PlaceAdapter forecastAdapter;
    public AnimationDrawable loadingAnimation;
    public BackCallback backPressedCallback;
    public ForecastViewModel weatherViewModel;
    /**
     * Bound to the main looper, so the delayed WeatherUpdateTask posted by scheduleRefresh runs on
     * the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Carries the outcome of a location permission request. It is set false when the activity
     * result or the permission check fails and true when fine location is held, and
     * WeatherObserver kind 4 reacts to it.
     */
    public MutableLiveData refreshingState;
    public PreferenceChangeRouter preferenceListener;
    public FusedLocationProviderClient sessionHelper;
    /**
     * While true, onStart shows the close button and turns off pull-to-refresh; loadWeather clears
     * it and hides the pager.
     */
    public boolean showingPlaces;
    public boolean isRefreshing;
    /**
     * Compared against the clock in onStart; at its initial 0 the elapsed time is far above 20
     * minutes, so a start with this value takes the full reload path.
     */
    public long lastResumeTime = 0;

    /**
     * Set to the same request code passed to requestLocationPermissions: 1 from onStart's short
     * path, 2 from loadWeather.
     */
    public int loadMode = 0;

    public ActivityWeatherBinding binding;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Only a press that starts while the sheet is expanded is checked; moves and releases pass
        // untouched.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && bottomSheetBehavior.getState() == 3) {
            Rect rect = new Rect();
            ((PlaceBinding) binding.mainMenu).menuSheet.getGlobalVisibleRect(rect);
            // Raw coordinates are screen-relative, matching the sheet's global visible rect, so a
            // press anywhere outside the sheet collapses the menu.
            if (!rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
                setMenuOpen(false);
            }
        }
        // The event is still dispatched after collapsing, so the outside tap also reaches the view
        // beneath.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed result ends the refresh; on success the permission flow is retried
        // with the same request code, again reporting into refreshingState.
        if (resultCode != RESULT_OK) {
            refreshingState.setValue(false);
        } else {
            PermissionHelper.requestLocationPermissions(requestCode, this, refreshingState, false);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs when the activity handles the change itself instead of being recreated, so the menu
        // panels are rearranged for the new orientation without rebuilding anything.
        updateLayoutForOrientation(newConfig.orientation);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Edge-to-edge mode and the theme are applied before any layout is inflated, so the
        // inflated views pick up the theme.
        EdgeToEdgeHelper.applyEdgeToEdge(this);
        AppHelpers.applyActivityTheme(this);

        // Until setup is marked done, the welcome screen is started and this one finishes; nothing
        // below runs on that path.
        if (!AppSettings.mainSettings(getApplication()).getBoolean("isInitialSetupDone", false)) {
            startActivity(new Intent(this.getApplication(), WelcomeActivity.class));
            finishAfterTransition();
        } else {
            // The layout is inflated without a parent. Every view is fetched through
            // requireChildView, so a missing id fails here with its resource name rather than
            // later as a null view.
            View root = getLayoutInflater().inflate(R.layout.activity_weather, null, false);
            ImageView loadingImage = (ImageView) requireChildView(root, R.id.loading_image);
            LinearLayout loadingLayout = (LinearLayout) requireChildView(root, R.id.loading_layout);
            TextView loadingMessage = (TextView) requireChildView(root, R.id.loading_message);
            LinearLayout rootLayout = (LinearLayout) root;
            View mainMenu = requireChildView(root, R.id.main_menu);
            TextView aboutInfoTv = (TextView) requireChildView(mainMenu, R.id.about_info_tv);
            LinearLayout aboutView = (LinearLayout) requireChildView(mainMenu, R.id.about_view);
            FrameLayout separatorView = (FrameLayout) requireChildView(mainMenu, R.id.main_menu_separator_view);
            LinearLayout menuLayout = (LinearLayout) mainMenu;
            ImageView placesAddButton = (ImageView) requireChildView(mainMenu, R.id.places_add_button);
            ImageView placesEmptyView = (ImageView) requireChildView(mainMenu, R.id.places_empty_view);
            ProgressBar placesLoadingCircle = (ProgressBar) requireChildView(mainMenu, R.id.places_loading_circle);
            RecyclerView placesRecyclerView = (RecyclerView) requireChildView(mainMenu, R.id.places_recycler_view);
            TextView placesRotateTv = (TextView) requireChildView(mainMenu, R.id.places_rotate_tv);
            LinearLayout placesToolBar = (LinearLayout) requireChildView(mainMenu, R.id.places_tool_bar);
            TextView settingsInfoTv = (TextView) requireChildView(mainMenu, R.id.settings_info_tv);
            LinearLayout settingsView = (LinearLayout) requireChildView(mainMenu, R.id.settings_view);
            // menuLayout fills two of the constructor's slots: the first argument and the fifth.
            PlaceBinding menuBinding = new PlaceBinding(menuLayout, aboutInfoTv, aboutView, separatorView, menuLayout,
                    placesAddButton, placesEmptyView, placesLoadingCircle, placesRecyclerView, placesRotateTv,
                    placesToolBar, settingsInfoTv, settingsView);
            FloatingActionButton menuFab = (FloatingActionButton) requireChildView(root, R.id.menu_fab);
            ImageView placeCloseButton = (ImageView) requireChildView(root, R.id.place_close_button);
            ImageView ratingMenuButton = (ImageView) requireChildView(root, R.id.rating_menu_button);
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) requireChildView(root, R.id.refresh_layout);
            TextView titleTextView = (TextView) requireChildView(root, R.id.title_text_view);
            CoordinatorLayout weatherLayout = (CoordinatorLayout) requireChildView(root, R.id.weather_layout);
            ViewPager2 weatherViewPager = (ViewPager2) requireChildView(root, R.id.weather_view_pager);
            binding = new ActivityWeatherBinding(rootLayout, loadingImage, loadingLayout, loadingMessage, menuBinding,
                    menuFab, placeCloseButton, ratingMenuButton, refreshLayout, titleTextView, weatherLayout,
                    weatherViewPager);
            // The root built above becomes the content view, so the binding holds the views
            // actually on screen.
            setContentView(rootLayout);

            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new ConfigurableCallback(14));

            backPressedCallback = new BackCallback(this);
            getOnBackPressedDispatcher().addCallback(backPressedCallback);

            // Holds the version code for which the upgrade steps last ran; 0 when it was never
            // written.
            final long integer = AppSettings.mainSettings(this.getApplication()).getLong("announcementNumber", 0);
            Context application = getApplication();
            long versionCode;
            try {
                // getLongVersionCode exists from API 28 (P); older releases read the int
                // versionCode field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    versionCode = ApiCompat.getLongVersionCode(
                            application.getPackageManager().getPackageInfo(application.getPackageName(), 0));
                } else {
                    versionCode = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppHelper.logError(application, "getAppVersionCode - " + e.getMessage());
                // If the package lookup fails the code counts as 0, so no upgrade step below can
                // run.
                versionCode = 0L;
            }
            // Upgrade steps for users coming from an older version
            if (integer < versionCode && integer != 0) {
                // Dynamic shortcuts are cleared only when coming from a stored code below 150.
                if (integer < 150) {
                    // Remove all dynamic shortcuts
                    ShortcutManagerCompat.removeAllDynamicShortcuts(getApplication());
                }

                if (integer <= 165) {
                    // Deletes the cached weather file and reschedules notifications; if the file
                    // is absent, delete just returns false.
                    File file = new File(getApplication().getCacheDir(), "weather_json.text");
                    file.delete();
                    AppSettings.scheduleNotifications(getApplication());
                    AppHelper.writeLog(this.getApplication(), "Transition to Apple Weather complete", false);
                }

                if (integer < 189) {
                    // For stored codes below 189, both cached response files are removed.
                    File file = new File(getApplication().getCacheDir(), "weather_json.text");
                    file.delete();
                    File file2 = new File(getApplication().getCacheDir(), "weather_kit_response.text");
                    if (file2.exists()) {
                        file2.delete();
                    }
                }

                if (integer < 198) {
                    // Each stored widget id maps to a place key. That key's Theme, DarkColor,
                    // HighLowTemp and Alert values (defaults 1, 0, false, true) are passed to the
                    // setters with the id parsed as an int, and a non-numeric id would throw
                    // NumberFormatException.
                    Set<String> placeIds = AppSettings.getWidgetIds(this.getApplication());
                    if (!placeIds.isEmpty()) {
                        for (String str : placeIds) {
                            // "nothing" is the fallback key when an id has no entry, and the reads
                            // below then use keys built from it.
                            String string = AppSettings.widgetSettings(this.getApplication()).getString(str, "nothing");
                            int integer2 = AppSettings.widgetSettings(this.getApplication()).getInt(string + "Theme", 1);
                            int integer3 = AppSettings.widgetSettings(this.getApplication()).getInt(string + "DarkColor", 0);
                            boolean z = AppSettings.widgetSettings(this.getApplication()).getBoolean(string + "HighLowTemp", false);
                            boolean z2 = AppSettings.widgetSettings(this.getApplication()).getBoolean(string + "Alert", true);
                            AppSettings.setWidgetTheme(this.getApplication(), Integer.parseInt(str), string, integer2);
                            AppSettings.setWidgetIconStyle(this.getApplication(), Integer.parseInt(str), string, integer3);
                            AppSettings.setWidgetHighLowTemp(this.getApplication(), Integer.parseInt(str), string, z);
                            AppSettings.setWidgetAlert(this.getApplication(), Integer.parseInt(str), string, z2);
                        }
                    }
                }

                // For stored codes below 311 the notice flag is removed when it is true or absent.
                if (integer < 311 && AppSettings.mainSettings(this.getApplication()).getBoolean("showOldNotice", true)) {
                    AppSettings.mainSettings(this.getApplication()).edit().remove("showOldNotice").apply();
                }

                AppHelper.writeLog(this.getApplication(), "version upgrade complete", true);
                // Recording the current code makes these steps run once per upgrade.
                AppSettings.mainSettings(this.getApplication()).edit().putLong("announcementNumber", versionCode).apply();
            }

            refreshingState = new MutableLiveData();
            sessionHelper = LocationServices.getFusedLocationProviderClient(getApplication());
            // The view model comes from ViewModelProvider, so it outlives activity recreation and
            // its LiveData keeps the last values.
            weatherViewModel = (ForecastViewModel) new ViewModelProvider(this).get(ForecastViewModel.class);
            ((ViewPager2) binding.weatherViewPager).setOffscreenPageLimit(8);
            ((ViewPager2) binding.weatherViewPager).setPageTransformer(new OffsetPageTransformer(19));
            ((ViewPager2) binding.weatherViewPager).setAdapter(new ForecastPagerAdapter(this));

            // Page changes are routed to CallbackDispatcher kind 0, which is given this activity.
            binding.weatherViewPager.registerOnPageChangeCallback(new CallbackDispatcher(0, this));

            // The sheet behavior is taken from the menu sheet view; the sheet callback, the
            // settings and about rows, and the close button all report back to this activity.
            bottomSheetBehavior = BottomSheetBehavior.from(((PlaceBinding) binding.mainMenu).menuSheet);
            ModeTargetHolder sheetCallback = new ModeTargetHolder(this, 0);
            bottomSheetBehavior.addBottomSheetCallback(sheetCallback);
            ((PlaceBinding) binding.mainMenu).settingsView.setOnClickListener(new WeatherMenuClickListener(this, 0));
            ((PlaceBinding) binding.mainMenu).aboutView.setOnClickListener(new WeatherMenuClickListener(this, 1));

            ((PlaceBinding) binding.mainMenu).placesRecyclerView.setLayoutManager(new NarrowLinearLayoutManager(0));
            // The snap helper makes the places list settle on one item at a time, and the scroll
            // listener gets the same helper instance.
            PagerSnapHelper pageSnapHelper = new PagerSnapHelper();
            pageSnapHelper.attachToRecyclerView(binding.mainMenu.placesRecyclerView);
            binding.mainMenu.placesRecyclerView.addOnScrollListener(new HapticScrollListener(this, pageSnapHelper));

            forecastAdapter = new PlaceAdapter(this, this);
            ((PlaceBinding) binding.mainMenu).placesRecyclerView.setAdapter(forecastAdapter);

            ((ImageView) binding.placeCloseButton).setOnClickListener(new WeatherMenuClickListener(this, 2));
            ((ImageView) binding.loadingImage).setBackgroundResource(R.drawable.material_icons_animation);

            // This must follow setBackgroundResource: the cast holds because the background just
            // set is the animation drawable.
            loadingAnimation = (AnimationDrawable) ((ImageView) binding.loadingImage).getBackground();
            preferenceListener = new PreferenceChangeRouter(this, 2);
            ((SwipeRefreshLayout) binding.refreshLayout).setOnRefreshListener(new WeatherLocationCallback(this));
            ((SwipeRefreshLayout) binding.refreshLayout).setProgressBackgroundColorSchemeColor(AppHelper.resolveThemeColor(this, R.attr.colorAccent));

            // Each observer is tied to this activity's lifecycle, so updates arrive only while it
            // is started and the observers are dropped on destroy.
            weatherViewModel.errorMessage.observe(this, new WeatherObserver(this, 0));
            weatherViewModel.loadingState.observe(this, new WeatherObserver(this, 1));
            weatherViewModel.weatherReport.observe(this, new WeatherObserver(this, 2));
            weatherViewModel.selectedPlace.observe(this, new WeatherObserver(this, 3));
            weatherViewModel.emptyState.observe(this, new StatusObserver(1, this));
            // A tap on a day of the 7-day list opens that day's page.
            weatherViewModel.selectedDay.observe(this, new StatusObserver(0, this));
            refreshingState.observe(this, new WeatherObserver(this, 4));
            app.prefs.WeatherHelper.createNotificationChannels(this.getApplication());

            Context context = getApplication();
            // Every placed horizontal widget gets the default layout, with its root view wired to
            // the pending intent from createWeatherPendingIntent; an empty id array skips the
            // loop.
            ComponentName thisWidget = new ComponentName(context, WidgetHorizontal.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(thisWidget);
            for (int appWidgetId : appWidgetIds) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_default);
                views.setOnClickPendingIntent(R.id.widget_default_view, AppHelper.createWeatherPendingIntent(context));
                appWidgetManager.updateAppWidget(appWidgetId, views);
            }

            Context context2 = getApplication();
            ComponentName componentName = new ComponentName(context2, BootReceiver.class);
            // The boot receiver is enabled on each launch; DONT_KILL_APP keeps the running process
            // alive through the change.
            context2.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            int launchCount = AppSettings.mainSettings(this.getApplication()).getInt("appLaunchCount", 0);
            // The rating button shows on launches 36 to 39. For example, a stored 38 becomes 39
            // and shows it, and a stored 39 becomes 40, which resets the count to 0 and hides the
            // button, so the cycle repeats every 40 launches.
            int i = launchCount + 1;
            AppSettings.setAppLaunchCount(this.getApplication(), i);
            if (i > 35 && i < 40) {
                ((ImageView) binding.ratingMenuButton).setVisibility(View.VISIBLE);
            } else if (i >= 40) {
                AppSettings.setAppLaunchCount(this.getApplication(), 0);
                ((ImageView) binding.ratingMenuButton).setVisibility(View.GONE);
            } else {
                ((ImageView) binding.ratingMenuButton).setVisibility(View.GONE);
            }

            AppSettings.scheduleNotifications(getApplication());
            // The menu panels are laid out once for the starting orientation.
            updateLayoutForOrientation(getResources().getConfiguration().orientation);

            // The notice is shown once: the flag is cleared right after the dialog opens, and the
            // return ends onCreate.
            if (AppSettings.mainSettings(this.getApplication()).getBoolean("showTermsUpdate", true)) {
                View inflate = getLayoutInflater().inflate(R.layout.dialog_notice, null, false);
                // id always holds the last id looked up, so the exception below names the first
                // view that was missing.
                int id = R.id.dia_notice_action_button;
                MaterialButton materialButton = (MaterialButton) WeatherHelper.findViewInChildren(inflate, id);
                if (materialButton != null) {
                    id = R.id.dia_notice_body_tv;
                    TextView textView = (TextView) WeatherHelper.findViewInChildren(inflate, id);
                    if (textView != null) {
                        id = R.id.dia_notice_dismiss_button;
                        MaterialButton materialButton2 = (MaterialButton) WeatherHelper.findViewInChildren(inflate, id);
                        if (materialButton2 != null) {
                            Dialog createDialog = DialogFactory.createDialog(this, (FrameLayout) inflate, false);
                            // Both buttons get ActionClickListener kind 5 on the same dialog.
                            materialButton.setOnClickListener(new ActionClickListener(5, createDialog));
                            materialButton2.setOnClickListener(new ActionClickListener(5, createDialog));
                            createDialog.show();
                            AppSettings.mainSettings(this.getApplication()).edit().putBoolean("showTermsUpdate", false).apply();
                            return;
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
            }
        }
    }

    /**
     * Searches for the id anywhere under parent and throws NullPointerException with the resource
     * name when it is absent, so callers never get null back.
     */
    private static View requireChildView(View parent, int id) {
        View child = WeatherHelper.findViewInChildren(parent, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
        }
        return child;
    }

    /**
     * Takes the View parameter that an XML onClick handler requires, and opens the menu sheet.
     */
    public void onMenuButtonClick(View view) {
        setMenuOpen(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the screen collapses the menu and dismisses any open search dialog.
        setMenuOpen(false);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant array are not read; the outcome depends only on whether fine
        // location is now held.
        if (!PermissionHelper.hasFineLocationPermission(this.getApplication())) {
            refreshingState.setValue(false);
        } else {
            refreshingState.setValue(true);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // In places mode the rating button is hidden, the close button shown and pull-to-refresh
        // turned off; otherwise hideLoadingImage hides the close button and sets pull-to-refresh
        // from settings.
        if (showingPlaces) {
            ((ImageView) binding.ratingMenuButton).setVisibility(View.GONE);
            ((ImageView) binding.placeCloseButton).setVisibility(View.VISIBLE);
            ((SwipeRefreshLayout) binding.refreshLayout).setEnabled(false);
        } else {
            hideLoadingImage();
        }
        AppSettings.mainSettings(this.getApplication()).registerOnSharedPreferenceChangeListener(preferenceListener);
        // Subscriptions are queried on every start, not only on create.
        AppHelpers.querySubscriptions(this.getApplication(), false);

        long j = lastResumeTime;
        // 20 * 60 * 1000 is 1,200,000 ms. A start within that window, on the same day of the year
        // and with none of the four ThisApp flags set, skips the full reload; with a location
        // setting it still requests location under request code 1.
        if (System.currentTimeMillis() - j <= 20 * 60 * 1000) {
            Calendar now = Calendar.getInstance();
            Calendar last = Calendar.getInstance();
            last.setTimeInMillis(j);
            if (now.get(Calendar.DAY_OF_YEAR) == last.get(Calendar.DAY_OF_YEAR) && !(ThisApp.forceRefresh || ThisApp.settingsChanged || ThisApp.needsRefresh || ThisApp.placeChanged)) {
                if (AppSettings.isLocationSetting(this.getApplication())) {
                    PermissionHelper.requestLocationPermissions(1, this, refreshingState, false);
                    loadMode = 1;
                }
                return;
            }
        }
        // The refresh flags are cleared before loading, so they trigger only one reload.
        ThisApp.forceRefresh = ThisApp.settingsChanged = ThisApp.needsRefresh = ThisApp.placeChanged = false;
        // The back callback is turned off before the load begins.
        backPressedCallback.setEnabled(false);
        loadWeather();
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppSettings.mainSettings(this.getApplication()).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    // The listener stays registered while the screen is stopped, so a theme chosen in Settings
    // reaches it; it is released when the screen is destroyed.
    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppSettings.mainSettings(this.getApplication()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * The rate button gets WeatherDialogClickListener kind 0 and the feedback button kind 1, both
     * on the same dialog; a missing button throws, naming its id.
     */
    public void showRatingDialog(final View view) {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_rating, null, false);
        int id = R.id.diag_rating_feedback_button;
        View findViewById = WeatherHelper.findViewInChildren(inflate, id);
        if (findViewById != null) {
            id = R.id.diag_rating_rate_button;
            View findViewById2 = WeatherHelper.findViewInChildren(inflate, id);
            if (findViewById2 != null) {
                MaterialButton materialButton = (MaterialButton) findViewById2;
                Dialog createDialog = DialogFactory.createDialog(this, (FrameLayout) inflate, false);
                materialButton.setOnClickListener(new WeatherDialogClickListener(this, createDialog, 0));
                ((MaterialButton) findViewById).setOnClickListener(new WeatherDialogClickListener(this, createDialog, 1));
                createDialog.show();
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    public void showSearchDialog(View view) {
        // Search opens only when AppSettings.E holds. Otherwise a snackbar is shown on the menu root.
        if (!AppSettings.E(this.getApplication())) {
            AppHelpers.showTrueExperienceSnackbar(this.getApplication(), ((PlaceBinding) binding.mainMenu).root);
            return;
        }
        ((PlaceBinding) binding.mainMenu).toolBar.setVisibility(View.GONE);
        ((PlaceBinding) binding.mainMenu).placesRecyclerView.setVisibility(View.GONE);
        ((PlaceBinding) binding.mainMenu).emptyPlacesView.setVisibility(View.GONE);
        ((PlaceBinding) binding.mainMenu).errorView.setVisibility(View.GONE);
        ((PlaceBinding) binding.mainMenu).menuSeparatorView.setVisibility(View.GONE);
        ((PlaceBinding) binding.mainMenu).settingsView.setVisibility(View.GONE);
        ((PlaceBinding) binding.mainMenu).aboutView.setVisibility(View.GONE);

        LayoutInflater layoutInflater = getLayoutInflater();
        View inflate = layoutInflater.inflate(R.layout.dialog_search, null);
        searchDialog = DialogFactory.createDialog(this, inflate, false);

        // These views come from findViewById and are not checked for null.
        final EditText editText = inflate.findViewById(R.id.search_diag_search_box);
        final TextView textView = inflate.findViewById(R.id.search_diag_results_text_view);
        final Button button = inflate.findViewById(R.id.search_diag_select_button);

        LinearLayout linearLayout = inflate.findViewById(R.id.place_unit_layout);
        View findViewById = inflate.findViewById(R.id.unit_layout);
        final ImageView imageView = inflate.findViewById(R.id.search_options_button);
        final RadioButton radioButton = findViewById.findViewById(R.id.radio_imperial);
        final RadioButton radioButton2 = findViewById.findViewById(R.id.radio_metric);
        final RadioButton radioButton3 = findViewById.findViewById(R.id.radio_uk);
        // The options button gets ClickHandler kind 2 together with the unit layout.
        imageView.setOnClickListener(new ClickHandler(2, imageView, linearLayout));

        // One LiveData links the search pieces: SearchKeyListener and the select button's
        // ClickHandler receive it, and SearchResultObserver watches it with the unit radios and
        // result views under this activity's lifecycle.
        final MutableLiveData liveData = new MutableLiveData();

        liveData.observe(this, new SearchResultObserver(this, imageView, button, textView, radioButton2, radioButton, radioButton3));

        button.setOnClickListener(new ClickHandler(3, this, liveData));
        // SearchDismissListener receives this activity and runs when the dialog closes by any
        // route, including setMenuOpen(false) and landscape mode.
        searchDialog.setOnDismissListener(new SearchDismissListener(this));

        ((EditText) editText).setOnKeyListener(new SearchKeyListener(this, radioButton2, radioButton, radioButton3, textView, editText, liveData));
        // ClearResultWatcher gets the select button, options button, unit layout and result text
        // on each text change.
        editText.addTextChangedListener(new ClearResultWatcher(button, imageView, linearLayout, textView));

        searchDialog.show();
    }

    public final void scheduleRefresh() {
        // The title is reset to page 0 from the current report before the reload starts.
        updateTitleForPage(0, (WeatherReport) weatherViewModel.weatherReport.getValue());
        isRefreshing = true;
        hideLoadingImage();
        weatherViewModel.loadingState.setValue(true);
        // WeatherUpdateTask kind 1 runs 200 ms later on the main looper, after the loading state
        // has already been set.
        handler.postDelayed(new WeatherUpdateTask(this, 1), 200);
    }

    public final void updateSwipeRefreshEnabled() {
        // Pull-to-refresh follows the same AppSettings.E call that showSearchDialog checks.
        binding.refreshLayout.setEnabled(AppSettings.E(this.getApplication()));
    }

    /**
     * Only hides the close button and re-evaluates pull-to-refresh; the loading image itself is
     * not touched.
     */
    public final void hideLoadingImage() {
        ((ImageView) binding.placeCloseButton).setVisibility(View.GONE);
        updateSwipeRefreshEnabled();
    }

    public final void updateTitleForPage(int page, WeatherReport weatherReport) {
        String formatDate;
        // With no report, every page gets the generic title.
        if (weatherReport == null) {
            formatDate = "Weather + Forecast";
        } else if (page == 0) {
            // A place named "Planet Earth" is shown as the generic title instead of its name.
            formatDate = weatherReport.place.name.equals("Planet Earth") ? "Weather + Forecast" : weatherReport.place.name;
        } else if (page == 1) {
            formatDate = "Today";
        } else if (page == 2) {
            formatDate = "Tomorrow";
        } else {
            // For page 3 and above the fallback is "day N". When the days list has more than page
            // - 1 entries, the dailyForecasts item at page - 1 supplies the full weekday name via
            // pattern EEEE; page 4, for example, reads index 3.
            formatDate = "day " + page;
            if (weatherReport.days.size() > page - 1) {
                formatDate = DateTimeFormats.formatDate("EEEE", ((DailyForecast) weatherReport.dailyForecasts.get(page - 1)).time);
            }
        }
        animateTitleChange(formatDate);
    }

    public final void animateTitleChange(String newTitle) {
        // The same text skips the animation, so repeated calls don't flicker. New text fades from
        // 0 to 1 over 100 ms, and the null listener clears any earlier one on the shared animator.
        if (!((TextView) binding.titleTextView).getText().equals(newTitle)) {
            ((TextView) binding.titleTextView).setAlpha(0.0f);
            ((TextView) binding.titleTextView).setText(newTitle);
            ((TextView) binding.titleTextView).animate().alpha(1.0f).setDuration(100L).setListener(null);
        }
    }

    public final void loadWeather() {
        // Background tasks are scheduled on every load.
        AppHelpers.scheduleBackgroundTasks(this.getApplication(), false);
        // Leaving places mode resets the close button, the title and the pager before loading.
        if (showingPlaces) {
            hideLoadingImage();
            animateTitleChange("Weather + Forecast");
            ((ViewPager2) binding.weatherViewPager).setVisibility(View.GONE);
            showingPlaces = false;
        }
        // The loading flag is set before either branch, so observers and
        // updateLayoutForOrientation show the loading view.
        weatherViewModel.loadingState.setValue(true);
        // With a location setting, the fetch waits on the permission flow under request code 2,
        // reported through refreshingState; otherwise the stored current place is fetched at once.
        if (AppSettings.isLocationSetting(this.getApplication())) {
            PermissionHelper.requestLocationPermissions(2, this, refreshingState, false);
            loadMode = 2;
        } else {
            weatherViewModel.fetchWeather(WeatherHelper.loadCurrentPlace(this.getApplication()));
        }
    }

    public final void setMenuOpen(boolean z) {
        if (!z) {
            // Closing collapses the sheet, dismisses any search dialog and, once places are
            // loaded, scrolls the list back to the first one.
            bottomSheetBehavior.setState(4);
            Dialog dialog = searchDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (weatherViewModel.places.getValue() != null) {
                binding.mainMenu.placesRecyclerView.scrollToPosition(0);
                return;
            }
            return;
        }
        // The places view and summary text are refreshed before the sheet expands, so it opens
        // with current content.
        updatePlacesView();
        // "si" maps to Metric, "uk" to UK, and any other value to Imperial.
        String str = AppSettings.getUnitSetting(this.getApplication()).equals("si") ? "Units Metric" : AppSettings.getUnitSetting(this.getApplication()).equals("uk") ? "Units UK" : "Units Imperial";
        // All four notification settings on gives "Notifications on", at least one gives "Some
        // notifications on", and none gives "Notifications off"; for example, metric with only
        // alerts on yields "Units Metric, Some notifications on".
        String str2 = (!AppSettings.isWeatherNotificationOn(this.getApplication()) ||
                !AppSettings.mainSettings(this.getApplication()).getBoolean("alertNotificationSetting", false) ||
                !AppSettings.isDayNotificationOn(this.getApplication()) ||
                !AppSettings.isNightNotificationOn(this.getApplication())) ?
                (AppSettings.isWeatherNotificationOn(this.getApplication()) ||
                        AppSettings.mainSettings(this.getApplication()).getBoolean("alertNotificationSetting", false) ||
                        AppSettings.isDayNotificationOn(this.getApplication()) ||
                        AppSettings.isNightNotificationOn(this.getApplication())) ?
                        str.concat(", Some notifications on") : str.concat(", Notifications off")
                :
                str.concat(", Notifications on");
        ((PlaceBinding) binding.mainMenu).aboutInfoText.setText(AppHelper.getAppVersionName(this.getApplication()));
        ((PlaceBinding) binding.mainMenu).settingsInfoText.setText(str2);
        bottomSheetBehavior.setState(3);
    }

    public final void updatePlacesView() {
        // The list counts as empty when no places are saved, unless Home or Work passes
        // isNotDefaultPlace while not being the current place.
        boolean isEmpty = WeatherHelper.loadAllPlaces(this.getApplication()).isEmpty();
        if (WeatherHelper.isNotDefaultPlace(this.getApplication(), "Home") && !WeatherHelper.isCurrentPlace(this.getApplication(), "Home")) {
            isEmpty = false;
        }
        if (WeatherHelper.isNotDefaultPlace(this.getApplication(), "Work") && !WeatherHelper.isCurrentPlace(this.getApplication(), "Work")) {
            isEmpty = false;
        }
        if (isEmpty) {
            ((PlaceBinding) binding.mainMenu).placesRecyclerView.setVisibility(View.GONE);
            ((PlaceBinding) binding.mainMenu).emptyPlacesView.setVisibility(View.VISIBLE);
        } else {
            // In places mode, with both the list and the selection loaded, the list scrolls to the
            // selected place's index.
            if (showingPlaces && weatherViewModel.places.getValue() != null && weatherViewModel.selectedPlace.getValue() != null) {
                binding.mainMenu.placesRecyclerView.scrollToPosition(((List) weatherViewModel.places.getValue()).indexOf(weatherViewModel.selectedPlace.getValue()));
            }
            ((PlaceBinding) binding.mainMenu).emptyPlacesView.setVisibility(View.GONE);
            // In the non-empty case, list visibility is left to updateLayoutForOrientation.
            updateLayoutForOrientation(getResources().getConfiguration().orientation);
        }
    }

    public final void showMenuButton() {
        // The floating menu button stays hidden while the sheet is expanded.
        if (bottomSheetBehavior.getState() != 3) {
            binding.menuFab.show();
        }
    }

    public final void updateLayoutForOrientation(int orientation) {
        // Orientation 1 is portrait and 2 is landscape in Configuration; any other value changes
        // nothing.
        if (orientation == 1) {
            // A null loading value counts as not loading.
            if ((weatherViewModel.loadingState.getValue() != null && ((Boolean) weatherViewModel.loadingState.getValue()).booleanValue())) {
                ((PlaceBinding) binding.mainMenu).contentView.setVisibility(View.GONE);
                ((PlaceBinding) binding.mainMenu).loadingView.setVisibility(View.VISIBLE);
            } else {
                ((PlaceBinding) binding.mainMenu).contentView.setVisibility(View.VISIBLE);
                ((PlaceBinding) binding.mainMenu).loadingView.setVisibility(View.GONE);
            }

            // The list is shown as empty only when the adapter has no items and no places are
            // saved.
            if (forecastAdapter.getItemCount() == 0 && WeatherHelper.loadAllPlaces(this.getApplication()).isEmpty()) {
                ((PlaceBinding) binding.mainMenu).placesRecyclerView.setVisibility(View.GONE);
                ((PlaceBinding) binding.mainMenu).emptyPlacesView.setVisibility(View.VISIBLE);
            } else {
                ((PlaceBinding) binding.mainMenu).emptyPlacesView.setVisibility(View.GONE);
                ((PlaceBinding) binding.mainMenu).placesRecyclerView.setVisibility(View.VISIBLE);
            }

            ((PlaceBinding) binding.mainMenu).errorView.setVisibility(View.GONE);
        } else if (orientation == 2) {
            ((PlaceBinding) binding.mainMenu).contentView.setVisibility(View.GONE);
            ((PlaceBinding) binding.mainMenu).placesRecyclerView.setVisibility(View.GONE);
            ((PlaceBinding) binding.mainMenu).emptyPlacesView.setVisibility(View.GONE);
            ((PlaceBinding) binding.mainMenu).errorView.setVisibility(View.VISIBLE);
            // In landscape the menu's content and lists are hidden, and an open search dialog is
            // dismissed as well.
            Dialog dialog = searchDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
