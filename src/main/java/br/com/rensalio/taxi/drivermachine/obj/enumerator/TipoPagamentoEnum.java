package br.com.rensalio.taxi.drivermachine.obj.enumerator;

public enum TipoPagamentoEnum {

    /**
     * The first value is a display name and the second is a one-letter code.
     */
    DINHEIRO("Dinheiro", "D"),
    DEBITO("Debito", "B"),
    CREDITO("Credito", "C"),
    E_TICKET("e-Ticket", "T"),
    VOUCHER("Voucher", "V"),
    CARTAO_APP("Cartão App", "A"),
    FATURADO("Faturado", "F"),
    PICPAY("PicPay", "P"),
    /**
     * PIX and PIX_APP share the display name "Pix", so only the code (X vs I) tells them apart.
     */
    PIX("Pix", "X"),
    PIX_APP("Pix", "I"),
    WHATSAPP("Whatsapp", "H"),
    WAPPA("Wappa", "W"),
    CARTEIRA_CREDITO("Carteira crédito", "R");

    private String tp;
    private String sigla;

    TipoPagamentoEnum(String tipoPag, String sigla){
        this.tp = tipoPag;
        this.sigla = sigla;
    }

    public String getData(){ return tp; }

    public String getSigla(){ return sigla; }
}
