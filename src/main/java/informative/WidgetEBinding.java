/*
 * Keeps the style 5 preview's views in public fields that can be reassigned. There is no
 * constructor, so each field stays null until a caller assigns it.
 */
package informative;

import android.widget.FrameLayout;
import android.widget.ImageView;

// WidgetEBinding - the preview of widget style 5 (widget_e inside widget_e_view); its fields are
// set one by one.

public final class WidgetEBinding {

    public FrameLayout root;
    public ImageView currentIcon;
    public ImageView dayOfMonth;
    public ImageView weekdayAndMonth;
    public FrameLayout separator;
    public ImageView temperature;
}
