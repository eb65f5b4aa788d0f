package about;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import links.AlarmPermissionBinding;

// AboutDialogBinding - the views of the About screen (layout activity_strawberry): the app name
// block, the rate-us row, the link rows and the version text. The root is passed twice (as root
// and as the main layout).

public final class AboutDialogBinding {

    public final FrameLayout appNameLayout;
    public final AlarmPermissionBinding figtreeLayout;
    public final AlarmPermissionBinding googleSansFlexLayout;
    public final LinearLayout mainLayout;
    public final AlarmPermissionBinding privacyPolicyLayout;
    public final LinearLayout rateUsLayout;
    public final AlarmPermissionBinding strawberryWebLayout;
    public final AlarmPermissionBinding termsOfUseLayout;
    public final TextView versionTextView;

    public AboutDialogBinding(LinearLayout root, FrameLayout appNameLayout, AlarmPermissionBinding figtreeLayout,
            AlarmPermissionBinding googleSansFlexLayout, LinearLayout mainLayout,
            AlarmPermissionBinding privacyPolicyLayout, LinearLayout rateUsLayout,
            AlarmPermissionBinding strawberryWebLayout, AlarmPermissionBinding termsOfUseLayout,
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
