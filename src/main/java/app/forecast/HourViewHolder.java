/*
 * Holds the child views of one hourly forecast row, looked up once in the constructor so
 * MultiTypeAdapter can fill them on every bind without searching again. It sets no listeners.
 */
package app.forecast;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galderen.weather_forecast.R;

import androidx.recyclerview.widget.RecyclerView;

public final class HourViewHolder extends RecyclerView.ViewHolder
{
	public final TextView timeView;
	public final TextView temperatureView;
	public final TextView apparentTempView;
	public final TextView summaryView;
	public final ImageView iconView;
	/**
	 * MultiTypeAdapter sets the visibility of these three precipitation views on every bind, based
	 * on the hour's precipitation type and chance.
	 */
	public final ImageView precipIconView;
	public final TextView precipTypeView;
	public final TextView precipChanceView;

	public HourViewHolder(View v)
	{
		super(v);
		this.timeView = v.findViewById(R.id.item_weather_hour_time_text_view);
		this.temperatureView = v.findViewById(R.id.item_weather_hour_temperature_text_view);
		this.apparentTempView = v.findViewById(R.id.item_weather_hour_apparent_temp_text_view);
		this.summaryView = v.findViewById(R.id.item_weather_hour_summary_text_view);
		this.iconView = v.findViewById(R.id.item_weather_hour_icon_image_view);
		this.precipIconView = v.findViewById(R.id.item_weather_hour_precip_iv);
		this.precipTypeView = v.findViewById(R.id.item_weather_hour_precip_type_tv);
		this.precipChanceView = v.findViewById(R.id.item_weather_hour_precip_chance_tv);
	}
}
