package br.com.rensalio.taxi.drivermachine.cadastro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.rensalio.taxi.drivermachine.MensagemErroModalActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.SimpleBaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.FotosPendentesCadastroService;
import br.com.rensalio.taxi.drivermachine.obj.GCM.INetworkStatusChangeReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.AfirmacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.BuscarCadastroTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.DadosValidacaoCadastroObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SalvarFotoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TratarCadastrarTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.EmailListSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.BuscarCadastroTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.ObterDadosCadastroService;
import br.com.rensalio.taxi.drivermachine.servico.SalvarFotoService;
import br.com.rensalio.taxi.drivermachine.servico.TratarCadastrarTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.ValidarDadosCadastroService;
import br.com.rensalio.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.rensalio.taxi.drivermachine.servico.core.ISimpleCallback;
import br.com.rensalio.taxi.drivermachine.taxista.LoginTaxistaActivity;
import br.com.rensalio.taxi.drivermachine.util.AnalyticsUtil;
import br.com.rensalio.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.DadosCondutorUtil;
import br.com.rensalio.taxi.drivermachine.util.Dialog;
import br.com.rensalio.taxi.drivermachine.util.EnderecoUtil;
import br.com.rensalio.taxi.drivermachine.util.ImageUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.ModalBottomSheet;
import br.com.rensalio.taxi.drivermachine.util.PixKeyValidator;
import br.com.rensalio.taxi.drivermachine.util.TempoEsperaUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.Serializable;
import java.util.Arrays;

public abstract class CadastroBaseActivity extends SimpleBaseFragmentActivity implements INetworkStatusChangeReceiver, View.OnClickListener {

    /**
     * Extra read in onCreate; when true the activity shows the photo progress dialog at once and
     * starts and binds the upload service, so a screen reopened with it resumes a pending photo
     * upload.
     */
    public static final String INTENT_SERVICO_FOTOS_ACIONADO = "INTENT_SERVICO_FOTOS_ACIONADO";
    /**
     * Extra put by abrirTelaDeEdicao(ctx, cls); when present, a successful edit save runs
     * ConfiguracaoTaxistaUtil.forceUpdate and only closes the flow from its callback.
     */
    public static final String INTENT_ATUALIZAR_CONFIGURACAO_AO_SALVAR = "INTENT_ATUALIZAR_CONFIGURACAO_AO_SALVAR";
    public static final String INTENT_EXIBIR_DOCUMENTO_VEICULO = "INTENT_EXIBIR_DOCUMENTO_VEICULO";

    /**
     * Refreshed on every onResume from the automatic-payment documents flag. When true and
     * documents are still pending, a successful save jumps to the document photo step and the
     * bottom button reads "atualizar".
     */
    private boolean isAtualizandoDocumentosPendentes;
    public static final String INTENT_EXIBIR_APENAS_DADOS_BANCARIOS = "INTENT_EXIBIR_APENAS_DADOS_BANCARIOS";
    /**
     * Extra put by irParaEtapa when a step is reopened with returnIfAlreadyOpen; onNewIntent
     * copies it into isStepNavigating.
     */
    private static final String INTENT_NAVEGANDO_ENTRE_ETAPAS = "INTENT_NAVEGANDO_ENTRE_ETAPAS";
    /**
     * True when this screen was brought back to the front from the menu; back and finish then
     * return to the existing menu activity instead of starting a new one. Being private, it is
     * assigned only in onNewIntent, so a freshly created screen starts with false.
     */
    private boolean isStepNavigating;
    /**
     * Set in onCreate when bank data or automatic-payment documents are required; while true,
     * voltar ignores back presses and loadHeader hides the step indicator and the back button, so
     * the user cannot leave the step.
     */
    private boolean isTravarEtapa;
    /**
     * Passed as the size limit to ImageUtil.redimensionarImagem in sendFoto; PDF-backed
     * attachments skip that resize.
     */
    private static final int TAM_MAX_MENOR_LADO_FOTO = 1080;
    /**
     * Path appended to the site base URL, followed by a package segment, to build the account
     * deletion page opened from the confirmation screen.
     */
    private static final String URL_DELECAO = "extras/delecaoCondutor/";
    /**
     * Stored registration data loaded in carregarServicos; its per-vehicle documents list sets the
     * attachment count and maps photo indices 1..n to document types.
     */
    private ObterDadosCadastroObj.ObterDadosCadastroJson obterDadosCadastroJson;
    private ConfiguracaoTaxistaSetupObj configSetupObj;
    /**
     * Snapshot of name, CPF and birth date that last passed server validation. isCPFValidado
     * compares the current form against it, so changing any of the three fields forces a new
     * validation.
     */
    private DadosValidacaoCadastroObj dadosCPFValidados;
    private ValidarDadosCadastroService validarDadosCadastroService;

    private TextView txtHeader, txtDescricao;
    private Button btnAction;
    private Button btnDeletarConta;
    private ImageButton btnBack;
    private View layNoNet;

    /**
     * Created lazily by showPdEnvioCadastro and reused with a new message on later calls;
     * hidePdEnvioCadastro dismisses it and nulls it so the next show builds a fresh one.
     */
    private ProgressDialog pdEnvioCadastro;
    /**
     * Index of the attachment being processed: 0 is the face photo, and k >= 1 is
     * getDocumentosPorVeiculo()[k - 1]. sendFoto, onFotoSent and prosseguirEnvioFoto advance it by
     * one per attachment.
     */
    private int currentFoto;
    /**
     * Number of documents for the vehicle plus one for the face photo; the photo chain stops once
     * currentFoto equals it. It is 1 when no registration data or document list is available.
     */
    private int numeroDeAnexosParaEnviar;
    /**
     * Created on the first edit-mode photo send and reused; its results go to onFotoSent.
     */
    private SalvarFotoService salvarFotoService;
    private CadTaxiObj cadTaxiObj;
    private FcmConfigObj configObj;
    private TratarCadastrarTaxistaService cadastrarTaxistaService;
    private TaxiSetupObj taxiObj;
    /**
     * Set after the basic data of a new sign-up is accepted. A later cadastrarTaxista call then
     * skips resubmitting the form and resumes sending photos from currentFoto.
     */
    private boolean dadosBasicosEnviados;
    /**
     * Set once the bound upload service connects; while it is non-null, startPollingService
     * returns without starting a second service.
     */
    private FotosPendentesCadastroService fotosPollingService;
    /**
     * Built once and reused for starting, binding and stopping the upload service, so all three
     * target the same component.
     */
    private Intent intentPollingService;
    /**
     * Type chosen in the Pix key modal ("cpf" or "celular"). While it is empty, onClick on the
     * personal data step opens the modal instead of advancing.
     */
    protected String tipoChavePix;
    /**
     * Kept so validarTipoChavePix can avoid stacking a second modal while one is still showing.
     */
    private BottomSheetDialog modalSelecaoMascaraChavePix;

    public ObterDadosCadastroObj.ObterDadosCadastroJson getObterDadosCadastroJson() {
        return obterDadosCadastroJson;
    }

    public ConfiguracaoTaxistaSetupObj getConfigSetupObj() {
        return configSetupObj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashUtil.log("CadastroBaseActivity.onCreate()");
        // Must run first, because the lock flag below and every later handler read configSetupObj
        // and the other objects loaded here.
        carregarServicos();
        Intent intent = getIntent();
        // Resuming a photo upload: the dialog shows progress counted from the pending-photo queue,
        // and the service is started and bound.
        if (intent.getBooleanExtra(CadastroBaseActivity.INTENT_SERVICO_FOTOS_ACIONADO, false)) {
            CrashUtil.log("CadastroBaseActivity.onCreate() INTENT_SERVICO_FOTOS_ACIONADO true");
            showPdEnvioCadastro(true);
            startPollingService();
        }

        // Locks the step when the configuration requires bank data or automatic-payment documents;
        // the lock is evaluated once per activity instance.
        isTravarEtapa = configSetupObj.isExigirDadosBancarios() ||
                configSetupObj.isExigirDocumentosPagamentoAutomatico();
    }

    @Override
    protected void onResume() {
        CrashUtil.log("CadastroBaseActivity.onResume()");
        super.onResume();

        // Read again on each resume because onFotoSent saves a new value of this flag from each
        // upload response.
        isAtualizandoDocumentosPendentes = configSetupObj.isExigirDocumentosPagamentoAutomatico();

        // Recounts attachments so numeroDeAnexosParaEnviar follows the current document list for
        // the vehicle.
        carregarNumeroDocumentos();
    }

    @Override
    protected void onDestroy() {
        CrashUtil.log("CadastroBaseActivity.onDestroy()");
        super.onDestroy();
        // Unbinds the upload service connection; doUnbindPollingServices catches the exception
        // raised when nothing was bound.
        doUnbindPollingServices();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        CrashUtil.log("CadastroBaseActivity.onNewIntent()");
        super.onNewIntent(intent);
        // The menu is treated as a return and slides in from the right; any other step slides in
        // from the left as a forward move.
        if (this instanceof CadastroEtapaMenuActivity) {
            overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
        } else {
            overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
        }
        Util.removeAllFocusFromView(this);

        // Recomputed from each new intent, then the bottom button is rebuilt so its label and
        // target follow the new navigation mode.
        isStepNavigating = intent.getBooleanExtra(INTENT_NAVEGANDO_ENTRE_ETAPAS, false);
        loadBottomActionButton();
    }

    private void carregarServicos() {
        CrashUtil.log("CadastroBaseActivity.carregarServicos()");

        // Loaded before carregarNumeroDocumentos, which needs the documents list to count
        // attachments.
        this.obterDadosCadastroJson = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(this);

        this.cadTaxiObj = CadTaxiObj.carregar(this);

        carregarNumeroDocumentos();

        this.taxiObj = TaxiSetupObj.carregar(this);

        this.configObj = FcmConfigObj.carregar(this);

        this.configSetupObj = ConfiguracaoTaxistaSetupObj.carregar(this);

        // Result handler for the registration form submission. On success it stores the flags and
        // identity data from the response and then picks the next step: pending documents, closing
        // the edit, or starting the photo chain at index 0. On failure it hides the dialog and
        // shows the server message.
        this.cadastrarTaxistaService = new TratarCadastrarTaxistaService(this, (msgErro, resposta) -> h.post(() -> {
            CrashUtil.log("CadastroBaseActivity.TratarCadastrarTaxistaService callback()");
            TratarCadastrarTaxistaObj retorno = (TratarCadastrarTaxistaObj) resposta;
            boolean success = false;
            if (retorno != null && retorno.isSuccess()) {
                AnalyticsUtil.logSignUpEvent(CadastroBaseActivity.this);
                try {
                    // In edit mode the bank data requirement from the response is persisted. In a
                    // new sign-up the basic data is marked as sent, so a retry only resends
                    // photos.
                    if (isEditMode()) {
                        configSetupObj.salvarExigirDadosBancarios(CadastroBaseActivity.this, retorno.getResponse().isExigirDadosBancarios());
                    } else {
                        dadosBasicosEnviados = true;
                    }

                    // Vehicle requirements (CRLV number, plate city, own vehicle) are stored only
                    // when editing an existing registration.
                    if (cadTaxiObj.isAlterandoCadastro()) {
                        configSetupObj.salvarExigirNumeroCRLV(CadastroBaseActivity.this, retorno.getResponse().isExigirNumeroCRLV());
                        configSetupObj.salvarExigirCidadeEmplacamento(CadastroBaseActivity.this, retorno.getResponse().isExigirCidadeEmplacamento());
                        configSetupObj.salvarExigirVeiculoProprio(CadastroBaseActivity.this, retorno.getResponse().isExigirVeiculoProprio());
                    }
                    // A changed CNH expiry date clears the stored last-consultation day in
                    // DadosCondutorUtil; a null stored date skips the check.
                    if (taxiObj.getDataVencimentoCNH() != null && !taxiObj.getDataVencimentoCNH().equals(cadTaxiObj.getDataVencimentoCNH())) {
                        DadosCondutorUtil.limparDiaUltimaConsulta(this);
                    }
                    cadTaxiObj.setAtualizarDadosBancarios(this, false);
                    // Copies the new id, login email, vehicle data and CNH date into TaxiSetupObj
                    // and persists it, so later screens and edits see the saved values.
                    this.taxiObj.setTaxistaID(retorno.getResponse().getId());
                    this.taxiObj.setLogin(cadTaxiObj.getEmail());
                    this.taxiObj.setModelo(cadTaxiObj.getModelo());
                    this.taxiObj.setAno_modelo(cadTaxiObj.getAnoModelo());
                    this.taxiObj.setPlaca(cadTaxiObj.getPlaca());
                    this.taxiObj.setDataVencimentoCNH(cadTaxiObj.getDataVencimentoCNH());
                    this.taxiObj.salvar(this);
                    success = true;
                } catch (Exception ex) {
                    success = false;
                }
                if (success) {
                    try {
                        CrashUtil.log("CadastroBaseActivity.TratarCadastrarTaxistaService success true");
                    } catch (Exception ex) {}
                }
            }
            if (success) {
                // After a successful save with documents still pending, this screen is closed and
                // the document photo step is brought to the front, reusing an open instance.
                if (existemDocumentosPendentes() && isAtualizandoDocumentosPendentes) {
                    finish();
                    if (irParaEtapa(CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS, true)) {
                        overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
                    }
                } else if (isEditMode()) {
                    // Edits opened through abrirTelaDeEdicao(ctx, cls) refresh the configuration
                    // before closing, so flags changed by the save are loaded first.
                    if (getIntent().getBooleanExtra(INTENT_ATUALIZAR_CONFIGURACAO_AO_SALVAR, false)) {
                        ConfiguracaoTaxistaUtil.forceUpdate(CadastroBaseActivity.this, (s, serializable) -> encerrarCadastro());
                    } else {
                        encerrarCadastro();
                    }
                } else {
                    // New sign-up: the photo chain starts with the face photo at index 0 and runs
                    // through every document.
                    currentFoto = 0;
                    sendFoto(currentFoto);
                }
            } else {
                hidePdEnvioCadastro();
                // An empty error message leaves only the dialog dismissal, with no warning shown.
                if (!Util.ehVazio(msgErro)) {
                    Util.showMessageAviso(CadastroBaseActivity.this, msgErro);
                }
            }
        }));

        // CPF validation result. On success it snapshots the validated fields and calls
        // onClick(null) again, which now passes isCPFValidado and moves on to the next branch of
        // the chain. On failure it hides the dialog and shows the message, if there is one.
        this.validarDadosCadastroService = new ValidarDadosCadastroService(this, (msgErro, resposta) -> {
            if (resposta != null && ((DefaultObj) resposta).isSuccess()) {
                dadosCPFValidados = new DadosValidacaoCadastroObj();
                dadosCPFValidados.setNome(cadTaxiObj.getNomeCompleto());
                dadosCPFValidados.setCpf(cadTaxiObj.getCpf());
                dadosCPFValidados.setDataNascimento(Util.getSQLDate(cadTaxiObj.getDataNascimento()));
                onClick(null);

            } else {
                hidePdEnvioCadastro();
                if (!Util.ehVazio(msgErro)) {
                    Dialog.message(this, msgErro).show();
                }
            }
        });
    }

    /**
     * True when the incomplete steps computed from the stored registration data include the
     * document photo step; it drives the button label and the routing after a save.
     */
    public boolean existemDocumentosPendentes() {
        boolean haDocumentosPendentes = CadastroEtapaEnum.getEtapasIncompletas(this, getObterDadosCadastroJson())
                .contains(CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS);
        CrashUtil.log("CadastroBaseActivity.existemDocumentosPendentes() haDocumentosPendentes: " + haDocumentosPendentes);
        return haDocumentosPendentes;
    }

    /**
     * Counts the documents plus one for the face photo. For example, 3 documents give 4
     * attachments with indices 0..3, and a null list or missing data gives 1, so only the face
     * photo is sent.
     */
    private void carregarNumeroDocumentos() {
        CrashUtil.log("CadastroBaseActivity.carregarNumeroDocumentos()");
        if (obterDadosCadastroJson != null) {
            ObterDadosCadastroObj.ObterDadosCadastroJson.Documento[] documento = obterDadosCadastroJson.getDocumentosPorVeiculo(this);
            if (documento != null) {
                numeroDeAnexosParaEnviar = documento.length + 1;
                CrashUtil.log("CadastroBaseActivity.carregarNumeroDocumentos() documento.length + 1 = " + numeroDeAnexosParaEnviar);
            } else {
                numeroDeAnexosParaEnviar = 1;
                CrashUtil.log("CadastroBaseActivity.carregarNumeroDocumentos() numeroDeAnexosParaEnviar = 1 ");
            }
        } else {
            CrashUtil.log("CadastroBaseActivity.carregarNumeroDocumentos() numeroDeAnexosParaEnviar = 1 ");
            numeroDeAnexosParaEnviar = 1;
        }
    }

    /**
     * Resolves views from the current layout, so setContentView must have run first; it also
     * builds the header and the bottom button, which the setter methods below depend on.
     */
    public void inicializarView() {
        CrashUtil.log("CadastroBaseActivity.inicializarView()");
        this.btnBack = findViewById(R.id.btnBack);
        this.btnBack.setOnClickListener(v -> voltar());

        // The thank-you screen has nowhere to go back to, so its back button is hidden but still
        // takes up space.
        if (etapaAtual() == CadastroEtapaEnum.ETAPA_AGRADECIMENTO) {
            this.btnBack.setVisibility(View.INVISIBLE);
        }

        loadHeader();

        loadBottomActionButton();
    }

    /**
     * Defined by each step screen; nothing in this class calls it.
     */
    protected abstract void carregarDados();

    /**
     * Called at the start of every onClick, so each step stores its fields before the routing
     * below reads them through cadTaxiObj.
     */
    protected abstract void salvarDados();

    /**
     * Decides every branch of onClick, loadHeader and loadBottomActionButton; nextEtapa and
     * loadHeader accept null and then do nothing or show an empty title.
     */
    public abstract CadastroEtapaEnum etapaAtual();

    /**
     * txtHeader is assigned in loadHeader, so this works only after inicializarView or loadHeader
     * has run.
     */
    public void setHeader(String header) {
        txtHeader.setText(header);
    }

    /**
     * An empty description hides the view completely instead of leaving a blank line.
     */
    public void setDescricao(String descricao) {
        if (Util.ehVazio(descricao)) {
            txtDescricao.setVisibility(View.GONE);
        } else {
            txtDescricao.setVisibility(View.VISIBLE);
            txtDescricao.setText(descricao);
        }
    }

    /**
     * btnAction stays null on the edit-mode confirmation screen, where only the delete account
     * button is wired, so the setters guard against null.
     */
    public void setBtnActionEnabled(boolean enabled) {
        if (this.btnAction != null) {
            btnAction.setEnabled(enabled);
        }
    }

    public void setBtnActionTitle(int resId) {
        if (this.btnAction != null) {
            btnAction.setText(resId);
        }
    }

    public void setBtnActionVisible(boolean isVisible) {
        if (this.btnAction != null) {
            btnAction.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Handles the bottom button, and is also called with null to re-run the routing after CPF
     * validation or a Pix type choice. The branches are checked in order and the first match wins,
     * so new cases must be placed with care.
     */
    @Override
    public void onClick(View v) {
        CrashUtil.log("CadastroBaseActivity.onClick() salvarDados()");
        salvarDados();
        if (etapaAtual() == CadastroEtapaEnum.ETAPA_AGRADECIMENTO) {
            encerrarCadastro();
        } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_LISTA_CENTRAIS) {
            nextEtapa();
        } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_DADOS_PESSOAIS && getObterDadosCadastroJson().isExigirValidacaoCPF() && !isCPFValidado()) {
            validarDadosPessoais();
        } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_DADOS_PESSOAIS
                && getObterDadosCadastroJson().isExigirValidacaoPix()
                && PixKeyValidator.isValidCPFAndPhone(cadTaxiObj.getChavePix())
                && Util.ehVazio(tipoChavePix)){
            validarTipoChavePix();
        } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_DADOS_BANCARIOS && isEditMode() && (this.configSetupObj.isExigirDadosBancarios() || configSetupObj.isSolicitarDadosBancarios())) {
            submeterDados();
        } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_VEICULO && isEditMode() && (this.configSetupObj.isExigirVeiculoProprio() || this.configSetupObj.isExigirNumeroCRLV() || this.configSetupObj.isExigirCidadeEmplacamento())) {
            submeterDados();
        } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS && isEditMode() && configSetupObj.isExigirDocumentosPagamentoAutomatico()) {
            submeterDados();
        } else if (!isStepNavigating && ((!isEditMode() && etapaAtual() == CadastroEtapaEnum.ETAPA_CONFIRMACAO) || isEditMode())) {
            // Edit screens with nothing the user may change just close the flow instead of sending
            // an unchanged form.
            if (isEditMode() && !this.configSetupObj.isPermite_alterar_cadastro_pelo_app() && !hasEditableFields()) {
                encerrarCadastro();
            } else {
                submeterDados();
            }
        } else if (isStepNavigating) {
            if (existemDocumentosPendentes()) {
                if (irParaEtapa(CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS, true)) {
                    overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
                }
            } else {
                encerrarCadastro();
            }
        } else {
            nextEtapa();
        }
    }

    /**
     * Valid only when a snapshot exists, all three fields are filled and each equals the snapshot.
     * For example, changing the birth date after validation gives a different SQL date string and
     * returns false, so validation runs again.
     */
    private boolean isCPFValidado() {
        if (this.dadosCPFValidados == null
                || Util.ehVazio(this.cadTaxiObj.getNomeCompleto())
                || Util.ehVazio(this.cadTaxiObj.getCpf())
                || this.cadTaxiObj.getDataNascimento() == null) {
            return false;
        } else if (!this.cadTaxiObj.getNomeCompleto().equals(dadosCPFValidados.getNome())) {
            return false;
        } else if (!this.cadTaxiObj.getCpf().equals(dadosCPFValidados.getCpf())) {
            return false;
        } else if (!Util.getSQLDate(this.cadTaxiObj.getDataNascimento()).equals(dadosCPFValidados.getDataNascimento())) {
            return false;
        }
        return true;
    }

    /**
     * Sends the current name, CPF and birth date; the result arrives in the
     * validarDadosCadastroService callback set up in carregarServicos.
     */
    private void validarDadosPessoais() {
        DadosValidacaoCadastroObj obj = new DadosValidacaoCadastroObj();
        obj.setNome(cadTaxiObj.getNomeCompleto());
        obj.setCpf(cadTaxiObj.getCpf());
        obj.setDataNascimento(Util.getSQLDate(cadTaxiObj.getDataNascimento()));
        this.validarDadosCadastroService.enviar(obj);
    }

    /**
     * Maps a step to its screen and starts it, returning whether a screen was started. Callers
     * play the forward animation only on true. A null step, or a step without a case here, returns
     * false.
     */
    public boolean irParaEtapa(CadastroEtapaEnum etapa, boolean returnIfAlreadyOpen) {
        Class classeEtapa = null;
        if (etapa != null) {
            CrashUtil.log("Ir para etapa: " + etapa.getTitulo(this));
            switch (etapa) {
                case ETAPA_DADOS_PESSOAIS:
                    classeEtapa = CadastroEtapaDadosPessoaisActivity.class;
                    break;
                case ETAPA_FOTO_DOCUMENTOS:
                    // When the vehicle has no documents, the document step resolves to the menu
                    // screen instead of the photo screen.
                    classeEtapa = obterDadosCadastroJson.getDocumentosPorVeiculo(this).length == 0 ? CadastroEtapaMenuActivity.class : CadastroEtapaFotoDocumentosActivity.class;
                    break;
                case ETAPA_VEICULO:
                    classeEtapa = CadastroEtapaVeiculoActivity.class;
                    break;
                case ETAPA_ENDERECO:
                    classeEtapa = CadastroEtapaEnderecoActivity.class;
                    break;
                case ETAPA_FOTO_ROSTO:
                    classeEtapa = CadastroEtapaFotoRostoActivity.class;
                    break;
                case ETAPA_CONFIRMACAO:
                    classeEtapa = CadastroEtapaMenuActivity.class;
                    break;
                case ETAPA_AGRADECIMENTO:
                    classeEtapa = CadastroEtapaAgradecimentoActivity.class;
                    break;
                case ETAPA_DADOS_BANCARIOS:
                    classeEtapa = CadastroEtapaDadosBancariosActivity.class;
                    break;
            }
        } else {
            CrashUtil.log("Ir para etapa: null");
        }
        if (classeEtapa != null) {
            // Refuses to open the photo screen when the stored documents list is empty, even
            // though the per-vehicle check above chose it.
            if (classeEtapa == CadastroEtapaFotoDocumentosActivity.class && Util.ehVazio(getObterDadosCadastroJson().getDocumentos())) {
                CrashUtil.log("irParaEtapa() return false - Documentos vazios");
                return false;

            } else {
                Intent intent = new Intent(this, classeEtapa);
                // Reopening reuses an existing instance by moving it to the front and marks it as
                // step navigation; it receives the intent through onNewIntent, not onCreate.
                if (returnIfAlreadyOpen) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra(INTENT_NAVEGANDO_ENTRE_ETAPAS, true);
                }
                startActivity(intent);
                CrashUtil.log("irParaEtapa() return true");

                return true;
            }
        } else {
            CrashUtil.log("irParaEtapa() return false - activity nula");
            return false;
        }
    }

    public void nextEtapa() {
        if (etapaAtual() != null) {
            // Each step defines its successor through getProximo; the slide animation plays only
            // when a screen was actually started.
            boolean onwardsOK = irParaEtapa(etapaAtual().getProximo(this), false);
            if (onwardsOK) {
                overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
            }
        }
    }

    /**
     * Replaces the content of frameCenterContent with the fragment, optionally with a forward or
     * back slide. onCommit runs once the asynchronous commit is applied, not when this method
     * returns.
     */
    private final void carregarCenterFragment(
            Fragment fragment,
            Runnable onCommit,
            boolean hasCustomAnimation,
            boolean isForwardAnimation
    ) {
        FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
        if (hasCustomAnimation) {
            if (isForwardAnimation) {
                transition.setCustomAnimations(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
            } else {
                transition.setCustomAnimations(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
            }
        }
        transition.replace(R.id.frameCenterContent, fragment);
        if (onCommit != null) {
            transition.runOnCommit(onCommit);
        }
        transition.commit();
    }

    public final void carregarCenterFragment(Fragment fragment, Runnable onCommit) {
        carregarCenterFragment(fragment, onCommit, false, false);
    }

    public final void carregarCenterFragment(Fragment fragment) {
        carregarCenterFragment(fragment, null, false, false);
    }

    public final void carregarCenterFragmentWithForwardAnimation(
            Fragment fragment,
            Runnable onCommit
    ) {
        carregarCenterFragment(fragment, onCommit, true, true);
    }

    public final void carregarCenterFragmentWithForwardAnimation(Fragment fragment) {
        carregarCenterFragment(fragment, null, true, true);
    }

    public final void carregarCenterFragmentWithBackAnimation(
            Fragment fragment,
            Runnable onCommit
    ) {
        carregarCenterFragment(fragment, onCommit, true, false);
    }

    public final void carregarCenterFragmentWithBackAnimation(Fragment fragment) {
        carregarCenterFragment(fragment, null, true, false);
    }

    /**
     * Builds the title and the step indicator. When no documents apply, one step is dropped from
     * the total. For example, 6 registration steps without documents show "x of 5".
     */
    public void loadHeader() {
        boolean haDocumentos;
        // With a vehicle type chosen, only documents for that category count; without one, any
        // document in the stored list counts.
        if (CadTaxiObj.carregar(this).getVeiculo_tipo_id() > 0) {
            haDocumentos = getObterDadosCadastroJson().existemDocumentosParaCategoriaSelecionada(this);
        } else {
            haDocumentos = getObterDadosCadastroJson().getDocumentos().length != 0;
        }
        txtHeader = findViewById(R.id.txtHeader);
        txtDescricao = findViewById(R.id.txtDescricao);
        RelativeLayout layEtapaView = findViewById(R.id.layEtapaView);
        TextView txtCurrentStep = findViewById(R.id.txtCurrentStep);
        String headerTitle = "";
        if (etapaAtual() != null) {
            headerTitle = etapaAtual().getTitulo(this);
        }
        txtHeader.setText(headerTitle);
        int totalDeEtapas = haDocumentos ? CadastroEtapaEnum.getTotalDeEtapasDeRegistro(this) : CadastroEtapaEnum.getTotalDeEtapasDeRegistro(this) - 1;
        txtHeader.setText(headerTitle);
        if (layEtapaView != null && txtCurrentStep != null) {
            // The counter shows only for steps that belong to the registration list and have a
            // positive number; other screens keep the layout space but hide it.
            if (etapaAtual() != null && etapaAtual().getNumeroEtapa(this) > 0 && Arrays.asList(CadastroEtapaEnum.getEtapasRegistro()).contains(etapaAtual())) {
                layEtapaView.setVisibility(View.VISIBLE);
                txtCurrentStep.setText(String.format(getString(R.string.etapa_atual), etapaAtual().getNumeroEtapa(this), totalDeEtapas));
            } else {
                layEtapaView.setVisibility(View.INVISIBLE);
            }
        }
        // A locked step hides the indicator and the back button entirely, overriding the
        // visibility set above.
        if (isTravarEtapa) {
            layEtapaView.setVisibility(View.GONE);
            btnBack.setVisibility(View.GONE);
        }
    }

    /**
     * Two layouts share this method. The edit-mode confirmation screen wires only the delete
     * account button. Every other screen wires btnAction, sets its label and visibility, and hides
     * the delete account button.
     */
    public void loadBottomActionButton() {
        this.btnDeletarConta = findViewById(R.id.btnDeletarConta);
        if (etapaAtual() == CadastroEtapaEnum.ETAPA_CONFIRMACAO && isEditMode()) {
            try {
                // Takes the third dot-separated segment of the fixed package-style string as the
                // code appended to the deletion URL.
                String codigoPacote = "br.com.rensalio.taxi.drivermachine".split("\\.")[2];
                this.btnDeletarConta.setVisibility(this.configSetupObj.isExibirDelecaoConta() ? View.VISIBLE : View.GONE);
                this.btnDeletarConta.setOnClickListener(v -> {
                    String url = Util.getURL(CadastroBaseActivity.this);
                    // Turns the API base URL into the site base by dropping the "/api/" path after
                    // ".com.br" and any "api-" prefix, then appends the deletion path and code.
                    url = url.replace(".com.br/api/", ".com.br/");
                    url = url.replace("api-", "");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + URL_DELECAO + codigoPacote)));
                });
            } catch (Exception ex) {
                CrashUtil.logException(ex);
            }
        } else {
            // The thank-you screen uses its close button; all other steps use the continue button.
            btnAction = findViewById(etapaAtual() == CadastroEtapaEnum.ETAPA_AGRADECIMENTO ? R.id.btnFechar : R.id.btnContinuar);
            if (btnAction != null) {
                btnAction.setOnClickListener(this);
                btnAction.setVisibility(View.VISIBLE);
                // The label is "atualizar" when editing, reopened from the menu, or updating
                // pending documents; confirmation and thank-you override it below.
                int textoBotao = isEditMode() || isStepNavigating || (isAtualizandoDocumentosPendentes && existemDocumentosPendentes()) ? R.string.atualizar : R.string.continuar;
                if (etapaAtual() == CadastroEtapaEnum.ETAPA_CONFIRMACAO) {
                    // Finishing the registration is enabled only when no step is incomplete.
                    setBtnActionEnabled(CadastroEtapaEnum.getEtapasIncompletas(CadastroBaseActivity.this, getObterDadosCadastroJson()).isEmpty());
                    textoBotao = R.string.finalizarCadastro;
                } else if (etapaAtual() == CadastroEtapaEnum.ETAPA_AGRADECIMENTO) {
                    textoBotao = R.string.fechar;
                }
                btnAction.setText(textoBotao);
                // Hidden in edit mode when the app may not change the registration, the screen has
                // no editable fields, and no pending-document update is running.
                if (isEditMode() && !this.configSetupObj.isPermite_alterar_cadastro_pelo_app() && !hasEditableFields() && (!isAtualizandoDocumentosPendentes || !existemDocumentosPendentes())) {
                    btnAction.setVisibility(View.GONE);
                }

                // On the vehicle step in edit mode, a CNH expiry status of "N" with expiry editing
                // allowed shows the button again, overriding the hiding above.
                if (etapaAtual() == CadastroEtapaEnum.ETAPA_VEICULO) {
                    if (isEditMode()
                            && getObterDadosCadastroJson().isPermitirVencimentoCNHTaxista()
                            && "N".equals(taxiObj.getStatusVencimentoCNH())) {
                        btnAction.setVisibility(View.VISIBLE);
                    }
                }
            }
            this.btnDeletarConta.setVisibility(View.GONE);
        }
    }

    /**
     * Read from the persisted form object on every call, so it follows changes made through
     * setAlterandoCadastro.
     */
    public boolean isEditMode() {
        return cadTaxiObj.isAlterandoCadastro();
    }

    /**
     * Subclasses override this to report fields the user may still change when the app does not
     * allow registration edits.
     */
    protected boolean hasEditableFields() {
        return false;
    }

    /**
     * Runs only for registration steps, the confirmation screen, or edit mode. In edit mode, photo
     * steps upload through the photo chain and other steps post the form. A new sign-up posts only
     * from the confirmation screen.
     */
    private final void submeterDados() {
        CrashUtil.log("CadastroBaseActivity.submeterDados()");
        if (Arrays.asList(CadastroEtapaEnum.getEtapasRegistro()).contains(etapaAtual()) || etapaAtual() == CadastroEtapaEnum.ETAPA_CONFIRMACAO || isEditMode()) {
            if (isEditMode() && etapaAtual() != CadastroEtapaEnum.ETAPA_CONFIRMACAO) {
                switch (etapaAtual()) {
                    case ETAPA_FOTO_ROSTO: {
                        CrashUtil.log("CadastroBaseActivity.submeterDados().sendFoto(ETAPA_FOTO_ROSTO)");
                        // Starting at 0 uploads the face photo and then walks every document
                        // index. Documents without a local file are skipped, until the count is
                        // reached and the flow closes.
                        sendFoto(0);
                        break;
                    }
                    case ETAPA_FOTO_DOCUMENTOS: {
                        CrashUtil.log("CadastroBaseActivity.submeterDados().sendFoto(ETAPA_FOTO_DOCUMENTOS)");
                        // Starts at the first document, so the face photo is not resent.
                        sendFoto(1);
                        break;
                    }
                    default: {
                        cadastrarTaxista();
                    }
                }
            } else if (!isEditMode() && etapaAtual() == CadastroEtapaEnum.ETAPA_CONFIRMACAO) {
                cadastrarTaxista();
            }
        }
    }

    private void cadastrarTaxista() {
        CrashUtil.log("CadastroBaseActivity.cadastrarTaxista()");
        // A new sign-up whose basic data was already accepted only resumes the photos, keeping the
        // registration from being posted twice.
        if (!isEditMode() && dadosBasicosEnviados) {
            sendFoto(currentFoto);
        } else {
            TratarCadastrarTaxistaObj obj = preencherDadosCadastro();
            if (!isEditMode()) {
                // The service's own progress is turned off because this class shows its own
                // dialog. A false return from enviar is reported as a missing internet connection.
                this.cadastrarTaxistaService.setShowProgress(false);
                if (this.cadastrarTaxistaService.enviar(obj)) {
                    showPdEnvioCadastro(false);
                } else {
                    Util.showMessageAviso(CadastroBaseActivity.this, R.string.internetNOK);
                }
            } else {
                this.cadastrarTaxistaService.setShowProgress(true);
                this.cadastrarTaxistaService.enviar(obj);
            }
        }
    }

    /**
     * Builds the registration payload from the form: the flag id only for new sign-ups, the city
     * by id or by name and state, and the driver id reloaded from storage when editing.
     */
    private TratarCadastrarTaxistaObj preencherDadosCadastro() {
        CrashUtil.log("CadastroBaseActivity.preencherDadosCadastro()");
        TratarCadastrarTaxistaObj obj = new TratarCadastrarTaxistaObj();

        obj.setTermo_enviado(this.configSetupObj.getTermos_uso_habilitado());
        obj.setTermos_uso_id(cadTaxiObj.getTermosUsoId());
        obj.setPolitica_privacidade_id(cadTaxiObj.getPolicaPrivacidadeId());
        obj.setUser_id(configObj.getToken());

        TratarCadastrarTaxistaObj.Taxista taxista = obj.new Taxista();

        if (!isEditMode()) {
            taxista.setBandeira_id(cadTaxiObj.getBandeiraSelecionadaId());
        }

        taxista.setEndereco(cadTaxiObj.getEndereco());
        taxista.setBairro(cadTaxiObj.getBairro());
        taxista.setCep(cadTaxiObj.getCep());
        taxista.setNumero_endereco(cadTaxiObj.getNumero_endereco());
        taxista.setComplemento(cadTaxiObj.getComplemento());
        taxista.setReferenciaEndereco(cadTaxiObj.getReferenciaEndereco());

        TratarCadastrarTaxistaObj.Cidade cidade = obj.new Cidade();

        // Without a city id the server receives the city name and the state id from EnderecoUtil
        // instead.
        if (Util.ehVazio(cadTaxiObj.getCidade_id())) {
            cidade.setNome_cidade(cadTaxiObj.getCidade());
            cidade.setUf_id(EnderecoUtil.getIdFromUF(cadTaxiObj.getUf()));
        } else {
            cidade.setId(cadTaxiObj.getCidade_id());
        }
        taxista.setCidade(cidade);
        taxista.setNumero_cnh(cadTaxiObj.getNumero_cnh());
        taxista.setDataVencimentoCNH(cadTaxiObj.getDataVencimentoCNH());
        taxista.setCpf(cadTaxiObj.getCpf());
        taxista.setCnpj(cadTaxiObj.getCnpj());
        taxista.setSexo(cadTaxiObj.getSexo());
        taxista.setData_nascimento(Util.getSQLDate(cadTaxiObj.getDataNascimento()));
        taxista.setEmail(cadTaxiObj.getEmail());
        taxista.setSenha(cadTaxiObj.getSenha());

        if (isEditMode()) {
            // Reloaded so the id reflects the stored value; an empty id is sent as null.
            this.taxiObj = TaxiSetupObj.carregar(this);
            String taxistaId;
            if (!Util.ehVazio(this.taxiObj.getTaxistaID())) {
                taxistaId = this.taxiObj.getTaxistaID();
            } else {
                taxistaId = null;
            }
            taxista.setId(taxistaId);
        } else {
            taxista.setId(null);
        }

        taxista.setNome(cadTaxiObj.getNomeCompleto());
        taxista.setTelefone(cadTaxiObj.getTelefone());
        taxista.setChavePix(cadTaxiObj.getChavePix());
        taxista.setCodigoIndicacao(cadTaxiObj.getCodigoIndicacao());

        TratarCadastrarTaxistaObj.Taxista.Veiculo veiculo = taxista.new Veiculo();

        veiculo.setPlaca(cadTaxiObj.getPlaca());
        veiculo.setModelo(cadTaxiObj.getModelo());
        veiculo.setAno_modelo(cadTaxiObj.getAnoModelo());
        veiculo.setCor(cadTaxiObj.getCorVeiculo());
        veiculo.setCidadeEmplacamento(cadTaxiObj.getCidadeIdEmplacamento());
        // The own-vehicle answer is converted to its sigla by AfirmacaoEnum before sending.
        veiculo.setVeiculoProprio(AfirmacaoEnum.getSigla(this, cadTaxiObj.getVeiculoProprio()));
        veiculo.setNumeroCRLV(cadTaxiObj.getCrlv());
        veiculo.setVeiculo_tipo_id(String.valueOf(cadTaxiObj.getVeiculo_tipo_id()));
        taxista.setVeiculo(veiculo);

        taxista.setDadosBancarios(cadTaxiObj.getDadosBancarios());

        obj.setTaxista(taxista);

        return obj;
    }

    /**
     * Handles each edit-mode photo upload result. Success stores the returned attachment and
     * advances to the next index. Failure outside edit mode offers to retry the same index or to
     * continue to the next step without sending.
     */
    private void onFotoSent(String msgErro, Serializable resposta){
        CrashUtil.log("CadastroBaseActivity.onFotoSent()");
        SalvarFotoObj obj = null;
        boolean success = false;
        if (resposta != null){
            CrashUtil.log("CadastroBaseActivity.onFotoSent() resposta != null");
            obj = (SalvarFotoObj)resposta;
            success = obj.isSuccess();
        }
        if (!success) {
            if (!isEditMode()) {
                CrashUtil.log("CadastroBaseActivity.onFotoSent() success false showMessage()");
                Util.showMessage(this, getString(R.string.aviso), 0, getString(R.string.errorEnviarImagem), false, getString(R.string.tentarNovamente), (msg, resp) -> {
                    CrashUtil.log("CadastroBaseActivity.onFotoSent() success false showMessage() tentado novamente");
                    sendFoto(currentFoto);
                }, getString(R.string.enviarDepois), (msg, resp) -> {
                    CrashUtil.log("CadastroBaseActivity.onFotoSent() success false showMessage() enviar depois");
                    nextEtapa();
                });
            }
        } else {
            CrashUtil.log("CadastroBaseActivity.onFotoSent() success true");

            // Each successful upload updates the automatic-payment documents requirement, which
            // onResume reads again.
            configSetupObj.salvarExigirDocumentosPagamentoAutomatico(
                    CadastroBaseActivity.this,
                    obj.getResponse().isExigirDocumentosPagamentoAutomatico());

            // In edit mode on a screen other than the photo steps, one successful upload closes
            // the flow.
            if (etapaAtual() != CadastroEtapaEnum.ETAPA_FOTO_DOCUMENTOS &&
                    etapaAtual() != CadastroEtapaEnum.ETAPA_FOTO_ROSTO && isEditMode()) {
                encerrarCadastro();
            } else {
                // Index 0 stores the face photo response. Otherwise the document type at index
                // currentFoto - 1 is stored, its local file deleted and its stored path cleared,
                // so the same file is not sent again.
                if (currentFoto == 0) {
                    cadTaxiObj.setFotoRostoAnexo(CadastroBaseActivity.this, obj.getResponse());
                } else {
                    cadTaxiObj.putFotoAnexoDocumento(
                            CadastroBaseActivity.this,
                            this.obterDadosCadastroJson.getDocumentosPorVeiculo(CadastroBaseActivity.this)[currentFoto - 1].getTipo(),
                            obj.getResponse());
                    String tipo = this.obterDadosCadastroJson.getDocumentosPorVeiculo(CadastroBaseActivity.this)[currentFoto - 1].getTipo();
                    ManagerUtil.deleteFile(cadTaxiObj.getPathFoto(tipo), CadastroBaseActivity.this);
                    cadTaxiObj.putFoto(CadastroBaseActivity.this, tipo, null);
                }

                currentFoto++;
                prosseguirEnvioFoto();
            }
        }
    }

    /**
     * Uploads or queues the attachment at index atual. For example, with documents [A, B], face
     * photo present and A missing: 0 is queued, 1 is skipped, 2 is queued, and at 3 the chain ends
     * and starts the upload service. In sign-up mode the chain is synchronous mutual recursion
     * with prosseguirEnvioFoto.
     */
    private void sendFoto(int atual) {
        CrashUtil.log("CadastroBaseActivity.sendFoto(fotoIndex: " + atual + ")");
        String tipoFoto;
        String pathFoto;
        if (atual == 0) {
            currentFoto = 0;
            tipoFoto = CadTaxiObj.getTipoFotoRosto();
            pathFoto = cadTaxiObj.getPathFotoRosto();
        } else {
            currentFoto = atual;
            tipoFoto = this.obterDadosCadastroJson.getDocumentosPorVeiculo(this)[atual - 1].getTipo();
            pathFoto = cadTaxiObj.getPathFoto(tipoFoto);
        }

        BitmapDrawable fotoRosto = ManagerUtil.readBitmapDrawableFromFile(pathFoto, this);

        // Starting again from index 0 first empties the pending-photo queue, so a retry does not
        // add duplicates.
        if (currentFoto == 0) {
            CrashUtil.log("CadastroBaseActivity.sendFoto() limpar pilha");
            this.cadTaxiObj.apagarFotosPendentesEnvio();
        }

        // A missing or unreadable file is skipped by moving to the next index.
        if (fotoRosto == null) {
            currentFoto++;
            prosseguirEnvioFoto();
        } else {
            final int maiorLadoParaRedimensionar = TAM_MAX_MENOR_LADO_FOTO;
            Bitmap redimensionarBitmap;
            // PDF-backed files keep their bitmap size; images are resized before compression and
            // JPEG encoding.
            if (pathFoto.endsWith(".pdf")) {
                redimensionarBitmap = fotoRosto.getBitmap();
            } else {
                redimensionarBitmap = ImageUtil.redimensionarImagem(fotoRosto.getBitmap(), maiorLadoParaRedimensionar);
            }
            Bitmap bmpRedimensionado = ImageUtil.comprimirImagem(redimensionarBitmap);

            byte[] foto = Util.getJpegBytes(bmpRedimensionado);

            SalvarFotoObj salvarFotoPayload = new SalvarFotoObj();
            salvarFotoPayload.setFoto(foto);
            salvarFotoPayload.setTipo_foto(tipoFoto);

            // New sign-ups only queue the payload for the background service and continue at once;
            // edit mode sends it now and continues from onFotoSent.
            if (!isEditMode()) {
                CrashUtil.log("CadastroBaseActivity.sendFoto() addFotoPendenteEnvio()");
                this.cadTaxiObj.addFotoPendenteEnvio(salvarFotoPayload);
                currentFoto++;
                prosseguirEnvioFoto();
            } else {
                if (this.salvarFotoService == null) {
                    this.salvarFotoService = new SalvarFotoService(CadastroBaseActivity.this, this::onFotoSent);
                    this.salvarFotoService.setShowErrorMessage(true);
                }
                this.salvarFotoService.enviar(salvarFotoPayload);
            }

        }
    }

    private void prosseguirEnvioFoto(){
        CrashUtil.log("CadastroBaseActivity.prosseguirEnvioFoto()");
        // The chain ends only when the index equals the count exactly; edit mode then closes,
        // while a new sign-up hands the queue to the upload service.
        if (currentFoto == numeroDeAnexosParaEnviar) {
            CrashUtil.log("CadastroBaseActivity.prosseguirEnvioFoto() == numeroAnexosParaEnviar");
            if (isEditMode()) {
                encerrarCadastro();
            } else {
                startPollingService();
            }
        } else {
            CrashUtil.log("CadastroBaseActivity.prosseguirEnvioFoto() != numeroAnexosParaEnviar");
            sendFoto(currentFoto);
        }
    }

    /**
     * Back navigation. It is ignored while locked. The new sign-up confirmation screen asks before
     * discarding, and its "concluir" choice only logs. Screens reopened from the menu return to
     * it, and other screens finish with a back slide.
     */
    public void voltar() {
        if (isTravarEtapa) {
            return;
        }
        CrashUtil.log("CadastroBaseActivity.voltar()");
        if (etapaAtual() == CadastroEtapaEnum.ETAPA_CONFIRMACAO && !isEditMode()) {
            Util.showMessage(this, getString(R.string.aviso), 0, getString(R.string.avisoPerderDadosCadastro), false, getString(R.string.concluirCadastro),
                    (msg, resp) -> {
                        CrashUtil.log("CadastroBaseActivity.voltar() showMessage concluir cadastro");
                    }, getString(R.string.descartarCadastro), (msg, resp) -> {
                        CrashUtil.log("CadastroBaseActivity.voltar() showMessage descartar cadastro");
                        encerrarCadastro();
                    });
        } else {
            if (isStepNavigating) {
                retornarParaMenuEtapaExistente();
            } else {
                if (etapaAtual() == CadastroEtapaEnum.ETAPA_AGRADECIMENTO) {
                    encerrarCadastro();
                }
                finish();
                overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
            }
        }
    }

    /**
     * Only the first back key event goes to voltar and is consumed; repeats while the key is held,
     * and other keys, go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            voltar();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the existing menu screen to the front instead of creating a new one.
     */
    private void retornarParaMenuEtapaExistente() {
        CrashUtil.log("CadastroBaseActivity.retornarParaMenuEtapaExistente()");
        Intent intent = new Intent(this, CadastroEtapaMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /**
     * Leaves the flow. Reopened screens return to the menu. Edits trigger a configuration poll
     * when allowed, show a toast and go to the menu. New sign-ups go to login after clearing the
     * upload cache folder and the stored form. CLEAR_TOP removes the step screens above the
     * target.
     */
    public void encerrarCadastro() {
        CrashUtil.log("CadastroBaseActivity.encerrarCadastro()");
        Util.hideKeyboard(CadastroBaseActivity.this);

        if (isStepNavigating) {
            retornarParaMenuEtapaExistente();
        } else {
            Class classeDestino;
            if (isEditMode()) {
                if (this.configSetupObj.isPermite_alterar_cadastro_pelo_app()
                        && MessageController.getInstance(CadastroBaseActivity.this).getPollingService() != null) {
                    MessageController.getInstance(CadastroBaseActivity.this).getPollingService().callServiceConfiguracaoNow();
                }
                Toast.makeText(CadastroBaseActivity.this, R.string.cadastroAtualizadoSucesso, Toast.LENGTH_SHORT).show();
                classeDestino = CadastroEtapaMenuActivity.class;
            } else {
                classeDestino = LoginTaxistaActivity.class;
                ManagerUtil.deleteFolderContentFromCache("cadastro_uploads", CadastroBaseActivity.this);
                cadTaxiObj.apagar(this, false);
            }
            Intent intent = new Intent(CadastroBaseActivity.this, classeDestino);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
            finish();
        }
    }

    /**
     * Result of carregarDadosCadastro; exactly one of the two methods is meant to be called per
     * request.
     */
    protected interface ObterDadosCadastroCallback {
        void onSuccess(ObterDadosCadastroObj.ObterDadosCadastroJson response);

        void onFailure();
    }

    /**
     * Loads what the flow needs before any screen opens. Editing clears the stored form, fetches
     * the driver's record into it, and then fetches registration data. A new sign-up fetches
     * registration data only. Service error messages are off, so failures reach the caller only
     * through onFailure.
     */
    private static void carregarDadosCadastro(Context ctx, ObterDadosCadastroCallback callback, final boolean isEditMode) {
        CrashUtil.log("CadastroBaseActivity.carregarDadosCadastro()");
        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(ctx);
        FcmConfigObj configObj = FcmConfigObj.carregar(ctx);

        final ObterDadosCadastroObj dadosCadastroObj = new ObterDadosCadastroObj();

        if (isEditMode) {
            dadosCadastroObj.setTaxistaId(taxiObj.getTaxistaID());
        }

        // Coordinates are added only when location permission is already granted; no permission
        // request is made here.
        if (ManagerUtil.hasLocationPermissions(ctx, false)) {
            final GPSDataObj local = LocationGooglePlayRetriever.getInstance(ctx).getCurrentGPSData();
            dadosCadastroObj.setLatitude(local.getLatitude());
            dadosCadastroObj.setLongitude(local.getLongitude());
        }

        final ObterDadosCadastroService obterDadosCadastroService = new ObterDadosCadastroService(ctx, (msgErro, resposta) -> {
            boolean success = false;
            // Updates the stored registration object field by field with the response, saves it,
            // and only then calls onSuccess, so opened screens read the new data.
            ObterDadosCadastroObj.ObterDadosCadastroJson obterDadosCadastroJson = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(ctx);
            if (resposta != null) {
                ObterDadosCadastroObj obj = (ObterDadosCadastroObj) resposta;
                success = obj.isSuccess();
                if (success) {
                    obterDadosCadastroJson.setDocumentos(obj.getResponse().getDocumentos());
                    obterDadosCadastroJson.setGrupo_bandeiras(obj.getResponse().getGrupo_bandeiras());
                    obterDadosCadastroJson.setVeiculos(obj.getResponse().getVeiculos());
                    obterDadosCadastroJson.setVeiculos_cores(obj.getResponse().getVeiculos_cores());
                    obterDadosCadastroJson.setExibirCadastroPix(obj.getResponse().isExibirCadastroPix());
                    obterDadosCadastroJson.setPermitirCnpjCondutor(obj.getResponse().isPermitirCnpjCondutor());
                    obterDadosCadastroJson.setPermitirVencimentoCNHTaxista(obj.getResponse().isPermitirVencimentoCNHTaxista());
                    obterDadosCadastroJson.setPermitirIndicacao(obj.getResponse().isPermitirIndicacao());
                    obterDadosCadastroJson.setExibirDadosBancarios(obj.getResponse().isExibirDadosBancarios());
                    obterDadosCadastroJson.setExibirNumeroCRLV(obj.getResponse().isExibirNumeroCRLV());
                    obterDadosCadastroJson.setExibirVeiculoProprio(obj.getResponse().isExibirVeiculoProprio());
                    obterDadosCadastroJson.setExibirCidadeEmplacamento(obj.getResponse().isExibirCidadeEmplacamento());
                    obterDadosCadastroJson.setExigirValidacaoCPF(obj.getResponse().isExigirValidacaoCPF());
                    obterDadosCadastroJson.setPermitirCadastrarSenha(obj.getResponse().isPermitirCadastrarSenha());
                    obterDadosCadastroJson.setExigirValidacaoPix(obj.getResponse().isExigirValidacaoPix());
                    obterDadosCadastroJson.salvar(ctx);
                    callback.onSuccess(obj.getResponse());
                }
            }
            if (!success) {
                callback.onFailure();
            }
        });

        final BuscarCadastroTaxistaService buscarCadastroTaxistaService = new BuscarCadastroTaxistaService(ctx, (msgErro, resposta) -> {
            boolean failure = true;
            BuscarCadastroTaxistaObj.BuscarCadastroTaxistaJson response;
            if (resposta != null) {
                BuscarCadastroTaxistaObj obj = (BuscarCadastroTaxistaObj)resposta;
                if (obj.isSuccess()) {
                    response = obj.getResponse();
                    try {
                        CadTaxiObj cadTaxiCarregado = CadTaxiObj.carregar(ctx);
                        // Fills the stored form from the existing record and marks it as an edit;
                        // the registration data request is chained only after this succeeds.
                        cadTaxiCarregado.setDadosFromBuscarCadastro(ctx, response);
                        cadTaxiCarregado.setAlterandoCadastro(ctx, isEditMode);
                        taxiObj.setModelo(response.getModelo());
                        taxiObj.setPlaca(response.getPlaca());
                        taxiObj.setAno_modelo(response.getAno_modelo());
                        failure = false;
                        obterDadosCadastroService.enviar(dadosCadastroObj);
                    } catch (Exception ex) {
                        callback.onFailure();
                        CrashUtil.logException(ex);
                    }
                }
            }
            if (failure) {
                callback.onFailure();
            }
        });
        buscarCadastroTaxistaService.setShowErrorMessage(false);
        obterDadosCadastroService.setShowErrorMessage(false);
        CadTaxiObj cadTaxiCarregado = CadTaxiObj.carregar(ctx);

        // Clears the form before the record request, so stale values from an earlier session are
        // not mixed into the fetched data.
        if (isEditMode) {
            cadTaxiCarregado.apagar(ctx, false);
        }

        if (isEditMode) {
            BuscarCadastroTaxistaObj obj = new BuscarCadastroTaxistaObj();
            obj.setId(taxiObj.getTaxistaID());
            obj.setUser_id(configObj.getToken());
            buscarCadastroTaxistaService.enviar(obj);
        } else {
            obterDadosCadastroService.enviar(dadosCadastroObj);
        }
    }

    /**
     * Opens the edit menu after loading the driver's record and the registration data, or shows
     * the "registration unavailable" screen on failure.
     */
    public static void abrirTelaDeEdicao(final Context ctx) {
        carregarDadosCadastro(ctx, new ObterDadosCadastroCallback() {
            @Override
            public void onSuccess(final ObterDadosCadastroObj.ObterDadosCadastroJson response) {
                Intent intent = new Intent(ctx, CadastroEtapaMenuActivity.class);
                ctx.startActivity(intent);
                if (ctx instanceof Activity) {
                    ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
                }
            }

            @Override
            public void onFailure() {
                MensagemErroModalActivity.irParaTela(ctx, R.string.cadastro, R.string.cadastro_indisponivel_titulo, R.string.cadastro_atual_indisponivel_descricao, true, false);
            }
        }, true);
    }

    /**
     * Same loading as above, but opens the given step screen with
     * INTENT_ATUALIZAR_CONFIGURACAO_AO_SALVAR set, so saving refreshes the configuration first.
     */
    public static void abrirTelaDeEdicao(final Context ctx, Class<?> cls) {
        carregarDadosCadastro(ctx, new ObterDadosCadastroCallback() {
            @Override
            public void onSuccess(final ObterDadosCadastroObj.ObterDadosCadastroJson response) {
                Intent intent = new Intent(ctx, cls);
                intent.putExtra(INTENT_ATUALIZAR_CONFIGURACAO_AO_SALVAR, true);
                ctx.startActivity(intent);
                if (ctx instanceof Activity) {
                    ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
                }
            }

            @Override
            public void onFailure() {
                MensagemErroModalActivity.irParaTela(ctx, R.string.cadastro, R.string.cadastro_indisponivel_titulo, R.string.cadastro_atual_indisponivel_descricao, true, false);
            }
        }, true);
    }

    /**
     * Starts a new sign-up. After loading, it stores the terms and privacy ids. With several flag
     * groups the user picks one on the list screen. With one group, its id and city are
     * preselected and personal data opens directly.
     */
    public static void abrirTelaDeCadastro(final Context ctx, String termosUsoId, String politicaPrivacidadeId) {
        CrashUtil.setContext(ctx.getApplicationContext());
        CrashUtil.log("CadastroBaseActivity.abrirTelaDeCadastro()");
        carregarDadosCadastro(ctx, new ObterDadosCadastroCallback() {
            @Override
            public void onSuccess(final ObterDadosCadastroObj.ObterDadosCadastroJson response) {
                CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(ctx);
                cadTaxiObj.setTermosUsoId(ctx, termosUsoId);
                cadTaxiObj.setPolicaPrivacidadeId(ctx, politicaPrivacidadeId);

                Class classeDestino;
                if (response.getGrupo_bandeiras().length > 1) {
                    classeDestino = CadastroEtapaListaCentraisActivity.class;
                } else {
                    cadTaxiObj.setBandeiraSelecionadaId(ctx, String.valueOf(response.getGrupo_bandeiras()[0].getId()));
                    cadTaxiObj.setCidadeSelecionadaId(ctx, String.valueOf(response.getGrupo_bandeiras()[0].getCidadeId()));

                    classeDestino = CadastroEtapaDadosPessoaisActivity.class;
                }
                Intent intent = new Intent(ctx, classeDestino);
                ctx.startActivity(intent);
                if (ctx instanceof Activity) {
                    ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
                }
            }

            @Override
            public void onFailure() {
                MensagemErroModalActivity.irParaTela(ctx, R.string.cadastro, R.string.cadastro_indisponivel_titulo, R.string.cadastro_indisponivel_descricao, true, false);
            }
        }, false);
    }

    public static void abrirTelaDeCadastro(final Context ctx) {
        abrirTelaDeCadastro(ctx, null, null);
    }

    /**
     * Updates the sending dialog and the service notification. For photos, sent = initial queue
     * size - pending. For example, 5 queued with 2 pending shows "3/5". Otherwise the label
     * depends on the taxi, moto taxi or executive variant.
     */
    private void showPdEnvioCadastro(boolean isFoto) {
        CrashUtil.log("CadastroBaseActivity.showPdEnvioCadastro()");
        CrashUtil.log("CadastroBaseActivity.showPdEnvioCadastro(isFoto: " + isFoto + ")");
        String msg = "";
        if (isFoto) {
            int fotosTotal = this.cadTaxiObj.getQtdInicialFotosPendentesEnvio();
            CrashUtil.log("Total de fotos para enviar: " + fotosTotal);
            int fotosEnviadas = fotosTotal - this.cadTaxiObj.getQtdFotosPendentesEnvio();
            CrashUtil.log("Fotos enviadas: " + fotosEnviadas);
            msg = String.format("%s %d/%d", getString(R.string.incluindoFoto), fotosEnviadas, fotosTotal);
        } else {
            int resId = R.string.cadastrandoTaxista;
            if (Util.isMotoTaxi(this)) {
                resId = R.string.cadastrandoMotoTaxista;
            } else if (Util.isTaxiExecutivo(this)) {
                resId = R.string.cadastrandoMotorista;
            }
            msg = getString(resId);
        }

        // A destroyed activity gets no dialog, but the bound service notification is still
        // updated.
        if (!isDestroyed()) {
            if (this.pdEnvioCadastro == null) {
                this.pdEnvioCadastro = Util.createProgressDialog(this, getString(R.string.tituloEnviando), msg);
            } else {
                this.pdEnvioCadastro.setMessage(msg);
            }
            this.pdEnvioCadastro.show();
        }
        if (this.fotosPollingService != null) {
            this.fotosPollingService.updateNotification(msg);
        }
    }

    private void hidePdEnvioCadastro() {
        CrashUtil.log("CadastroBaseActivity.hidePdEnvioCadastro()");
        // Only a showing dialog is dismissed and dropped; a hidden one keeps its reference.
        if (this.pdEnvioCadastro != null && pdEnvioCadastro.isShowing()) {
            pdEnvioCadastro.dismiss();
            pdEnvioCadastro = null;
        }
    }

    /**
     * Starts the upload service in the foreground and binds to it. The connection callback wires
     * its result handlers and starts the work.
     */
    private void startPollingService() {
        CrashUtil.log("CadastroBaseActivity.startPoolingService()");
        if (fotosPollingService != null)
            return;

        if (intentPollingService == null) {
            intentPollingService = new Intent(getApplicationContext(), FotosPendentesCadastroService.class);
        }
        ContextCompat.startForegroundService(getApplicationContext(), intentPollingService);
        doBindPollingServices();
    }

    /**
     * Unbind and stop are each guarded separately, so a failed unbind still stops the service.
     */
    private void stopPollingService() {
        CrashUtil.log("CadastroBaseActivity.stopPollingService()");
        try {
            doUnbindPollingServices();
        } catch (Exception ex) {
            CrashUtil.logException(ex);
        }

        try {
            stopService(intentPollingService);
        } catch (Exception ex) {
            CrashUtil.logException(ex);
        }
    }

    private void doBindPollingServices() {
        CrashUtil.log("CadastroBaseActivity.doBindPollingServices()");
        bindService(intentPollingService, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void doUnbindPollingServices() {
        CrashUtil.log("CadastroBaseActivity.doUnbindPollingServices()");
        try {
            unbindService(mConnection);
        } catch (Exception ex) {
            CrashUtil.logException(ex);
        }
    }

    /**
     * On connection, it registers a progress callback that refreshes the dialog, and a completion
     * callback. It then tells the service to start and shows the dialog with the current counts.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            CrashUtil.log("CadastroBaseActivity.onServiceConnected()");
            if (service instanceof FotosPendentesCadastroService.LocalBinder) {
                CrashUtil.log("CadastroBaseActivity.onServiceConnected() instanceof FotosPendentesCadastroService.LocalBinder");
                fotosPollingService = ((FotosPendentesCadastroService.LocalBinder) service).getService();

                fotosPollingService.setCallbacks(new IBasicCallback() {

                    @Override
                    public void callback() {
                        CrashUtil.log("FotosPendentesCadastroService.LocalBinder.callback()");
                        showPdEnvioCadastro(true);
                    }
                }, new ISimpleCallback<Boolean>() {

                    @Override
                    public void callback(Boolean result) {
                        // Failure drops the service reference. The service is stopped either way,
                        // and if the screen is alive, success records the wait time, saves the
                        // email and advances, while failure resets the index to 0 and shows an
                        // error.
                        if (!result) {
                            CrashUtil.logException(new Exception("Retorno de falha no envio das imagens do cadastro"));
                            fotosPollingService = null;
                        }
                        stopPollingService();
                        CrashUtil.log("CadastroBaseActivity.onServiceConnected() stopPollingService()");
                        if (!isDestroyed()) {
                            hidePdEnvioCadastro();

                            if (result) {
                                TempoEsperaUtil.setTempoEspera(CadastroBaseActivity.this);

                                new EmailListSetupObj(getApplicationContext()).addEmail(cadTaxiObj.getEmail());

                                nextEtapa();
                            } else {
                                currentFoto = 0;
                                h.post(() -> Util.showMessageAviso(CadastroBaseActivity.this, R.string.erro_enviar_fotos));
                            }
                        }
                    }
                });

                fotosPollingService.startService();

                showPdEnvioCadastro(true);
            }
        }

        // Nothing is cleared on disconnection; the completion callback is the only place that
        // resets state.
        public void onServiceDisconnected(ComponentName className) {
        }
    };

    /**
     * Asks whether the ambiguous Pix key is a CPF or a mobile number. The choice sets
     * tipoChavePix, reformats and stores the key, and re-runs onClick, which then skips this
     * branch. An already open modal is not opened again.
     */
    public void validarTipoChavePix() {
        String chavePix = cadTaxiObj.getChavePix();

        if (this.modalSelecaoMascaraChavePix != null && this.modalSelecaoMascaraChavePix.isShowing()) {
           return;
        }

        this.modalSelecaoMascaraChavePix = ModalBottomSheet.show(
                this,
                getString(R.string.titulo_tipo_chave_pix),
                getString(R.string.descricao_tipo_chave_pix),
                true, false,
                getString(R.string.um_cpf), () -> {
                    tipoChavePix = "cpf";
                    cadTaxiObj.setChavePix(this, PixKeyValidator.formatarCampo(chavePix, "cpf"));
                    onClick(null);
                },
                true, getString(R.string.um_celular), () -> {
                    tipoChavePix = "celular";
                    cadTaxiObj.setChavePix(this, PixKeyValidator.formatarCampo(chavePix, "celular"));
                    onClick(null);
                }, true, null);
        this.modalSelecaoMascaraChavePix.show();
    }
}
