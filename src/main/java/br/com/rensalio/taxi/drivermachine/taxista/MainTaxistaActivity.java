package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.FooterControllerActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IMessageReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CancelarCorridaTaxiObj;
import br.com.rensalio.taxi.drivermachine.obj.json.CodigoColetaObj;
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
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.AlterarStatusTaxiService;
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
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallbackIncompletePost;
import br.com.rensalio.taxi.drivermachine.taxista.adapters.RotaAdapter;
import br.com.rensalio.taxi.drivermachine.taxista.corridasadapter.MotivoCancelamentoAdapter;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.PowerManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;
import br.com.rensalio.taxi.drivermachine.util.location.TrajetoManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Main screen of the logged driver: name, current status, the LIVRE/OCUPADO switch (sent to the
 * server) and logout, which goes back to the login.
 */
public class MainTaxistaActivity extends FooterControllerActivity implements IMessageReceiver {

    /**
     * Set by BaseFragmentActivity.recontextualizarApp when it brings this screen back.
     */
    public static boolean recontextualizacao = false;

    private TextView txtNome;
    private TextView txtStatus;
    private CompoundButton swStatus;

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
        recontextualizacao = false;
        atualizarTela();
        MessageController.getInstance(this).addClientReceiver(this);
        exibirCorrida();
        atualizarCorrida();
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageController.getInstance(this).removeClientReceiver(this);
    }

    @Override
    public boolean notificationCallback(Object message) {
        if (message instanceof StatusCorridaTaxistaObj) {
            tratarStatusCorrida((StatusCorridaTaxistaObj) message);
            return true;
        }
        return false;
    }

    private void atualizarTela() {
        txtNome.setText(taxiObj.getNome());
        StatusTaxiEnum status = taxiObj.getStatus();
        txtStatus.setText(status != null ? StatusTaxiEnum.getText(status.getData(), this) : "");
        swStatus.setChecked(StatusTaxiEnum.LIVRE.equals(status));
    }

    private void alterarStatus(StatusTaxiEnum novoStatus) {
        swStatus.setEnabled(false);
        AlterarStatusTaxiService service = new AlterarStatusTaxiService(this, (msgErro, resposta) -> handler.post(() -> {
            swStatus.setEnabled(true);
            DefaultObj obj = (DefaultObj) resposta;
            if (obj != null && obj.isSuccess()) {
                taxiObj.setStatus(novoStatus);
                taxiObj.salvar(this);
            } else {
                Util.showMessageAviso(this, obj != null && !Util.ehVazio(obj.getErrorMessage()) ? obj.getErrorMessage() : getString(R.string.erro_comunicacao));
            }
            atualizarTela();
        }));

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

    // ------------------------------------------------------------------ corrida em andamento

    private static final int REQUEST_FOTO_COMPROVANTE = 1201;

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
    private SolicitacaoSetupObj solObj;
    /**
     * The upload of the stop's proof photo, sent with the stop's confirmation.
     */
    private String comprovanteParada;
    private String checksumCorrida;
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
        btnEventoCorrida.setOnClickListener(v -> registrarEvento(RegistroCorridaEnum.getProximoRegistroTaxista(solObj)));
        findViewById(R.id.btnValidarCodigoCorrida).setOnClickListener(v -> validarCodigo());
        btnComprovante.setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_FOTO_COMPROVANTE));
        btnPixPresencial.setOnClickListener(v -> notificarPixPresencial());
        findViewById(R.id.btnRota).setOnClickListener(v -> exibirRota());
        findViewById(R.id.btnFotoPassageiro).setOnClickListener(v -> exibirFotoPassageiro());
        findViewById(R.id.btnLigarPassageiro).setOnClickListener(v -> ligarPassageiro());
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
                if (det != null && det.isSuccess() && det.getResponse() != null) {
                    solObj.atualizarDetalhes(this, det.getResponse());
                    exibirCorrida();
                }
            }).enviar(obj);
        } else if (!corridaAtivaConsultada) {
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
        if (!solObj.isOrderAccepted() || det == null) {
            layCorrida.setVisibility(View.GONE);
            return;
        }
        layCorrida.setVisibility(View.VISIBLE);
        String status = solObj.getSolicitacao().getStatusSolicitacao().getNome();
        if (solObj.getRegistroCorrida() != null && !Util.ehVazio(solObj.getRegistroCorrida().getNome())) {
            status += " · " + solObj.getRegistroCorrida().getNome();
        }
        txtCorridaStatus.setText(status);
        txtCorridaPassageiro.setText(getString(R.string.corrida_passageiro, solObj.getNome()));
        txtCorridaPartida.setText(getString(R.string.corrida_partida, det.getEndereco_partida()));
        txtCorridaDestino.setText(getString(R.string.corrida_destino, Util.ehVazio(det.getEndereco_destino()) ? "-" : det.getEndereco_destino()));
        txtCorridaValor.setText(det.getValor_corrida() == null ? det.getPagamento()
                : getString(R.string.corrida_valor, configTaxistaObj.getSiglaMoeda(), det.getValor_corrida(), det.getPagamento()));

        String proximo = RegistroCorridaEnum.getProximoRegistroTaxista(solObj);
        boolean codigo = det.isEntrega() && (RegistroCorridaEnum.TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(proximo)
                || RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo));
        int texto = RegistroCorridaEnum.CHEGADA_AO_LOCAL.getData().equals(proximo) ? R.string.corrida_registro_chegada
                : RegistroCorridaEnum.TAXI_MARCA_PASSAGEIRO_ENTROU.getData().equals(proximo) ? R.string.corrida_registro_embarque
                : RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo) ? R.string.corrida_registro_parada
                : R.string.corrida_registro_saida;
        btnEventoCorrida.setText(texto);
        btnEventoCorrida.setVisibility(proximo == null || codigo ? View.GONE : View.VISIBLE);
        layCodigoCorrida.setVisibility(codigo ? View.VISIBLE : View.GONE);
        edtCodigoCorrida.setHint(RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo) ? R.string.corrida_codigo_confirmacao : R.string.corrida_codigo_coleta);
        btnComprovante.setVisibility(codigo && RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(proximo) ? View.VISIBLE : View.GONE);
        boolean emAndamento = StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(solObj.getSolicitacao().getStatusSolicitacao().getStatus());
        btnPixPresencial.setVisibility(det.isPix_presencial() && emAndamento ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the driver's step; the passenger's exit goes on to the finish.
     */
    private void registrarEvento(String registro) {
        if (RegistroCorridaEnum.SAIDA_PASSAGEIRO.getData().equals(registro)) {
            new AvaliarPassageiroBottomSheet(this, this::finalizarCorrida).show();
            return;
        }
        RegistrarEventoCorridaTaxistaObj obj = new RegistrarEventoCorridaTaxistaObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setTaxista_id(taxiObj.getTaxistaID());
        obj.setId(solObj.getSolicitacaoID());
        obj.setRegistro(registro);
        if (RegistroCorridaEnum.CONFIRMAR_PARADA.getData().equals(registro)) {
            obj.setSolicitacaoParadaId(solObj.getProximoEndereco().getId());
            obj.setComprovanteParada(comprovanteParada);
        }
        obj.setTrajetoPolyline(TrajetoManager.getInstance(this).getTrajetoCodificado(StatusSolicitacaoEnum.ACEITO));
        new RegistrarEventoCorridaTaxistaService(this, (msgErro, resposta) -> {
            RegistrarEventoCorridaTaxistaObj evento = (RegistrarEventoCorridaTaxistaObj) resposta;
            if (evento == null || !evento.isSuccess()) {
                return;
            }
            RegistroCorridaObj novo = new RegistroCorridaObj();
            novo.setRegistro(evento.getRegistro());
            solObj.setRegistroCorrida(novo);
            if (RegistroCorridaEnum.CHEGADA_AO_LOCAL.getData().equals(evento.getRegistro())) {
                solObj.iniciarCountdown();
            }
            if (evento.getResponse() != null) {
                solObj.getSolicitacao().getStatusSolicitacao().setStatus(evento.getResponse().getStatus_solicitacao().getStatus());
                solObj.getSolicitacao().getStatusSolicitacao().setNome(evento.getResponse().getStatus_solicitacao().getNome());
                solObj.setParadas(evento.getResponse().getSolicitacao_paradas());
            }
            comprovanteParada = null;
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
        String proximo = RegistroCorridaEnum.getProximoRegistroTaxista(solObj);
        String codigo = edtCodigoCorrida.getText().toString().trim();
        ICallback resultado = (msgErro, resposta) -> {
            DefaultObj obj = (DefaultObj) resposta;
            if (obj != null && obj.isSuccess()) {
                edtCodigoCorrida.setText("");
                registrarEvento(proximo);
            } else {
                Util.showMessageAviso(this, obj != null && !Util.ehVazio(obj.getErrorMessage()) ? obj.getErrorMessage() : getString(R.string.corrida_codigo_invalido));
            }
        };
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
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_FOTO_COMPROVANTE || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bitmap foto = (Bitmap) data.getExtras().get("data");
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
            new EnviarImagemS3Service(url.getResponse().getUrl(), arquivo, enviado -> handler.post(() -> {
                if (enviado) {
                    comprovanteParada = url.getResponse().getFileName();
                }
                Util.showMessageAviso(this, enviado ? R.string.corrida_comprovante_enviado : R.string.corrida_comprovante_falhou);
            })).enviar();
        }).enviar(obj);
    }

    private void notificarPixPresencial() {
        NotificarPagamentoPixPresencialObj obj = new NotificarPagamentoPixPresencialObj();
        obj.setTaxistaId(taxiObj.getTaxistaID());
        obj.setSolicitacaoId(solObj.getSolicitacaoID());
        new NotificarPagamentoPixPresencialService(this, (msgErro, resposta) -> {
            DefaultObj pix = (DefaultObj) resposta;
            Util.showMessageAviso(this, pix != null && pix.isSuccess() ? getString(R.string.corrida_pix_informado)
                    : pix != null && !Util.ehVazio(pix.getErrorMessage()) ? pix.getErrorMessage() : getString(R.string.erro_comunicacao));
        }).enviar(obj);
    }

    private void exibirRota() {
        TrajetoObj obj = new TrajetoObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setId(solObj.getSolicitacaoID());
        new TrajetoService(this, (msgErro, resposta) -> {
            TrajetoObj trajeto = (TrajetoObj) resposta;
            if (trajeto != null && trajeto.isSuccess() && trajeto.getResponse() != null) {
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
        new LigarViaIntegracaoService(this, (msgErro, resposta) -> {
            DefaultObj ligacao = (DefaultObj) resposta;
            Util.showMessageAviso(this, ligacao != null && ligacao.isSuccess() ? getString(R.string.corrida_ligacao_solicitada)
                    : ligacao != null && !Util.ehVazio(ligacao.getErrorMessage()) ? ligacao.getErrorMessage() : getString(R.string.erro_comunicacao));
        }).enviar(obj);
    }

    private void obterMotivosCancelamento() {
        MotivoCancelamentoObj obj = new MotivoCancelamentoObj();
        obj.setTaxistaId(taxiObj.getTaxistaID());
        obj.setSolicitacaoId(solObj.getSolicitacaoID());
        new MotivoCancelamentoTaxistaService(this, (msgErro, resposta) -> {
            MotivoCancelamentoObj motivos = (MotivoCancelamentoObj) resposta;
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
        int[] escolhido = {-1};
        ListView lista = new ListView(this);
        lista.setAdapter(adapter);
        lista.setOnItemClickListener((parent, view, position, id) -> {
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
                    if (escolhido[0] < 0) {
                        Util.showMessageAviso(this, R.string.corrida_escolha_motivo);
                    } else {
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
        fin.prepararDadosLocalizacaoFinalizacao(this, (msg, ok) -> {
            fin.getSolicitacao().setAvaliacaoCliente(String.valueOf(nota));
            fin.getSolicitacao().setBloquearCliente(bloquear);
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
            obj.setDistancia(trajeto != null ? trajeto.getDistanciaPercorrida() : 0);
            obj.setDuracao(trajeto != null ? trajeto.getDuracao() : 0);
            obj.setTempo_parado(trajeto != null ? trajeto.getTempoParado() : 0);
            obj.setTrajeto_corrida(trajetoManager.getTrajetoCodificado(StatusSolicitacaoEnum.EM_ANDAMENTO));
            obj.setLat(gps.getLatitude());
            obj.setLng(gps.getLongitude());
            new FinalizarTrajetoCorridaService(this, new FinalizacaoCallback(fin) {
                @Override
                public void callback(String error, Serializable saida) {
                    FinalizarTrajetoObj resposta = (FinalizarTrajetoObj) saida;
                    if (resposta != null && resposta.isSuccess()) {
                        new FinalizarCorridaService(MainTaxistaActivity.this, new FinalizacaoCallback(fin) {
                            @Override
                            public void callback(String error, Serializable saida) {
                                DefaultObj finalizacao = (DefaultObj) saida;
                                if (finalizacao != null && finalizacao.isSuccess()) {
                                    encerrarCorrida(R.string.corrida_finalizada);
                                    obterAvaliacoesPendentes();
                                } else {
                                    mostrarErro(finalizacao);
                                }
                            }
                        }).enviar(fin);
                    } else {
                        mostrarErro(resposta);
                    }
                }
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
            DadosPendentesOSSetupObj pendentes = DadosPendentesOSSetupObj.carregar(MainTaxistaActivity.this);
            pendentes.addDadosPendentesOS(fin.getSolicitacao());
            pendentes.salvarDadosPendentesOS(MainTaxistaActivity.this);
            encerrarCorrida(R.string.corrida_finalizacao_pendente);
        }

        void mostrarErro(DefaultObj obj) {
            Util.showMessageAviso(MainTaxistaActivity.this, obj != null && !Util.ehVazio(obj.getErrorMessage()) ? obj.getErrorMessage() : getString(R.string.erro_comunicacao));
        }
    }

    /**
     * The ride ended: nothing is held any more and the driver is free again.
     */
    private void encerrarCorrida(int mensagem) {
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
        if (obj.getResponse() == null || obj.getResponse().getSolicitacoes() == null) {
            return;
        }
        StatusCorridaTaxistaObj.StatusCorridaJson status = obj.getResponse().getSolicitacao(solObj.getSolicitacaoID());
        if (status == null) {
            return;
        }
        if (StatusSolicitacaoEnum.CANCELADO.getData().equals(status.getStatusSolicitacao_status())) {
            encerrarCorrida(Boolean.TRUE.equals(status.getCancelada_pelo_cliente()) ? R.string.corrida_cancelada_passageiro : R.string.corrida_cancelada);
        } else if (StatusSolicitacaoEnum.FINALIZADO.getData().equals(status.getStatusSolicitacao_status())) {
            encerrarCorrida(R.string.corrida_finalizada);
        } else if (!status.getChecksum().equals(checksumCorrida)) {
            checksumCorrida = status.getChecksum();
            atualizarCorrida();
        }
    }

    /**
     * After a finish: the NPS question, or the app-review invitation, when the server has them
     * pending.
     */
    private void obterAvaliacoesPendentes() {
        if (!solObj.isShowAppReview()) {
            return;
        }
        solObj.setShowAppReview(false);
        ObterPendentesObj obj = new ObterPendentesObj();
        obj.setTaxista_id(taxiObj.getTaxistaID());
        new ObterAvaliacoesPendentesService(this, (msgErro, resposta) -> {
            ObterPendentesObj pendentes = (ObterPendentesObj) resposta;
            if (pendentes == null || !pendentes.isSuccess() || pendentes.getResponse() == null) {
                return;
            }
            if (pendentes.getResponse().isNps_mostrar()) {
                perguntarNps();
            } else if (pendentes.getResponse().getAppReview() != null && pendentes.getResponse().getAppReview().isMostrar()) {
                perguntarAppReview();
            }
        }).enviar(obj);
    }

    private void perguntarNps() {
        String[] notas = new String[11];
        for (int i = 0; i <= 10; i++) {
            notas[i] = String.valueOf(i);
        }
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
        registrarAcaoAppReview(RegistrarAcaoAppReviewService.ACOES.PERGUNTAR);
        new android.app.AlertDialog.Builder(this)
                .setMessage(R.string.app_review_pergunta)
                .setPositiveButton(R.string.app_review_avaliar, (d, w) -> {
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
        service.setShowProgress(false);
        service.enviar(obj);
    }
}
