// Stand-in for AndroidX fragment (androidx.fragment:fragment), not served here.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of add/remove/replace operations on a FragmentManager, run together after commit.
 * Animations are not played.
 */
public class FragmentTransaction {
    /** One executed or requested operation. */
    static final class Op {
        static final int ADD = 1;
        static final int REMOVE = 2;
        static final int REPLACE = 3;
        final int cmd;
        final Fragment fragment;
        final int containerId;
        final String tag;

        Op(int cmd, Fragment fragment, int containerId, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    private final FragmentManager manager;
    private final ArrayList<Op> ops = new ArrayList<>();
    private ArrayList<Runnable> commitRunnables;
    private boolean addToBackStack;
    private boolean committed;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        ops.add(new Op(Op.ADD, fragment, 0, tag));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ops.add(new Op(Op.ADD, fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        if (containerViewId == 0) throw new IllegalArgumentException("Must use non-zero containerViewId");
        ops.add(new Op(Op.REPLACE, fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(Op.REMOVE, fragment, 0, null));
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        // The name is ignored, unlike AndroidX, which keeps it on the back stack entry.
        addToBackStack = true;
        return this;
    }

    public FragmentTransaction runOnCommit(Runnable runnable) {
        // runOnCommit and addToBackStack may be combined here. AndroidX throws
        // IllegalStateException when both are used on one transaction.
        if (commitRunnables == null) commitRunnables = new ArrayList<>();
        commitRunnables.add(runnable);
        return this;
    }

    public int commit() {
        markCommitted();
        manager.enqueue(this::execute);
        // This is always -1, even with addToBackStack, whereas AndroidX returns the back stack
        // entry's identifier in that case.
        return -1;
    }

    public int commitAllowingStateLoss() {
        // commit never checks whether state was saved, so both behave alike. AndroidX commit
        // throws IllegalStateException after onSaveInstanceState.
        return commit();
    }

    private void markCommitted() {
        if (committed) throw new IllegalStateException("commit already called");
        committed = true;
    }

    private void execute() {
        List<Op> done = new ArrayList<>();
        for (Op op : ops) {
            switch (op.cmd) {
                case Op.ADD:
                    manager.addFragment(op.fragment, op.containerId, op.tag);
                    done.add(new Op(Op.ADD, op.fragment, op.containerId, op.fragment.mTag));
                    break;
                case Op.REMOVE:
                    if (op.fragment.mAdded) {
                        done.add(new Op(Op.REMOVE, op.fragment, op.fragment.mContainerId, op.fragment.mTag));
                        manager.removeFragment(op.fragment);
                    }
                    break;
                default:
                    for (Fragment old : new ArrayList<>(manager.added)) {
                        if (old != op.fragment && old.mContainerId == op.containerId) {
                            done.add(new Op(Op.REMOVE, old, old.mContainerId, old.mTag));
                            manager.removeFragment(old);
                        }
                    }
                    if (!op.fragment.mAdded) {
                        manager.addFragment(op.fragment, op.containerId, op.tag);
                        done.add(new Op(Op.ADD, op.fragment, op.containerId, op.fragment.mTag));
                    }
            }
        }
        manager.moveFragments(done);
        if (addToBackStack) manager.pushBackStack(done);
        if (commitRunnables != null) {
            for (Runnable r : commitRunnables) r.run();
        }
    }
}
