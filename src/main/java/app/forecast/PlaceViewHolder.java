/*
 * Holds one saved-place card and handles both of its click targets, the card body and the delete
 * button, through a single onClick. Delete removes the place from stored settings, updates
 * WeatherActivity state and finally removes the row from PlaceAdapter's list. If the place matches
 * the Home or Work slot, that slot is cleared; otherwise it is removed from the multiPlaceSettings
 * preferences. A tap on the body switches the activity to that place and posts a DeferredAction
 * after a short delay, unless the report has no current conditions yet.
 */
package app.forecast;

import android.content.Context;
import android.os.Build;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.WeatherUpdateTask;
import app.prefs.AppSettings;
import app.view2.WeatherHelper;

import backpress.DeferredAction;

import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.WeatherActivity;

import bindings.PlaceBinding;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import model.CurrentConditions;
import app.model.KeyedItem;
import app.model.WeatherReport;
import androidx.recyclerview.widget.RecyclerView;

public final class PlaceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	public final PlaceAdapter adapter;
	public final FrameLayout deleteButton;
	public final TextView alertView;
	public final TextView shortNameView;
	public final TextView extraDetailsView;
	public final TextView temperatureView;
	public final TextView temperatureUnitView;
	public final TextView highTemperatureView;
	public final TextView lowTemperatureView;
	public final ImageView conditionIconView;
	public final TextView conditionTextView;
	public final TextView dayConditionView;

	public PlaceViewHolder(PlaceAdapter adapter, View itemView)
	{
		super(itemView);
		this.adapter = adapter;

		LinearLayout holderLayout = itemView.findViewById(R.id.item_place_main_layout);
		LinearLayout weatherLayout = itemView.findViewById(R.id.item_place_weather_layout);
		deleteButton = itemView.findViewById(R.id.item_place_delete_fl_btn);
		alertView = itemView.findViewById(R.id.item_place_alert_tv);
		shortNameView = itemView.findViewById(R.id.item_place_short_name_text_view);
		extraDetailsView = itemView.findViewById(R.id.item_place_extra_details_text_view);
		temperatureView = itemView.findViewById(R.id.item_place_temperature_text_view);
		temperatureUnitView = itemView.findViewById(R.id.item_place_temperature_unit_text_view);
		highTemperatureView = itemView.findViewById(R.id.item_high_temperature_text_view);
		lowTemperatureView = itemView.findViewById(R.id.item_low_temperature_text_view);
		conditionIconView = itemView.findViewById(R.id.item_place_condition_image_view);
		conditionTextView = itemView.findViewById(R.id.item_place_condition_text_view);
		dayConditionView = itemView.findViewById(R.id.item_place_day_condition_text_view);

		holderLayout.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view)
	{
		// The same index from b() drives both the lookup and the removal at the end. A row already
		// being removed has no position (-1) and ignores the click.
		int place = getAdapterPosition();
		if (place == -1) return;

		WeatherActivity activity;
		activity = this.adapter.host;
		// The report is looked up before branching, so the delete path and the open path both use
		// the clicked row's report.
		WeatherReport place1 = (WeatherReport) (adapter.places).get(place);

		if (view.equals(this.deleteButton))
		{
			boolean deleted = false;
			// Home and Work are checked separately, so a place stored in both slots is cleared
			// from both. A match in either slot skips the general place list below.
			if (WeatherHelper.isNotDefaultPlace(activity.getApplication(), "Home"))
			{
				KeyedItem homeKeyedItem = WeatherHelper.loadPlaceSettings(activity.getApplication(), "Home");
				if ((place1.place.shortName).equals(homeKeyedItem.shortName))
				{
					WeatherHelper.clearPlaceSettings(activity.getApplication(), "Home");
					deleted = true;
				}
			}
			if (WeatherHelper.isNotDefaultPlace(activity.getApplication(), "Work"))
			{
				KeyedItem workKeyedItem = WeatherHelper.loadPlaceSettings(activity.getApplication(), "Work");
				if ((place1.place.shortName).equals(workKeyedItem.shortName))
				{
					WeatherHelper.clearPlaceSettings(activity.getApplication(), "Work");
					deleted = true;
				}
			}
			if (!deleted)
			{

				Context context = activity.getApplication();
				KeyedItem keyedItem = place1.place;
				// The set holds the short names of the general saved places. When it is null
				// nothing is stored, and no removal happens.
				Set<String> allPlaces = AppSettings.multiPlaceSettings(context).getStringSet("allPlaces", null);
				if (allPlaces != null)
				{
					// With one name or none left, the preferences from
					// AppSettings.multiPlaceSettings are cleared whole instead of key by key. For
					// example, a set of size 1 ends with no names and no per-place keys.
					if (allPlaces.size() <= 1)
					{
						AppSettings.multiPlaceSettings(context).edit().clear().apply();
					} else
					{
						// Work on a copy: the set returned by SharedPreferences must not be modified
						allPlaces = new HashSet<>(allPlaces);
						allPlaces.remove(keyedItem.shortName);
						String place2 = keyedItem.shortName;
						// Each per-place value is stored under the short name plus a suffix, so
						// these five removals and the rewritten name set together drop the place.
						// For example, a place named X loses XTimeStamp, XLatitude and the rest.
						context.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().remove(place2 + "TimeStamp").apply();
						context.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().remove(place2 + "Latitude").apply();
						context.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().remove(place2 + "Longitude").apply();
						context.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().remove(place2 + "PlaceExtraDetails").apply();
						context.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().remove(place2 + "PlaceCountryCode").apply();
						context.getSharedPreferences("multiPlaceSettings", Context.MODE_PRIVATE).edit().putStringSet("allPlaces", allPlaces).apply();
					}
				}
			}
			// The empty view is shown only when the row being deleted is the list's last; nothing
			// hides it here.
			List list = (List) activity.weatherViewModel.places.getValue();
			if (list != null)
			{
				if ((list).size() == 1)
				{
					((PlaceBinding) activity.binding.placesPanel).emptyView.setVisibility(View.VISIBLE);
				}
			}
			// If places are showing and the deleted place is the one currently selected, loading
			// is set to true and a WeatherUpdateTask is posted after 200 ms.
			WeatherReport currentWeatherReport = activity.weatherViewModel.selectedReport.getValue();
			if (activity.showingPlaces)
			{
				if (currentWeatherReport != null)
				{
					if ((currentWeatherReport.place.shortName).equals(place1.place.shortName))
					{
						activity.hideLoadingImage();
						activity.weatherViewModel.loading.setValue(true);
						activity.handler.postDelayed(new WeatherUpdateTask(activity, 1), 200L);
					}
				}
			}
			// Context-click haptics on the places list are requested only on API 30 (R) and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
			{
				((PlaceBinding) activity.binding.placesPanel).placesView
						.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK);
			}
			// The row is removed from the list and then notified with the same index, which keeps
			// the list and the RecyclerView in step. This runs on every delete, whichever storage
			// branch ran above.
			adapter.places.remove(place);
			adapter.notifyItemRemoved(place);
			return;
		}

		CurrentConditions currentConditions = place1.current;
		// A report without current conditions is treated as still being fetched, so the tap only
		// shows a snackbar and changes nothing else.
		if (currentConditions == null)
		{
			Snackbar.make(activity.binding.rootLayout, "Fetching Weather.. Please wait!", Snackbar.LENGTH_SHORT).show();
			return;
		}

		activity.updateTitleForPage(0, place1);
		// showingPlaces is the flag the delete path checks above. It is set together with enabling
		// the back-press callback and closing the menu.
		activity.showingPlaces = true;
		activity.backPressedCallback.setEnabled(true);
		activity.setMenuOpen(false);
		((SwipeRefreshLayout) activity.binding.swipeRefreshLayout).setEnabled(false);
		ImageView locationImageView = (ImageView) activity.binding.locationImage;
		locationImageView.setVisibility(View.GONE);
		ImageView progressIndicator = activity.binding.placeCloseButton;
		progressIndicator.setVisibility(View.VISIBLE);
		((SwipeRefreshLayout) activity.binding.swipeRefreshLayout).setEnabled(false);
		activity.weatherViewModel.loading.setValue(true);
		// Opening is deferred by 450 ms through the activity's handler, using DeferredAction with
		// code 7 and the chosen report, after loading has been set to true.
		DeferredAction wrapperRunnable = new DeferredAction(7, activity, place1);
		activity.handler.postDelayed(wrapperRunnable, 450L);
	}
}
