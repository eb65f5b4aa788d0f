/*
 * Runnable that puts a place, possibly null, into a LiveData; callers post it to a handler so that
 * setValue runs on the main thread.
 */
package app.tasks;

import androidx.lifecycle.MutableLiveData;

import app.model.KeyedItem;

public final class PlacePostTask implements Runnable {

    public final int kind;
    public final MutableLiveData observer;
    public final KeyedItem place;

    public PlacePostTask(MutableLiveData observer, KeyedItem place, int kind) {
        this.kind = kind;
        this.observer = observer;
        this.place = place;
    }

    @Override
    public final void run() {
        // Kind 0 comes from a text search and 1 from a coordinate lookup; both branches set the
        // same value.
        switch (this.kind) {
            case 0:
                this.observer.setValue(this.place);
                return;
            default:
                this.observer.setValue(this.place);
        }

    }
}
