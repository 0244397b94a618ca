// Stand-in for AndroidX activity (androidx.activity:activity, package androidx.activity.result), not served here.
package androidx.activity.result;

import android.content.Intent;

/** Result code and data returned by an activity. */
public final class ActivityResult {
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
