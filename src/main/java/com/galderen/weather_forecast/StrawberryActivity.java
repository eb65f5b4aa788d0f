/*
 * Builds an about screen. onCreate inflates the layout and checks each required view in a fixed
 * order. Once all are found, it assembles the binding, sets it as content, wires the link rows to
 * listeners and shows the app version name; if any view is absent it throws instead of showing a
 * partial screen. The public View-taking handlers open fixed web pages in the browser or start a
 * feedback email through AppHelper, in every case with the application context. showLicenseFile
 * reads a named text asset and shows it in a dialog, reporting read failures with a toast.
 */
package com.galderen.weather_forecast;

import about.ActivityStrawberryBinding;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import backpress.EdgeToEdgeHelper;

import app.callbacks.AppHelpers;
import app.callbacks.ConfigurableCallback;

import androidx.appcompat.app.AppCompatActivity;

import app.helpers.AppHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import links.ItemLinkRowBinding;

import app.listener.StrawberryLinkListener;

import androidx.core.view.ViewCompat;

import app.view2.WeatherHelper;

public class StrawberryActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Assigned once near the end of onCreate, and only after every required view is found; if
     * onCreate throws, it stays null.
     */
    public ActivityStrawberryBinding binding;

    // Called when Dark Sky is tapped
    public void goToDarkSky(final View darkSkyLayout) {
        // The View argument is not read; a public void method taking one View is the signature the
        // platform needs for an onClick handler named in a layout. The page is opened from the
        // application context, not from the activity.
        final Application application = getApplication();
        final String url = "https://darksky.net/poweredby/";
        AppHelper.openUrlInBrowser(application, url);
    }

    // Called when Facebook is tapped
    public void goToFacebook(final View facebookLayout) {
        final Application application = getApplication();
        final String url = "https://www.facebook.com/exampledev";
        AppHelper.openUrlInBrowser(application, url);
    }

    // Called when Google Play is tapped
    public void goToGooglePlay(final View googlePlayLayout) {
        final Application application = getApplication();
        final String url = "https://play.google.com/store/apps/dev?id"
                + "=YOUR_DEVELOPER_ID";
        AppHelper.openUrlInBrowser(application, url);
    }

    // Called when Instagram is tapped
    public void goToInstagram(final View instagramLayout) {
        final Application application = getApplication();
        final String url = "https://www.instagram.com/exampledev/";
        AppHelper.openUrlInBrowser(application, url);
    }

    // Called when Threads is tapped
    public void goToThreads(final View threadsLayout) {
        final Application application = getApplication();
        final String url = "https://www.threads.net/@exampledev";
        AppHelper.openUrlInBrowser(application, url);
    }

    // Called when Twitter is tapped
    public void goToTwitter(final View twitterLayout) {
        final Application application = getApplication();
        final String url = "https://twitter.com/exampledev";
        AppHelper.openUrlInBrowser(application, url);
    }

    // Called when Contact Us is tapped
    public void mailUs(final View contactUs) {
        // This screen runs none of the checks, so it passes an empty extra message and false for
        // all four check flags.
        final Application application = getApplication();
        final String extraMessage = "";
        final boolean hasCheckedServiceAutoStart = false;
        final boolean hasCheckedBattery = false;
        final boolean hasCheckedPowerManager = false;
        final boolean hasCheckedLocationPermission = false;
        AppHelper.sendFeedbackEmail(application, extraMessage, hasCheckedServiceAutoStart,
                hasCheckedBattery, hasCheckedPowerManager, hasCheckedLocationPermission);
    }

    /**
     * Inflates and binds the layout, applies the theme and the window insets handling, registers
     * the listeners for the links and shows the app version.
     *
     * @param savedInstanceState The saved instance activity state.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        // Both calls run before any view is inflated or set as content.
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.applyEdgeToEdge(this);

        AppHelpers.applyActivityTheme(this);

        // Inflated with no parent and not attached, so the root has no parent until setContentView
        // below adds it.
        final View view = getLayoutInflater().inflate(R.layout.activity_strawberry, null, false);
        // Id of the view being bound, reported if it is missing from the layout.
        int missingViewId = R.id.about_new_tv;
        // Each lookup first stores its id in missingViewId, so when a lookup fails, the id left
        // there names the first absent view. For example, if rate_us_layout is absent, the nested
        // ifs fall through and the exception names that id. The about_new_tv view is only checked
        // for presence and is not kept in the binding.
        if (WeatherHelper.findViewInChildren(view, R.id.about_new_tv) != null) {
            missingViewId = R.id.app_name_layout;
            final FrameLayout appNameLayout = (FrameLayout) WeatherHelper.findViewInChildren(view, R.id.app_name_layout);
            if (appNameLayout != null) {
                missingViewId = R.id.figtree_layout;
                final View figtreeView = WeatherHelper.findViewInChildren(view, R.id.figtree_layout);
                if (figtreeView != null) {
                    // Rows are wrapped with ItemLinkRowBinding.bind so that each row's inner
                    // textView can be reached later through the binding.
                    final ItemLinkRowBinding figtreeHolder = ItemLinkRowBinding.bind(figtreeView);
                    missingViewId = R.id.google_sans_flex_layout;
                    final View googleSansFlexView = WeatherHelper.findViewInChildren(view, R.id.google_sans_flex_layout);
                    if (googleSansFlexView != null) {
                        final ItemLinkRowBinding googleSansFlexHolder =
                                ItemLinkRowBinding.bind(googleSansFlexView);
                        // The root is cast to LinearLayout and passed to the binding constructor
                        // twice, in the first and fifth positions.
                        final LinearLayout rootView = (LinearLayout) view;
                        missingViewId = R.id.privacy_policy_layout;
                        final View privacyPolicyView = WeatherHelper.findViewInChildren(view, R.id.privacy_policy_layout);
                        if (privacyPolicyView != null) {
                            final ItemLinkRowBinding privacyPolicy =
                                    ItemLinkRowBinding.bind(privacyPolicyView);
                            missingViewId = R.id.rate_us_layout;
                            final LinearLayout rateUsLayout = (LinearLayout) WeatherHelper.findViewInChildren(view, R.id.rate_us_layout);
                            if (rateUsLayout != null) {
                                missingViewId = R.id.strawberry_web_layout;
                                final View websiteView = WeatherHelper.findViewInChildren(view, R.id.strawberry_web_layout);
                                if (websiteView != null) {
                                    final ItemLinkRowBinding websiteHolder =
                                            ItemLinkRowBinding.bind(websiteView);
                                    missingViewId = R.id.terms_of_use_layout;
                                    final View termsOfUseView = WeatherHelper.findViewInChildren(view, R.id.terms_of_use_layout);
                                    if (termsOfUseView != null) {
                                        final ItemLinkRowBinding termsOfUse =
                                                ItemLinkRowBinding.bind(termsOfUseView);
                                        missingViewId = R.id.version_text_view;
                                        final TextView versionTextView =
                                                (TextView) WeatherHelper.findViewInChildren(view, R.id.version_text_view);
                                        if (versionTextView != null) {
                                            binding = new ActivityStrawberryBinding(rootView, appNameLayout,
                                                    figtreeHolder, googleSansFlexHolder, rootView, privacyPolicy,
                                                    rateUsLayout, websiteHolder, termsOfUse, versionTextView);
                                            setContentView(rootView);

                                            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout, new ConfigurableCallback(13));

                                            final TextView appWebsiteTv = (TextView)
                                                    binding.strawberryWebLayout.textView;
                                            appWebsiteTv.setText("https://www.developer.example/");

                                            // Each tappable row gets its own
                                            // StrawberryLinkListener with this activity and a
                                            // distinct code from 0 to 6: website text 0, rate-us
                                            // row 1, app-name row 2, privacy policy 3, terms of
                                            // use 4 and the two font rows 5 and 6.
                                            appWebsiteTv.setOnClickListener(new StrawberryLinkListener(this, 0));
                                            ((LinearLayout) binding.rateUsLayout)
                                                    .setOnClickListener(new StrawberryLinkListener(this, 1));
                                            ((FrameLayout) binding.appNameLayout)
                                                    .setOnClickListener(new StrawberryLinkListener(this, 2));

                                            final TextView privacyPolicyTv = (TextView)
                                                    binding.privacyPolicyLayout.textView;
                                            // Passing the current typeface with Typeface.BOLD
                                            // keeps the row's font family and adds bold; the grey
                                            // color is read from the application's resources.
                                            privacyPolicyTv.setTypeface(privacyPolicyTv.getTypeface(), Typeface.BOLD);
                                            privacyPolicyTv.setTextColor(
                                                    getApplication().getColor(R.color.colorGreyTextMatch));
                                            privacyPolicyTv.setText("PRIVACY POLICY");
                                            privacyPolicyTv.setOnClickListener(new StrawberryLinkListener(this, 3));

                                            final TextView termsOfUseTv = (TextView)
                                                    binding.termsOfUseLayout.textView;
                                            termsOfUseTv.setTypeface(termsOfUseTv.getTypeface(), Typeface.BOLD);
                                            termsOfUseTv.setTextColor(
                                                    getApplication().getColor(R.color.colorGreyTextMatch));
                                            termsOfUseTv.setText("TERMS OF USE");
                                            termsOfUseTv.setOnClickListener(new StrawberryLinkListener(this, 4));

                                            final TextView googleSansFlexTv = (TextView)
                                                    binding.googleSansFlexLayout.textView;
                                            googleSansFlexTv.setTypeface(privacyPolicyTv.getTypeface(), Typeface.BOLD);
                                            googleSansFlexTv.setTextColor(
                                                    getApplication().getColor(R.color.colorGreyTextMatch));
                                            googleSansFlexTv.setText("GOOGLE SANS FLEX");
                                            googleSansFlexTv.setOnClickListener(new StrawberryLinkListener(this, 5));

                                            final TextView figtreeTv = (TextView)
                                                    binding.figtreeLayout.textView;
                                            figtreeTv.setTypeface(privacyPolicyTv.getTypeface(), Typeface.BOLD);
                                            figtreeTv.setTextColor(
                                                    getApplication().getColor(R.color.colorGreyTextMatch));
                                            figtreeTv.setText("FIGTREE");
                                            figtreeTv.setOnClickListener(new StrawberryLinkListener(this, 6));

                                            final Application application = getApplication();
                                            // The version name comes from AppHelper using the
                                            // application context and fills the version text view.
                                            final String version = AppHelper.getAppVersionName(application);
                                            ((TextView) binding.versionTextView).setText(version);
                                            // Returning here skips the exception below, which is
                                            // reached only when some lookup returned null.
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
        // getResourceName gives the full package:type/entry name, so the message names the layout
        // id that was absent.
        final String resourceName = view.getResources().getResourceName(missingViewId);
        // Throwing stops creation instead of leaving the activity with a partial layout and a null
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Opens fontName from the assets folder and shows its text in a dialog titled Font License.
     * Each line read gets a newline appended, so line breaks survive, and an empty asset gives an
     * empty message. Any IOException, such as a name with no matching asset, is logged and
     * reported with a short toast, and no dialog is shown.
     */
    public final void showLicenseFile(final String fontName) {
        try {
            final InputStream inputStream = getAssets().open(fontName);
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            final StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            // The reader is closed before the dialog is built. The OK button is given no listener,
            // so it only dismisses the dialog.
            reader.close();
            new AlertDialog.Builder(this)
                    .setTitle("Font License")
                    .setMessage(stringBuilder.toString())
                    .setPositiveButton("OK", null)
                    .show();
        } catch (IOException exception) {
            Log.d("exampledev", "error: " + exception);
            Toast.makeText(getApplication(), "Error showing license", Toast.LENGTH_SHORT).show();
        }
    }

}
