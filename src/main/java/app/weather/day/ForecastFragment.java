/*
 * Builds and runs a forecast screen as an Android Fragment. onCreateView inflates one layout,
 * checks that every required child ID is present and of the expected view class, and packs those
 * views into a ForecastBinding; if any lookup returns null it throws instead of returning a
 * partial view. onViewCreated runs next and depends on that binding: it wires the RecyclerView to
 * a DayAdapter and subscribes observers to three LiveData values held by an activity-scoped
 * ForecastViewModel. The adapter and observers are each handed this fragment, so the public fields
 * are state shared with them. onDestroyView clears binding, so binding holds views only between a
 * successful onCreateView and the next onDestroyView.
 */
package app.weather.day;

import android.app.Dialog;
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

import app.binding.ForecastBinding;
import app.forecast.DayAdapter;
import app.listener.ForecastObserver;
import app.listener.ForecastViewModel;
import app.view2.WeatherHelper;

import com.galderen.weather_forecast.R;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The fragment object can outlive its view, for example while on the back stack, so onCreateView,
 * onViewCreated and onDestroyView may run several times on one instance, each time for a new view
 * hierarchy.
 */
public class ForecastFragment extends Fragment {
    /**
     * Set only at the end of a fully successful onCreateView and reset to null in onDestroyView;
     * code that reads it outside that window, such as a callback arriving after the view is gone,
     * dereferences null.
     */
    public ForecastBinding binding;
    /**
     * Fetched in onViewCreated from the activity's ViewModelProvider, so the same instance
     * survives this fragment's view being rebuilt and is shared with anything else in that
     * activity that asks for ForecastViewModel.
     */
    public ForecastViewModel viewModel;
    /**
     * Replaced by a new DayAdapter every time onViewCreated runs; public, like the other fields,
     * so objects that were given this fragment can reach it.
     */
    public DayAdapter adapter;
    /**
     * No method of this class assigns it, so it stays null unless code holding a reference to this
     * fragment sets it.
     */
    public Dialog dialog;

    /**
     * Inflates the layout, then checks required IDs one after another in a fixed order; the first
     * lookup that returns null skips every remaining nested block and falls through to the throw
     * at the end. Only when every lookup succeeds does the method build binding and return the
     * root view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; with true, inflate would attach the view immediately and return container rather
        // than the inflated root.
        View itemView = inflater.inflate(R.layout.fragment_forecast, container, false);

        // i always holds the ID about to be looked up, assigned before each lookup; when a lookup
        // fails, control drops out of all the nested blocks with i still naming that ID, which the
        // exception message then reports. Setting it before this first lookup makes a missing
        // alert_heading_tv report correctly too.
        int i = R.id.alert_heading_tv;
        // Each result is cast to the class later code needs; a view that exists under the ID but
        // has another class throws ClassCastException here, not the missing-view exception below.
        TextView alertHeadingTv = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.alert_heading_tv);
        if (alertHeadingTv != null) {
            // Every step repeats one pattern: assign the next ID to i, look it up, and nest the
            // rest of the method inside a non-null test. Adding a required view means inserting
            // one such step and adding the variable to the ForecastBinding call in the matching
            // parameter position.
            i = R.id.alert_layout;
            LinearLayout alertLayout = (LinearLayout) WeatherHelper.findViewInChildren(itemView, R.id.alert_layout);
            if (alertLayout != null) {
                i = R.id.alert_more_text_view;
                TextView alertMoreTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.alert_more_text_view);
                if (alertMoreTextView != null) {
                    i = R.id.alert_source_text_view;
                    TextView alertSourceTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.alert_source_text_view);
                    if (alertSourceTextView != null) {
                        i = R.id.alert_time_text_view;
                        TextView alertTimeTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.alert_time_text_view);
                        if (alertTimeTextView != null) {
                            i = R.id.alert_title_text_view;
                            TextView alertTitleTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.alert_title_text_view);
                            if (alertTitleTextView != null) {
                                i = R.id.alerts_layout;
                                FrameLayout alertsLayout = (FrameLayout) WeatherHelper.findViewInChildren(itemView, R.id.alerts_layout);
                                if (alertsLayout != null) {
                                    i = R.id.attribution_layout;
                                    LinearLayout attributionLayout = (LinearLayout) WeatherHelper.findViewInChildren(itemView, R.id.attribution_layout);
                                    if (attributionLayout != null) {
                                        i = R.id.condition_layout;
                                        // condition_layout is only checked for presence and the
                                        // result is not kept; the same holds for current_layout,
                                        // date_text_view, error_text_tv, the three item layouts,
                                        // lower_view, temperature_layout and upcoming_layout. The
                                        // layout must still contain them or the method throws,
                                        // although the binding never receives them.
                                        if ((LinearLayout) WeatherHelper.findViewInChildren(itemView, R.id.condition_layout) != null) {
                                            i = R.id.condition_text_view;
                                            TextView conditionTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.condition_text_view);
                                            if (conditionTextView != null) {
                                                i = R.id.current_layout;
                                                if ((LinearLayout) WeatherHelper.findViewInChildren(itemView, R.id.current_layout) != null) {
                                                    i = R.id.date_text_view;
                                                    if ((TextView) WeatherHelper.findViewInChildren(itemView, R.id.date_text_view) != null) {
                                                        i = R.id.dot_four;
                                                        // The four dot views are looked up in the order
                                                        // four, one, three, two, and passed to the binding
                                                        // in that same order; lookup order only decides
                                                        // which missing ID is reported when several are
                                                        // absent.
                                                        FrameLayout dotFour = (FrameLayout) WeatherHelper.findViewInChildren(itemView, R.id.dot_four);
                                                        if (dotFour != null) {
                                                            i = R.id.dot_one;
                                                            FrameLayout dotOne = (FrameLayout) WeatherHelper.findViewInChildren(itemView, R.id.dot_one);
                                                            if (dotOne != null) {
                                                                i = R.id.dot_three;
                                                                FrameLayout dotThree = (FrameLayout) WeatherHelper.findViewInChildren(itemView, R.id.dot_three);
                                                                if (dotThree != null) {
                                                                    i = R.id.dot_two;
                                                                    FrameLayout dotTwo = (FrameLayout) WeatherHelper.findViewInChildren(itemView, R.id.dot_two);
                                                                    if (dotTwo != null) {
                                                                        i = R.id.dots_layout_main;
                                                                        LinearLayout dotLayoutMain = (LinearLayout) WeatherHelper.findViewInChildren(itemView, R.id.dots_layout_main);
                                                                        if (dotLayoutMain != null) {
                                                                            i = R.id.error_layout;
                                                                            FrameLayout errorLayout = (FrameLayout) WeatherHelper.findViewInChildren(itemView, R.id.error_layout);
                                                                            if (errorLayout != null) {
                                                                                i = R.id.error_text_tv;
                                                                                if ((TextView) WeatherHelper.findViewInChildren(itemView, R.id.error_text_tv) != null) {
                                                                                    i = R.id.error_time_tv;
                                                                                    TextView errorTimeTv = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.error_time_tv);
                                                                                    if (errorTimeTv != null) {
                                                                                        i = R.id.feels_temperature_text_view;
                                                                                        TextView feelsTemperatureTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.feels_temperature_text_view);
                                                                                        if (feelsTemperatureTextView != null) {
                                                                                            i = R.id.forecast_layout;
                                                                                            LinearLayout forecastLayout = (LinearLayout) WeatherHelper.findViewInChildren(itemView, R.id.forecast_layout);
                                                                                            if (forecastLayout != null) {
                                                                                                i = R.id.forecast_recyclerview;
                                                                                                // This is the RecyclerView that onViewCreated later
                                                                                                // configures through binding.forecastRecyclerView.
                                                                                                RecyclerView forecastRecyclerView = (RecyclerView) WeatherHelper.findViewInChildren(itemView, R.id.forecast_recyclerview);
                                                                                                if (forecastRecyclerView != null) {
                                                                                                    // The root is taken as the scroll view directly,
                                                                                                    // with no lookup; the layout's root element must be
                                                                                                    // a NestedScrollView or this cast throws
                                                                                                    // ClassCastException. It is assigned only after the
                                                                                                    // recycler view is confirmed, and it is both passed
                                                                                                    // to the binding and returned.
                                                                                                    NestedScrollView forecastSV = (NestedScrollView) itemView;
                                                                                                    i = R.id.high_low_temp_image_view;
                                                                                                    ImageView highLowTempImageView = (ImageView) WeatherHelper.findViewInChildren(itemView, R.id.high_low_temp_image_view);
                                                                                                    if (highLowTempImageView != null) {
                                                                                                        i = R.id.high_temp_text_view;
                                                                                                        TextView highTempTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.high_temp_text_view);
                                                                                                        if (highTempTextView != null) {
                                                                                                            i = R.id.hour_condition_text_view;
                                                                                                            TextView hourConditionTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.hour_condition_text_view);
                                                                                                            if (hourConditionTextView != null) {
                                                                                                                i = R.id.humidity_text_view;
                                                                                                                TextView humidityTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.humidity_text_view);
                                                                                                                if (humidityTextView != null) {
                                                                                                                    i = R.id.item_one_layout;
                                                                                                                    if ((LinearLayout) WeatherHelper.findViewInChildren(itemView, R.id.item_one_layout) != null) {
                                                                                                                        i = R.id.item_three_layout;
                                                                                                                        if ((LinearLayout) WeatherHelper.findViewInChildren(itemView, R.id.item_three_layout) != null) {
                                                                                                                            i = R.id.item_two_layout;
                                                                                                                            if ((LinearLayout) WeatherHelper.findViewInChildren(itemView, R.id.item_two_layout) != null) {
                                                                                                                                i = R.id.low_temp_text_view;
                                                                                                                                TextView lowTempTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.low_temp_text_view);
                                                                                                                                if (lowTempTextView != null) {
                                                                                                                                    i = R.id.lower_view;
                                                                                                                                    if ((LinearLayout) WeatherHelper.findViewInChildren(itemView, R.id.lower_view) != null) {
                                                                                                                                        i = R.id.padding_layout;
                                                                                                                                        FrameLayout paddingLayout = (FrameLayout) WeatherHelper.findViewInChildren(itemView, R.id.padding_layout);
                                                                                                                                        if (paddingLayout != null) {
                                                                                                                                            i = R.id.sunrise_sunset_image_view;
                                                                                                                                            ImageView sunriseSunsetImageView = (ImageView) WeatherHelper.findViewInChildren(itemView, R.id.sunrise_sunset_image_view);
                                                                                                                                            if (sunriseSunsetImageView != null) {
                                                                                                                                                i = R.id.sunrise_sunset_text_view;
                                                                                                                                                TextView sunriseSunsetTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.sunrise_sunset_text_view);
                                                                                                                                                if (sunriseSunsetTextView != null) {
                                                                                                                                                    i = R.id.temperature_layout;
                                                                                                                                                    // temperature_layout is cast to FrameLayout purely
                                                                                                                                                    // for the presence test, so a view of another class
                                                                                                                                                    // under this ID throws ClassCastException even
                                                                                                                                                    // though its value is discarded.
                                                                                                                                                    if ((FrameLayout) WeatherHelper.findViewInChildren(itemView, R.id.temperature_layout) != null) {
                                                                                                                                                        i = R.id.temperature_text_view;
                                                                                                                                                        TextView temperatureTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.temperature_text_view);
                                                                                                                                                        if (temperatureTextView != null) {
                                                                                                                                                            i = R.id.temperature_unit_tv;
                                                                                                                                                            TextView temperatureUnitTv = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.temperature_unit_tv);
                                                                                                                                                            if (temperatureUnitTv != null) {
                                                                                                                                                                i = R.id.upcoming_condition_text_view;
                                                                                                                                                                TextView upcomingConditionTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.upcoming_condition_text_view);
                                                                                                                                                                if (upcomingConditionTextView != null) {
                                                                                                                                                                    i = R.id.upcoming_layout;
                                                                                                                                                                    if ((LinearLayout) WeatherHelper.findViewInChildren(itemView, R.id.upcoming_layout) != null) {
                                                                                                                                                                        i = R.id.upcoming_weather_image_view;
                                                                                                                                                                        ImageView upcomingWeatherImageView = (ImageView) WeatherHelper.findViewInChildren(itemView, R.id.upcoming_weather_image_view);
                                                                                                                                                                        if (upcomingWeatherImageView != null) {
                                                                                                                                                                            i = R.id.uv_color_image_view;
                                                                                                                                                                            // uv_color_image_view is cast to FrameLayout, not
                                                                                                                                                                            // ImageView, so the layout must declare it as a
                                                                                                                                                                            // FrameLayout or a subclass of it.
                                                                                                                                                                            FrameLayout uvColorImageView = (FrameLayout) WeatherHelper.findViewInChildren(itemView, R.id.uv_color_image_view);
                                                                                                                                                                            if (uvColorImageView != null) {
                                                                                                                                                                                i = R.id.uv_index_image_view;
                                                                                                                                                                                ImageView uvIndexImageView = (ImageView) WeatherHelper.findViewInChildren(itemView, R.id.uv_index_image_view);
                                                                                                                                                                                if (uvIndexImageView != null) {
                                                                                                                                                                                    i = R.id.uv_index_text_view;
                                                                                                                                                                                    TextView uvIndexTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.uv_index_text_view);
                                                                                                                                                                                    if (uvIndexTextView != null) {
                                                                                                                                                                                        i = R.id.uv_message_text_view;
                                                                                                                                                                                        TextView uvMessageTextView = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.uv_message_text_view);
                                                                                                                                                                                        if (uvMessageTextView != null) {
                                                                                                                                                                                            i = R.id.weather_image_view;
                                                                                                                                                                                            ImageView weatherImageView = (ImageView) WeatherHelper.findViewInChildren(itemView, R.id.weather_image_view);
                                                                                                                                                                                            if (weatherImageView != null) {
                                                                                                                                                                                                i = R.id.wind_direction_image;
                                                                                                                                                                                                ImageView windDirectionImage = (ImageView) WeatherHelper.findViewInChildren(itemView, R.id.wind_direction_image);
                                                                                                                                                                                                if (windDirectionImage != null) {
                                                                                                                                                                                                    i = R.id.wind_icon_image_view;
                                                                                                                                                                                                    ImageView windIconImageView = (ImageView) WeatherHelper.findViewInChildren(itemView, R.id.wind_icon_image_view);
                                                                                                                                                                                                    if (windIconImageView != null) {
                                                                                                                                                                                                        i = R.id.wind_text_view;
                                                                                                                                                                                                        TextView windTv = (TextView) WeatherHelper.findViewInChildren(itemView, R.id.wind_text_view);
                                                                                                                                                                                                        if (windTv != null) {
                                                                                                                                                                                                            // Reached only when every lookup above succeeded.
                                                                                                                                                                                                            // forecastSV appears twice in the arguments, first
                                                                                                                                                                                                            // and again between forecastRecyclerView and
                                                                                                                                                                                                            // highLowTempImageView, so the constructor receives
                                                                                                                                                                                                            // the root in two positions. Many parameters share a
                                                                                                                                                                                                            // type, so swapping two arguments of the same class
                                                                                                                                                                                                            // would still compile; the order here must follow
                                                                                                                                                                                                            // the constructor's parameter order exactly.
                                                                                                                                                                                                            binding = new ForecastBinding(
                                                                                                                                                                                                                forecastSV, alertHeadingTv, alertLayout, alertMoreTextView, alertSourceTextView, alertTimeTextView, alertTitleTextView,
                                                            alertsLayout, attributionLayout, conditionTextView, dotFour, dotOne, dotThree,
                                                            dotTwo, dotLayoutMain, errorLayout, errorTimeTv, feelsTemperatureTextView, forecastLayout, forecastRecyclerView,
                                                            forecastSV, highLowTempImageView, highTempTextView, hourConditionTextView, humidityTextView,
                                                            lowTempTextView, paddingLayout, sunriseSunsetImageView, sunriseSunsetTextView,
                                                            temperatureTextView, temperatureUnitTv, upcomingConditionTextView, upcomingWeatherImageView,
                                                            uvColorImageView, uvIndexImageView, uvIndexTextView, uvMessageTextView, weatherImageView,
                                                            windDirectionImage, windIconImageView, windTv);

                                                                                                                                                                                                            // The framework attaches this returned root to the
                                                                                                                                                                                                            // container and passes it back as the view argument
                                                                                                                                                                                                            // of onViewCreated.
                                                                                                                                                                                                            return forecastSV;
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

        // Reached only after some lookup returned null. getResourceName turns the integer ID in i
        // into its full resource name of the form package:id/entry, so for a missing alert_layout
        // the message ends with id/alert_layout rather than a bare number.
        final String messageResId = "Missing required view with ID: ".concat(itemView.getResources().getResourceName(i));
        // The exception propagates out of onCreateView to the fragment manager, so a layout
        // missing any required ID never yields a half-filled binding; binding keeps its previous
        // value, null for a fresh fragment.
        throw new NullPointerException(messageResId);
    }

    /**
     * Runs when the view hierarchy is torn down while the fragment itself may stay alive; dropping
     * the references lets the old views be released rather than held by this fragment.
     */
    @Override
    public final void onDestroyView() {
        // Fragment requires overrides of onDestroyView to call through to the superclass and
        // throws if they do not, so this call must stay.
        super.onDestroyView();
        // After this, binding is null until the next successful onCreateView; anything reading
        // binding.forecastRecyclerView or other views in between gets a NullPointerException.
        binding = null;
    }

    /**
     * Runs right after onCreateView returned the root, so binding is already set here. It creates
     * the adapter, configures the list and subscribes to the view model; each new view of this
     * fragment repeats all of it, making a fresh adapter and fresh observers every time.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // getActivity returns null when the fragment is not attached, and the cast accepts null;
        // the view model lookup below calls requireActivity, which throws IllegalStateException in
        // that case before activity is used. An attached activity that is not an AppCompatActivity
        // makes this cast throw ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // Scoping to the activity rather than to this fragment keeps the view model and its
        // LiveData alive across rebuilt views, so a new view can observe the values already held.
        viewModel = new ViewModelProvider(requireActivity()).get(ForecastViewModel.class);
        // The adapter receives both the activity, used as a context, and this fragment, giving it
        // access to the fragment's public fields.
        adapter = new DayAdapter(activity, this);
        // The single-argument LinearLayoutManager constructor lays items out vertically, so the
        // days appear as a vertical list.
        binding.forecastRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Keeps up to 7 scrolled-off item views in the RecyclerView's own cache instead of the
        // default of 2; views taken back from that cache are reused without rebinding.
        binding.forecastRecyclerView.setItemViewCacheSize(7);
        binding.forecastRecyclerView.setAdapter(adapter);

        // Observers are tied to getViewLifecycleOwner rather than to the fragment, so they are
        // removed when this view is destroyed and a rebuilt view does not add duplicates on the
        // same LiveData. A LiveData that already holds a value delivers it once the view lifecycle
        // becomes started. errorState gets a BooleanStateObserver built with this fragment and 0.
        viewModel.errorState.observe(getViewLifecycleOwner(), new BooleanStateObserver(this, 0));
        // Same observer class with 1 instead of 0, attached to loadingState; that integer is the
        // only constructor argument that differs between the two instances.
        viewModel.loadingState.observe(getViewLifecycleOwner(), new BooleanStateObserver(this, 1));
        // weatherState is observed by a ForecastObserver built with 4, this fragment and the
        // activity from above; like the other two, it receives values only while this view's
        // lifecycle is active and is removed when the view is destroyed.
        viewModel.weatherState.observe(getViewLifecycleOwner(), new ForecastObserver(4, this, activity));
    }
}
