/*
 * Holds one in-memory copy of the last position reply's fields and the attempt times. carregar
 * reads it from SharedPreferences on its first call, and only salvarMensageriaPALogs writes it
 * back, so a caller must save after its setters for the changes to outlive the process. clear puts
 * the reply fields back to the values a new instance starts with and leaves the attempt times
 * alone.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * What the last position reply said (support point, queue place, penalty text, work area and the
 * server's polling intervals) and when positions were last tried and accepted. One instance per
 * process, stored as JSON in "SHARED_PREFS_ULTIMA_POSICAO".
 */
public class UltimaPosicaoSetupObj {

    /**
     * The whole object is kept as one JSON string under this file and key; Gson skips static
     * fields, so only the instance fields are stored.
     */
    private static final String PREFS = "SHARED_PREFS_ULTIMA_POSICAO";
    private static final String CHAVE = "UltimaPosicaoSetupObj_json";

    /**
     * Filled once per process; carregar never reads the stored JSON again after that.
     */
    private static UltimaPosicaoSetupObj instance;

    private String ultima_tentativa;
    private String ultima_tentativa_ok;
    /**
     * Text fields start as empty strings rather than null, and clear restores the same values.
     */
    private String pontoApoio = "";
    private String posicaoFilaPA = "";
    private String textoPunicao = "";
    private boolean preferenciaPA;
    private boolean travadoPA;
    /**
     * Both stay null until a reply sets them, and clear nulls them again.
     */
    private String areaId;
    private double[][] areaAtual;
    /**
     * Seconds between position polls with and without a ride; 0 or less means the default.
     */
    private Integer intervaloPollingPosicaoTaxiComCorrida = 0;
    private Integer intervaloPollingPosicaoTaxiSemCorrida = 0;

    private UltimaPosicaoSetupObj() {
    }

    /**
     * The Context is used only on the first call; when nothing is stored yet, a new instance with
     * the field defaults is used.
     */
    public static synchronized UltimaPosicaoSetupObj carregar(Context ctx) {
        if (instance == null) {
            String json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CHAVE, null);
            instance = json != null ? new Gson().fromJson(json, UltimaPosicaoSetupObj.class) : new UltimaPosicaoSetupObj();
        }
        return instance;
    }

    /**
     * Serializes the whole instance, attempt times included. apply returns at once and writes to
     * disk in the background, while the in-memory preferences already hold the new JSON.
     */
    public void salvarMensageriaPALogs(Context ctx) {
        SharedPreferences.Editor spe = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        spe.putString(CHAVE, new Gson().toJson(this));
        spe.apply();
    }

    /**
     * Forgets what the last reply said; the attempt times are kept.
     */
    public void clear() {
        pontoApoio = "";
        posicaoFilaPA = "";
        textoPunicao = "";
        preferenciaPA = false;
        travadoPA = false;
        areaId = null;
        areaAtual = null;
        intervaloPollingPosicaoTaxiComCorrida = 0;
        intervaloPollingPosicaoTaxiSemCorrida = 0;
    }

    public void setUltima_tentativa(String ultima_tentativa) {
        this.ultima_tentativa = ultima_tentativa;
    }

    public void setUltima_tentativa_ok(String ultima_tentativa_ok) {
        this.ultima_tentativa_ok = ultima_tentativa_ok;
    }

    public void setPontoApoio(String pontoApoio) {
        this.pontoApoio = pontoApoio;
    }

    public void setPosicaoFilaPA(String posicaoFilaPA) {
        this.posicaoFilaPA = posicaoFilaPA;
    }

    public void setTextoPunicao(String textoPunicao) {
        this.textoPunicao = textoPunicao;
    }

    public void setPreferenciaPA(boolean preferenciaPA) {
        this.preferenciaPA = preferenciaPA;
    }

    public void setTravadoPA(boolean travadoPA) {
        this.travadoPA = travadoPA;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaAtual(double[][] areaAtual) {
        this.areaAtual = areaAtual;
    }

    public Integer getIntervaloPollingPosicaoTaxiComCorrida() {
        return intervaloPollingPosicaoTaxiComCorrida;
    }

    /**
     * A null passed here is stored as is; only the initial value and clear give 0.
     */
    public void setIntervaloPollingPosicaoTaxiComCorrida(Integer intervalo) {
        this.intervaloPollingPosicaoTaxiComCorrida = intervalo;
    }

    public Integer getIntervaloPollingPosicaoTaxiSemCorrida() {
        return intervaloPollingPosicaoTaxiSemCorrida;
    }

    public void setIntervaloPollingPosicaoTaxiSemCorrida(Integer intervalo) {
        this.intervaloPollingPosicaoTaxiSemCorrida = intervalo;
    }
}
