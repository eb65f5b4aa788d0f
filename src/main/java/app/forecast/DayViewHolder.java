/*
 * Caches the views of one day row and turns a tap on it into a new value for the forecast view
 * model's selectedDay.
 */
package app.forecast;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.weather.day.ForecastFragment;

import com.galderen.weather_forecast.R;

import androidx.recyclerview.widget.RecyclerView;

public final class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	public final DayAdapter adapter;
	public final TextView timeView;
	public final TextView summaryView;
	public final ImageView iconView;

	public DayViewHolder(DayAdapter adapter, View v)
	{
		super(v);
		this.adapter = adapter;
		this.timeView = v.findViewById(R.id.item_weather_day_time_text_view);
		this.summaryView = v.findViewById(R.id.item_weather_day_summary_text_view);
		this.iconView = v.findViewById(R.id.item_weather_day_icon_image_view);
		// The whole row is the click target, not a single child view.
		v.setOnClickListener(this);
	}

	@Override
	public final void onClick(View view)
	{
		// The stored value is one more than the row position, so tapping the first row (position
		// 0) sets selectedDay to 1.
		int i = getAdapterPosition() + 1;
		ForecastFragment weatherIconProvider = this.adapter.iconProvider;
		weatherIconProvider.viewModel.selectedDay.setValue(Integer.valueOf(i));
	}
}
