/*
 * Remnants of WidgetSettingActivity, left out of the build (pom <excludes>): the inlined copy of
 * BottomSheetBehavior.addBottomSheetCallback, which reads the behavior's callback list that the
 * pinned Material keeps private. onCreate now calls addBottomSheetCallback; the copy's lines are
 * kept here unchanged.
 */
package com.galderen.weather_forecast;

final class WidgetSettingActivityRemnants {
    /**
     * Adds sheetCallback to sheetCallbacks unless an equal entry is already there, so two calls
     * with the same callback leave one entry. Null is handled the same way, because ArrayList's
     * contains and add both accept null.
     */
    static void addCallback(BottomSheetBehavior bottomSheetBehavior, ModeTargetHolder sheetCallback) {
        ArrayList sheetCallbacks = this.bottomSheetBehavior.Z;
        // contains() compares with equals, so a callback equal to one already in Z is not added
        // twice.
        if(!sheetCallbacks.contains(sheetCallback)) {
            sheetCallbacks.add(sheetCallback);
        }
    }
}
