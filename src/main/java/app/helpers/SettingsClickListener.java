/*
 * A click listener for two settings dialogs, chosen by type. Type 0 deletes the logs.txt file
 * written by AppHelper in the external files directory. Any other value closes the location
 * rationale and asks for permissions. Both paths dismiss the dialog given at construction.
 */
package app.helpers;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.location.PermissionHelper;

import com.galderen.weather_forecast.SettingsActivity;

import java.io.File;

public final class SettingsClickListener implements View.OnClickListener {
    public final int type;
    public final SettingsActivity activity;
    public final Dialog dialog;

    public SettingsClickListener(SettingsActivity settingsActivity, Dialog dialog, int type) {
        this.type = type;
        this.activity = settingsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                deleteLogs(activity, dialog);
                return;
            default:
                onClickRationaleForLocationPermission(activity, dialog);
                return;
        }
    }

    /**
     * On API 29+ location permissions are requested with code 14, and the same code is stored in
     * activity.pendingRequestCode. Older versions only dismiss.
     */
    private static void onClickRationaleForLocationPermission(SettingsActivity activity, Dialog dialog) {
        dialog.dismiss();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionHelper.requestLocationPermissions(14, activity, activity.permissionState, true);
            activity.pendingRequestCode = 14;
        }
    }

    private static void deleteLogs(SettingsActivity activity, Dialog dialog) {
        // get external directory
        File externalDir = activity.getExternalFilesDir(null);
        // delete the file
        File logFile = new File(externalDir, "logs.txt");
        // delete returns false when there is no file, and the toast is shown either way.
        logFile.delete();
        Toast.makeText(activity, "Deleted all logs", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
