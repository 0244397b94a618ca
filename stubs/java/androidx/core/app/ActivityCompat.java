// Stand-in for androidx.core:core (not served here): the runtime permission request, on Activity.requestPermissions.
package androidx.core.app;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

public class ActivityCompat extends ContextCompat {

    protected ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (TextUtils.isEmpty(permission)) {
                throw new IllegalArgumentException("Permission request for permissions "
                        + java.util.Arrays.toString(permissions) + " must not contain null or empty values");
            }
        }
        // Below API 23, AndroidX skips this and reports results through
        // onRequestPermissionsResult.
        activity.requestPermissions(permissions, requestCode);
    }
}
