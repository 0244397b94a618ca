/*
 * Holds the logged driver's session and profile as one in-memory object, loaded lazily from a
 * private preferences file as a single Gson JSON string and written back whole by salvar. Callers
 * obtain it through carregar, change fields with setters and must call salvar to persist them; of
 * the methods here, only doLogout and setTaxistaNaAreaBloqueio save on their own.
 * setTaxistaNaAreaBloqueio also reads the blocked areas from ConfiguracaoTaxistaSetupObj and sends
 * a local broadcast when the driver's state changes.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxistaEnum;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Session and profile of the logged driver, one instance per process, stored as JSON in
 * "SHARED_PREFS_TAXI".
 */
public class TaxiSetupObj {

    private static final String PREFS = "SHARED_PREFS_TAXI";
    /**
     * All fields live under this one key, so every save rewrites the whole object.
     */
    private static final String CHAVE = "TaxiSetupObj_json";

    /**
     * Shared by every caller in the process; carregar assigns it once, while it is null, and
     * nothing here reassigns it afterwards.
     */
    private static TaxiSetupObj instance;

    private boolean logado;
    /**
     * taxistaID and login start as empty strings, the same values doLogout puts back.
     */
    private String taxistaID = "";
    private String login = "";
    private String nome = "";
    private String bandeira_id;
    /**
     * JWT that names the websocket path /ws/&lt;apiToken&gt;.
     */
    private String apiToken = "";
    /**
     * Sent as X-Session-Token; null when there is no session.
     */
    private String sessionToken;
    /**
     * A fresh object and a logged-out one both carry status OCUPADO.
     */
    private StatusTaxiEnum status = StatusTaxiEnum.OCUPADO;
    private StatusTaxistaEnum statusTaxista;
    private boolean veiculoConfirmado;
    private String modelo;
    private String placa;
    private String ano_modelo;
    private String dataVencimentoCNH;
    /**
     * "N" when the licence expiry date was not filled in.
     */
    private String statusVencimentoCNH;
    private boolean permitirVencimentoCNHTaxista;
    private FiltroTaxistaObj[] filtros_pagamento;
    private FiltroTaxistaObj[] filtros_solicitacao;
    private Integer desconto_maximo;
    /**
     * Kept in memory and in the saved JSON; within this class only limparSolicitacoesIgnoradas
     * empties it.
     */
    private ArrayList<String> solicitacoesIgnoradas = new ArrayList<>();
    private boolean taxistaNaAreaBloqueio;
    private String aviso_credito;
    private boolean exibirAvisoCredito;
    private String desafioAtivoId;
    private Integer taxistasAtivos;
    /**
     * Token of the identity session opened beside the login (ShadowLoginService); null when none.
     */
    private String shadowSessionToken;

    /**
     * Private so carregar is the only way to get an instance; Gson still builds through this
     * constructor, so field initializers run before stored values are applied.
     */
    private TaxiSetupObj() {
    }

    /**
     * Loaded once per process; later calls return the same object.
     */
    public static synchronized TaxiSetupObj carregar(Context ctx) {
        if (instance == null) {
            String json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CHAVE, null);
            // Keys absent from the stored JSON leave the initial values in place, for example
            // status OCUPADO and an empty ignored list; the first run, with nothing stored, gets a
            // plain new object.
            instance = json != null ? new Gson().fromJson(json, TaxiSetupObj.class) : new TaxiSetupObj();
        }
        return instance;
    }

    public void salvar(Context ctx) {
        SharedPreferences.Editor spe = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // Gson writes every non-static field, tokens included; null fields such as an absent
        // sessionToken are left out of the JSON.
        spe.putString(CHAVE, new Gson().toJson(this));
        // commit writes synchronously, so the preferences hold the new JSON once salvar returns.
        spe.commit();
    }

    /**
     * Local logout: the session, the driver's id and login are cleared and saved.
     */
    public void doLogout(Context ctx) {
        // Only the session fields change; nome, bandeira_id, vehicle, licence and filter data, the
        // ignored list and shadowSessionToken keep their values and are saved as they are.
        logado = false;
        taxistaID = "";
        login = "";
        apiToken = "";
        sessionToken = null;
        status = StatusTaxiEnum.OCUPADO;
        salvar(ctx);
    }

    public boolean getLogado() {
        return logado;
    }

    /**
     * Setters change only the in-memory instance; the value reaches storage on the next salvar.
     */
    public void setLogado(boolean logado) {
        this.logado = logado;
    }

    public String getTaxistaID() {
        return taxistaID;
    }

    public void setTaxistaID(String taxistaID) {
        this.taxistaID = taxistaID;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getBandeira_id() {
        return bandeira_id;
    }

    public void setBandeira_id(String bandeira_id) {
        this.bandeira_id = bandeira_id;
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public StatusTaxiEnum getStatus() {
        return status;
    }

    public void setStatus(StatusTaxiEnum status) {
        this.status = status;
    }

    public StatusTaxistaEnum getStatusTaxista() {
        return statusTaxista;
    }

    public boolean getVeiculoConfirmado() {
        return veiculoConfirmado;
    }

    public void setVeiculoConfirmado(boolean veiculoConfirmado) {
        this.veiculoConfirmado = veiculoConfirmado;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public void setAno_modelo(String ano_modelo) {
        this.ano_modelo = ano_modelo;
    }

    public String getDataVencimentoCNH() {
        return dataVencimentoCNH;
    }

    public void setDataVencimentoCNH(String dataVencimentoCNH) {
        this.dataVencimentoCNH = dataVencimentoCNH;
    }

    public String getStatusVencimentoCNH() {
        return statusVencimentoCNH;
    }

    public void setStatusVencimentoCNH(String statusVencimentoCNH) {
        this.statusVencimentoCNH = statusVencimentoCNH;
    }

    public boolean isPermitirVencimentoCNHTaxista() {
        return permitirVencimentoCNHTaxista;
    }

    public FiltroTaxistaObj[] getFiltros_pagamento() {
        return filtros_pagamento;
    }

    public void setFiltros_pagamento(FiltroTaxistaObj[] filtros_pagamento) {
        this.filtros_pagamento = filtros_pagamento;
    }

    public FiltroTaxistaObj[] getFiltros_solicitacao() {
        return filtros_solicitacao;
    }

    public void setFiltros_solicitacao(FiltroTaxistaObj[] filtros_solicitacao) {
        this.filtros_solicitacao = filtros_solicitacao;
    }

    public Integer getDesconto_maximo() {
        return desconto_maximo;
    }

    public void setDesconto_maximo(Integer desconto_maximo) {
        this.desconto_maximo = desconto_maximo;
    }

    public int getQuantidadeSolicitacoesIgnoradas() {
        return solicitacoesIgnoradas.size();
    }

    /**
     * The ignored request ids as a JSON array, the form the logout request carries.
     */
    public String getSolicitacoesIgnoradas() {
        // For ids "a" and "b" this gives ["a","b"]; with none it gives [].
        return new Gson().toJson(solicitacoesIgnoradas);
    }

    /**
     * Corrida oferecida cujo tempo para responder acabou sem resposta.
     */
    public void addSolicitacaoIgnorada(String solicitacaoId) {
        // Not saved here and not checked for repeats, so the same id added twice counts twice.
        solicitacoesIgnoradas.add(solicitacaoId);
    }

    public void limparSolicitacoesIgnoradas() {
        // Clears in memory only; the saved list stays until salvar.
        solicitacoesIgnoradas.clear();
    }

    public boolean getTaxistaNaAreaBloqueio() {
        return taxistaNaAreaBloqueio;
    }

    /**
     * Follows the driver's area from the position reply against the configuration's blocked
     * areas; a change is saved and told to the screens, whose header shows the banner.
     */
    public void setTaxistaNaAreaBloqueio(Context ctx, String areaId) {
        // Blocked area ids come from the driver configuration, a separately stored object.
        String[] bloqueio = ConfiguracaoTaxistaSetupObj.carregar(ctx).getAreas_bloqueio();
        // A null areaId or no configured areas both mean outside. With areas ["3","7"], areaId "7"
        // gives true and "5" gives false.
        boolean naArea = areaId != null && bloqueio != null && Arrays.asList(bloqueio).contains(areaId);
        // Saving and broadcasting only on a change keeps repeated position replies with the same
        // area from rewriting storage and refreshing screens each time.
        if (naArea != taxistaNaAreaBloqueio) {
            taxistaNaAreaBloqueio = naArea;
            salvar(ctx);
            // Sent through LocalBroadcastManager, so only receivers inside this app registered for
            // this action get it.
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("INTENT_TAXISTA_AREA_BLOQUEIO"));
        }
    }

    public void setAviso_credito(String aviso_credito) {
        this.aviso_credito = aviso_credito;
    }

    public String getAviso_credito() {
        return aviso_credito;
    }

    public void setExibirAvisoCredito(boolean exibirAvisoCredito) {
        this.exibirAvisoCredito = exibirAvisoCredito;
    }

    public boolean isExibirAvisoCredito() {
        return exibirAvisoCredito;
    }

    public void setDesafioAtivoId(String desafioAtivoId) {
        this.desafioAtivoId = desafioAtivoId;
    }

    public void setTaxistasAtivos(Integer taxistasAtivos) {
        this.taxistasAtivos = taxistasAtivos;
    }

    public void setPermitirVencimentoCNHTaxista(boolean permitirVencimentoCNHTaxista) {
        this.permitirVencimentoCNHTaxista = permitirVencimentoCNHTaxista;
    }

    public String getDesafioAtivoId() {
        return desafioAtivoId;
    }

    /**
     * Kept apart from sessionToken and not cleared by doLogout.
     */
    public String getShadowSessionToken() {
        return shadowSessionToken;
    }

    public void setShadowSessionToken(String shadowSessionToken) {
        this.shadowSessionToken = shadowSessionToken;
    }
}
