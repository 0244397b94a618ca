// Stand-in for androidx.multidex (not served here): the JVM has no dex limit, so there is nothing to install.
package androidx.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
