/*
 * Binds one row per DailyForecast in days, showing a date label, a summary and an icon, while
 * DayViewHolder handles taps through iconProvider. The label depends on timeZoneId. If the place's
 * raw offset equals the device's, rows read Today, Tomorrow, then a day-and-month date. Otherwise
 * each row shows the day, or range of days, that its hourly data covers in device time.
 */
package app.forecast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.DateTimeFormats;
import app.weather.day.ForecastFragment;

import com.galderen.weather_forecast.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import model.CurrentConditions;
import model.DailyForecast;
import androidx.recyclerview.widget.RecyclerView;

public final class DayAdapter extends RecyclerView.Adapter
{
	public final Context context;
	public final ForecastFragment iconProvider;
	/**
	 * Read on every bind to compare the place's raw UTC offset with the device's.
	 */
	public String timeZoneId;
	public List days;

	public DayAdapter(AppCompatActivity context, ForecastFragment iconProvider)
	{
		this.context = context;
		this.iconProvider = iconProvider;
	}

	@Override
	public final int getItemCount()
	{
		List dayForecasts = this.days;
		return dayForecasts == null ? 0 : dayForecasts.size();
	}

	@Override
	public final long getItemId(int i)
	{
		// The day's time value is the item id, so each day keeps the same id across data
		// refreshes.
		return ((DailyForecast) this.days.get(i)).time;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		DayViewHolder holder = (DayViewHolder) viewHolder;
		TextView timeView = holder.timeView;
		DailyForecast forecast = (DailyForecast) this.days.get(position);
		TimeZone timeZone = TimeZone.getTimeZone(this.timeZoneId);
		TimeZone deviceTimeZone = TimeZone.getDefault();
		// Only raw offsets are compared, so daylight saving plays no part here. For example, a
		// place at UTC+1 on a UTC device gives 3600000 and takes the range branch.
		int timeZoneDiff = timeZone.getRawOffset() - deviceTimeZone.getRawOffset();
		String str;
		if (timeZoneDiff == 0)
		{

			if (position == 0)
			{
				timeView.setText("Today");
			} else if (position == 1)
			{
				timeView.setText("Tomorrow");
			} else
			{
				timeView.setText(DateTimeFormats.formatDate("d MMMM", forecast.time));
			}

		} else
		{
			// the place's time zone differs from the device's: show the day range its hours span
			long startTime = ((CurrentConditions) forecast.hours.get(0)).time;
			long endTime = ((CurrentConditions) forecast.hours.get((forecast.hours).size() - 1)).time;
			Calendar calendar = Calendar.getInstance();
			// Calendar.getInstance uses the device's default zone, so the three day-of-year values
			// below are device-local.
			calendar.setTimeInMillis(startTime);
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTimeInMillis(endTime);
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTimeInMillis(forecast.time);
			int dayOfYearStart = calendar.get(Calendar.DAY_OF_YEAR),
					dayOfYearEnd = calendar1.get(Calendar.DAY_OF_YEAR),
					dayOfYearDefault = calendar2.get(Calendar.DAY_OF_YEAR);
			// Example: if the first and last hours both fall on day 120 and forecast.time falls on
			// day 119, the label is the forecast date, then ' - ', then the end date. If
			// forecast.time is also on day 120, only one date is shown.
			if (dayOfYearStart == dayOfYearEnd)
			{
				str = DateTimeFormats.formatDate("d MMM", forecast.time);
				if (dayOfYearEnd != dayOfYearDefault)
				{
					str += " - " + DateTimeFormats.formatDate("d MMM", endTime);
				}
			} else
			{
				// Hours that span two device days, such as 121 and 122, always show the start and
				// end dates joined by ' - '.
				str = DateTimeFormats.formatDate("d MMM", startTime) + " - " + DateTimeFormats.formatDate("d MMM", endTime);
			}
			timeView.setText(str);
		}
		holder.summaryView.setText(forecast.summary);
		holder.iconView.setImageDrawable((Drawable) forecast.icon.drawable);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
	{
		return new DayViewHolder(this, LayoutInflater.from(this.context).inflate(R.layout.item_weather_day, viewGroup, false));
	}
}
