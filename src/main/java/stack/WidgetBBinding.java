/*
 * Keeps the style 2 preview's root and its three views in final fields. The constructor sets them
 * once and stores each argument as given, with no null check.
 */
package stack;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

// WidgetBBinding - the preview of widget style 2 (widget_b inside widget_style_two_view): current
// condition, icon and temperature.

public final class WidgetBBinding {

    public final FrameLayout root;
    public final TextView descriptionText;
    public final ImageView iconView;
    public final TextView temperatureText;

    /**
     * The description and temperature are both TextViews, so swapping them at a call site would
     * compile yet show the wrong text in each place.
     */
    public WidgetBBinding(FrameLayout root, TextView descriptionText, ImageView iconView, TextView temperatureText) {
        this.root = root;
        this.descriptionText = descriptionText;
        this.iconView = iconView;
        this.temperatureText = temperatureText;
    }
}
