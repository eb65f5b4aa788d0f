/*
 * A JUnit rule giving each test its own WeatherKit server: before() starts it and stores its base
 * URL in the main settings, and after() waits for the app's executor before stopping it.
 */
package testing;

import app.prefs.AppSettings;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import weatherkit.WeatherKitServer;

// A JUnit rule: the WeatherKit stand-in server runs for each test and the app's
// "weatherKitBaseUrl" setting points at it. (Robolectric ignores @ClassRule, so it is a @Rule.)
public final class WeatherKitRule extends ExternalResource {

    private WeatherKitServer server;

    @Override
    protected void before() throws Throwable {
        server = WeatherKitServer.start(0);
        // commit writes synchronously, so the URL is set before the test's @Before runs.
        AppSettings.mainSettings(RuntimeEnvironment.getApplication()).edit().putString("weatherKitBaseUrl", server.baseUrl()).commit();
    }

    // The app's fetches end before the server stops, so none reaches a closed port.
    @Override
    protected void after() {
        TestSupport.finishBackgroundWork();
        server.stop();
    }
}
