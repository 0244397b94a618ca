/*
 * Tags a connection error as same-status (1) or different-status (2); getErrConnType returns that
 * code as an Integer.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

public enum ErrConnStatusEnum {
    SAME_STATUS(1),
    DIFF_STATUS(2);

    private Integer tpErr;

    ErrConnStatusEnum(Integer tpErr) {
        this.tpErr = tpErr;
    }

    public Integer getErrConnType() {
        return this.tpErr;
    }
}
