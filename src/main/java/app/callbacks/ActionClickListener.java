/*
 * Click listener whose action depends on the type fixed at construction. Type 0 treats the target
 * as a Context and starts StoreActivity. Any other type treats the target as a Dialog and
 * dismisses it. The caller must pair each type with a target of the class that case casts to.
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

import com.galderen.weather_forecast.StoreActivity;
import com.galderen.weather_forecast.WeatherActivity;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                Context context = (Context) target;
                Intent intent = new Intent(context, StoreActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the Context is not an
                // Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            default:
                Dialog dialog = (Dialog) target;
                int defaultIndex = WeatherActivity.DEFAULT_INDEX;
                dialog.dismiss();
                break;
        }
    }
}
