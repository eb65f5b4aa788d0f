/*
 * Remnants of PermissionHelper, left out of the build (pom <excludes>): the inlined copy of
 * SettingsClient.checkLocationSettings (an API client call with method key 2426) and of the
 * activity-scoped Task listener registration, which use Play services internals
 * (requestLocationPermissions now calls the public methods), and findEmojiFontConfig, a copy of
 * emoji2's font provider lookup that no job reaches and no pinned library has. Their lines are
 * kept here unchanged.
 */
package app.location;

import app.billing.ApiDescriptor;
import app.billing.CallAction;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.util.Log;
import api.ApiClient;
import api.ApiOptions;
import api.ClientSettings;
import api.DefaultOptions;

import apicall.CallBuilder;
import compat.SignatureHelper;

import emoji.EmojiFontConfig;
import emoji.ProviderState;
import emoji.SignatureHelperApi28;
import executor.TaskExecutor;
import fonts.FontProviderRequest;
import locationapi.SettingsApiClient;
import settings.SettingsRepository;
import settings.SettingsRequest;
import tasks.ActivityListenerRegistry;
import tasks.ListenerExecutors;
import tasks.ListenerQueue;
import tasks.LocationRequestTask;
import tasks.QueuedListener;
import java.util.Collections;
import java.util.List;

final class PermissionHelperRemnants {
    static void requestLocationPermissions(final int requestCode, final Activity activity, final ArrayList locationRequests, LocationPermissionListener listener) {
        SettingsRequest settingsRequest = new SettingsRequest(locationRequests, true, false);
        int defaultValue = SettingsRepository.DEFAULT_VALUE;
        Object settingsApi = SettingsApiClient.API;
        ApiOptions options = DefaultOptions.INSTANCE;
        ClientSettings settings = ClientSettings.DEFAULT;
        ApiDescriptor api = SettingsApiClient.API;
        ApiClient settingsClient = new SettingsApiClient(activity, activity, api, options, settings);
        CallBuilder builder = CallBuilder.newBuilder();
        builder.action = new CallAction(8, settingsRequest);
        builder.methodKey = 2426;
        LocationRequestTask task = settingsClient.execute(0, builder.build());
        TaskExecutor executor = ListenerExecutors.DEFAULT;
        // Register the listeners on the task and tie them to the activity's lifecycle.
        QueuedListener successEntry = new QueuedListener(executor, listener);
        // Success entry is added before failure entry, and each is registered with the activity
        // before the task is told to notify.
        ListenerQueue listeners = task.listeners;
        listeners.add(successEntry);
        ActivityListenerRegistry.forActivity(activity).register(successEntry);
        task.notifyListeners();
        QueuedListener failureEntry = new QueuedListener(executor, failureHandler);
        listeners.add(failureEntry);
        ActivityListenerRegistry.forActivity(activity).register(failureEntry);
        task.notifyListeners();
    }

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
