package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.FooterControllerActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IStatusChangeReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.AceitarCorridaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasDisponiveisObj.CorridaDisponivelJson;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasPendentesObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasProgramadasObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SolicitacaoRecebidaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.AceitarCorridaService;
import br.com.rensalio.taxi.drivermachine.servico.AlterarStatusTaxiService;
import br.com.rensalio.taxi.drivermachine.servico.CorridasProgramadasService;
import br.com.rensalio.taxi.drivermachine.servico.RegistroExibicaoAceiteService;
import br.com.rensalio.taxi.drivermachine.taxista.corridasadapter.CorridasAdapter;
import br.com.rensalio.taxi.drivermachine.taxista.corridasadapter.CorridasProgramadasAdapter;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.PowerManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Main screen of the logged driver: name, current status, the LIVRE/OCUPADO switch (sent to the
 * server) and logout, which goes back to the login. While shown it receives what the polling and
 * the pushes bring: while LIVRE it lists the rides offered (accept, reject, or the answer time runs
 * out), then shows the accepted ride; a button lists the scheduled rides.
 */
public class MainTaxistaActivity extends FooterControllerActivity implements IStatusChangeReceiver, CorridasAdapter.RespostaCorrida {

    /**
     * Seconds to answer an offer when the configuration has no tempo_espera.
     */
    private static final int TEMPO_RESPOSTA_PADRAO = 30;

    /**
     * Set by BaseFragmentActivity.recontextualizarApp when it brings this screen back.
     */
    public static boolean recontextualizacao = false;

    private TextView txtNome;
    private TextView txtStatus;
    private CompoundButton swStatus;
    private TextView txtPendentes;
    private View layCorridaAtual;
    private TextView txtCorridaAtual;
    private View layCorridasDisponiveis;
    private TextView txtSemCorridas;
    private LinearLayout lstCorridas;
    private LinearLayout lstProgramadas;
    /**
     * Offers already shown here (sound, display registered, countdown started) and those no longer
     * shown: answer time over or refused.
     */
    private final Set<String> corridasExibidas = new HashSet<>();
    private final Set<String> corridasEncerradas = new HashSet<>();

    /**
     * Opened with the extra (splash, login, notifications, recontextualization), it starts the
     * services, so polling runs for a driver already logged in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("br.com.rensalio.drivermachine.MainTaxistaActivity", false))
            mc.iniciarServicos();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_taxista);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();
        txtNome = findViewById(R.id.txtNomeTaxista);
        txtStatus = findViewById(R.id.txtStatus);
        swStatus = findViewById(R.id.swStatus);
        swStatus.setOnClickListener(v -> alterarStatus(swStatus.isChecked() ? StatusTaxiEnum.LIVRE : StatusTaxiEnum.OCUPADO));
        findViewById(R.id.btnSair).setOnClickListener(v -> sair());
        txtPendentes = findViewById(R.id.txtPendentes);
        layCorridaAtual = findViewById(R.id.layCorridaAtual);
        txtCorridaAtual = findViewById(R.id.txtCorridaAtual);
        layCorridasDisponiveis = findViewById(R.id.layCorridasDisponiveis);
        txtSemCorridas = findViewById(R.id.txtSemCorridas);
        lstCorridas = findViewById(R.id.lstCorridas);
        lstProgramadas = findViewById(R.id.lstProgramadas);
        View btnProgramadas = findViewById(R.id.btnProgramadas);
        btnProgramadas.setVisibility(configTaxistaObj.isExibir_programadas() ? View.VISIBLE : View.GONE);
        btnProgramadas.setOnClickListener(v -> carregarProgramadas());
        inicializarCarteira();
    }

    /**
     * logoutTaxista closes the app's screens (MessageController.sairApp) 2 s later; the login is
     * opened right after that, as SplashActivity does after sairApp.
     */
    private void sair() {
        logoutTaxista(false);
        handler.postDelayed(() -> startActivity(new Intent(this, LoginTaxistaActivity.class)), 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        recontextualizacao = false;
        atualizarTela();
        mc.addClientReceiver(this);
        atualizarAvisoCredito();
    }

    @Override
    public void onPause() {
        super.onPause();
        mc.removeClientReceiver(this);
    }

    private void atualizarTela() {
        txtNome.setText(taxiObj.getNome());
        StatusTaxiEnum status = taxiObj.getStatus();
        txtStatus.setText(status != null ? StatusTaxiEnum.getText(status.getData(), this) : "");
        swStatus.setChecked(StatusTaxiEnum.LIVRE.equals(status));
        exibirCorridas();
    }

    /**
     * What the polling (available and pending rides) and the status pushes bring.
     */
    @Override
    public boolean notificationCallback(Object message) {
        if (message instanceof CorridasDisponiveisObj) {
            exibirCorridas();
            return true;
        }
        if (message instanceof CorridasPendentesObj) {
            CorridasPendentesObj.CorridaPendenteJson[] pendentes = ((CorridasPendentesObj) message).getResponse().getPendentes();
            txtPendentes.setText(getString(R.string.corridas_pendentes_area, pendentes.length));
            txtPendentes.setVisibility(View.VISIBLE);
            return true;
        }
        if (message instanceof PushPayloadObj) {
            // The status changed on the server: the screen and the offers are fetched again.
            atualizarTela();
            mc.notificationCorridaDisponivel();
            String texto = ((PushPayloadObj) message).getMessage();
            if (!Util.ehVazio(texto))
                Util.showMessageAviso(this, texto);
            return true;
        }
        return false;
    }

    /**
     * The accepted ride, or while LIVRE the offers of the last list (CorridasDisponiveisTaxiObj)
     * not rejected, answered or run out. A new offer plays the new-ride sound, registers its
     * display and starts its answer time.
     */
    private void exibirCorridas() {
        SolicitacaoSetupObj sol = SolicitacaoSetupObj.carregar(this);
        boolean emCorrida = !Util.ehVazio(sol.getSolicitacaoID());
        layCorridaAtual.setVisibility(emCorrida ? View.VISIBLE : View.GONE);
        if (emCorrida) {
            CorridaDisponivelJson corrida = sol.getCorrida();
            txtCorridaAtual.setText(corrida == null ? sol.getSolicitacaoID()
                    : Util.getSafeString(corrida.getEndereco_partida()) + " - " + Util.getSafeString(corrida.getBairro_partida()));
        }

        boolean livre = !emCorrida && StatusTaxiEnum.LIVRE.equals(taxiObj.getStatus());
        layCorridasDisponiveis.setVisibility(livre ? View.VISIBLE : View.GONE);
        lstCorridas.removeAllViews();
        if (!livre)
            return;
        List<CorridaDisponivelJson> ofertas = new ArrayList<>();
        for (CorridaDisponivelJson corrida : CorridasDisponiveisTaxiObj.getInstance().getCorridasJson()) {
            if (RejeitarListSetupObj.getInstance().isSolicitacaoIDRejected(corrida.getId()) || corridasEncerradas.contains(corrida.getId()))
                continue;
            ofertas.add(corrida);
            if (corridasExibidas.add(corrida.getId()))
                novaCorrida(corrida.getId());
        }
        txtSemCorridas.setVisibility(ofertas.isEmpty() ? View.VISIBLE : View.GONE);
        preencherLista(lstCorridas, new CorridasAdapter(this, ofertas.toArray(new CorridaDisponivelJson[0]), this));
    }

    private void preencherLista(LinearLayout lista, BaseAdapter adapter) {
        lista.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++)
            lista.addView(adapter.getView(i, null, lista));
    }

    private void novaCorrida(String solicitacaoId) {
        SoundManager.play(this, "SOLICITACAO_PENDENTE");

        SolicitacaoRecebidaObj exibicao = new SolicitacaoRecebidaObj();
        exibicao.setTaxistaID(taxiObj.getTaxistaID());
        exibicao.setSolicitacaoID(solicitacaoId);
        new RegistroExibicaoAceiteService(this, null).enviar(exibicao);

        Integer tempo = configTaxistaObj.getTempo_espera();
        handler.postDelayed(() -> tempoRespostaEsgotado(solicitacaoId), 1000L * (tempo != null && tempo > 0 ? tempo : TEMPO_RESPOSTA_PADRAO));
    }

    /**
     * An offer still listed and unanswered when its time runs out counts as ignored (sent by the
     * inactivity logout) and leaves the list.
     */
    private void tempoRespostaEsgotado(String solicitacaoId) {
        if (isDestroyed() || layCorridasDisponiveis.getVisibility() != View.VISIBLE || corridasEncerradas.contains(solicitacaoId)
                || RejeitarListSetupObj.getInstance().isSolicitacaoIDRejected(solicitacaoId))
            return;
        boolean listada = false;
        for (CorridaDisponivelJson corrida : CorridasDisponiveisTaxiObj.getInstance().getCorridasJson())
            listada |= solicitacaoId.equals(corrida.getId());
        if (!listada)
            return;
        SoundManager.eliminarLoopSom();
        taxiObj.addSolicitacaoIgnorada(solicitacaoId);
        taxiObj.salvar(this);
        corridasEncerradas.add(solicitacaoId);
        exibirCorridas();
    }

    @Override
    public void aceitar(CorridaDisponivelJson corrida) {
        AceitarCorridaService service = new AceitarCorridaService(this, (msgErro, resposta) -> handler.post(() -> {
            AceitarCorridaObj obj = (AceitarCorridaObj) resposta;
            if (obj != null && obj.isSuccess()) {
                SolicitacaoSetupObj sol = SolicitacaoSetupObj.carregar(this);
                sol.setCorridaAceita(corrida);
                sol.salvar(this);
                // With the ride the driver is busy.
                taxiObj.setStatus(StatusTaxiEnum.OCUPADO);
                taxiObj.salvar(this);
            } else {
                // Refused by the server (another driver took it): it leaves the list.
                if (obj != null)
                    corridasEncerradas.add(corrida.getId());
                Util.showMessageAviso(this, obj != null && !Util.ehVazio(obj.getErrorMessage()) ? obj.getErrorMessage() : getString(R.string.erro_comunicacao));
            }
            atualizarTela();
        }));

        AceitarCorridaObj obj = new AceitarCorridaObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setVersao(ManagerUtil.getAppVersion(this));
        obj.setId(corrida.getId());
        service.enviar(obj);
    }

    @Override
    public void rejeitar(CorridaDisponivelJson corrida) {
        RejeitarListSetupObj.getInstance().addSolicitacaoID(this, corrida.getId());
        exibirCorridas();
    }

    private void carregarProgramadas() {
        CorridasProgramadasService service = new CorridasProgramadasService(this, (msgErro, resposta) -> handler.post(() -> {
            CorridasProgramadasObj obj = (CorridasProgramadasObj) resposta;
            if (obj == null || !obj.isSuccess()) {
                Util.showMessageAviso(this, obj != null && !Util.ehVazio(obj.getErrorMessage()) ? obj.getErrorMessage() : getString(R.string.erro_comunicacao));
                return;
            }
            CorridasProgramadasObj.CorridaProgramadaJson[] lista = obj.getResponse() != null ? obj.getResponse() : new CorridasProgramadasObj.CorridaProgramadaJson[0];
            preencherLista(lstProgramadas, new CorridasProgramadasAdapter(this, lista));
            if (lista.length == 0)
                Util.showMessageAviso(this, R.string.sem_programadas);
        }));

        CorridasProgramadasObj obj = new CorridasProgramadasObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        service.enviar(obj);
    }

    private void alterarStatus(StatusTaxiEnum novoStatus) {
        swStatus.setEnabled(false);
        AlterarStatusTaxiService service = new AlterarStatusTaxiService(this, (msgErro, resposta) -> {
            swStatus.setEnabled(true);
            DefaultObj obj = (DefaultObj) resposta;
            if (obj != null && obj.isSuccess()) {
                taxiObj.setStatus(novoStatus);
                taxiObj.salvar(this);
            } else {
                Util.showMessageAviso(this, obj != null && !Util.ehVazio(obj.getErrorMessage()) ? obj.getErrorMessage() : getString(R.string.erro_comunicacao));
            }
            atualizarTela();
        });

        AlterarStatusTaxiObj obj = new AlterarStatusTaxiObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setStatus(novoStatus.getData());
        obj.setBotao_pressionado(true);
        if (!service.enviar(obj)) {
            swStatus.setEnabled(true);
            atualizarTela();
        }
    }

    @Override
    protected boolean canShowAlerts() {
        return !isPaused;
    }

    @Override
    protected void validarPowerSave() {
        PreferencesObj prefs = PreferencesObj.getInstance(this);
        if (PowerManagerUtil.isPowerSaveMode(this) && prefs.isShowPowerSaveModePopupPref()
                && !prefs.wasShowedPowerSaveModePopupPref() && canShowAlerts()) {
            prefs.setPowerSaveModePopupWasShowedPref(true);
            Util.showMessageAviso(this, R.string.aviso_economia_bateria);
        }
    }

    private void inicializarCarteira() {
        findViewById(R.id.btnCarteira).setOnClickListener(v -> startActivity(new Intent(this, ExtratoActivity.class)));
        findViewById(R.id.txtAvisoCredito).setOnClickListener(v -> {
            taxiObj.setExibirAvisoCredito(false);
            taxiObj.salvar(this);
            atualizarAvisoCredito();
        });
    }

    /**
     * O aviso de crédito do servidor, mostrado desde a abertura do app até o taxista tocá-lo.
     */
    private void atualizarAvisoCredito() {
        TextView txtAvisoCredito = findViewById(R.id.txtAvisoCredito);
        txtAvisoCredito.setText(taxiObj.getAviso_credito());
        txtAvisoCredito.setVisibility(taxiObj.isExibirAvisoCredito() && !Util.ehVazio(taxiObj.getAviso_credito()) ? View.VISIBLE : View.GONE);
    }
}
