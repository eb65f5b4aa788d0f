/*
 * Wraps one inflated time row, finding its time text once so callers can set the time without
 * repeated lookups.
 */
package alarms;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galderen.weather_forecast.R;

// ItemTimeRowBinding - a time row of the night-time screen (layout item_time_row): a frame
// holding the large time text.

public final class ItemTimeRowBinding {

    public final FrameLayout container;
    public final TextView timeText;

    private ItemTimeRowBinding(FrameLayout container, TextView timeText) {
        this.container = container;
        this.timeText = timeText;
    }

    /**
     * rootView must be the row's FrameLayout root, since the cast below throws ClassCastException
     * for any other view. A missing time_text fails first, with the id's resource name in the
     * message.
     */
    public static ItemTimeRowBinding bind(View rootView) {
        TextView timeText = rootView.findViewById(R.id.time_text);
        if (timeText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.time_text)));
        }
        return new ItemTimeRowBinding((FrameLayout) rootView, timeText);
    }
}
