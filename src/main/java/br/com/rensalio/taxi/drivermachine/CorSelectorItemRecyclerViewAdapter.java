/*
 * Option-list adapter for colors: it reuses the parent's row binding, then shows the image
 * container with a circle swatch drawn in the item's hex color.
 */
package br.com.rensalio.taxi.drivermachine;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.CorOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;

import java.util.List;

public class CorSelectorItemRecyclerViewAdapter extends OptionSelectorItemRecyclerViewAdapter {

    public CorSelectorItemRecyclerViewAdapter(int layout, List<CorOptionSelectorItem> items, OptionSelectorItem.OnItemClickListener listener)
    {
        super(layout, items, listener);
    }

    public CorSelectorItemRecyclerViewAdapter(List<CorOptionSelectorItem> mValues, OptionSelectorItem.OnItemClickListener mListener) {
        super(mValues, mListener);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because both constructors accept only a List<CorOptionSelectorItem>.
        CorOptionSelectorItem item = (CorOptionSelectorItem) mValues.get(position);

        holder.layImgContainer.setVisibility(View.VISIBLE);

        // White, matched case-insensitively, uses the outlined circle as is; other colors tint the
        // filled circle, where SRC_ATOP paints only over its opaque pixels. Color.parseColor
        // throws IllegalArgumentException on an unparseable string, and a null drawable leaves no
        // background.
        if("#FFFFFF".equalsIgnoreCase(item.getHexadecimal())) {
            holder.imgItem.setBackgroundResource(R.drawable.ic_circle_color_selection_outlined);
        } else {
            Drawable drawable = ResourcesCompat.getDrawable(holder.mView.getResources(), R.drawable.ic_circle_color_selection_filled, null);

            if(drawable != null) {
                drawable.setColorFilter(Color.parseColor(item.getHexadecimal()), PorterDuff.Mode.SRC_ATOP);
            }

            holder.imgItem.setBackground(drawable);
        }
    }
}
