// Stand-in for Firebase common (not served here): Firebase can't be had, so there is nothing to connect to;
// initialising makes the default app object and notes it in logcat.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static volatile FirebaseApp instance;

    private FirebaseApp() {
    }

    /**
     * Always gives an app here; Firebase gives null when no default options can be loaded.
     */
    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
            Log.i("FirebaseApp", "Default FirebaseApp initialized (local stand-in) for " + context.getPackageName());
        }
        return instance;
    }
}
