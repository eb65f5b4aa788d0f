/*
 * Remnants of ActionClickListener, left out of the build (pom <excludes>): cases 1 to 4 copy
 * Material's date picker and text field end-icon internals. No job reaches them and the pinned
 * libraries lack the classes they use, so their lines are kept here unchanged.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.q_2;
import endicons.ClearableFieldHost;
import endicons.ClearableHost;
import endicons.PasswordFieldHost;


/**
 * Dispatches a click by its type to the object in target. target must be an instance of the class
 * that case casts to, or the cast throws ClassCastException.
 */
final class ActionClickListenerRemnants {
    Object target;

    /**
     * A type that matches no case does nothing.
     */
    void onClick(int type) {
        switch (type) {
            case 1:
                ((q_2) target).T();
                throw null;
            case 2:
                // Clears the text in place and then refreshes the end icon. The whole step is
                // skipped when no edit text is attached.
                ClearableFieldHost clearableFieldHost = (ClearableFieldHost) target;
                // Clearing the Editable in place keeps the same text object in the field rather
                // than setting a new one.
                EditText editText = clearableFieldHost.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    // The icon refresh runs whenever an edit text exists, even if getText returned
                    // null and nothing was cleared.
                    clearableFieldHost.refreshIconState();
                }
                break;
            case 3:
                // Case 3 hands the whole click to the host without checks.
                ClearableHost clearableHost = (ClearableHost) target;
                clearableHost.handleClick();
                break;
            case 4:
                PasswordFieldHost passwordFieldHost = (PasswordFieldHost) target;
                // With no text view, neither the toggle nor the icon refresh happens.
                if (passwordFieldHost.textView != null) {
                    // The caret position is captured before the transformation swap and restored
                    // below. It is -1 when there is no selection, and then nothing is restored.
                    int selectionEnd = passwordFieldHost.textView.getSelectionEnd();
                    TextView textView = passwordFieldHost.textView;
                    // Masked text becomes plain. Any other transformation, including none, becomes
                    // masked.
                    if (textView != null && (textView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordFieldHost.textView.setTransformationMethod(null);
                    } else {
                        passwordFieldHost.textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordFieldHost.textView.setSelection(selectionEnd);
                    }
                    // The refresh comes after the swap so the icon can reflect the new masked or
                    // plain state.
                    passwordFieldHost.refreshIconState();
                }
                break;
        }
    }
}
