/*
 * Builds a Dialog without a title around a given view, with a transparent window background, full
 * width and height set by the content; createDialog only forwards to create.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

// DialogFactory - the app's dialogs: a plain dialog around a view from a dialog_* layout, whose
// own background shows through.

public final class DialogFactory {

    // closeOnOutsideTouch: a tap outside the dialog closes it (Back always does)
    public static Dialog create(Context context, View view, boolean closeOnOutsideTouch) {
        Dialog dialog = new Dialog(context);
        // The window feature has to be requested before setContentView, because requesting it
        // after content is added throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(closeOnOutsideTouch);
        Window window = dialog.getWindow();
        // When getWindow returns null, the styling is skipped and the dialog keeps the theme's own
        // background and size.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width fills the space available, while height follows the content, so a short view
            // gives a short dialog.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    // create under the name the weather screen calls it by
    public static Dialog createDialog(Context context, View view, boolean closeOnOutsideTouch) {
        return create(context, view, closeOnOutsideTouch);
    }
}
