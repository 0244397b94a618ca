package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.FooterControllerActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.rensalio.taxi.drivermachine.servico.AlterarStatusTaxiService;
import br.com.rensalio.taxi.drivermachine.util.PowerManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

/**
 * Main screen of the logged driver: name, current status, the LIVRE/OCUPADO switch (sent to the
 * server) and logout, which goes back to the login.
 */
public class MainTaxistaActivity extends FooterControllerActivity {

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

    /**
     * The footer's settings button opens the settings hub.
     */
    @Override
    protected void doConfigPressed() {
        startActivity(new Intent(this, ConfiguracaoTaxistaActivity.class));
    }
}
