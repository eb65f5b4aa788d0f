/*
 * Dispatches clicks on the store screen's views by an action code fixed at construction. Codes 0,
 * 1, 2, 7 and any unlisted code open subscription management with no specific purchase. Code 3
 * starts a feedback email, codes 4 and 5 inflate and show dialogs, and code 6 queries product
 * details or first connects billing. Case 5 reuses this class with code 3 for the contact line
 * inside the terms dialog.
 */
package app.listener;

import android.app.Dialog;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import links.ItemLinkRowBinding;
import dialogs.DialogFactory;
import app.helpers.AppHelper;
import app.store.BillingConnectionListener;
import app.view2.WeatherHelper;
import com.galderen.weather_forecast.R;
import com.galderen.weather_forecast.StoreActivity;

public final class StoreClickListener implements View.OnClickListener {
    public final StoreActivity activity;

    public StoreClickListener(StoreActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final int action;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.openSubscriptionManagement(null);
                return;
            }
            case 1: {
                activity.openSubscriptionManagement(null);
                return;
            }
            case 2: {
                activity.openSubscriptionManagement(null);
                return;
            }
            case 3: {
                AppHelper.sendFeedbackEmail(activity.getApplication(), "", false, false, false, false);
                return;
            }
            case 4: {
                View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_why_subscription, null, false);
                // The root is cast to LinearLayout for the dialog, so the layout's root must be
                // one. A null inflate result fails with the name rootView.
                if (rootView == null) {
                    throw new NullPointerException("rootView");
                }
                DialogFactory.create(activity, (LinearLayout) rootView, true).show();
                return;
            }
            case 5: {
                View rootView = activity.getLayoutInflater().inflate(R.layout.dialog_store_terms, null, false);
                // id always holds the view being looked up. When any lookup returns null, control
                // falls through and the error below names that id. For example, if
                // terms_accept_view is missing, id still holds it when the message is built.
                int id = R.id.contact_url_layout;
                View contactUrlLayout = WeatherHelper.findViewInChildren(rootView, id);
                if (contactUrlLayout != null) {
                    TextView contactUrlView = ItemLinkRowBinding.bind(contactUrlLayout).label;
                    id = R.id.terms_accept_deny_view;
                    // These three views are only checked for presence. The dialog is shown only
                    // when all four required views exist.
                    if (((LinearLayout) WeatherHelper.findViewInChildren(rootView, id)) != null) {
                        id = R.id.terms_accept_view;
                        if (((FrameLayout) WeatherHelper.findViewInChildren(rootView, id)) != null) {
                            id = R.id.terms_deny_view;
                            if (((FrameLayout) WeatherHelper.findViewInChildren(rootView, id)) != null) {
                                Dialog dialog = DialogFactory.create(activity, (LinearLayout) rootView, true);
                                // The contact line is underlined and coloured with the theme's
                                // primary colour, and is capped at two lines with an end ellipsis.
                                contactUrlView.setPaintFlags(contactUrlView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                contactUrlView.setTextColor(AppHelper.resolveThemeColor(activity, R.attr.colorPrimary));
                                contactUrlView.setMaxLines(2);
                                contactUrlView.setEllipsize(TextUtils.TruncateAt.END);
                                contactUrlView.setText("support@forecast-maker.example");
                                // Clicking the contact line runs case 3 of a new listener, which
                                // opens a feedback email.
                                contactUrlView.setOnClickListener(new StoreClickListener(activity, 3));
                                dialog.show();
                                return;
                            }
                        }
                    }
                }
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
            case 6: {
                // When the ready flag is set, isReady is not called. When neither reports ready, a
                // connection is started and no query is made on this click.
                if (activity.billingClient.ready ? true : activity.billingClient.isReady()) {
                    activity.queryProductDetails();
                } else {
                    activity.billingClient.startConnection(new BillingConnectionListener(activity));
                }
                return;
            }
            case 7: {
                activity.openSubscriptionManagement(null);
                return;
            }
            default: {
                activity.openSubscriptionManagement(null);
                return;
            }
        }
    }
}
