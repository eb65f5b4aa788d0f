/*
 * Holds the static helpers for a weather app, plus abstract members that subclasses implement.
 * Place data is kept in SharedPreferences, with latitude and longitude stored as raw double bits,
 * so the save, load and clear methods must use the same key names and suffixes. Weather condition
 * strings are mapped to drawable ids in three icon sets, and the chosen set depends on the
 * "iconStyle" preference. The rest resolves theme attributes, colours and motion easing, groups
 * animators into one AnimatorSet, and formats strings leniently. The static fields hold shared,
 * process-wide state, and no method here needs an instance.
 */
package app.view2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.WorkSource;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.Collections;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.PathParser;

import com.google.android.gms.location.LocationRequest;
import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.services.LocationReceiver;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;

import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.File;
import java.io.InputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.model.KeyedItem;





import androidx.appcompat.widget.ResourceManagerInternal;


import app.icons.IconSpec;
import app.prefs.AppSettings;

import util.ListSorting;
import util.PlaceOrderComparator;
import com.google.android.material.resources.MaterialAttributes;

public abstract class WeatherHelper {

    /**
     * Boxed Boolean rather than boolean, so these start as null and a caller can tell "not yet
     * set" from false.
     */
    public static Boolean isWatch;
    public static Boolean isChinaDevice;

    public static Context appContext;

    /**
     * Also boxed, so each flag stays null until something assigns it.
     */
    public static Boolean cachedFlagB, cachedFlagF, cachedFlagE;

    public WeatherHelper() {
        new ConcurrentHashMap<>();
    }

    public WeatherHelper(int ignored) {
    }

    /**
     * Builds the broadcast PendingIntent aimed at LocationReceiver. The component, action and
     * request code 1 are fixed, so repeated calls match the same PendingIntent instead of creating
     * new ones.
     */
    public static PendingIntent createLocationPendingIntent(Context context) {
        Intent intent = new Intent(context, LocationReceiver.class);
        intent.setAction("com.galderen.weather_forecast.BACKGROUND_LOCATION_ACTION");
        // From Android S on, the raw flag value 167772160 is passed. Earlier releases get only
        // FLAG_UPDATE_CURRENT, which replaces the extras of an existing matching PendingIntent.
        return PendingIntent.getBroadcast(
                context,
                1,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? 167772160
                        : PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Stores the current place under five fixed keys that loadCurrentPlace reads back, and
     * loadCurrentLocation reads the latitude and longitude keys. Each key gets its own editor and
     * apply(), so each write is queued on its own rather than as one batch.
     */
    public static void saveCurrentPlace(Context context, KeyedItem place) {
        // SharedPreferences has no double type. doubleToLongBits keeps every bit, so
        // longBitsToDouble on load gives back exactly the same latitude.
        long latitudeBits = Double.doubleToLongBits(place.latitude);
        AppSettings.mainSettings(context).edit().putLong("latitude", latitudeBits).apply();
        long longitudeBits = Double.doubleToLongBits(place.longitude);
        AppSettings.mainSettings(context).edit().putLong("longitude", longitudeBits).apply();
        String placeShortName = place.shortName;
        AppSettings.mainSettings(context).edit().putString("placeShortName", placeShortName).apply();
        String placeExtraDetails = place.extraDetails;
        AppSettings.mainSettings(context).edit().putString("placeExtraDetails", placeExtraDetails).apply();
        String countryCode = place.countryCode;
        AppSettings.mainSettings(context).edit().putString("countryCode", countryCode).apply();
    }

    /**
     * Passes the priority code 102 and an interval of zero milliseconds to the Play services
     * builder. build() leaves every other option at the builder's defaults.
     */
    public static LocationRequest createLocationRequest() {
        long millis = 0;
        return new LocationRequest.Builder(102, millis).build();
    }

    // Maps a weather condition and day-night info to a colour icon unless the default icon style is selected
    public static int getColorIconResource(
            Context context,
            String noInternetTxtGivenInCache,
            boolean isDay,
            boolean isNeutral) {
        // isNeutral wins over isDay. For example, isNeutral=true with isDay=true still gives
        // "neutral", and isNeutral=false with isDay=false gives "night".
        String dayOrNight = isNeutral ? "neutral" : isDay ? "day" : "night";
        // Only the exact value "icon_style_default" switches to the default set. A missing
        // preference reads as "icon_style_a", which keeps the colour set.
        if (AppSettings.mainSettings(context)
                .getString("iconStyle", "icon_style_a")
                .equals("icon_style_default")) return getDefaultIconResource(noInternetTxtGivenInCache, isDay, isNeutral);
        else {
            int iconResourceID;
            // A string switch calls hashCode on its argument, so a null condition throws
            // NullPointerException. Any string not listed, such as "Cloudy", falls through to the
            // cloudy icon.
            switch (noInternetTxtGivenInCache) {
                case "MostlyClear":
                case "Clear":
                    // The neutral case has no icon of its own for clear skies. For example,
                    // "Clear" with "neutral" picks color_clear_day.
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.color_clear_day : (dayOrNight.equals("night")) ? R.drawable.color_clear_night : R.drawable.color_clear_day;
                    break;
                case "PartlyCloudy":
                    // Unlike clear skies, neutral partly cloudy drops to the plain cloudy icon.
                    // For example, "PartlyCloudy" with "neutral" gives color_cloudy.
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.color_partly_cloudy_day : (dayOrNight.equals("night")) ? R.drawable.color_partly_cloudy_night : R.drawable.color_cloudy;
                    break;
                case "Foggy":
                case "Haze":
                case "Smoky":
                case "BlowingDust":
                    // Fog, haze, smoke and blowing dust share one icon whatever the time of day.
                    iconResourceID = R.drawable.color_fog;
                    break;
                case "Flurries":
                case "SunFlurries":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.color_snow_day : (dayOrNight.equals("night")) ? R.drawable.color_snow_night : R.drawable.color_snow;
                    break;
                case "Blizzard":
                    iconResourceID = R.drawable.color_blizzard;
                    break;
                case "BlowingSnow":
                    iconResourceID = R.drawable.color_blowing_snow;
                    break;
                case "Snow":
                case "HeavySnow":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.color_snow_day : (dayOrNight.equals("night")) ? R.drawable.color_snow_night : R.drawable.color_snow;
                    break;
                case "Hail":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.color_hail_day : (dayOrNight.equals("night")) ? R.drawable.color_hail_night : R.drawable.color_hail;
                    break;
                case "WintryMix":
                case "FreezingRain":
                case "Sleet":
                case "FreezingDrizzle":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.color_sleet_day : (dayOrNight.equals("night")) ? R.drawable.color_sleet_night : R.drawable.color_sleet;
                    break;
                case "SunShowers":
                case "Rain":
                case "HeavyRain":
                case "Drizzle":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.color_rain_day : (dayOrNight.equals("night")) ? R.drawable.color_rain_night : R.drawable.color_rain;
                    break;
                case "Thunderstorms":
                case "IsolatedThunderstorms":
                case "ScatteredThunderstorms":
                case "StrongStorms":
                    iconResourceID = R.drawable.color_thunderstorm;
                    break;
                case "Hot":
                case "Frigid":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.color_clear_day : (dayOrNight.equals("night")) ? R.drawable.color_clear_night : R.drawable.color_clear_day;
                    break;
                case "Hurricane":
                case "TropicalStorm":
                    iconResourceID = R.drawable.color_tornado;
                    break;
                case "Windy":
                case "Breezy":
                    iconResourceID =  R.drawable.color_wind;
                    break;
                default:
                    iconResourceID = R.drawable.color_cloudy;
                    break;
            }
            return iconResourceID;
        }
    }

    // Maps a weather condition and day-night info to a grey icon unless the default icon style is selected
    public static int getGreyIconResource(Context context, String noInternetTxtGivenInCache, boolean isDay, boolean isNeutral) {
        // Makes the same choices as getColorIconResource but returns grey_ drawables. Both
        // switches list the same conditions in the same groups, so a new condition has to be added
        // to both.
        String dayOrNight = isNeutral ? "neutral" : isDay ? "day" : "night";
        if (AppSettings.mainSettings(context)
                .getString("iconStyle", "icon_style_a")
                .equals("icon_style_default")) return getDefaultIconResource(noInternetTxtGivenInCache, isDay, isNeutral);
        else {
            int iconResourceID;
            switch (noInternetTxtGivenInCache) {
                case "MostlyClear":
                case "Clear":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.grey_clear_day : (dayOrNight.equals("night")) ? R.drawable.grey_clear_night : R.drawable.grey_clear_day;
                    break;
                case "PartlyCloudy":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.grey_partly_cloudy_day : (dayOrNight.equals("night")) ? R.drawable.grey_partly_cloudy_night : R.drawable.grey_cloudy;
                    break;
                case "Foggy":
                case "Haze":
                case "Smoky":
                case "BlowingDust":
                    iconResourceID = R.drawable.grey_fog;
                    break;
                case "Flurries":
                case "SunFlurries":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.grey_snow_day : (dayOrNight.equals("night")) ? R.drawable.grey_snow_night : R.drawable.grey_snow;
                    break;
                case "Blizzard":
                    iconResourceID = R.drawable.grey_blizzard;
                    break;
                case "BlowingSnow":
                    iconResourceID = R.drawable.grey_blowing_snow;
                    break;
                case "Snow":
                case "HeavySnow":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.grey_snow_day : (dayOrNight.equals("night")) ? R.drawable.grey_snow_night : R.drawable.grey_snow;
                    break;
                case "Hail":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.grey_hail_day : (dayOrNight.equals("night")) ? R.drawable.grey_hail_night : R.drawable.grey_hail;
                    break;
                case "WintryMix":
                case "FreezingRain":
                case "Sleet":
                case "FreezingDrizzle":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.grey_sleet_day : (dayOrNight.equals("night")) ? R.drawable.grey_sleet_night : R.drawable.grey_sleet;
                    break;
                case "SunShowers":
                case "Rain":
                case "HeavyRain":
                case "Drizzle":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.grey_rain_day : (dayOrNight.equals("night")) ? R.drawable.grey_rain_night : R.drawable.grey_rain;
                    break;
                case "Thunderstorms":
                case "IsolatedThunderstorms":
                case "ScatteredThunderstorms":
                case "StrongStorms":
                    iconResourceID = R.drawable.grey_thunderstorm;
                    break;
                case "Hot":
                case "Frigid":
                    iconResourceID = dayOrNight.equals("day") ? R.drawable.grey_clear_day : (dayOrNight.equals("night")) ? R.drawable.grey_clear_night : R.drawable.grey_clear_day;
                    break;
                case "Hurricane":
                case "TropicalStorm":
                    iconResourceID = R.drawable.grey_tornado;
                    break;
                case "Windy":
                case "Breezy":
                    iconResourceID =  R.drawable.grey_wind;
                    break;
                default:
                    iconResourceID = R.drawable.grey_cloudy;
                    break;
            }
            return iconResourceID;
        }
    }

    // Maps a weather condition and day-night info to an icon of the default icon style
    public static int getDefaultIconResource(String noInternetTxtGivenInCache, boolean isDay, boolean isNeutral) {
        // Needs no Context because it never reads the style preference. Both styled mappers fall
        // back to it when the default style is chosen.
        int iconResourceID;
        String dayOrNight = isNeutral ? "neutral" : isDay ? "day" : "night";
        switch (noInternetTxtGivenInCache) {
            case "MostlyClear":
            case "Clear":
                iconResourceID = dayOrNight.equals("day") ? R.drawable.default_clear_day : (dayOrNight.equals("night")) ? R.drawable.default_clear_night : R.drawable.default_clear_day;
                break;
            case "PartlyCloudy":
                iconResourceID = dayOrNight.equals("day") ? R.drawable.default_partly_cloudy_day : (dayOrNight.equals("night")) ? R.drawable.default_partly_cloudy_night : R.drawable.default_cloudy;
                break;
            case "Foggy":
            case "Haze":
            case "Smoky":
            case "BlowingDust":
                // In this set fog has day, night and neutral variants, while the colour and grey
                // sets use one fog icon.
                iconResourceID = dayOrNight.equals("day") ? R.drawable.default_fog_day : (dayOrNight.equals("night")) ? R.drawable.default_fog_night : R.drawable.default_fog;
                break;
            case "Hail":
                iconResourceID = dayOrNight.equals("day") ? R.drawable.default_hail_day : (dayOrNight.equals("night")) ? R.drawable.default_hail_night : R.drawable.default_hail;
                break;
            case "WintryMix":
            case "FreezingRain":
            case "Sleet":
            case "FreezingDrizzle":
                iconResourceID = dayOrNight.equals("day") ? R.drawable.default_sleet_day : (dayOrNight.equals("night")) ? R.drawable.default_sleet_night : R.drawable.default_sleet;
                break;
            case "Blizzard":
            case "BlowingSnow":
            case "Flurries":
            case "HeavySnow":
            case "Snow":
            case "SunFlurries":
                iconResourceID = R.drawable.color_snow;
                break;
            case "SunShowers":
            case "Rain":
            case "HeavyRain":
            case "Drizzle":
                iconResourceID = dayOrNight.equals("day") ? R.drawable.default_rain_day : (dayOrNight.equals("night")) ? R.drawable.default_rain_night : R.drawable.default_rain;
                break;
            case "Windy":
            case "Breezy":
                iconResourceID =  R.drawable.default_wind;
                break;
            case "Thunderstorms":
            case "IsolatedThunderstorms":
            case "ScatteredThunderstorms":
            case "StrongStorms":
                iconResourceID = dayOrNight.equals("day") ? R.drawable.default_thunderstorm_day : (dayOrNight.equals("night")) ? R.drawable.default_thunderstorm_night : R.drawable.default_thunderstorm;
                break;
            case "Hot":
            case "Frigid":
                iconResourceID = dayOrNight.equals("day") ? R.drawable.default_clear_day : (dayOrNight.equals("night")) ? R.drawable.default_clear_night : R.drawable.default_clear_day;
                break;
            case "Hurricane":
            case "TropicalStorm":
                iconResourceID = R.drawable.default_tornado;
                break;
            default:
                iconResourceID =  R.drawable.default_cloudy;
                break;
        }
        return iconResourceID;
    }

    // Builds the pair of colour and grey icons for a weather condition
    public static IconSpec buildIconPair(Context context, String currentWMOCodeTemp) {
        // Asks both styled mappers for the same condition and loads each drawable. If the default
        // style is selected, both calls return the same default resource id.
        IconSpec iconPair = new IconSpec();
        // Always passes isDay=false with isNeutral=true, so the neutral variant is chosen and
        // isDay has no effect here.
        int color = getColorIconResource(context, currentWMOCodeTemp, false, true);
        Drawable colorDrawable = context.getDrawable(color);
        int grey = getGreyIconResource(context, currentWMOCodeTemp, false, true);
        Drawable greyDrawable = context.getDrawable(grey);
        iconPair.conditionCode = currentWMOCodeTemp;
        iconPair.iconRes = color;
        // drawable, coloredIcon and icon all point to one Drawable object, so changing the state
        // of one changes the other two.
        iconPair.drawable = iconPair.coloredIcon = iconPair.icon = colorDrawable;
        iconPair.monoIconRes = grey;
        iconPair.tintableIcon = greyDrawable;
        return iconPair;
    }

    // Scales the alpha of the background colour and composites the colour over it
    public static int blendColorWithAlpha(int colorInt, float alpha, int backgroundColor) {
        // compositeColors lays its first argument over its second. Here the background colour,
        // with its alpha scaled, is laid over colorInt. For example, an opaque background with
        // alpha 0.4 gets alpha Math.round(255 × 0.4) = 102 before compositing.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(backgroundColor, Math.round(Color.alpha(backgroundColor) * alpha)), colorInt);
    }

    // Scales the alpha of the given colour by alpha / 255
    public static int scaleColorAlpha(int color, int alpha) {
        // Integer division truncates. For example, colour alpha 200 with alpha 128 gives 200 × 128
        // / 255 = 100.39, stored as 100.
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    // Resolves a TypedValue to a colour, following a resource reference if there is one
    public static int resolveColor(Context context, TypedValue tv) {
        // A non-zero resourceId means the attribute pointed at a colour resource, which getColor
        // resolves against the current theme. Otherwise data already holds the packed ARGB value.
        if (tv.resourceId != 0)
            return context.getColor(tv.resourceId);
        return tv.data;
    }

    public static int resolveColorAttr(Context context, int colorAttr, int defaultColor) {
        // A null TypedValue means the attribute could not be resolved, so defaultColor is
        // returned. Once a value is found, resolveColor always yields a colour.
        TypedValue value = MaterialAttributes.resolve(context, colorAttr);
        Integer color = value != null ? resolveColor(context, value) : null;
        return color != null ? color : defaultColor;
    }

    public static boolean isCurrentPlace(Application applicationContext, String placeCode) {
        // Compares the saved current place's short name with the short name stored for placeCode.
        // If nothing was saved, the current name reads as the fallback "Planet Earth".
        KeyedItem place = loadCurrentPlace(applicationContext);
        return place.shortName.equals(AppSettings.getPlaceShortName(applicationContext, placeCode));
    }

    public static void playAnimatorsTogether(AnimatorSet animatorSet, ArrayList animatorList) {
        // The set must run as long as the longest animator, counting its start delay. For example,
        // (delay 100, duration 300) and (delay 0, duration 250) give durationMax 400.
        long durationMax = 0;
        int numAnimations = animatorList.size();
        for (int i = 0; i < numAnimations; i++) {
            // The list is raw, so any element that is not an Animator throws ClassCastException
            // here.
            Animator anim = (Animator) animatorList.get(i);
            long duration = anim.getStartDelay() + anim.getDuration();
            durationMax = Math.max(durationMax, duration);
        }
        // An empty animator as long as the longest one keeps the set running for the full duration
        ValueAnimator spacerAnim = ValueAnimator.ofInt(0, 0);
        spacerAnim.setDuration(durationMax);
        // The spacer is inserted into the caller's own list, which is one element longer after
        // this call. An empty list yields a single spacer of 0 ms.
        animatorList.add(0, spacerAnim);
        animatorSet.playTogether(animatorList);
    }

    // Loads the current place details from its shared preferences instance
    public static KeyedItem loadCurrentPlace(Context context) {
        // Reads the five keys written by saveCurrentPlace. The defaults 95L and 190L are raw long
        // bits that longBitsToDouble turns into doubles, not degrees.
        KeyedItem place = new KeyedItem();
        place.latitude = Double.longBitsToDouble(AppSettings.mainSettings(context).getLong(
                "latitude",
                95L)
        );
        place.longitude = Double.longBitsToDouble(AppSettings.mainSettings(context).getLong(
                "longitude",
                190L)
        );
        // One string is assigned to all three name fields. When nothing was saved it is "Planet
        // Earth", the same value isNotDefaultPlace tests for.
        place.shortName = place.name = place.placeName = AppSettings.mainSettings(context).getString("placeShortName", "Planet Earth");
        place.extraDetails = AppSettings.mainSettings(context).getString("placeExtraDetails", "The Solar System");
        place.countryCode = AppSettings.mainSettings(context).getString("countryCode", "");
        // The unit setting is not stored with the current place; it always comes from the app-wide
        // setting.
        place.unitSetting = AppSettings.getUnitSetting(context);
        return place;
    }

    public static void savePlace(Application applicationContext, KeyedItem place, String placeCode) {
        // Each field is stored under placeCode plus a dot suffix. loadPlaceSettings reads these
        // six suffixes and clearPlaceSettings removes them, so all three must stay in step.
        String placeShortName = place.shortName;
        AppSettings.mainSettings(applicationContext).
                edit().
                putString(placeCode.concat(".shortName"), placeShortName).
                apply();
        String placeExtraDetails = place.extraDetails;
        // Here the file is opened by name with getSharedPreferences("mainSettings"), while the
        // short name above went through AppSettings.mainSettings.
        applicationContext.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).edit().putString(placeCode.concat(".extraDetails"), placeExtraDetails).apply();
        long latitudeBits = Double.doubleToLongBits(place.latitude);
        applicationContext.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).edit().putLong(placeCode.concat(".latitude"), latitudeBits).apply();
        long longitudeBits = Double.doubleToLongBits(place.longitude);
        applicationContext.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).edit().putLong(placeCode.concat(".longitude"), longitudeBits).apply();
        String countryCode = place.countryCode;
        applicationContext.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).edit().putString(placeCode.concat(".countryCode"), countryCode).apply();
        String unitSetting = place.unitSetting;
        applicationContext.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).edit().putString(placeCode.concat(".unitSetting"), unitSetting).apply();
    }

    // Loads all places from their shared preferences instance
    public static ArrayList<KeyedItem> loadAllPlaces(Application applicationContext) {
        ArrayList<KeyedItem> listOfAllPlaces = new ArrayList<>();
        // A missing "allPlaces" set reads as null and gives an empty list rather than an
        // exception.
        Set<String> allPlaces = AppSettings.multiPlaceSettings(applicationContext).getStringSet("allPlaces", null);
        if (allPlaces == null)
            return listOfAllPlaces;
        for (String placeName : allPlaces) {
            KeyedItem place = new KeyedItem();
            place.shortName = place.name = place.placeName = placeName;
            // Per-place keys are the place name with a suffix joined directly, with no separator:
            // for "Oslo" the keys are "OsloLatitude", "OsloPlaceExtraDetails" and so on. Missing
            // coordinates read as 0L, which longBitsToDouble turns into 0.0.
            place.extraDetails = applicationContext.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).getString(placeName + "PlaceExtraDetails", "No details found");
            place.latitude = Double.longBitsToDouble(applicationContext.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).getLong(placeName + "Latitude", 0L));
            place.longitude = Double.longBitsToDouble(applicationContext.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).getLong(placeName + "Longitude", 0L));
            place.countryCode = applicationContext.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).getString(placeName + "PlaceCountryCode", "");
            // A missing timestamp defaults to the time of this load, so such places report a fresh
            // timestamp each time they are loaded.
            place.timeStamp = applicationContext.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).getLong(placeName + "TimeStamp", System.currentTimeMillis());
            place.unitSetting = applicationContext.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).getString(placeName + "UnitSetting", AppSettings.getUnitSetting(applicationContext));
            listOfAllPlaces.add(place);
        }

        // The set returned by SharedPreferences has no defined order, so the list is sorted with
        // PlaceOrderComparator before it is returned.
        ListSorting.sortWith(listOfAllPlaces, ListSorting.comparing(new PlaceOrderComparator()));

        return listOfAllPlaces;
    }

    public static KeyedItem loadPlaceSettings(Application applicationContext, String placeCode) {
        KeyedItem place = new KeyedItem();
        // Uses the same fallbacks as loadCurrentPlace for details and raw coordinate bits. A
        // missing unit setting falls back to the app-wide unit.
        place.shortName = place.name = place.placeName = AppSettings.getPlaceShortName(applicationContext, placeCode);
        place.extraDetails = applicationContext.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).getString(placeCode.concat(".extraDetails"), "The Solar System");
        place.latitude = Double.longBitsToDouble(applicationContext.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).getLong(placeCode.concat(".latitude"), 95L));
        place.longitude = Double.longBitsToDouble(applicationContext.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).getLong(placeCode.concat(".longitude"), 190L));
        place.countryCode = applicationContext.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).getString(placeCode.concat(".countryCode"), "");
        // No timestamp is stored under the ".suffix" scheme, so each call stamps the place with
        // the current time.
        place.timeStamp = System.currentTimeMillis();
        place.unitSetting = applicationContext.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).getString(placeCode.concat(".unitSetting"), AppSettings.getUnitSetting(applicationContext));
        return place;
    }

    public static Location loadCurrentLocation(Context context) {
        // The provider name is left empty. Only the latitude and longitude are set, read from the
        // same keys and raw-bit defaults as loadCurrentPlace.
        Location location = new Location("");
        location.setLatitude(Double.longBitsToDouble(AppSettings.mainSettings(context).getLong("latitude", 95L)));
        location.setLongitude(Double.longBitsToDouble(AppSettings.mainSettings(context).getLong("longitude", 190L)));
        return location;
    }

    public static void clearPlaceSettings(Context context, String placeCode) {
        // Removes the same six suffixes that savePlace writes. A key that is missing is simply not
        // there to remove, so clearing an unknown placeCode does nothing.
        AppSettings.mainSettings(context).edit().remove(placeCode.concat(".shortName")).apply();
        context.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).edit().remove(placeCode.concat(".extraDetails")).apply();
        context.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).edit().remove(placeCode.concat(".latitude")).apply();
        context.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).edit().remove(placeCode.concat(".longitude")).apply();
        context.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).edit().remove(placeCode.concat(".countryCode")).apply();
        context.getSharedPreferences("mainSettings", Context.MODE_PRIVATE).edit().remove(placeCode.concat(".unitSetting")).apply();
    }

    public static int resolveIntAttribute(Context context, int attrRes, int defaultValue) {
        TypedValue outValue =
                MaterialAttributes.resolve(context, attrRes);
        // Only a plain decimal integer is accepted. A hex integer, a dimension or an unresolved
        // attribute all return defaultValue.
        return outValue != null && outValue.type == TypedValue.TYPE_INT_DEC ? outValue.data : defaultValue;
    }

    public static float parseControlPoint(String[] controlPoints, int index) {
        // Float.parseFloat ignores leading and trailing whitespace, so " 0.2" taken from a comma
        // split parses. Text that is not a number throws NumberFormatException.
        float controlPoint = Float.parseFloat(controlPoints[index]);
        // Both ends of the range are allowed, so 0 and 1 pass. The check covers every point,
        // including the y control points.
        if (controlPoint < 0 || controlPoint > 1) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + controlPoint);
        }
        return controlPoint;
    }

    public static boolean isCallOf(String motionResId, String callType) {
        // For example, "cubic-bezier(0.2, 0, 0, 1)" matches callType "cubic-bezier" because it
        // starts with "cubic-bezier(" and ends with ")". The name alone, without parentheses, does
        // not match.
        return motionResId.startsWith(callType.concat("(")) && motionResId.endsWith(")");
    }

    public static TimeInterpolator resolveMotionEasing(Context context, int attrResId, TimeInterpolator defaultValue) {
        TypedValue easingTv = new TypedValue();
        // If the attribute is absent from the theme, the caller's default is returned without any
        // parsing.
        if (!context.getTheme().resolveAttribute(attrResId, easingTv, true)) {
            return defaultValue;
        }

        // With references resolved, both an easing string and an interpolator resource arrive here
        // as a string value. Any other type is rejected.
        if (easingTv.type != TypedValue.TYPE_STRING) {
            throw new IllegalArgumentException(
                    "Motion easing theme attribute must be an @interpolator resource "
                            + "for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        }
        String motionEasingResString = String.valueOf(easingTv.string);

        if (isCallOf(motionEasingResString, "cubic-bezier")
                || isCallOf(motionEasingResString, "path")) {
            if (isCallOf(motionEasingResString, "cubic-bezier")) {
                // Skips the name and its "(" (12 + 1 = 13 characters) and drops the final ")". For
                // example, "cubic-bezier(0.05, 0.7, 0.1, 1)" becomes "0.05, 0.7, 0.1, 1", which
                // splits into 4 points.
                String[] controlPoints =
                        motionEasingResString.substring("cubic-bezier".length() + 1, motionEasingResString.length() - 1).split(",");
                // Exactly four comma-separated values are needed. For example, "cubic-bezier(0.2,
                // 0, 1)" gives 3 and throws.
                if (controlPoints.length != 4) {
                    throw new IllegalArgumentException(
                            "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + controlPoints.length);
                }
                float controlX1 = parseControlPoint(controlPoints, 0);
                float controlY1 = parseControlPoint(controlPoints, 1);
                float controlX2 = parseControlPoint(controlPoints, 2);
                float controlY2 = parseControlPoint(controlPoints, 3);
                return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
            }
            if (isCallOf(motionEasingResString, "path")) {
                String pathData =
                        motionEasingResString.substring("path".length() + 1, motionEasingResString.length() - 1);
                // The text between "path(" and ")" is parsed as SVG path data. Malformed data
                // makes PathParser throw.
                return new PathInterpolator(PathParser.createPathFromPathData(pathData));
            }
            throw new IllegalArgumentException("Invalid motion easing type: " + motionEasingResString);
        }

        // A string that is neither call form is treated as a resource: easingTv.resourceId names
        // the interpolator that AnimationUtils inflates.
        return AnimationUtils.loadInterpolator(context, easingTv.resourceId);
    }

    public static int resolveResourceIdFromTheme(Context context, int attr) {
        int[] attrTemp = new int[]{attr};
        // obtainStyledAttributes with a style id reads the attribute from the platform
        // Animation_Activity style, not from the context's theme.
        TypedArray typedArray = context.obtainStyledAttributes(android.R.style.Animation_Activity, attrTemp);
        // Returns -1 when that style does not define the attribute.
        int resourceId = typedArray.getResourceId(0, -1);
        // The TypedArray must be recycled after use. getResourceId is read first because the array
        // cannot be used after recycle.
        typedArray.recycle();
        return resourceId;
    }

    public static int mixHash(int key) {
        // The int key times a long literal gives a long product. The cast below keeps only its low
        // 32 bits, the same as 32-bit wrapping multiplication.
        long k = key * 0xCC9E2D51L;
        // The low 32 bits are rotated left by 15 and multiplied by the second constant. The final
        // cast again keeps the low 32 bits.
        k = Integer.rotateLeft((int) k, 15) * 0x1B873593L;
        return (int) k;
    }

    public static int getLastIndex(AbstractList list) {
        // An empty list gives -1.
        return list.size() - 1;
    }

    public static String lenientFormat(String format, Object... args) {
        int placeholderStart;
        int templateStart = 0;
        int i = 0;
        // Reserves 16 extra characters per argument so that typical short values append without
        // the builder growing.
        StringBuilder builder = new StringBuilder(format.length() + (args.length * 16));

        // Only "%s" counts as a placeholder; any other specifier is copied as literal text. For
        // example, ("a %s b %s", 1) gives "a 1 b %s".
        while (i < args.length && (placeholderStart = format.indexOf("%s", templateStart)) != -1) {
            builder.append(format, templateStart, placeholderStart);
            builder.append(lenientToString(args[i]));
            templateStart = placeholderStart + 2;
            i++;
        }
        // Copies whatever follows the last placeholder that was filled, or the whole format if
        // nothing was filled.
        builder.append(format, templateStart, format.length());

        // if we run out of placeholders, append the extra args in square braces
        if (i < args.length) {
            // For example, ("x %s", 1, 2, 3) gives "x 1 [2, 3]".
            String separator = " [";
            while (i < args.length) {
                builder.append(separator);
                builder.append(lenientToString(args[i]));
                separator = ", ";
                i++;
            }
            builder.append(']');
        }

        return builder.toString();
    }

    public static String lenientToString(Object o) {

        // A null argument prints as "null" instead of throwing.
        if (o == null) {
            return "null";
        }
        try {
            return o.toString();
        } catch (Exception e) {
            // Default toString() behavior - see Object.toString()
            String objectToString =
                    o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
            // Only Exception is caught, so an Error thrown by toString still propagates. The
            // failure is logged at WARNING with its stack trace, then a marker such as
            // "<Foo@1b6d3586 threw java.lang.IllegalStateException>" takes the place of the value.
            Logger.getLogger("com.google.common.base.Strings")
                    .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for " + objectToString, e);
            return "<" + objectToString + " threw " + e.getClass().getName() + ">";
        }
    }

    public static View findViewInChildren(View rootView, int viewId) {
        // The root itself is never matched. Each direct child's findViewById searches that child
        // and its subtree, in child order, and the first hit wins. A root that is not a ViewGroup
        // returns null.
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View found = group.getChildAt(i).findViewById(viewId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List asListOrEmpty(Object... elements) {
        // Arrays.asList gives a fixed-size list backed by the argument array, and EMPTY_LIST
        // cannot be changed at all. Neither result allows add or remove.
        return (elements.length > 0) ? Arrays.asList(elements) : Collections.EMPTY_LIST;
    }

    public static boolean isNotDefaultPlace(Application applicationContext, String placeName) {
        // "Planet Earth" is the fallback name that loadCurrentPlace uses when nothing was saved,
        // so a match means placeName still has that fallback name.
        return !AppSettings.getPlaceShortName(applicationContext, placeName).equals("Planet Earth");
    }

    public static Drawable loadDrawable(Context context, int resId) {
        // Loads through AppCompat's shared ResourceManagerInternal instance rather than calling
        // context.getDrawable directly.
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }

    /**
     * The abstract members have no body here; each subclass supplies its own.
     */
    public abstract float getFractionOf(int index);

    public abstract int getSpacing();

    public abstract int getMaxLines();

    public abstract boolean isViewInRange(View view, float translationYSpring);

    public abstract boolean isPointInside(float v);

    public abstract Typeface createFromFontFamily(Context context, FontFamilyFilesResourceEntry entry, Resources resources, int style);

    public abstract Typeface createFromFontInfos(Context context, FontInfo[] fonts, int style);

    /**
     * Throws unless a subclass overrides it, so callers must only reach it on an implementation
     * that provides it.
     */
    public Typeface createFromFontInfoWithFallback(Context context, List fonts, int weight) {
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    public abstract void applyTypeface(Typeface composeSpecific, boolean certificates);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void configureWindow(Window ta) {
    }

    public abstract void setGravityMode(int gravity);

    public abstract int getTextStyle();

    public abstract int getScrollRange();

    public abstract int getScrollOffset(View child);

    public abstract int getChildCount(CoordinatorLayout coordinatorLayout);

    public abstract void setMarginsCompat(ViewGroup.MarginLayoutParams marginParams, int left, int right);

    public abstract int getMinHeight();

    public abstract boolean isViewAttached2(float translationXSpring, float translationYSpring);

    public abstract boolean isViewAttached(View child);

    public abstract int getMarginStart(ViewGroup.MarginLayoutParams layoutParams);

    /**
     * onAttach and onDetach are empty hooks that a subclass may override. Calling them on this
     * class has no effect.
     */
    public void onAttach() {

    }

    public void onDetach() {

    }

}
