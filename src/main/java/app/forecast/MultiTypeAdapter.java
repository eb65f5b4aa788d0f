/*
 * Drives a RecyclerView that shows either weather alerts or hourly conditions, chosen once by the
 * viewType given at construction rather than per item. Value 0 selects alerts, bound into
 * AlertViewHolder; every other value selects hours, bound into HourViewHolder. Item count, ids,
 * holder creation and binding all switch on that same field, and the item-type argument that
 * RecyclerView passes is ignored. Callers assign items directly, and AlertViewHolder reads the
 * same list when its link is tapped.
 */
package app.forecast;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.format.DateTimeFormats;
import app.prefs.AppSettings;
import app.prefs.WeatherHelper;

import com.galderen.weather_forecast.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import model.CurrentConditions;
import model.WeatherAlert;
import androidx.recyclerview.widget.RecyclerView;

public final class MultiTypeAdapter extends RecyclerView.Adapter
{
	/**
	 * Raw list of WeatherAlert or CurrentConditions objects, matching viewType. A null list counts
	 * as empty.
	 */
	public List items;
	public final int viewType;
	public final Context context;

	public MultiTypeAdapter(AppCompatActivity context, int viewType)
	{
		this.viewType = viewType;
		this.context = context;
	}

	@Override
	public final int getItemCount()
	{
		switch (this.viewType)
		{
			default:
				List hourForecasts = this.items;
				return hourForecasts == null ? 0 : hourForecasts.size();
			case 0:
				ArrayList alerts = (ArrayList) this.items;
				return alerts == null ? 0 : alerts.size();
		}
	}


	@Override
	public long getItemId(int i)
	{
		switch (this.viewType)
		{
			// Only viewType 1 supplies ids, taken from each hour's time. Alerts and every other
			// type fall back to the base adapter's default id.
			case 1:
				return ((CurrentConditions) this.items.get(i)).time;
			default:
				return super.getItemId(i);
		}
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		switch (this.viewType)
		{
			default:
				HourViewHolder holder = (HourViewHolder) viewHolder;
				CurrentConditions hour = (CurrentConditions) this.items.get(position);
				TextView timeView = holder.timeView;
				ImageView precipIconView = holder.precipIconView;
				TextView precipChanceView = holder.precipChanceView;
				TextView precipTypeView = holder.precipTypeView;
				timeView.setText(DateTimeFormats.formatTime(this.context, hour.time));
				holder.temperatureView.setText(hour.temperature + this.context.getString(R.string.degree_symbol));
				holder.apparentTempView.setText("Feels " + hour.apparentTemperature + this.context.getString(R.string.degree_symbol));
				holder.summaryView.setText(hour.summary);
				holder.iconView.setImageDrawable(hour.icon.drawable);
				// Both conditions must hold. For example, type "rain" with probability 40 shows
				// the type passed through AppSettings.capitalize and "40%". A null type, or any
				// type with probability 0, hides all three views.
				if (hour.precipType != null && hour.precipProbability != 0)
				{
					precipIconView.setVisibility(View.GONE);
					precipTypeView.setVisibility(View.VISIBLE);
					precipChanceView.setVisibility(View.VISIBLE);
					precipTypeView.setText(AppSettings.capitalize(hour.precipType));
					precipChanceView.setText(hour.precipProbability + "%");
				} else
				{
					precipIconView.setVisibility(View.GONE);
					precipTypeView.setVisibility(View.GONE);
					precipChanceView.setVisibility(View.GONE);
				}
				break;
			case 0:
				AlertViewHolder alertViewHolder = (AlertViewHolder) viewHolder;
				ArrayList<WeatherAlert> alerts = (ArrayList<WeatherAlert>) this.items;
				WeatherAlert currentAlert = alerts.get(position);
				int severityColor = WeatherHelper.getSeverityColor(this.context, currentAlert.severity);
				TextView severityView = alertViewHolder.severityView;
				View endView = alertViewHolder.endView;
				// Tints the severity label's background drawable with the color WeatherHelper
				// returns for this severity, then shows the raw severity text followed by "
				// severity".
				severityView.getBackground().setTint(severityColor);
				severityView.setText(currentAlert.severity + " severity");
				alertViewHolder.titleView.setText(currentAlert.title);
				alertViewHolder.sourceView.setText(currentAlert.source);
				alertViewHolder.timeView.setText(WeatherHelper.describeAlertTime(this.context, currentAlert));
				alertViewHolder.bodyView.setText(currentAlert.description);
				alertViewHolder.regionsView.setText("Affected area - " + currentAlert.regions);
				TextView urlView = alertViewHolder.urlView;
				// ORs the underline flag into the existing paint flags instead of replacing them.
				urlView.setPaintFlags(urlView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
				TypedValue typedValue = new TypedValue();
				// Resolves the colorPrimary theme attribute to a resource id and then reads that
				// id as a color, so the link follows the current theme.
				context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
				urlView.setTextColor(context.getColor(typedValue.resourceId));
				urlView.setMaxLines(2);
				urlView.setEllipsize(TextUtils.TruncateAt.END);
				urlView.setText(currentAlert.url);
				// The last alert hides its divider with INVISIBLE rather than GONE, so it keeps
				// its space. Every other row sets it VISIBLE, which also restores it on a recycled
				// holder.
				if (position == ((ArrayList<WeatherAlert>) this.items).size() - 1)
				{
					endView.setVisibility(View.INVISIBLE);
				} else
				{
					endView.setVisibility(View.VISIBLE);
				}
				break;
		}
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType)
	{
		switch (this.viewType)
		{
			default:
				return new HourViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_weather_hour, viewGroup, false));
			case 0:
				return new AlertViewHolder(this,
						LayoutInflater.from(this.context).inflate(R.layout.item_alert, viewGroup, false));
		}
	}
}
