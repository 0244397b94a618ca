package br.com.rensalio.taxi.drivermachine.servico.externalservices.ViaCepService;

/**
 * Address of a postal code (CEP) as the lookup service answers it; an unknown CEP comes back as
 * {"erro": true}.
 */
public class ViaCepObj {
    private String logradouro;
    private String bairro;
    private String localidade;
    private String uf;
    /**
     * Stays false for a found CEP, which has no "erro" field. Check it first: for an unknown CEP
     * the address fields stay null.
     */
    private boolean erro;

    public String getLogradouro() {
        return logradouro;
    }

    public String getBairro() {
        return bairro;
    }

    public String getLocalidade() {
        return localidade;
    }

    public String getUf() {
        return uf;
    }

    public boolean isErro() {
        return erro;
    }
}
