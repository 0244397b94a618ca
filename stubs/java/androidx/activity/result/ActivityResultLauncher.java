// Stand-in for AndroidX activity (androidx.activity:activity, package androidx.activity.result), not served here.
package androidx.activity.result;

/** Starts the activity of a contract; its result goes to the callback given at registration. */
public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
