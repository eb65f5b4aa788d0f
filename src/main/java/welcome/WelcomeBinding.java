/*
 * Keeps the welcome wizard's views in final fields for WelcomeActivity and its place listeners.
 * Several names share one view, so a write through any alias lands on the same widget. For
 * example, hiding continueButton hides nextButton. Nothing is checked for null; each argument is
 * kept exactly as passed.
 */
package welcome;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.billing.UnitBinding;
import links.ItemLinkRowBinding;

// WelcomeBinding - the views of the welcome wizard (layout activity_welcome): the three steps
// (welcome text, place, units), the GPS and search boxes, the chosen place's name and detail
// text, the privacy-policy and terms links and the Back / Next buttons. The root LinearLayout is
// passed twice (as root and as mainLayout).

public final class WelcomeBinding {

    public final LinearLayout root;
    public final Button backButton;
    public final FrameLayout gpsLayout;
    public final LinearLayout mainLayout;
    public final Button nextButton;
    // Shown once a place is chosen; Next follows its visibility on the place step.
    public final TextView placeExtraTextView;
    public final LinearLayout placeLayout;
    // The chosen place's full name ("Finding.." while the GPS place is looked up).
    public final TextView placeFullName;
    // The same text view (place_name_text_view) under the names WelcomeActivity and the GPS
    // observer use.
    public final TextView placeNameTextView;
    /**
     * This is also the place name view, not a separate status line, so text written here replaces
     * the chosen place's full name.
     */
    public final TextView statusText;
    /**
     * The privacy policy and terms rows are link-row bindings. Each one's text is reached through
     * its textView field, or through label, which is the same view.
     */
    public final ItemLinkRowBinding privacyPolicyLayout;
    public final FrameLayout searchLayout;
    public final ItemLinkRowBinding termsOfUseLayout;
    public final LinearLayout unitLayout;
    /**
     * The same UnitBinding type the settings screen holds. Here unitLayout is a plain LinearLayout
     * and a different view from this binding.
     */
    public final UnitBinding unitSettingLayout;
    public final LinearLayout welcomeLayout;
    // The same views under the names the place listeners use: the "place selected" line, the Next
    // button and the search box.
    public final TextView selectedPlace;
    public final Button continueButton;
    public final FrameLayout searchCard;

    /**
     * Fourteen arguments fill nineteen fields. placeNameTextView goes to three fields, and
     * nextButton, searchLayout and placeExtraTextView go to two each. Because so many arguments
     * share a type, the order must match the caller's exactly.
     */
    public WelcomeBinding(LinearLayout root, Button backButton, FrameLayout gpsLayout,
            LinearLayout mainLayout, Button nextButton, TextView placeExtraTextView,
            LinearLayout placeLayout, TextView placeNameTextView,
            ItemLinkRowBinding privacyPolicyLayout, FrameLayout searchLayout,
            ItemLinkRowBinding termsOfUseLayout, LinearLayout unitLayout,
            UnitBinding unitSettingLayout, LinearLayout welcomeLayout) {
        this.root = root;
        this.backButton = backButton;
        this.gpsLayout = gpsLayout;
        this.mainLayout = mainLayout;
        this.nextButton = nextButton;
        this.placeExtraTextView = placeExtraTextView;
        this.placeLayout = placeLayout;
        this.placeFullName = placeNameTextView;
        this.placeNameTextView = placeNameTextView;
        this.statusText = placeNameTextView;
        this.privacyPolicyLayout = privacyPolicyLayout;
        this.searchLayout = searchLayout;
        this.termsOfUseLayout = termsOfUseLayout;
        this.unitLayout = unitLayout;
        this.unitSettingLayout = unitSettingLayout;
        this.welcomeLayout = welcomeLayout;
        this.selectedPlace = placeExtraTextView;
        this.continueButton = nextButton;
        this.searchCard = searchLayout;
    }
}
