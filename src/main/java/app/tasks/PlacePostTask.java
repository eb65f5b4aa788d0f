package app.tasks;

import androidx.lifecycle.b0_2;

import app.model.KeyedItem;

/**
 * Runs through ThisApp.handler to hand a place to the observer. Every kind makes the same call.
 */
public final class PlacePostTask implements Runnable {

    public final int kind;
    public final androidx.lifecycle.b0_2 observer;
    public final KeyedItem place;

    public PlacePostTask(b0_2 observer, KeyedItem place, int kind) {
        this.kind = kind;
        this.observer = observer;
        this.place = place;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.observer.h(this.place);
                return;
            default:
                this.observer.h(this.place);
        }

    }
}
