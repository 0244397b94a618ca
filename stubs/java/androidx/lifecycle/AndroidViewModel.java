// Stand-in for AndroidX lifecycle-viewmodel (androidx.lifecycle:lifecycle-viewmodel), not served here.
package androidx.lifecycle;

import android.app.Application;

/** ViewModel that holds the Application. */
public class AndroidViewModel extends ViewModel {
    private final Application application;

    public AndroidViewModel(Application application) {
        this.application = application;
    }

    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication() {
        return (T) application;
    }
}
