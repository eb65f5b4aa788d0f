package ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import bindings.PlaceBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

// PurchaseClickListener - despite its name, the view binding of activity_weather, the weather
// screen: title bar, forecast pager, loading layout, menu button and menu sheet.

public final class PurchaseClickListener {

    public final LinearLayout rootLayout;
    public final ImageView loadingImage;
    public final LinearLayout loadingLayout;
    public final TextView loadingMessage;
    public final PlaceBinding mainMenu;
    public final FloatingActionButton menuFab;
    // Shown while a saved place's weather is on screen; a tap returns to the user's own weather.
    public final ImageView placeCloseButton;
    public final ImageView ratingMenuButton;
    public final SwipeRefreshLayout refreshLayout;
    public final TextView titleTextView;
    public final CoordinatorLayout weatherLayout;
    public final ViewPager2 weatherViewPager;

    public PurchaseClickListener(LinearLayout rootLayout, ImageView loadingImage, LinearLayout loadingLayout,
            TextView loadingMessage, PlaceBinding mainMenu, FloatingActionButton menuFab,
            ImageView placeCloseButton, ImageView ratingMenuButton, SwipeRefreshLayout refreshLayout,
            TextView titleTextView, CoordinatorLayout weatherLayout, ViewPager2 weatherViewPager) {
        this.rootLayout = rootLayout;
        this.loadingImage = loadingImage;
        this.loadingLayout = loadingLayout;
        this.loadingMessage = loadingMessage;
        this.mainMenu = mainMenu;
        this.menuFab = menuFab;
        this.placeCloseButton = placeCloseButton;
        this.ratingMenuButton = ratingMenuButton;
        this.refreshLayout = refreshLayout;
        this.titleTextView = titleTextView;
        this.weatherLayout = weatherLayout;
        this.weatherViewPager = weatherViewPager;
    }
}
