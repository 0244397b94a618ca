/*
 * Keeps the brand and driver settings as a single object shared by all callers. carregar builds it
 * on first use from the stored JSON, or as an all-default object when nothing is stored. Setters
 * change only memory, and every holder of the instance sees the change at once. salvar, or any
 * salvarExigir method that calls it, writes the whole object back. Gson maps fields by name, so
 * the field names are the stored keys, and accessor names play no part in storage.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.rensalio.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;

/**
 * Cache of the brand and driver configuration last fetched from the server (written by
 * ConfiguracaoTaxistaUtil), one instance per process, stored as JSON in "SHARED_PREFS_CONFIGURACAO".
 */
public class ConfiguracaoTaxistaSetupObj {

    /**
     * Preference file that holds the object. Changing this name or CHAVE makes carregar find
     * nothing and start from defaults.
     */
    private static final String PREFS = "SHARED_PREFS_CONFIGURACAO";
    /**
     * The whole object lives under this one key as a single JSON string; there is no key per
     * setting.
     */
    private static final String CHAVE = "ConfiguracaoTaxistaSetupObj_json";

    /**
     * Static, so Gson leaves it out of the JSON. It is set by carregar and never cleared here, so
     * later edits to the stored preferences are not reread while the process lives.
     */
    private static ConfiguracaoTaxistaSetupObj instance;

    /**
     * Boxed Integers like this one are null on a fresh object or when absent from the stored JSON,
     * so check them before unboxing. Primitive booleans read false instead.
     */
    private Integer tempo_espera;
    private Integer tempo_inatividade;
    private boolean permite_cadastro_pelo_app;
    private boolean permite_alterar_cadastro_pelo_app;
    private boolean taxista_envia_mensagem_geral;
    private boolean exibir_programadas;
    /**
     * Kept as text. Nothing here parses it, so its format is whatever the setter receives.
     */
    private String dataHoje;
    private String tipoBandeira;
    private boolean exibir_mapa;
    private boolean exibe_taxistas_online;
    private boolean aceitaEticket;
    private boolean confirma_mudanca_status_taxi;
    private String siglaPais;
    private String siglaMoeda;
    private String tipo_pagamento;
    private String nomeCidadeBandeira;
    private String nomeBandeira;
    private String urlSobre;
    /**
     * Types from ConfiguracaoObj are serialized along with the rest of the object, so their fields
     * also become part of the stored JSON.
     */
    private ConfiguracaoObj.ItensMenuPersonalizavel[] itensMenuPersonalizavel;
    private boolean exigirDadosBancarios;
    private boolean solicitarDadosBancarios;
    private boolean exigirDocumentosPagamentoAutomatico;
    private boolean exigirNumeroCRLV;
    private boolean exigirVeiculoProprio;
    private boolean exigirCidadeEmplacamento;
    private boolean verificarRoot;
    private boolean habilitaMacaneta;
    /**
     * May be null or hold null elements; getMaiorDesconto skips both.
     */
    private Integer[] lista_desconto;
    private boolean permite_alterar_filtros;
    private boolean permite_escolher_desconto_maximo;
    private boolean exibe_botao_panico;
    private String mascaraPlaca;
    /**
     * May be null. setAreas_bloqueio replaces the whole array rather than merging into it.
     */
    private String[] areas_bloqueio;
    private boolean gravarLogErroApp;
    /**
     * Boxed Float, so it is null when no minimum balance was set.
     */
    private Float saldo_minimo_corrida_presencial;
    private boolean faz_somente_entregas;
    private boolean termos_uso_habilitado;
    private boolean aceite_pendente;
    private boolean exigir_buscar_wifi_gps;
    private boolean usarReskinEstatisticasExtrato;
    private boolean exibir_tela_dinamica_area;
    private boolean usarBotaoAceiteArrastavelReskin;
    private boolean usarRedesignBotaoStatus;
    private boolean exibirEnderecosAposAceite;
    private boolean desconectarTaxistasAutomaticamente;
    /**
     * Primitive int, so it reads 0 on a fresh object, unlike the Integer timing fields, which read
     * null.
     */
    private int quantidadeAceitesDesconectarAutomaticamente;
    private boolean usarWebsocket;
    private boolean usarWebsocketStatus;
    /**
     * Stored as given; null when never set or absent from the stored JSON.
     */
    private String websocketServerUrl;
    private boolean exigirDadosMacaneta;
    private boolean exibirMensagemPosicaoParado;
    private boolean exibirBotaoViaturasPaAreas;
    private String geocodeApiUrl;
    private String chaveGoogleApi;
    private String autocompleteApiUrl;
    private String geocodeApiKey;
    private boolean usarGeocodeNativoEnderecoMacaneta;
    private Integer autocompleteDelay;
    private boolean exigirEnderecoPassageiroMacaneta;
    private boolean exibirPacoteSomNewPresence;
    private Integer tempoPollingPendencias;
    private Integer tempoPollingStatusLivre;
    private Integer tempoPollingStatusOcupado;
    private boolean enviarLogsCorrida;
    private boolean exibirValoresCondutor;
    private boolean possuiCadastroCompleto;
    private boolean exibirDelecaoConta;
    private boolean exibirDesafios;
    private boolean gravarLogsSqlite;
    private boolean permitirPagamentoPixApp;
    private boolean renovarTokenAposDesautorizado;
    private Integer tempoPolling;
    private boolean permitirFotoPassageiro;
    private String novidades;
    private boolean permitirSelecaoVeiculo;
    private ConfiguracaoObj.PainelPersonalizado painelPersonalizado;
    private boolean atualizarMsgsInstantaneas;
    /**
     * Stored and returned as given; nothing here computes or checks it.
     */
    private String hashMensagens;

    /**
     * Private, so instances come only from carregar. Gson also builds through this constructor
     * when reading the stored JSON.
     */
    private ConfiguracaoTaxistaSetupObj() {
    }

    /**
     * Loaded once per process; later calls return the same object.
     */
    public static synchronized ConfiguracaoTaxistaSetupObj carregar(Context ctx) {
        // The check and the creation both run under the class lock of this synchronized method, so
        // two threads calling at once still share one instance.
        if (instance == null) {
            // getString returns null when the key was never written, which selects the default
            // branch below.
            String json = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(CHAVE, null);
            // Gson fills only the keys present in the JSON, so a field added after the data was
            // saved keeps its default. Malformed JSON makes fromJson throw. Nothing here catches
            // it, so instance stays null and the next call tries again.
            instance = json != null ? new Gson().fromJson(json, ConfiguracaoTaxistaSetupObj.class) : new ConfiguracaoTaxistaSetupObj();
        }
        return instance;
    }

    public void salvar(Context ctx) {
        // Writes the whole object rather than single fields, so every setter change made since the
        // last save is persisted together.
        SharedPreferences.Editor spe = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        spe.putString(CHAVE, new Gson().toJson(this));
        // commit writes synchronously on the calling thread and returns a boolean that this method
        // discards. This method does not take the lock that carregar uses.
        spe.commit();
    }

    /**
     * The largest discount offered, or null when the list is empty.
     */
    public Integer getMaiorDesconto() {
        // Example: [5, null, 10, 3] gives 10. A null array, an empty one or one holding only nulls
        // gives null.
        Integer maior = null;
        if (lista_desconto != null) {
            for (Integer desconto : lista_desconto) {
                // Null elements are skipped. The maior == null test lets the first non-null value
                // be taken whatever its sign, so [-2] gives -2.
                if (desconto != null && (maior == null || desconto > maior)) {
                    maior = desconto;
                }
            }
        }
        return maior;
    }

    public boolean temPainelPersonalizado() {
        // True only when a panel object exists and Util.ehVazio returns false for its URL. The
        // null check comes first, so getUrl is never called on null.
        return painelPersonalizado != null && !Util.ehVazio(painelPersonalizado.getUrl());
    }

    /**
     * The context is not needed to answer; the server's flag decides.
     */
    public boolean isUsarWebsocket(Context ctx) {
        return usarWebsocket;
    }


    /**
     * Segundos que o taxista tem para responder a uma corrida oferecida.
     */
    public Integer getTempo_espera() {
        return tempo_espera;
    }

    public void setTempo_espera(Integer tempo_espera) {
        this.tempo_espera = tempo_espera;
    }

    /**
     * tempo_inatividade has a setter but no getter in this class. Like the other fields set only
     * here, it is still written out by salvar.
     */
    public void setTempo_inatividade(Integer tempo_inatividade) {
        this.tempo_inatividade = tempo_inatividade;
    }

    public void setPermite_cadastro_pelo_app(boolean permite_cadastro_pelo_app) {
        this.permite_cadastro_pelo_app = permite_cadastro_pelo_app;
    }

    public boolean isPermite_alterar_cadastro_pelo_app() {
        return permite_alterar_cadastro_pelo_app;
    }

    public void setPermite_alterar_cadastro_pelo_app(boolean permite_alterar_cadastro_pelo_app) {
        this.permite_alterar_cadastro_pelo_app = permite_alterar_cadastro_pelo_app;
    }

    public void setTaxista_envia_mensagem_geral(boolean taxista_envia_mensagem_geral) {
        this.taxista_envia_mensagem_geral = taxista_envia_mensagem_geral;
    }

    public boolean isExibir_programadas() {
        return exibir_programadas;
    }

    public void setExibir_programadas(boolean exibir_programadas) {
        this.exibir_programadas = exibir_programadas;
    }

    public String getDataHoje() {
        return dataHoje;
    }

    public void setDataHoje(String dataHoje) {
        this.dataHoje = dataHoje;
    }

    public void setTipoBandeira(String tipoBandeira) {
        this.tipoBandeira = tipoBandeira;
    }

    public void setExibir_mapa(boolean exibir_mapa) {
        this.exibir_mapa = exibir_mapa;
    }

    public void setExibe_taxistas_online(boolean exibe_taxistas_online) {
        this.exibe_taxistas_online = exibe_taxistas_online;
    }

    public boolean isAceitaEticket() {
        return aceitaEticket;
    }

    public void setAceitaEticket(boolean aceitaEticket) {
        this.aceitaEticket = aceitaEticket;
    }

    public void setConfirma_mudanca_status_taxi(boolean confirma_mudanca_status_taxi) {
        this.confirma_mudanca_status_taxi = confirma_mudanca_status_taxi;
    }

    public void setSiglaPais(String siglaPais) {
        this.siglaPais = siglaPais;
    }

    public String getSiglaMoeda() {
        return siglaMoeda;
    }

    public void setSiglaMoeda(String siglaMoeda) {
        this.siglaMoeda = siglaMoeda;
    }

    public void setTipo_pagamento(String tipo_pagamento) {
        this.tipo_pagamento = tipo_pagamento;
    }

    public void setNomeCidadeBandeira(String nomeCidadeBandeira) {
        this.nomeCidadeBandeira = nomeCidadeBandeira;
    }

    public void setNomeBandeira(String nomeBandeira) {
        this.nomeBandeira = nomeBandeira;
    }

    public String getUrlSobre() {
        return urlSobre;
    }

    public void setUrlSobre(String urlSobre) {
        this.urlSobre = urlSobre;
    }

    public ConfiguracaoObj.ItensMenuPersonalizavel[] getItensMenuPersonalizavel() {
        return itensMenuPersonalizavel;
    }

    public void setItensMenuPersonalizavel(ConfiguracaoObj.ItensMenuPersonalizavel[] itensMenuPersonalizavel) {
        this.itensMenuPersonalizavel = itensMenuPersonalizavel;
    }

    public boolean isExigirDadosBancarios() {
        return exigirDadosBancarios;
    }

    public void setExigirDadosBancarios(boolean exigirDadosBancarios) {
        this.exigirDadosBancarios = exigirDadosBancarios;
    }

    public void salvarExigirDadosBancarios(Context ctx, boolean exigirDadosBancarios) {
        // Unlike setExigirDadosBancarios, this persists at once through salvar. The value
        // therefore survives a restart without a separate save, at the cost of rewriting the whole
        // object.
        this.exigirDadosBancarios = exigirDadosBancarios;
        salvar(ctx);
    }

    public boolean isSolicitarDadosBancarios() {
        return solicitarDadosBancarios;
    }

    public void setSolicitarDadosBancarios(boolean solicitarDadosBancarios) {
        this.solicitarDadosBancarios = solicitarDadosBancarios;
    }

    public boolean isExigirDocumentosPagamentoAutomatico() {
        return exigirDocumentosPagamentoAutomatico;
    }

    public void setExigirDocumentosPagamentoAutomatico(boolean exigirDocumentosPagamentoAutomatico) {
        this.exigirDocumentosPagamentoAutomatico = exigirDocumentosPagamentoAutomatico;
    }

    public void salvarExigirDocumentosPagamentoAutomatico(Context ctx, boolean exigirDocumentosPagamentoAutomatico) {
        // Same pattern: assign, then write the whole object through salvar.
        this.exigirDocumentosPagamentoAutomatico = exigirDocumentosPagamentoAutomatico;
        salvar(ctx);
    }

    public boolean isExigirNumeroCRLV() {
        return exigirNumeroCRLV;
    }

    public void setExigirNumeroCRLV(boolean exigirNumeroCRLV) {
        this.exigirNumeroCRLV = exigirNumeroCRLV;
    }

    public void salvarExigirNumeroCRLV(Context ctx, boolean exigirNumeroCRLV) {
        // Same pattern: assign, then write the whole object through salvar.
        this.exigirNumeroCRLV = exigirNumeroCRLV;
        salvar(ctx);
    }

    public boolean isExigirVeiculoProprio() {
        return exigirVeiculoProprio;
    }

    public void setExigirVeiculoProprio(boolean exigirVeiculoProprio) {
        this.exigirVeiculoProprio = exigirVeiculoProprio;
    }

    public void salvarExigirVeiculoProprio(Context ctx, boolean exigirVeiculoProprio) {
        // Same pattern: assign, then write the whole object through salvar.
        this.exigirVeiculoProprio = exigirVeiculoProprio;
        salvar(ctx);
    }

    public boolean isExigirCidadeEmplacamento() {
        return exigirCidadeEmplacamento;
    }

    public void setExigirCidadeEmplacamento(boolean exigirCidadeEmplacamento) {
        this.exigirCidadeEmplacamento = exigirCidadeEmplacamento;
    }

    public void salvarExigirCidadeEmplacamento(Context ctx, boolean exigirCidadeEmplacamento) {
        // Same pattern: assign, then write the whole object through salvar.
        this.exigirCidadeEmplacamento = exigirCidadeEmplacamento;
        salvar(ctx);
    }

    /**
     * Uses a get prefix on a boolean accessor. Method names do not affect storage, which follows
     * the field name.
     */
    public boolean getVerificarRoot() {
        return verificarRoot;
    }

    public void setVerificarRoot(boolean verificarRoot) {
        this.verificarRoot = verificarRoot;
    }

    public boolean getHabilitaMacaneta() {
        return habilitaMacaneta;
    }

    public void setHabilitaMacaneta(boolean habilitaMacaneta) {
        this.habilitaMacaneta = habilitaMacaneta;
    }

    /**
     * Returns the stored array itself, so changing an element changes the shared settings in
     * memory too.
     */
    public Integer[] getLista_desconto() {
        return lista_desconto;
    }

    /**
     * The setter name differs from the field lista_desconto. Storage uses the field name, so this
     * difference affects only callers.
     */
    public void setListaDesconto(Integer[] lista_desconto) {
        this.lista_desconto = lista_desconto;
    }

    public boolean isPermite_alterar_filtros() {
        return permite_alterar_filtros;
    }

    public void setPermite_alterar_filtros(boolean permite_alterar_filtros) {
        this.permite_alterar_filtros = permite_alterar_filtros;
    }

    /**
     * Returns permite_escolher_desconto_maximo, whose name differs from this method's.
     */
    public boolean isPermiteSelecionarDescontos() {
        return permite_escolher_desconto_maximo;
    }

    public void setPermite_escolher_desconto_maximo(boolean permite_escolher_desconto_maximo) {
        this.permite_escolher_desconto_maximo = permite_escolher_desconto_maximo;
    }

    public boolean getExibe_botao_panico() {
        return exibe_botao_panico;
    }

    public void setExibe_botao_panico(boolean exibe_botao_panico) {
        this.exibe_botao_panico = exibe_botao_panico;
    }

    public void setMascaraPlaca(String mascaraPlaca) {
        this.mascaraPlaca = mascaraPlaca;
    }

    public String getMascaraPlaca() {
        return mascaraPlaca;
    }

    public String[] getAreas_bloqueio() {
        return areas_bloqueio;
    }

    public void setAreas_bloqueio(String[] areas_bloqueio) {
        this.areas_bloqueio = areas_bloqueio;
    }

    public boolean getGravarLogErroApp() {
        return gravarLogErroApp;
    }

    public void setGravarLogErroApp(boolean gravarLogErroApp) {
        this.gravarLogErroApp = gravarLogErroApp;
    }

    public Float getSaldo_minimo_corrida_presencial() {
        return saldo_minimo_corrida_presencial;
    }

    public void setSaldo_minimo_corrida_presencial(Float saldo_minimo_corrida_presencial) {
        this.saldo_minimo_corrida_presencial = saldo_minimo_corrida_presencial;
    }

    public boolean isFaz_somente_entregas() {
        return faz_somente_entregas;
    }

    public void setFaz_somente_entregas(boolean faz_somente_entregas) {
        this.faz_somente_entregas = faz_somente_entregas;
    }

    public boolean getTermos_uso_habilitado() {
        return termos_uso_habilitado;
    }

    public void setTermos_uso_habilitado(boolean termos_uso_habilitado) {
        this.termos_uso_habilitado = termos_uso_habilitado;
    }

    public boolean isAceite_pendente() {
        return aceite_pendente;
    }

    public void setAceite_pendente(boolean aceite_pendente) {
        this.aceite_pendente = aceite_pendente;
    }

    public void setExigir_buscar_wifi_gps(boolean exigir_buscar_wifi_gps) {
        this.exigir_buscar_wifi_gps = exigir_buscar_wifi_gps;
    }

    public boolean isUsarReskinEstatisticasExtrato() {
        return usarReskinEstatisticasExtrato;
    }

    public void setUsarReskinEstatisticasExtrato(boolean usarReskinEstatisticasExtrato) {
        this.usarReskinEstatisticasExtrato = usarReskinEstatisticasExtrato;
    }

    public void setExibir_tela_dinamica_area(boolean exibir_tela_dinamica_area) {
        this.exibir_tela_dinamica_area = exibir_tela_dinamica_area;
    }

    public boolean isUsarBotaoAceiteArrastavelReskin() {
        return usarBotaoAceiteArrastavelReskin;
    }

    public void setUsarBotaoAceiteArrastavelReskin(boolean usarBotaoAceiteArrastavelReskin) {
        this.usarBotaoAceiteArrastavelReskin = usarBotaoAceiteArrastavelReskin;
    }

    public boolean isUsarRedesignBotaoStatus() {
        return usarRedesignBotaoStatus;
    }

    public void setUsarRedesignBotaoStatus(boolean usarRedesignBotaoStatus) {
        this.usarRedesignBotaoStatus = usarRedesignBotaoStatus;
    }

    public boolean isExibirEnderecosAposAceite() {
        return exibirEnderecosAposAceite;
    }

    public void setExibirEnderecosAposAceite(boolean exibirEnderecosAposAceite) {
        this.exibirEnderecosAposAceite = exibirEnderecosAposAceite;
    }

    /**
     * Reads desconectarTaxistasAutomaticamente. The extra Usar in the method name does not change
     * the stored key.
     */
    public boolean isUsarDesconectarTaxistasAutomaticamente() {
        return desconectarTaxistasAutomaticamente;
    }

    public void setDesconectarTaxistasAutomaticamente(boolean desconectarTaxistasAutomaticamente) {
        this.desconectarTaxistasAutomaticamente = desconectarTaxistasAutomaticamente;
    }

    /**
     * Returns 0 when never set, since the field is a primitive int.
     */
    public int getQuantidadeAceitesDesconectarAutomaticamente() {
        return quantidadeAceitesDesconectarAutomaticamente;
    }

    public void setQuantidadeAceitesDesconectarAutomaticamente(int quantidadeAceitesDesconectarAutomaticamente) {
        this.quantidadeAceitesDesconectarAutomaticamente = quantidadeAceitesDesconectarAutomaticamente;
    }

    /**
     * Only a setter exists under this name. The flag is read through isUsarWebsocket(Context),
     * which ignores its argument.
     */
    public void setUsarWebsocket(boolean usarWebsocket) {
        this.usarWebsocket = usarWebsocket;
    }

    public boolean isUsarWebsocketStatus() {
        return usarWebsocketStatus;
    }

    public void setUsarWebsocketStatus(boolean usarWebsocketStatus) {
        this.usarWebsocketStatus = usarWebsocketStatus;
    }

    public String getWebsocketServerUrl() {
        return websocketServerUrl;
    }

    public void setWebsocketServerUrl(String websocketServerUrl) {
        this.websocketServerUrl = websocketServerUrl;
    }

    public void setExigirDadosMacaneta(boolean exigirDadosMacaneta) {
        this.exigirDadosMacaneta = exigirDadosMacaneta;
    }

    public boolean isExigirDadosMacaneta() {
        return exigirDadosMacaneta;
    }

    public void setExibirMensagemPosicaoParado(boolean exibirMensagemPosicaoParado) {
        this.exibirMensagemPosicaoParado = exibirMensagemPosicaoParado;
    }

    public boolean isExibirBotaoViaturasPaAreas() {
        return exibirBotaoViaturasPaAreas;
    }

    public void setExibirBotaoViaturasPaAreas(boolean exibirBotaoViaturasPaAreas) {
        this.exibirBotaoViaturasPaAreas = exibirBotaoViaturasPaAreas;
    }

    public void setGeocodeApiUrl(String geocodeApiUrl) {
        this.geocodeApiUrl = geocodeApiUrl;
    }

    public void setChaveGoogleApi(String chaveGoogleApi) {
        this.chaveGoogleApi = chaveGoogleApi;
    }

    public void setAutocompleteApiUrl(String autocompleteApiUrl) {
        this.autocompleteApiUrl = autocompleteApiUrl;
    }

    public void setGeocodeApiKey(String geocodeApiKey) {
        this.geocodeApiKey = geocodeApiKey;
    }

    public void setUsarGeocodeNativoEnderecoMacaneta(boolean usarGeocodeNativoEnderecoMacaneta) {
        this.usarGeocodeNativoEnderecoMacaneta = usarGeocodeNativoEnderecoMacaneta;
    }

    public void setAutocompleteDelay(Integer autocompleteDelay) {
        this.autocompleteDelay = autocompleteDelay;
    }

    public void setExigirEnderecoPassageiroMacaneta(boolean exigirEnderecoPassageiroMacaneta) {
        this.exigirEnderecoPassageiroMacaneta = exigirEnderecoPassageiroMacaneta;
    }

    public boolean isExigirEnderecoPassageiroMacaneta() {
        return exigirEnderecoPassageiroMacaneta;
    }

    public boolean isExibirPacoteSomNewPresence() {
        return exibirPacoteSomNewPresence;
    }

    public void setExibirPacoteSomNewPresence(boolean exibirPacoteSomNewPresence) {
        this.exibirPacoteSomNewPresence = exibirPacoteSomNewPresence;
    }

    public void setTempoPollingPendencias(Integer tempoPollingPendencias) {
        this.tempoPollingPendencias = tempoPollingPendencias;
    }

    /**
     * Boxed, so it is null when unset. Callers that use either the free or the busy polling time
     * must handle null before unboxing.
     */
    public Integer getTempoPollingStatusLivre() {
        return tempoPollingStatusLivre;
    }

    public void setTempoPollingStatusLivre(Integer tempoPollingStatusLivre) {
        this.tempoPollingStatusLivre = tempoPollingStatusLivre;
    }

    public Integer getTempoPollingStatusOcupado() {
        return tempoPollingStatusOcupado;
    }

    public void setTempoPollingStatusOcupado(Integer tempoPollingStatusOcupado) {
        this.tempoPollingStatusOcupado = tempoPollingStatusOcupado;
    }

    public void setEnviarLogsCorrida(boolean enviarLogsCorrida) {
        this.enviarLogsCorrida = enviarLogsCorrida;
    }

    public void setExibirValoresCondutor(boolean exibirValoresCondutor) {
        this.exibirValoresCondutor = exibirValoresCondutor;
    }

    public boolean isPossuiCadastroCompleto() {
        return possuiCadastroCompleto;
    }

    public void setPossuiCadastroCompleto(boolean possuiCadastroCompleto) {
        this.possuiCadastroCompleto = possuiCadastroCompleto;
    }

    public boolean isExibirDelecaoConta() {
        return exibirDelecaoConta;
    }

    public void setExibirDelecaoConta(boolean exibirDelecaoConta) {
        this.exibirDelecaoConta = exibirDelecaoConta;
    }

    public void setExibirDesafios(boolean exibirDesafios) {
        this.exibirDesafios = exibirDesafios;
    }

    public void setGravarLogsSqlite(boolean gravarLogsSqlite) {
        this.gravarLogsSqlite = gravarLogsSqlite;
    }

    public void setPermitirPagamentoPixApp(boolean permitirPagamentoPixApp) {
        this.permitirPagamentoPixApp = permitirPagamentoPixApp;
    }

    public void setRenovarTokenAposDesautorizado(boolean renovarTokenAposDesautorizado) {
        this.renovarTokenAposDesautorizado = renovarTokenAposDesautorizado;
    }

    public void setTempoPolling(Integer tempoPolling) {
        this.tempoPolling = tempoPolling;
    }

    public void setPermitirFotoPassageiro(boolean permitirFotoPassageiro) {
        this.permitirFotoPassageiro = permitirFotoPassageiro;
    }

    public void setNovidades(String novidades) {
        this.novidades = novidades;
    }

    public boolean isPermitirSelecaoVeiculo() {
        return permitirSelecaoVeiculo;
    }

    public void setPermitirSelecaoVeiculo(boolean permitirSelecaoVeiculo) {
        this.permitirSelecaoVeiculo = permitirSelecaoVeiculo;
    }

    /**
     * May be null; temPainelPersonalizado checks both the object and its URL.
     */
    public ConfiguracaoObj.PainelPersonalizado getPainelPersonalizado() {
        return painelPersonalizado;
    }

    public void setPainelPersonalizado(ConfiguracaoObj.PainelPersonalizado painelPersonalizado) {
        this.painelPersonalizado = painelPersonalizado;
    }

    public void setAtualizarMsgsInstantaneas(boolean atualizarMsgsInstantaneas) {
        this.atualizarMsgsInstantaneas = atualizarMsgsInstantaneas;
    }

    public boolean isAtualizarMsgsInstantaneas() {
        return atualizarMsgsInstantaneas;
    }

    public String getHashMensagens() {
        return hashMensagens;
    }

    public void setHashMensagens(String hashMensagens) {
        this.hashMensagens = hashMensagens;
    }

    /**
     * Reads the field that setExibirDesafios writes. Like every plain setter, that change stays in
     * memory only until salvar runs.
     */
    public boolean isExibirDesafios() {
        return exibirDesafios;
    }
}
