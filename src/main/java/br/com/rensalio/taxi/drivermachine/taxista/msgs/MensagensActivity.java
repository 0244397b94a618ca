/*
 * Shows one conversation, taken from the Conversa in the intent, as "author: text" lines. The rows
 * come from the mensagens list, which holds messages in sequence order. Each resume fetches the
 * messages after the last held sequence number, and a button fetches those before the first one.
 * Sent messages and chat pushes are appended. Every path goes through adicionar, which drops
 * repeated sequence numbers, and then through mostrar, which rebuilds the adapter. The push
 * receiver is registered in onResume and removed in onPause, so pushes land here only while the
 * screen is in front. Quick replies are fetched from the server when the configuration flag asks
 * for it.
 */
package br.com.rensalio.taxi.drivermachine.taxista.msgs;

import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.ServicesControllerActivity;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IChatReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.rensalio.taxi.drivermachine.obj.json.Conversa;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaAnterioresObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaMensagensInstantaneasObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaMensagensObj;
import br.com.rensalio.taxi.drivermachine.obj.json.MensagemJson;
import br.com.rensalio.taxi.drivermachine.obj.shared.MensagensInstantaneasSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.mensageria.EnviaMensagemService;
import br.com.rensalio.taxi.drivermachine.servico.mensageria.ListaAnterioresService;
import br.com.rensalio.taxi.drivermachine.servico.mensageria.ListaMensagensInstantaneasService;
import br.com.rensalio.taxi.drivermachine.servico.mensageria.ListaMensagensService;
import br.com.rensalio.taxi.drivermachine.util.Dialog;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation's thread: newer messages on resume, older ones on request, sending, and the
 * quick replies. While shown, a chat push for this conversation adds its message here.
 */
public class MensagensActivity extends ServicesControllerActivity implements IChatReceiver {

    /**
     * Read in setContentView, before inicializarView uses its subject and id.
     */
    private Conversa conversa;
    /**
     * This list is the only record of the thread. The adapter is refilled from it on each change.
     */
    private final List<MensagemJson> mensagens = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText edtMensagem;

    @Override
    protected void setContentView() {
        conversa = (Conversa) getIntent().getSerializableExtra("br.com.rensalio.drivermachine");
        setContentView(R.layout.mensagens);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();
        ((TextView) findViewById(R.id.txtHeader)).setText(conversa.assunto);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());
        edtMensagem = findViewById(R.id.edtMensagem);
        // An adapter that already exists is kept, so running the setup again keeps the rows
        // already shown.
        if (adapter == null)
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.listaMensagens)).setAdapter(adapter);
        findViewById(R.id.btnAnteriores).setOnClickListener(v -> carregarAnteriores());
        findViewById(R.id.btnEnviar).setOnClickListener(v -> enviar());
        findViewById(R.id.btnMensagensRapidas).setOnClickListener(v -> escolherMensagemRapida());
        atualizarMensagensRapidas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After logout, no receiver is registered and nothing is fetched.
        if (loggedOut)
            return;
        // The thread is on screen, so the pending message notification is removed.
        ManagerUtil.cancelMessageNotification(this);
        mc.addClientReceiver(this);
        carregarNovas();
    }

    @Override
    public void onPause() {
        super.onPause();
        mc.removeClientReceiver(this);
    }

    /**
     * The messages after the last one held (all the recent ones the first time).
     */
    private void carregarNovas() {
        ListaMensagensObj obj = new ListaMensagensObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setConversa_id(conversa.id);
        // A null last sequence asks for the recent messages; otherwise only messages after that
        // sequence number are asked for.
        obj.setUltima(mensagens.isEmpty() ? null : mensagens.get(mensagens.size() - 1).sq);
        ListaMensagensService service = new ListaMensagensService(this, (msgErro, resposta) -> {
            ListaMensagensObj lista = (ListaMensagensObj) resposta;
            if (lista != null && lista.isSuccess() && lista.getResponse() != null) {
                for (MensagemJson m : lista.getResponse())
                    adicionar(m, false);
                mostrar();
            } else if (!Util.ehVazio(msgErro))
                Util.showMessageAviso(this, msgErro);
        });
        // The progress indicator shows only on the first load, so refreshes on later resumes stay
        // silent.
        service.setShowProgress(mensagens.isEmpty());
        service.enviar(obj);
    }

    private void carregarAnteriores() {
        // With no messages held there is no first sequence number to page back from.
        if (mensagens.isEmpty())
            return;
        ListaAnterioresObj obj = new ListaAnterioresObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setConversa_id(conversa.id);
        obj.setPrimeira(mensagens.get(0).sq);
        new ListaAnterioresService(this, (msgErro, resposta) -> {
            ListaAnterioresObj lista = (ListaAnterioresObj) resposta;
            if (lista != null && lista.isSuccess() && lista.getResponse() != null) {
                // Each item is inserted at index 0 going from the end of the response, which keeps
                // the response's order ahead of the held messages. For example, [5,6,7] in front
                // of [8,9] gives [5,6,7,8,9].
                for (int i = lista.getResponse().length - 1; i >= 0; i--)
                    adicionar(lista.getResponse()[i], true);
                mostrar();
            } else if (!Util.ehVazio(msgErro))
                Util.showMessageAviso(this, msgErro);
        }).enviar(obj);
    }

    private void enviar() {
        // Text that is empty after trimming is refused with a warning and no request is sent.
        String texto = edtMensagem.getText().toString().trim();
        if (Util.ehVazio(texto)) {
            Util.showMessageAviso(this, R.string.mensagem_vazia);
            return;
        }
        ListaMensagensObj obj = new ListaMensagensObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setConversa_id(conversa.id);
        obj.setTexto(texto);
        new EnviaMensagemService(this, (msgErro, resposta) -> {
            ListaMensagensObj enviada = (ListaMensagensObj) resposta;
            if (enviada != null && enviada.isSuccess() && enviada.getResponse() != null) {
                // The field is cleared only on success, so the text stays after a failed send.
                edtMensagem.setText("");
                for (MensagemJson m : enviada.getResponse())
                    adicionar(m, false);
                mostrar();
            } else if (!Util.ehVazio(msgErro))
                Util.showMessageAviso(this, msgErro);
        }).enviar(obj);
    }

    /**
     * Adds a message unless one with the same sequence is already held (a push and a reload can
     * bring the same one).
     */
    private void adicionar(MensagemJson m, boolean noInicio) {
        // Messages without a sequence number are never matched, so they are always added.
        for (MensagemJson existente : mensagens)
            if (existente.sq != null && existente.sq.equals(m.sq))
                return;
        mensagens.add(noInicio ? 0 : mensagens.size(), m);
    }

    private void mostrar() {
        adapter.clear();
        for (MensagemJson m : mensagens)
            adapter.add((m.eu ? getString(R.string.eu) : m.au) + ": " + m.tx);
    }

    /**
     * The quick replies are fetched again when the configuration says they changed (or were never
     * fetched); the flag is cleared once both kinds are stored.
     */
    private void atualizarMensagensRapidas() {
        MensagensInstantaneasSetupObj setup = MensagensInstantaneasSetupObj.carregar(this);
        // Nothing is fetched when the flag is off and both lists are already stored.
        if (!configTaxistaObj.isAtualizarMsgsInstantaneas() && setup.getMensagensCentral() != null && setup.getMensagensPassageiro() != null)
            return;
        // One request goes out for each kind. Each answer stores and saves its own list. The flag
        // is cleared only once both lists exist, so if one request fails the next opening tries
        // again.
        for (int tipo : new int[]{ListaMensagensInstantaneasObj.TIPO_CENTRAL, ListaMensagensInstantaneasObj.TIPO_PASSAGEIRO}) {
            ListaMensagensInstantaneasObj obj = new ListaMensagensInstantaneasObj();
            obj.setTipo(tipo);
            new ListaMensagensInstantaneasService(this, (msgErro, resposta) -> {
                ListaMensagensInstantaneasObj lista = (ListaMensagensInstantaneasObj) resposta;
                if (lista == null || !lista.isSuccess() || lista.getResponse() == null)
                    return;
                if (tipo == ListaMensagensInstantaneasObj.TIPO_CENTRAL)
                    setup.setMensagensCentral(lista.getResponse());
                else
                    setup.setMensagensPassageiro(lista.getResponse());
                setup.salvar(this);
                if (setup.getMensagensCentral() != null && setup.getMensagensPassageiro() != null) {
                    configTaxistaObj.setAtualizarMsgsInstantaneas(false);
                    configTaxistaObj.salvar(this);
                }
            }).enviar(obj);
        }
    }

    private void escolherMensagemRapida() {
        String[] rapidas = MensagensInstantaneasSetupObj.carregar(this).getMensagensCentral();
        // Only the central's list is offered, and a null or empty list opens nothing.
        if (Util.ehVazio(rapidas))
            return;
        // -1 leaves no item selected. Picking one fills the text field without sending it.
        Dialog.singleChoice(this, getString(R.string.mensagens_rapidas), rapidas, -1, (dialog, which) -> {
            edtMensagem.setText(rapidas[which]);
            dialog.dismiss();
        }).create().show();
    }

    /**
     * A chat push of this conversation is shown here; others are left to the notification.
     */
    @Override
    public boolean notificationCallback(Object payload) {
        // Returning false leaves the push unhandled here; true means this screen showed it.
        if (!(payload instanceof PushPayloadObj))
            return false;
        PushPayloadObj push = (PushPayloadObj) payload;
        // A push with no message, or one for another conversation, is left alone.
        if (push.getMensagemWAJson() == null || !conversa.id.equals(push.getConversaId()))
            return false;
        adicionar(push.getMensagemWAJson(), false);
        mostrar();
        return true;
    }
}
