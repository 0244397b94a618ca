// Stand-in for AndroidX fragment (androidx.fragment:fragment), not served here.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the fragments of an activity (or of a parent fragment) and moves them with their host's state.
 * Committed transactions run on the main looper, or earlier when the host starts or resumes.
 */
public class FragmentManager {
    private final FragmentActivity activity;
    final Fragment parent;
    int state = Fragment.INITIALIZING;
    final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<Runnable> pending = new ArrayList<>();
    private final ArrayList<List<FragmentTransaction.Op>> backStack = new ArrayList<>();
    private boolean executing;
    private boolean execScheduled;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable execRunnable = () -> {
        execScheduled = false;
        execPendingActions();
    };

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    FragmentActivity host() {
        return parent != null ? parent.mHost : activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(added));
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).mContainerId == id) return added.get(i);
        }
        return null;
    }

    public boolean popBackStackImmediate() {
        execPendingActions();
        return popNow();
    }

    // ---- internals ----

    void enqueue(Runnable action) {
        pending.add(action);
        if (!execScheduled) {
            execScheduled = true;
            handler.post(execRunnable);
        }
    }

    boolean execPendingActions() {
        // A nested call returns false without running anything. AndroidX throws
        // IllegalStateException when transactions are executed while it is already executing them.
        if (executing) return false;
        boolean did = false;
        executing = true;
        try {
            while (!pending.isEmpty()) {
                pending.remove(0).run();
                did = true;
            }
        } finally {
            executing = false;
        }
        return did;
    }

    void dispatchState(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(added)) moveToState(f);
        execPendingActions();
    }

    void addFragment(Fragment f, int containerId, String tag) {
        if (added.contains(f)) throw new IllegalStateException("Fragment already added: " + f);
        f.mContainerId = containerId;
        if (tag != null) f.mTag = tag;
        f.mAdded = true;
        f.mFragmentManager = this;
        added.add(f);
    }

    void removeFragment(Fragment f) {
        added.remove(f);
        f.mAdded = false;
    }

    /** Moves fragments to the state they should have now, the removed ones first. */
    void moveFragments(List<FragmentTransaction.Op> ops) {
        for (FragmentTransaction.Op op : ops) if (!op.fragment.mAdded) moveToState(op.fragment);
        for (FragmentTransaction.Op op : ops) if (op.fragment.mAdded) moveToState(op.fragment);
    }

    void pushBackStack(List<FragmentTransaction.Op> ops) {
        backStack.add(ops);
    }

    private boolean popNow() {
        if (backStack.isEmpty()) return false;
        List<FragmentTransaction.Op> ops = backStack.remove(backStack.size() - 1);
        for (int i = ops.size() - 1; i >= 0; i--) {
            FragmentTransaction.Op op = ops.get(i);
            if (op.cmd == FragmentTransaction.Op.ADD) {
                removeFragment(op.fragment);
            } else {
                addFragment(op.fragment, op.containerId, op.tag);
            }
        }
        moveFragments(ops);
        return true;
    }

    void moveToState(Fragment f) {
        int target = f.mAdded ? state : Fragment.INITIALIZING;
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performCreate(this);
                    break;
                case Fragment.CREATED:
                    f.performCreateView(containerFor(f));
                    break;
                case Fragment.VIEW_CREATED:
                    f.performStart();
                    break;
                default:
                    f.performResume();
            }
            target = f.mAdded ? state : Fragment.INITIALIZING;
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.performDestroyView();
                    break;
                default:
                    f.performDestroy();
            }
            target = f.mAdded ? state : Fragment.INITIALIZING;
        }
    }

    private ViewGroup containerFor(Fragment f) {
        if (f.mContainerId == 0) return null;
        View v;
        if (parent != null) {
            v = parent.getView() != null ? parent.getView().findViewById(f.mContainerId) : null;
        } else {
            v = activity.findViewById(f.mContainerId);
        }
        if (!(v instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " for fragment " + f);
        }
        return (ViewGroup) v;
    }
}
