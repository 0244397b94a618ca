/*
 * Lists the driver's vehicles and lets a tap make one the current vehicle. The list is requested
 * only while no vehicles are loaded; both the query and the change answer with the full list, and
 * one callback rebuilds the rows. The current vehicle's plate, model and model year are copied
 * into the taxi setup and saved.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.MeusVeiculosObj;
import br.com.rensalio.taxi.drivermachine.servico.AlterarVeiculoAtualService;
import br.com.rensalio.taxi.drivermachine.servico.ConsultarVeiculosService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;

/**
 * The driver's vehicles; a tap makes that one the current vehicle, which the driver's setup then
 * carries.
 */
public class MeusVeiculosActivity extends BaseFragmentActivity {

    /**
     * Same order as the adapter rows, so a clicked position indexes straight into this array.
     */
    private MeusVeiculosObj.Veiculo[] veiculos;
    private ArrayAdapter<String> adapter;
    private TextView txtVeiculoAtual;

    @Override
    protected void setContentView() {
        setContentView(R.layout.meus_veiculos);
    }

    @Override
    protected void inicializarView() {
        ((TextView) findViewById(R.id.txtHeader)).setText(R.string.meus_veiculos);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());
        txtVeiculoAtual = findViewById(R.id.txtVeiculoAtual);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lista = findViewById(R.id.listaVeiculos);
        lista.setAdapter(adapter);
        // Positions match because the callback adds one row per entry of veiculos, in array order.
        lista.setOnItemClickListener((parent, view, position, id) -> alterarVeiculo(veiculos[position]));
        // Once a list is held, running inicializarView again does not query the server again.
        if (veiculos == null)
            new ConsultarVeiculosService(this, callback(false)).enviar(null);
    }

    private void alterarVeiculo(MeusVeiculosObj.Veiculo veiculo) {
        // Tapping the vehicle that is already current sends no request.
        if (veiculo.isAtual())
            return;
        MeusVeiculosObj obj = new MeusVeiculosObj();
        obj.setId(veiculo.getId());
        new AlterarVeiculoAtualService(this, callback(true)).enviar(obj);
    }

    /**
     * Both services answer the vehicle list; the current one goes into the driver's setup.
     */
    private ICallback callback(boolean alterado) {
        // On failure the list and the saved setup are left as they were, and only a non-empty
        // message is shown.
        return (msgErro, resposta) -> {
            if (resposta == null || !((MeusVeiculosObj) resposta).isSuccess() || ((MeusVeiculosObj) resposta).getResponse() == null) {
                if (!Util.ehVazio(msgErro))
                    Util.showMessageAviso(this, msgErro);
                return;
            }
            veiculos = ((MeusVeiculosObj) resposta).getResponse();
            adapter.clear();
            for (MeusVeiculosObj.Veiculo veiculo : veiculos) {
                adapter.add(getString(R.string.veiculo_item, veiculo.getPlaca(), veiculo.getModelo()));
                // The setup is saved again for the current vehicle on every answer, including the
                // first query.
                if (veiculo.isAtual()) {
                    txtVeiculoAtual.setText(getString(R.string.veiculo_atual, getString(R.string.veiculo_item, veiculo.getPlaca(), veiculo.getModelo())));
                    taxiObj.setPlaca(veiculo.getPlaca());
                    taxiObj.setModelo(veiculo.getModelo());
                    taxiObj.setAno_modelo(veiculo.getAno_modelo());
                    taxiObj.salvar(this);
                }
            }
            // Only the change request passes true, so the plain query shows no confirmation.
            if (alterado)
                Util.showMessageAviso(this, R.string.veiculo_alterado);
        };
    }
}
