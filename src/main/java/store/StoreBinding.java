/*
 * Keeps the store screen's views in final fields under the names the store listeners read. Each
 * constructor argument, named after its layout id, is assigned to one field, often under a
 * different name. Each field holds a different view; none are aliases. Nothing is checked for
 * null, so a missing view surfaces only when a listener uses it.
 */
package store;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

// StoreBinding - the views of the store screen (layout activity_store): the "why subscribe",
// terms, refresh and all-subscriptions rows, the free-trial row and one row per plan (yearly,
// monthly) with its price, period, buy button and status badge. The field names are those the
// listeners use; the layout ids follow the constructor's argument names.

public final class StoreBinding {

    public final LinearLayout rootLayout;
    public final FrameLayout allSubsFl;
    // free_trial_duration_tv: "for <trial period>"
    public final TextView priceLabel;
    // free_trial_root_ll
    public final LinearLayout trialSection;
    public final FrameLayout refreshFl;
    public final FrameLayout termsFl;
    public final MaterialButton monthlyButton;
    public final TextView monthlyPeriodText;
    public final TextView monthlyPriceText;
    // true_month_root_ll: hidden until the purchase state is known
    public final LinearLayout offersHeader;
    public final FrameLayout monthlyActiveLayout;
    public final TextView monthlyStatusText;
    public final MaterialButton yearlyButton;
    public final TextView yearlyPeriodText;
    // true_year_onwards_tv: the note under a free trial
    public final TextView trialNote;
    public final TextView yearlyPriceText;
    // true_year_root_ll: hidden until the purchase state is known
    public final LinearLayout offersLayout;
    public final FrameLayout yearlyActiveLayout;
    public final TextView yearlyStatusText;
    public final LinearLayout whySubscriptionLl;

    /**
     * Arguments are matched to fields by explicit assignment, not by position. A new row needs
     * both a parameter and an assignment, or its field stays unset, which the compiler reports for
     * a final field.
     */
    public StoreBinding(LinearLayout rootLayout, FrameLayout allSubsFl, TextView freeTrialDurationTv,
            LinearLayout freeTrialRootLl, FrameLayout refreshFl, FrameLayout termsFl,
            MaterialButton trueMonthBtn, TextView trueMonthDurationTv, TextView trueMonthPriceTv,
            LinearLayout trueMonthRootLl, FrameLayout trueMonthStatusFl, TextView trueMonthStatusTv,
            MaterialButton trueYearBtn, TextView trueYearDurationTv, TextView trueYearOnwardsTv,
            TextView trueYearPriceTv, LinearLayout trueYearRootLl, FrameLayout trueYearStatusFl,
            TextView trueYearStatusTv, LinearLayout whySubscriptionLl) {
        this.rootLayout = rootLayout;
        this.allSubsFl = allSubsFl;
        // Several fields take a renamed argument. Listeners must use the field names:
        // trueMonthStatusFl becomes monthlyActiveLayout, and trueYearStatusFl becomes
        // yearlyActiveLayout.
        this.priceLabel = freeTrialDurationTv;
        this.trialSection = freeTrialRootLl;
        this.refreshFl = refreshFl;
        this.termsFl = termsFl;
        this.monthlyButton = trueMonthBtn;
        this.monthlyPeriodText = trueMonthDurationTv;
        this.monthlyPriceText = trueMonthPriceTv;
        this.offersHeader = trueMonthRootLl;
        this.monthlyActiveLayout = trueMonthStatusFl;
        this.monthlyStatusText = trueMonthStatusTv;
        this.yearlyButton = trueYearBtn;
        this.yearlyPeriodText = trueYearDurationTv;
        this.trialNote = trueYearOnwardsTv;
        this.yearlyPriceText = trueYearPriceTv;
        this.offersLayout = trueYearRootLl;
        this.yearlyActiveLayout = trueYearStatusFl;
        this.yearlyStatusText = trueYearStatusTv;
        this.whySubscriptionLl = whySubscriptionLl;
    }
}
