// Stand-in for AndroidX activity (androidx.activity:activity, package androidx.activity.result), not served here.
package androidx.activity.result;

/** Receives the parsed result of a launched activity. */
public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
