/*
 * Holds the weather screen's LiveData and drives two background loads: the user's own report and
 * the saved places' reports. load runs a RefreshWeatherTask on ThisApp.executor, then posts a
 * check to ThisApp.handler that starts a second task, with its last argument false, when no new
 * report arrived; it also restarts the places list. Place reports arrive one by one in a private
 * LiveData that a forever observer merges into places by short name. The observer is attached in
 * the constructor and detached in onCleared, and several public fields are aliases of one LiveData
 * object.
 */
package app.listener;

import android.app.Application;
import android.location.Location;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.model.KeyedItem;
import app.model.WeatherReport;
import app.tasks.RefreshPlaceTask;
import app.tasks.RefreshWeatherTask;

import com.galderen.weather_forecast.ThisApp;

import java.util.ArrayList;

// ForecastViewModel - the weather screen's state, shared by WeatherActivity and its pages: the
// user's own report, the report on the pages, the saved places' reports and the loading state.
// Every value is set on the main thread; the tasks post their results through ThisApp.handler.

public class ForecastViewModel extends AndroidViewModel {

    // The weather of the user's own place: the GPS position or the place chosen in Settings
    public final MutableLiveData<WeatherReport> weatherReport = new MutableLiveData<>();
    // The same LiveData under the name the closing of a saved place reads it by
    public final MutableLiveData<WeatherReport> savedReport = weatherReport;
    // The report the pages show: the user's own, or a saved place's while one is open
    public final MutableLiveData<WeatherReport> selectedPlace = new MutableLiveData<>();
    // The same LiveData under the names the pages, the pager callback, the place rows and the
    // closing of a saved place read it by
    public final MutableLiveData<WeatherReport> shownReport = selectedPlace;
    /**
     * Since these names all refer to one object, setting any of them notifies the observers of
     * every name; there is no separate value per name.
     */
    public final MutableLiveData<WeatherReport> refreshingReport = selectedPlace;
    public final MutableLiveData<WeatherReport> selectedReport = selectedPlace;
    public final MutableLiveData<WeatherReport> weatherState = selectedPlace;
    public final MutableLiveData<WeatherReport> forecastData = selectedPlace;
    // The saved places' reports, in the order the menu lists them
    public final MutableLiveData<ArrayList<WeatherReport>> places = new MutableLiveData<>();
    // Set after places changed: true when no saved place has a report
    public final MutableLiveData<Boolean> emptyState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    // The same LiveData under the names the place rows and the day pages read it by
    public final MutableLiveData<Boolean> loading = loadingState;
    public final MutableLiveData<Boolean> activityState = loadingState;
    // True when a load brought no weather
    public final MutableLiveData<Boolean> errorState = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> pagerScrolling = new MutableLiveData<>();
    // The page to open: a tap on day n of the 7-day list asks for page n + 1
    public final MutableLiveData<Integer> selectedDay = new MutableLiveData<>();

    // RefreshPlaceTask posts each saved place's report here, one at a time.
    private final MutableLiveData<WeatherReport> placeReport = new MutableLiveData<>();
    /**
     * Kept in a field rather than created at the call site so that onCleared can remove the very
     * instance the constructor added.
     */
    private final Observer<WeatherReport> placeMerger = new Observer<WeatherReport>() {
        @Override
        public void onChanged(WeatherReport report) {
            mergePlace(report);
        }
    };

    public ForecastViewModel(Application application) {
        super(application);
        // observeForever has no lifecycle owner, so the observer stays attached until onCleared
        // removes it; like setValue, it must be called on the main thread, so the ViewModel must
        // be built there.
        placeReport.observeForever(placeMerger);
    }

    // Weather for a GPS position; the place is looked up from the coordinates.
    public void updateLocation(Location location) {
        load(location.getLatitude(), location.getLongitude(), null);
    }

    // Weather for the place chosen in Settings
    public void fetchWeather(KeyedItem place) {
        load(place.latitude, place.longitude, place);
    }

    // Fetches the weather; when no new report comes (no connection, no answer) the last one fetched
    // is read from the cache instead and shown with its "last updated" time.
    private void load(final double latitude, final double longitude, final KeyedItem place) {
        // Read on the calling thread before the task starts, so the later check can tell whether
        // the task replaced the report; the comparison is by reference.
        final WeatherReport before = weatherReport.getValue();
        ThisApp.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Run directly inside this worker, not submitted, so the handler post below is
                // queued only after the task has returned.
                new RefreshWeatherTask(latitude, longitude, getApplication(), weatherReport, place, true).run();
                // Posted after the task's own result, so it sees whether one came.
                ThisApp.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        WeatherReport now = weatherReport.getValue();
                        // For example, if before holds report A and the task set nothing, now is
                        // still A and the fallback runs; if the task set a new report B, the
                        // fallback is skipped.
                        if (now == null || now == before) {
                            // The fallback is handed to the executor rather than run on the main
                            // thread, and differs from the first task only in its last argument.
                            ThisApp.executor.execute(new RefreshWeatherTask(latitude, longitude,
                                    getApplication(), weatherReport, place, false));
                        }
                    }
                });
            }
        });
        // Called at once on the caller's thread, without waiting for the weather task; it uses
        // setValue, so load must be called on the main thread.
        refreshPlaces();
    }

    // A place just saved from the search dialog joins the list once its weather is in.
    public void addPlace(KeyedItem place) {
        // The new place's report reaches the list through placeReport and mergePlace, the same
        // path refreshPlaces uses.
        ThisApp.executor.execute(new RefreshPlaceTask(place, getApplication(), placeReport, 1));
    }

    // Starts the list again and fetches every saved place, Home and Work included.
    private void refreshPlaces() {
        // A fresh list replaces the old one, so reports from an earlier refresh are dropped, and
        // emptyState stays true until the first report is merged.
        places.setValue(new ArrayList<WeatherReport>());
        emptyState.setValue(true);
        ThisApp.executor.execute(new RefreshPlaceTask(null, getApplication(), placeReport, 1));
    }

    // A place already listed (same short name) gets its new report in its row; a new one is added
    // at the end.
    private void mergePlace(WeatherReport report) {
        if (report == null) {
            return;
        }
        // The existing list is changed in place; places.setValue is called only when no list
        // existed yet, while emptyState is set on every merge.
        ArrayList<WeatherReport> list = places.getValue();
        if (list == null) {
            list = new ArrayList<>();
            places.setValue(list);
        }
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            // Matching uses equals on place.shortName, so report.place and its shortName must be
            // non-null; two places with the same short name share one row.
            if (list.get(i).place.shortName.equals(report.place.shortName)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            list.set(index, report);
        } else {
            list.add(report);
        }
        // After a set or an add the list holds at least one report, so this always sets false.
        emptyState.setValue(list.isEmpty());
    }

    @Override
    protected void onCleared() {
        // Detaches the instance added in the constructor; after this, reports posted to
        // placeReport are no longer merged into places.
        placeReport.removeObserver(placeMerger);
    }
}
