/*
 * Holds the one-letter codes for vehicle categories: motorcycle taxi, taxi and executive.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

public enum TipoBandeiraEnum {

    MOTOTAXI("M"),
    TAXI("T"),
    EXECUTIVO("E");

    /**
     * Exposed only through getData; this enum provides no reverse lookup.
     */
    private String tipoBandeira;

    TipoBandeiraEnum(String tpBand){
        this.tipoBandeira = tpBand;
    }

    public String getData(){ return tipoBandeira; }
}
