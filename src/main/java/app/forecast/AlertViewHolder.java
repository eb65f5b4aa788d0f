/*
 * Caches the views of one weather alert row, which MultiTypeAdapter fills when it binds the row,
 * and makes the alert's link clickable. A tap on the link reads the alert at this holder's current
 * position from the adapter's shared items list and passes its url to AppHelper.openUrlInBrowser.
 * That list must therefore still hold WeatherAlert objects in the order they are shown.
 */
package app.forecast;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.helpers.AppHelper;

import com.galderen.weather_forecast.R;

import java.util.ArrayList;

import model.WeatherAlert;
import androidx.recyclerview.widget.RecyclerView;

public final class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
    public final MultiTypeAdapter adapter;
    public final TextView titleView;
    public final TextView sourceView;
    public final TextView bodyView;
    public final TextView timeView;
    public final TextView severityView;
    public final TextView regionsView;
    public final TextView urlView;
    public final FrameLayout endView;

    public AlertViewHolder(MultiTypeAdapter adapter, View v)
    {
        super(v);
        this.adapter = adapter;

        titleView = v.findViewById(R.id.item_alert_title_text_view);
        sourceView = v.findViewById(R.id.item_alert_source_text_view);
        bodyView = v.findViewById(R.id.item_alert_body_text_view);
        timeView = v.findViewById(R.id.item_alert_time_text_view);
        severityView = v.findViewById(R.id.item_alert_severity_text_view);
        regionsView = v.findViewById(R.id.item_alert_regions_text_view);

        View urlLayout = v.findViewById(R.id.item_alert_url_layout);
        // The link text view is found inside the nested url layout, not directly under the row
        // root.
        urlView = urlLayout.findViewById(R.id.link_tv);

        endView = v.findViewById(R.id.item_alert_ender_view);

        urlView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view)
    {
        Context context = this.adapter.context;
        // The position is read at click time rather than stored at bind time, so a row that has
        // moved since it was bound still opens its own alert.
        int alertCount = getAdapterPosition();
        ArrayList<WeatherAlert> alerts;
        alerts = (ArrayList<WeatherAlert>) this.adapter.items;
        WeatherAlert currentAlert = alerts.get(alertCount);
        AppHelper.openUrlInBrowser(context, currentAlert.url);
    }
}
