/*
 * Gives a haptic tick on the forecast list whenever the item picked by the SnapHelper changes. It
 * tracks two positions separately: one updated on every scroll step and one only when scrolling
 * comes to rest. Both handlers ask the SnapHelper for the snap view, map it to an adapter position
 * and vibrate only on API 30 or later.
 */
package app.listener;

import android.os.Build;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galderen.weather_forecast.WeatherActivity;

import androidx.recyclerview.widget.SnapHelper;

// Plays haptic feedback when the snapped item changes while scrolling
public final class HapticScrollListener extends RecyclerView.OnScrollListener
{
    public final WeatherActivity activity;
    public final SnapHelper snapHelper;
    /**
     * Both start at NO_POSITION, so the first snap view found in each handler always counts as a
     * change.
     */
    public int lastSettledPosition = RecyclerView.NO_POSITION;
    public int lastScrolledPosition = RecyclerView.NO_POSITION;

    public HapticScrollListener(WeatherActivity activity, SnapHelper snapHelper)
    {
        this.activity = activity;

        this.snapHelper = snapHelper;

    }


        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            // Example: a fling from item 3 to item 5 ticks as 4 and then 5 become the snap view in
            // onScrolled. It ticks once more here, because 5 differs from the last settled 3.
            if (newState == RecyclerView.SCROLL_STATE_IDLE)
            {
                View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                if (snapView != null)
                {
                    int position = recyclerView.getChildAdapterPosition(snapView);
                    //current position as last snapped position
                    if (position != lastSettledPosition)
                    {
                        // The stored position changes before the version check, so older devices
                        // still track changes without vibrating.
                        lastSettledPosition = position;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                        {
                            activity.binding.content.forecastList.performHapticFeedback(HapticFeedbackConstants.GESTURE_END);
                        }
                    }
                }
            }
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
            if (snapView != null)
            {
                int position = recyclerView.getChildAdapterPosition(snapView);
                //Check if the current position is different from the last scrolled position
                if (position != lastScrolledPosition)
                {
                    lastScrolledPosition = position;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                    {
                        activity.binding.content.forecastList.performHapticFeedback(HapticFeedbackConstants.GESTURE_END);
                    }
                }
            }
        }
}
