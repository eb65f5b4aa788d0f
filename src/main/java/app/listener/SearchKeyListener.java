/*
 * Clears the three radio choices and sets the status line. It then hands the field's text, the
 * LiveData owner and 0 to a RefreshPlaceTask run on ThisApp.executor, all from one key handler.
 */
package app.listener;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.tasks.RefreshPlaceTask;

import com.galderen.weather_forecast.ThisApp;
import com.galderen.weather_forecast.WeatherActivity;

// Starts a place search when Enter is released in the search field.
public final class SearchKeyListener implements View.OnKeyListener
{
    public final WeatherActivity activity;

    public final RadioButton firstRadio;

    public final RadioButton secondRadio;

    public final RadioButton thirdRadio;

    public final TextView statusText;

    public final EditText inputText;

    /**
     * Passed unchanged to every RefreshPlaceTask this listener starts.
     */
    public final androidx.lifecycle.MutableLiveData owner;

    public SearchKeyListener(WeatherActivity activity, RadioButton firstRadio, RadioButton secondRadio, RadioButton thirdRadio, TextView statusText, EditText inputText, androidx.lifecycle.MutableLiveData owner)
    {
        this.activity = activity;

        this.firstRadio = firstRadio;

        this.secondRadio = secondRadio;

        this.thirdRadio = thirdRadio;

        this.statusText = statusText;

        this.inputText = inputText;

        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Only the release counts, so one press of Enter starts one search rather than one each
        // for the down and up events.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)
        {
            firstRadio.setChecked(false);

            secondRadio.setChecked(false);

            thirdRadio.setChecked(false);

            statusText.setText("Finding location..");

            // The text is sent as typed, without trimming, and an empty field still starts a task.
            String query = inputText.getText().toString();

            Application application = activity.getApplication();

            ThisApp.executor.execute(new RefreshPlaceTask(application, query, owner, 0));

            return true;
        }

        // Every other key, and Enter's down event, return false and go on to the view's normal
        // handling.
        return false;
    }
}
