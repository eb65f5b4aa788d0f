/*
 * Builds a notification-action descriptor with a fixed icon, a length-limited title, the given
 * PendingIntent and an empty extras bundle. It works out the icon's type while constructing. When
 * the IconCompat reports type -1, the type is asked of the wrapped object, through IconHelper on
 * API 28 and later and by reflection on older releases. Only when the resolved type is 2 is the
 * icon's resource id cached in iconResId.
 */
package compat;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import com.galderen.weather_forecast.R;

import icons.IconHelper;

import java.lang.reflect.InvocationTargetException;

public final class ActionBuilder {
    public boolean active;
    public IconCompat icon;
    public int iconResId;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public final Bundle extras;
    public final boolean enabled;

    /**
     * The icon is always the same drawable; only the title and the intent come from the caller.
     */
    public ActionBuilder(String str, PendingIntent pendingIntent) {
        IconCompat createWithResource = IconCompat.b(R.drawable.common_full_open_on_phone);
        Bundle bundle = new Bundle();
        this.active = true;
        this.icon = createWithResource;
        int i = this.icon.mType;
        if (i == -1) {
            Object obj = this.icon.mObj1;
            if (Build.VERSION.SDK_INT >= 28) {
                i = IconHelper.getType(obj);
            } else {
                // Calls getType reflectively on older releases; if the lookup or call fails, the
                // error is logged and the type stays -1, so iconResId stays 0.
                try {
                    i = ((Integer) obj.getClass().getMethod("getType", new Class[0]).invoke(obj, new Object[0])).intValue();
                } catch (IllegalAccessException e) {
                    Log.e("IconCompat", "Unable to get icon type " + obj, e);
                } catch (InvocationTargetException e) {
                    Log.e("IconCompat", "Unable to get icon type " + obj, e);
                } catch (NoSuchMethodException e) {
                    Log.e("IconCompat", "Unable to get icon type " + obj, e);
                }
            }
        }
        if (i == 2) {
            this.iconResId = this.icon.getResId();
        }
        // The title passes through TextLimiter before storage.
        title = TextLimiter.limit(str);
        actionIntent = pendingIntent;
        extras = bundle;
        enabled = true;
        active = true;
    }
}
