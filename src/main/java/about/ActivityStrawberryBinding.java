/*
 * Gathers the About screen's views into one object so screen code reaches each row directly
 * instead of looking it up. It does no lookup, inflation or checking of its own. Five of the rows
 * are nested ItemLinkRowBinding objects, so their inner views are reached through those bindings
 * rather than as fields here.
 */
package about;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import links.ItemLinkRowBinding;

// ActivityStrawberryBinding - the views of the About screen (layout activity_strawberry): the app
// name block, the rate-us row, the link rows and the version text. The root is passed twice (as
// root and as the main layout).

public final class ActivityStrawberryBinding {

    public final FrameLayout appNameLayout;
    public final ItemLinkRowBinding figtreeLayout;
    public final ItemLinkRowBinding googleSansFlexLayout;
    public final LinearLayout mainLayout;
    public final ItemLinkRowBinding privacyPolicyLayout;
    public final LinearLayout rateUsLayout;
    public final ItemLinkRowBinding strawberryWebLayout;
    public final ItemLinkRowBinding termsOfUseLayout;
    public final TextView versionTextView;

    /**
     * Each argument is stored exactly as given and never checked, so a null passed here only fails
     * where a caller later uses that field.
     */
    public ActivityStrawberryBinding(LinearLayout root, FrameLayout appNameLayout, ItemLinkRowBinding figtreeLayout,
            ItemLinkRowBinding googleSansFlexLayout, LinearLayout mainLayout,
            ItemLinkRowBinding privacyPolicyLayout, LinearLayout rateUsLayout,
            ItemLinkRowBinding strawberryWebLayout, ItemLinkRowBinding termsOfUseLayout,
            TextView versionTextView) {
        this.appNameLayout = appNameLayout;
        this.figtreeLayout = figtreeLayout;
        this.googleSansFlexLayout = googleSansFlexLayout;
        this.mainLayout = mainLayout;
        this.privacyPolicyLayout = privacyPolicyLayout;
        this.rateUsLayout = rateUsLayout;
        this.strawberryWebLayout = strawberryWebLayout;
        this.termsOfUseLayout = termsOfUseLayout;
        this.versionTextView = versionTextView;
    }
}
