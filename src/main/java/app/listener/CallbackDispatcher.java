/*
 * Forwards ViewPager2 page events in one of two ways, chosen by mode. With mode 0 the target is a
 * WeatherActivity. Its scroll-state and selection events then drive swipe-to-refresh, the menu
 * button, the fab, back handling, the title and the view model's pagerScrolling flag. Any other
 * mode treats the target as a list of OnPageChangeCallback and relays each event to every entry in
 * list order. The no-argument constructor builds this list form with an empty list. onPageScrolled
 * is relayed only in mode 2, so mode 0 and every other mode ignore scroll offsets.
 */
package app.listener;

import android.os.Build;
import android.view.HapticFeedbackConstants;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.galderen.weather_forecast.WeatherActivity;


import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class CallbackDispatcher extends OnPageChangeCallback
{
    /**
     * Fixed at construction. 0 selects the activity handling and every other value the list relay;
     * mode 2 also relays onPageScrolled.
     */
    public final int mode;
    /**
     * Its runtime type must match mode: a WeatherActivity for mode 0, otherwise an ArrayList of
     * OnPageChangeCallback. A mismatch fails with ClassCastException at the first event.
     */
    public final Object target;

    public CallbackDispatcher()
    {
        this.mode = 2;
        target = new ArrayList<OnPageChangeCallback>(3);
    }

    public CallbackDispatcher(int mode, Object target)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {

        switch (mode)
        {
            case 0:
                WeatherActivity activity = (WeatherActivity) target;
                switch (state) {

                    // Dragging and settling both count as scrolling. Pull-to-refresh stays off for
                    // the whole gesture, and pagerScrolling reports true.
                    case ViewPager2.SCROLL_STATE_DRAGGING:
                    case ViewPager2.SCROLL_STATE_SETTLING:
                        ((SwipeRefreshLayout) activity.binding.swipeRefresh).setEnabled(false);
                        activity.weatherViewModel.pagerScrolling.setValue(true);
                        // GESTURE_END exists only from API 30 (R), so the settle haptic plays only
                        // there. On older devices settling is silent.
                        if ((state == ViewPager2.SCROLL_STATE_SETTLING && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)) {
                            ((ViewPager2) ((WeatherActivity) target).binding.viewPager).performHapticFeedback(HapticFeedbackConstants.GESTURE_END);
                        }
                        break;
                    // Reached for the idle state. Refresh is handed back to
                    // updateSwipeRefreshEnabled unless the places view is showing, and
                    // pagerScrolling drops to false either way.
                    default:
                        if (!activity.showingPlaces)
                        {
                            activity.updateSwipeRefreshEnabled();
                        }
                        activity.weatherViewModel.pagerScrolling.setValue(false);

                }
                break;

            default:
                try
                {
                    ArrayList<OnPageChangeCallback> callbacks = (ArrayList<OnPageChangeCallback>) target;
                    // The size is read once, so a callback appended while this loop runs is first
                    // called on the next event.
                    int size = callbacks.size();
                    for (int index = 0; index < size; index++)
                        callbacks.get(index).onPageScrollStateChanged(state);
                }
                catch (ConcurrentModificationException e)
                {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }

                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        switch (mode)
        {
            case 2:
                try
                {
                    ArrayList<OnPageChangeCallback> callbacks = (ArrayList<OnPageChangeCallback>) target;
                    int size = callbacks.size();
                    for (int index = 0; index < size; index++)
                        callbacks.get(index).onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
                catch (ConcurrentModificationException e)
                {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public final void onPageSelected(int position)
    {
        switch (mode)
        {
            case 0:
                WeatherActivity activity = (WeatherActivity) target;
                // Page 0 brings back the menu button and the refresh state, and back handling is
                // switched off unless the places view is open. Example: selecting page 2 instead
                // turns refresh off, hides the fab and enables the back callback.
                if (position == 0)
                {
                    activity.showMenuButton();
                    activity.updateSwipeRefreshEnabled();
                    if (!activity.showingPlaces)
                    {
                        activity.backPressedCallback.setEnabled(false);
                    }
                }
                else
                {
                    //Disable SwipeRefreshLayout when not on the first tab

                    ((SwipeRefreshLayout) activity.binding.swipeRefresh).setEnabled(false);

                    activity.binding.fab.hide();

                    //Enable back handling

                    activity.backPressedCallback.setEnabled(true);
                }
                // The title comes from refreshingReport while places are shown and from
                // weatherReport otherwise, passed with the new position.
                if (activity.showingPlaces)
                {
                    activity.updateTitleForPage(position, activity.weatherViewModel.refreshingReport.getValue());
                }
                else
                {
                    activity.updateTitleForPage(position, activity.weatherViewModel.weatherReport.getValue());
                }
                break;
            default:
                try
                {
                    ArrayList<OnPageChangeCallback> callbacks = (ArrayList<OnPageChangeCallback>) target;
                    int size = callbacks.size();
                    for (int index = 0; index < size; index++)
                        callbacks.get(index).onPageSelected(position);
                }
                catch (ConcurrentModificationException e)
                {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }

                break;
        }
    }
}
