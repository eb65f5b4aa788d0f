/*
 * Keeps the style 1 preview's root and its four views in final fields. The constructor sets them
 * once and stores each argument as given, with no null check.
 */
package styleone;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

// StyleOneBinding - the preview of widget style 1 (widget_a inside widget_style_one_view): current
// condition, icon, temperature and the day's summary.

public final class StyleOneBinding {

    public final FrameLayout root;
    public final TextView descriptionText;
    public final ImageView iconImage;
    public final TextView temperatureText;
    public final TextView summaryText;

    /**
     * There are three TextView parameters: description first, then temperature and summary, with
     * the icon between the first two. A swap at the call site compiles but puts each text in the
     * wrong view.
     */
    public StyleOneBinding(FrameLayout root, TextView descriptionText, ImageView iconImage,
            TextView temperatureText, TextView summaryText) {
        this.root = root;
        this.descriptionText = descriptionText;
        this.iconImage = iconImage;
        this.temperatureText = temperatureText;
        this.summaryText = summaryText;
    }
}
