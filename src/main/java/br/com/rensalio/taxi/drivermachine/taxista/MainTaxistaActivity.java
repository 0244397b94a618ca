package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.FooterControllerActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.TermosUsoPrivacidadeActivity;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IDesafioStatusReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushObjFactory;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusDesafioEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.AlterarStatusTaxiObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AreasDinamicasObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDesafiosObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ParticiparDesafioObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ProgressoDesafioObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TaxiProximoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.DesafioObj;
import br.com.rensalio.taxi.drivermachine.servico.AlterarStatusTaxiService;
import br.com.rensalio.taxi.drivermachine.servico.BuscarAreasDinamicasService;
import br.com.rensalio.taxi.drivermachine.servico.ObterDesafiosService;
import br.com.rensalio.taxi.drivermachine.servico.ObterTermoAtualService;
import br.com.rensalio.taxi.drivermachine.servico.ParticiparDesafioService;
import br.com.rensalio.taxi.drivermachine.servico.ProgressoDesafioService;
import br.com.rensalio.taxi.drivermachine.servico.TaxiProximoService;
import br.com.rensalio.taxi.drivermachine.util.PowerManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

/**
 * Main screen of the logged driver: name, current status, the LIVRE/OCUPADO switch (sent to the
 * server) and logout, which goes back to the login.
 */
public class MainTaxistaActivity extends FooterControllerActivity implements IDesafioStatusReceiver {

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
        atualizarPainel();
    }

    private void atualizarTela() {
        txtNome.setText(taxiObj.getNome());
        StatusTaxiEnum status = taxiObj.getStatus();
        txtStatus.setText(status != null ? StatusTaxiEnum.getText(status.getData(), this) : "");
        swStatus.setChecked(StatusTaxiEnum.LIVRE.equals(status));
    }

    private void alterarStatus(StatusTaxiEnum novoStatus) {
        if (StatusTaxiEnum.LIVRE.equals(novoStatus) && abrirTermosPendentes())
            return;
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
        mc.addClientReceiver(this);
        obterDesafios();
        buscarAreasDinamicas();
        buscarTaxistasProximos();
    }

    @Override
    public void onPause() {
        super.onPause();
        mc.removeClientReceiver(this);
        handler.removeCallbacks(repetirTaxistasProximos);
    }

    @Override
    public boolean notificationCallback(Object message) {
        if (message instanceof PushPayloadObj && (PushObjFactory.isDesafioCancelado((PushPayloadObj) message) || PushObjFactory.isDesafioDisponivel((PushPayloadObj) message)))
            return desafioStatusRecebido();
        return false;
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
}
