/*
 * Runs the setup screen shown when a home-screen weather widget is placed. It reads the widget id
 * from the launching intent, shows a preview of each widget style, and keeps the user's theme,
 * icon colour, high-low and alert choices in public fields. onCreate builds the view bindings by
 * hand, sets RESULT_CANCELED, starts a weather load into colorsLiveData and wires click listeners
 * that receive this activity. The draw methods render each preview from a WeatherReport into
 * bitmaps, reading those shared fields through drawPreviewForStyle, while setupStyleOptions fills
 * the bottom-sheet menu for the chosen style. saveWidgetStyle stores the choices under
 * appWidgetId, sets RESULT_OK and finishes.
 */
package com.galderen.weather_forecast;

import backpress.EdgeToEdgeHelper;
import androidx.appcompat.app.AppCompatActivity;
import billing.ColorDefaults;
import app.callbacks.AppHelpers;
import app.callbacks.ConfigurableCallback;
import app.callbacks.WallpaperCompat;
import app.format.DateTimeFormats;
import app.helpers.AppHelper;
import app.listener.ActivityStateObserver;
import app.listener.DialogClickListener;
import app.listener.ModeTargetHolder;
import app.listener.WidgetStyleClickListener;
import app.listener.WidgetOptionClickListener;
import app.prefs.AppSettings;
import app.prefs.WeatherHelper;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.MutableLiveData;

import stack.WidgetBBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;

import informative.WidgetEBinding;

import glimpse.WidgetCBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import stylish.WidgetFBinding;

import androidx.core.view.ViewCompat;

import enabler.EnablerBinding;

import styleone.StyleOneBinding;

import model.DailyForecast;
import model.WeatherAlert;
import app.model.WeatherReport;

import databinding.WcMenuBinding;
import databinding.WidgetDBinding;
import databinding.WidgetSettingBinding;

/**
 * Every field is public and holds the current choice that the draw and save methods read back. The
 * listener and observer objects built in onCreate and setupStyleOptions each receive a reference
 * to this activity.
 */
public class WidgetSettingActivity extends AppCompatActivity {

    /**
     * Stays INVALID_APPWIDGET_ID unless the launch intent carries EXTRA_APPWIDGET_ID.
     * saveWidgetStyle uses it as the key for every setting it writes, and its decimal string, e.g.
     * 12 -> "12", goes into the widgetIds set.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Assembled by hand in onCreate from views found with requireChild. Every other method
     * dereferences it, so none of them may run before onCreate has assigned it.
     */
    public WidgetSettingBinding binding;
    /**
     * Created from binding.wcMenu.root in onCreate, where a ModeTargetHolder callback is
     * registered on it. dispatchTouchEvent collapses it from STATE_EXPANDED on a tap outside the
     * menu.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    /**
     * Raw MutableLiveData handed to AppHelpers.loadWeather and observed by an
     * ActivityStateObserver. saveWidgetStyle casts its current value to WeatherReport, and a null
     * value there means no report has arrived yet.
     */
    public MutableLiveData colorsLiveData;
    //default = dark theme
    public int themeMode = 1;
    //default = high-low disabled
    public boolean highLowTempEnabled = false;
    //default = alerts enabled
    public boolean alertsEnabled = true;
    //default = not set
    public String selectedStyle = "";
    /**
     * Defaults to 0. setupStyleOptions marks the primary, secondary or tertiary swatch for 1, 2 or
     * 3, and the black swatch for any other value. drawPreviewForStyle passes it as the
     * wallpaperIcon argument of styles 3 and 4.
     */
    public int iconStyle;
    /**
     * Same value as AppWidgetManager.INVALID_APPWIDGET_ID, the value appWidgetId starts from.
     */
    public static final int UNSET_VALUE = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Runs before any child view sees the touch. Only an ACTION_DOWN while the sheet is expanded
     * is tested: raw event coordinates are compared with the menu's global visible rectangle, and
     * a point outside it collapses the sheet. The event is always passed on to super afterwards,
     * so the tapped view still receives it.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {

        //decides if a touch is outside of the settings bottom sheet, if yes collapses the bottom sheet
        if(ev.getAction() == MotionEvent.ACTION_DOWN && bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            Rect outRect = new Rect();
            binding.wcMenu.root.getGlobalVisibleRect(outRect);
            if(!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    //finds a required child view or throws when it is missing
    private static View requireChild(View parent, int id) {
        // The search is done by WeatherHelper.findViewInChildren from the app.view2 package, not
        // the app.prefs WeatherHelper imported above. A null result becomes an exception carrying
        // the resource name from getResourceName, so a layout lacking a view fails at startup
        // rather than later.
        View child = app.view2.WeatherHelper.findViewInChildren(parent, id);
        if(child == null) {
            String resourceName = parent.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return child;
    }

    /**
     * Order matters here. The view tree is inflated and bound before setContentView, and the
     * bottom sheet is attached only once the binding exists. RESULT_CANCELED is set before the
     * widget id is checked, so leaving the screen any way other than through saveWidgetStyle
     * reports cancellation.
     */
    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Both helpers run before the layout is inflated and set as this activity's content.
        EdgeToEdgeHelper.applyEdgeToEdge(this);
        AppHelpers.prepareActivity(this);
        //bind views
        View rootView = getLayoutInflater().inflate(R.layout.activity_widget_setting, null, false);
        TextView bottomTextView = (TextView) requireChild(rootView, R.id.bottom_text_view);
        LinearLayout settingsLayout = (LinearLayout) rootView;

        // Each requireChild call throws if its view is absent, so the menu binding either builds
        // completely or onCreate stops with an exception.
        View wcMenuView = requireChild(rootView, R.id.wc_menu);
        SwitchCompat alertSwitch = (SwitchCompat) requireChild(wcMenuView, R.id.alert_switch);
        FrameLayout blackColorView = (FrameLayout) requireChild(wcMenuView, R.id.black_color_view);
        ImageView blackIndicator = (ImageView) requireChild(wcMenuView, R.id.black_indicator_iv);
        ImageView darkIndicator = (ImageView) requireChild(wcMenuView, R.id.dark_indicator_iv);
        FrameLayout darkThemeView = (FrameLayout) requireChild(wcMenuView, R.id.dark_theme_view);
        SwitchCompat highLowTempSwitch = (SwitchCompat) requireChild(wcMenuView, R.id.high_low_temp_switch);
        ImageView lightIndicator = (ImageView) requireChild(wcMenuView, R.id.light_indicator_iv);
        FrameLayout lightThemeView = (FrameLayout) requireChild(wcMenuView, R.id.light_theme_view);
        FrameLayout primaryColorView = (FrameLayout) requireChild(wcMenuView, R.id.primary_color_view);
        ImageView primaryIndicator = (ImageView) requireChild(wcMenuView, R.id.primary_indicator_iv);
        FrameLayout secondaryColorView = (FrameLayout) requireChild(wcMenuView, R.id.secondary_color_view);
        ImageView secondaryIndicator = (ImageView) requireChild(wcMenuView, R.id.secondary_indicator_iv);
        FrameLayout tertiaryColorView = (FrameLayout) requireChild(wcMenuView, R.id.tertiary_color_view);
        ImageView tertiaryIndicator = (ImageView) requireChild(wcMenuView, R.id.tertiary_indicator_iv);
        LinearLayout alertsLayout = (LinearLayout) requireChild(wcMenuView, R.id.wc_alerts_layout);
        LinearLayout colorLayout = (LinearLayout) requireChild(wcMenuView, R.id.wc_color_layout);
        LinearLayout highLowLayout = (LinearLayout) requireChild(wcMenuView, R.id.wc_high_low_layout);
        // The result is discarded: this call only checks that the theme layout exists. The same
        // pattern recurs for the root and info layouts of the previews below.
        requireChild(wcMenuView, R.id.wc_theme_layout);
        MaterialButton pinButton = (MaterialButton) requireChild(wcMenuView, R.id.wcpin_button);
        // The constructor takes the views by position, so the argument order must match
        // WcMenuBinding's parameter order. A swapped pair of same-typed views would still compile
        // but bind the wrong view.
        WcMenuBinding wcMenu = new WcMenuBinding(alertSwitch, blackColorView, blackIndicator, darkIndicator,
                darkThemeView, highLowTempSwitch, lightIndicator, lightThemeView,
                primaryColorView, primaryIndicator, secondaryColorView, secondaryIndicator, tertiaryColorView,
                tertiaryIndicator, alertsLayout, colorLayout, highLowLayout,
                pinButton, (LinearLayout) wcMenuView);

        LinearLayout widgetCPreviewLayout = (LinearLayout) requireChild(rootView, R.id.widget_c_preview_layout);
        // The widget view is found from rootView and then used as the parent for its own
        // children's lookups. Its root must be a FrameLayout for the cast that follows.
        View widgetCRoot = requireChild(rootView, R.id.widget_c_view);
        FrameLayout widgetCFrame = (FrameLayout) widgetCRoot;
        ImageView glimpseAlertIcon = (ImageView) requireChild(widgetCRoot, R.id.glimpse_alert_icon_iv);
        ImageView glimpseAlertTitle = (ImageView) requireChild(widgetCRoot, R.id.glimpse_alert_title_iv);
        LinearLayout glimpseAlertView = (LinearLayout) requireChild(widgetCRoot, R.id.glimpse_alert_view);
        ImageView glimpseCurrentCondition = (ImageView) requireChild(widgetCRoot, R.id.glimpse_current_condition_iv);
        ImageView glimpseDate = (ImageView) requireChild(widgetCRoot, R.id.glimpse_date_iv);
        LinearLayout glimpseHighLowTempView = (LinearLayout) requireChild(widgetCRoot, R.id.glimpse_high_low_temp_view);
        ImageView glimpseHighTemp = (ImageView) requireChild(widgetCRoot, R.id.glimpse_high_temp_iv);
        ImageView glimpseLowTemp = (ImageView) requireChild(widgetCRoot, R.id.glimpse_low_temp_iv);
        requireChild(widgetCRoot, R.id.glimpse_root_layout);
        FrameLayout glimpseSeparator = (FrameLayout) requireChild(widgetCRoot, R.id.glimpse_separator_view);
        ImageView glimpseTemp = (ImageView) requireChild(widgetCRoot, R.id.glimpse_temp_iv);
        ImageView widgetCCurrentIcon = (ImageView) requireChild(widgetCRoot, R.id.wc_current_icon_iv);
        WidgetCBinding widgetC = new WidgetCBinding(widgetCFrame, glimpseAlertIcon, glimpseAlertTitle,
                glimpseAlertView, glimpseCurrentCondition, glimpseDate, glimpseHighLowTempView,
                glimpseHighTemp, glimpseLowTemp, glimpseSeparator, glimpseTemp,
                widgetCCurrentIcon);

        LinearLayout widgetDPreviewLayout = (LinearLayout) requireChild(rootView, R.id.widget_d_preview_layout);
        View widgetDRoot = requireChild(rootView, R.id.widget_d_view);
        FrameLayout widgetDFrame = (FrameLayout) widgetDRoot;
        ImageView metroCondition = (ImageView) requireChild(widgetDRoot, R.id.metro_condition_iv);
        ImageView metroDateExtra = (ImageView) requireChild(widgetDRoot, R.id.metro_date_extra_iv);
        ImageView metroDate = (ImageView) requireChild(widgetDRoot, R.id.metro_date_iv);
        ImageView metroDay = (ImageView) requireChild(widgetDRoot, R.id.metro_day_iv);
        requireChild(widgetDRoot, R.id.metro_root_layout);
        FrameLayout metroSeparator = (FrameLayout) requireChild(widgetDRoot, R.id.metro_separator_view);
        ImageView metroTemp = (ImageView) requireChild(widgetDRoot, R.id.metro_temp_iv);
        requireChild(widgetDRoot, R.id.wd_condition_bg_ll);
        ImageView widgetDCurrentIcon = (ImageView) requireChild(widgetDRoot, R.id.wd_current_icon_iv);
        WidgetDBinding widgetD = new WidgetDBinding(widgetDFrame, metroCondition, metroDateExtra,
                metroDate, metroDay, metroSeparator, metroTemp,
                widgetDCurrentIcon);

        // This preview wrapper is a FrameLayout, unlike the LinearLayout wrappers of the other
        // styles. No draw method in this class sets its background.
        FrameLayout widgetEPreviewLayout = (FrameLayout) requireChild(rootView, R.id.widget_e_preview_layout);
        View widgetERoot = requireChild(rootView, R.id.widget_e_view);
        FrameLayout widgetEFrame = (FrameLayout) widgetERoot;
        ImageView informativeCurrentIcon = (ImageView) requireChild(widgetERoot, R.id.informative_current_icon_iv);
        ImageView informativeDay = (ImageView) requireChild(widgetERoot, R.id.informative_day_iv);
        requireChild(widgetERoot, R.id.informative_info_layout);
        ImageView informativeMonth = (ImageView) requireChild(widgetERoot, R.id.informative_month_iv);
        requireChild(widgetERoot, R.id.informative_root_layout);
        FrameLayout informativeSeparator = (FrameLayout) requireChild(widgetERoot, R.id.informative_seperator_view);
        ImageView informativeTemp = (ImageView) requireChild(widgetERoot, R.id.informative_temp_iv);
        // WidgetEBinding is filled field by field instead of through a constructor. The info and
        // root layouts are only checked for presence and are not stored.
        WidgetEBinding widgetE = new WidgetEBinding();
        widgetE.root = widgetEFrame;
        widgetE.currentIcon = informativeCurrentIcon;
        widgetE.dayOfMonth = informativeDay;
        widgetE.weekdayAndMonth = informativeMonth;
        widgetE.separator = informativeSeparator;
        widgetE.temperature = informativeTemp;

        LinearLayout widgetFPreviewLayout = (LinearLayout) requireChild(rootView, R.id.widget_f_preview_layout);
        View widgetFRoot = requireChild(rootView, R.id.widget_f_view);
        FrameLayout widgetFFrame = (FrameLayout) widgetFRoot;
        ImageView stylishCurrentIconBg = (ImageView) requireChild(widgetFRoot, R.id.stylish_current_icon_bg_iv);
        ImageView stylishCurrentIcon = (ImageView) requireChild(widgetFRoot, R.id.stylish_current_icon_iv);
        ImageView stylishDate = (ImageView) requireChild(widgetFRoot, R.id.stylish_date_iv);
        ImageView stylishDay = (ImageView) requireChild(widgetFRoot, R.id.stylish_day_iv);
        ImageView stylishMonth = (ImageView) requireChild(widgetFRoot, R.id.stylish_month_iv);
        requireChild(widgetFRoot, R.id.stylish_root_layout);
        ImageView stylishTemperature = (ImageView) requireChild(widgetFRoot, R.id.stylish_temperature_iv);
        WidgetFBinding widgetF = new WidgetFBinding(widgetFFrame, stylishCurrentIconBg, stylishCurrentIcon,
                stylishDate, stylishDay, stylishMonth, stylishTemperature);

        LinearLayout widgetPreviewLayout = (LinearLayout) requireChild(rootView, R.id.widget_preview_layout);

        // The style one and style two previews are bound so onCreate can attach their click
        // listeners. None of the draw methods below write to their views.
        View styleOneRoot = requireChild(rootView, R.id.widget_style_one_view);
        TextView styleOneCurrentCondition = (TextView) requireChild(styleOneRoot, R.id.style_one_current_condition_tv);
        ImageView styleOneCurrentIcon = (ImageView) requireChild(styleOneRoot, R.id.style_one_current_icon_img_v);
        TextView styleOneCurrentTemperature = (TextView) requireChild(styleOneRoot, R.id.style_one_current_temperature_tv);
        TextView styleOneNextCondition = (TextView) requireChild(styleOneRoot, R.id.style_one_next_condition_tv);
        FrameLayout styleOneFrame = (FrameLayout) styleOneRoot;
        StyleOneBinding styleOne = new StyleOneBinding(styleOneFrame, styleOneCurrentCondition, styleOneCurrentIcon,
                styleOneCurrentTemperature, styleOneNextCondition);

        View styleTwoRoot = requireChild(rootView, R.id.widget_style_two_view);
        TextView styleTwoCurrentCondition = (TextView) requireChild(styleTwoRoot, R.id.style_two_current_condition_tv);
        ImageView styleTwoCurrentIcon = (ImageView) requireChild(styleTwoRoot, R.id.style_two_current_icon_img_v);
        TextView styleTwoCurrentTemperature = (TextView) requireChild(styleTwoRoot, R.id.style_two_current_temperature_tv);
        FrameLayout styleTwoFrame = (FrameLayout) styleTwoRoot;
        WidgetBBinding styleTwo = new WidgetBBinding(styleTwoFrame, styleTwoCurrentCondition, styleTwoCurrentIcon,
                styleTwoCurrentTemperature);

        // The enabler view gets its own binding. Its visibility and click listener are decided
        // after the weather load starts.
        View enablerRoot = requireChild(rootView, R.id.widgets_enabler_layout);
        EnablerBinding enabler = new EnablerBinding((FrameLayout) enablerRoot);

        // settingsLayout is passed twice, as the binding's root and as settingsRootLayout, so both
        // names refer to the same inflated view.
        binding = new WidgetSettingBinding(settingsLayout, bottomTextView, settingsLayout, wcMenu, widgetCPreviewLayout,
                widgetC, widgetDPreviewLayout, widgetD, widgetEPreviewLayout, widgetE,
                widgetFPreviewLayout, widgetF, widgetPreviewLayout, styleOne, styleTwo, enabler);
        setContentView(binding.root);
        LinearLayout settingsRootLayout = binding.settingsRootLayout;
        // Registered on the same root view that setContentView received. ConfigurableCallback,
        // built with 16, receives that view's window insets.
        ViewCompat.setOnApplyWindowInsetsListener(settingsRootLayout, new ConfigurableCallback(16));
        //init views
        this.bottomSheetBehavior = BottomSheetBehavior.from(binding.wcMenu.root);
        ModeTargetHolder sheetCallback = new ModeTargetHolder(this, 1);
        this.bottomSheetBehavior.addBottomSheetCallback(sheetCallback);

        // An app widget host treats a configuration activity that finishes without RESULT_OK as
        // cancelled. This default stays in force until saveWidgetStyle replaces it.
        setResult(RESULT_CANCELED);
        Intent idIntent = getIntent();
        Bundle extras = idIntent.getExtras();
        if(extras != null) {
            // When there are no extras, or the extra is missing, appWidgetId keeps
            // INVALID_APPWIDGET_ID.
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
            );
        }
        // An invalid id ends the activity with the cancelled result. finish() only schedules the
        // close, so the remaining setup below still executes.
        if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        // Observing with this activity as owner delivers values only while it is at least started,
        // and the observer is dropped when the activity is destroyed.
        colorsLiveData = new MutableLiveData();
        colorsLiveData.observe(WidgetSettingActivity.this, new ActivityStateObserver(3, this));
        // colorsLiveData is handed to the loader here, and saveWidgetStyle later reads whatever
        // report it holds. After this call, the enabler view is hidden when AppSettings.E is true
        // or when the isInitialSetupDone preference is false or absent. Otherwise it is shown with
        // listener code 1.
        AppHelpers.loadWeather(91.0, 181.0, getApplication(), colorsLiveData, null, false);

        //set onClicks
        if(AppSettings.E(getApplication()) || !AppSettings.mainSettings(getApplication()).getBoolean("isInitialSetupDone", false)) {
            ((FrameLayout) binding.widgetsEnablerLayout.root).setVisibility(View.GONE);
        }else {
            ((FrameLayout) binding.widgetsEnablerLayout.root).setVisibility(View.VISIBLE);
            ((FrameLayout) binding.widgetsEnablerLayout.root).setOnClickListener(new WidgetStyleClickListener(this, 1));
        }
        ((FrameLayout) binding.widgetStyleOneView.root).setOnClickListener(new WidgetStyleClickListener(this, 2));
        ((FrameLayout) binding.widgetStyleTwoView.root).setOnClickListener(new WidgetStyleClickListener(this, 3));
        ((FrameLayout) binding.widgetCView.root).setOnClickListener(new WidgetStyleClickListener(this, 4));
        // Each preview gets a WidgetStyleClickListener holding this activity and a distinct code:
        // 2 and 3 for style one and two, 4, 5 and 6 for the C, D and F previews, and 7 for the E
        // preview. The pin button gets 0 and the enabler 1. No two views share a code.
        binding.widgetDView.root.setOnClickListener(new WidgetStyleClickListener(this, 5));
        ((FrameLayout) binding.widgetFView.root).setOnClickListener(new WidgetStyleClickListener(this, 6));
        // The sixth style draws with system colours that exist from API 31, so below it that
        // style is not offered.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // The F preview's listener is attached before it is hidden, but a GONE view receives
            // no taps.
            binding.widgetFView.root.setVisibility(View.GONE);
        }
        ((FrameLayout) binding.widgetEView.root).setOnClickListener(new WidgetStyleClickListener(this, 7));
        // Code 0 belongs to the pin button inside the bottom-sheet menu, not to a preview.
        binding.wcMenu.pinButton.setOnClickListener(new WidgetStyleClickListener(this, 0));
    }

    //used to end setup by saving user choices according to chosen widget and finishing the activity
    public final void saveWidgetStyle(String widgetChoice) {
        // When AppSettings.E returns false, nothing is saved and the activity stays open with
        // RESULT_CANCELED still set.
        if(!AppSettings.E(getApplication())) {
            return;
        }
        // Only styles 3, 4 and 6 store the per-widget theme, high-low, alert and icon style
        // values, taken from the fields the menu options change. Any other style, such as
        // "widget_style_5", stores only the style mapping below. Each setter is keyed by both
        // appWidgetId and widgetChoice, and widgetChoice must not be null because equals is called
        // on it.
        if(widgetChoice.equals("widget_style_3") || widgetChoice.equals("widget_style_4") || widgetChoice.equals("widget_style_6")) {
            AppSettings.setWidgetTheme(getApplication(), appWidgetId, widgetChoice, themeMode);
            AppSettings.setWidgetHighLowTemp(getApplication(), appWidgetId, widgetChoice, highLowTempEnabled);
            AppSettings.setWidgetAlert(getApplication(), appWidgetId, widgetChoice, alertsEnabled);
            AppSettings.setWidgetIconStyle(getApplication(), appWidgetId, widgetChoice, iconStyle);
        }
        // Carries appWidgetId as EXTRA_APPWIDGET_ID, the form the app widget framework expects
        // back from a configuration activity.
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        Context context = getApplication();
        String widgetIdString = String.valueOf(appWidgetId);
        Set<String> currentWidgetIds = AppSettings.getWidgetIds(context);
        // A new HashSet is filled from the stored ids, so the set returned by getWidgetIds is not
        // changed in place. Adding an id already present is a no-op, e.g. {"7","12"} plus "12"
        // stays {"7","12"}, while a new 15 gives three entries.
        Set<String> updatedWidgetIds = new HashSet<>(currentWidgetIds);
        updatedWidgetIds.add(widgetIdString);
        // The set is written directly to the widgetSettings preferences under widgetIds. apply()
        // updates memory at once and writes to disk in the background.
        SharedPreferences sharedPreferences = context.getSharedPreferences("widgetSettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putStringSet("widgetIds", updatedWidgetIds);
        editor.apply();
        // A second write maps the id string to the style name, e.g. "12" -> "widget_style_4".
        // Together with the id set, this records which widget was set up with which style.
        AppSettings.widgetSettings(getApplication()).edit().putString(String.valueOf(appWidgetId), widgetChoice).apply();
        // RESULT_OK replaces the RESULT_CANCELED set in onCreate, and only after every preference
        // write has been queued.
        setResult(RESULT_OK, resultValue);
        // When no report has reached colorsLiveData yet, a refresh is requested. Otherwise the
        // held report is passed to WeatherHelper.updateWidgets right away.
        WeatherReport report = (WeatherReport) colorsLiveData.getValue();
        if(report == null) {
            AppHelpers.refreshWeather(getApplication(), true);
        }else {
            WeatherHelper.updateWidgets(getApplication(), report);
        }
        finish();
    }

    //sets up the customization options of the chosen widget style
    public final void setupStyleOptions(WeatherReport report, String widgetValue) {
        // A null report leaves selectedStyle and the whole menu untouched, so any listeners from
        // an earlier call stay in place.
        if(report == null) {
            return;
        }else {
            selectedStyle = widgetValue;
        }
        // themeMode 1 marks the dark swatch, and any other value, such as 0, marks the light one.
        // INVISIBLE keeps the hidden indicator's space, so the swatches do not shift.
        if(themeMode == 1) {
            ((ImageView) binding.wcMenu.lightIndicator).setVisibility(View.INVISIBLE);
            ((ImageView) binding.wcMenu.darkIndicator).setVisibility(View.VISIBLE);
        }else {
            ((ImageView) binding.wcMenu.darkIndicator).setVisibility(View.INVISIBLE);
            ((ImageView) binding.wcMenu.lightIndicator).setVisibility(View.VISIBLE);
        }
        // Theme views get option codes 0 and 1. Codes 2 to 5 go to the colour swatches and 6 to
        // the high-low switch. Each listener also holds the style name it was built for.
        binding.wcMenu.darkThemeView.setOnClickListener(new WidgetOptionClickListener(this, widgetValue, 0));
        binding.wcMenu.lightThemeView.setOnClickListener(new WidgetOptionClickListener(this, widgetValue, 1));

        // Exactly one of the four colour indicators ends up VISIBLE and the others GONE. iconStyle
        // 0, its default, falls to the last branch and selects black.
        if(iconStyle == 1) {
            ((ImageView) binding.wcMenu.secondaryIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.tertiaryIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.blackIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.primaryIndicator).setVisibility(View.VISIBLE);
        }else if(iconStyle == 2) {
            ((ImageView) binding.wcMenu.primaryIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.tertiaryIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.blackIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.secondaryIndicator).setVisibility(View.VISIBLE);
        }else if(iconStyle == 3) {
            ((ImageView) binding.wcMenu.primaryIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.secondaryIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.blackIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.tertiaryIndicator).setVisibility(View.VISIBLE);
        }else {
            ((ImageView) binding.wcMenu.primaryIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.secondaryIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.tertiaryIndicator).setVisibility(View.GONE);
            ((ImageView) binding.wcMenu.blackIndicator).setVisibility(View.VISIBLE);
        }

        // WallpaperColors and getWallpaperColors exist from API 27. Below that, the swatches keep
        // their layout backgrounds and none of the four, black included, gets a click listener.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            Color primaryColor;
            Color secondaryColor;
            Color tertiaryColor;
            // Each of the three colours comes from its own getWallpaperColors call. Any exception
            // is logged and leaves that result null, which selects ColorDefaults.fallbackColor(),
            // so one failing call does not stop the menu from being built.
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplication());
            WallpaperColors primaryWallpaperColors = null;
            try {
                primaryWallpaperColors = WallpaperCompat.getWallpaperColors(wallpaperManager);
            } catch (Exception e) {
                AppHelper.logError(getApplication(), "Error accessing wallpaper colors");
            }
            if(primaryWallpaperColors == null) {
                primaryColor = ColorDefaults.fallbackColor();
            }else {
                primaryColor = WallpaperCompat.getPrimaryColor(primaryWallpaperColors);
            }
            WallpaperManager wallpaperManager2 = WallpaperManager.getInstance(getApplication());
            WallpaperColors secondaryWallpaperColors = null;
            try {
                secondaryWallpaperColors = WallpaperCompat.getWallpaperColors(wallpaperManager2);
            } catch (Exception e) {
                AppHelper.logError(getApplication(), "Error accessing wallpaper colors");
            }
            if(secondaryWallpaperColors == null) {
                secondaryColor = ColorDefaults.fallbackColor();
            }else {
                secondaryColor = WallpaperCompat.getSecondaryColor(secondaryWallpaperColors);
            }
            WallpaperManager wallpaperManager3 = WallpaperManager.getInstance(getApplication());
            WallpaperColors tertiaryWallpaperColors = null;
            try {
                tertiaryWallpaperColors = WallpaperCompat.getWallpaperColors(wallpaperManager3);
            } catch (Exception e) {
                AppHelper.logError(getApplication(), "Error accessing wallpaper colors");
            }
            if(tertiaryWallpaperColors == null) {
                tertiaryColor = ColorDefaults.fallbackColor();
            }else {
                tertiaryColor = WallpaperCompat.getTertiaryColor(tertiaryWallpaperColors);
            }
            // Swatch backgrounds are tinted in place with each colour's ARGB form. A null
            // secondary or tertiary colour hides that swatch with GONE instead of tinting it,
            // while its click listener is still set below.
            binding.wcMenu.primaryColorView.getBackground().setTint(primaryColor.toArgb());
            if(secondaryColor == null) {
                binding.wcMenu.secondaryColorView.setVisibility(View.GONE);
            }else {
                binding.wcMenu.secondaryColorView.getBackground().setTint(secondaryColor.toArgb());
            }
            if(tertiaryColor == null) {
                ((FrameLayout) binding.wcMenu.tertiaryColorView).setVisibility(View.GONE);
            }else {
                binding.wcMenu.tertiaryColorView.getBackground().setTint(tertiaryColor.toArgb());
            }
            binding.wcMenu.primaryColorView.setOnClickListener(new WidgetOptionClickListener(this, widgetValue, 2));
            binding.wcMenu.secondaryColorView.setOnClickListener(new WidgetOptionClickListener(this, widgetValue, 3));
            binding.wcMenu.tertiaryColorView.setOnClickListener(new WidgetOptionClickListener(this, widgetValue, 4));
            binding.wcMenu.blackColorView.setOnClickListener(new WidgetOptionClickListener(this, widgetValue, 5));
        }

        ((SwitchCompat) binding.wcMenu.highLowTempSwitch).setChecked(highLowTempEnabled);
        // setChecked does not fire click listeners, so syncing the switch from highLowTempEnabled
        // triggers no option handling. Only the C preview's high-low row follows the value here.
        if(highLowTempEnabled) {
            ((LinearLayout) binding.widgetCView.highLowTempView).setVisibility(View.VISIBLE);
        }else {
            ((LinearLayout) binding.widgetCView.highLowTempView).setVisibility(View.GONE);
        }
        binding.wcMenu.highLowTempSwitch.setOnClickListener(new WidgetOptionClickListener(this, widgetValue, 6));

        ((SwitchCompat) binding.wcMenu.alertSwitch).setChecked(alertsEnabled);
        // The alert row appears only when alerts are enabled and the report has alerts, so a
        // report with none hides it even with the switch on. The alert switch, unlike the other
        // options, gets a DialogClickListener holding the report itself.
        if(alertsEnabled && WeatherHelper.hasAlerts(report)) {
            ((LinearLayout) binding.widgetCView.alertView).setVisibility(View.VISIBLE);
        }else {
            ((LinearLayout) binding.widgetCView.alertView).setVisibility(View.GONE);
        }
        ((SwitchCompat) binding.wcMenu.alertSwitch).setOnClickListener(new DialogClickListener(this, report, widgetValue, 2));
    }

    /**
     * Renders the C preview from report, writing every text as a bitmap rather than into a
     * TextView. mode 1 selects the dark look and any other value the light look; on API 27 and up,
     * the light look's text colour comes from AppHelpers.getWallpaperColor with wallpaperIcon.
     * report.daily must hold at least one entry, since today's high and low are read from index 0.
     */
    public final void drawStyleThreeWidget(WeatherReport report, int mode, int wallpaperIcon, boolean isHighLowEnabled, boolean isAlertEnabled) {
        if(report == null) {
            return;
        }
        // The pattern "EEEE, MMM d" gives text such as "Tuesday, Mar 5". High and low become two
        // strings: maxTemp 25 and minTemp 14 give "High 25", the degree symbol and ", ", then "Low
        // 14" and the degree symbol, each drawn into its own view.
        String dateText = DateTimeFormats.formatDate("EEEE, MMM d", System.currentTimeMillis());
        String descriptionText = report.current.description;
        String currentTemp = report.current.temperature + getString(R.string.degree_symbol);
        String maxTempText = "High " + ((DailyForecast) report.daily.get(0)).maxTemp + getString(R.string.degree_symbol) + ", ";
        String minTempText = "Low " + ((DailyForecast) report.daily.get(0)).minTemp + getString(R.string.degree_symbol);
        // A copy of bg_rounded_tint is fetched on each call and tinted for the mode before it
        // becomes the preview wrapper's background. A null drawable is set as-is, which clears
        // that background.
        Drawable rootLayoutBackground = getApplication().getDrawable(R.drawable.bg_rounded_tint);
        Drawable iconDrawable;
        int previewAlertBgRes;
        int safeTextColor;
        int darkModeTextContrastColor;
        // Dark mode pairs white text with black alert-title text and uses the coloured icon. Its
        // colour filter is transparent, so the icon is drawn in its own colours.
        if(mode == 1) {
            safeTextColor = getApplication().getColor(R.color.colorWhite);
            darkModeTextContrastColor = getApplication().getColor(R.color.colorBlack);
            iconDrawable = (Drawable) report.current.icon.coloredIcon;
            //preview on dark mode, icon is drawn without a color filter
            ((ImageView) binding.widgetCView.currentIcon).setColorFilter(0);
            //preview on dark mode, background needs tint
            if(rootLayoutBackground != null) {
                rootLayoutBackground.setTint(getApplication().getColor(R.color.color2d2e30));
            }
            //setup desired background resource id for alert layout
            previewAlertBgRes = R.drawable.bg_rounded_light;
        }else {
            // In light mode the text colour also tints the tintable icon and the separator, so
            // icon, text and line share one colour. Before API 27, a fixed colour resource
            // replaces the wallpaper colour.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                safeTextColor = AppHelpers.getWallpaperColor(getApplication(), wallpaperIcon);
            }else {
                safeTextColor = getColor(R.color.color212121);
            }
            darkModeTextContrastColor = getApplication().getColor(R.color.colorWhite);
            iconDrawable = (Drawable) report.current.icon.tintableIcon;
            //preview on light mode, icon is tinted with the text color
            ((ImageView) binding.widgetCView.currentIcon).setColorFilter(safeTextColor);
            //preview on light mode, background needs tint
            if(rootLayoutBackground != null) {
                rootLayoutBackground.setTint(getApplication().getColor(R.color.colorE0E0E0));
            }
            //setup desired background resource id for alert layout
            previewAlertBgRes = R.drawable.bg_rounded;
        }
        binding.widgetCPreviewLayout.setBackground(rootLayoutBackground);
        // All five strings use the same text colour and last argument 1. Sizes are 29 for the
        // date, 19 for the description and current temperature, and 17 for high and low.
        Bitmap dateBitmap = AppHelper.renderTextBitmap(getApplication(), dateText, 29.0F, safeTextColor, 1);
        Bitmap descriptionBitmap = AppHelper.renderTextBitmap(getApplication(), descriptionText, 19.0F, safeTextColor, 1);
        Bitmap currentTempBitmap = AppHelper.renderTextBitmap(getApplication(), currentTemp, 19.0F, safeTextColor, 1);
        Bitmap maxTempBitmap = AppHelper.renderTextBitmap(getApplication(), maxTempText, 17.0F, safeTextColor, 1);
        Bitmap minTempBitmap = AppHelper.renderTextBitmap(getApplication(), minTempText, 17.0F, safeTextColor, 1);
        ((ImageView) binding.widgetCView.date).setImageBitmap(dateBitmap);
        ((ImageView) binding.widgetCView.currentIcon).setImageDrawable(iconDrawable);
        ((ImageView) binding.widgetCView.currentCondition).setImageBitmap(descriptionBitmap);
        ((FrameLayout) binding.widgetCView.separator).setBackgroundColor(safeTextColor);
        ((ImageView) binding.widgetCView.temperature).setImageBitmap(currentTempBitmap);
        ((ImageView) binding.widgetCView.highTemp).setImageBitmap(maxTempBitmap);
        ((ImageView) binding.widgetCView.lowTemp).setImageBitmap(minTempBitmap);
        // The high-low row follows the isHighLowEnabled argument, not the field;
        // drawPreviewForStyle passes highLowTempEnabled to keep the two in step.
        if(isHighLowEnabled) {
            ((LinearLayout) binding.widgetCView.highLowTempView).setVisibility(View.VISIBLE);
        }else {
            ((LinearLayout) binding.widgetCView.highLowTempView).setVisibility(View.GONE);
        }
        // Only the first entry of report.alerts is shown, after hasAlerts has been checked for the
        // report.
        if(isAlertEnabled && WeatherHelper.hasAlerts(report)) {
            WeatherAlert previewAlert = (WeatherAlert) report.alerts.get(0);
            Context appContext = getApplication();
            String alertLevel = previewAlert.severity;
            int matchedCase = -1;
            // Severity strings map to a colour case: "extreme", "severe" and "unknown" to 0,
            // "moderate" to 1, "minor" to 2, and any other text leaves -1. A switch on a String
            // calls hashCode on it, so severity must not be null.
            switch (alertLevel) {
                case "extreme":
                case "severe":
                case "unknown":
                    matchedCase = 0;
                    break;
                case "moderate":
                    matchedCase = 1;
                    break;
                case "minor":
                    matchedCase = 2;
                    break;
            }
            int alertResId;
            // Case 0 picks the red icon, 1 orange, 2 yellow and -1 the plain alert icon, e.g.
            // "moderate" -> 1 -> weather_alert_orange_24.
            switch (matchedCase) {
                case 0:
                    alertResId = R.drawable.weather_alert_red_24;
                    break;
                case 1:
                    alertResId = R.drawable.weather_alert_orange_24;
                    break;
                case 2:
                    alertResId = R.drawable.weather_alert_yellow_24;
                    break;
                default:
                    alertResId = R.drawable.weather_alert_24;
                    break;
            }
            Drawable previewAlertIcon = appContext.getDrawable(alertResId);
            ((LinearLayout) binding.widgetCView.alertView).setVisibility(View.VISIBLE);
            ((ImageView) binding.widgetCView.alertIcon).setImageDrawable(previewAlertIcon);
            // The title uses the contrast colour, black in dark mode and white in light mode, on
            // the row background chosen for that mode earlier.
            Bitmap alertTitleBitmap = AppHelper.renderTextBitmap(getApplication(), previewAlert.title, 17.0F, darkModeTextContrastColor, 1);
            ((ImageView) binding.widgetCView.alertTitle).setImageBitmap(alertTitleBitmap);
            ((LinearLayout) binding.widgetCView.alertView).setBackgroundResource(previewAlertBgRes);
        }else {
            ((LinearLayout) binding.widgetCView.alertView).setVisibility(View.GONE);
        }
    }

    /**
     * Renders the D preview: the day of month, its ordinal form, the abbreviated month, the
     * lowercased condition and the current temperature. The mode and wallpaperIcon handling
     * follows drawStyleThreeWidget, with a transparent filter in dark mode and a text-colour tint
     * in light mode. report.daily needs an entry at index 0.
     */
    public final void drawStyleFourWidget(WeatherReport report, int mode, int wallpaperIcon) {
        if(report == null) {
            return;
        }
        String dayOfTheWeek = DateTimeFormats.formatDate("EEEE", System.currentTimeMillis()).toLowerCase();
        // The day number comes from Calendar.getInstance(), which uses the default time zone and
        // locale.
        int dayOfTheMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String dayOfTheMonthFormatted = AppHelper.ordinalSuffix(dayOfTheMonth);
        String monthNameFormatted = DateTimeFormats.formatDate("MMM", System.currentTimeMillis());
        String description = report.current.description;
        String description2 = description.toLowerCase();
        String currentTempNumber2 = report.current.temperature + getApplication().getString(R.string.degree_symbol);
        String highTempNumber = Integer.toString(((DailyForecast) report.daily.get(0)).maxTemp) + getApplication().getString(R.string.degree_symbol);
        String lowTempNumber = Integer.toString(((DailyForecast) report.daily.get(0)).minTemp) + getApplication().getString(R.string.degree_symbol);

        Drawable rootLayoutBackground = getApplication().getDrawable(R.drawable.bg_rounded_tint);
        int safeTextColor;
        int darkModeTextContrastColor;
        Drawable iconDrawable;
        if(mode == 1) {
            //dark mode
            safeTextColor = getApplication().getColor(R.color.colorWhite);
            darkModeTextContrastColor = getApplication().getColor(R.color.colorBlack);
            iconDrawable = (Drawable) report.current.icon.coloredIcon;
            binding.widgetDView.currentIcon.setColorFilter(0);
            if(rootLayoutBackground != null) {
                rootLayoutBackground.setTint(getApplication().getColor(R.color.color2d2e30));
            }
        }else {
            //light mode
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                safeTextColor = AppHelpers.getWallpaperColor(getApplication(), wallpaperIcon);
            }else {
                safeTextColor = getColor(R.color.color212121);
            }
            darkModeTextContrastColor = getApplication().getColor(R.color.colorWhite);
            iconDrawable = (Drawable) report.current.icon.tintableIcon;
            binding.widgetDView.currentIcon.setColorFilter(safeTextColor);
            if(rootLayoutBackground != null) {
                rootLayoutBackground.setTint(getApplication().getColor(R.color.colorE0E0E0));
            }
        }
        binding.widgetDPreviewLayout.setBackground(rootLayoutBackground);
        // The bare day number is concatenated with an empty string, e.g. 5 -> "5", and drawn at
        // size 60. AppHelper.ordinalSuffix(5) goes into the dateExtra view at size 20, and the
        // month abbreviation at size 45.
        Bitmap dayOfMonthBitmap = AppHelper.renderTextBitmap(getApplication(), dayOfTheMonth + "", 60.0F, safeTextColor, 1);
        Bitmap dayOfYearBitmap = AppHelper.renderTextBitmap(getApplication(), dayOfTheMonthFormatted, 20.0F, safeTextColor, 1);
        Bitmap monthBitmap = AppHelper.renderTextBitmap(getApplication(), monthNameFormatted, 45.0F, safeTextColor, 1);
        Bitmap descriptionBitmap = AppHelper.renderTextBitmap(getApplication(), description2, 19.0F, safeTextColor, 1);
        Bitmap temperatureBitmap = AppHelper.renderTextBitmap(getApplication(), currentTempNumber2, 19.0F, safeTextColor, 1);
        binding.widgetDView.dayOfMonth.setImageBitmap(dayOfMonthBitmap);
        binding.widgetDView.dateExtra.setImageBitmap(dayOfYearBitmap);
        binding.widgetDView.month.setImageBitmap(monthBitmap);
        binding.widgetDView.currentIcon.setImageDrawable(iconDrawable);
        binding.widgetDView.condition.setImageBitmap(descriptionBitmap);
        // The separator takes the text colour, so in light mode it also follows the wallpaper
        // colour.
        binding.widgetDView.separator.setBackgroundColor(safeTextColor);
        binding.widgetDView.temperature.setImageBitmap(temperatureBitmap);
    }

    /**
     * Renders the E preview in white whatever themeMode is, always with the coloured icon, and
     * leaves the preview's background alone. Texts are drawn at size 25: the temperature, the
     * weekday and month joined as e.g. "Tue, Mar", and the day number with a leading space, e.g. "
     * 5".
     */
    public final void drawStyleFiveWidget(WeatherReport report) {
        if(report == null) {
            return;
        }
        int safeTextColor = getApplication().getColor(R.color.colorWhite);
        String previewWeatherIconStyle = DateTimeFormats.formatDate("EEE", System.currentTimeMillis());
        int dayOfTheMonthNumber = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String previewDateStyle = DateTimeFormats.formatDate("MMM", System.currentTimeMillis());
        String currentTemp2 = report.current.temperature + getString(R.string.degree_symbol);
        ((ImageView) binding.widgetEView.currentIcon).setImageDrawable((Drawable) report.current.icon.coloredIcon);
        binding.widgetEView.temperature.setImageBitmap(AppHelper.renderTextBitmap(getApplication(), currentTemp2, 25.0F, safeTextColor, 1));
        binding.widgetEView.weekdayAndMonth.setImageBitmap(AppHelper.renderTextBitmap(getApplication(), previewWeatherIconStyle + ", " + previewDateStyle, 25.0F, safeTextColor, 1));
        binding.widgetEView.dayOfMonth.setImageBitmap(AppHelper.renderTextBitmap(getApplication(), " " + dayOfTheMonthNumber, 25.0F, safeTextColor, 1));
        ((FrameLayout) binding.widgetEView.separator).setBackgroundColor(safeTextColor);
    }

    /**
     * The parameter order is userChoice first and report second, the reverse of the other draw
     * methods. It draws nothing for a null report or below API 31, where the
     * android.R.color.system_accent2 resources do not exist.
     */
    public final void drawStyleSixWidget(int userChoice, WeatherReport report) {
        if(report == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        Drawable rootLayoutBackgroundTint = getApplication().getDrawable(R.drawable.bg_rounded_tint);
        int safeForDarkTextColor;
        int accentColor;
        // userChoice 1 gives white text, the lighter accent2_300 accent and a hidden icon
        // background. Any other value gives black text, the darker accent2_600 accent and a
        // visible icon background. Each case tints the backdrop to match.
        if(userChoice == 1) {
            safeForDarkTextColor = getApplication().getColor(R.color.colorWhite);
            accentColor = getApplication().getColor(android.R.color.system_accent2_300);
            if(rootLayoutBackgroundTint != null) {
                rootLayoutBackgroundTint.setTint(getApplication().getColor(R.color.color2d2e30));
            }
            //hide current icon background view
            ((ImageView) binding.widgetFView.currentIconBackground).setVisibility(View.GONE);
        }else {
            safeForDarkTextColor = getApplication().getColor(R.color.colorBlack);
            accentColor = getApplication().getColor(android.R.color.system_accent2_600);
            if(rootLayoutBackgroundTint != null) {
                rootLayoutBackgroundTint.setTint(getApplication().getColor(R.color.colorE0E0E0));
            }
            //show current icon background view
            ((ImageView) binding.widgetFView.currentIconBackground).setVisibility(View.VISIBLE);
        }
        binding.widgetFPreviewLayout.setBackground(rootLayoutBackgroundTint);
        // Unlike the other styles, the icon is loaded from the iconRes resource id rather than
        // taken as a prepared drawable.
        Drawable previewDayStyle = getApplication().getDrawable(report.current.icon.iconRes);
        String currentTemp = report.current.temperature + getString(R.string.degree_symbol);
        String dayMonthWeekday = DateTimeFormats.formatDate("EEEE", System.currentTimeMillis());
        int dayOfTheMonthNumber = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // formatDayOfMonth is used here, not ordinalSuffix as in style four. Its result and the
        // full month name are uppercased, and only the day uses the accent colour. The weekday is
        // lowercased and drawn at 64 with last argument 0, while the three small texts use size 17
        // and 2.
        String dayOfTheMonthFormatted = AppHelper.formatDayOfMonth(dayOfTheMonthNumber);
        String previewDateStyle = DateTimeFormats.formatDate("MMMM", System.currentTimeMillis());
        binding.widgetFView.weekday.setImageBitmap(AppHelper.renderTextBitmap(getApplication(), dayMonthWeekday.toLowerCase(), 64.0F, safeForDarkTextColor, 0));
        binding.widgetFView.month.setImageBitmap(AppHelper.renderTextBitmap(getApplication(), previewDateStyle.toUpperCase(), 17.0F, safeForDarkTextColor, 2));
        binding.widgetFView.dayOfMonth.setImageBitmap(AppHelper.renderTextBitmap(getApplication(), dayOfTheMonthFormatted.toUpperCase(), 17.0F, accentColor, 2));
        binding.widgetFView.temperature.setImageBitmap(AppHelper.renderTextBitmap(getApplication(), currentTemp, 17.0F, safeForDarkTextColor, 2));
        ((ImageView) binding.widgetFView.currentIcon).setImageDrawable(previewDayStyle);
    }

    /**
     * Reads themeMode, iconStyle, highLowTempEnabled and alertsEnabled at call time, so calling it
     * after a field changes draws the new choice. Any tag outside styles 3 to 6 does nothing, and
     * switching on a String throws for a null styleTag.
     */
    public final void drawPreviewForStyle(WeatherReport report, String styleTag) {
        switch(styleTag) {
            case "widget_style_3":
                drawStyleThreeWidget(report, themeMode, iconStyle, highLowTempEnabled, alertsEnabled);
                break;
            case "widget_style_4":
                drawStyleFourWidget(report, themeMode, iconStyle);
                break;
            case "widget_style_5":
                drawStyleFiveWidget(report);
                break;
            case "widget_style_6":
                // Style six receives themeMode as its userChoice, so themeMode 1 gives its dark
                // look, as it does for styles 3 and 4.
                drawStyleSixWidget(themeMode, report);
                break;
            default: break;
        }
    }
}
