// Stand-in for AndroidX fragment (androidx.fragment:fragment), not served here.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Fragment shown in a Dialog: show() adds it, its view becomes the dialog's content, the dialog is
 * shown on start and dismissing it removes the fragment. A dismissal is also told to the parent
 * fragment when that one is a DialogInterface.OnDismissListener.
 */
public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    private boolean cancelable = true;
    private boolean showsDialog = true;
    private int theme;
    private Dialog dialog;
    private boolean viewDestroyed;
    private boolean dismissed = true;

    public DialogFragment() {
    }

    public void show(FragmentManager manager, String tag) {
        dismissed = false;
        manager.beginTransaction().add(this, tag).commit();
    }

    public void dismiss() {
        dismissInternal(false);
    }

    private void dismissInternal(boolean fromOnDismiss) {
        if (dismissed) return;
        dismissed = true;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            if (!fromOnDismiss) onDismiss(dialog);
        }
        viewDestroyed = true;
        if (mFragmentManager != null && mAdded) {
            mFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * This is always 0 here because nothing sets theme, while the library returns the theme given
     * to setStyle.
     */
    public int getTheme() {
        return theme;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) dialog.setCancelable(cancelable);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getTheme());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!viewDestroyed) dismissInternal(true);
        // Passing the dismissal to the parent fragment is extra in this stub, while the library's
        // onDismiss only dismisses this fragment.
        Fragment parent = getParentFragment();
        if (parent instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) parent).onDismiss(dialog);
        }
    }

    @Override
    LayoutInflater onGetLayoutInflater() {
        LayoutInflater inflater = super.onGetLayoutInflater();
        showsDialog = mContainerId == 0;
        if (!showsDialog) return inflater;
        dialog = onCreateDialog(null);
        return inflater.cloneInContext(dialog.getContext());
    }

    @Override
    void performCreateView(ViewGroup container) {
        super.performCreateView(container);
        if (dialog == null) return;
        if (getView() != null) {
            if (getView().getParent() != null) {
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            dialog.setContentView(getView());
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
        dialog.setOnDismissListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            viewDestroyed = false;
            dialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) dialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            viewDestroyed = true;
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            if (!dismissed) onDismiss(dialog);
            dialog = null;
        }
    }
}
