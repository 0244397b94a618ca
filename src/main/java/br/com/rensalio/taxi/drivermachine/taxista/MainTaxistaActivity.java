/*
 * Runs the logged driver's main screen from a listed offer to a finished ride. Poll results and
 * pushes reach notificationCallback only while the screen is resumed: onResume adds it through
 * addClientReceiver and onPause removes it. Offer lists feed exibirCorridas, ride status polls
 * feed tratarStatusCorrida, and challenge pushes fetch the challenges again. An accepted offer is
 * saved in SolicitacaoSetupObj. From then on, solObj, the ride's details and the next step decide
 * what exibirCorrida shows, and each step goes to the server before the local state moves on.
 * Ending a ride by cancel, finish or server status clears solObj and asks for LIVRE again.
 */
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
import android.location.Location;
import br.com.rensalio.taxi.drivermachine.obj.json.EnderecoDestinoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ProximidadeDestinoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.RegistroDistanciaObj;
import br.com.rensalio.taxi.drivermachine.servico.EnderecoDestinoTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.ProximidadeDestinoService;
import br.com.rensalio.taxi.drivermachine.servico.RegistrarArredoresService;
import br.com.rensalio.taxi.drivermachine.servico.RegistroDistanciaService;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.ResponsavelCancelamentoEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.CancelarCorridaTaxiObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CodigoColetaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ConversaSolicitacaoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CodigoConfirmacaoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.rensalio.taxi.drivermachine.obj.json.DetalhesCorridaTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.EnviarAvaliacaoNPSObj;
import br.com.rensalio.taxi.drivermachine.obj.json.FinalizarCorridaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.FinalizarTrajetoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.LigarViaIntegracaoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.MotivoCancelamentoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.NotificarPagamentoPixPresencialObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterCorridaAtivaTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterFotoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterPendentesObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterUrlComprovanteObj;
import br.com.rensalio.taxi.drivermachine.obj.json.RegistrarAcaoAppReviewObj;
import br.com.rensalio.taxi.drivermachine.obj.json.RegistrarEventoCorridaTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.RegistroCorridaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.StatusCorridaTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TrajetoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.DadosPendentesOSSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.CancelarCorridaTaxiService;
import br.com.rensalio.taxi.drivermachine.servico.DetalhesCorridaTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.EnviarAvaliacaoNPSService;
import br.com.rensalio.taxi.drivermachine.servico.EnviarImagemS3Service;
import br.com.rensalio.taxi.drivermachine.servico.FinalizarCorridaService;
import br.com.rensalio.taxi.drivermachine.servico.FinalizarTrajetoCorridaService;
import br.com.rensalio.taxi.drivermachine.servico.LigarViaIntegracaoService;
import br.com.rensalio.taxi.drivermachine.servico.MotivoCancelamentoTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.NotificarPagamentoPixPresencialService;
import br.com.rensalio.taxi.drivermachine.servico.ObterAvaliacoesPendentesService;
import br.com.rensalio.taxi.drivermachine.servico.ObterCorridaAtivaTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.ObterFotoService;
import br.com.rensalio.taxi.drivermachine.servico.ObterUrlComprovanteService;
import br.com.rensalio.taxi.drivermachine.servico.RegistrarAcaoAppReviewService;
import br.com.rensalio.taxi.drivermachine.servico.RegistrarEventoCorridaTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.TrajetoService;
import br.com.rensalio.taxi.drivermachine.servico.ValidarCodigoColetaService;
import br.com.rensalio.taxi.drivermachine.servico.ValidarCodigoConfirmacaoService;
import br.com.rensalio.taxi.drivermachine.servico.mensageria.ConversaSolicitacaoService;
import br.com.rensalio.taxi.drivermachine.taxista.msgs.MensagensActivity;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallbackIncompletePost;
import br.com.rensalio.taxi.drivermachine.taxista.adapters.RotaAdapter;
import br.com.rensalio.taxi.drivermachine.taxista.corridasadapter.MotivoCancelamentoAdapter;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.location.TrajetoManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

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
    /**
     * Both lists are plain LinearLayouts that preencherLista fills row by row, not ListViews.
     * Every row is built on each refresh and none is recycled.
     */
    private LinearLayout lstCorridas;
    private LinearLayout lstProgramadas;
    /**
     * Offers already shown here (sound, display registered, countdown started) and those no longer
     * shown: answer time over, accepted, or refused.
     */
    private final Set<String> corridasExibidas = new HashSet<>();
    /**
     * Neither set is ever cleared or persisted; both last as long as this activity instance. An id
     * that has ended stays hidden even if a later poll lists it again.
     */
    private final Set<String> corridasEncerradas = new HashSet<>();

    /**
     * Opened with the extra (splash, login, notifications, recontextualization), it starts the
     * services, so polling runs for a driver already logged in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an intent carrying this extra as true starts the services. Without the extra, or
        // with it false, nothing is done beyond the base class.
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
        // The click listener reads isChecked after the switch has already flipped, so the status
        // asked for is the new one. If the server refuses, or the terms divert the request,
        // atualizarTela sets the switch back to the saved status.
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
        // The scheduled-rides button's visibility comes from configTaxistaObj when the view is
        // built, not on each resume.
        btnProgramadas.setVisibility(configTaxistaObj.isExibir_programadas() ? View.VISIBLE : View.GONE);
        btnProgramadas.setOnClickListener(v -> carregarProgramadas());
        inicializarCarteira();
        // exibirCorrida and atualizarCorrida both read the solObj field, which inicializarCorrida
        // assigns first.
        inicializarCorrida();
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
        // The flag is cleared on every resume, so it marks only the single return that
        // recontextualizarApp caused.
        recontextualizacao = false;
        // atualizarTela runs first so the switch and the offers match the saved status before poll
        // results arrive through the receiver.
        atualizarTela();
        mc.addClientReceiver(this);
        atualizarAvisoCredito();
        atualizarPainel();
        // The ride panel is drawn from the stored solObj before atualizarCorrida fetches fresh
        // details, so it is not blank while the request runs.
        exibirCorrida();
        atualizarCorrida();
    }

    @Override
    public void onPause() {
        super.onPause();
        mc.removeClientReceiver(this);
        // buscarTaxistasProximos posts itself again every REPEAT_TIME, and this stops that loop
        // while the screen is hidden. The answer timers posted by novaCorrida are not removed here
        // and still fire; tempoRespostaEsgotado checks isDestroyed and the list's visibility.
        handler.removeCallbacks(repetirTaxistasProximos);
    }

    private void atualizarTela() {
        txtNome.setText(taxiObj.getNome());
        StatusTaxiEnum status = taxiObj.getStatus();
        // The status can be null when none is saved yet. The label is then empty and the switch
        // off, because LIVRE.equals(null) is false.
        txtStatus.setText(status != null ? StatusTaxiEnum.getText(status.getData(), this) : "");
        swStatus.setChecked(StatusTaxiEnum.LIVRE.equals(status));
        // The offers are redrawn on every screen refresh, so each status change also rebuilds the
        // list.
        exibirCorridas();
    }

    /**
     * What the polling (available and pending rides) and the status pushes bring.
     */
    @Override
    public boolean notificationCallback(Object message) {
        // Challenge pushes are tested before the generic PushPayloadObj branch below; placed after
        // it, they would be handled as status changes. With challenges hidden,
        // desafioStatusRecebido returns false and the push counts as not handled.
        if (message instanceof PushPayloadObj && (PushObjFactory.isDesafioCancelado((PushPayloadObj) message) || PushObjFactory.isDesafioDisponivel((PushPayloadObj) message)))
            return desafioStatusRecebido();
        if (message instanceof StatusCorridaTaxistaObj) {
            tratarStatusCorrida((StatusCorridaTaxistaObj) message);
            return true;
        }
        if (message instanceof CorridasDisponiveisObj) {
            // The message's content is not read here; exibirCorridas takes the offers from the
            // CorridasDisponiveisTaxiObj instance.
            exibirCorridas();
            return true;
        }
        if (message instanceof CorridasPendentesObj) {
            CorridasPendentesObj.CorridaPendenteJson[] pendentes = ((CorridasPendentesObj) message).getResponse().getPendentes();
            // Only the count is shown, 0 included. This class never hides the label again once it
            // is visible.
            txtPendentes.setText(getString(R.string.corridas_pendentes_area, pendentes.length));
            txtPendentes.setVisibility(View.VISIBLE);
            return true;
        }
        if (message instanceof PushPayloadObj) {
            // The status changed on the server: the screen and the offers are fetched again.
            atualizarTela();
            mc.notificationCorridaDisponivel();
            String texto = ((PushPayloadObj) message).getMessage();
            // A push with text also shows that text as a notice; an empty text only refreshes.
            if (!Util.ehVazio(texto))
                Util.showMessageAviso(this, texto);
            return true;
        }
        // Any other message type is not handled here.
        return false;
    }

    /**
     * The accepted ride, or while LIVRE the offers of the last list (CorridasDisponiveisTaxiObj)
     * not rejected, answered or run out. A new offer plays the new-ride sound, registers its
     * display and starts its answer time.
     */
    private void exibirCorridas() {
        // Reads SolicitacaoSetupObj.carregar on every call instead of the solObj field, so it sees
        // what aceitar has just saved.
        SolicitacaoSetupObj sol = SolicitacaoSetupObj.carregar(this);
        // Any non-empty solicitation id counts as being in a ride, whatever its status.
        boolean emCorrida = !Util.ehVazio(sol.getSolicitacaoID());
        layCorridaAtual.setVisibility(emCorrida ? View.VISIBLE : View.GONE);
        if (emCorrida) {
            CorridaDisponivelJson corrida = sol.getCorrida();
            // Without the saved offer the bare id is shown; otherwise the departure address and
            // district, each passed through getSafeString.
            txtCorridaAtual.setText(corrida == null ? sol.getSolicitacaoID()
                    : Util.getSafeString(corrida.getEndereco_partida()) + " - " + Util.getSafeString(corrida.getBairro_partida()));
        }

        // Offers show only when the driver is not in a ride and the saved status is LIVRE. In
        // every other case the list is emptied and the method returns before any offer is counted,
        // so an offer that arrives while busy gets no sound or timer until a LIVRE refresh sees
        // it.
        boolean livre = !emCorrida && StatusTaxiEnum.LIVRE.equals(taxiObj.getStatus());
        layCorridasDisponiveis.setVisibility(livre ? View.VISIBLE : View.GONE);
        lstCorridas.removeAllViews();
        if (!livre)
            return;
        List<CorridaDisponivelJson> ofertas = new ArrayList<>();
        for (CorridaDisponivelJson corrida : CorridasDisponiveisTaxiObj.getInstance().getCorridasJson()) {
            // Rejected ids, which are persisted, and ended ids, kept only for this instance, are
            // skipped before corridasExibidas is touched.
            if (RejeitarListSetupObj.getInstance().isSolicitacaoIDRejected(corrida.getId()) || corridasEncerradas.contains(corrida.getId()))
                continue;
            ofertas.add(corrida);
            // Set.add returns true only for an id not seen before. Sound, display registration and
            // timer therefore happen once per id per instance, however many polls repeat it.
            // Example: a poll listing A and then one listing A and B play the sound once for A and
            // once for B.
            if (corridasExibidas.add(corrida.getId()))
                novaCorrida(corrida.getId());
        }
        txtSemCorridas.setVisibility(ofertas.isEmpty() ? View.VISIBLE : View.GONE);
        // The filtered array goes to the adapter, and this screen is passed as the RespostaCorrida
        // whose aceitar and rejeitar are implemented below.
        preencherLista(lstCorridas, new CorridasAdapter(this, ofertas.toArray(new CorridaDisponivelJson[0]), this));
    }

    private void preencherLista(LinearLayout lista, BaseAdapter adapter) {
        // Old rows are removed first, so a second call does not duplicate them. Every row is then
        // created at once, with no convertView.
        lista.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++)
            lista.addView(adapter.getView(i, null, lista));
    }

    /**
     * Runs once for each offer id seen for the first time: it plays the sound, records the display
     * on the server and starts the answer timer.
     */
    private void novaCorrida(String solicitacaoId) {
        SoundManager.play(this, "SOLICITACAO_PENDENTE");

        SolicitacaoRecebidaObj exibicao = new SolicitacaoRecebidaObj();
        exibicao.setTaxistaID(taxiObj.getTaxistaID());
        exibicao.setSolicitacaoID(solicitacaoId);
        // The display record is sent with a null callback, and its reply is not used.
        new RegistroExibicaoAceiteService(this, null).enviar(exibicao);

        Integer tempo = configTaxistaObj.getTempo_espera();
        // The delay in milliseconds is 1000 times the configured seconds; null, zero or negative
        // values fall back to TEMPO_RESPOSTA_PADRAO. Example: tempo_espera 45 gives 45000 ms, and
        // null gives 30000 ms. The Runnable is posted without a token, and nothing in this class
        // removes it.
        handler.postDelayed(() -> tempoRespostaEsgotado(solicitacaoId), 1000L * (tempo != null && tempo > 0 ? tempo : TEMPO_RESPOSTA_PADRAO));
    }

    /**
     * An offer still listed and unanswered when its time runs out counts as ignored (sent by the
     * inactivity logout) and leaves the list.
     */
    private void tempoRespostaEsgotado(String solicitacaoId) {
        // Each guard leaves the offer alone: the screen is gone, the offer list is hidden (in a
        // ride or not LIVRE), or the offer was already ended or rejected. The check is made only
        // when the timer fires, so an offer answered in the meantime is left untouched.
        if (isDestroyed() || layCorridasDisponiveis.getVisibility() != View.VISIBLE || corridasEncerradas.contains(solicitacaoId)
                || RejeitarListSetupObj.getInstance().isSolicitacaoIDRejected(solicitacaoId))
            return;
        // The offer must still be in the latest list, so one the server has already dropped is not
        // marked as ignored. The |= scan keeps going after a match, which costs only time.
        boolean listada = false;
        for (CorridaDisponivelJson corrida : CorridasDisponiveisTaxiObj.getInstance().getCorridasJson())
            listada |= solicitacaoId.equals(corrida.getId());
        if (!listada)
            return;
        SoundManager.eliminarLoopSom();
        // The ignored id is saved with taxiObj.salvar at once, so it is kept across a restart.
        taxiObj.addSolicitacaoIgnorada(solicitacaoId);
        taxiObj.salvar(this);
        corridasEncerradas.add(solicitacaoId);
        // The redraw drops the offer because corridasEncerradas now holds its id.
        exibirCorridas();
    }

    @Override
    public void aceitar(CorridaDisponivelJson corrida) {
        // resposta is null when no reply was parsed. The offer then stays listed and can be
        // accepted again, and only the error text is shown.
        AceitarCorridaService service = new AceitarCorridaService(this, (msgErro, resposta) -> {
            AceitarCorridaObj obj = (AceitarCorridaObj) resposta;
            // Answered by the server, taken or refused (another driver took it): it leaves the offers.
            if (obj != null)
                corridasEncerradas.add(corrida.getId());
            if (obj != null && obj.isSuccess()) {
                SolicitacaoSetupObj sol = SolicitacaoSetupObj.carregar(this);
                // The accepted offer is persisted through a newly loaded SolicitacaoSetupObj,
                // which is where exibirCorridas gets emCorrida from.
                sol.setCorridaAceita(corrida);
                sol.salvar(this);
                // With the ride the driver is busy.
                taxiObj.setStatus(StatusTaxiEnum.OCUPADO);
                taxiObj.salvar(this);
                atualizarCorrida();
            } else {
                mostrarFalha(msgErro, obj, R.string.erro_comunicacao);
            }
            // atualizarTela runs in both outcomes, so the list drops the answered offer or the new
            // ride appears.
            atualizarTela();
        });

        AceitarCorridaObj obj = new AceitarCorridaObj();
        // user_id carries the FCM token, as in most of the other requests built in this class.
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setVersao(ManagerUtil.getAppVersion(this));
        obj.setId(corrida.getId());
        service.enviar(obj);
    }

    @Override
    public void rejeitar(CorridaDisponivelJson corrida) {
        // The rejection is stored only locally; nothing is sent here. Both exibirCorridas and
        // tempoRespostaEsgotado skip rejected ids, so this offer's timer later does nothing.
        RejeitarListSetupObj.getInstance().addSolicitacaoID(this, corrida.getId());
        exibirCorridas();
    }

    private void carregarProgramadas() {
        CorridasProgramadasService service = new CorridasProgramadasService(this, (msgErro, resposta) -> {
            CorridasProgramadasObj obj = (CorridasProgramadasObj) resposta;
            // A failed fetch shows the message and keeps the rows already listed.
            if (obj == null || !obj.isSuccess()) {
                mostrarFalha(msgErro, obj, R.string.erro_comunicacao);
                return;
            }
            // A null response becomes an empty array. That clears the list and shows the
            // sem_programadas notice.
            CorridasProgramadasObj.CorridaProgramadaJson[] lista = obj.getResponse() != null ? obj.getResponse() : new CorridasProgramadasObj.CorridaProgramadaJson[0];
            preencherLista(lstProgramadas, new CorridasProgramadasAdapter(this, lista));
            if (lista.length == 0)
                Util.showMessageAviso(this, R.string.sem_programadas);
        });

        CorridasProgramadasObj obj = new CorridasProgramadasObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        service.enviar(obj);
    }

    private void alterarStatus(StatusTaxiEnum novoStatus) {
        // Only a move to LIVRE checks for pending terms. When abrirTermosPendentes returns true
        // nothing is sent now, and onActivityResult calls this method again once the terms come
        // back with RESULT_OK.
        if (StatusTaxiEnum.LIVRE.equals(novoStatus) && abrirTermosPendentes())
            return;
        // The switch is disabled during the request so a second tap cannot send another status. It
        // is enabled again in the callback, or below when enviar returns false.
        swStatus.setEnabled(false);
        AlterarStatusTaxiService service = new AlterarStatusTaxiService(this, (msgErro, resposta) -> {
            swStatus.setEnabled(true);
            DefaultObj obj = (DefaultObj) resposta;
            if (obj != null && obj.isSuccess()) {
                // The local status changes only after the server accepts. A refusal leaves the
                // saved status as it was, and atualizarTela flips the switch back.
                taxiObj.setStatus(novoStatus);
                taxiObj.salvar(this);
            } else {
                mostrarFalha(msgErro, obj, R.string.erro_comunicacao);
            }
            atualizarTela();
        });

        AlterarStatusTaxiObj obj = new AlterarStatusTaxiObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setStatus(novoStatus.getData());
        // Every status request from this screen sets botao_pressionado to true, including the
        // automatic LIVRE sent by encerrarCorrida.
        obj.setBotao_pressionado(true);
        // When enviar returns false the switch is enabled and reset here instead of in the
        // callback.
        if (!service.enviar(obj)) {
            swStatus.setEnabled(true);
            atualizarTela();
        }
    }

    /**
     * A refused or failed reply: the callback's message (the server's text, or a failure the
     * service did not show itself), else the screen's own text for a refusal without one. A
     * failure the service already showed is not shown again.
     */
    private void mostrarFalha(String msgErro, DefaultObj obj, int padrao) {
        // Example: a msgErro of "Saldo insuficiente" shows that text. An empty msgErro with a
        // refused obj shows padrao. An empty msgErro with a null obj shows nothing.
        if (!Util.ehVazio(msgErro))
            Util.showMessageAviso(this, msgErro);
        else if (obj != null)
            Util.showMessageAviso(this, padrao);
    }

    @Override
    protected boolean canShowAlerts() {
        // Alerts follow isPaused, so validarPowerSave shows nothing while the screen is paused.
        return !isPaused;
    }

    @Override
    protected void validarPowerSave() {
        PreferencesObj prefs = PreferencesObj.getInstance(this);
        if (PowerManagerUtil.isPowerSaveMode(this) && prefs.isShowPowerSaveModePopupPref()
                && !prefs.wasShowedPowerSaveModePopupPref() && canShowAlerts()) {
            // The "was shown" preference is set before the notice, so on later calls the third
            // condition fails and the notice appears at most once.
            prefs.setPowerSaveModePopupWasShowedPref(true);
            Util.showMessageAviso(this, R.string.aviso_economia_bateria);
        }
    }

    private void inicializarCarteira() {
        findViewById(R.id.btnCarteira).setOnClickListener(v -> startActivity(new Intent(this, ExtratoActivity.class)));
        // Tapping the credit notice hides it for good by saving exibirAvisoCredito as false;
        // atualizarAvisoCredito then applies the new visibility.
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
        // The notice is visible only with the flag set and a non-empty text. An empty notice stays
        // hidden even when the flag is true.
        txtAvisoCredito.setVisibility(taxiObj.isExibirAvisoCredito() && !Util.ehVazio(taxiObj.getAviso_credito()) ? View.VISIBLE : View.GONE);
    }

    // ------------------------------------------------------------------ desafios, áreas dinâmicas, taxistas próximos, CNH e termos

    private static final int REQUEST_ACEITE_TERMOS = 21;

    /**
     * Created on the first atualizarPainel and kept for the life of the instance.
     */
    private CNHNaoPreenchidaController cnhController;
    /**
     * One Runnable instance is kept so that removeCallbacks finds the posted repeat; a new lambda
     * on each call would never match it.
     */
    private final Runnable repetirTaxistasProximos = this::buscarTaxistasProximos;

    /**
     * Ao voltar à tela: pede o vencimento da CNH se faltar, passa a receber os pushes de desafio e
     * busca os desafios, as áreas dinâmicas próximas e os taxistas próximos.
     */
    private void atualizarPainel() {
        // After logout nothing is fetched, so a resume during logout sends no requests.
        if (loggedOut)
            return;
        if (cnhController == null)
            cnhController = new CNHNaoPreenchidaController(this);
        // exigirDataVencimento gets an empty action, so nothing follows here once the date is
        // supplied.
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
            // A failed reply, or a null challenge list, leaves the existing rows and the active id
            // untouched.
            if (obj == null || !obj.isSuccess() || obj.getResponse().getDesafios() == null)
                return;
            // Rows are cleared only after a good reply, so a failed refresh keeps the old ones.
            layDesafios.removeAllViews();
            DesafioObj ativo = null;
            for (DesafioObj desafio : obj.getResponse().getDesafios()) {
                layDesafios.addView(linhaDesafio(layDesafios, desafio));
                // If several challenges are ATIVO, the last one in the list becomes the active id.
                if (StatusDesafioEnum.ATIVO.getStatus().equals(desafio.getStatus()))
                    ativo = desafio;
            }
            layDesafios.setVisibility(View.VISIBLE);
            // With no active challenge the id becomes null, and mostrarProgressoDesafio then hides
            // the progress line.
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
        // getLabelForStatus gives 0 for a status without a label. getString(0) would throw, so the
        // text is left blank instead.
        int label = StatusDesafioEnum.getLabelForStatus(desafio);
        ((TextView) linha.findViewById(R.id.txtStatusDesafio)).setText(label != 0 ? getString(label) : "");
        View btnParticipar = linha.findViewById(R.id.btnParticiparDesafio);
        // Only DISPONIVEL challenges show the join button.
        btnParticipar.setVisibility(StatusDesafioEnum.DISPONIVEL.getStatus().equals(desafio.getStatus()) ? View.VISIBLE : View.GONE);
        btnParticipar.setOnClickListener(v -> participarDesafio(desafio));
        return linha;
    }

    private void participarDesafio(DesafioObj desafio) {
        ParticiparDesafioService service = new ParticiparDesafioService(this, (msgErro, resposta) -> {
            ParticiparDesafioObj obj = (ParticiparDesafioObj) resposta;
            if (obj != null && obj.isSuccess()) {
                // The joined challenge becomes the active id before obterDesafios reloads. The
                // reload then replaces it with whichever challenge the server lists as ATIVO, or
                // with null.
                taxiObj.setDesafioAtivoId(String.valueOf(desafio.getId()));
                taxiObj.salvar(this);
                obterDesafios();
            } else {
                mostrarFalha(msgErro, obj, R.string.erro_comunicacao);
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
            // progresso_desafio is formatted with the challenge's name, its progress and its goal.
            txtProgresso.setText(getString(R.string.progresso_desafio, desafio.getNome(), desafio.getProgresso(), desafio.getMeta()));
            txtProgresso.setVisibility(View.VISIBLE);
        });
        ProgressoDesafioObj obj = new ProgressoDesafioObj();
        // The active id is stored as text (from String.valueOf) and parsed back with
        // Integer.valueOf for the request.
        obj.setId(Integer.valueOf(taxiObj.getDesafioAtivoId()));
        service.enviar(obj);
    }

    /**
     * As áreas dinâmicas perto da posição atual, com os seus fatores.
     */
    private void buscarAreasDinamicas() {
        // The coordinates come from the current GPS data held by LocationGooglePlayRetriever.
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
            // One area_dinamica_fator string is added per area, and the result is trimmed. An
            // empty area list shows sem_areas_dinamicas.
            for (AreasDinamicasObj.AreaDinamica area : areas.getResponse().getAreas())
                texto.append(getString(R.string.area_dinamica_fator, area.getNome(), area.getFator()));
            ((TextView) findViewById(R.id.txtAreasDinamicas)).setText(texto.length() > 0 ? texto.toString().trim() : getString(R.string.sem_areas_dinamicas));
        }).enviar(obj);
    }

    /**
     * Os taxistas perto da posição atual, buscados de novo a cada TaxiProximoService.REPEAT_TIME.
     */
    private void buscarTaxistasProximos() {
        // The pending repeat is removed before a new one is posted, so calls from onResume and
        // from the repeat itself never stack into two loops. The repeat is posted before the
        // request, so a failed request still retries after REPEAT_TIME.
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
        // Without isAceite_pendente, the LIVRE request goes straight to the server.
        if (!configTaxistaObj.isAceite_pendente())
            return false;
        // atualizarTela resets the switch to the saved status, because the tap has already checked
        // it.
        atualizarTela();
        ObterTermoAtualService service = new ObterTermoAtualService(this, (msgErro, resposta) -> {
            ObterTermoAtualObj obj = (ObterTermoAtualObj) resposta;
            // The terms screen is opened for a result under REQUEST_ACEITE_TERMOS, which
            // onActivityResult matches.
            if (obj != null && obj.isSuccess() && obj.getResponse() != null)
                TermosUsoPrivacidadeActivity.abrirTelaDeTermosOuPolitica(this, obj.getResponse(), false, false, false, REQUEST_ACEITE_TERMOS);
        });
        ObterTermoAtualObj obj = new ObterTermoAtualObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        service.enviar(obj);
        // Returns true as soon as the request goes out, whatever the reply. The status request is
        // held back even when the terms cannot be fetched.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both kinds of result pass through here. Accepted terms retry the LIVRE request, and
        // receberFotoComprovante ignores every request code but its own.
        if (requestCode == REQUEST_ACEITE_TERMOS && resultCode == RESULT_OK)
            alterarStatus(StatusTaxiEnum.LIVRE);
        receberFotoComprovante(requestCode, resultCode, data);
    }

    // ------------------------------------------------------------------ corrida em andamento

    private static final int REQUEST_FOTO_COMPROVANTE = 1201;
    /**
     * Distances are in metres and compared with distancia(): the surroundings are registered
     * within 300 m of the pickup, and the nearness within 500 m of the destination.
     */
    private static final float DISTANCIA_ARREDORES = 300;
    private static final float DISTANCIA_PROXIMIDADE_DESTINO = 500;

    private View layCorrida;
    private TextView txtCorridaStatus;
    private TextView txtCorridaPassageiro;
    private TextView txtCorridaPartida;
    private TextView txtCorridaDestino;
    private TextView txtCorridaValor;
    private Button btnEventoCorrida;
    private View layCodigoCorrida;
    private EditText edtCodigoCorrida;
    private View btnComprovante;
    private View btnPixPresencial;
    /**
     * The held ride, loaded in inicializarCorrida and cleared by encerrarCorrida; exibirCorrida
     * and every ride action read it.
     */
    private SolicitacaoSetupObj solObj;
    /**
     * The upload of the stop's proof photo, sent with the stop's confirmation.
     */
    private String comprovanteParada;
    /**
     * The last checksum seen in a status poll; a different one triggers atualizarCorrida. It is
     * reset to null when a ride ends, so the next ride's first poll fetches its details.
     */
    private String checksumCorrida;
    /**
     * Rides whose pickup surroundings and destination nearness were already told to the server.
     */
    private String arredoresRegistrados;
    private String proximidadeRegistrada;
    /**
     * Keeps the active-ride lookup to one request per instance; nothing in this class sets it back
     * to false.
     */
    private boolean corridaAtivaConsultada;

    private void inicializarCorrida() {
        solObj = SolicitacaoSetupObj.carregar(this);
        layCorrida = findViewById(R.id.layCorrida);
        txtCorridaStatus = findViewById(R.id.txtCorridaStatus);
        txtCorridaPassageiro = findViewById(R.id.txtCorridaPassageiro);
        txtCorridaPartida = findViewById(R.id.txtCorridaPartida);
        txtCorridaDestino = findViewById(R.id.txtCorridaDestino);
        txtCorridaValor = findViewById(R.id.txtCorridaValor);
        btnEventoCorrida = findViewById(R.id.btnEventoCorrida);
        layCodigoCorrida = findViewById(R.id.layCodigoCorrida);
        edtCodigoCorrida = findViewById(R.id.edtCodigoCorrida);
        btnComprovante = findViewById(R.id.btnComprovante);
        btnPixPresencial = findViewById(R.id.btnPixPresencial);
        // The step is computed when the button is clicked, not when it was drawn.
        btnEventoCorrida.setOnClickListener(v -> registrarEvento(RegistroCorridaEnum.getProximoRegistroTaxista(solObj)));
        findViewById(R.id.btnValidarCodigoCorrida).setOnClickListener(v -> validarCodigo());
        // Without an output URI the camera returns a small bitmap in the "data" extra, which
        // receberFotoComprovante reads.
        btnComprovante.setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_FOTO_COMPROVANTE));
        btnPixPresencial.setOnClickListener(v -> notificarPixPresencial());
        findViewById(R.id.btnRota).setOnClickListener(v -> exibirRota());
        findViewById(R.id.btnFotoPassageiro).setOnClickListener(v -> exibirFotoPassageiro());
        findViewById(R.id.btnLigarPassageiro).setOnClickListener(v -> ligarPassageiro());
        findViewById(R.id.btnChatCorrida).setOnClickListener(v -> abrirChatCorrida());
        findViewById(R.id.btnCancelarCorrida).setOnClickListener(v -> obterMotivosCancelamento());
    }

    /**
     * Fetches the held ride's details; with none held, asks the server once for an active ride
     * of this driver (after a restart or a new login).
     */
    private void atualizarCorrida() {
        if (!Util.ehVazio(solObj.getSolicitacaoID())) {
            DetalhesCorridaTaxistaObj obj = new DetalhesCorridaTaxistaObj();
            obj.setUser_id(FcmConfigObj.carregar(this).getToken());
            obj.setTaxista_id(taxiObj.getTaxistaID());
            obj.setId(solObj.getSolicitacaoID());
            new DetalhesCorridaTaxistaService(this, false, (msgErro, resposta) -> {
                DetalhesCorridaTaxistaObj det = (DetalhesCorridaTaxistaObj) resposta;
                // Good details are merged into solObj by atualizarDetalhes and the panel is
                // redrawn; a failure keeps the old panel.
                if (det != null && det.isSuccess() && det.getResponse() != null) {
                    solObj.atualizarDetalhes(this, det.getResponse());
                    exibirCorrida();
                }
            }).enviar(obj);
        } else if (!corridaAtivaConsultada) {
            // Set before sending, so a failed lookup is not retried by this instance.
            corridaAtivaConsultada = true;
            ObterCorridaAtivaTaxistaObj obj = new ObterCorridaAtivaTaxistaObj();
            obj.setUser_id(FcmConfigObj.carregar(this).getToken());
            obj.setTaxista_id(taxiObj.getTaxistaID());
            new ObterCorridaAtivaTaxistaService(this, false, (msgErro, resposta) -> {
                ObterCorridaAtivaTaxistaObj ativa = (ObterCorridaAtivaTaxistaObj) resposta;
                if (ativa != null && ativa.isSuccess() && ativa.getResponse() != null) {
                    solObj.atualizarDetalhes(this, ativa.getResponse());
                    exibirCorrida();
                }
            }).enviar(obj);
        }
    }

    /**
     * Shows the held ride and the step the driver can take now.
     */
    private void exibirCorrida() {
        DetalhesCorridaJson det = solObj.getDetalhes();
        // The panel is hidden unless an order is accepted and details exist. After encerrarCorrida
        // clears solObj, this hides it.
        if (!solObj.isOrderAccepted() || det == null) {
            layCorrida.setVisibility(View.GONE);
            return;
        }
        layCorrida.setVisibility(View.VISIBLE);
        // The shown status is the solicitation's status name, followed by " · " and the last
        // step's name when one is recorded.
        String status = solObj.getSolicitacao().getStatusSolicitacao().getNome();
        if (solObj.getRegistroCorrida() != null && !Util.ehVazio(solObj.getRegistroCorrida().getNome())) {
            status += " · " + solObj.getRegistroCorrida().getNome();
        }
        txtCorridaStatus.setText(status);
        txtCorridaPassageiro.setText(getString(R.string.corrida_passageiro, Util.getSafeString(solObj.getNome())));
        txtCorridaPartida.setText(getString(R.string.corrida_partida, det.getEndereco_partida()));
        txtCorridaDestino.setText(getString(R.string.corrida_destino, Util.ehVazio(det.getEndereco_destino()) ? "-" : det.getEndereco_destino()));
        // Without a ride value only the payment type is shown; otherwise the value in the
        // configured currency comes with the payment type.
        String pagamento = Util.formatTipoPagamento(det.getTipo_pagamento(), null, null, this);
        txtCorridaValor.setText(det.getValor_corrida() == null ? pagamento
                : getString(R.string.corrida_valor, Util.formatarMoeda(det.getValor_corrida().floatValue(), configTaxistaObj.getSiglaMoeda()), pagamento));

        String proximo = RegistroCorridaEnum.getProximoRegistroTaxista(solObj);
        // For deliveries, boarding and stop confirmation need a code. The event button hides and
        // the code field shows, so those steps are sent only by validarCodigo after a valid code.
        boolean codigo = det.isEntrega() && (RegistroCorridaEnum.TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(proximo)
                || RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo));
        // The button text follows the next step: arrival, boarding or stop confirmation. Any other
        // value, the passenger's exit included, gets corrida_registro_saida.
        int texto = RegistroCorridaEnum.CHEGADA_AO_LOCAL.getData().equals(proximo) ? R.string.corrida_registro_chegada
                : RegistroCorridaEnum.TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(proximo) ? R.string.corrida_registro_embarque
                : RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo) ? R.string.corrida_registro_parada
                : R.string.corrida_registro_saida;
        btnEventoCorrida.setText(texto);
        // A null next step means the driver has no step left, so the button hides.
        btnEventoCorrida.setVisibility(proximo == null || codigo ? View.GONE : View.VISIBLE);
        layCodigoCorrida.setVisibility(codigo ? View.VISIBLE : View.GONE);
        // The hint asks for the confirmation code on a stop and for the pickup code otherwise.
        edtCodigoCorrida.setHint(RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo) ? R.string.corrida_codigo_confirmacao : R.string.corrida_codigo_coleta);
        // The proof photo is offered only on a delivery's stop-confirmation step.
        btnComprovante.setVisibility(codigo && RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo) ? View.VISIBLE : View.GONE);
        boolean emAndamento = StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        // The in-person Pix button shows only for an in-person Pix ride that is already
        // EM_ANDAMENTO.
        btnPixPresencial.setVisibility(det.isPixPresencial() && emAndamento ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the driver's step; the passenger's exit goes on to the finish.
     */
    private void registrarEvento(String registro) {
        // The passenger's exit is not sent as an event. The rating sheet opens, and its answer
        // (nota, bloquear) calls finalizarCorrida.
        if (RegistroCorridaEnum.SAIDA_PASSAGEIRO.getData().equals(registro)) {
            new AvaliarPassageiroBottomSheet(this, this::finalizarCorrida).show();
            return;
        }
        RegistrarEventoCorridaTaxistaObj obj = new RegistrarEventoCorridaTaxistaObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setId(solObj.getSolicitacaoID());
        obj.setRegistro(registro);
        // Stop confirmation carries the next stop's id and the upload name of the proof photo,
        // which is null when no photo was sent.
        if (RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(registro)) {
            obj.setSolicitacaoParadaId(solObj.getProximoEndereco().getId());
            obj.setComprovanteParada(comprovanteParada);
        }
        // Every event carries the route encoded for the ACEITO phase.
        obj.setTrajetoPolyline(TrajetoManager.getInstance(this).getTrajetoCodificado(StatusSolicitacaoEnum.ACEITO));
        new RegistrarEventoCorridaTaxistaService(this, (msgErro, resposta) -> {
            RegistrarEventoCorridaTaxistaObj evento = (RegistrarEventoCorridaTaxistaObj) resposta;
            // A failed reply changes nothing locally, and no message is shown here.
            if (evento == null || !evento.isSuccess()) {
                return;
            }
            RegistroCorridaObj novo = new RegistroCorridaObj();
            // The recorded step is the one the server returns, not the one sent.
            novo.setRegistro(evento.getRegistro());
            solObj.setRegistroCorrida(novo);
            // Arrival starts solObj's countdown.
            if (RegistroCorridaEnum.CHEGADA_AO_LOCAL.getData().equals(evento.getRegistro())) {
                solObj.iniciarCountdown();
            }
            // When the reply has a response, the status code, status name and stops are copied
            // into solObj, so the next step is computed from them.
            if (evento.getResponse() != null) {
                solObj.getSolicitacao().getStatusSolicitacao().setStatus(evento.getResponse().getStatus_solicitacao().getStatus());
                solObj.getSolicitacao().getStatusSolicitacao().setNome(evento.getResponse().getStatus_solicitacao().getNome());
                solObj.setParadas(evento.getResponse().getSolicitacao_paradas());
            }
            // The proof name is cleared after any successful step, so it cannot go with a later
            // stop.
            comprovanteParada = null;
            // solObj is saved before the redraw, and the details are then fetched again.
            solObj.salvar(this);
            exibirCorrida();
            atualizarCorrida();
        }).enviar(obj);
    }

    /**
     * A delivery's pickup code (before leaving with the order) or a stop's order code; a right
     * code sends the step.
     */
    private void validarCodigo() {
        // The next step is read once, before the request, and that same value is sent after a
        // valid code even if solObj changes in between.
        String proximo = RegistroCorridaEnum.getProximoRegistroTaxista(solObj);
        // The code is only trimmed; an empty code is still sent to the server to validate.
        String codigo = edtCodigoCorrida.getText().toString().trim();
        ICallback resultado = (msgErro, resposta) -> {
            DefaultObj obj = (DefaultObj) resposta;
            if (obj != null && obj.isSuccess()) {
                edtCodigoCorrida.setText("");
                registrarEvento(proximo);
            } else {
                // A code refused without server text shows corrida_codigo_invalido.
                mostrarFalha(msgErro, obj, R.string.corrida_codigo_invalido);
            }
        };
        // Stop confirmation is validated against the next stop's id; any other step (a delivery's
        // boarding) uses the pickup code.
        if (RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo)) {
            CodigoConfirmacaoObj obj = new CodigoConfirmacaoObj();
            obj.setSolicitacaoId(solObj.getSolicitacaoID());
            obj.setSolicitacaoParadaId(solObj.getProximoEndereco().getId());
            obj.setCodigoConfirmacao(codigo);
            new ValidarCodigoConfirmacaoService(this, resultado).enviar(obj);
        } else {
            CodigoColetaObj obj = new CodigoColetaObj();
            obj.setSolicitacaoId(solObj.getSolicitacaoID());
            obj.setCodigoColeta(codigo);
            new ValidarCodigoColetaService(this, resultado).enviar(obj);
        }
    }

    /**
     * The proof photo of a delivery stop goes to the upload address the server gives.
     */
    private void receberFotoComprovante(int requestCode, int resultCode, Intent data) {
        // This runs on every onActivityResult: any other request, a cancel, or missing extras
        // returns at once.
        if (requestCode != REQUEST_FOTO_COMPROVANTE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bitmap foto = (Bitmap) data.getExtras().get("data");
        // The cache file name is always the same, so each new photo overwrites the previous one.
        // The file is written before the URL is asked for, because the upload reads from it.
        File arquivo = new File(getCacheDir(), "comprovante.jpg");
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            foto.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Util.showMessageAviso(this, R.string.corrida_comprovante_falhou);
            return;
        }
        ObterUrlComprovanteObj obj = new ObterUrlComprovanteObj();
        obj.setSolicitacaoParadaId(solObj.getProximoEndereco().getId());
        new ObterUrlComprovanteService(this, (ICallback) (msgErro, resposta) -> {
            ObterUrlComprovanteObj url = (ObterUrlComprovanteObj) resposta;
            if (url == null || !url.isSuccess() || url.getResponse() == null) {
                return;
            }
            // The upload result is posted to handler before comprovanteParada changes and the
            // notice is shown.
            new EnviarImagemS3Service(url.getResponse().getUrl(), arquivo, enviado -> handler.post(() -> {
                if (enviado) {
                    // Only a successful upload sets the file name that registrarEvento sends with
                    // CONFIRMAR_PARADA.
                    comprovanteParada = url.getResponse().getFileName();
                }
                Util.showMessageAviso(this, enviado ? R.string.corrida_comprovante_enviado : R.string.corrida_comprovante_falhou);
            })).enviar();
        }).enviar(obj);
    }

    private void notificarPixPresencial() {
        // Sends the driver and solicitation ids; success shows corrida_pix_informado and any
        // failure goes through mostrarFalha.
        NotificarPagamentoPixPresencialObj obj = new NotificarPagamentoPixPresencialObj();
        obj.setTaxistaId(taxiObj.getTaxistaID());
        obj.setSolicitacaoId(solObj.getSolicitacaoID());
        new NotificarPagamentoPixPresencialService(this, (msgErro, resposta) -> {
            DefaultObj pix = (DefaultObj) resposta;
            if (pix != null && pix.isSuccess())
                Util.showMessageAviso(this, R.string.corrida_pix_informado);
            else
                mostrarFalha(msgErro, pix, R.string.erro_comunicacao);
        }).enviar(obj);
    }

    private void exibirRota() {
        TrajetoObj obj = new TrajetoObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setId(solObj.getSolicitacaoID());
        new TrajetoService(this, (msgErro, resposta) -> {
            TrajetoObj trajeto = (TrajetoObj) resposta;
            if (trajeto != null && trajeto.isSuccess() && trajeto.getResponse() != null) {
                // The route's points are listed through RotaAdapter in a bottom sheet; a failed
                // reply shows nothing.
                new RotaBottomSheet(this, new RotaAdapter(this, trajeto.getResponse().getPontos())).show();
            }
        }).enviar(obj);
    }

    /**
     * Fetches the passenger's photo and shows it full screen over this one (Back closes it).
     */
    private void exibirFotoPassageiro() {
        DetalhesCorridaJson det = solObj.getDetalhes();
        ObterFotoObj obj = new ObterFotoObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setId(det.getFoto_id());
        new ObterFotoService(this, (msgErro, resposta) -> {
            ObterFotoObj foto = (ObterFotoObj) resposta;
            String caminho = null;
            // The bytes are written to one cache file per ride id. The fragment gets that path, or
            // null when no bytes came or writing failed, so it opens in both cases.
            if (foto != null && foto.getImageBytes() != null) {
                File arquivo = new File(getCacheDir(), "foto_passageiro_" + det.getId());
                try (FileOutputStream out = new FileOutputStream(arquivo)) {
                    out.write(foto.getImageBytes());
                    caminho = arquivo.getAbsolutePath();
                } catch (IOException e) {
                    CrashUtil.logException(e);
                }
            }
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, FotoPassageiroTelaCheiaFragment.newInstance(caminho, solObj.getNome(), det.isDesfocar_foto()))
                    .addToBackStack(null)
                    .commit();
        }).enviar(obj);
    }

    private void ligarPassageiro() {
        LigarViaIntegracaoObj obj = new LigarViaIntegracaoObj();
        obj.setSolicitacaoId(solObj.getSolicitacaoID());
        // Only the solicitation id is sent; the app dials nothing itself and only shows
        // corrida_ligacao_solicitada.
        new LigarViaIntegracaoService(this, (msgErro, resposta) -> {
            DefaultObj ligacao = (DefaultObj) resposta;
            if (ligacao != null && ligacao.isSuccess())
                Util.showMessageAviso(this, R.string.corrida_ligacao_solicitada);
            else
                mostrarFalha(msgErro, ligacao, R.string.erro_comunicacao);
        }).enviar(obj);
    }

    /**
     * The ride's conversation with the passenger, opened in the chat screen.
     */
    private void abrirChatCorrida() {
        ConversaSolicitacaoObj obj = new ConversaSolicitacaoObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setSolicitacao_id(solObj.getSolicitacaoID());
        new ConversaSolicitacaoService(this, (msgErro, resposta) -> {
            ConversaSolicitacaoObj conversa = (ConversaSolicitacaoObj) resposta;
            if (conversa != null && conversa.isSuccess() && conversa.getResponse() != null) {
                Intent it = new Intent(this, MensagensActivity.class);
                // The conversation goes under this extra key, which the chat screen has to read
                // with the same key.
                it.putExtra("br.com.rensalio.drivermachine", conversa.getResponse());
                startActivity(it);
            }
        }).enviar(obj);
    }

    private void obterMotivosCancelamento() {
        MotivoCancelamentoObj obj = new MotivoCancelamentoObj();
        obj.setTaxistaId(taxiObj.getTaxistaID());
        obj.setSolicitacaoId(solObj.getSolicitacaoID());
        new MotivoCancelamentoTaxistaService(this, (msgErro, resposta) -> {
            MotivoCancelamentoObj motivos = (MotivoCancelamentoObj) resposta;
            // The reasons are fetched again each time the cancel button is pressed.
            if (motivos != null && motivos.isSuccess() && motivos.getResponse() != null) {
                exibirMotivosCancelamento(motivos.getResponse());
            }
        }).enviar(obj);
    }

    /**
     * The reasons to pick one from (a disabled one can't be picked); confirming cancels the ride.
     */
    private void exibirMotivosCancelamento(MotivoCancelamentoObj.MotivoCancelamentoJson[] motivos) {
        MotivoCancelamentoAdapter adapter = new MotivoCancelamentoAdapter(this, motivos);
        // A one-element array lets the click lambda change the choice; -1 means nothing is picked.
        int[] escolhido = {-1};
        ListView lista = new ListView(this);
        lista.setAdapter(adapter);
        lista.setOnItemClickListener((parent, view, position, id) -> {
            // A disabled reason is detected from its row's view, and tapping it leaves the choice
            // as it was.
            if (view.findViewById(R.id.motivoCancelamento).isEnabled()) {
                escolhido[0] = position;
                adapter.setOpcaoSelecionada(position);
                adapter.notifyDataSetChanged();
            }
        });
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.corrida_motivo_cancelamento)
                .setView(lista)
                .setNegativeButton(R.string.voltar, null)
                .setPositiveButton(R.string.corrida_cancelar, (d, w) -> {
                    // Confirming with no choice shows a notice and the dialog closes, so the
                    // driver has to press cancel again.
                    if (escolhido[0] < 0) {
                        Util.showMessageAviso(this, R.string.corrida_escolha_motivo);
                    } else {
                        // The position indexes the same array that was given to the adapter.
                        cancelarCorrida(motivos[escolhido[0]].getId());
                    }
                })
                .show();
    }

    private void cancelarCorrida(String motivoId) {
        CancelarCorridaTaxiObj obj = new CancelarCorridaTaxiObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setId(solObj.getSolicitacaoID());
        obj.setMotivo_cancelamento_id(motivoId);
        obj.setConfirmouMensagemCancelamento(true);
        new CancelarCorridaTaxiService(this, (msgErro, resposta) -> {
            DefaultObj cancelamento = (DefaultObj) resposta;
            // Only a successful cancel ends the ride locally; a failure leaves it held.
            if (cancelamento != null && cancelamento.isSuccess()) {
                encerrarCorrida(R.string.corrida_cancelada);
            }
        }).enviar(obj);
    }

    /**
     * With the rating: the route's closing (FinalizarTrajetoCorridaService), then the finish
     * (FinalizarCorridaService). A post that can't reach the server leaves the finish in the
     * pending data, which SE_DadosPendentesOS sends later, and the ride ends here all the same.
     */
    private void finalizarCorrida(Integer nota, Boolean bloquear) {
        FinalizarCorridaObj fin = new FinalizarCorridaObj();
        // Everything runs inside the callback of prepararDadosLocalizacaoFinalizacao, whose
        // arguments are ignored, so the requests use fin after it has been prepared.
        fin.prepararDadosLocalizacaoFinalizacao(this, (msg, ok) -> {
            // A ride without a destination also gets the current place sent; the finish does not
            // wait for that request.
            if (Util.ehVazio(solObj.getDetalhes().getEndereco_destino())) {
                enviarEnderecoDestino();
            }
            fin.getSolicitacao().setAvaliacaoCliente(String.valueOf(nota));
            fin.getSolicitacao().setBloquearCliente(bloquear);
            // The ride value is included only when solObj holds one.
            if (solObj.getValor_corrida() != null) {
                fin.getSolicitacao().setValor_corrida(String.valueOf(solObj.getValor_corrida()));
            }
            TrajetoManager trajetoManager = TrajetoManager.getInstance(this);
            TrajetoManager.Trajeto trajeto = trajetoManager.getTrajetoEmAndamento();
            GPSDataObj gps = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();
            FinalizarTrajetoObj obj = new FinalizarTrajetoObj();
            obj.setUser_id(fin.getUser_id());
            obj.setTaxista_id(taxiObj.getTaxistaID());
            obj.setId(solObj.getSolicitacaoID());
            // Without a running trajectory, distance, duration and stopped time are sent as 0.
            obj.setDistancia(trajeto != null ? trajeto.getDistanciaPercorrida() : 0);
            obj.setDuracao(trajeto != null ? trajeto.getDuracao() : 0);
            obj.setTempo_parado(trajeto != null ? trajeto.getTempoParado() : 0);
            // The route encoded for the EM_ANDAMENTO phase, where the events use the ACEITO phase.
            obj.setTrajeto_corrida(trajetoManager.getTrajetoCodificado(StatusSolicitacaoEnum.EM_ANDAMENTO));
            obj.setLat(gps.getLatitude());
            obj.setLng(gps.getLongitude());
            // Both callbacks hold the same fin, so a post that cannot be sent at either stage
            // stores the same finish as pending.
            FinalizacaoCallback trajetoCallback = new FinalizacaoCallback(fin) {
                @Override
                public void callback(String error, Serializable saida) {
                    FinalizarTrajetoObj resposta = (FinalizarTrajetoObj) saida;
                    if (resposta != null && resposta.isSuccess()) {
                        FinalizacaoCallback finalizacaoCallback = new FinalizacaoCallback(fin) {
                            @Override
                            public void callback(String error, Serializable saida) {
                                DefaultObj finalizacao = (DefaultObj) saida;
                                if (finalizacao != null && finalizacao.isSuccess()) {
                                    // On success the ride is closed and LIVRE requested, the
                                    // technical sheet opens for this solicitation, and pending
                                    // reviews are checked.
                                    encerrarCorrida(R.string.corrida_finalizada);
                                    Intent ficha = new Intent(MainTaxistaActivity.this, FichaTecnicaActivity.class);
                                    ficha.putExtra(FichaTecnicaActivity.INTENT_SOLICITACAO_ID, fin.getSolicitacao().getId());
                                    startActivity(ficha);
                                    obterAvaliacoesPendentes();
                                } else {
                                    mostrarFalha(error, finalizacao, R.string.erro_comunicacao);
                                }
                            }
                        };
                        // The finish is sent only after the route closing succeeded. If enviar
                        // returns false, the incomplete-post path is called directly.
                        if (!new FinalizarCorridaService(MainTaxistaActivity.this, finalizacaoCallback).enviar(fin))
                            finalizacaoCallback.onIncompletePost(null);
                    } else {
                        // A refused route closing stops here: the ride stays held and nothing is
                        // stored as pending.
                        mostrarFalha(error, resposta, R.string.erro_comunicacao);
                    }
                }
            };
            // If the route closing cannot be sent, the finish is stored as pending and the ride
            // ends here.
            if (!new FinalizarTrajetoCorridaService(this, trajetoCallback).enviar(obj))
                trajetoCallback.onIncompletePost(null);
        });
    }

    /**
     * A ride that had no destination gets the place where the passenger left, with its address
     * when one is found.
     */
    private void enviarEnderecoDestino() {
        GPSDataObj gps = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();
        // The id is read before the address lookup, because the lookup answers later and
        // encerrarCorrida may have cleared solObj by then.
        String id = solObj.getSolicitacaoID();
        LocationGooglePlayRetriever.getInstance(this).getEndereco(this, gps.getLatitude(), gps.getLongitude(), endereco -> {
            EnderecoDestinoObj obj = new EnderecoDestinoObj();
            obj.setUser_id(FcmConfigObj.carregar(this).getToken());
            obj.getSolicitacao().setId(id);
            obj.getSolicitacao().setLat_destino(gps.getLatitude());
            obj.getSolicitacao().setLng_destino(gps.getLongitude());
            // Without an address only the coordinates are sent.
            if (endereco != null) {
                obj.getSolicitacao().setEndereco_destino(endereco.getLogradouroNumero());
                obj.getSolicitacao().setBairro_destino(endereco.getBairro());
                obj.getSolicitacao().setNome_cidade_destino(endereco.getCidade());
                obj.getSolicitacao().setNome_uf_destino(endereco.getUf());
                obj.getSolicitacao().setCep_destino(endereco.getCep());
            }
            // The reply is ignored.
            new EnderecoDestinoTaxistaService(this, (msgErro, resposta) -> {
            }).enviar(obj);
        });
    }

    /**
     * Keeps the finish for SE_DadosPendentesOS when its post doesn't reach the server.
     */
    private abstract class FinalizacaoCallback implements ICallbackIncompletePost {
        private final FinalizarCorridaObj fin;

        FinalizacaoCallback(FinalizarCorridaObj fin) {
            this.fin = fin;
        }

        @Override
        public void onIncompletePost(Throwable error) {
            // The finish is added to the stored pending list and saved, then the ride ends with
            // corrida_finalizacao_pendente, so the driver is not kept in a ride that the server
            // has not closed.
            DadosPendentesOSSetupObj pendentes = DadosPendentesOSSetupObj.carregar(MainTaxistaActivity.this);
            pendentes.addDadosPendentesOS(fin.getSolicitacao());
            pendentes.salvarDadosPendentesOS(MainTaxistaActivity.this);
            encerrarCorrida(R.string.corrida_finalizacao_pendente);
        }
    }

    /**
     * The ride ended: nothing is held any more and the driver is free again.
     */
    private void encerrarCorrida(int mensagem) {
        encerrarCorrida(getString(mensagem));
    }

    private void encerrarCorrida(String mensagem) {
        // In order: clear the held ride, reset the checksum so the next ride's first poll fetches
        // details, hide the panel, ask for LIVRE (which may open pending terms), then show the
        // message.
        solObj.limpar(this);
        checksumCorrida = null;
        exibirCorrida();
        alterarStatus(StatusTaxiEnum.LIVRE);
        Util.showMessageAviso(this, mensagem);
    }

    /**
     * The ride status poll (SE_StatusCorridaTaxista, or at once on push 112): an ended ride leaves
     * the screen; any other change fetches the details again.
     */
    private void tratarStatusCorrida(StatusCorridaTaxistaObj obj) {
        // A reply without solicitations is ignored.
        if (obj.getResponse() == null || obj.getResponse().getSolicitacoes() == null) {
            return;
        }
        StatusCorridaTaxistaObj.StatusCorridaJson status = obj.getResponse().getSolicitacao(solObj.getSolicitacaoID());
        // When no ride is held, or the held id is missing from the reply, nothing happens.
        if (status == null) {
            return;
        }
        if (StatusSolicitacaoEnum.CANCELADO.getData().equals(status.getStatusSolicitacao_status())) {
            // The message names who cancelled, from the description in
            // ResponsavelCancelamentoEnum.
            encerrarCorrida(getString(R.string.corrida_cancelada_por, getString(ResponsavelCancelamentoEnum.getDescricao(this, status.getReponsavelCancelamento()))));
        } else if (StatusSolicitacaoEnum.FINALIZADO.getData().equals(status.getStatusSolicitacao_status())) {
            encerrarCorrida(R.string.corrida_finalizada);
        } else {
            // The position checks run on every poll of a live ride, before the checksum test, so
            // they run even when nothing changed.
            verificarPosicao();
            // Details are fetched again only when the checksum differs from the last one seen. The
            // first poll after a reset always fetches, because checksumCorrida is null.
            if (!status.getChecksum().equals(checksumCorrida)) {
                checksumCorrida = status.getChecksum();
                atualizarCorrida();
            }
        }
    }

    /**
     * On each status poll, from the current position: the surroundings of the pickup (once, before
     * the arrival), the nearness of the destination (once) and the distance run so far.
     */
    private void verificarPosicao() {
        DetalhesCorridaJson det = solObj.getDetalhes();
        GPSDataObj gps = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();
        // No details, or a position of exactly 0,0, stops every check.
        if (det == null || gps.getLatitude() == 0 && gps.getLongitude() == 0) {
            return;
        }
        String status = solObj.getSolicitacao().getStatusSolicitacao().getStatus();
        // The surroundings are sent only while ACEITO with no step recorded, once per ride id,
        // within DISTANCIA_ARREDORES of the pickup. Example: 250 m from the pickup sends it; 310 m
        // does not.
        if (StatusSolicitacaoEnum.ACEITO.getData().equals(status)
                && (solObj.getRegistroCorrida() == null || Util.ehVazio(solObj.getRegistroCorrida().getRegistro()))
                && !det.getId().equals(arredoresRegistrados) && distancia(gps, det.getLat_partida(), det.getLng_partida()) < DISTANCIA_ARREDORES) {
            // The ride is marked before the request, so a failed post is not retried.
            arredoresRegistrados = det.getId();
            RegistrarArredoresService arredores = new RegistrarArredoresService(this, (msgErro, resposta) -> {
            });
            arredores.setShowProgress(false);
            arredores.enviar();
        }
        // Destination nearness and distance need EM_ANDAMENTO; for any other status the method
        // ends here.
        if (!StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status)) {
            return;
        }
        // Sent once per ride id within 500 m of the destination. A ride without destination
        // coordinates gets Float.MAX_VALUE from distancia and is never near.
        if (!det.getId().equals(proximidadeRegistrada) && distancia(gps, det.getLat_destino(), det.getLng_destino()) < DISTANCIA_PROXIMIDADE_DESTINO) {
            proximidadeRegistrada = det.getId();
            ProximidadeDestinoObj proximidade = new ProximidadeDestinoObj();
            proximidade.setUser_id(FcmConfigObj.carregar(this).getToken());
            proximidade.setTaxista_id(taxiObj.getTaxistaID());
            proximidade.setSolicitacao_id(det.getId());
            proximidade.setProximo(true);
            proximidade.setLat(det.getLat_destino());
            proximidade.setLng(det.getLng_destino());
            ProximidadeDestinoService service = new ProximidadeDestinoService(this, (msgErro, resposta) -> {
            });
            service.setShowProgress(false);
            service.enviar(proximidade);
        }
        // While a trajectory is running, the distance travelled so far is sent on every poll; the
        // reply is ignored.
        TrajetoManager.Trajeto trajeto = TrajetoManager.getInstance(this).getTrajetoEmAndamento();
        if (trajeto != null) {
            RegistroDistanciaObj distancia = new RegistroDistanciaObj();
            distancia.setUser_id(FcmConfigObj.carregar(this).getToken());
            distancia.setTaxista_id(taxiObj.getTaxistaID());
            distancia.setId(det.getId());
            distancia.setDistancia(trajeto.getDistanciaPercorrida());
            new RegistroDistanciaService(this, (msgErro, resposta) -> {
            }).enviar(distancia);
        }
    }

    /**
     * Metres from the position to a point; unknown points are infinitely far.
     */
    private static float distancia(GPSDataObj gps, Double lat, Double lng) {
        if (lat == null || lng == null) {
            // Float.MAX_VALUE is larger than both limits, so a missing coordinate never passes a
            // nearness check.
            return Float.MAX_VALUE;
        }
        float[] metros = new float[1];
        // distanceBetween writes the distance in metres into the array's first element.
        Location.distanceBetween(gps.getLatitude(), gps.getLongitude(), lat, lng, metros);
        return metros[0];
    }

    /**
     * After a finish: the NPS question, or the app-review invitation, when the server has them
     * pending.
     */
    private void obterAvaliacoesPendentes() {
        if (!solObj.isShowAppReview()) {
            return;
        }
        // The flag is cleared before asking, so each finish triggers at most one lookup.
        solObj.setShowAppReview(false);
        ObterPendentesObj obj = new ObterPendentesObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        new ObterAvaliacoesPendentesService(this, (msgErro, resposta) -> {
            ObterPendentesObj pendentes = (ObterPendentesObj) resposta;
            if (pendentes == null || !pendentes.isSuccess() || pendentes.getResponse() == null) {
                return;
            }
            // When both are pending, NPS is asked and the app review is not.
            if (pendentes.getResponse().isNps_mostrar()) {
                perguntarNps();
            } else if (pendentes.getResponse().getAppReview() != null && pendentes.getResponse().getAppReview().isMostrar()) {
                perguntarAppReview();
            }
        }).enviar(obj);
    }

    private void perguntarNps() {
        // Items 0 to 10; setItems passes the tapped index, which equals the score.
        String[] notas = new String[11];
        for (int i = 0; i <= 10; i++) {
            notas[i] = String.valueOf(i);
        }
        // The dialog cannot be cancelled, so the driver picks a score or taps "not now", which
        // sends a null score with negado true.
        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.nps_pergunta)
                .setItems(notas, (d, nota) -> enviarNps(nota, false))
                .setNegativeButton(R.string.agoraNao, (d, w) -> enviarNps(null, true))
                .setCancelable(false)
                .show();
    }

    private void enviarNps(Integer nota, boolean negado) {
        EnviarAvaliacaoNPSObj obj = new EnviarAvaliacaoNPSObj();
        obj.setTaxistaId(taxiObj.getTaxistaID());
        obj.setNota(nota);
        obj.setNegado(negado);
        new EnviarAvaliacaoNPSService(this, (msgErro, resposta) -> {
        }).enviar(obj);
    }

    private void perguntarAppReview() {
        // PERGUNTAR is registered when the dialog is shown, before any answer.
        registrarAcaoAppReview(RegistrarAcaoAppReviewService.ACOES.PERGUNTAR);
        new android.app.AlertDialog.Builder(this)
                .setMessage(R.string.app_review_pergunta)
                .setPositiveButton(R.string.app_review_avaliar, (d, w) -> {
                    // AVALIAR is registered before the store page opens through the market scheme
                    // for this package.
                    registrarAcaoAppReview(RegistrarAcaoAppReviewService.ACOES.AVALIAR);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                })
                .setNegativeButton(R.string.fechar, (d, w) -> registrarAcaoAppReview(RegistrarAcaoAppReviewService.ACOES.FECHAR))
                .show();
    }

    private void registrarAcaoAppReview(RegistrarAcaoAppReviewService.ACOES acao) {
        RegistrarAcaoAppReviewObj obj = new RegistrarAcaoAppReviewObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setAcao(acao.name());
        RegistrarAcaoAppReviewService service = new RegistrarAcaoAppReviewService(this, (msgErro, resposta) -> {
        });
        // Sent without a progress indicator, and the reply is ignored.
        service.setShowProgress(false);
        service.enviar(obj);
    }

    /**
     * The footer's settings button opens the settings hub.
     */
    @Override
    protected void doConfigPressed() {
        startActivity(new Intent(this, ConfiguracaoTaxistaActivity.class));
    }
}
