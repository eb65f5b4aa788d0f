/*
 * Starts a place search when Enter is released in a text field. The field's current text goes to a
 * RefreshPlaceTask run on the shared ThisApp executor, together with the MutableLiveData that
 * observers watch for the result. Both branches of the kind switch do the same work.
 */
package app.listener;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.tasks.RefreshPlaceTask;
import androidx.appcompat.app.AppCompatActivity;
import com.galderen.weather_forecast.ThisApp;

public final class EnterKeyListener implements View.OnKeyListener {
    public final AppCompatActivity owner;
    public final int kind;
    public final EditText input;
    public final androidx.lifecycle.MutableLiveData liveData;

    public EnterKeyListener(AppCompatActivity owner, EditText input, androidx.lifecycle.MutableLiveData liveData, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.liveData = liveData;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (kind) {
            case 0:
                // Only ACTION_UP counts, so one Enter press starts one task rather than one for
                // key-down and one for key-up. Returning true consumes the event, and returning
                // false lets other keys reach the field as usual.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    String query = input.getText().toString();
                    Application application = owner.getApplication();
                    ThisApp.executor.execute(new RefreshPlaceTask(application, query, liveData, 0));
                    return true;
                }
                return false;
            default:
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    String query = input.getText().toString();
                    Application application = owner.getApplication();
                    ThisApp.executor.execute(new RefreshPlaceTask(application, query, liveData, 0));
                    return true;
                }
                return false;
        }
    }
}
