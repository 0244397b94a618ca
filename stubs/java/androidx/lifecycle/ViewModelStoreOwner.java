// Stand-in for AndroidX lifecycle-viewmodel (androidx.lifecycle:lifecycle-viewmodel), not served here.
package androidx.lifecycle;

/** Something (activity, fragment) that keeps a ViewModelStore. */
public interface ViewModelStoreOwner {
    ViewModelStore getViewModelStore();
}
