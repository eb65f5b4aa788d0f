/*
 * Shows one forecast day: onCreate reads the day index from the fragment arguments, onCreateView
 * inflates fragment_day and builds a FragmentDayBinding from views found by ID, and onViewCreated
 * sets up a vertical list with a MultiTypeAdapter and subscribes observers to the activity-scoped
 * ForecastViewModel. The binding is the state these callbacks share; it is set only when every
 * required view is found and is cleared in onDestroyView. Lifecycle order matters, since
 * onViewCreated dereferences the binding that onCreateView must already have assigned.
 */
package app.weather.day;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.FragmentDayBinding;
import app.forecast.MultiTypeAdapter;
import app.listener.ActivityStateObserver;
import app.listener.ForecastObserver;
import app.listener.ForecastViewModel;
import app.view2.WeatherHelper;

import com.galderen.weather_forecast.R;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Fields are public and assigned inside lifecycle callbacks rather than a constructor, so each
 * stays unset until its callback has run; no constructor is declared, so the implicit no-argument
 * one the framework uses for recreation is kept.
 */
public class DayFragment extends Fragment {

    /**
     * Stays 0 when the fragment was created without arguments, and Bundle.getInt also yields 0
     * when the "dayNumber" key is absent, so both cases look the same as an explicit 0.
     */
    public int dayNumber;
    /**
     * Obtained with the activity as the ViewModelStoreOwner, so every fragment of the same
     * activity asking for ForecastViewModel gets this same instance, and it survives configuration
     * changes of the activity.
     */
    public ForecastViewModel viewModel;
    /**
     * Recreated on each onViewCreated, so a fragment returning from the back stack gets a fresh
     * adapter for its new RecyclerView.
     */
    public MultiTypeAdapter adapter;
    /**
     * Non-null only from a successful onCreateView until onDestroyView; reading a field through it
     * outside that window throws NullPointerException.
     */
    public FragmentDayBinding binding;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are null when the fragment was instantiated without setArguments, which this
        // check tolerates instead of failing.
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            this.dayNumber = bundle2.getInt("dayNumber");
        }
    }

    // Binds fragment_day; every required view must be present, otherwise the missing ID is reported.
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; the parent is still passed so the root's layout parameters are
        // resolved against it.
        View inflate = layoutInflater.inflate(R.layout.fragment_day, viewGroup, false);
        // i always holds the ID about to be looked up, so when a lookup returns null and the
        // nested ifs fall through, the exception below names exactly that view. For example, if
        // dot_3 is absent, every lookup up to dot_2 succeeds, i is set to R.id.dot_3, its check
        // fails, and the message reports dot_3's resource name.
        int i = R.id.condition_layout;
        // Seven views, this one plus current_layout, item_one_layout, item_two_layout,
        // temperature_layout, upcoming_layout and uv_index_image_view, are only checked for
        // presence and are not handed to the binding; a null result from findViewInChildren counts
        // as missing for every ID.
        if (((LinearLayout) WeatherHelper.findViewInChildren(inflate, R.id.condition_layout)) != null) {
            i = R.id.condition_text_view;
            TextView textView = (TextView) WeatherHelper.findViewInChildren(inflate, R.id.condition_text_view);
            if (textView != null) {
                i = R.id.current_layout;
                if (((LinearLayout) WeatherHelper.findViewInChildren(inflate, R.id.current_layout)) != null) {
                    i = R.id.date_text_view;
                    TextView textView2 = (TextView) WeatherHelper.findViewInChildren(inflate, R.id.date_text_view);
                    if (textView2 != null) {
                        i = R.id.day_empty_tv;
                        LinearLayout linearLayout = (LinearLayout) WeatherHelper.findViewInChildren(inflate, R.id.day_empty_tv);
                        if (linearLayout != null) {
                            i = R.id.day_layout;
                            LinearLayout linearLayout2 = (LinearLayout) WeatherHelper.findViewInChildren(inflate, R.id.day_layout);
                            if (linearLayout2 != null) {
                                i = R.id.day_night_condition_text_view;
                                TextView textView3 = (TextView) WeatherHelper.findViewInChildren(inflate, R.id.day_night_condition_text_view);
                                if (textView3 != null) {
                                    i = R.id.day_recyclerview;
                                    RecyclerView recyclerView = (RecyclerView) WeatherHelper.findViewInChildren(inflate, R.id.day_recyclerview);
                                    if (recyclerView != null) {
                                        i = R.id.dot_1;
                                        // The seven dot frames are each checked separately, so
                                        // removing any one of them from the layout breaks
                                        // inflation with its own ID in the message.
                                        FrameLayout frameLayout = (FrameLayout) WeatherHelper.findViewInChildren(inflate, R.id.dot_1);
                                        if (frameLayout != null) {
                                            i = R.id.dot_2;
                                            FrameLayout frameLayout2 = (FrameLayout) WeatherHelper.findViewInChildren(inflate, R.id.dot_2);
                                            if (frameLayout2 != null) {
                                                i = R.id.dot_3;
                                                FrameLayout frameLayout3 = (FrameLayout) WeatherHelper.findViewInChildren(inflate, R.id.dot_3);
                                                if (frameLayout3 != null) {
                                                    i = R.id.dot_4;
                                                    FrameLayout frameLayout4 = (FrameLayout) WeatherHelper.findViewInChildren(inflate, R.id.dot_4);
                                                    if (frameLayout4 != null) {
                                                        i = R.id.dot_5;
                                                        FrameLayout frameLayout5 = (FrameLayout) WeatherHelper.findViewInChildren(inflate, R.id.dot_5);
                                                        if (frameLayout5 != null) {
                                                            i = R.id.dot_6;
                                                            FrameLayout frameLayout6 = (FrameLayout) WeatherHelper.findViewInChildren(inflate, R.id.dot_6);
                                                            if (frameLayout6 != null) {
                                                                i = R.id.dot_7;
                                                                FrameLayout frameLayout7 = (FrameLayout) WeatherHelper.findViewInChildren(inflate, R.id.dot_7);
                                                                if (frameLayout7 != null) {
                                                                    i = R.id.dots_layout_main;
                                                                    LinearLayout linearLayout3 = (LinearLayout) WeatherHelper.findViewInChildren(inflate, R.id.dots_layout_main);
                                                                    if (linearLayout3 != null) {
                                                                        i = R.id.high_temperature_text_view;
                                                                        TextView textView4 = (TextView) WeatherHelper.findViewInChildren(inflate, R.id.high_temperature_text_view);
                                                                        if (textView4 != null) {
                                                                            i = R.id.item_one_layout;
                                                                            if (((LinearLayout) WeatherHelper.findViewInChildren(inflate, R.id.item_one_layout)) != null) {
                                                                                i = R.id.item_three_layout;
                                                                                LinearLayout linearLayout4 = (LinearLayout) WeatherHelper.findViewInChildren(inflate, R.id.item_three_layout);
                                                                                if (linearLayout4 != null) {
                                                                                    i = R.id.item_two_layout;
                                                                                    if (((LinearLayout) WeatherHelper.findViewInChildren(inflate, R.id.item_two_layout)) != null) {
                                                                                        i = R.id.low_temperature_text_view;
                                                                                        TextView textView5 = (TextView) WeatherHelper.findViewInChildren(inflate, R.id.low_temperature_text_view);
                                                                                        if (textView5 != null) {
                                                                                            i = R.id.lower_view;
                                                                                            FrameLayout frameLayout8 = (FrameLayout) WeatherHelper.findViewInChildren(inflate, R.id.lower_view);
                                                                                            if (frameLayout8 != null) {
                                                                                                i = R.id.precip_image_view;
                                                                                                ImageView imageView = (ImageView) WeatherHelper.findViewInChildren(inflate, R.id.precip_image_view);
                                                                                                if (imageView != null) {
                                                                                                    i = R.id.precip_text_view;
                                                                                                    TextView textView6 = (TextView) WeatherHelper.findViewInChildren(inflate, R.id.precip_text_view);
                                                                                                    if (textView6 != null) {
                                                                                                        i = R.id.sunrise_text_view;
                                                                                                        TextView textView7 = (TextView) WeatherHelper.findViewInChildren(inflate, R.id.sunrise_text_view);
                                                                                                        if (textView7 != null) {
                                                                                                            i = R.id.sunset_text_view;
                                                                                                            TextView textView8 = (TextView) WeatherHelper.findViewInChildren(inflate, R.id.sunset_text_view);
                                                                                                            if (textView8 != null) {
                                                                                                                i = R.id.temperature_layout;
                                                                                                                if (((FrameLayout) WeatherHelper.findViewInChildren(inflate, R.id.temperature_layout)) != null) {
                                                                                                                    i = R.id.upcoming_layout;
                                                                                                                    if (((LinearLayout) WeatherHelper.findViewInChildren(inflate, R.id.upcoming_layout)) != null) {
                                                                                                                        i = R.id.uv_color_image_view;
                                                                                                                        FrameLayout frameLayout9 = (FrameLayout) WeatherHelper.findViewInChildren(inflate, R.id.uv_color_image_view);
                                                                                                                        if (frameLayout9 != null) {
                                                                                                                            i = R.id.uv_index_image_view;
                                                                                                                            if (((ImageView) WeatherHelper.findViewInChildren(inflate, R.id.uv_index_image_view)) != null) {
                                                                                                                                i = R.id.uv_index_text_view;
                                                                                                                                TextView textView9 = (TextView) WeatherHelper.findViewInChildren(inflate, R.id.uv_index_text_view);
                                                                                                                                if (textView9 != null) {
                                                                                                                                    i = R.id.uv_message_text_view;
                                                                                                                                    TextView textView10 = (TextView) WeatherHelper.findViewInChildren(inflate, R.id.uv_message_text_view);
                                                                                                                                    if (textView10 != null) {
                                                                                                                                        i = R.id.weather_image_view;
                                                                                                                                        ImageView imageView2 = (ImageView) WeatherHelper.findViewInChildren(inflate, R.id.weather_image_view);
                                                                                                                                        if (imageView2 != null) {
                                                                                                                                            // The root is cast to NestedScrollView, so the
                                                                                                                                            // layout's top element must be one or a
                                                                                                                                            // ClassCastException is thrown here. Arguments are
                                                                                                                                            // positional, so adding, removing or reordering a
                                                                                                                                            // view means following the FragmentDayBinding
                                                                                                                                            // constructor's parameter order, with the seven
                                                                                                                                            // presence-only views left out.
                                                                                                                                            this.binding = new FragmentDayBinding((NestedScrollView) inflate, textView, textView2, linearLayout, linearLayout2, textView3, recyclerView, frameLayout, frameLayout2, frameLayout3, frameLayout4, frameLayout5, frameLayout6, frameLayout7, linearLayout3, textView4, linearLayout4, textView5, imageView, textView6, textView7, textView8, frameLayout9, textView9, textView10, imageView2);
                                                                                                                                            // The returned view is the same object the binding
                                                                                                                                            // wraps as its root; the framework passes it on to
                                                                                                                                            // onViewCreated.
                                                                                                                                            return (NestedScrollView) inflate;
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the integer ID into a
        // readable package:type/entry name, and throwing instead of returning a partial view means
        // the binding is never built with a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment object can outlive its view, for example while on the back stack, so
        // dropping the binding releases the old view tree; a later onCreateView builds a new one.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The cast requires the host activity to be an AppCompatActivity; the same reference
        // serves as context for the adapter, the layout manager and the forecast observer.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        this.viewModel = provider.get(ForecastViewModel.class);
        // The activity and the integer are passed to the adapter as given; the adapter is kept in
        // the field before the RecyclerView receives it.
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(activity, 1);
        this.adapter = multiTypeAdapter;
        // Stable IDs must be enabled before setAdapter below: RecyclerView.Adapter.setHasStableIds
        // throws IllegalStateException once the adapter has registered observers, which attaching
        // it to the RecyclerView does.
        multiTypeAdapter.setHasStableIds(true);
        // LinearLayoutManager defaults to a vertical, non-reversed list.
        this.binding.dayRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
        this.binding.dayRecyclerview.setAdapter(this.adapter);
        // Observing with the view lifecycle owner removes both observers when the view is
        // destroyed, so a fragment shown again after the back stack registers fresh observers
        // instead of adding more to a stale owner. The integer and the fragment reference are
        // passed to the observer constructors as given.
        this.viewModel.activityState.observe(getViewLifecycleOwner(), new ActivityStateObserver(4, this));
        // If forecastData already holds a value, LiveData delivers it to this observer once the
        // view lifecycle is at least STARTED, so a recreated view is filled from the latest
        // forecast without waiting for a new emission.
        this.viewModel.forecastData.observe(getViewLifecycleOwner(), new ForecastObserver(3, this, activity));
    }
}
