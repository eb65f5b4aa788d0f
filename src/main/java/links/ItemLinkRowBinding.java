/*
 * Holds the text view of one link row, so the screens that use the row can set or read the link
 * text without looking it up themselves.
 */
package links;

import android.view.View;
import android.widget.TextView;

import com.galderen.weather_forecast.R;

// ItemLinkRowBinding - a link row (layout item_link_row): a frame holding the link text. Used
// by the About screen, the welcome screen and the store's terms dialog.

public final class ItemLinkRowBinding {

    public final TextView textView;
    // The same text view under the name the store's terms dialog reads.
    public final TextView label;

    private ItemLinkRowBinding(TextView textView) {
        this.textView = textView;
        this.label = textView;
    }

    /**
     * Searches rootView and its children for link_text_view. If the view is absent, it throws
     * NullPointerException with that id's resource name, so a layout without the id fails here at
     * bind time instead of at the first later use.
     */
    public static ItemLinkRowBinding bind(View rootView) {
        TextView textView = rootView.findViewById(R.id.link_text_view);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.link_text_view)));
        }
        return new ItemLinkRowBinding(textView);
    }
}
