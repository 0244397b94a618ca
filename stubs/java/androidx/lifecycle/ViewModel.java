// Stand-in for AndroidX lifecycle-viewmodel (androidx.lifecycle:lifecycle-viewmodel), not served here.
package androidx.lifecycle;

/** State kept for a screen; onCleared runs when its ViewModelStore is cleared. */
public abstract class ViewModel {
    public ViewModel() {
    }

    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
