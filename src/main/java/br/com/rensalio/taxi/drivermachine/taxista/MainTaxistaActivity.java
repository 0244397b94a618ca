package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.FooterControllerActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.TermosUsoPrivacidadeActivity;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IStatusChangeReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IDesafioStatusReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushObjFactory;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusDesafioEnum;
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
import br.com.rensalio.taxi.drivermachine.obj.json.AreasDinamicasObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDesafiosObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ParticiparDesafioObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ProgressoDesafioObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TaxiProximoObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.DesafioObj;
import br.com.rensalio.taxi.drivermachine.servico.BuscarAreasDinamicasService;
import br.com.rensalio.taxi.drivermachine.servico.ObterDesafiosService;
import br.com.rensalio.taxi.drivermachine.servico.ObterTermoAtualService;
import br.com.rensalio.taxi.drivermachine.servico.ParticiparDesafioService;
import br.com.rensalio.taxi.drivermachine.servico.ProgressoDesafioService;
import br.com.rensalio.taxi.drivermachine.servico.TaxiProximoService;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

/**
 * Main screen of the logged driver: name, current status, the LIVRE/OCUPADO switch (sent to the
 * server) and logout, which goes back to the login. While shown it receives what the polling and
 * the pushes bring: while LIVRE it lists the rides offered (accept, reject, or the answer time runs
 * out), then shows the accepted ride; a button lists the scheduled rides.
 */
public class MainTaxistaActivity extends FooterControllerActivity implements IStatusChangeReceiver, CorridasAdapter.RespostaCorrida, IDesafioStatusReceiver {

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
        atualizarPainel();
    }

    @Override
    public void onPause() {
        super.onPause();
        mc.removeClientReceiver(this);
        handler.removeCallbacks(repetirTaxistasProximos);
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
        if (message instanceof PushPayloadObj && (PushObjFactory.isDesafioCancelado((PushPayloadObj) message) || PushObjFactory.isDesafioDisponivel((PushPayloadObj) message)))
            return desafioStatusRecebido();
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
        if (StatusTaxiEnum.LIVRE.equals(novoStatus) && abrirTermosPendentes())
            return;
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

    // ------------------------------------------------------------------ desafios, áreas dinâmicas, taxistas próximos, CNH e termos

    private static final int REQUEST_ACEITE_TERMOS = 21;

    private CNHNaoPreenchidaController cnhController;
    private final Runnable repetirTaxistasProximos = this::buscarTaxistasProximos;

    /**
     * Ao voltar à tela: pede o vencimento da CNH se faltar, passa a receber os pushes de desafio e
     * busca os desafios, as áreas dinâmicas próximas e os taxistas próximos.
     */
    private void atualizarPainel() {
        if (loggedOut)
            return;
        if (cnhController == null)
            cnhController = new CNHNaoPreenchidaController(this);
        cnhController.exigirDataVencimento(() -> {
        });
        obterDesafios();
        buscarAreasDinamicas();
        buscarTaxistasProximos();
    }

    /**
     * Push de desafio (121 cancelado, 122 disponível) com a tela à vista: atualiza a lista. Com a
     * tela em segundo plano o receiver não está registrado e o push vira notificação.
     */
    private boolean desafioStatusRecebido() {
        if (!configTaxistaObj.isExibirDesafios())
            return false;
        obterDesafios();
        return true;
    }

    /**
     * Lista os desafios; o ativo passa a ser o desafio ativo do taxista e o seu progresso é buscado.
     */
    private void obterDesafios() {
        LinearLayout layDesafios = findViewById(R.id.layDesafios);
        if (!configTaxistaObj.isExibirDesafios()) {
            layDesafios.setVisibility(View.GONE);
            return;
        }
        ObterDesafiosService service = new ObterDesafiosService(this, (msgErro, resposta) -> {
            ObterDesafiosObj obj = (ObterDesafiosObj) resposta;
            if (obj == null || !obj.isSuccess() || obj.getResponse().getDesafios() == null)
                return;
            layDesafios.removeAllViews();
            DesafioObj ativo = null;
            for (DesafioObj desafio : obj.getResponse().getDesafios()) {
                layDesafios.addView(linhaDesafio(layDesafios, desafio));
                if (StatusDesafioEnum.ATIVO.getStatus().equals(desafio.getStatus()))
                    ativo = desafio;
            }
            layDesafios.setVisibility(View.VISIBLE);
            taxiObj.setDesafioAtivoId(ativo != null ? String.valueOf(ativo.getId()) : null);
            taxiObj.salvar(this);
            mostrarProgressoDesafio();
        });
        service.enviar(new ObterDesafiosObj());
    }

    private View linhaDesafio(ViewGroup pai, DesafioObj desafio) {
        View linha = LayoutInflater.from(this).inflate(R.layout.desafio_row, pai, false);
        ((TextView) linha.findViewById(R.id.txtNomeDesafio)).setText(desafio.getNome());
        ((TextView) linha.findViewById(R.id.txtDescricaoDesafio)).setText(desafio.getDescricao());
        int label = StatusDesafioEnum.getLabelForStatus(desafio);
        ((TextView) linha.findViewById(R.id.txtStatusDesafio)).setText(label != 0 ? getString(label) : "");
        View btnParticipar = linha.findViewById(R.id.btnParticiparDesafio);
        btnParticipar.setVisibility(StatusDesafioEnum.DISPONIVEL.getStatus().equals(desafio.getStatus()) ? View.VISIBLE : View.GONE);
        btnParticipar.setOnClickListener(v -> participarDesafio(desafio));
        return linha;
    }

    private void participarDesafio(DesafioObj desafio) {
        ParticiparDesafioService service = new ParticiparDesafioService(this, (msgErro, resposta) -> {
            ParticiparDesafioObj obj = (ParticiparDesafioObj) resposta;
            if (obj != null && obj.isSuccess()) {
                taxiObj.setDesafioAtivoId(String.valueOf(desafio.getId()));
                taxiObj.salvar(this);
                obterDesafios();
            } else {
                Util.showMessageAviso(this, obj != null && !Util.ehVazio(obj.getErrorMessage()) ? obj.getErrorMessage() : getString(R.string.erro_comunicacao));
            }
        });
        ParticiparDesafioObj obj = new ParticiparDesafioObj();
        obj.setId(String.valueOf(desafio.getId()));
        service.enviar(obj);
    }

    private void mostrarProgressoDesafio() {
        TextView txtProgresso = findViewById(R.id.txtProgressoDesafio);
        if (taxiObj.getDesafioAtivoId() == null) {
            txtProgresso.setVisibility(View.GONE);
            return;
        }
        ProgressoDesafioService service = new ProgressoDesafioService(this, (msgErro, resposta) -> {
            ProgressoDesafioObj obj = (ProgressoDesafioObj) resposta;
            if (obj == null || !obj.isSuccess())
                return;
            DesafioObj desafio = obj.getResponse().getDesafio();
            txtProgresso.setText(getString(R.string.progresso_desafio, desafio.getNome(), desafio.getProgresso(), desafio.getMeta()));
            txtProgresso.setVisibility(View.VISIBLE);
        });
        ProgressoDesafioObj obj = new ProgressoDesafioObj();
        obj.setId(Integer.valueOf(taxiObj.getDesafioAtivoId()));
        service.enviar(obj);
    }

    /**
     * As áreas dinâmicas perto da posição atual, com os seus fatores.
     */
    private void buscarAreasDinamicas() {
        GPSDataObj posicao = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();
        AreasDinamicasObj obj = new AreasDinamicasObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setLatitude(posicao.getLatitude());
        obj.setLongitude(posicao.getLongitude());
        new BuscarAreasDinamicasService(this, (msgErro, resposta) -> {
            AreasDinamicasObj areas = (AreasDinamicasObj) resposta;
            if (areas == null || !areas.isSuccess())
                return;
            StringBuilder texto = new StringBuilder();
            for (AreasDinamicasObj.AreaDinamica area : areas.getResponse().getAreas())
                texto.append(getString(R.string.area_dinamica_fator, area.getNome(), area.getFator()));
            ((TextView) findViewById(R.id.txtAreasDinamicas)).setText(texto.length() > 0 ? texto.toString().trim() : getString(R.string.sem_areas_dinamicas));
        }).enviar(obj);
    }

    /**
     * Os taxistas perto da posição atual, buscados de novo a cada TaxiProximoService.REPEAT_TIME.
     */
    private void buscarTaxistasProximos() {
        handler.removeCallbacks(repetirTaxistasProximos);
        handler.postDelayed(repetirTaxistasProximos, TaxiProximoService.REPEAT_TIME);
        GPSDataObj posicao = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();
        TaxiProximoObj obj = new TaxiProximoObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setLatitude(posicao.getLatitude());
        obj.setLongitude(posicao.getLongitude());
        new TaxiProximoService(this, (msgErro, resposta) -> {
            TaxiProximoObj taxis = (TaxiProximoObj) resposta;
            if (taxis != null && taxis.isSuccess())
                ((TextView) findViewById(R.id.txtTaxistasProximos)).setText(getString(R.string.taxistas_proximos, taxis.getResponse().getTaxis().length));
        }).enviar(obj);
    }

    /**
     * Com termos aguardando aceite, ficar LIVRE abre os termos antes; o taxista continua ocupado
     * até aceitá-los.
     */
    private boolean abrirTermosPendentes() {
        if (!configTaxistaObj.isAceite_pendente())
            return false;
        atualizarTela();
        ObterTermoAtualService service = new ObterTermoAtualService(this, (msgErro, resposta) -> {
            ObterTermoAtualObj obj = (ObterTermoAtualObj) resposta;
            if (obj != null && obj.isSuccess() && obj.getResponse() != null)
                TermosUsoPrivacidadeActivity.abrirTelaDeTermosOuPolitica(this, obj.getResponse(), false, false, false, REQUEST_ACEITE_TERMOS);
        });
        ObterTermoAtualObj obj = new ObterTermoAtualObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        service.enviar(obj);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACEITE_TERMOS && resultCode == RESULT_OK)
            alterarStatus(StatusTaxiEnum.LIVRE);
    }

    /**
     * The footer's settings button opens the settings hub.
     */
    @Override
    protected void doConfigPressed() {
        startActivity(new Intent(this, ConfiguracaoTaxistaActivity.class));
    }
}
