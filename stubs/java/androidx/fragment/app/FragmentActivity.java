// Stand-in for AndroidX fragment (androidx.fragment:fragment) with the ComponentActivity parts of
// androidx.activity:activity, not served here.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Activity that hosts fragments and has a Lifecycle and a ViewModelStore.
 * The Lifecycle reaches CREATED/STARTED/RESUMED after onCreate/onStart/onResume return and leaves
 * them before onPause/onStop/onDestroy run (through the activity's own lifecycle callbacks).
 * Fragments follow the activity: created in onCreate, given their views and started in onStart
 * (after the pending transactions ran), resumed after onResume.
 */
public class FragmentActivity extends Activity implements LifecycleOwner, ViewModelStoreOwner {
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private ViewModelStore viewModelStore;
    final FragmentManager fragments = new FragmentManager(this, null);
    private final SparseArray<ResultReceiver> resultReceivers = new SparseArray<>();
    private int nextRequestCode = 0x10000;

    /** Where an activity result started by a launcher goes. */
    interface ResultReceiver {
        void onResult(int resultCode, Intent data);
    }

    public FragmentActivity() {
        super();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        if (getApplication() == null) {
            throw new IllegalStateException("Your activity is not yet attached to the Application instance.");
        }
        // The store is created lazily for each activity instance and is not carried across a
        // configuration change, unlike AndroidX ComponentActivity, which keeps it through
        // onRetainNonConfigurationInstance. Here only the clear on destroy skips changing
        // configurations.
        if (viewModelStore == null) viewModelStore = new ViewModelStore();
        return viewModelStore;
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        registerActivityLifecycleCallbacks(new LifecycleReporter());
        // savedInstanceState is never handed to the fragment manager, so added fragments are not
        // restored after recreation. AndroidX FragmentActivity saves and restores fragment state.
        super.onCreate(savedInstanceState);
        fragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatchState(Fragment.VIEW_CREATED); // runs the pending transactions too
        fragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.execPendingActions();
        fragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatchState(Fragment.VIEW_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatchState(Fragment.INITIALIZING);
    }

    @Override
    public void onBackPressed() {
        if (!fragments.popBackStackImmediate()) super.onBackPressed();
    }

    /** Starts intent for a result that goes to receiver (used by the fragments' launchers). */
    void startForResult(Intent intent, ResultReceiver receiver) {
        int requestCode = nextRequestCode++;
        resultReceivers.put(requestCode, receiver);
        try {
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            resultReceivers.remove(requestCode);
            throw e;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultReceiver receiver = resultReceivers.get(requestCode);
        if (receiver != null) {
            resultReceivers.remove(requestCode);
            receiver.onResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Moves the Lifecycle as ReportFragment does, around the activity's own callbacks. */
    private final class LifecycleReporter implements Application.ActivityLifecycleCallbacks {
        private boolean mine(Activity activity) {
            return activity == FragmentActivity.this;
        }

        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            if (mine(activity)) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            if (mine(activity)) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            if (mine(activity)) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @Override
        public void onActivityPrePaused(Activity activity) {
            if (mine(activity)) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            if (mine(activity)) lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            if (!mine(activity)) return;
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            if (viewModelStore != null && !isChangingConfigurations()) viewModelStore.clear();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
