/*
 * Runnable that sets a weather report, possibly null, on a LiveData. Callers post it through
 * ThisApp.handler because setValue must run on the main thread.
 */
package app.tasks;

import androidx.lifecycle.MutableLiveData;

import app.model.WeatherReport;

public final class WeatherResultPoster implements Runnable {

    public final int kind;
    public final MutableLiveData observer;
    public final WeatherReport weather;

    public WeatherResultPoster(MutableLiveData observer, WeatherReport weather, int kind) {
        this.kind = kind;
        this.observer = observer;
        this.weather = weather;
    }

    @Override
    public final void run() {
        // Kind marks the source: 0 is a main refresh, 1 is one of several saved places, 2 is a
        // single place. Every branch calls the same setValue.
        switch (this.kind) {
            case 0:
                this.observer.setValue(this.weather);
                return;
            case 1:
                this.observer.setValue(this.weather);
                return;
            default:
                this.observer.setValue(this.weather);
        }
    }
}
