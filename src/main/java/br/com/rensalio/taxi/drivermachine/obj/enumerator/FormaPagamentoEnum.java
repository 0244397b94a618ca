/*
 * Payment method codes: BOLETO is "B" and CREDITO is "C", both returned by getData.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

public enum FormaPagamentoEnum {
    BOLETO("B"),
    CREDITO("C");

    private String fp;

    FormaPagamentoEnum(String fp) {
        this.fp = fp;
    }

    public String getData() {
        return this.fp;
    }
}
