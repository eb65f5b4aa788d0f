/*
 * Clears a shown search result whenever the query text changes, so an old result is not left
 * beside text it was not found for.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class ResultResetWatcher implements TextWatcher {
    public final int kind;
    public final Button button;
    public final TextView resultView;

    public ResultResetWatcher(Button button, TextView resultView, int kind) {
        this.kind = kind;
        this.button = button;
        this.resultView = resultView;
    }

    private final void onBeforeEditable(Editable editable) {
    }

    private final void onAfterEditable(Editable editable) {
    }

    private final void onChangingSequence(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void onChangedSequence(int i, int i2, int i3, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Every kind takes the default branch. Each edit, including one that only deletes text,
        // hides the button and restores the placeholder text until a new search result fills the
        // view again through the observers.
        switch (kind) {

            default:
                this.button.setVisibility(View.GONE);
                this.resultView.setText("Result will appear here..");
                return;
        }
    }
}
