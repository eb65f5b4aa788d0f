/*
 * Lets a screen draw under the status and navigation bars by turning off decor fitting and making
 * both bars transparent, so the content shows through them.
 */
package backpress;

import android.graphics.Color;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.core.view.WindowCompat;

// EdgeToEdgeHelper - lays a screen's content behind transparent system bars; each screen pads its
// root with the window insets itself (ConfigurableCallback).

public final class EdgeToEdgeHelper {

    public static void applyEdgeToEdge(ComponentActivity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
