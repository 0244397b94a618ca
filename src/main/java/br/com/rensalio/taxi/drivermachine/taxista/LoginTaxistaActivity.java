/*
 * Logs the driver in with login and password, and starts password recovery and sign-up. entrar
 * sends AutenticarTaxistaService with that service's own error display off, so mostrarErro shows
 * the message. A good reply goes to loginEfetuado, which stores the driver and session in
 * TaxiSetupObj and opens the identity session in the background. It then forces a configuration
 * update. When that update reports terms awaiting acceptance, obterTermos fetches them and the
 * terms screen opens with REQUEST_ACEITE_TERMOS, and its return leads to abrirPreferencias;
 * otherwise abrirPreferencias runs at once. abrirPreferencias starts the message services, opens
 * the ride preferences flagged as called by login and finishes this screen.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.SimpleBaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.TermosUsoPrivacidadeActivity;
import br.com.rensalio.taxi.drivermachine.cadastro.CadastroBaseActivity;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.AutenticarTaxistaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.EsqueciSenhaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ShadowLoginFlowObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ShadowLoginObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.AutenticarTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.EsqueciSenhaService;
import br.com.rensalio.taxi.drivermachine.servico.ObterTermoAtualService;
import br.com.rensalio.taxi.drivermachine.servico.ShadowLoginFlowService;
import br.com.rensalio.taxi.drivermachine.servico.ShadowLoginService;
import br.com.rensalio.taxi.drivermachine.servico.core.ISimpleCallback;
import br.com.rensalio.taxi.drivermachine.util.ConfiguracaoTaxistaUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

/**
 * Login of the driver with login and password. A good login stores the session, shows the terms
 * awaiting acceptance if any, starts the background services and opens the ride preferences in
 * login mode; "esqueci a senha" asks the server to send a new password to the typed login;
 * "cadastre-se" starts the registration.
 */
public class LoginTaxistaActivity extends SimpleBaseFragmentActivity {

    private static final int REQUEST_ACEITE_TERMOS = 20;

    private EditText edtLogin;
    private EditText edtSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_taxista);

        edtLogin = findViewById(R.id.edtLogin);
        edtSenha = findViewById(R.id.edtSenha);
        findViewById(R.id.btnEntrar).setOnClickListener(v -> entrar());
        findViewById(R.id.btnEsqueciSenha).setOnClickListener(v -> esqueciSenha());
        findViewById(R.id.btnCadastrar).setOnClickListener(v -> cadastrar());
    }

    /**
     * Sign-up: with terms enabled, the current terms are shown in registration mode and accepting
     * them opens the registration; otherwise the registration opens at once.
     */
    private void cadastrar() {
        // With terms disabled, the registration opens without fetching anything.
        if (!ConfiguracaoTaxistaSetupObj.carregar(this).getTermos_uso_habilitado()) {
            CadastroBaseActivity.abrirTelaDeCadastro(this);
            return;
        }
        // A null taxistaId marks the sign-up path in obterTermos. This call differs from the login
        // one only in its last flag and in having no request code.
        obterTermos(null, termos -> TermosUsoPrivacidadeActivity.abrirTelaDeTermosOuPolitica(this, termos, false, false, true));
    }

    /**
     * Fetches the current terms (the driver's, after login). Without them a sign-up shows the
     * error, while a login just goes on.
     */
    private void obterTermos(String taxistaId, ISimpleCallback<ObterTermoAtualObj.ObterTermoAtualJson> onTermos) {
        ObterTermoAtualService service = new ObterTermoAtualService(this, (msgErro, resposta) -> {
            ObterTermoAtualObj obj = (ObterTermoAtualObj) resposta;
            // Success needs a non-null response as well as isSuccess, or the terms screen would
            // get no terms.
            if (obj != null && obj.isSuccess() && obj.getResponse() != null)
                onTermos.callback(obj.getResponse());
            else if (taxistaId == null)
                mostrarErro(obj, msgErro);
            else
                abrirPreferencias();
        });
        ObterTermoAtualObj obj = new ObterTermoAtualObj();
        obj.setTaxista_id(taxistaId);
        service.enviar(obj);
    }

    private void entrar() {
        String login = edtLogin.getText().toString().trim();
        String senha = edtSenha.getText().toString();
        if (Util.ehVazio(login) || Util.ehVazio(senha)) {
            Util.showMessageAviso(this, R.string.informe_login_senha);
            return;
        }

        AutenticarTaxistaService service = new AutenticarTaxistaService(this, (msgErro, resposta) -> {
            AutenticarTaxistaObj obj = (AutenticarTaxistaObj) resposta;
            if (obj != null && obj.isSuccess())
                loginEfetuado(obj);
            else
                mostrarErro(obj, msgErro);
        });
        // With the service's own display off, mostrarErro in the callback is the only place the
        // failure is shown.
        service.setShowErrorMessage(false);

        AutenticarTaxistaObj obj = new AutenticarTaxistaObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setLogin(login);
        obj.setSenha(senha);
        obj.setImei(ManagerUtil.getIMEI(this));
        obj.setVersao(ManagerUtil.getAppVersion(this));
        service.enviar(obj);
    }

    private void loginEfetuado(AutenticarTaxistaObj obj) {
        AutenticarTaxistaObj.AutenticarTaxistaJson dados = obj.getResponse();
        TaxiSetupObj taxiObj = TaxiSetupObj.carregar(this);
        taxiObj.setTaxistaID(dados.getId());
        taxiObj.setLogin(obj.getLogin());
        taxiObj.setNome(dados.getNome());
        taxiObj.setBandeira_id(dados.getBandeira_id());
        taxiObj.setSessionToken(dados.getSession_token());
        taxiObj.setApiToken(dados.getApi_token());
        // The numeric status from the server is mapped to StatusTaxiEnum.
        taxiObj.setStatus(StatusTaxiEnum.getEnumData(dados.getStatus()));
        taxiObj.setFiltros_pagamento(dados.getFiltros_pagamento());
        taxiObj.setFiltros_solicitacao(dados.getFiltros_solicitacao());
        taxiObj.setDesconto_maximo(dados.getDesconto_maximo());
        // With logado set, the request base sends this login as Email-Key under the lite app key.
        // A stored session token is sent as X-Session-Token.
        taxiObj.setLogado(true);
        // Saved before any further request, since the request headers read the stored setup.
        taxiObj.salvar(this);
        // The fields are read again here. The identity session runs on its own, and the flow below
        // does not wait for it.
        abrirSessaoIdentidade(edtLogin.getText().toString().trim(), edtSenha.getText().toString());

        // The driver's configuration tells whether terms are waiting for acceptance; they are
        // shown before the services start and the preferences open.
        ConfiguracaoTaxistaUtil.forceUpdate(this, true, (msgErro, resposta) -> {
            // Boolean.TRUE.equals treats a null or false result, a failed update, as "no terms
            // pending", so the login still reaches the preferences.
            if (Boolean.TRUE.equals(resposta) && ConfiguracaoTaxistaSetupObj.carregar(this).isAceite_pendente())
                obterTermos(taxiObj.getTaxistaID(), termos -> TermosUsoPrivacidadeActivity.abrirTelaDeTermosOuPolitica(this, termos, false, false, false, REQUEST_ACEITE_TERMOS));
            else
                abrirPreferencias();
        });
    }

    /** Accepted or not, the login goes on once the terms screen closes. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so closing the terms screen by any means continues the
        // login.
        if (requestCode == REQUEST_ACEITE_TERMOS)
            abrirPreferencias();
    }

    private void abrirPreferencias() {
        // The services start only here, after any terms step.
        MessageController.getInstance(this).iniciarServicos();

        Intent it = new Intent(this, PreferenciasCorridaActivity.class);
        it.putExtra(PreferenciasCorridaActivity.CHAMADO_PELO_LOGIN, true);
        startActivity(it);
        // Finishing keeps Back from returning to the login screen.
        finish();
    }

    private void esqueciSenha() {
        String login = edtLogin.getText().toString().trim();
        if (Util.ehVazio(login)) {
            Util.showMessageAviso(this, R.string.informe_login);
            return;
        }

        EsqueciSenhaService service = new EsqueciSenhaService(this, (msgErro, resposta) -> {
            EsqueciSenhaObj obj = (EsqueciSenhaObj) resposta;
            if (obj != null && obj.isSuccess())
                Util.showMessageAviso(this, R.string.esqueci_senha_enviada);
            else
                mostrarErro(obj, msgErro);
        });
        service.setShowErrorMessage(false);

        EsqueciSenhaObj obj = new EsqueciSenhaObj();
        obj.setUser_id(FcmConfigObj.carregar(this).getToken());
        obj.setLogin(login);
        service.enviar(obj);
    }

    private void mostrarErro(DefaultObj obj, String msgErro) {
        // The server object's message wins even when empty. Then the generic erro_comunicacao is
        // shown, although msgErro may carry text.
        String mensagem = obj != null ? obj.getErrorMessage() : msgErro;
        if (Util.ehVazio(mensagem))
            mensagem = getString(R.string.erro_comunicacao);
        Util.showMessageAviso(this, mensagem);
    }

    /**
     * Abre a sessão no serviço de identidade com o login e a senha digitados: um fluxo de login
     * (ShadowLoginFlowService) e, nele, o login por senha (ShadowLoginService), cujo token o
     * logout encerra. O login do app segue, responda o serviço o que responder.
     */
    private void abrirSessaoIdentidade(String login, String senha) {
        // The application context is used because this chain can outlive this screen, which
        // finishes once the preferences open.
        Context app = getApplicationContext();
        new ShadowLoginFlowService(app, (msgErro, resposta) -> {
            ShadowLoginFlowObj fluxo = (ShadowLoginFlowObj) resposta;
            // With no flow id the chain stops silently, and the app login is unaffected.
            if (fluxo == null || Util.ehVazio(fluxo.getId()))
                return;
            ShadowLoginObj obj = new ShadowLoginObj();
            obj.setFlowId(fluxo.getId());
            obj.setIdentifier(login);
            obj.setPassword(senha);
            new ShadowLoginService(app, (erro, sessao) -> {
                // Only a non-empty token is stored. The setup is loaded anew, so values saved
                // since the login are not overwritten.
                if (sessao != null && !Util.ehVazio(((ShadowLoginObj) sessao).getSession_token())) {
                    TaxiSetupObj taxiObj = TaxiSetupObj.carregar(app);
                    taxiObj.setShadowSessionToken(((ShadowLoginObj) sessao).getSession_token());
                    taxiObj.salvar(app);
                }
            }).enviar(obj);
        }).enviar(null);
    }
}
