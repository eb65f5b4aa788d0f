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
import com.galderen.weather_forecast.StoreActivity;
import com.galderen.weather_forecast.WeatherActivity;

import endicons.ClearableFieldHost;
import endicons.ClearableHost;
import endicons.PasswordFieldHost;

/**
 * One listener class for several buttons, chosen by type. target must be the type that case casts
 * to, or the cast throws.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                Context context = (Context) target;
                Intent intent = new Intent(context, StoreActivity.class);
                intent.addFlags(268435456);
                context.startActivity(intent);
                break;
            case 1:
                ((q_2) target).T();
                throw null;
            case 2:
                // Clears the text in place and then refreshes the end icon. The whole step is
                // skipped when no edit text is attached.
                ClearableFieldHost clearableFieldHost = (ClearableFieldHost) target;
                EditText editText = clearableFieldHost.editText;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableFieldHost.refreshIconState();
                }
                break;
            case 3:
                ClearableHost clearableHost = (ClearableHost) target;
                clearableHost.handleClick();
                break;
            case 4:
                PasswordFieldHost passwordFieldHost = (PasswordFieldHost) target;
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
                    passwordFieldHost.refreshIconState();
                }
                break;
            // Every type not listed above, including unknown values, dismisses target as a Dialog.
            default:
                Dialog dialog = (Dialog) target;
                int defaultIndex = WeatherActivity.DEFAULT_INDEX;
                dialog.dismiss();
                break;
        }
    }
}
