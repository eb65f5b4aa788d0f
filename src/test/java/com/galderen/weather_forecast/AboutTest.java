/*
 * Drives the About screen, StrawberryActivity, fully set up, by tapping its rows and checking what
 * the app starts. Robolectric records started activities instead of launching them, so each tap's
 * intent is read back from the application shadow. Toasts and dialogs are read from their own
 * shadows.
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.withText;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The About screen: version, links to the browser and the Play Store, font licences, contact.
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private Application app;
    private StrawberryActivity about;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        about = Robolectric.buildActivity(StrawberryActivity.class).setup().get();
    }

    // Taps the row showing this text and returns the address the app opened
    private String open(String label) {
        // withText finds the view showing this text under the main layout, so a label change in
        // the layout breaks the lookup.
        withText(about.binding.mainLayout, label).performClick();
        // Started intents are queued, not launched, so the next one in the queue belongs to this
        // tap.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    @Test
    public void screenShowsTheVersionAndLinksOpenInTheBrowser() {
        assertEquals("1.0", about.binding.versionTextView.getText().toString());
        assertEquals("https://www.developer.example/", about.binding.strawberryWebLayout.textView.getText().toString());
        // The row labelled with one address opens a different one, so the label text is not the
        // link it opens.
        assertEquals("https://www.forecast-maker.example/", open("https://www.developer.example/"));
        assertEquals("https://www.forecast-maker.example/app/privacy-policy/", open("PRIVACY POLICY"));
        assertEquals("https://www.forecast-maker.example/app/terms-of-use/", open("TERMS OF USE"));
        assertEquals("https://darksky.net/poweredby/", open("Dark Sky"));
        assertEquals("https://www.facebook.com/exampledev", open("Facebook"));
        assertEquals("https://www.instagram.com/exampledev/", open("Instagram"));
        assertEquals("https://www.threads.net/@exampledev", open("Threads"));
        assertEquals("https://twitter.com/exampledev", open("Twitter"));
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", open("More apps on Google Play"));

        // With checkActivities(true), starting an intent that no activity handles fails as it
        // would on a device without a browser, and the app shows a toast instead.
        shadowOf(app).checkActivities(true);
        withText(about.binding.mainLayout, "TERMS OF USE").performClick();
        assertEquals("No browser found on this device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsAndTheAppNameOpenThePlayStore() {
        // The rate row and the app-name row both open the store listing for the app's own package.
        about.binding.rateUsLayout.performClick();
        assertEquals("market://details?id=com.galderen.weather_forecast", shadowOf(app).getNextStartedActivity().getDataString());
        about.binding.appNameLayout.performClick();
        assertEquals("market://details?id=com.galderen.weather_forecast", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void fontLicencesShowInADialog() throws Exception {
        // Each font row opens an alert dialog titled "Font License" whose message contains that
        // font's licence text.
        withText(about.binding.mainLayout, "GOOGLE SANS FLEX").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Font License", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Google Sans Flex"));
        withText(about.binding.mainLayout, "FIGTREE").performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Figtree"));

        // A licence file that cannot be read shows an error toast.
        about.showLicenseFile("no_such_license.txt");
        assertEquals("Error showing license", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsWritesAnEmailToTheApp() {
        // Contact sends ACTION_SEND with the address as the first entry of the EXTRA_EMAIL array,
        // the app name as the subject and an empty body.
        withText(about.binding.mainLayout, "Contact us").performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@weatherapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Weather Forecast", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
