package br.com.rensalio.taxi.drivermachine.obj.enumerator;

/**
 * Máscaras de documentos, no formato de Util.applyMask: '#' dígito, 'A' letra, '*' letra ou
 * dígito; qualquer outro caractere é literal.
 */
public enum MaskEnum {
    /**
     * With this mask, "12345678901" becomes "123.456.789-01"; the dots and dash are literals.
     */
    CPF("###.###.###-##"),
    CNPJ("##.###.###/####-##"),
    CEP("#####-###");

    private final String mask;

    MaskEnum(String mask) {
        this.mask = mask;
    }

    public String getMask() {
        return mask;
    }
}
