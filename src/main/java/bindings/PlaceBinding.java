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
    public final FrameLayout menuSeparatorView;
    // The sheet itself, the same view as root; it carries the BottomSheetBehavior.
    public final LinearLayout menuSheet;
    // The add button, hidden while a load runs
    public final ImageView contentView;
    public final ImageView emptyPlacesView;
    public final ProgressBar loadingView;
    public final RecyclerView placesRecyclerView;
    // The "rotate" hint shown in landscape instead of the places
    public final TextView errorView;
    public final LinearLayout toolBar;
    public final TextView settingsInfoText;
    public final LinearLayout settingsView;

    public PlaceBinding(LinearLayout root, TextView aboutInfoText, LinearLayout aboutView,
            FrameLayout menuSeparatorView, LinearLayout menuSheet, ImageView contentView,
            ImageView emptyPlacesView, ProgressBar loadingView, RecyclerView placesRecyclerView,
            TextView errorView, LinearLayout toolBar, TextView settingsInfoText, LinearLayout settingsView) {
        this.root = root;
        this.aboutInfoText = aboutInfoText;
        this.aboutView = aboutView;
        this.menuSeparatorView = menuSeparatorView;
        this.menuSheet = menuSheet;
        this.contentView = contentView;
        this.emptyPlacesView = emptyPlacesView;
        this.loadingView = loadingView;
        this.placesRecyclerView = placesRecyclerView;
        this.errorView = errorView;
        this.toolBar = toolBar;
        this.settingsInfoText = settingsInfoText;
        this.settingsView = settingsView;
    }
}
