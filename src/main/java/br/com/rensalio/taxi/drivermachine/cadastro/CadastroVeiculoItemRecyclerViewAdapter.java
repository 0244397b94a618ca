/*
 * Vehicle-type rows: each row is an option from the shared selector with its icon loaded by Glide.
 * A tap first goes to the given item listener, which records the choice, and then to the step's
 * callback.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.view.View;

import br.com.rensalio.taxi.drivermachine.OptionSelectorItemRecyclerViewAdapter;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.OptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.VeiculoOptionSelectorItem;

import com.bumptech.glide.Glide;

import java.util.Arrays;

/**
 * Rows of the vehicle types offered by the server (name and icon). A tap records the choice through
 * the listener and then tells the step through the callback.
 */
public class CadastroVeiculoItemRecyclerViewAdapter extends OptionSelectorItemRecyclerViewAdapter {

    /**
     * Told of the chosen type after the item listener has run.
     */
    public interface ICallbackItemSelectedTipoVeiculo {
        void onItemSelectedTipoVeiculo(VeiculoOptionSelectorItem item);
    }

    public CadastroVeiculoItemRecyclerViewAdapter(VeiculoOptionSelectorItem[] items, OptionSelectorItem.OnItemClickListener listener, ICallbackItemSelectedTipoVeiculo callback) {
        // Both listener and callback must be non-null; the cast holds because the constructor
        // takes only VeiculoOptionSelectorItem values.
        super(Arrays.asList(items), (item, position) -> {
            listener.onItemSelected(item, position);
            callback.onItemSelectedTipoVeiculo((VeiculoOptionSelectorItem) item);
        });
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // mValues holds the items given to the constructor, so the cast holds.
        VeiculoOptionSelectorItem item = (VeiculoOptionSelectorItem) mValues.get(position);
        // The icon container is shown on every row bound here, then Glide loads the icon from the
        // type's URL.
        holder.layImgContainer.setVisibility(View.VISIBLE);
        Glide.with(holder.mView.getContext()).load(item.getVeiculo().getIcone_url()).into(holder.imgItem);
    }
}
