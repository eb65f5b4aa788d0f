/*
 * Shared helpers for the Robolectric tests, which must run the main looper from the test thread
 * for posted work to happen. idle, waitFor and settle differ in when they stop: a fixed number of
 * rounds, a condition, or both the app's executor and the looper going quiet; each sleeps between
 * rounds so the app's executor threads can post back. subscribe puts a purchase in the billing
 * stub and runs the app's own check; the view helpers walk a view tree depth first; taskAlarm and
 * deviceAt read and set the shadow alarm and location services.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.billing.BillingManager;
import com.android.billingclient.api.Purchase;
import com.galderen.weather_forecast.ThisApp;
import com.galderen.weather_forecast.services.TaskReceiver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlarmManager;

import app.callbacks.AppHelpers;
import app.prefs.AppSettings;

// Helpers that the Robolectric tests share: running the main looper, the subscription, the view
// finders, the task alarms and the device's location.
public final class TestSupport {

    private TestSupport() {
    }

    // Runs the main looper 50 times, 20 ms apart, so that work posted from other threads lands.
    public static void idle() {
        // Each round runs what is due and then sleeps 20 ms; 50 rounds give about a second, and an
        // interrupt ends the loop early with later work unrun.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!sleep(20)) {
                return;
            }
        }
    }

    // Runs the main looper (its clock 20 ms on each round) until done holds, for about 12 s at most.
    public static void waitFor(BooleanSupplier done) {
        // done is tested before every round; 400 rounds move the looper clock 20 ms each, 8 s in
        // all.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (!sleep(10)) {
                return;
            }
        }
        // The extra 500 ms of looper time also runs after a timeout, and nothing fails here, so a
        // condition that never held shows up only in the caller's assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    // Runs the main looper for at least about a second and until it and the app's executor are quiet.
    public static void settle() {
        // The cast holds only while ThisApp.executor is a ThreadPoolExecutor; anything else throws
        // ClassCastException here.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThisApp.executor;
        int quiet = 0;
        // The first 40 rounds, 800 ms of looper time, always run; after that the loop ends once
        // three rounds in a row were quiet, or after 500 rounds.
        for (int i = 0; i < 500 && (i < 40 || quiet < 3); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (!sleep(10)) {
                return;
            }
            // A round is quiet only if no task runs, every submitted task has completed and the
            // looper has nothing due; any busy round resets the count to 0.
            quiet = pool.getActiveCount() == 0 && pool.getTaskCount() == pool.getCompletedTaskCount()
                    && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    // Waits up to 5 s for the app's background fetches to end, so none outlives its test.
    public static void finishBackgroundWork() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThisApp.executor;
        // Only running tasks hold the loop, so tasks still queued do not; 500 rounds of 10 ms give
        // the 5 s, and an interrupt ends it.
        for (int i = 0; i < 500 && pool.getActiveCount() > 0 && sleep(10); i++) {
        }
    }

    /**
     * Returns false on interrupt, which every caller takes as the signal to stop waiting.
     */
    private static boolean sleep(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    // The user buys the yearly plan on Play; the app's own check then records it.
    public static void subscribe(Application app) throws Exception {
        // The JSON names the yearly product and is already acknowledged; the second argument is
        // the signature, left empty.
        BillingManager.addTestPurchase(new Purchase("{\"productIds\":[\"1_year_of_weather\"],\"purchaseState\":1,\"purchaseToken\":\"t1\",\"acknowledged\":true}", ""));
        // The check's store answers arrive on the main looper, so waitFor runs it until
        // AppSettings.E(app) is true.
        AppHelpers.querySubscriptions(app, false);
        waitFor(() -> AppSettings.E(app));
        // waitFor never fails on timeout, so this assert turns a check that never completed into a
        // failure here.
        assertTrue(AppSettings.E(app));
    }

    // The view-model factory keeps the first test's Application; each test has its own.
    public static void resetViewModelFactory() throws ReflectiveOperationException {
        // AndroidViewModelFactory caches its instance in the static field sInstance; clearing it
        // lets the next getInstance build one for the current Application. A missing field throws
        // NoSuchFieldException.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }

    // Every text that the view and the views inside it show, in layout order.
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // Visibility is not checked, so gone and invisible views count too; a parent's own text
        // comes before its children's.
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    // The texts the screen shows once the main looper has run.
    public static List<String> screen(Activity activity) {
        // idle() first runs the looper for about a second, so texts set from posted work are
        // already shown.
        idle();
        return texts(activity.getWindow().getDecorView());
    }

    // The first view in the tree that shows exactly this text, or null.
    public static View withText(View view, String text) {
        // The whole text must match exactly, case included; the first match in depth-first order
        // wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The alarm that starts the background task with this dayNight (0 refresh, 1 morning, 2 night), or null.
    public static ShadowAlarmManager.ScheduledAlarm taskAlarm(Context context, int dayNight) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // Alarms without a PendingIntent have no saved intent and are skipped.
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            // A missing dayNight extra reads -1, so such an alarm matches none of the three
            // values.
            if (intent != null && intent.getComponent() != null && TaskReceiver.class.getName().equals(intent.getComponent().getClassName())
                    && intent.getIntExtra("dayNight", -1) == dayNight) {
                return alarm;
            }
        }
        return null;
    }

    // The device's GPS is on and has a fresh fix at this position.
    public static void deviceAt(Context context, double lat, double lng) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is stamped with the current wall-clock time, so code comparing it with now sees
        // it as recent.
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Enabled first, so the fix arrives from a provider that reports itself on.
        shadowOf(manager).simulateLocation(fix);
    }
}
