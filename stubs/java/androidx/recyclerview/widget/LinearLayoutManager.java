// Stand-in for AndroidX RecyclerView (androidx.recyclerview:recyclerview), not served here.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

/** Vertical list of rows. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    /** Position of the last row shown whole in the RecyclerView, or NO_POSITION. */
    public int findLastCompletelyVisibleItemPosition() {
        RecyclerView rv = recyclerView;
        if (rv == null) return RecyclerView.NO_POSITION;
        int top = rv.getScrollY() + rv.getPaddingTop();
        int bottom = rv.getScrollY() + rv.getHeight() - rv.getPaddingBottom();
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            View child = rv.getChildAt(i);
            if (child.getVisibility() != View.GONE && child.getTop() >= top && child.getBottom() <= bottom) {
                RecyclerView.ViewHolder holder = rv.holderAt(i);
                return holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
