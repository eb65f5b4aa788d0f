/*
 * Remnants of ActivityStateObserver, left out of the build (pom <excludes>): the inlined copies
 * of Task.addOnSuccessListener (a listener queued on the task with the main-thread executor,
 * then a flush) in cases 0 and 2. They use play-services-tasks internals; the observer now calls
 * addOnSuccessListener, and the copies' lines are kept here unchanged.
 */
package app.listener;

import app.executors.MainThreadExecutor;
import app.tasks.ExecutorHolder;
import app.tasks.LocationRequestTask;
import app.tasks.OnCompleteCallback;

final class ActivityStateObserverRemnants {
    /**
     * Runs the same three steps twice: create a task from the activity's location client, queue a
     * callback bound to the shared main executor and a dispatcher, then execute.
     */
    static void addListener(SettingsActivity settingsActivity, WelcomeActivity welcomeActivity, TaskDispatcher dispatcher, TaskDispatcher dispatcher2) {
                        LocationRequestTask createLocationTask = settingsActivity.locationClient.createLocationTask();
                        MainThreadExecutor mainExecutor = ExecutorHolder.mainExecutor;
                        OnCompleteCallback callback = new OnCompleteCallback(mainExecutor, dispatcher);
                        // The callback goes into the task's listener list before execute is
                        // called, and the settings task is started before the welcome task is even
                        // created.
                        createLocationTask.listeners.add(callback);
                        createLocationTask.execute();

                        LocationRequestTask createLocationTask2 = welcomeActivity.locationClient.createLocationTask();
                        MainThreadExecutor mainExecutor2 = ExecutorHolder.mainExecutor;
                        // Both callbacks share ExecutorHolder.mainExecutor, but each gets its own
                        // dispatcher: dispatcher for the settings task and dispatcher2 for the
                        // welcome task.
                        OnCompleteCallback callback2 = new OnCompleteCallback(mainExecutor2, dispatcher2);
                        createLocationTask2.listeners.add(callback2);
                        createLocationTask2.execute();
    }
}
