/*
 * Holds the style 4 preview's views as final fields, stored once by the constructor in argument
 * order. Nothing here sets images, text or visibility.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;

// WidgetDBinding - the preview of widget style 4 (widget_d inside widget_d_view).

public final class WidgetDBinding {

    public final FrameLayout root;
    public final ImageView condition;
    public final ImageView dateExtra;
    public final ImageView dayOfMonth;
    public final ImageView month;
    public final FrameLayout separator;
    public final ImageView temperature;
    public final ImageView currentIcon;

    /**
     * Each field takes the parameter in the same position. Six of the arguments are ImageViews, so
     * two of them swapped in the call still compile and only show up as a wrong preview.
     */
    public WidgetDBinding(FrameLayout root, ImageView condition, ImageView dateExtra, ImageView dayOfMonth,
            ImageView month, FrameLayout separator, ImageView temperature, ImageView currentIcon) {
        this.root = root;
        this.condition = condition;
        this.dateExtra = dateExtra;
        this.dayOfMonth = dayOfMonth;
        this.month = month;
        this.separator = separator;
        this.temperature = temperature;
        this.currentIcon = currentIcon;
    }
}
