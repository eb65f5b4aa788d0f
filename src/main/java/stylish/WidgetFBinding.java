/*
 * Keeps the style 6 preview's root and six ImageViews in final fields. Every part of the preview,
 * including the date and temperature, is set as an image rather than text.
 */
package stylish;

import android.widget.FrameLayout;
import android.widget.ImageView;

// WidgetFBinding - the preview of widget style 6 (widget_f inside widget_f_view).

public final class WidgetFBinding {

    public final FrameLayout root;
    public final ImageView currentIconBackground;
    public final ImageView currentIcon;
    public final ImageView weekday;
    public final ImageView month;
    public final ImageView dayOfMonth;
    public final ImageView temperature;

    /**
     * All six parts are ImageViews, so the order background, icon, weekday, month, day of month,
     * temperature must match the caller's. A swap compiles and shows the wrong part. Unlike the
     * style 5 binding, weekday and month are two separate views here.
     */
    public WidgetFBinding(FrameLayout root, ImageView currentIconBackground, ImageView currentIcon,
            ImageView weekday, ImageView month, ImageView dayOfMonth, ImageView temperature) {
        this.root = root;
        this.currentIconBackground = currentIconBackground;
        this.currentIcon = currentIcon;
        this.weekday = weekday;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.temperature = temperature;
    }
}
