package stack;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

// CallbackStack - the preview of widget style 2 (widget_b inside widget_style_two_view): current
// condition, icon and temperature.

public final class CallbackStack {

    public final FrameLayout root;
    public final TextView descriptionText;
    public final ImageView iconView;
    public final TextView temperatureText;

    public CallbackStack(FrameLayout root, TextView descriptionText, ImageView iconView, TextView temperatureText) {
        this.root = root;
        this.descriptionText = descriptionText;
        this.iconView = iconView;
        this.temperatureText = temperatureText;
    }
}
