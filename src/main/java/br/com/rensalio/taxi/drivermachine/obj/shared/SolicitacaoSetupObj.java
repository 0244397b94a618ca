package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasDisponiveisObj.CorridaDisponivelJson;
import br.com.rensalio.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.rensalio.taxi.drivermachine.obj.json.RegistroCorridaObj;
import br.com.rensalio.taxi.drivermachine.obj.json.SolicitarTaxiObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

/**
 * The driver's current ride: ids, passenger, addresses, stops, extra charges, the last ride event
 * and a few local flags. An empty solicitacaoID means no ride. One instance per process, stored as
 * JSON in "SHARED_PREFS_SOLICITACAO".
 */
public class SolicitacaoSetupObj {

    private static final String PREFS = "SHARED_PREFS_SOLICITACAO";
    private static final String CHAVE = "SolicitacaoSetupObj_json";

    /**
     * Shared by every caller, so a change made through one reference is seen by all of them before
     * it is saved.
     */
    private static SolicitacaoSetupObj instance;

    private String solicitacaoID = "";
    private String solicitacaoEsperaID = "";
    private SolicitarTaxiObj.SolicitarTaxiJson solicitacao;
    /**
     * The offer the driver accepted, as the available list carried it.
     */
    private CorridaDisponivelJson corrida;
    private String nome;
    /**
     * Kept as strings. limpar does not reset km and sec, so they keep the last ride's values.
     */
    private String km = "0";
    private String sec = "0";
    private Double valor_corrida;
    private Endereco endereco;
    private Parada[] paradas;
    private RegistroCorridaObj registroCorrida;
    private ValorDetalhe[] solicitacaoValorDetalhe;
    private BandeiraChamada bandeira_chamada;
    private boolean solicitacaoMacaneta;
    private boolean disponivelSolicitacaoEmEspera;
    /**
     * Epoch millis when the wait for the passenger started; 0 when it did not.
     */
    private long tempoCountdownIniciado;
    /**
     * Raised and lowered only by callers through the methods below. limpar also lowers it.
     */
    private boolean houveModificacao;
    private boolean showAppReview;
    /**
     * The details of the ride in progress as the server last sent them.
     */
    private DetalhesCorridaJson detalhes;

    private SolicitacaoSetupObj() {
    }

    /**
     * Loaded once per process, and later calls return the same object. Gson builds it through the
     * private constructor, so fields missing from the JSON keep their initial values: an empty
     * solicitacaoID, and "0" for km and sec.
     */
    public static synchronized SolicitacaoSetupObj carregar(Context ctx) {
        if (instance == null) {
            String json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CHAVE, null);
            // With nothing saved yet, the object starts with no ride held.
            instance = json != null ? new Gson().fromJson(json, SolicitacaoSetupObj.class) : new SolicitacaoSetupObj();
        }
        return instance;
    }

    /**
     * Writes every field at once and commits synchronously. Changes made to the shared instance
     * without this call are lost when the process restarts.
     */
    public void salvar(Context ctx) {
        SharedPreferences.Editor spe = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        spe.putString(CHAVE, new Gson().toJson(this));
        spe.commit();
    }

    /**
     * A ride is held and its status is accepted or in progress.
     */
    public boolean isOrderAccepted() {
        // With no id, no request or no status, there is no accepted ride. Checking these first
        // keeps the status read below from running on null.
        if (Util.ehVazio(solicitacaoID) || solicitacao == null || solicitacao.getStatusSolicitacao() == null) {
            return false;
        }
        String status = solicitacao.getStatusSolicitacao().getStatus();
        return StatusSolicitacaoEnum.ACEITO.getData().equals(status) || StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status);
    }

    /**
     * During an accepted ride, whether the server offers the driver a next ride to wait on and none
     * was taken yet.
     */
    public boolean isDisponivelSolicitacaoEmEspera(Context ctx) {
        // All three must hold. Once a waiting ride id is stored, the offer is no longer shown.
        return isOrderAccepted() && disponivelSolicitacaoEmEspera && Util.ehVazio(solicitacaoEsperaID);
    }

    public boolean isCountdownIniciado(Context ctx) {
        return tempoCountdownIniciado > 0;
    }

    public long getTempoCountdownIniciado(Context ctx) {
        return tempoCountdownIniciado;
    }

    /**
     * Stops not yet confirmed.
     */
    public int countEnderecosParadasRestantes() {
        int restantes = 0;
        if (paradas != null) {
            for (Parada parada : paradas) {
                // Counts the stops not yet confirmed, in any position. Three stops with only the
                // first confirmed give 2. With no stops the count is 0.
                if (!parada.confirmada) {
                    restantes++;
                }
            }
        }
        return restantes;
    }

    /**
     * The first stop not yet confirmed, or null.
     */
    public Parada getProximoEndereco() {
        if (paradas != null) {
            for (Parada parada : paradas) {
                // Scans in the server's order, so the first unconfirmed stop wins even if a later
                // one is already confirmed.
                if (!parada.confirmada) {
                    return parada;
                }
            }
        }
        return null;
    }

    public boolean temValorAdicional() {
        return solicitacaoValorDetalhe != null && solicitacaoValorDetalhe.length > 0;
    }

    /**
     * Makes the accepted offer the current ride, with status accepted.
     */
    public void setCorridaAceita(CorridaDisponivelJson corrida) {
        // The status and request are inner classes, so they need an enclosing SolicitarTaxiObj.
        // Nothing is saved here; call salvar to keep the ride.
        SolicitarTaxiObj pai = new SolicitarTaxiObj();
        SolicitarTaxiObj.StatusSolicitacaoObj status = pai.new StatusSolicitacaoObj();
        status.setStatus(StatusSolicitacaoEnum.ACEITO.getData());
        solicitacao = pai.new SolicitarTaxiJson();
        solicitacao.setId(corrida.getId());
        solicitacao.setStatus_solicitacao(status);
        solicitacaoID = corrida.getId();
        this.corrida = corrida;
    }

    public CorridaDisponivelJson getCorrida() {
        return corrida;
    }

    public String getSolicitacaoID() {
        return solicitacaoID;
    }

    public String getSolicitacaoEsperaID() {
        return solicitacaoEsperaID;
    }

    public SolicitarTaxiObj.SolicitarTaxiJson getSolicitacao() {
        return solicitacao;
    }

    public String getNome() {
        return nome;
    }

    public String getKm() {
        return km;
    }

    public String getSec() {
        return sec;
    }

    public Double getValor_corrida() {
        return valor_corrida;
    }

    public Endereco getEndereco() {
        return endereco;
    }

    public RegistroCorridaObj getRegistroCorrida() {
        return registroCorrida;
    }

    public ValorDetalhe[] getSolicitacaoValorDetalhe() {
        return solicitacaoValorDetalhe;
    }

    public BandeiraChamada getBandeira_chamada() {
        return bandeira_chamada;
    }

    public boolean isSolicitacaoMacaneta() {
        return solicitacaoMacaneta;
    }

    public boolean getHouveModificacao() {
        return houveModificacao;
    }

    public void setHouveModificacao() {
        houveModificacao = true;
    }

    public void clearHouveModificacao() {
        houveModificacao = false;
    }

    public void setShowAppReview(boolean showAppReview) {
        this.showAppReview = showAppReview;
    }

    public boolean isShowAppReview() {
        return showAppReview;
    }

    public DetalhesCorridaJson getDetalhes() {
        return detalhes;
    }

    /**
     * Takes the ride in progress from the server's details (DetalhesCorridaTaxistaService,
     * ObterCorridaAtivaTaxistaService) and saves it.
     */
    public void atualizarDetalhes(Context ctx, DetalhesCorridaJson det) {
        // Must run before solicitacaoID is overwritten. A different id, or no request held, starts
        // a fresh ride with the countdown reset. The same id keeps the running countdown.
        if (!det.getId().equals(solicitacaoID) || solicitacao == null) {
            solicitacaoID = det.getId();
            solicitacao = new SolicitarTaxiObj().new SolicitarTaxiJson();
            solicitacao.setId(det.getId());
            tempoCountdownIniciado = 0;
        }
        detalhes = det;
        // The status is replaced on every call, including repeats for the same ride.
        solicitacao.setStatus_solicitacao(det.getStatusSolicitacao());
        nome = det.getNome();
        valor_corrida = det.getValor_corrida();
        registroCorrida = det.getRegistroCorrida();
        bandeira_chamada = det.getBandeira_chamada();
        // The destination is rebuilt each time from the server's coordinates, which may be null.
        endereco = new Endereco();
        endereco.latDesejado = det.getLat_destino();
        endereco.lngDesejado = det.getLng_destino();
        // The stops are replaced as a whole, so a null list from the server clears them.
        setParadas(det.getSolicitacao_paradas());
        salvar(ctx);
    }

    public void setParadas(DetalhesCorridaJson.SolicitacaoParada[] lista) {
        // Null input leaves no stops: the count is 0 and the next address is null.
        paradas = null;
        if (lista != null) {
            paradas = new Parada[lista.length];
            for (int i = 0; i < lista.length; i++) {
                paradas[i] = new Parada();
                paradas[i].id = lista[i].getId();
                paradas[i].lat = lista[i].getLat();
                paradas[i].lng = lista[i].getLng();
                paradas[i].confirmada = lista[i].isConfirmada();
            }
        }
    }

    public void setRegistroCorrida(RegistroCorridaObj registroCorrida) {
        this.registroCorrida = registroCorrida;
    }

    /**
     * Starts the wait for the passenger, on the driver's arrival.
     */
    public void iniciarCountdown() {
        // Wall-clock millis. Any positive value means started, and limpar and a new ride reset it
        // to 0.
        tempoCountdownIniciado = System.currentTimeMillis();
    }

    /**
     * The ride ended (finished or cancelled): no ride is held any more.
     */
    public void limpar(Context ctx) {
        // Empty rather than null, matching the empty-means-no-ride rule. solicitacaoEsperaID, the
        // two offer flags, km, sec and showAppReview are kept.
        solicitacaoID = "";
        solicitacao = null;
        corrida = null;
        detalhes = null;
        nome = null;
        valor_corrida = null;
        endereco = null;
        paradas = null;
        registroCorrida = null;
        solicitacaoValorDetalhe = null;
        bandeira_chamada = null;
        tempoCountdownIniciado = 0;
        houveModificacao = false;
        salvar(ctx);
    }

    /**
     * Destination the passenger asked for.
     */
    public static class Endereco {
        private Double latDesejado;
        private Double lngDesejado;

        public Double getLatDesejado() {
            return latDesejado;
        }

        public Double getLngDesejado() {
            return lngDesejado;
        }
    }

    public static class Parada {
        private String id;
        private Double lat;
        private Double lng;
        private boolean confirmada;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * An extra charge of the ride.
     */
    public static class ValorDetalhe {
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * Rules of the brand that dispatched the ride.
     */
    public static class BandeiraChamada {
        private boolean permitir_taxista_bloquear_cliente;
        /**
         * Seconds the driver must wait for the passenger before cancelling.
         */
        private int tempoEsperaPartida;

        public boolean getPermitir_taxista_bloquear_cliente() {
            return permitir_taxista_bloquear_cliente;
        }

        public int getTempoEsperaPartida() {
            return tempoEsperaPartida;
        }
    }
}
