/*
 * Lets the driver open a street-hail ride for a passenger picked up on the street. A phone typed
 * in the watcher's bracketed area-code form can be looked up with ProcuraNomeClienteService; a
 * found client fills the name field and leaves its id in clienteId, which the later open request
 * sends as cliente_id. abrirCorrida checks the fields the driver configuration requires and the
 * phone format. It then builds an AbrirCorridaObj with the FCM token, the driver id, the passenger
 * data and, when a fix exists, the current position, and sends it with AbrirCorridaService. On
 * success a dialog shows the new ride's id, and its listener closes the screen.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.widget.EditText;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AbrirCorridaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ProcurarNomeClienteObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.servico.AbrirCorridaService;
import br.com.rensalio.taxi.drivermachine.servico.ProcuraNomeClienteService;
import br.com.rensalio.taxi.drivermachine.textwatchers.BrPhoneNumberFormatterTextWatcher;
import br.com.rensalio.taxi.drivermachine.util.Dialog;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import java.lang.ref.WeakReference;

/**
 * Street-hail ride ("maçaneta"): the driver types the passenger he picked up, looked up by phone
 * among the clients, and opens the ride from where he is.
 */
public class AbrirCorridaActivity extends BaseFragmentActivity {

    /** The form the phone watcher gives, with the area code the services read between brackets. */
    private static final String FORMATO_TELEFONE = "\\(\\d{2}\\) \\d{4,5}-\\d{4}";

    private EditText edtTelefone;
    private EditText edtNome;
    private EditText edtEndereco;
    private String clienteId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.abrir_corrida);
    }

    @Override
    protected void inicializarView() {
        ((TextView) findViewById(R.id.txtHeader)).setText(Util.getDynamicString(this, R.string.aberturaDeCorrida));
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());
        edtNome = findViewById(R.id.edtNome);
        edtEndereco = findViewById(R.id.edtEndereco);
        // The watcher is attached only while the field is still unset, so a second call to
        // inicializarView does not add another formatter to the same field.
        if (edtTelefone == null) {
            edtTelefone = findViewById(R.id.edtTelefone);
            edtTelefone.addTextChangedListener(new BrPhoneNumberFormatterTextWatcher(new WeakReference<>(edtTelefone)));
        }
        findViewById(R.id.btnBuscarCliente).setOnClickListener(v -> buscarCliente());
        findViewById(R.id.btnAbrirCorrida).setOnClickListener(v -> abrirCorrida());
    }

    private void buscarCliente() {
        String telefone = edtTelefone.getText().toString();
        // Both 4- and 5-digit prefixes pass: "(11) 3456-7890" and "(11) 98765-4321" match, while
        // the bare digits "11987654321" do not and stop the lookup before any request.
        if (!telefone.matches(FORMATO_TELEFONE)) {
            Util.showMessageAviso(this, R.string.telefone_invalido);
            return;
        }
        ProcurarNomeClienteObj obj = new ProcurarNomeClienteObj();
        obj.setTelefone(telefone);
        obj.setTaxistaId(taxiObj.getTaxistaID());
        new ProcuraNomeClienteService(this, (msgErro, resposta) -> {
            ProcurarNomeClienteObj cliente = (ProcurarNomeClienteObj) resposta;
            // A failed, unsuccessful or empty lookup clears clienteId, so the ride is not sent
            // with the id of a client found earlier. An empty msgErro shows nothing here.
            if (cliente == null || !cliente.isSuccess() || cliente.getResponse() == null) {
                clienteId = null;
                if (!Util.ehVazio(msgErro))
                    Util.showMessageAviso(this, msgErro);
                return;
            }
            // clienteId keeps the last found client until a later lookup fails; editing the phone
            // afterwards does not clear it.
            clienteId = cliente.getResponse().getId();
            edtNome.setText(cliente.getResponse().getNome());
        }).enviar(obj);
    }

    /**
     * The configuration can require the passenger's name and phone, and the pickup address.
     */
    private void abrirCorrida() {
        String telefone = edtTelefone.getText().toString();
        String nome = edtNome.getText().toString().trim();
        String endereco = edtEndereco.getText().toString().trim();
        // The two configuration rules are separate. With isExigirDadosMacaneta on, an empty name
        // blocks the ride even when the phone is filled. With only
        // isExigirEnderecoPassageiroMacaneta on, name and phone may stay empty but the address may
        // not.
        if ((configTaxistaObj.isExigirDadosMacaneta() && (Util.ehVazio(nome) || Util.ehVazio(telefone)))
                || (configTaxistaObj.isExigirEnderecoPassageiroMacaneta() && Util.ehVazio(endereco))) {
            Util.showMessageAviso(this, R.string.camposObrigatorios);
            return;
        }
        // The phone is optional unless required, but a typed one must still be in the full
        // bracketed form.
        if (!Util.ehVazio(telefone) && !telefone.matches(FORMATO_TELEFONE)) {
            Util.showMessageAviso(this, R.string.telefone_invalido);
            return;
        }

        AbrirCorridaObj obj = new AbrirCorridaObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        AbrirCorridaObj.Solicitacao solicitacao = obj.getSolicitacao();
        // An empty phone goes as null. Name and address go as typed after trimming, possibly
        // empty.
        solicitacao.setTelefonePassageiroMacaneta(Util.ehVazio(telefone) ? null : telefone);
        solicitacao.setNomePassageiroMacaneta(nome);
        solicitacao.setEnderecoPassageiroMacaneta(endereco);
        solicitacao.setCliente_id(clienteId);
        // Without a fix, no start coordinates are set, and the ride is sent without them.
        GPSDataObj posicao = LocationGooglePlayRetriever.getInstance(this).getBestFix();
        if (posicao != null) {
            solicitacao.setLat_partida(posicao.getLatitude());
            solicitacao.setLng_partida(posicao.getLongitude());
        }
        new AbrirCorridaService(this, (msgErro, resposta) -> {
            AbrirCorridaObj corrida = (AbrirCorridaObj) resposta;
            if (corrida == null || !corrida.isSuccess() || corrida.getResponse() == null) {
                if (!Util.ehVazio(msgErro))
                    Util.showMessageAviso(this, msgErro);
                return;
            }
            // corrida_aberta is formatted with the id of the ride the server created.
            Dialog.message(this, getString(R.string.corrida_aberta, corrida.getResponse().getId()), (dialog, which) -> finish())
                    .create().show();
        }).enviar(obj);
    }
}
