/*
 * Gives code direct fields for the widget configuration options sheet, so it needs no view
 * lookups. The constructor stores each view once, then stores seven of them a second time under
 * alias fields, so every alias and its source field always refer to the same view object. All
 * fields are final: they are set once and never changed, and nothing here inflates a view or
 * changes its state.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.button.MaterialButton;

// WcMenuBinding - the options sheet of the widget configuration screen (wc_menu): dark and light
// theme, the four icon colour swatches, the high/low and alerts switches and the Pin button.

public final class WcMenuBinding {

    /**
     * Same object as alertsSwitch: a listener set through either name is set on this one switch,
     * and it replaces any listener set through the other.
     */
    public final SwitchCompat alertSwitch;
    /**
     * Each colour and theme option comes as a FrameLayout with a matching ImageView indicator:
     * black, dark, light, primary, secondary and tertiary.
     */
    public final FrameLayout blackColorView;
    public final ImageView blackIndicator;
    public final ImageView darkIndicator;
    public final FrameLayout darkThemeView;
    public final SwitchCompat highLowTempSwitch;
    public final ImageView lightIndicator;
    public final FrameLayout lightThemeView;
    public final FrameLayout primaryColorView;
    public final ImageView primaryIndicator;
    public final FrameLayout secondaryColorView;
    public final ImageView secondaryIndicator;
    public final FrameLayout tertiaryColorView;
    public final ImageView tertiaryIndicator;
    // wc_alerts_layout and wc_high_low_layout: the rows offered for style 3 only
    public final LinearLayout style3ExtraRow;
    // wc_color_layout: the swatch row, offered with the light theme only
    public final LinearLayout secondThemeOptions;
    public final LinearLayout style3ExtraTitle;
    public final MaterialButton pinButton;
    public final LinearLayout root;
    // The same views under the names the option listeners use: the dark and light theme checks,
    // the icon colour checks (primary, secondary, tertiary, black) and the alerts switch.
    public final ImageView firstThemeCheck;
    public final ImageView secondThemeCheck;
    public final ImageView firstIconCheck;
    public final ImageView secondIconCheck;
    public final ImageView thirdIconCheck;
    public final ImageView defaultIconCheck;
    public final SwitchCompat alertsSwitch;

    /**
     * The arguments follow the field order up to root; the alias fields take no arguments of their
     * own. Because the aliases copy the same parameters, swapping darkIndicator and lightIndicator
     * in the call would also swap firstThemeCheck and secondThemeCheck, and the compiler would not
     * notice, since both are ImageViews.
     */
    public WcMenuBinding(SwitchCompat alertSwitch, FrameLayout blackColorView, ImageView blackIndicator,
            ImageView darkIndicator, FrameLayout darkThemeView, SwitchCompat highLowTempSwitch,
            ImageView lightIndicator, FrameLayout lightThemeView, FrameLayout primaryColorView,
            ImageView primaryIndicator, FrameLayout secondaryColorView, ImageView secondaryIndicator,
            FrameLayout tertiaryColorView, ImageView tertiaryIndicator, LinearLayout style3ExtraRow,
            LinearLayout secondThemeOptions, LinearLayout style3ExtraTitle, MaterialButton pinButton, LinearLayout root) {
        this.alertSwitch = alertSwitch;
        this.blackColorView = blackColorView;
        this.blackIndicator = blackIndicator;
        this.darkIndicator = darkIndicator;
        this.darkThemeView = darkThemeView;
        this.highLowTempSwitch = highLowTempSwitch;
        this.lightIndicator = lightIndicator;
        this.lightThemeView = lightThemeView;
        this.primaryColorView = primaryColorView;
        this.primaryIndicator = primaryIndicator;
        this.secondaryColorView = secondaryColorView;
        this.secondaryIndicator = secondaryIndicator;
        this.tertiaryColorView = tertiaryColorView;
        this.tertiaryIndicator = tertiaryIndicator;
        this.style3ExtraRow = style3ExtraRow;
        this.secondThemeOptions = secondThemeOptions;
        this.style3ExtraTitle = style3ExtraTitle;
        this.pinButton = pinButton;
        this.root = root;
        // The aliases are assigned from the parameters rather than read back from the fields. Each
        // field was given that same parameter above, so alias and field always match.
        this.firstThemeCheck = darkIndicator;
        this.secondThemeCheck = lightIndicator;
        this.firstIconCheck = primaryIndicator;
        this.secondIconCheck = secondaryIndicator;
        this.thirdIconCheck = tertiaryIndicator;
        this.defaultIconCheck = blackIndicator;
        this.alertsSwitch = alertSwitch;
    }
}
