/*
 * Launches the weather screen in Robolectric and follows it to whatever screen it hands a
 * first-time user to. It then lets the main looper run for about two seconds and prints every
 * visible, non-empty text in the view tree. Last, it renders the window's decor view into a 1080
 * by 2160 PNG. JUnit applies the WeatherKitRule field around the single test.
 */
package com.galderen.weather_forecast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import testing.WeatherKitRule;

// The start command (README): opens the app from the launcher as a new user would, with the
// weather service stand-in on 127.0.0.1, prints the texts the screen shows and writes
// target/screenshot.png. Run it with: mvn -B test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public final WeatherKitRule weatherKit = new WeatherKitRule();

    @Test
    public void start() throws Exception {
        // Only create() runs here, without start or resume, so the screen's onCreate decision can
        // be inspected before it becomes visible. If it finished itself after starting another
        // activity, that activity is built instead.
        Activity screen = Robolectric.buildActivity(WeatherActivity.class, new Intent(Intent.ACTION_MAIN)).create().get();
        // A first-time user is sent on to the screen that WeatherActivity starts.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (screen.isFinishing() && next != null) {
            // The target class is resolved by name from the intent's component and built with that
            // same intent, so its extras reach it. setup() runs create, start, resume and visible
            // in order.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } else {
            // This builds a second, fresh WeatherActivity rather than continuing the first
            // controller, so onCreate runs again on a new instance.
            screen = Robolectric.buildActivity(WeatherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        }
        // idle() alone only runs tasks already queued. The 100 rounds of idling with 20 ms sleeps
        // give background work about two seconds to post its results to the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        printTexts(root);
        // Measure and layout use exact sizes that match the bitmap, so the drawing does not depend
        // on the emulated display's size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2160);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A hidden view (INVISIBLE or GONE) is skipped together with all its children, and texts
        // print in depth-first order of the tree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
