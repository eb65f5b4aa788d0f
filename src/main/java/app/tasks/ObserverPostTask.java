/*
 * Runnable that resets a MutableLiveData to null. run uses setValue, which LiveData allows only on
 * the main thread, so the task must be run there.
 */
package app.tasks;

import androidx.lifecycle.MutableLiveData;

// ObserverPostTask - runs through ThisApp.handler to tell the observer that a place lookup found
// nothing: it hands it null.

public final class ObserverPostTask implements Runnable {

    public final int kind;
    public final MutableLiveData observer;

    public ObserverPostTask(int kind, MutableLiveData observer) {
        this.kind = kind;
        this.observer = observer;
    }

    @Override
    public final void run() {
        this.observer.setValue(null);
    }
}
