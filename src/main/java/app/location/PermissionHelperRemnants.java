/*
 * Remnants of PermissionHelper, left out of the build (pom <excludes>): the inlined copy of
 * SettingsClient.checkLocationSettings (an API client call with method key 2426) and of the
 * activity-scoped Task listener registration. They use Play services internals;
 * requestLocationPermissions now calls the public methods, and the copies' lines are kept here
 * unchanged.
 */
package app.location;

import app.billing.ApiDescriptor;
import app.billing.CallAction;
import api.ApiClient;
import api.ApiOptions;
import api.ClientSettings;
import api.DefaultOptions;

import apicall.CallBuilder;
import executor.TaskExecutor;
import locationapi.SettingsApiClient;
import settings.SettingsRepository;
import settings.SettingsRequest;
import tasks.ActivityListenerRegistry;
import tasks.ListenerExecutors;
import tasks.ListenerQueue;
import tasks.LocationRequestTask;
import tasks.QueuedListener;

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
}
