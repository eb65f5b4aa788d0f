/*
 * Holds the menu sheet's views, set once in the constructor and never reassigned. Several fields
 * are aliases: the constructor copies one argument into two or three fields, so every name reads
 * the same object. A change made through one name, such as hiding a view or setting an adapter, is
 * therefore seen through all of them. Thirteen arguments fill twenty-one fields, and the class
 * does no lookup or null check of its own. Because several parameters share a type, the caller
 * must pass the right views in the right order, since a swap still compiles.
 */
package bindings;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

// PlaceBinding - the views of the menu sheet (main_menu in activity_weather): the saved places
// carousel with its add button, and the Settings and About rows below it.

public final class PlaceBinding {

    public final LinearLayout root;
    public final TextView aboutInfoText;
    public final LinearLayout aboutView;
    // The same row under the name the search dialog's restore step reads it by
    public final LinearLayout placesFooter;
    public final FrameLayout menuSeparatorView;
    // The same separator under the name the search dialog's restore step reads it by
    public final FrameLayout placesDivider;
    // The sheet itself, the same view as root; it carries the BottomSheetBehavior.
    public final LinearLayout menuSheet;
    // The add button, hidden while a load runs
    public final ImageView contentView;
    public final ImageView emptyPlacesView;
    // The same empty view under the names the place rows and the add step read it by
    public final ImageView emptyView;
    /**
     * A third name for emptyPlacesView, so it shows and hides together with emptyView.
     */
    public final ImageView noPlacesView;
    public final ProgressBar loadingView;
    public final RecyclerView placesRecyclerView;
    // The same list under the names the place rows, the add step and the snap haptics read it by
    public final RecyclerView placesView;
    /**
     * Another name for the places RecyclerView, not a separate list: an adapter or layout manager
     * set through it replaces the one the place rows use.
     */
    public final RecyclerView forecastList;
    // The "rotate" hint shown in landscape instead of the places
    public final TextView errorView;
    public final LinearLayout toolBar;
    // The same tool bar under the name the search dialog's restore step reads it by
    public final LinearLayout placesHeader;
    public final TextView settingsInfoText;
    public final LinearLayout settingsView;
    // The same row under the name the search dialog's restore step reads it by
    public final LinearLayout placesContent;

    public PlaceBinding(LinearLayout root, TextView aboutInfoText, LinearLayout aboutView,
            FrameLayout menuSeparatorView, LinearLayout menuSheet, ImageView contentView,
            ImageView emptyPlacesView, ProgressBar loadingView, RecyclerView placesRecyclerView,
            TextView errorView, LinearLayout toolBar, TextView settingsInfoText, LinearLayout settingsView) {
        this.root = root;
        this.aboutInfoText = aboutInfoText;
        this.aboutView = aboutView;
        this.placesFooter = aboutView;
        this.menuSeparatorView = menuSeparatorView;
        this.placesDivider = menuSeparatorView;
        this.menuSheet = menuSheet;
        this.contentView = contentView;
        this.emptyPlacesView = emptyPlacesView;
        this.emptyView = emptyPlacesView;
        this.noPlacesView = emptyPlacesView;
        this.loadingView = loadingView;
        this.placesRecyclerView = placesRecyclerView;
        this.placesView = placesRecyclerView;
        this.forecastList = placesRecyclerView;
        this.errorView = errorView;
        this.toolBar = toolBar;
        this.placesHeader = toolBar;
        this.settingsInfoText = settingsInfoText;
        this.settingsView = settingsView;
        this.placesContent = settingsView;
    }
}
