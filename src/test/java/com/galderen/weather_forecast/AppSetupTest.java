/*
 * Checks that the test runtime starts the app's own Application class with its string resources.
 * It also checks that the file provider maps logs.txt in the external files folder to a content
 * URI under the "logs" path.
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The manifest and the resources that aapt linked reach Robolectric: the app is ThisApp, and the
// FileProvider that the feedback e-mail attaches logs.txt through maps the external files folder.
@RunWith(RobolectricTestRunner.class)
public class AppSetupTest {

    @Test
    public void appStartsWithItsManifestAndResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ThisApp);
        assertEquals("Weather Forecast", app.getString(R.string.app_name));

        File log = new File(app.getExternalFilesDir(null), "logs.txt");
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException when no configured path covers the file, so this call also
        // checks the path mapping.
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", log);
        assertEquals("content://com.galderen.weather_forecast.provider/logs/logs.txt", uri.toString());
    }
}
