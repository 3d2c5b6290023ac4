package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the old Android support library's ActivityCompat, which no registry here serves:
 * only the call this SDK makes, handed on to the platform's own Activity.requestPermissions.
 */
public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The call is always handed on, unlike the support library, which below API 23 answers the
        // request itself.
        activity.requestPermissions(permissions, requestCode);
    }
}
