/*
 * Keeps the weather screen's views in final fields for WeatherActivity and its observers and
 * listeners. Many fields are aliases, not separate views: the menu binding appears under five
 * names, the menu button under two, the rating image under three, the refresh layout under three
 * and the pager under three. A change made through any one name is seen through all of them.
 */
package ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import bindings.PlaceBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

// ActivityWeatherBinding - the view binding of activity_weather, the weather screen: title bar,
// forecast pager, loading layout, menu button and menu sheet.

public final class ActivityWeatherBinding {

    public final LinearLayout rootLayout;
    /**
     * loadingImage and loadingMessage take turns inside loadingLayout. WeatherObserver shows the
     * image while loading and the message on error.
     */
    public final ImageView loadingImage;
    public final LinearLayout loadingLayout;
    public final TextView loadingMessage;
    public final PlaceBinding mainMenu;
    // The same menu binding under the names the listeners and the place rows read it by
    public final PlaceBinding places;
    public final PlaceBinding placesPanel;
    public final PlaceBinding placeLayout;
    public final PlaceBinding content;
    public final FloatingActionButton menuFab;
    // The same button under the name the pager callback reads it by
    public final FloatingActionButton fab;
    // Shown while a saved place's weather is on screen; a tap returns to the user's own weather.
    public final ImageView placeCloseButton;
    public final ImageView ratingMenuButton;
    // The same rating button under the names the place rows and the rating dialog read it by
    public final ImageView locationImage;
    public final ImageView indicatorImage;
    public final SwipeRefreshLayout refreshLayout;
    // The same refresh layout under the names the pager callback and the place rows read it by
    public final SwipeRefreshLayout swipeRefresh;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final TextView titleTextView;
    public final CoordinatorLayout weatherLayout;
    /**
     * WeatherObserver reads its current item to title the page on screen, and makes it visible
     * once a report is shown.
     */
    public final ViewPager2 weatherViewPager;
    // The same pager under the names the listeners read it by
    public final ViewPager2 viewPager;
    public final ViewPager2 pager;

    /**
     * Twelve arguments fill twenty-three fields. Each argument is stored unchanged, with no null
     * check, and then copied into its alias fields.
     */
    public ActivityWeatherBinding(LinearLayout rootLayout, ImageView loadingImage, LinearLayout loadingLayout,
            TextView loadingMessage, PlaceBinding mainMenu, FloatingActionButton menuFab,
            ImageView placeCloseButton, ImageView ratingMenuButton, SwipeRefreshLayout refreshLayout,
            TextView titleTextView, CoordinatorLayout weatherLayout, ViewPager2 weatherViewPager) {
        this.rootLayout = rootLayout;
        this.loadingImage = loadingImage;
        this.loadingLayout = loadingLayout;
        this.loadingMessage = loadingMessage;
        // One PlaceBinding is spread over five names. All of them reach the same views, so code
        // using different names still works on one menu.
        this.mainMenu = mainMenu;
        this.places = mainMenu;
        this.placesPanel = mainMenu;
        this.placeLayout = mainMenu;
        this.content = mainMenu;
        this.menuFab = menuFab;
        this.fab = menuFab;
        this.placeCloseButton = placeCloseButton;
        this.ratingMenuButton = ratingMenuButton;
        this.locationImage = ratingMenuButton;
        this.indicatorImage = ratingMenuButton;
        // WeatherObserver stops the pull-down spinner through this name, with
        // setRefreshing(false), when loading ends.
        this.refreshLayout = refreshLayout;
        this.swipeRefresh = refreshLayout;
        this.swipeRefreshLayout = refreshLayout;
        this.titleTextView = titleTextView;
        this.weatherLayout = weatherLayout;
        this.weatherViewPager = weatherViewPager;
        this.viewPager = weatherViewPager;
        this.pager = weatherViewPager;
    }
}
