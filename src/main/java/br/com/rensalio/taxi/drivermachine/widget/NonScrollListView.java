package br.com.rensalio.taxi.drivermachine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that takes the full height of its rows, so it can sit inside a ScrollView.
 */
public class NonScrollListView extends ListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so >> 2 is about the largest size that
        // still fits. With AT_MOST the ListView measures every row, not just one.
        int alturaTotal = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, alturaTotal);
        // The measured full height is written back to the layout params, so the parent lays it out
        // at that height.
        getLayoutParams().height = getMeasuredHeight();
    }
}
