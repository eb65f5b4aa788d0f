/*
 * A single click listener whose action is picked by an integer type, with two untyped slots,
 * target and extra, whose classes depend on that type. Type 0 sends feedback from the settings
 * dialog chips, 1 runs a snackbar action then dismisses the snackbar, and 2 hides an image and
 * shows its placeholder. Type 3 saves the searched place, 4 handles the location rationale, 5
 * lists all weather alerts, and any other value opens the report's link. The casts in onClick
 * throw ClassCastException when a type is paired with the wrong objects, so constructor arguments
 * must match this table.
 */
package app.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionClickListener;
import app.forecast.MultiTypeAdapter;
import app.location.PermissionHelper;
import app.prefs.AppSettings;
import app.weather.day.ForecastFragment;

import com.google.android.material.chip.Chip;
import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.SettingsActivity;
import com.galderen.weather_forecast.WeatherActivity;
import com.galderen.weather_forecast.WelcomeActivity;

import feedback.DialogFeedbackBinding;

import app.model.KeyedItem;
import app.model.WeatherReport;

import bindings.PlaceBinding;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import dialogs.DialogFactory;

public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object extra;

    public ClickHandler(int type, Object target, Object comments) {
        this.type = type;
        this.target = target;
        this.extra = comments;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                onClickFeedback((DialogFeedbackBinding) target, (SettingsActivity) extra);
                return;
            case 1: {
                BaseTransientBottomBar snackbar = (Snackbar) target;
                ((ActionClickListener) extra).onClick(view);
                snackbar.dismiss();
                return;
            }
            case 2:
                onClickViewFullScreenButton((ImageView) target, (LinearLayout) extra);
                return;
            case 3:
                showAddPlaceDialog((WeatherActivity) target, (MutableLiveData) extra);
                return;
            case 4:
                onClickRationale((WelcomeActivity) target, (Dialog) extra);
                return;
            case 5:
                onClickShowAllAlerts((ForecastFragment) target, (WeatherReport) extra);
                return;
            default:
                // For this branch, target only needs to be a Context and extra a WeatherReport
                // whose link field is opened.
                AppHelper.openUrlInBrowser((Context) target, ((WeatherReport) extra).link);
                return;
        }
    }

    private static void onClickFeedback(@NonNull DialogFeedbackBinding binding, SettingsActivity currentActivity) {
        Chip chipComment = (Chip) binding.commentChip;
        Chip chipBug = (Chip) binding.bugChip;
        Chip chipFeature = (Chip) binding.featureChip;
        // This category is used when no type chip is checked. A checked chip's label replaces it
        // as the subject suffix, and the other four chips switch log attachment, OS version, phone
        // model and form factor.
        String serviceType = "Feedback";

        // Later assignments take precedence: comment, then feature, then bug
        serviceType = chipBug.isChecked() ? chipBug.getText().toString() : serviceType;
        serviceType = chipFeature.isChecked() ? chipFeature.getText().toString() : serviceType;
        serviceType = chipComment.isChecked() ? chipComment.getText().toString() : serviceType;

        AppHelper.sendFeedbackEmail(currentActivity, serviceType,
                ((Chip) binding.logsChip).isChecked(),
                ((Chip) binding.osVersionChip).isChecked(),
                ((Chip) binding.phoneModelChip).isChecked(),
                ((Chip) binding.formFactorChip).isChecked());
    }

    /**
     * The rationale closes first. On API 29+ location permissions are then requested with request
     * code 102; below that only the dismiss happens.
     */
    private static void onClickRationale(WelcomeActivity onboardingActivity, Dialog mDialog) {
        mDialog.dismiss();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionHelper.requestLocationPermissions(102, onboardingActivity, onboardingActivity.locationGranted, true);
        }
    }

    /**
     * The selected place is saved in multiPlaceSettings under its placeName, which goes into the
     * allPlaces set and prefixes keys ending in Latitude, Longitude, PlaceExtraDetails,
     * PlaceCountryCode, TimeStamp and UnitSetting. A name already in the set only shows a
     * snackbar. Either way the activity's observers are removed and the search dialog closes.
     * Nothing happens when no place is selected.
     */
    private static void showAddPlaceDialog(@NonNull WeatherActivity currentActivity, MutableLiveData selectedPlaceLiveData) {
        Context application = currentActivity.getApplication();
        KeyedItem selectedPlace = (KeyedItem) selectedPlaceLiveData.getValue();
        if (selectedPlace == null) return;
        SharedPreferences multiPlaceSettings = AppSettings.multiPlaceSettings(application);
        java.util.Set<String> storedPlaces = multiPlaceSettings.getStringSet("allPlaces", null);
        // Work on a copy: the set returned by SharedPreferences must not be modified
        java.util.Set<String> allPlaces = storedPlaces == null ? new java.util.HashSet<>() : new java.util.HashSet<>(storedPlaces);
        if (!allPlaces.contains(selectedPlace.placeName)) {
            allPlaces.add(selectedPlace.placeName);
            application.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().putStringSet("allPlaces", allPlaces).apply();
            // SharedPreferences has no double type, so coordinates are stored as raw bits, and
            // readers must use Double.longBitsToDouble on the same keys.
            application.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().putLong(selectedPlace.placeName + "Latitude", Double.doubleToLongBits(selectedPlace.latitude)).apply();
            application.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().putLong(selectedPlace.placeName + "Longitude", Double.doubleToLongBits(selectedPlace.longitude)).apply();
            application.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().putString(selectedPlace.placeName + "PlaceExtraDetails", selectedPlace.extraDetails).apply();
            application.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().putString(selectedPlace.placeName + "PlaceCountryCode", selectedPlace.countryCode).apply();
            application.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().putLong(selectedPlace.placeName + "TimeStamp", System.currentTimeMillis()).apply();
            application.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().putString(selectedPlace.placeName + "UnitSetting", selectedPlace.unitSetting).apply();

            ((PlaceBinding) currentActivity.binding.placeLayout).noPlacesView.setVisibility(View.GONE);
            ((PlaceBinding) currentActivity.binding.placeLayout).placesView.setVisibility(View.VISIBLE);

            currentActivity.weatherViewModel.addPlace((KeyedItem) selectedPlaceLiveData.getValue());

        } else {
            if(selectedPlaceLiveData.getValue() == null) return;
            Snackbar.make(currentActivity.binding.mainMenu.root, ((KeyedItem) selectedPlaceLiveData.getValue()).shortName + " is already in the list", Snackbar.LENGTH_SHORT).show();
        }
        // This removes every observer this activity registered on the LiveData, so later
        // selections do not rerun this flow through them.
        selectedPlaceLiveData.removeObservers(currentActivity);
        currentActivity.searchDialog.dismiss();
    }

    /**
     * The inflated dialog is stored in forecastFragment.dialog, replacing any earlier one, and its
     * list shows report.alerts through a MultiTypeAdapter in view type 0.
     */
    private static void onClickShowAllAlerts(@NonNull ForecastFragment forecastFragment, @NonNull WeatherReport report) {

        LayoutInflater inflater = forecastFragment.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_alerts, null);
        forecastFragment.dialog = DialogFactory.create(forecastFragment.getActivity(), dialogView, true);

        RecyclerView recyclerView = dialogView.findViewById(R.id.alert_diag_alert_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(forecastFragment.getActivity()));
        // The fragment's host must be an AppCompatActivity or this cast fails.
        MultiTypeAdapter alertDialogRvAdapter = new MultiTypeAdapter((AppCompatActivity) forecastFragment.getActivity(), 0);

        alertDialogRvAdapter.items = report.alerts;

        alertDialogRvAdapter.notifyDataSetChanged();

        recyclerView.setAdapter(alertDialogRvAdapter);

        forecastFragment.dialog.show();
    }

    /**
     * This swaps visibility, hiding the image view and showing the given placeholder layout.
     */
    private static void onClickViewFullScreenButton(@NonNull ImageView mView, LinearLayout placeHolderOrIcon) {

        mView.setVisibility(View.GONE);
        placeHolderOrIcon.setVisibility(View.VISIBLE);
    }
}
