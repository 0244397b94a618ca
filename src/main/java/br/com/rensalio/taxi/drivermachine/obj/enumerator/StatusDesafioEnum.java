/*
 * Maps challenge status codes to string resource ids for display. getLabelForStatus reads the
 * status from a DesafioObj and compares it against each constant in turn. It returns 0 when
 * nothing matches.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.telas.DesafioObj;

public enum StatusDesafioEnum {

    DISPONIVEL("D", R.string.disponivel),
    ATIVO("A", R.string.ativo),
    PAUSADO("P", R.string.pausado),
    FINALIZADO("F", R.string.concluido),
    CANCELADO("C", R.string.cancelado),
    PROGRAMADO("G", R.string.programado),
    INATIVO("I", R.string.incompleto);

    /**
     * Code compared with equals, so "d" does not match DISPONIVEL.
     */
    private String status;
    /**
     * String resource id used as the display label.
     */
    private int label;

    StatusDesafioEnum(String status, int label) {
        this.status = status;
        this.label = label;
    }

    public String getStatus() {
        return status;
    }

    public int getLabel() {
        return label;
    }

    /**
     * obj must be non-null. A null status is fine, because each comparison calls equals on the
     * constant's code. A return of 0 means no constant matched and is not a valid resource id.
     */
    public static int getLabelForStatus(DesafioObj obj) {

        String status = obj.getStatus();

        if(StatusDesafioEnum.DISPONIVEL.getStatus().equals(status))
            return StatusDesafioEnum.DISPONIVEL.label;

        if(StatusDesafioEnum.ATIVO.getStatus().equals(status))
            return StatusDesafioEnum.ATIVO.label;

        if(StatusDesafioEnum.PAUSADO.getStatus().equals(status))
            return StatusDesafioEnum.PAUSADO.label;

        if(StatusDesafioEnum.FINALIZADO.getStatus().equals(status))
            return StatusDesafioEnum.FINALIZADO.label;

        if(StatusDesafioEnum.CANCELADO.getStatus().equals(status))
            return StatusDesafioEnum.CANCELADO.label;

        if(StatusDesafioEnum.PROGRAMADO.getStatus().equals(status))
            return StatusDesafioEnum.PROGRAMADO.label;

        if(StatusDesafioEnum.INATIVO.getStatus().equals(status))
            return StatusDesafioEnum.INATIVO.label;

        return 0;
    }
}
