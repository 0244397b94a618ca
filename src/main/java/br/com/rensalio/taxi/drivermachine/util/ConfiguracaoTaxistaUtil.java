/*
 * Fetches the driver's configuration from the server and copies it into the locally stored
 * ConfiguracaoTaxistaSetupObj. instanciarServico wraps the caller's callback. On a successful
 * response it copies the fields, resets the sound-package preference and the instant-message flag
 * when needed, saves, may refresh the push token, reports true, and then starts or closes the
 * websocket to match the new setting. forceUpdate builds the request with the driver id and uses a
 * static flag so that no second request starts while one is outstanding. The flag is cleared
 * before sending and set again only inside the wrapped callback.
 */
package br.com.rensalio.taxi.drivermachine.util;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.ConfiguracaoTaxistaService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.servico.core.WSManager;

import java.io.Serializable;

public class ConfiguracaoTaxistaUtil {
    /**
     * When true, forceUpdate may send a request; it is false while a request is in flight. Being
     * static, it is shared by every caller in the process.
     */
    private static boolean forceUpdate = true;

    private static ConfiguracaoTaxistaUtil instance;

    /**
     * Creates the shared instance lazily. The method is synchronized, so concurrent first calls
     * get the same object.
     */
    public static synchronized ConfiguracaoTaxistaUtil getInstance() {
        if (instance == null) {
            instance = new ConfiguracaoTaxistaUtil();
        }
        return instance;
    }

    /**
     * Builds the service but does not send; the caller must call enviar on it. The caller's
     * callback gets (null, true) on success and (msgErro, false) when the response is null or not
     * successful. It never receives the ConfiguracaoObj itself.
     */
    public static ConfiguracaoTaxistaService instanciarServico(final Context ctx, final ICallback callback) {
        return new ConfiguracaoTaxistaService(ctx, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                // The stored configuration is loaded first, so settings not copied below keep
                // their previous values. It is loaded on every response, but saved only on
                // success.
                ConfiguracaoTaxistaSetupObj configuracao = ConfiguracaoTaxistaSetupObj.carregar(ctx);

                if (resposta != null) {
                    // The cast relies on the service delivering a ConfiguracaoObj; any other
                    // Serializable would throw ClassCastException.
                    ConfiguracaoObj configuracaoObj = (ConfiguracaoObj) resposta;
                    // Fields are copied only when the server reports success; otherwise the stored
                    // configuration is left unchanged.
                    if (configuracaoObj.isSuccess()) {

                        configuracao.setTempo_espera(configuracaoObj.getTempoEspera());
                        configuracao.setTempo_inatividade(configuracaoObj.getTempoInatividade());
                        configuracao.setPermite_cadastro_pelo_app(configuracaoObj.getPermiteCadastroTaxista());
                        configuracao.setPermite_alterar_cadastro_pelo_app(configuracaoObj.getPermiteAlterarCadastroTaxista());
                        configuracao.setTaxista_envia_mensagem_geral(configuracaoObj.getTaxista_envia_mensagem_geral());
                        configuracao.setExibir_programadas(configuracaoObj.getExibeCorridasProgramadas());
                        configuracao.setDataHoje(configuracaoObj.getDataHoje());
                        configuracao.setTipoBandeira(configuracaoObj.getResponse().getTipoBandeira());
                        configuracao.setExibir_mapa(configuracaoObj.getExibeMapa());
                        configuracao.setExibe_taxistas_online(configuracaoObj.getExibe_taxistas_online());
                        configuracao.setAceitaEticket(configuracaoObj.isAceitaEticket());
                        configuracao.setConfirma_mudanca_status_taxi(configuracaoObj.getConfirmarMudancaStatusTaxi());
                        configuracao.setSiglaPais(configuracaoObj.getSiglaPais());
                        configuracao.setSiglaMoeda(configuracaoObj.getSiglaMoeda());
                        configuracao.setTipo_pagamento(configuracaoObj.getResponse().getTipo_pagamento());
                        configuracao.setNomeCidadeBandeira(configuracaoObj.getResponse().getNome_cidade());
                        configuracao.setNomeBandeira(configuracaoObj.getResponse().getNomeBandeira());
                        configuracao.setUrlSobre(configuracaoObj.getResponse().getUrlSobre());
                        configuracao.setItensMenuPersonalizavel(configuracaoObj.getResponse().getItensMenuPersonalizavel());
                        configuracao.setExigirDadosBancarios(configuracaoObj.getResponse().isExigirDadosBancarios());
                        configuracao.setSolicitarDadosBancarios(configuracaoObj.getResponse().isSolicitarDadosBancarios());
                        configuracao.setExigirDocumentosPagamentoAutomatico(configuracaoObj.getResponse().isExigirDocumentos());
                        configuracao.setExigirNumeroCRLV(configuracaoObj.getResponse().isExigirNumeroCrlv());
                        configuracao.setExigirVeiculoProprio(configuracaoObj.getResponse().isExigirVeiculoProprio());
                        configuracao.setExigirCidadeEmplacamento(configuracaoObj.getResponse().isExigirCidadeEmplacamento());
                        configuracao.setVerificarRoot(configuracaoObj.getVerificarRoot());
                        configuracao.setHabilitaMacaneta(configuracaoObj.getHabilitaMacaneta());
                        configuracao.setListaDesconto(configuracaoObj.getListaDesconto());
                        configuracao.setPermite_alterar_filtros(configuracaoObj.getPermite_alterar_filtros());
                        configuracao.setPermite_escolher_desconto_maximo(configuracaoObj.getPermite_escolher_desconto_maximo());
                        configuracao.setExibe_botao_panico(configuracaoObj.getExibe_botao_panico());
                        configuracao.setMascaraPlaca(configuracaoObj.getMascara_placa());
                        configuracao.setAreas_bloqueio(configuracaoObj.getResponse().getAreas_bloqueio());
                        configuracao.setGravarLogErroApp(configuracaoObj.getGravarLogErroApp());
                        configuracao.setSaldo_minimo_corrida_presencial(configuracaoObj.getSaldo_minimo_corrida_presencial());
                        configuracao.setFaz_somente_entregas(configuracaoObj.isFazSomenteEntregas());
                        configuracao.setTermos_uso_habilitado(configuracaoObj.getResponse().getTermos_uso_habilitado());
                        configuracao.setAceite_pendente(configuracaoObj.getResponse().getAceite_pendente());
                        configuracao.setExigir_buscar_wifi_gps(configuracaoObj.getResponse().getExigir_buscar_wifi_gps());

                        configuracao.setUsarReskinEstatisticasExtrato(configuracaoObj.isUsarReskinEstatisticasExtrato());
                        configuracao.setExibir_tela_dinamica_area(configuracaoObj.getExibir_tela_dinamica_area());
                        configuracao.setUsarBotaoAceiteArrastavelReskin(configuracaoObj.isUsarBotaoAceiteArrastavelReskin());
                        configuracao.setUsarRedesignBotaoStatus(configuracaoObj.isUsarRedesignBotaoStatus());
                        configuracao.setExibirEnderecosAposAceite(configuracaoObj.isExibirEnderecosAposAceite());

                        // BEGIN Desconectar taxistas automaticamente
                        configuracao.setDesconectarTaxistasAutomaticamente(configuracaoObj.isUsarDesconectarTaxistasAutomaticamente());
                        configuracao.setQuantidadeAceitesDesconectarAutomaticamente(configuracaoObj.getQuantidadeAceitesDesconectarAutomaticamente());
                        // END Desconectar taxistas automaticamente

                        configuracao.setUsarWebsocket(configuracaoObj.getResponse().isUsarWebsocket());
                        configuracao.setUsarWebsocketStatus(configuracaoObj.getResponse().isUsarWebsocketStatus());
                        // This URL is what startWsConnection uses further down, after the
                        // configuration is saved.
                        configuracao.setWebsocketServerUrl(configuracaoObj.getResponse().getWebsocketServerUrl());
                        configuracao.setExigirDadosMacaneta(configuracaoObj.getResponse().isExigirDadosMacaneta());
                        configuracao.setExibirMensagemPosicaoParado(configuracaoObj.getResponse().isExibirMensagemPosicaoParado());
                        configuracao.setExibirBotaoViaturasPaAreas(configuracaoObj.getResponse().isExibirBotaoViaturasPaAreas());

                        // The geocoding and autocomplete endpoints, keys and delay are stored for
                        // later address lookups.
                        configuracao.setGeocodeApiUrl(configuracaoObj.getResponse().getGeocodeApiUrl());
                        configuracao.setChaveGoogleApi(configuracaoObj.getResponse().getChaveGoogleApi());
                        configuracao.setAutocompleteApiUrl(configuracaoObj.getResponse().getAutocompleteApiUrl());
                        configuracao.setGeocodeApiKey(configuracaoObj.getResponse().getGeocodeApiKey());
                        configuracao.setUsarGeocodeNativoEnderecoMacaneta(configuracaoObj.getResponse().isUsarGeocodeNativoGps());
                        configuracao.setAutocompleteDelay(configuracaoObj.getResponse().getAutocompleteDelay());
                        configuracao.setExigirEnderecoPassageiroMacaneta(configuracaoObj.getResponse().isExigirEnderecoPassageiroMacaneta());

                        // The sound package preference is reset when the flag turns on, or turns
                        // off while that package was chosen. This must run before the setter below
                        // overwrites the stored flag, since it compares the old value with the new
                        // one.
                        if ((!configuracao.isExibirPacoteSomNewPresence() && configuracaoObj.getResponse().isExibirPacoteSomNewPresence()) ||
                                (configuracao.isExibirPacoteSomNewPresence() && !configuracaoObj.getResponse().isExibirPacoteSomNewPresence() && PreferencesObj.getInstance(ctx).isPacoteSomNewPresence())) {
                            // Example: stored flag true, server flag false, and the user's package
                            // preference set to New Presence: the second clause holds and the
                            // preference is reset. With stored true and server true, neither
                            // clause holds and nothing changes.
                            PreferencesObj.getInstance(ctx).resetPreferencePacoteSom();
                        }

                        // Only now is the old flag overwritten. Moving this above the check would
                        // make both clauses compare the new value with itself.
                        configuracao.setExibirPacoteSomNewPresence(configuracaoObj.getResponse().isExibirPacoteSomNewPresence());

                        configuracao.setTempoPollingPendencias(configuracaoObj.getResponse().getTempoPollingPendencias());
                        configuracao.setTempoPollingStatusLivre(configuracaoObj.getResponse().getTp_status_l());
                        configuracao.setTempoPollingStatusOcupado(configuracaoObj.getResponse().getTp_status_o());

                        configuracao.setEnviarLogsCorrida(configuracaoObj.getResponse().isEnviarLogsCorrida());

                        configuracao.setExibirValoresCondutor(configuracaoObj.getResponse().isExibirValoresCondutor());

                        configuracao.setPossuiCadastroCompleto(configuracaoObj.getResponse().isPossuiCadastroCompleto());

                        configuracao.setExibirDelecaoConta(configuracaoObj.getResponse().isExibirDelecaoConta());

                        configuracao.setExibirDesafios(configuracaoObj.getResponse().isExibirDesafios());
                        configuracao.setGravarLogsSqlite(configuracaoObj.getResponse().isGravarLogsSqlite());

                        configuracao.setPermitirPagamentoPixApp(configuracaoObj.getResponse().isPermitirPagamentoPixApp());

                        configuracao.setRenovarTokenAposDesautorizado(configuracaoObj.getResponse().isRenovarTokenAposDesautorizado());

                        configuracao.setTempoPolling(configuracaoObj.getResponse().getTempoPolling());

                        configuracao.setPermitirFotoPassageiro(configuracaoObj.getResponse().isPermitirFotoPassageiro());
                        configuracao.setNovidades(configuracaoObj.getResponse().getNovidades());

                        configuracao.setPermitirSelecaoVeiculo(configuracaoObj.getResponse().isPermitirSelecaoVeiculo());

                        configuracao.setPainelPersonalizado(configuracaoObj.getResponse().getPainelPersonalizado());

                        String hashMensagens = configuracaoObj.getResponse().getHashMensagens();
                        // Instant messages are flagged for refresh when the server hash is
                        // non-empty and differs from the stored one, or when no hash was stored
                        // yet. The flag is only ever set to true here, and setHashMensagens below
                        // stores the new hash even when it is empty.
                        if ((!Util.ehVazio(hashMensagens) && !hashMensagens.equals(configuracao.getHashMensagens())) || Util.ehVazio(configuracao.getHashMensagens())) {
                            // Example: stored hash "abc" and server hash "abd" set the flag. A
                            // server hash "" with a stored "abc" does not set it. However, the
                            // stored hash then becomes empty, so the next response sets the flag
                            // through the second clause.
                            configuracao.setAtualizarMsgsInstantaneas(true);
                        }
                        configuracao.setHashMensagens(hashMensagens);

                        // salvar configuração e chamar o callback
                        configuracao.salvar(ctx);

                        // The push token is refreshed only when the server asks, after the new
                        // configuration has been saved.
                        if (configuracaoObj.getResponse().getRenovarTokenPush()) {
                            ManagerUtil.refreshPushToken(ctx);
                        }

                        // callback
                        if (callback != null) {
                            // The caller is told of success after salvar, but before the websocket
                            // is started or closed below.
                            callback.callback(null, true);
                        }

                        WSManager wsManager = WSManager.getInstance(ctx);
                        // The connection starts only if websockets are enabled and the manager
                        // allows a start. It closes only if they are disabled and a connection was
                        // started. In the other two combinations, nothing changes.
                        if (configuracao.isUsarWebsocket(ctx) && wsManager.canStartWebsocket()) {
                            wsManager.startWsConnection(configuracao.getWebsocketServerUrl());
                        } else if (!configuracao.isUsarWebsocket(ctx) && wsManager.getWsIsStarted()) {
                            wsManager.closeWsConnection();
                        }
                    } else if (callback != null) {
                        // A response that arrived but is not successful forwards msgErro with
                        // false and saves nothing.
                        callback.callback(msgErro, false);
                    }
                } else {
                    // callback
                    if (callback != null) {
                        // A null response is reported the same way, with msgErro and false.
                        callback.callback(msgErro, false);
                    }
                }
            }
        });
    }

    public static void forceUpdate(Context ctx, ICallback callback) {
        // Shows progress by default.
        forceUpdate(ctx, true, callback);
    }

    public static void forceUpdate(Context ctx, boolean showProgress, ICallback callback) {
        // While a previous request is still outstanding, the call returns at once and the given
        // callback is never invoked.
        if (!forceUpdate) {
            // nao atualizar duas vezes seguidas
            return;
        }

        ConfiguracaoTaxistaService configuracaoService = instanciarServico(ctx, new ICallback() {
            @Override
            public void callback(String msgErro, Serializable resposta) {
                // The flag is reset on success and on failure alike, before the caller's callback
                // runs. A request whose callback never arrives would leave the flag false.
                forceUpdate = true; // reabilitar a atualização somente quando uma chamada anterior ao servidor tiver sido concluída

                if (callback != null) {
                    callback.callback(msgErro, resposta);
                }
            }
        });

        // enviar os dados
        ConfiguracaoObj configuracaoObj = new ConfiguracaoObj();
        TaxiSetupObj taxiSetup = TaxiSetupObj.carregar(ctx);
        // The driver id is sent only when one is stored; otherwise the request goes out without
        // it.
        if (!Util.ehVazio(taxiSetup.getTaxistaID())) {
            configuracaoObj.setTaxista_id(taxiSetup.getTaxistaID());
        }

        configuracaoService.setShowProgress(showProgress);

        // Error messages are shown whether or not progress is shown.
        configuracaoService.setShowErrorMessage(true);

        // Cleared only after the service is built, just before sending.
        forceUpdate = false; // desabilitar a atualização enquanto não houver uma resposta do servidor

        // The response passes first through instanciarServico's copy-and-save logic, then through
        // the wrapper above, and finally reaches the caller.
        configuracaoService.enviar(configuracaoObj);
    }
}
