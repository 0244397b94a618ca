/*
 * Adapter that inflates one row per OptionSelectorItem. Each row shows the item's title and
 * highlights it when selected. A tap marks that item as the only selected one in the list, rebinds
 * all rows, and reports the item and its current adapter position to the listener.
 */
package br.com.rensalio.taxi.drivermachine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;

import java.util.List;

/**
 * Rows of selectable options: the title, the selected one highlighted. A tap selects that option
 * only and tells the listener.
 */
public class OptionSelectorItemRecyclerViewAdapter extends RecyclerView.Adapter<OptionSelectorItemRecyclerViewAdapter.ViewHolder> {

    /**
     * Row layout resource, inflated for each new ViewHolder.
     */
    private final int layout;
    /**
     * The caller's list is stored by reference, so the rows follow its current contents. After
     * changing it, the caller must notify the adapter.
     */
    protected final List<? extends OptionSelectorItem> mValues;
    private final OptionSelectorItem.OnItemClickListener mListener;

    public OptionSelectorItemRecyclerViewAdapter(int layout, List<? extends OptionSelectorItem> items, OptionSelectorItem.OnItemClickListener listener) {
        this.layout = layout;
        this.mValues = items;
        this.mListener = listener;
    }

    /**
     * Uses the default row layout R.layout.option_selector_item.
     */
    public OptionSelectorItemRecyclerViewAdapter(List<? extends OptionSelectorItem> items, OptionSelectorItem.OnItemClickListener listener) {
        this(R.layout.option_selector_item, items, listener);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OptionSelectorItem item = mValues.get(position);
        holder.txtTitulo.setText(item.getOptionTitle());
        holder.mView.setSelected(item.isSelected());
        // A resource of 0 clears the background, so a recycled row loses any earlier highlight.
        holder.mView.setBackgroundResource(item.isSelected() ? R.color.cor_opcao_selecionada : 0);
        holder.mView.setOnClickListener(v -> {
            // The position is read at tap time rather than bind time, so it is still right if rows
            // moved after binding.
            int pos = holder.getBindingAdapterPosition();
            // After the loop exactly one item in mValues is selected. Tapping the third of five
            // items sets items 0, 1, 3 and 4 to false and item 2 to true.
            for (OptionSelectorItem value : mValues) {
                value.setSelected(value == item);
            }
            // All rows are rebound, which clears the previous highlight and draws the new one.
            notifyDataSetChanged();
            // The listener is optional; a null listener still gets the selection change.
            if (mListener != null) {
                mListener.onItemSelected(item, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final View layImgContainer;
        public final ImageView imgItem;
        public final TextView txtTitulo;

        /**
         * The views are looked up once per row, so binding does not repeat findViewById.
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            layImgContainer = view.findViewById(R.id.layImgContainer);
            imgItem = view.findViewById(R.id.imgItem);
            txtTitulo = view.findViewById(R.id.txtTituloOpcao);
        }
    }
}
