/*
 * Keeps the settings screen's views in final fields, so SettingsActivity and its listeners reach
 * them without repeated lookups. Several fields are aliases, not separate views. rootLayout,
 * noneChip, placeShortName and placeFullName point at the same objects as root, otherChip,
 * placeNameTextView and placeDetailsTextView, so a change made through one name is seen through
 * the other. Nothing is checked for null; each argument is kept exactly as passed.
 */
package settings;

import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.billing.UnitBinding;

import buttons.ItemButtonRowBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

// ActivitySettingsBinding - the views of the settings screen (layout activity_settings), found once
// by SettingsActivity.onCreate and handed over in the layout's id order. The root is passed twice
// (as root and as the "main" layout); the views only checked for presence are not kept.

public final class ActivitySettingsBinding {

    public final LinearLayout root;
    // The same root under the name SettingsSwitchListener uses.
    public final LinearLayout rootLayout;
    /**
     * A nested row binding, not a plain view. Its own fields hold the row's button views, and it
     * is kept separate from alarmPermissionLayout, the layout holding the row.
     */
    public final ItemButtonRowBinding alarmPermissionButtonLayout;
    public final LinearLayout alarmPermissionLayout;
    public final SwitchMaterial alertNotificationSwitch;
    /**
     * The same nested row type as the alarm permission button, stored apart from
     * backgroundLocationLayout and backgroundLocationText.
     */
    public final ItemButtonRowBinding backgroundLocationButtonLayout;
    public final LinearLayout backgroundLocationLayout;
    public final TextView backgroundLocationText;
    public final GridLayout defaultIconLayout;
    public final TextView emailTextView;
    public final ImageView gpsImageView;
    public final FrameLayout gpsLayout;
    /**
     * The place-type chips are held directly, so code can check or read one chip without searching
     * for it.
     */
    public final Chip homeChip;
    public final GridLayout materialIconsLayout;
    public final TextView nightTimeDescriptionTextView;
    public final TextView nightTimeTextView;
    // The "Other" chip (other_chip): the current place is neither Home nor Work.
    public final Chip noneChip;
    // The same chip under the name SettingsActivity uses.
    public final Chip otherChip;
    public final TextView placeDetailsTextView;
    public final TextView placeNameTextView;
    // The same place texts under the names the place lookups use: the short name and the full
    // name (details).
    public final TextView placeShortName;
    public final TextView placeFullName;
    public final ChipGroup placeTypeChipGroup;
    public final TextView quietHoursTextView;
    public final ImageView searchImageView;
    public final FrameLayout searchLayout;
    /**
     * The theme views and the uv views further down come as matching sets (primary, primary dark,
     * secondary, accent, end, selected indicator), so code that fills one set can fill the other
     * the same way.
     */
    public final FrameLayout themeAccentView;
    public final FrameLayout themeEndView;
    public final FrameLayout themeMonetLayout;
    public final FrameLayout themePrimaryDarkView;
    public final FrameLayout themePrimaryView;
    public final FrameLayout themeSecondaryView;
    public final FrameLayout themeSelectedIndicator;
    public final FrameLayout themeUvLayout;
    public final TextView trueInfoTextView;
    /**
     * A nested binding of the same UnitBinding type the welcome screen keeps as unitSettingLayout,
     * so both screens expose the same unit views.
     */
    public final UnitBinding unitLayout;
    public final FrameLayout uvAccentView;
    public final FrameLayout uvEndView;
    public final FrameLayout uvPrimaryDarkView;
    public final FrameLayout uvPrimaryView;
    public final FrameLayout uvSecondaryView;
    public final FrameLayout uvSelectedIndicator;
    /**
     * This switch and alertNotificationSwitch are separate SwitchMaterial views, each with its own
     * checked state.
     */
    public final SwitchMaterial weatherNotificationSwitch;
    public final Chip workChip;

    /**
     * Every argument is stored unchanged, with no null check. The order must match the call in
     * SettingsActivity.onCreate, because many neighbouring parameters share a type; the theme
     * group alone is eight FrameLayouts in a row. A swap would still compile but bind the wrong
     * view.
     */
    public ActivitySettingsBinding(LinearLayout root, ItemButtonRowBinding alarmPermissionButtonLayout,
            LinearLayout alarmPermissionLayout, SwitchMaterial alertNotificationSwitch,
            ItemButtonRowBinding backgroundLocationButtonLayout, LinearLayout backgroundLocationLayout,
            TextView backgroundLocationText, GridLayout defaultIconLayout, TextView emailTextView,
            ImageView gpsImageView, FrameLayout gpsLayout, Chip homeChip, LinearLayout main,
            GridLayout materialIconsLayout, TextView nightTimeDescriptionTextView, TextView nightTimeTextView,
            Chip otherChip, TextView placeDetailsTextView, TextView placeNameTextView,
            ChipGroup placeTypeChipGroup, TextView quietHoursTextView, ImageView searchImageView,
            FrameLayout searchLayout, FrameLayout themeAccentView, FrameLayout themeEndView,
            FrameLayout themeMonetLayout, FrameLayout themePrimaryDarkView, FrameLayout themePrimaryView,
            FrameLayout themeSecondaryView, FrameLayout themeSelectedIndicator, FrameLayout themeUvLayout,
            TextView trueInfoTextView, UnitBinding unitLayout, FrameLayout uvAccentView, FrameLayout uvEndView,
            FrameLayout uvPrimaryDarkView, FrameLayout uvPrimaryView, FrameLayout uvSecondaryView,
            FrameLayout uvSelectedIndicator, SwitchMaterial weatherNotificationSwitch, Chip workChip) {
        this.root = root;
        this.rootLayout = root;
        this.alarmPermissionButtonLayout = alarmPermissionButtonLayout;
        this.alarmPermissionLayout = alarmPermissionLayout;
        this.alertNotificationSwitch = alertNotificationSwitch;
        this.backgroundLocationButtonLayout = backgroundLocationButtonLayout;
        this.backgroundLocationLayout = backgroundLocationLayout;
        this.backgroundLocationText = backgroundLocationText;
        this.defaultIconLayout = defaultIconLayout;
        this.emailTextView = emailTextView;
        this.gpsImageView = gpsImageView;
        this.gpsLayout = gpsLayout;
        this.homeChip = homeChip;
        this.materialIconsLayout = materialIconsLayout;
        this.nightTimeDescriptionTextView = nightTimeDescriptionTextView;
        this.nightTimeTextView = nightTimeTextView;
        // noneChip and otherChip are one chip, so setting a click or checked-change listener
        // through either name replaces one set through the other.
        this.noneChip = otherChip;
        this.otherChip = otherChip;
        this.placeDetailsTextView = placeDetailsTextView;
        this.placeNameTextView = placeNameTextView;
        // Writing text through placeShortName overwrites what placeNameTextView shows, and writing
        // through placeFullName overwrites what placeDetailsTextView shows.
        this.placeShortName = placeNameTextView;
        this.placeFullName = placeDetailsTextView;
        this.placeTypeChipGroup = placeTypeChipGroup;
        this.quietHoursTextView = quietHoursTextView;
        this.searchImageView = searchImageView;
        this.searchLayout = searchLayout;
        this.themeAccentView = themeAccentView;
        this.themeEndView = themeEndView;
        this.themeMonetLayout = themeMonetLayout;
        this.themePrimaryDarkView = themePrimaryDarkView;
        this.themePrimaryView = themePrimaryView;
        this.themeSecondaryView = themeSecondaryView;
        this.themeSelectedIndicator = themeSelectedIndicator;
        this.themeUvLayout = themeUvLayout;
        this.trueInfoTextView = trueInfoTextView;
        this.unitLayout = unitLayout;
        this.uvAccentView = uvAccentView;
        this.uvEndView = uvEndView;
        this.uvPrimaryDarkView = uvPrimaryDarkView;
        this.uvPrimaryView = uvPrimaryView;
        this.uvSecondaryView = uvSecondaryView;
        this.uvSelectedIndicator = uvSelectedIndicator;
        this.weatherNotificationSwitch = weatherNotificationSwitch;
        this.workChip = workChip;
    }
}
