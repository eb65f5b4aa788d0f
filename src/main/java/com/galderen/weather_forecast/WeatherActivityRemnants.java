/*
 * Remnants of WeatherActivity, left out of the build (pom <excludes>): blocks of onCreate that
 * inlined library internals: the back callback registration (activity's OnBackPressedDispatcher),
 * the removal of dynamic shortcuts with core's shortcut listener lookup, and the bottom sheet's
 * callback list. WeatherActivity now calls getOnBackPressedDispatcher().addCallback,
 * ShortcutManagerCompat.removeAllDynamicShortcuts and addBottomSheetCallback; the blocks' lines
 * are kept here unchanged.
 */
package com.galderen.weather_forecast;

import backpress.BackCallbackHandle;
import backpress.BackCallbackInfo;
import backpress.BackPressedDispatcher;
import shortcuts.ShortcutCompat;
import shortcuts.ShortcutManagerApi;
import shortcuts.ShortcutSaver;
import stack.CallbackStack;

final class WeatherActivityRemnants {
    /**
     * Runs three steps in order. It registers the back callback, then, only when integer is below
     * 150 (149 runs the block, 150 skips it), clears dynamic shortcuts and resolves the shortcut
     * saver and listeners, and last adds the sheet callback. An exception thrown at the listener
     * check ends the call before the sheet callback is added.
     */
    static void onCreate(WeatherActivity activity, BackCallback backPressedCallback, BottomSheetBehavior bottomSheetBehavior, ModeTargetHolder sheetCallback, int integer) {
            BackPressedDispatcher dispatcher = getBackPressedDispatcher();
            // One handle object goes into two lists below, the callback's own handles and the
            // dispatcher's callback stack, so both refer to the same registration.
            BackCallbackHandle callbackHandle = new BackCallbackHandle(backPressedCallback,
                    new BackCallbackInfo(backPressedCallback, null));
            backPressedCallback.handles.add(callbackHandle);
            CallbackStack.add(dispatcher.callbacks, callbackHandle);

        if (integer < 150) {
                    Context context = getApplication();
                    // ShortcutManager exists from API level 25. Below that only the removal is
                    // skipped; the saver and listener lookups still run.
                    if (Build.VERSION.SDK_INT >= 25) {
                        ShortcutManagerApi.removeAllDynamicShortcuts(
                                (ShortcutManager) context.getSystemService(ShortcutManagerApi.shortcutManagerClass()));
                    }
                    // The saver is resolved once by reflection. If the class is missing or the
                    // call fails, the second null check falls back to a plain ShortcutSaver.
                    if (ShortcutCompat.saver == null) {
                        try {
                            // Class.forName with initialize set to false loads the class without
                            // running its static initialisers. getInstance(Context) is then
                            // invoked with a null receiver, as a static method. A missing class, a
                            // missing method or an exception inside the call all end in the empty
                            // catch.
                            ShortcutCompat.saver = (ShortcutSaver) Class.forName("androidx.sharetarget.ShortcutInfoCompatSaverImpl",
                                            false, ShortcutCompat.class.getClassLoader())
                                    .getMethod("getInstance", Context.class)
                                    .invoke(null, context);
                        } catch (Exception ignored) {
                        }
                        if (ShortcutCompat.saver == null) {
                            // From here on saver is never null, so later calls skip this whole
                            // block.
                            ShortcutCompat.saver = new ShortcutSaver();
                        }
                    }
                    // Listeners are looked up once per process: a stored list, even an empty one,
                    // is non-null and skips the query on every later call.
                    if (ShortcutCompat.listeners == null) {
                        // The list is filled locally and stored in the shared static only at the
                        // end. An exception thrown before that leaves ShortcutCompat.listeners
                        // null, so the next call queries again.
                        ArrayList listeners = new ArrayList<>();
                        PackageManager packageManager = context.getPackageManager();
                        Intent listenerIntent = new Intent("androidx.core.content.pm.SHORTCUT_LISTENER");
                        // setPackage limits the query to this app's own activities that declare
                        // the listener action.
                        listenerIntent.setPackage(context.getPackageName());
                        // 128 is PackageManager.GET_META_DATA. Without it, activityInfo.metaData
                        // would be null. Matches without activity info, metadata or a class name
                        // are skipped.
                        for (ResolveInfo info : packageManager.queryIntentActivities(listenerIntent, 128)) {
                            ActivityInfo activityInfo = info.activityInfo;
                            // Each continue skips only the current match and the loop goes on, so
                            // one incomplete declaration does not stop the others from being
                            // checked.
                            if (activityInfo == null) {
                                continue;
                            }
                            Bundle metaData = activityInfo.metaData;
                            if (metaData == null) {
                                continue;
                            }
                            String listenerClass = metaData.getString("androidx.core.content.pm.shortcut_listener_impl");
                            if (listenerClass == null) {
                                continue;
                            }
                            try {
                                // Only a null instance is accepted; any other instance fails the cast
                                if (Class.forName(listenerClass, false, ShortcutCompat.class.getClassLoader())
                                        .getMethod("getInstance", Context.class)
                                        .invoke(null, context) != null) {
                                    throw new ClassCastException();
                                }
                                // Each listener class whose getInstance returns null adds a null
                                // entry. Every exception, including the ClassCastException thrown
                                // above, drops that entry without a trace.
                                listeners.add(null);
                            } catch (Exception ignored) {
                            }
                        }
                        // Checked again so that a list already stored is never replaced.
                        if (ShortcutCompat.listeners == null) {
                            ShortcutCompat.listeners = listeners;
                        }
                    }
                    // Any entry in the listener list ends onCreate here with the exception built
                    // from the iterator. Only an empty list lets the upgrade steps below run.
                    Iterator iterator = ShortcutCompat.listeners.iterator();
                    if (iterator.hasNext()) {
                        throw m1_2.h(iterator);
                    }
        }

            // sheetCallbacks is the same list object as bottomSheetBehavior.Z, not a copy, so the
            // add below changes that list in place.
            ArrayList sheetCallbacks = bottomSheetBehavior.Z;
            // The callback is added only if an equal one is not already in the sheet's list.
            if (!sheetCallbacks.contains(sheetCallback)) {
                sheetCallbacks.add(sheetCallback);
            }
    }
}
