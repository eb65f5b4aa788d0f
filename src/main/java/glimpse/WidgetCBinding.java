/*
 * Holds the style 3 preview's views as final fields set once by the constructor, and stores two
 * rows a second time under other names. highLowTempLayout is the same object as highLowTempView,
 * and container is the same object as alertView, so showing or hiding a row through either name
 * changes the one view.
 */
package glimpse;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

// WidgetCBinding - the preview of widget style 3 (widget_c inside widget_c_view).

public final class WidgetCBinding {

    public final FrameLayout root;
    public final ImageView alertIcon;
    public final ImageView alertTitle;
    public final LinearLayout alertView;
    public final ImageView currentCondition;
    public final ImageView date;
    public final LinearLayout highLowTempView;
    // The same rows under the names the option listeners use
    public final LinearLayout highLowTempLayout;
    /**
     * container does not wrap the other views: it is alertView itself.
     */
    public final LinearLayout container;
    public final ImageView highTemp;
    public final ImageView lowTemp;
    public final FrameLayout separator;
    public final ImageView temperature;
    public final ImageView currentIcon;

    /**
     * The twelve arguments are positional and eight of them are ImageViews, so only their order
     * decides which field each view lands in.
     */
    public WidgetCBinding(FrameLayout root, ImageView alertIcon, ImageView alertTitle, LinearLayout alertView,
            ImageView currentCondition, ImageView date, LinearLayout highLowTempView, ImageView highTemp,
            ImageView lowTemp, FrameLayout separator, ImageView temperature, ImageView currentIcon) {
        this.root = root;
        this.alertIcon = alertIcon;
        this.alertTitle = alertTitle;
        this.alertView = alertView;
        this.currentCondition = currentCondition;
        this.date = date;
        this.highLowTempView = highLowTempView;
        this.highLowTempLayout = highLowTempView;
        this.container = alertView;
        this.highTemp = highTemp;
        this.lowTemp = lowTemp;
        this.separator = separator;
        this.temperature = temperature;
        this.currentIcon = currentIcon;
    }
}
