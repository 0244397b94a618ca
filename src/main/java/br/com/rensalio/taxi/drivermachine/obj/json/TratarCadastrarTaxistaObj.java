/*
 * Builds the driver registration request. The caller fills a Taxista with its address, documents,
 * contact data, a Cidade, a Veiculo and optional DadosBancarios, then attaches it with the user id
 * and the ids of the accepted terms and privacy policy. The reply arrives as
 * TratarCadastrarTaxistaJson, which gives the driver id and flags for what must still be supplied.
 * Taxista, Veiculo and Cidade are inner classes, so each needs an enclosing instance to be
 * created. DadosBancarios and the reply type are static and stand alone.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.SexoEnum;

import java.io.Serializable;

/**
 * Registration (or update) of a driver. The driver goes as one JSON parameter, so the field names
 * of Taxista, Veiculo, Cidade and DadosBancarios are its keys.
 */
public class TratarCadastrarTaxistaObj extends DefaultObj {

    private String user_id;
    /**
     * Primitive, so it stays false unless setTermo_enviado is called, whether or not the terms and
     * privacy ids are set.
     */
    private boolean termo_enviado;
    private String termos_uso_id;
    private String politica_privacidade_id;
    /**
     * Null until setTaxista is called. Only the Taxista setters that were called carry values;
     * every field left unset stays null.
     */
    private Taxista taxista;
    /**
     * No setter exists, so this class only reads response; it is null until a reply is attached.
     */
    private TratarCadastrarTaxistaJson response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean getTermo_enviado() {
        return termo_enviado;
    }

    public void setTermo_enviado(boolean termo_enviado) {
        this.termo_enviado = termo_enviado;
    }

    public String getTermos_uso_id() {
        return termos_uso_id;
    }

    public void setTermos_uso_id(String termos_uso_id) {
        this.termos_uso_id = termos_uso_id;
    }

    public String getPolitica_privacidade_id() {
        return politica_privacidade_id;
    }

    public void setPolitica_privacidade_id(String politica_privacidade_id) {
        this.politica_privacidade_id = politica_privacidade_id;
    }

    public Taxista getTaxista() {
        return taxista;
    }

    public void setTaxista(Taxista taxista) {
        this.taxista = taxista;
    }

    public TratarCadastrarTaxistaJson getResponse() {
        return response;
    }

    /**
     * Reply: the driver's id and what the server now requires of the driver.
     */
    public static class TratarCadastrarTaxistaJson {
        private String id;
        /**
         * Each of the four flags is primitive and reads false when the reply omits it.
         * ConfiguracaoTaxistaSetupObj has salvarExigir methods for the same four requirements:
         * bank data, CRLV number, plate city and own vehicle.
         */
        private boolean exigirDadosBancarios;
        private boolean exigirNumeroCRLV;
        private boolean exigirCidadeEmplacamento;
        private boolean exigirVeiculoProprio;

        public String getId() {
            return id;
        }

        public boolean isExigirDadosBancarios() {
            return exigirDadosBancarios;
        }

        public boolean isExigirNumeroCRLV() {
            return exigirNumeroCRLV;
        }

        public boolean isExigirCidadeEmplacamento() {
            return exigirCidadeEmplacamento;
        }

        public boolean isExigirVeiculoProprio() {
            return exigirVeiculoProprio;
        }
    }

    /**
     * Inner, non-static class, so it is created as request.new Taxista() and stays tied to that
     * request object. It has setters only, so once filled its values can be read back only by
     * serialization or reflection, not through methods.
     */
    public class Taxista {
        private String id;
        private String bandeira_id;
        private String endereco;
        private String bairro;
        private String cep;
        private String numero_endereco;
        private String complemento;
        private String referenciaEndereco;
        private Cidade cidade;
        private String numero_cnh;
        /**
         * Kept as a String, like data_nascimento; this class neither parses nor checks the date
         * format.
         */
        private String dataVencimentoCNH;
        private String cpf;
        /**
         * cpf and cnpj are separate fields, and nothing here requires exactly one of them to be
         * set.
         */
        private String cnpj;
        /**
         * An enum rather than a String, so only SexoEnum constants or null can be set.
         */
        private SexoEnum sexo;
        private String data_nascimento;
        private String email;
        private String senha;
        private String nome;
        private String telefone;
        private String chavePix;
        private String codigoIndicacao;
        private Veiculo veiculo;
        /**
         * The field is named dados_bancarios while its setter is setDadosBancarios. With the field
         * names serving as keys, the key follows the field name, not the setter name.
         */
        private DadosBancarios dados_bancarios;

        public void setId(String id) {
            this.id = id;
        }

        public void setBandeira_id(String bandeira_id) {
            this.bandeira_id = bandeira_id;
        }

        public void setEndereco(String endereco) {
            this.endereco = endereco;
        }

        public void setBairro(String bairro) {
            this.bairro = bairro;
        }

        public void setCep(String cep) {
            this.cep = cep;
        }

        public void setNumero_endereco(String numero_endereco) {
            this.numero_endereco = numero_endereco;
        }

        public void setComplemento(String complemento) {
            this.complemento = complemento;
        }

        public void setReferenciaEndereco(String referenciaEndereco) {
            this.referenciaEndereco = referenciaEndereco;
        }

        public void setCidade(Cidade cidade) {
            this.cidade = cidade;
        }

        public void setNumero_cnh(String numero_cnh) {
            this.numero_cnh = numero_cnh;
        }

        public void setDataVencimentoCNH(String dataVencimentoCNH) {
            this.dataVencimentoCNH = dataVencimentoCNH;
        }

        public void setCpf(String cpf) {
            this.cpf = cpf;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public void setSexo(SexoEnum sexo) {
            this.sexo = sexo;
        }

        public void setData_nascimento(String data_nascimento) {
            this.data_nascimento = data_nascimento;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setSenha(String senha) {
            this.senha = senha;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public void setTelefone(String telefone) {
            this.telefone = telefone;
        }

        public void setChavePix(String chavePix) {
            this.chavePix = chavePix;
        }

        public void setCodigoIndicacao(String codigoIndicacao) {
            this.codigoIndicacao = codigoIndicacao;
        }

        public void setVeiculo(Veiculo veiculo) {
            this.veiculo = veiculo;
        }

        public void setDadosBancarios(DadosBancarios dados_bancarios) {
            this.dados_bancarios = dados_bancarios;
        }

        /**
         * Inner class of Taxista, so it is created as taxista.new Veiculo() and needs a Taxista to
         * exist first. TratarDadosVeiculoObj holds a vehicle of this same type, so a change to
         * these fields also changes that request.
         */
        public class Veiculo {
            private String placa;
            private String modelo;
            private String ano_modelo;
            private String cor;
            private String cidadeEmplacamento;
            /**
             * Held as a String rather than a boolean, so any text the caller sets is kept as is.
             */
            private String veiculoProprio;
            private String numeroCRLV;
            private String veiculo_tipo_id;

            public void setPlaca(String placa) {
                this.placa = placa;
            }

            public void setModelo(String modelo) {
                this.modelo = modelo;
            }

            public void setAno_modelo(String ano_modelo) {
                this.ano_modelo = ano_modelo;
            }

            public void setCor(String cor) {
                this.cor = cor;
            }

            public void setCidadeEmplacamento(String cidadeEmplacamento) {
                this.cidadeEmplacamento = cidadeEmplacamento;
            }

            public void setVeiculoProprio(String veiculoProprio) {
                this.veiculoProprio = veiculoProprio;
            }

            public void setNumeroCRLV(String numeroCRLV) {
                this.numeroCRLV = numeroCRLV;
            }

            public void setVeiculo_tipo_id(String veiculo_tipo_id) {
                this.veiculo_tipo_id = veiculo_tipo_id;
            }
        }
    }

    /**
     * Inner class of TratarCadastrarTaxistaObj, not of Taxista. It is created as request.new
     * Cidade() and then handed to Taxista.setCidade.
     */
    public class Cidade {
        private String id;
        private String nome_cidade;
        private String uf_id;

        public void setId(String id) {
            this.id = id;
        }

        public void setNome_cidade(String nome_cidade) {
            this.nome_cidade = nome_cidade;
        }

        public void setUf_id(String uf_id) {
            this.uf_id = uf_id;
        }
    }

    /**
     * Static and Serializable, unlike the other nested types, so it can be created without an
     * enclosing request and written with Java serialization. It is also the only nested type here
     * with getters.
     */
    public static class DadosBancarios implements Serializable {
        private String nomeCompleto;
        private String numeroBanco;
        private String numeroAgencia;
        /**
         * The agency and account check digits are held apart from their numbers. All four are
         * Strings, so leading zeros are kept.
         */
        private String dvAgencia;
        private String numeroConta;
        private String dvConta;
        /**
         * Monthly income is a String too, and no numeric parsing happens here.
         */
        private String rendaMensal;
        private String ocupacaoProfissional;

        public String getNomeCompleto() {
            return nomeCompleto;
        }

        public void setNomeCompleto(String nomeCompleto) {
            this.nomeCompleto = nomeCompleto;
        }

        public String getNumeroBanco() {
            return numeroBanco;
        }

        public void setNumeroBanco(String numeroBanco) {
            this.numeroBanco = numeroBanco;
        }

        public String getNumeroAgencia() {
            return numeroAgencia;
        }

        public void setNumeroAgencia(String numeroAgencia) {
            this.numeroAgencia = numeroAgencia;
        }

        public String getDvAgencia() {
            return dvAgencia;
        }

        public void setDvAgencia(String dvAgencia) {
            this.dvAgencia = dvAgencia;
        }

        public String getNumeroConta() {
            return numeroConta;
        }

        public void setNumeroConta(String numeroConta) {
            this.numeroConta = numeroConta;
        }

        public String getDvConta() {
            return dvConta;
        }

        public void setDvConta(String dvConta) {
            this.dvConta = dvConta;
        }

        public String getRendaMensal() {
            return rendaMensal;
        }

        public void setRendaMensal(String rendaMensal) {
            this.rendaMensal = rendaMensal;
        }

        public String getOcupacaoProfissional() {
            return ocupacaoProfissional;
        }

        public void setOcupacaoProfissional(String ocupacaoProfissional) {
            this.ocupacaoProfissional = ocupacaoProfissional;
        }
    }
}
