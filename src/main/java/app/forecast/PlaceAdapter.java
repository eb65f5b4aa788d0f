/*
 * Binds each WeatherReport in places to a saved-place card: the name, a Home or Work badge, the
 * first alert, the current temperature with an optional unit letter, the first day's high, low and
 * summary, and the current condition. Inflation and resources go through activity, while
 * PlaceViewHolder uses host for its clicks. Binding a non-null report requires a current
 * conditions object and at least one day.
 */
package app.forecast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.prefs.AppSettings;
import app.prefs.WeatherHelper;

import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.WeatherActivity;

import java.util.ArrayList;

import model.CurrentConditions;
import model.DailyForecast;
import model.WeatherAlert;
import app.model.WeatherReport;
import androidx.recyclerview.widget.RecyclerView;

public final class PlaceAdapter extends RecyclerView.Adapter
{
	public final WeatherActivity activity;
	/**
	 * Raw list of WeatherReport. A null list counts as empty, and PlaceViewHolder removes entries
	 * from it directly when a place is deleted.
	 */
	public ArrayList places;
	public final WeatherActivity host;

	public PlaceAdapter(WeatherActivity activity, WeatherActivity host)
	{
		this.activity = activity;
		this.host = host;
	}

	@Override
	public final int getItemCount()
	{
		ArrayList<WeatherReport> reports = this.places;
		return reports == null ? 0 : reports.size();
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		PlaceViewHolder holder = (PlaceViewHolder) viewHolder;
		ArrayList<WeatherReport> reports = this.places;
		WeatherReport currentReport = reports.get(position);

		// A null entry binds nothing and leaves the holder's views as they were.
		if (currentReport == null)
		{
			return;
		}

		TextView shortNameView = holder.shortNameView;
		TextView unitView = holder.temperatureUnitView;
		TextView alertView = holder.alertView;
		TextView extraDetailsView = holder.extraDetailsView;

		shortNameView.setText((currentReport.place).shortName);

		Context context = activity;

		// The badge comes from comparing the place's short name with the names stored for the Home
		// and Work slots. Home is checked first, so a place that matches both gets the home icon.
		if (currentReport.place.shortName.equals(AppSettings.getPlaceShortName(context, "Home")))
		{
			extraDetailsView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getDrawable(R.drawable.app_home_location_12),
					null, null, null);
			// The padding is in pixels. The else branch resets both the drawable and the padding
			// so a recycled holder does not keep another place's badge.
			extraDetailsView.setCompoundDrawablePadding(12);
		} else if (currentReport.place.shortName.equals(AppSettings.getPlaceShortName(context, "Work")))
		{
			extraDetailsView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getDrawable(R.drawable.app_work_location_12),
					null, null, null);
			extraDetailsView.setCompoundDrawablePadding(12);
		} else
		{
			extraDetailsView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
			extraDetailsView.setCompoundDrawablePadding(0);
		}

		extraDetailsView.setText((currentReport.place).extraDetails);

		CurrentConditions currentConditions = currentReport.current;
		ArrayList<WeatherAlert> alerts = currentReport.alerts;
		// Null alerts use INVISIBLE so the line keeps its space, while an empty list uses GONE and
		// collapses it.
		if (alerts == null)
		{
			alertView.setVisibility(View.INVISIBLE);
		} else if (alerts.size() == 0)
		{
			alertView.setVisibility(View.GONE);

		} else
		{
			WeatherAlert currentAlert = alerts.get(0);
			String alertTitle = currentAlert.title;
			// Takes the start drawable already set on the alert view, tints it with the first
			// alert's severity color and sets it back.
			Drawable alertIcon = alertView.getCompoundDrawablesRelative()[0];
			int tintColor = WeatherHelper.getSeverityColor(context, currentAlert.severity);
			alertIcon.setTint(tintColor);
			alertView.setCompoundDrawablesRelativeWithIntrinsicBounds(alertIcon,
					null, null, null);
			alertView.setText(alertTitle);
			alertView.setVisibility(View.VISIBLE);
		}
		holder.temperatureView.setText(currentConditions.temperature + context.getString(R.string.degree_symbol));
		// Compares the units the report was requested with against the app's current unit setting.
		String placeCountryCode = currentReport.request.units;
		String systemCountryCode = AppSettings.getUnitSetting(context);
		// Equal country codes hide the unit. When exactly one side is "us", the unit shows F for a
		// US place and C otherwise. In any other case both are Celsius and the unit is hidden.
		if (placeCountryCode.equals(systemCountryCode))
		{
			unitView.setVisibility(View.GONE);
		} else if (placeCountryCode.equals("us") || systemCountryCode.equals("us"))
		{
			// only a US place or a US system differ between Fahrenheit and Celsius
			if (placeCountryCode.equals("us"))
			{
				unitView.setText("F");
			} else
			{
				unitView.setText("C");
			}
			unitView.setVisibility(View.VISIBLE);
		} else
		{
			unitView.setVisibility(View.GONE);
		}

		// High and low both come from the first entry in days, so days must not be empty.
		holder.highTemperatureView.setText("High " + ((DailyForecast) (currentReport.days).get(0)).temperatureHigh + context.getString(R.string.degree_symbol));
		holder.lowTemperatureView.setText(", Low " + ((DailyForecast) (currentReport.days).get(0)).temperatureLow + context.getString(R.string.degree_symbol));
		holder.conditionIconView.setImageDrawable((Drawable) currentConditions.icon.drawable);
		holder.conditionTextView.setText(currentConditions.summary);
		holder.dayConditionView.setText(((DailyForecast) (currentReport.days).get(0)).summary);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return new PlaceViewHolder(
				this,
				LayoutInflater.from(this.activity).inflate(R.layout.item_place, parent, false)
				);
	}
}
