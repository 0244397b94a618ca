/*
 * Pairs a lookup request, identified by user_id and the taxista id, with the registration record
 * returned in response. BuscarCadastroTaxistaJson keeps personal, address, licence, vehicle and
 * bank fields at one flat level. It also holds a face photo and a map of document photos, each a
 * FotoAnexo with a url and a flag. The nested classes have getters only, so code here reads the
 * record but never writes it. The outer class has setters for the two ids alone.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.SexoEnum;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Busca o cadastro do taxista no servidor, para preencher o cadastro local ao alterar os dados.
 */
public class BuscarCadastroTaxistaObj extends DefaultObj {
    private static final long serialVersionUID = -7726091315503318240L;

    private String user_id;
    /**
     * Id do taxista.
     */
    private String id;
    /**
     * Has no setter, and nothing in this class assigns it, so it may be null. Callers should check
     * before reading the nested record.
     */
    private BuscarCadastroTaxistaJson response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BuscarCadastroTaxistaJson getResponse() {
        return response;
    }

    /**
     * Cadastro gravado no servidor, com os mesmos nomes do envio de taxista/cadastrar; os dados do
     * veículo e da cidade vêm no mesmo nível. "documentos" traz o anexo de cada tipo de documento.
     */
    public static class BuscarCadastroTaxistaJson implements Serializable {
        private String nome;
        private String email;
        private String cpf;
        private String cnpj;
        private String telefone;
        private String data_nascimento;
        /**
         * Sexo is the only field typed by an enum. The rest of the personal data stays as plain
         * strings, including data_nascimento.
         */
        private SexoEnum sexo;
        private String chavePix;
        private String codigoIndicacao;
        private String cep;
        private String endereco;
        private String numero_endereco;
        private String complemento;
        private String bairro;
        private String referenciaEndereco;
        private String cidade_id;
        private String nome_cidade;
        private String uf;
        private String numero_cnh;
        private String dataVencimentoCNH;
        private String modelo;
        private String placa;
        private String ano_modelo;
        private String cor;
        private String cidadeEmplacamento;
        /**
         * veiculoProprio is text, not a boolean, so callers compare its string value instead of
         * testing a flag.
         */
        private String veiculoProprio;
        private String numeroCRLV;
        /**
         * A primitive int, so it reads 0 when never assigned. That 0 cannot be told apart from a
         * real id of 0.
         */
        private int veiculo_tipo_id;
        /**
         * Reuses the bank-data type nested in TratarCadastrarTaxistaObj, so a change to that class
         * changes this record too.
         */
        private TratarCadastrarTaxistaObj.DadosBancarios dados_bancarios;
        private FotoAnexo foto_rosto;
        /**
         * A document type with no attachment has no entry, and HashMap.get returns null for that
         * key.
         */
        private HashMap<String, FotoAnexo> documentos;

        public String getNome() { return nome; }
        public String getEmail() { return email; }
        public String getCpf() { return cpf; }
        public String getCnpj() { return cnpj; }
        public String getTelefone() { return telefone; }
        public String getData_nascimento() { return data_nascimento; }
        public SexoEnum getSexo() { return sexo; }
        public String getChavePix() { return chavePix; }
        public String getCodigoIndicacao() { return codigoIndicacao; }
        public String getCep() { return cep; }
        public String getEndereco() { return endereco; }
        public String getNumero_endereco() { return numero_endereco; }
        public String getComplemento() { return complemento; }
        public String getBairro() { return bairro; }
        public String getReferenciaEndereco() { return referenciaEndereco; }
        public String getCidade_id() { return cidade_id; }
        public String getNome_cidade() { return nome_cidade; }
        public String getUf() { return uf; }
        public String getNumero_cnh() { return numero_cnh; }
        public String getDataVencimentoCNH() { return dataVencimentoCNH; }
        public String getCor() { return cor; }
        public String getCidadeEmplacamento() { return cidadeEmplacamento; }
        public String getVeiculoProprio() { return veiculoProprio; }
        public String getNumeroCRLV() { return numeroCRLV; }
        public int getVeiculo_tipo_id() { return veiculo_tipo_id; }
        public TratarCadastrarTaxistaObj.DadosBancarios getDadosBancarios() { return dados_bancarios; }
        public FotoAnexo getFotoRosto() { return foto_rosto; }
        /**
         * Returns the map itself, not a copy, so a caller that adds or removes entries changes
         * this record.
         */
        public HashMap<String, FotoAnexo> getDocumentos() { return documentos; }

        public String getModelo() {
            return modelo;
        }

        public String getPlaca() {
            return placa;
        }

        public String getAno_modelo() {
            return ano_modelo;
        }

        /**
         * Foto enviada ao servidor (rosto ou documento).
         */
        public static class FotoAnexo implements Serializable {
            private String url;
            /**
             * A primitive boolean, so it reads false when never set, the same as an explicit
             * false.
             */
            private boolean exigirDocumentosPagamentoAutomatico;

            public String getUrl() {
                return url;
            }

            public boolean isExigirDocumentosPagamentoAutomatico() {
                return exigirDocumentosPagamentoAutomatico;
            }
        }
    }
}
