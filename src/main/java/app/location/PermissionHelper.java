package app.location;

import android.Manifest;

import app.view2.WeatherHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import apicall.FailureHandler;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;

import compat.SignatureHelper;

import emoji.EmojiFontConfig;
import emoji.ProviderState;
import emoji.SignatureHelperApi28;

import fonts.FontProviderRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PermissionHelper {

    /**
     * Checks device location settings for one location request. On success, prompts for missing
     * permissions. callback gets true only once everything needed is held. Failures go to
     * FailureHandler with the same requestCode.
     */
    public static void requestLocationPermissions(final int requestCode, final Activity activity,
            final MutableLiveData callback, boolean backgroundRequired) {
        final ArrayList locationRequests = new ArrayList<>();
        locationRequests.add(WeatherHelper.createLocationRequest());
        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addAllLocationRequests(locationRequests).setAlwaysShow(true).build();
        SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
        Task task = settingsClient.checkLocationSettings(settingsRequest);
        LocationPermissionListener listener =
                new LocationPermissionListener(requestCode, activity, callback, backgroundRequired);
        // Register the listeners on the task and tie them to the activity's lifecycle.
        // Success entry is added before failure entry, and each is registered with the activity
        // before the task is told to notify.
        task.addOnSuccessListener(activity, listener);
        FailureHandler failureHandler = new FailureHandler(requestCode, activity);
        task.addOnFailureListener(activity, failureHandler);
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED.
     */
    public static boolean hasFineLocationPermission(Context context) {
        return ContextCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0;
    }

    /**
     * Before API 29 there is no separate background permission, so fine location alone decides it.
     */
    public static boolean hasBackgroundLocationPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return hasFineLocationPermission(context);
        } else {
            return ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == 0;
        }
    }

    /**
     * Returns null when no system-app provider answers the emoji font intent, or when its package
     * cannot be found by name.
     */
    static public EmojiFontConfig findEmojiFontConfig(Context context) {
        SignatureHelper emojiProvider;

        if (Build.VERSION.SDK_INT >= 28) {
            emojiProvider = new SignatureHelperApi28(21);
        } else {
            emojiProvider = new SignatureHelper(21);
        }

        PackageManager pm = context.getPackageManager();
        android.support.v4.media.session.a_2.l(pm, "Package manager required to locate emoji font provider");
        Intent fontProviderIntent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        FontProviderRequest result = null;
        ProviderInfo provider = null;

        // Use the first font provider that belongs to a system app.
        final List<ResolveInfo> matches = pm.queryIntentContentProviders(fontProviderIntent, 0);
        for (ResolveInfo info : matches) {
            final ProviderInfo providerInfo = info.providerInfo;
            // Matches without providerInfo or applicationInfo are skipped. Otherwise the first one
            // found in query order wins.
            if (providerInfo == null) {
                continue;
            } else if (providerInfo.applicationInfo != null
                && (providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                provider = info.providerInfo;
                break;
            }
        }

        if (provider != null) {
            try {
                String authority = provider.authority;
                String packageName = provider.packageName;
                Signature[] signatures = emojiProvider.getSignatures(pm, packageName);
                // Every signature becomes one certificate, and all of them form a single set that
                // the provider is checked against.
                ArrayList certificates = new ArrayList<>();
                for (Signature signature : signatures) {
                    certificates.add(signature.toByteArray());
                }
                List certificateSets = Collections.singletonList(certificates);
                result = new FontProviderRequest(authority, packageName, "emojicompat-emoji-font",
                        certificateSets);
            } catch (PackageManager.NameNotFoundException e) {
                // The package was resolved by the query but not found now. result stays null, so
                // the method returns null.
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
            }
        }

        return (result == null) ? null : new EmojiFontConfig(new ProviderState(context, result));
    }
}
