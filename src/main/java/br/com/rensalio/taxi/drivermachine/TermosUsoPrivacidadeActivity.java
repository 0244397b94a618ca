/*
 * Shows the current terms of use or privacy policy and records the driver's acceptance. The static
 * abrirTelaDeTermosOuPolitica methods store the terms object in the shared ObterTermoAtualJson
 * instance and start the chosen screen with three boolean extras. inicializarView later reads that
 * shared instance for the two ids, so it must be set before the screen opens. Accepting needs both
 * checkboxes ticked. During registration it leads to the registration screen, asking for location
 * permission first if needed; otherwise it sends AceitarTermoService and clears the
 * pending-acceptance flag on success. Every exit goes through voltar(boolean), which sets the
 * activity result and may ask for confirmation first.
 */
package br.com.rensalio.taxi.drivermachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.rensalio.taxi.drivermachine.cadastro.CadastroBaseActivity;
import br.com.rensalio.taxi.drivermachine.obj.json.AceitarTermoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.AceitarTermoService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.Serializable;

public class TermosUsoPrivacidadeActivity extends SimpleBaseFragmentActivity {

    /**
     * Intent extra keys that the static launcher writes and inicializarView reads back.
     */
    public static final String
        MODO_APENAS_LEITURA = "MODO_APENAS_LEITURA",
        LOCK_BOTAO_VOLTAR = "LOCK_BOTAO_VOLTAR",
        ETAPA_CADASTRO = "ETAPA_CADASTRO";
    public TaxiSetupObj taxiSetupObj;
    private ConfiguracaoTaxistaSetupObj configObj;
    /**
     * These stay null when no shared ObterTermoAtualJson instance was set; they are passed on to
     * registration and to the acceptance request as they are.
     */
    private String termos_uso_id, politica_privacidade_id;
    /**
     * lockVoltar hides the back button and makes onKeyDown swallow the hardware back key.
     */
    private boolean lockVoltar, modoApenasLeitura, ehEtapaCadastro;
    public TextView
            txtDescricao, txtTermosDeUso, txtAceitoTermos, txtAceitoCompartilhamento, layModalTitle, txtImportanteLerPoliticaPrivacidade;
    public LinearLayout layItemList;
    public Button btnAceitar;
    public CheckBox checkBoxTermos, checkBoxCompartilhamento;
    public RelativeLayout
            layBoxAceiteTermos,
            layBoxAceiteCompartilhamento,
            layTermosDeUsoContainer;
    public ObterTermoAtualObj.ObterTermoAtualJson obterTermoAtualJson;
    public FloatingActionButton btnIrParaBottom;
    public ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termos_uso_privacidade);
        inicializarView();
    }

    private void inicializarView() {

        modoApenasLeitura = getIntent().getBooleanExtra(MODO_APENAS_LEITURA, false);
        ehEtapaCadastro = getIntent().getBooleanExtra(ETAPA_CADASTRO, false);

        Window janela = getWindow();
        // The translucent flag is cleared and system bar backgrounds are enabled so that
        // setStatusBarColor takes effect; the light status bar flag gives dark icons on the white
        // bar.
        janela.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        janela.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        janela.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        janela.setStatusBarColor(ContextCompat.getColor(this, R.color.solid_white));

        configObj = ConfiguracaoTaxistaSetupObj.carregar(this);
        taxiSetupObj = TaxiSetupObj.carregar(this);

        obterTermoAtualJson = ObterTermoAtualObj.ObterTermoAtualJson.getInstance();

        // A null shared instance leaves both ids null instead of failing here.
        if (obterTermoAtualJson != null) {

            termos_uso_id = obterTermoAtualJson.getTermos_uso_id();
            politica_privacidade_id = obterTermoAtualJson.getPolitica_privacidade_id();
        }

        txtDescricao = findViewById(R.id.txtDescricao);
        layModalTitle = findViewById(R.id.txtHeader);
        layBoxAceiteTermos = findViewById(R.id.layBoxAceiteTermos);
        layBoxAceiteCompartilhamento = findViewById(R.id.layBoxAceiteCompartilhamento);
        txtAceitoTermos = findViewById(R.id.txtAceitoTermos);
        txtAceitoCompartilhamento   = findViewById(R.id.txtAceitoCompartilhamento);
        txtTermosDeUso = findViewById(R.id.txtTermosDeUso);
        txtImportanteLerPoliticaPrivacidade = findViewById(R.id.txtImportanteLerPoliticaPrivacidade);
        lockVoltar = getIntent().getBooleanExtra(LOCK_BOTAO_VOLTAR, false);

        ImageButton btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(v -> voltar(false));

        // INVISIBLE rather than GONE keeps the button's space in the header layout.
        btnBack.setVisibility(lockVoltar ? View.INVISIBLE : View.VISIBLE);

        btnAceitar = findViewById(R.id.btnAceitar);
        // Starts disabled; only the two checkbox listeners enable it, and only when both boxes are
        // checked.
        btnAceitar.setEnabled(false);
        btnAceitar.setOnClickListener(v -> {

            // In the registration step nothing is sent to the server here; the ids travel to the
            // registration screen instead.
            if(ehEtapaCadastro) {

                if(ManagerUtil.hasLocationPermissions(this, false)) {

                    CadastroBaseActivity.abrirTelaDeCadastro(this, termos_uso_id, politica_privacidade_id);

                } else {

                    Intent intent = new Intent(this, SolicitarPermissaoActivity.class);
                    intent.putExtra(SolicitarPermissaoActivity.INTENT_PERMISSAO_TITULO, getString(R.string.permissaoLocalizacaoTitulo));
                    intent.putExtra(SolicitarPermissaoActivity.INTENT_PERMISSAO_DESCRICAO, getString(R.string.permissaoLocalizacaoCentraisDescricao));
                    intent.putExtra(SolicitarPermissaoActivity.INTENT_DESABILITAR_SAIBA_MAIS, true);
                    intent.putExtra(SolicitarPermissaoActivity.INTENT_TIPO_PERMISSAO, SolicitarPermissaoActivity.TIPO_PERMISSAO_LOCALIZACAO_SEM_BACKGROUND);
                    // The result comes back in onActivityResult, which opens registration whatever
                    // the permission screen returned.
                    startActivityForResult(intent, ManagerUtil.ACTIVITY_RESULT_TELA_LOGIN);
                }

            } else {

                AceitarTermoService service = new AceitarTermoService(this, (msgErro, resposta) -> {

                    // Success requires a non-null response whose isSuccess is true; msgErro is not
                    // inspected, so a null response counts as failure.
                    boolean ok = (((AceitarTermoObj) resposta) != null) && ((AceitarTermoObj) resposta).isSuccess();
                    if (ok) {

                        // The pending-acceptance flag is cleared and saved before the screen
                        // closes with RESULT_OK.
                        configObj.setAceite_pendente(false);
                        configObj.salvar(this);
                        voltar(true);

                    } else {

                        // The error texts follow which document is shown: a non-empty
                        // termos_uso_id picks the terms wording, while a null or empty one picks
                        // the privacy policy wording.
                        boolean usaTermos = !Util.ehVazio(termos_uso_id);

                        MensagemErroModalActivity.irParaTela(
                                this,
                                usaTermos ? R.string.termos_de_uso_titulo : R.string.termos_politica_privacidade_titulo,
                                R.string.algoDeuErrado,
                                usaTermos ? R.string.aceite_termos_indisponivel : R.string.aceite_politica_indisponivel,
                                true,
                                false);
                    }
                });

                // The request combines the flag and driver ids from the saved setup with the two
                // document ids read in inicializarView.
                AceitarTermoObj aceite = new AceitarTermoObj();
                aceite.setBandeira_id(taxiSetupObj.getBandeira_id());
                aceite.setTaxista_id(taxiSetupObj.getTaxistaID());
                aceite.setTermos_uso_id(termos_uso_id);
                aceite.setPolitica_privacidade_id(politica_privacidade_id);
                service.enviar(aceite);
            }
        });

        checkBoxTermos = findViewById(R.id.checkConcordarTermos);
        checkBoxTermos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Both listeners compute the same AND, so the button is on only while both boxes
                // are checked; ticking the terms box with sharing unticked keeps it disabled.
                btnAceitar.setEnabled(
                        b && checkBoxCompartilhamento.isChecked()
                );
            }
        });

        // Forces an unchecked start so the accept button stays disabled until the driver acts.
        checkBoxTermos.setChecked(false);

        txtAceitoTermos.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the label toggles the box, which fires the listener above and
                        // updates the button.
                        checkBoxTermos.toggle();
                    }
                }
        );

        checkBoxCompartilhamento = findViewById(R.id.checkConcordarCompartilhamento);

        checkBoxCompartilhamento.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                btnAceitar.setEnabled(
                        b && checkBoxTermos.isChecked()
                );
            }
        });

        checkBoxCompartilhamento.setChecked(false);

        txtAceitoCompartilhamento.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkBoxCompartilhamento.toggle();
                    }
                }
        );

        layItemList = findViewById(R.id.layItemList);
        scrollView = findViewById(R.id.layScroll);
        btnIrParaBottom = findViewById(R.id.btnIrParaBottom);
        layTermosDeUsoContainer = findViewById(R.id.layTermosDeUsoContainer);

        btnIrParaBottom.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }
        );

        // Hidden at start; from then on the scroll listener decides when it shows.
        btnIrParaBottom.hide();

        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {

                // Worked example: scrollY 1400 and view height 800 give 2200; a container bottom
                // of 2500 leaves 300, which is at least 0; a list bottom of 1500 with height 400
                // gives onEnd 1300, and 1400 > 1300 shows the button. At scrollY 1200 it stays
                // hidden because 1200 is not above 1300. At scrollY 1800 the total is -100, so it
                // hides again.
                int scrollViewY = scrollView.getScrollY();
                int layTermosDeUsoContainer_bottom   = layTermosDeUsoContainer.getBottom();
                int layItemList_bottom               = layItemList.getBottom();
                int layItemList_height               = layItemList.getHeight();
                int scrollView_height                = scrollView.getHeight();
                double scrollableHeigth              = (scrollViewY + scrollView_height);
                double scrollableHeigthTotal         = (layTermosDeUsoContainer_bottom - scrollableHeigth);
                double onEnd                         = (layItemList_bottom - layItemList_height * 0.5);
                boolean reachedEnd                   = ((double)scrollViewY > onEnd) && (scrollableHeigthTotal >= 0);

                if(reachedEnd) {
                    btnIrParaBottom.show();
                } else {
                    btnIrParaBottom.hide();
                }
            }
        });

        // Read-only mode is applied last, after every listener is attached, and simply hides the
        // acceptance controls.
        if(modoApenasLeitura) {

            usarModoLeitura();
        }
    }

    /**
     * Hiding btnAceitar with GONE also removes any way to trigger acceptance in this mode.
     */
    public void usarModoLeitura() {

        View[] views = {
                layBoxAceiteTermos,
                layBoxAceiteCompartilhamento,
                btnAceitar,
                txtDescricao,
                txtImportanteLerPoliticaPrivacidade
        };

        for (View view : views)
            view.setVisibility(View.GONE);
    }

    /**
     * finish() runs first and the exit animation follows: read-only screens slide out to the
     * right, others slide down.
     */
    private void voltar() {

        finish();
        if(isModoApenasLeitura()) {

            overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);

        } else {

            overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_slide_exit_down);
        }
    }

    /**
     * RESULT_CANCELED is set before any dialog is shown, so closing from the dialog still reports
     * a cancel. Read-only and registration screens close at once; otherwise a confirmation dialog
     * appears.
     */
    private void voltar(boolean fezAceito) {

        if(fezAceito) {

            setResult(RESULT_OK);
            voltar();

        } else {

            setResult(RESULT_CANCELED);

            if(modoApenasLeitura || ehEtapaCadastro) {

                voltar();

            } else {

                // The callback passed with the R.string.ficar_ocupado label closes the screen; the
                // R.string.aceitar_termos label is given a null callback.
                Util.showMessage(this, getString(R.string.confirmar), android.R.drawable.ic_dialog_alert, getString(R.string.aviso_nao_aceite), false, getString(R.string.ficar_ocupado), new ICallback() {
                    @Override
                    public void callback(String msgErro, Serializable resposta) {

                        voltar();
                    }
                }, getString(R.string.aceitar_termos), null);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Intercept the Back button
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {

            if(!lockVoltar)
                voltar(false);

            // Returns true even when lockVoltar is set, so the locked back key is consumed and
            // does nothing.
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so registration opens whether or not permission was granted.
        if(requestCode == ManagerUtil.ACTIVITY_RESULT_TELA_LOGIN) {

            CadastroBaseActivity.abrirTelaDeCadastro(this, termos_uso_id, politica_privacidade_id);
        }
    }

    /**
     * Chooses the activity class from usarTermosDeUso and copies the three flags into extras. An
     * Activity context starts it for a result when REQUEST_CODE is non-null and adds an enter
     * animation: read-only slides in from the side, others slide up. Any other context gets a
     * plain start with no animation.
     */
    private static void irParaTelaDeTermosOuPolitica(Context ctx, boolean usarTermosDeUso, boolean modoApenasLeitura, boolean lockVoltar, boolean ehEtapaCadastro, Integer REQUEST_CODE) {

        Intent intent = new Intent(ctx,
                usarTermosDeUso ? TermosDeUsoActivity.class: PoliticaPrivacidadeActivity.class);

        intent.putExtra(MODO_APENAS_LEITURA, modoApenasLeitura);
        intent.putExtra(LOCK_BOTAO_VOLTAR, lockVoltar);
        intent.putExtra(ETAPA_CADASTRO, ehEtapaCadastro);

        if (ctx instanceof Activity) {

            if(REQUEST_CODE != null)
                ((Activity) ctx).startActivityForResult(intent, REQUEST_CODE);
            else
                ((Activity) ctx).startActivity(intent);

            if (modoApenasLeitura) {
                ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
            } else {
                ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_no_slide);
            }

        } else {

            ctx.startActivity(intent);
        }
    }

    /**
     * Read by voltar() to pick the exit animation.
     */
    public boolean isModoApenasLeitura() {
        return modoApenasLeitura;
    }

    public static void abrirTelaDeTermosOuPolitica(
            Context ctx,
            ObterTermoAtualObj.ObterTermoAtualJson obterTermoAtualJson,
            boolean modoApenasLeitura,
            boolean lockVoltar,
            boolean ehEtapaCadastro,
            Integer REQUEST_CODE) {

        // This must happen before the launch, because the new screen reads the shared instance in
        // inicializarView. obterTermoAtualJson is dereferenced on the next line, so it must be
        // non-null.
        ObterTermoAtualObj.ObterTermoAtualJson.setInstance(obterTermoAtualJson);
        // The terms screen is chosen only when both the terms id and the terms text are non-empty;
        // otherwise the privacy policy screen opens.
        boolean usarTermosDeUso = !Util.ehVazio(obterTermoAtualJson.getTermos_uso_id()) && !Util.ehVazio(obterTermoAtualJson.getTermos_uso());
        irParaTelaDeTermosOuPolitica(ctx, usarTermosDeUso, modoApenasLeitura, lockVoltar, ehEtapaCadastro, REQUEST_CODE);
    }

    public static void abrirTelaDeTermosOuPolitica(
            Context ctx,
            ObterTermoAtualObj.ObterTermoAtualJson obterTermoAtualJson,
            boolean modoApenasLeitura,
            boolean lockVoltar,
            boolean ehEtapaCadastro) {

        // A null request code makes the launcher use startActivity instead of
        // startActivityForResult.
        abrirTelaDeTermosOuPolitica(ctx, obterTermoAtualJson, modoApenasLeitura, lockVoltar, ehEtapaCadastro, null);
    }
}
