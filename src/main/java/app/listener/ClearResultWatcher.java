/*
 * On any edit of the text it is attached to, hides the clear button, icon and panel and puts the
 * placeholder back in the result text, so an old result never sits beside changed input.
 */
package app.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ClearResultWatcher implements TextWatcher {

    public final Button clearButton;
    public final ImageView iconView;
    public final LinearLayout panel;
    public final TextView resultText;

    public ClearResultWatcher(Button clearBtn, ImageView icon, LinearLayout linearLayout, TextView resultView) {
        this.clearButton = clearBtn;
        this.iconView = icon;
        this.panel = linearLayout;
        this.resultText = resultView;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Runs on every change, including the first character and full clears; nothing here shows the
     * views again.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        this.clearButton.setVisibility(View.GONE);
        this.iconView.setVisibility(View.GONE);
        this.panel.setVisibility(View.GONE);
        this.resultText.setText("Result will appear here..");
    }
}
