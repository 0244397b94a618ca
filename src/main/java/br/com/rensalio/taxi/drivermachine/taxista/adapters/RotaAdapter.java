/*
 * Builds one RecyclerView row for each point of a route array, showing a label for the point's
 * kind and its address. The array is fixed when the adapter is built, and every row is read from
 * it by position.
 */
package br.com.rensalio.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.TrajetoObj;

/**
 * Rows of the ride's route (TrajetoService): pickup, stops and destination, each with its address.
 */
public class RotaAdapter extends RecyclerView.Adapter<RotaAdapter.ViewHolder> {

    private final Context ctx;
    private final TrajetoObj.PontoTrajeto[] pontos;

    public RotaAdapter(Context ctx, TrajetoObj.PontoTrajeto[] pontos) {
        this.ctx = ctx;
        // A null array becomes an empty one, so getItemCount returns 0 and no row is bound.
        this.pontos = pontos != null ? pontos : new TrajetoObj.PontoTrajeto[0];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches the returned
        // view itself.
        return new ViewHolder(LayoutInflater.from(ctx).inflate(R.layout.rota_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrajetoObj.PontoTrajeto ponto = pontos[position];
        // PARTIDA gives the pickup label and DESTINO the destination label. Any other kind gets
        // the stop label, and that includes a null kind, since equals is called on the constant.
        int tipo = TrajetoObj.PontoTrajeto.PARTIDA.equals(ponto.getTipo()) ? R.string.rota_partida
                : TrajetoObj.PontoTrajeto.DESTINO.equals(ponto.getTipo()) ? R.string.rota_destino : R.string.rota_parada;
        holder.txtTipo.setText(tipo);
        holder.txtEndereco.setText(ponto.getEndereco());
    }

    @Override
    public int getItemCount() {
        return pontos.length;
    }

    /**
     * The holder looks up the two TextViews once per inflated row, so binding only sets their
     * text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTipo;
        final TextView txtEndereco;

        ViewHolder(View itemView) {
            super(itemView);
            txtTipo = itemView.findViewById(R.id.txtTipoRota);
            txtEndereco = itemView.findViewById(R.id.txtEnderecoRota);
        }
    }
}
