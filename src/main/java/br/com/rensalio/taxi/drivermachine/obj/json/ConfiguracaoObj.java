/*
 * Holds a configuration request and its reply. The request carries only taxista_id, while the
 * reply is split between values stored directly on this object and a nested ConfiguracaoJson in
 * response. Apart from taxista_id there are no setters, so code in these classes only reads the
 * reply fields. ConfiguracaoJson in turn holds an array of ItensMenuPersonalizavel and an optional
 * PainelPersonalizado. Primitive booleans and ints start as false and 0, while boxed Integer and
 * Float fields start as null, so readers must tell an unset number apart from zero.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Configuração da bandeira para o taxista. Parte dos valores vem no nível de cima da resposta e
 * parte dentro de "response"; ConfiguracaoTaxistaUtil copia tudo para ConfiguracaoTaxistaSetupObj.
 */
public class ConfiguracaoObj extends DefaultObj {
    private static final long serialVersionUID = 4410573359032785197L;

    /**
     * Pedido: vazio pede a configuração geral da bandeira.
     */
    private String taxista_id;
    /**
     * Has a getter but no setter, and nothing in this class assigns it, so readers must allow for
     * null.
     */
    private ConfiguracaoJson response;
    /**
     * tempoEspera and tempoInatividade are boxed Integers, null when never assigned, which callers
     * must handle separately from 0.
     */
    private Integer tempoEspera;
    private Integer tempoInatividade;
    /**
     * From here on, the plain booleans start as false, so an unset flag reads the same as an
     * explicit false.
     */
    private boolean permiteCadastroTaxista;
    private boolean permiteAlterarCadastroTaxista;
    private boolean taxista_envia_mensagem_geral;
    private boolean exibeCorridasProgramadas;
    /**
     * dataHoje is kept as text; nothing in this class parses it into a date.
     */
    private String dataHoje;
    private boolean exibeMapa;
    private boolean exibe_taxistas_online;
    private boolean aceitaEticket;
    private boolean confirmarMudancaStatusTaxi;
    /**
     * siglaPais and siglaMoeda are free-text codes with no validation or default.
     */
    private String siglaPais;
    private String siglaMoeda;
    /**
     * verificarRoot is only a stored flag read through getVerificarRoot; no check runs in this
     * class.
     */
    private boolean verificarRoot;
    private boolean habilitaMacaneta;
    /**
     * The array itself may be null. Because its elements are Integer, any single element may also
     * be null, which throws on unboxing.
     */
    private Integer[] listaDesconto;
    private boolean permite_alterar_filtros;
    private boolean permite_escolher_desconto_maximo;
    private boolean exibe_botao_panico;
    /**
     * mascara_placa is held as a plain string; nothing in this class applies it to a plate.
     */
    private String mascara_placa;
    /**
     * gravarLogErroApp is only a stored flag; no logging happens in this class.
     */
    private boolean gravarLogErroApp;
    /**
     * A boxed Float, null when unset, unlike the int at the end of the field list, which reads 0.
     */
    private Float saldo_minimo_corrida_presencial;
    private boolean fazSomenteEntregas;
    private boolean usarReskinEstatisticasExtrato;
    private boolean exibir_tela_dinamica_area;
    private boolean usarBotaoAceiteArrastavelReskin;
    private boolean usarRedesignBotaoStatus;
    private boolean exibirEnderecosAposAceite;
    private boolean usarDesconectarTaxistasAutomaticamente;
    /**
     * A primitive int, so it reads 0 when unset; 0 and a real count of zero look the same.
     */
    private int quantidadeAceitesDesconectarAutomaticamente;

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public ConfiguracaoJson getResponse() {
        return response;
    }

    public Integer getTempoEspera() {
        return tempoEspera;
    }

    public Integer getTempoInatividade() {
        return tempoInatividade;
    }

    public boolean getPermiteCadastroTaxista() {
        return permiteCadastroTaxista;
    }

    public boolean getPermiteAlterarCadastroTaxista() {
        return permiteAlterarCadastroTaxista;
    }

    public boolean getTaxista_envia_mensagem_geral() {
        return taxista_envia_mensagem_geral;
    }

    public boolean getExibeCorridasProgramadas() {
        return exibeCorridasProgramadas;
    }

    public String getDataHoje() {
        return dataHoje;
    }

    public boolean getExibeMapa() {
        return exibeMapa;
    }

    public boolean getExibe_taxistas_online() {
        return exibe_taxistas_online;
    }

    public boolean isAceitaEticket() {
        return aceitaEticket;
    }

    public boolean getConfirmarMudancaStatusTaxi() {
        return confirmarMudancaStatusTaxi;
    }

    public String getSiglaPais() {
        return siglaPais;
    }

    public String getSiglaMoeda() {
        return siglaMoeda;
    }

    public boolean getVerificarRoot() {
        return verificarRoot;
    }

    public boolean getHabilitaMacaneta() {
        return habilitaMacaneta;
    }

    /**
     * Returns the stored array itself, so a caller that changes an element changes the value this
     * object holds.
     */
    public Integer[] getListaDesconto() {
        return listaDesconto;
    }

    public boolean getPermite_alterar_filtros() {
        return permite_alterar_filtros;
    }

    public boolean getPermite_escolher_desconto_maximo() {
        return permite_escolher_desconto_maximo;
    }

    public boolean getExibe_botao_panico() {
        return exibe_botao_panico;
    }

    public String getMascara_placa() {
        return mascara_placa;
    }

    public boolean getGravarLogErroApp() {
        return gravarLogErroApp;
    }

    public Float getSaldo_minimo_corrida_presencial() {
        return saldo_minimo_corrida_presencial;
    }

    public boolean isFazSomenteEntregas() {
        return fazSomenteEntregas;
    }

    public boolean isUsarReskinEstatisticasExtrato() {
        return usarReskinEstatisticasExtrato;
    }

    public boolean getExibir_tela_dinamica_area() {
        return exibir_tela_dinamica_area;
    }

    public boolean isUsarBotaoAceiteArrastavelReskin() {
        return usarBotaoAceiteArrastavelReskin;
    }

    public boolean isUsarRedesignBotaoStatus() {
        return usarRedesignBotaoStatus;
    }

    public boolean isExibirEnderecosAposAceite() {
        return exibirEnderecosAposAceite;
    }

    public boolean isUsarDesconectarTaxistasAutomaticamente() {
        return usarDesconectarTaxistasAutomaticamente;
    }

    public int getQuantidadeAceitesDesconectarAutomaticamente() {
        return quantidadeAceitesDesconectarAutomaticamente;
    }

    /**
     * tipoBandeira usa as letras de TipoBandeiraEnum.
     */
    public static class ConfiguracaoJson implements Serializable {
        /**
         * Plain text. Nothing in this class checks it against TipoBandeiraEnum, so an unknown
         * letter passes through unchanged.
         */
        private String tipoBandeira;
        private String tipo_pagamento;
        private String nome_cidade;
        private String nomeBandeira;
        /**
         * urlSobre is held as text and is not checked for format.
         */
        private String urlSobre;
        /**
         * May be null as well as empty, so readers should guard both cases before iterating.
         */
        private ItensMenuPersonalizavel[] itensMenuPersonalizavel;
        /**
         * These exigir and solicitar flags are primitive booleans and read false when unset.
         */
        private boolean exigirDadosBancarios;
        private boolean solicitarDadosBancarios;
        private boolean exigirDocumentos;
        private boolean exigirNumeroCrlv;
        private boolean exigirVeiculoProprio;
        private boolean exigirCidadeEmplacamento;
        /**
         * areas_bloqueio is a String array that may be null; its getter hands back the same array.
         */
        private String[] areas_bloqueio;
        private boolean termos_uso_habilitado;
        /**
         * termos_uso_habilitado and aceite_pendente are independent flags; nothing here ties one
         * to the other.
         */
        private boolean aceite_pendente;
        private boolean exigir_buscar_wifi_gps;
        private boolean usarWebsocket;
        private boolean usarWebsocketStatus;
        /**
         * Only a URL string; nothing here opens a connection or checks the usarWebsocket flags
         * against it.
         */
        private String websocketServerUrl;
        private boolean exigirDadosMacaneta;
        private boolean exibirMensagemPosicaoParado;
        private boolean exibirBotaoViaturasPaAreas;
        /**
         * The geocode and autocomplete endpoints and keys are plain strings with no defaults, so
         * any of them may be null.
         */
        private String geocodeApiUrl;
        private String chaveGoogleApi;
        private String autocompleteApiUrl;
        private String geocodeApiKey;
        private boolean usarGeocodeNativoGps;
        /**
         * A boxed Integer, so null is possible when unset; unboxing it without a check throws
         * NullPointerException.
         */
        private Integer autocompleteDelay;
        private boolean exigirEnderecoPassageiroMacaneta;
        private boolean exibirPacoteSomNewPresence;
        /**
         * tempoPollingPendencias, tp_status_l, tp_status_o and, further down, tempoPolling are all
         * boxed Integers and may each be null.
         */
        private Integer tempoPollingPendencias;
        private Integer tp_status_l;
        private Integer tp_status_o;
        private boolean enviarLogsCorrida;
        private boolean exibirValoresCondutor;
        /**
         * possuiCadastroCompleto is taken from the reply, not computed from any other field here.
         */
        private boolean possuiCadastroCompleto;
        private boolean exibirDelecaoConta;
        private boolean exibirDesafios;
        private boolean gravarLogsSqlite;
        private boolean permitirPagamentoPixApp;
        /**
         * renovarTokenAposDesautorizado and renovarTokenPush are stored flags only; no token
         * handling happens in these classes.
         */
        private boolean renovarTokenAposDesautorizado;
        private Integer tempoPolling;
        private boolean permitirFotoPassageiro;
        /**
         * novidades is a single string; nothing here splits or formats it.
         */
        private String novidades;
        private boolean permitirSelecaoVeiculo;
        /**
         * A nested object that may be null; readers must check it before calling its getters.
         */
        private PainelPersonalizado painelPersonalizado;
        /**
         * hashMensagens is stored as an opaque string; nothing in this class computes or compares
         * it.
         */
        private String hashMensagens;
        private boolean renovarTokenPush;

        public String getTipoBandeira() {
            return tipoBandeira;
        }

        public String getTipo_pagamento() {
            return tipo_pagamento;
        }

        public String getNome_cidade() {
            return nome_cidade;
        }

        public String getNomeBandeira() {
            return nomeBandeira;
        }

        public String getUrlSobre() {
            return urlSobre;
        }

        /**
         * Hands back the array held in this object, so callers share it.
         */
        public ItensMenuPersonalizavel[] getItensMenuPersonalizavel() {
            return itensMenuPersonalizavel;
        }

        public boolean isExigirDadosBancarios() {
            return exigirDadosBancarios;
        }

        public boolean isSolicitarDadosBancarios() {
            return solicitarDadosBancarios;
        }

        public boolean isExigirDocumentos() {
            return exigirDocumentos;
        }

        public boolean isExigirNumeroCrlv() {
            return exigirNumeroCrlv;
        }

        public boolean isExigirVeiculoProprio() {
            return exigirVeiculoProprio;
        }

        public boolean isExigirCidadeEmplacamento() {
            return exigirCidadeEmplacamento;
        }

        /**
         * Returns the stored array itself, so changes a caller makes to its elements show up here
         * too.
         */
        public String[] getAreas_bloqueio() {
            return areas_bloqueio;
        }

        public boolean getTermos_uso_habilitado() {
            return termos_uso_habilitado;
        }

        public boolean getAceite_pendente() {
            return aceite_pendente;
        }

        public boolean getExigir_buscar_wifi_gps() {
            return exigir_buscar_wifi_gps;
        }

        public boolean isUsarWebsocket() {
            return usarWebsocket;
        }

        public boolean isUsarWebsocketStatus() {
            return usarWebsocketStatus;
        }

        public String getWebsocketServerUrl() {
            return websocketServerUrl;
        }

        public boolean isExigirDadosMacaneta() {
            return exigirDadosMacaneta;
        }

        public boolean isExibirMensagemPosicaoParado() {
            return exibirMensagemPosicaoParado;
        }

        public boolean isExibirBotaoViaturasPaAreas() {
            return exibirBotaoViaturasPaAreas;
        }

        public String getGeocodeApiUrl() {
            return geocodeApiUrl;
        }

        public String getChaveGoogleApi() {
            return chaveGoogleApi;
        }

        public String getAutocompleteApiUrl() {
            return autocompleteApiUrl;
        }

        public String getGeocodeApiKey() {
            return geocodeApiKey;
        }

        public boolean isUsarGeocodeNativoGps() {
            return usarGeocodeNativoGps;
        }

        public Integer getAutocompleteDelay() {
            return autocompleteDelay;
        }

        public boolean isExigirEnderecoPassageiroMacaneta() {
            return exigirEnderecoPassageiroMacaneta;
        }

        public boolean isExibirPacoteSomNewPresence() {
            return exibirPacoteSomNewPresence;
        }

        public Integer getTempoPollingPendencias() {
            return tempoPollingPendencias;
        }

        public Integer getTp_status_l() {
            return tp_status_l;
        }

        public Integer getTp_status_o() {
            return tp_status_o;
        }

        public boolean isEnviarLogsCorrida() {
            return enviarLogsCorrida;
        }

        public boolean isExibirValoresCondutor() {
            return exibirValoresCondutor;
        }

        public boolean isPossuiCadastroCompleto() {
            return possuiCadastroCompleto;
        }

        public boolean isExibirDelecaoConta() {
            return exibirDelecaoConta;
        }

        public boolean isExibirDesafios() {
            return exibirDesafios;
        }

        public boolean isGravarLogsSqlite() {
            return gravarLogsSqlite;
        }

        public boolean isPermitirPagamentoPixApp() {
            return permitirPagamentoPixApp;
        }

        public boolean isRenovarTokenAposDesautorizado() {
            return renovarTokenAposDesautorizado;
        }

        public Integer getTempoPolling() {
            return tempoPolling;
        }

        public boolean isPermitirFotoPassageiro() {
            return permitirFotoPassageiro;
        }

        public String getNovidades() {
            return novidades;
        }

        public boolean isPermitirSelecaoVeiculo() {
            return permitirSelecaoVeiculo;
        }

        public PainelPersonalizado getPainelPersonalizado() {
            return painelPersonalizado;
        }

        public String getHashMensagens() {
            return hashMensagens;
        }

        public boolean getRenovarTokenPush() {
            return renovarTokenPush;
        }
    }

    /**
     * Item do menu personalizável: o toque abre url fora do app.
     */
    public static class ItensMenuPersonalizavel implements Serializable {
        /**
         * nome and url have getters only, so code here reads an item but never builds or changes
         * it.
         */
        private String nome;
        private String url;

        public String getNome() {
            return nome;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Painel próprio da bandeira: nome e ícone no menu, página em url.
     */
    public static class PainelPersonalizado implements Serializable {
        /**
         * All three fields are strings with getters only, and any of them, including urlIcone, may
         * be null.
         */
        private String nome;
        private String urlIcone;
        private String url;

        public String getNome() {
            return nome;
        }

        public String getUrlIcone() {
            return urlIcone;
        }

        public String getUrl() {
            return url;
        }
    }
}
