/*
 * Stand-in for the dispatch server's paths of the ride in progress (details, active ride, status
 * poll, the driver's events, route, passenger photo, call, the ride's chat (a conversation among
 * Mensagens' "conversas"), delivery codes and proof, cancel,
 * finish, pending finish data, ratings afterwards). Each ride is an object of the array "corridas"
 * in the server's state ("id", the offer fields, "taxista_id", "status"); these paths find it there
 * and record on it what the app sends. The cancellation reasons and the brand's ride rules are
 * seeded under "corridaEmAndamento" in dados.json.
 */
package br.com.rensalio.taxi.drivermachine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

public class CorridaEmAndamento {

    private final ServidorDespacho s;

    private CorridaEmAndamento(ServidorDespacho s) {
        this.s = s;
    }

    static void registrar(ServidorDespacho s) {
        CorridaEmAndamento c = new CorridaEmAndamento(s);
        s.rota("GET", "solicitacao20/detalhes", p -> c.comCorrida(p.param("id"), p, corrida -> sucesso(c.detalhes(corrida))));
        s.rota("GET", "solicitacao30/ativa", c::ativa);
        s.rota("GET", "solicitacao30/status", c::status);
        s.rota("POST", "solicitacao/registroCorrida", p -> c.comCorrida(p.param("id"), p, corrida -> c.registrarEvento(corrida, p)));
        s.rota("POST", "solicitacao/enderecoDestino", c::enderecoDestino);
        s.rota("GET", "taxi/registrarProximidadeDestino", p -> c.comCorrida(p.param("solicitacao_id"), p, corrida -> c.guardar(corrida, "proximidade_destino", p, "proximo", "lat", "lng")));
        s.rota("POST", "solicitacao/registroDistancia", p -> c.comCorrida(p.param("id"), p, corrida -> c.guardar(corrida, "distancias", p, "distancia")));
        s.rota("GET", "solicitacao/trajeto", p -> c.comCorrida(p.param("id"), p, c::trajeto));
        s.rota("GET", "foto", c::foto);
        s.rota("GET", "solicitacao/ligarViaIntegracao", p -> c.comCorrida(p.param("solicitacao_id"), p, corrida -> c.guardar(corrida, "ligacoes", p, "solicitacao_parada_id", "responsavel")));
        s.rota("GET", "mensagem/conversaSolicitacao", p -> c.comCorrida(p.param("solicitacao_id"), p, c::conversa));
        s.rota("POST", "solicitacao/validarCodigoInicioSolicitacao", p -> c.comCorrida(p.param("id"), p, corrida -> c.validarCodigo(corrida, "codigo_coleta", p.param("codigo_inicio_solicitacao"))));
        s.rota("POST", "solicitacao/validarCodigoPedido", p -> c.comCorrida(p.param("solicitacao_id"), p, corrida -> c.validarCodigo(corrida, "codigo_confirmacao", p.param("codigo_confirmacao"))));
        s.rota("GET", "solicitacao/obterUrlComprovante", p -> c.comCorrida(p.param("solicitacao_id"), p, corrida -> c.urlComprovante(corrida, p)));
        s.rota("PUT", "comprovante/*", c::receberComprovante);
        s.rota("GET", "motivoCancelamento/taxista", p -> c.comCorrida(p.param("solicitacao_id"), p, corrida -> sucesso(c.seed().get("motivosCancelamento"))));
        s.rota("POST", "solicitacao/cancelamento", p -> c.comCorrida(p.param("id"), p, corrida -> c.cancelar(corrida, p)));
        s.rota("POST", "solicitacao/finalizarTrajeto", p -> c.semConexao() ? c.desconectar() : c.comCorrida(p.param("id"), p, corrida -> c.finalizarTrajeto(corrida, p)));
        s.rota("POST", "solicitacao/finalizar", p -> c.semConexao() ? c.desconectar() : c.finalizar(p));
        s.rota("POST", "solicitacao/enviarDadosPendentes", c::dadosPendentes);
        s.rota("GET", "solicitacao/NotificarPagamentoPixPresencial", p -> c.comCorrida(p.param("solicitacao_id"), p, corrida -> c.guardar(corrida, "pix_presencial_notificado", p, "taxista_id")));
        s.rota("POST", "avaliacao/obterPendentes", c::avaliacoesPendentes);
        s.rota("POST", "nps/salvarResposta", p -> c.naConta(p, "nps", "nota", "negado", "justificativa"));
        s.rota("POST", "avaliacao/registrarAcao", p -> c.naConta(p, "acoes_app_review", "acao"));
    }

    /**
     * A ride the driver already holds (taken earlier, as by solicitacao/aceitar), put in the state.
     */
    public static void atribuir(ServidorDespacho s, JsonObject corrida) {
        synchronized (s) {
            s.dados.getAsJsonArray("corridas").add(corrida.deepCopy());
        }
    }

    /**
     * What the passenger's app does when the passenger cancels the ride.
     */
    public static void cancelarPeloCliente(ServidorDespacho s, String id, String motivoId) {
        synchronized (s) {
            JsonObject cancelamento = new JsonObject();
            cancelamento.addProperty("responsavel", "C");
            cancelamento.addProperty("motivo_cancelamento_id", motivoId);
            JsonObject corrida = new CorridaEmAndamento(s).porId(id);
            corrida.add("cancelamento", cancelamento);
            corrida.addProperty("status", "C");
        }
    }

    /**
     * While true, the finish paths drop the connection as a phone without signal would see it.
     */
    public static void semConexao(ServidorDespacho s, boolean sem) {
        synchronized (s) {
            s.dados.getAsJsonObject("corridaEmAndamento").addProperty("semConexao", sem);
        }
    }

    interface Acao {
        MockResponse com(JsonObject corrida);
    }

    // ------------------------------------------------------------------ routes

    /**
     * The ride of the request, held by the driver who asks; another driver's or an unknown one is
     * refused.
     */
    private MockResponse comCorrida(String id, ServidorDespacho.Pedido p, Acao acao) {
        JsonObject corrida = porId(id);
        if (corrida == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Corrida não encontrada."));
        }
        String taxista = p.param("taxista_id");
        if (taxista != null && !taxista.equals(ServidorDespacho.texto(corrida, "taxista_id"))) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Esta corrida não é sua."));
        }
        return acao.com(corrida);
    }

    /**
     * The ride this driver accepted and has not ended.
     */
    private MockResponse ativa(ServidorDespacho.Pedido p) {
        for (JsonElement e : corridas()) {
            JsonObject corrida = e.getAsJsonObject();
            String status = ServidorDespacho.texto(corrida, "status");
            if (p.param("taxista_id") != null && p.param("taxista_id").equals(ServidorDespacho.texto(corrida, "taxista_id"))
                    && ("A".equals(status) || "E".equals(status))) {
                return sucesso(detalhes(corrida));
            }
        }
        return sucesso(null);
    }

    /**
     * One entry per id asked ("12" or "12,34"), with the status, the last event and how it was
     * cancelled.
     */
    private MockResponse status(ServidorDespacho.Pedido p) {
        JsonArray solicitacoes = new JsonArray();
        for (String id : (p.param("id") == null ? "" : p.param("id")).split(",")) {
            JsonObject corrida = porId(id);
            if (corrida == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("statusSolicitacao_status", ServidorDespacho.texto(corrida, "status"));
            item.add("registroCorrida", registro(corrida));
            if (corrida.has("cancelamento")) {
                JsonObject cancelamento = corrida.getAsJsonObject("cancelamento");
                item.addProperty("responsavel_cancelamento", ServidorDespacho.texto(cancelamento, "responsavel"));
                item.add("motivoCancelamento", motivo(ServidorDespacho.texto(cancelamento, "motivo_cancelamento_id")));
            }
            item.addProperty("checksum", ServidorDespacho.texto(corrida, "status") + "|" + ServidorDespacho.texto(corrida, "registro"));
            solicitacoes.add(item);
        }
        JsonObject resposta = new JsonObject();
        resposta.add("solicitacoes", solicitacoes);
        resposta.add("tempoPolling", s.dados.getAsJsonObject("posicao").get("tempo_status_corrida"));
        return sucesso(resposta);
    }

    /**
     * Keeps the event; the passenger on board puts the ride in progress. A stop confirmation marks
     * the stop.
     */
    private MockResponse registrarEvento(JsonObject corrida, ServidorDespacho.Pedido p) {
        if (!ativa(corrida)) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("A corrida já foi encerrada."));
        }
        String registro = p.param("registro");
        guardar(corrida, "eventos", p, "registro", "lat", "lng", "solicitacao_parada_id", "trajeto_polyline", "comprovante_parada");
        if (!"A".equals(registro)) {
            corrida.addProperty("registro", registro);
        }
        if ("E".equals(registro)) {
            corrida.addProperty("status", "E");
        }
        if ("R".equals(registro)) {
            for (JsonElement parada : paradas(corrida)) {
                if (parada.getAsJsonObject().get("id").getAsString().equals(p.param("solicitacao_parada_id"))) {
                    parada.getAsJsonObject().addProperty("confirmada", true);
                }
            }
        }
        JsonObject resposta = new JsonObject();
        resposta.add("status_solicitacao", statusSolicitacao(corrida));
        resposta.add("solicitacao_paradas", paradas(corrida));
        return sucesso(resposta);
    }

    private MockResponse enderecoDestino(ServidorDespacho.Pedido p) {
        JsonObject destino = JsonParser.parseString(p.param("solicitacao")).getAsJsonObject();
        return comCorrida(ServidorDespacho.texto(destino, "id"), p, corrida -> {
            for (String campo : new String[]{"endereco_destino", "bairro_destino", "nome_cidade_destino", "lat_destino", "lng_destino"}) {
                if (destino.has(campo)) {
                    corrida.add(campo, destino.get(campo));
                }
            }
            return sucesso(null);
        });
    }

    private MockResponse trajeto(JsonObject corrida) {
        JsonArray pontos = new JsonArray();
        pontos.add(ponto("P", campo(corrida, "endereco_partida", "endereco")));
        for (JsonElement parada : paradas(corrida)) {
            pontos.add(ponto("R", ServidorDespacho.texto(parada.getAsJsonObject(), "endereco")));
        }
        String destino = campo(corrida, "endereco_destino", "endereco_desejado");
        if (destino != null) {
            pontos.add(ponto("D", destino));
        }
        JsonObject resposta = new JsonObject();
        resposta.add("pontos", pontos);
        return sucesso(resposta);
    }

    /**
     * The passenger's photo: a PNG made here, one colour from the photo id.
     */
    private MockResponse foto(ServidorDespacho.Pedido p) {
        String id = p.param("id");
        if (id == null) {
            return ServidorDespacho.resposta(404, ServidorDespacho.erro("Foto não encontrada."));
        }
        int cor = id.hashCode() & 0xFFFFFF;
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png(32, 32, cor)));
    }

    /**
     * The ride's conversation in the chat's "conversas" (see Mensagens), begun on the first ask.
     */
    private MockResponse conversa(JsonObject corrida) {
        String id = "corrida-" + corrida.get("id").getAsString();
        JsonObject conversa = null;
        for (JsonElement e : s.dados.getAsJsonArray("conversas")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                conversa = e.getAsJsonObject();
            }
        }
        if (conversa == null) {
            conversa = new JsonObject();
            conversa.addProperty("id", id);
            conversa.add("taxista_id", corrida.get("taxista_id"));
            conversa.addProperty("assunto", "Corrida " + corrida.get("id").getAsString());
            conversa.add("mensagens", new JsonArray());
            s.dados.getAsJsonArray("conversas").add(conversa);
        }
        int naoLidas = 0;
        for (JsonElement m : conversa.getAsJsonArray("mensagens")) {
            naoLidas += m.getAsJsonObject().get("lida").getAsBoolean() ? 0 : 1;
        }
        JsonObject resposta = new JsonObject();
        resposta.add("id", conversa.get("id"));
        resposta.add("assunto", conversa.get("assunto"));
        resposta.addProperty("nao_lidas", String.valueOf(naoLidas));
        return sucesso(resposta);
    }

    private MockResponse validarCodigo(JsonObject corrida, String campo, String codigo) {
        String esperado = ServidorDespacho.texto(corrida, campo);
        if (esperado == null || !esperado.equals(codigo)) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Código inválido."));
        }
        corrida.addProperty(campo + "_validado", true);
        return sucesso(null);
    }

    /**
     * An upload address on this server for the stop's proof.
     */
    private MockResponse urlComprovante(JsonObject corrida, ServidorDespacho.Pedido p) {
        String nome = corrida.get("id").getAsString() + "-" + (p.param("solicitacao_parada_id") == null ? "0" : p.param("solicitacao_parada_id")) + ".jpg";
        JsonObject resposta = new JsonObject();
        resposta.addProperty("url", "http://localhost:" + ServidorDespacho.PORTA + "/api/comprovante/" + nome);
        resposta.addProperty("file_name", nome);
        return sucesso(resposta);
    }

    private MockResponse receberComprovante(ServidorDespacho.Pedido p) {
        String nome = p.caminho.substring("comprovante/".length());
        JsonObject corrida = porId(nome.split("-")[0]);
        if (corrida == null) {
            return new MockResponse().setResponseCode(403);
        }
        if (!corrida.has("comprovantes")) {
            corrida.add("comprovantes", new JsonArray());
        }
        corrida.getAsJsonArray("comprovantes").add(nome);
        return new MockResponse().setResponseCode(200);
    }

    private MockResponse cancelar(JsonObject corrida, ServidorDespacho.Pedido p) {
        if (!ativa(corrida)) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("A corrida já foi encerrada."));
        }
        if (motivo(p.param("motivo_cancelamento_id")) == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Informe o motivo do cancelamento."));
        }
        JsonObject cancelamento = new JsonObject();
        cancelamento.addProperty("responsavel", "T");
        cancelamento.addProperty("motivo_cancelamento_id", p.param("motivo_cancelamento_id"));
        corrida.add("cancelamento", cancelamento);
        corrida.addProperty("status", "C");
        return sucesso(null);
    }

    /**
     * Keeps the measured route.
     */
    private MockResponse finalizarTrajeto(JsonObject corrida, ServidorDespacho.Pedido p) {
        if (!"E".equals(ServidorDespacho.texto(corrida, "status"))) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("A corrida não está em andamento."));
        }
        JsonObject trajeto = new JsonObject();
        for (String campo : new String[]{"distancia", "duracao", "tempo_parado", "valor_taximetro", "trajeto_corrida", "lat", "lng"}) {
            trajeto.addProperty(campo, p.param(campo));
        }
        corrida.add("trajeto_finalizado", trajeto);
        return sucesso(null);
    }

    private MockResponse finalizar(ServidorDespacho.Pedido p) {
        JsonObject solicitacao = JsonParser.parseString(p.param("solicitacao")).getAsJsonObject();
        return comCorrida(ServidorDespacho.texto(solicitacao, "id"), p, corrida -> {
            MockResponse recusa = concluir(corrida, solicitacao);
            if (recusa != null) {
                return recusa;
            }
            return sucesso(null);
        });
    }

    /**
     * Finishes each ride whose finish data the app kept while offline.
     */
    private MockResponse dadosPendentes(ServidorDespacho.Pedido p) {
        for (JsonElement e : JsonParser.parseString(p.param("dadosSolicitacoes")).getAsJsonArray()) {
            JsonObject solicitacao = e.getAsJsonObject();
            JsonObject corrida = porId(ServidorDespacho.texto(solicitacao, "id"));
            if (corrida != null && p.param("taxista_id").equals(ServidorDespacho.texto(corrida, "taxista_id"))) {
                concluir(corrida, solicitacao);
            }
        }
        return sucesso(null);
    }

    /**
     * NPS once the driver has finished a ride and not answered yet; the app review after it.
     */
    private MockResponse avaliacoesPendentes(ServidorDespacho.Pedido p) {
        JsonObject conta = s.taxistas.get(p.param("taxista_id"));
        if (conta == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista não encontrado."));
        }
        boolean finalizou = false;
        for (JsonElement e : corridas()) {
            finalizou |= p.param("taxista_id").equals(ServidorDespacho.texto(e.getAsJsonObject(), "taxista_id"))
                    && "F".equals(ServidorDespacho.texto(e.getAsJsonObject(), "status"));
        }
        JsonObject resposta = new JsonObject();
        resposta.addProperty("nps_mostrar", finalizou && !conta.has("nps"));
        JsonObject appReview = new JsonObject();
        appReview.addProperty("mostrar", finalizou && conta.has("nps") && !conta.has("acoes_app_review"));
        resposta.add("appReview", appReview);
        return sucesso(resposta);
    }

    private MockResponse naConta(ServidorDespacho.Pedido p, String lista, String... campos) {
        JsonObject conta = s.taxistas.get(p.param("taxista_id"));
        if (conta == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista não encontrado."));
        }
        return guardar(conta, lista, p, campos);
    }

    // ------------------------------------------------------------------ helpers

    private static MockResponse sucesso(JsonElement resposta) {
        return ServidorDespacho.sucesso(resposta);
    }

    private boolean semConexao() {
        return seed().has("semConexao") && seed().get("semConexao").getAsBoolean();
    }

    private MockResponse desconectar() {
        return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
    }

    private JsonObject seed() {
        return s.dados.getAsJsonObject("corridaEmAndamento");
    }

    private JsonArray corridas() {
        return s.dados.getAsJsonArray("corridas");
    }

    private JsonObject porId(String id) {
        return Corridas.buscar(s, id);
    }

    private static boolean ativa(JsonObject corrida) {
        String status = ServidorDespacho.texto(corrida, "status");
        return "A".equals(status) || "E".equals(status);
    }

    /**
     * Appends the request's fields to a list kept on the object.
     */
    private MockResponse guardar(JsonObject alvo, String lista, ServidorDespacho.Pedido p, String... campos) {
        if (!alvo.has(lista)) {
            alvo.add(lista, new JsonArray());
        }
        JsonObject item = new JsonObject();
        for (String campo : campos) {
            item.addProperty(campo, p.param(campo));
        }
        alvo.getAsJsonArray(lista).add(item);
        return sucesso(null);
    }

    /**
     * The finish with the passenger's rating; a ride already ended is refused.
     */
    private MockResponse concluir(JsonObject corrida, JsonObject solicitacao) {
        if (!ativa(corrida)) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("A corrida já foi encerrada."));
        }
        corrida.addProperty("status", "F");
        corrida.add("finalizacao", solicitacao);
        JsonObject avaliacao = new JsonObject();
        avaliacao.add("nota", solicitacao.get("avaliacao_cliente"));
        avaliacao.add("bloquear", solicitacao.get("bloquear_cliente"));
        corrida.add("avaliacao", avaliacao);
        return null;
    }

    private static String campo(JsonObject corrida, String... nomes) {
        for (String nome : nomes) {
            if (ServidorDespacho.texto(corrida, nome) != null) {
                return ServidorDespacho.texto(corrida, nome);
            }
        }
        return null;
    }

    private static JsonArray paradas(JsonObject corrida) {
        return corrida.has("paradas") ? corrida.getAsJsonArray("paradas") : new JsonArray();
    }

    private static JsonObject ponto(String tipo, String endereco) {
        JsonObject ponto = new JsonObject();
        ponto.addProperty("tipo", tipo);
        ponto.addProperty("endereco", endereco);
        return ponto;
    }

    private JsonObject motivo(String id) {
        for (JsonElement motivo : seed().getAsJsonArray("motivosCancelamento")) {
            if (motivo.getAsJsonObject().get("id").getAsString().equals(id)) {
                return motivo.getAsJsonObject();
            }
        }
        return null;
    }

    private static final String[][] STATUS = {{"A", "Aceita"}, {"E", "Em andamento"}, {"F", "Finalizada"}, {"C", "Cancelada"}};
    private static final String[][] REGISTROS = {{"C", "Chegada ao local"}, {"E", "Passageiro a bordo"}, {"R", "Parada confirmada"}, {"S", "Saída do passageiro"}};

    private static String nome(String[][] tabela, String codigo) {
        for (String[] linha : tabela) {
            if (linha[0].equals(codigo)) {
                return linha[1];
            }
        }
        return null;
    }

    private static JsonObject statusSolicitacao(JsonObject corrida) {
        JsonObject status = new JsonObject();
        status.addProperty("status", ServidorDespacho.texto(corrida, "status"));
        status.addProperty("nome", nome(STATUS, ServidorDespacho.texto(corrida, "status")));
        return status;
    }

    private static JsonObject registro(JsonObject corrida) {
        JsonObject registro = new JsonObject();
        registro.addProperty("registro", ServidorDespacho.texto(corrida, "registro"));
        registro.addProperty("nome", nome(REGISTROS, ServidorDespacho.texto(corrida, "registro")));
        return registro;
    }

    /**
     * The ride in the shape of the app's DetalhesCorridaJson, from the offer fields and what the
     * driver recorded.
     */
    private JsonObject detalhes(JsonObject corrida) {
        JsonObject d = new JsonObject();
        d.add("id", corrida.get("id"));
        d.addProperty("nome", campo(corrida, "nome_passageiro", "apelido", "nome"));
        d.add("statusSolicitacao", statusSolicitacao(corrida));
        d.add("registroCorrida", registro(corrida));
        d.addProperty("endereco_partida", campo(corrida, "endereco_partida", "endereco"));
        d.addProperty("lat_partida", campo(corrida, "lat_partida", "lat"));
        d.addProperty("lng_partida", campo(corrida, "lng_partida", "lng"));
        d.addProperty("endereco_destino", campo(corrida, "endereco_destino", "endereco_desejado"));
        d.addProperty("lat_destino", campo(corrida, "lat_destino", "latDesejado"));
        d.addProperty("lng_destino", campo(corrida, "lng_destino", "lngDesejado"));
        d.addProperty("valor_corrida", campo(corrida, "valor", "valor_ganho"));
        d.addProperty("tipo_pagamento", campo(corrida, "tipo_pagamento"));
        d.addProperty("tipo_operacao", campo(corrida, "tipo_operacao"));
        d.addProperty("foto_id", "passageiro-" + corrida.get("id").getAsString());
        d.addProperty("desfocar_foto", !"E".equals(ServidorDespacho.texto(corrida, "status")));
        d.add("bandeira_chamada", seed().get("bandeira_chamada"));
        d.add("solicitacao_paradas", paradas(corrida));
        return d;
    }

    /**
     * A width × height PNG of one RGB colour.
     */
    static byte[] png(int largura, int altura, int rgb) {
        ByteArrayOutputStream linhas = new ByteArrayOutputStream();
        for (int y = 0; y < altura; y++) {
            linhas.write(0);
            for (int x = 0; x < largura; x++) {
                linhas.write(rgb >> 16);
                linhas.write(rgb >> 8);
                linhas.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(linhas.toByteArray());
        deflater.finish();
        ByteArrayOutputStream comprimido = new ByteArrayOutputStream();
        byte[] bloco = new byte[4096];
        while (!deflater.finished()) {
            comprimido.write(bloco, 0, deflater.deflate(bloco));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        blocoPng(png, "IHDR", ByteBuffer.allocate(13).putInt(largura).putInt(altura).put(new byte[]{8, 2, 0, 0, 0}).array());
        blocoPng(png, "IDAT", comprimido.toByteArray());
        blocoPng(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void blocoPng(ByteArrayOutputStream png, String tipo, byte[] dados) {
        byte[] cabecalho = ByteBuffer.allocate(8).putInt(dados.length).put(tipo.getBytes()).array();
        png.write(cabecalho, 0, 8);
        png.write(dados, 0, dados.length);
        CRC32 crc = new CRC32();
        crc.update(cabecalho, 4, 4);
        crc.update(dados);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
