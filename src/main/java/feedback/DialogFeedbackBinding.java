/*
 * Holds the feedback dialog's chips, its e-mail button and its log view as final fields set by the
 * constructor. The constructor takes twelve views and keeps nine: root, logReaderTv and
 * logsDeleteFlBtn are accepted but not stored. generalChip and modelChip are stored under the
 * names commentChip and phoneModelChip.
 */
package feedback;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;

// DialogFeedbackBinding - the views of the feedback dialog (layout dialog_feedback): the feedback
// kind chips (general_chip is the "comment" kind), the attachment chips (model_chip is the phone
// model), the e-mail button and the log reader with its delete button.

public final class DialogFeedbackBinding {

    public final Chip bugChip;
    public final MaterialButton emailButton;
    public final Chip featureChip;
    public final Chip formFactorChip;
    public final Chip commentChip;
    public final Chip logsChip;
    public final FrameLayout logsView;
    public final Chip phoneModelChip;
    public final Chip osVersionChip;

    /**
     * The arguments are positional, and most of them are Chips, so swapping two in the call,
     * bugChip and featureChip for example, still compiles and puts each chip in the other's field.
     */
    public DialogFeedbackBinding(LinearLayout root, Chip bugChip, MaterialButton emailButton, Chip featureChip,
            Chip formFactorChip, Chip generalChip, TextView logReaderTv, Chip logsChip,
            FrameLayout logsDeleteFlBtn, FrameLayout logsView, Chip modelChip, Chip osVersionChip) {
        this.bugChip = bugChip;
        this.emailButton = emailButton;
        this.featureChip = featureChip;
        this.formFactorChip = formFactorChip;
        this.commentChip = generalChip;
        this.logsChip = logsChip;
        this.logsView = logsView;
        this.phoneModelChip = modelChip;
        this.osVersionChip = osVersionChip;
    }
}
