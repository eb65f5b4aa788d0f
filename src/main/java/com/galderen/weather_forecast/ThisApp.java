/*
 * Holds process-wide state in static fields of the Application subclass: a cached thread pool for
 * background work, a main-looper handler that carries results back to the UI thread, refresh flags
 * that screens set and the weather screen reads and clears, and the names of the GPS place. None
 * of it is saved, so every flag is false and every name null again after the process restarts.
 */
package com.galderen.weather_forecast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

// ThisApp - the Application: process-wide state shared by the screens, tasks and receivers.

public class ThisApp extends Application {

    // Background work (weather fetches, geocoding) runs here; results come back on handler.
    public static final Executor executor = Executors.newCachedThreadPool();
    /**
     * The handler is bound to the main looper when the class is initialised, so work posted to it
     * runs on the UI thread whatever thread posts it.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    // The same handler under the name the store's billing listener uses.
    public static final Handler mainHandler = handler;

    // Set when a setting or the place changes, each by the screen that changed it: Settings,
    // the settings router and the place dialog. WeatherActivity reloads on its next start when any
    // is set, and clears them all.
    public static boolean forceRefresh;
    public static boolean settingsChanged;
    public static boolean needsRefresh;
    public static boolean placeChanged;
    // The store has loaded the purchase state.
    public static boolean purchaseStateLoaded;
    // The names of the place found by GPS.
    public static String placeShortName;
    public static String placeFullName;
}
