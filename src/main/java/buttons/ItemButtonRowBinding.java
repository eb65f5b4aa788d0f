/*
 * Wraps an inflated button row. bind finds the text view by id, throwing a NullPointerException
 * that names the id when it is missing, and then takes the root itself as the frame. The private
 * constructor leaves bind as the only way to build one.
 */
package buttons;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galderen.weather_forecast.R;

// ItemButtonRowBinding - the button row of the settings screen (layout item_button_row): a frame
// holding the action text, used for the exact-alarm and background-location rows.

public final class ItemButtonRowBinding {

    public final FrameLayout buttonLayout;
    public final TextView buttonTextView;

    private ItemButtonRowBinding(FrameLayout buttonLayout, TextView buttonTextView) {
        this.buttonLayout = buttonLayout;
        this.buttonTextView = buttonTextView;
    }

    public static ItemButtonRowBinding bind(View rootView) {
        TextView buttonTextView = rootView.findViewById(R.id.button_text_view);
        if (buttonTextView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.button_text_view)));
        }
        // The root is cast rather than looked up, so a root that is not a FrameLayout throws
        // ClassCastException.
        return new ItemButtonRowBinding((FrameLayout) rootView, buttonTextView);
    }
}
