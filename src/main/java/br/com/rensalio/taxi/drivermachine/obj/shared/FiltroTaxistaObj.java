/*
 * Plain value object for one filter option: an id, a label, an analysis status and an integer
 * checked value, with no persistence.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

public class FiltroTaxistaObj {

    private String filtro_id;
    private String label;
    private String status_analise;
    private int checked;

    /**
     * The status is the last argument although its field is declared before checked, so callers
     * must follow this signature's order.
     */
    public FiltroTaxistaObj(String filtro_id, String label, int checked, String status) {
        this.filtro_id = filtro_id;
        this.label = label;
        this.checked = checked;
        this.status_analise = status;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFiltroId() {
        return filtro_id;
    }

    public void setFiltroId(String filtro_id) {
        this.filtro_id = filtro_id;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public String getStatusAnalise() {
        return status_analise;
    }

    public void setStatusAnalise(String status_analise) {
        this.status_analise = status_analise;
    }

    /**
     * Builds a new object through the constructor instead of Object.clone, so Cloneable is not
     * needed; the strings are shared with the source.
     */
    @Override
    public FiltroTaxistaObj clone() {
        return new FiltroTaxistaObj(this.filtro_id, this.label, this.checked, this.status_analise);
    }
}
