/*
 * Stand-in for the settings part of the dispatch server (see ServidorDespacho, which can't be
 * had): the password change, the queues with their vehicles, the driver's vehicles, the e-ticket
 * rides awaiting authorization, the client lookup and the street-hail ride, and the brand's panel
 * page. Answers come from the state in dados (keys "filas", "veiculos", "eticket", "clientes",
 * "corridas") and the driver accounts.
 */
package br.com.rensalio.taxi.drivermachine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

final class Configuracoes {

    private Configuracoes() {
    }

    static void registrar(ServidorDespacho s) {
        s.rota("POST", "taxista/trocaSenha", p -> trocaSenha(s, p));
        s.rota("GET", "taxista/listaFilas", p -> listaFilas(s));
        s.rota("GET", "taxista/filaPontoApoio", p -> viaturas(s, "pontos_apoio", p.param("ponto_apoio_id")));
        s.rota("GET", "taxista/filaArea", p -> viaturas(s, "areas", p.param("area_id")));
        s.rota("GET", "taxista/filaFilaTaxista", p -> viaturas(s, "filas", p.param("fila_fila_taxista_id")));
        s.rota("GET", "taxista/consultarVeiculos", p -> veiculos(s, p.param("id")));
        s.rota("POST", "taxista/alterarVeiculoAtual", p -> alterarVeiculo(s, p));
        s.rota("GET", "solicitacao/pendenteAutorizacao", p -> pendenteAutorizacao(s, p));
        s.rota("POST", "solicitacao/autorizar", p -> autorizar(s, p));
        s.rota("GET", "solicitacao/pesquisaCliente", p -> pesquisaCliente(s, p));
        s.rota("POST", "solicitacao20/nova", p -> novaCorrida(s, p));
        s.rota("GET", "painel", p -> painel(s));
    }

    /**
     * The current password must match and the new one be repeated; the new one logs in next.
     */
    private static MockResponse trocaSenha(ServidorDespacho s, ServidorDespacho.Pedido p) {
        JsonObject conta = s.porLogin(p.param("login"));
        if (conta == null || !conta.get("senha").getAsString().equals(p.param("senha_atual"))) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Senha atual incorreta."));
        }
        String nova = p.param("nova_senha");
        if (nova == null || nova.isEmpty() || !nova.equals(p.param("confirmacao"))) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("A nova senha e a confirmação não conferem."));
        }
        conta.addProperty("senha", nova);
        return ServidorDespacho.sucesso(null);
    }

    /**
     * Each kind of queue with the number of vehicles in it.
     */
    private static MockResponse listaFilas(ServidorDespacho s) {
        JsonObject resposta = new JsonObject();
        for (String tipo : new String[]{"pontos_apoio", "areas", "filas"}) {
            JsonArray lista = new JsonArray();
            for (JsonElement elemento : s.dados.getAsJsonObject("filas").getAsJsonArray(tipo)) {
                JsonObject fila = elemento.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", fila.get("id"));
                item.add("nome", fila.get("nome"));
                item.addProperty("quantidade", fila.getAsJsonArray("viaturas").size());
                lista.add(item);
            }
            resposta.add(tipo, lista);
        }
        return ServidorDespacho.sucesso(resposta);
    }

    /**
     * The drivers in a queue, in order, with the plate of the vehicle each drives now.
     */
    private static MockResponse viaturas(ServidorDespacho s, String tipo, String id) {
        for (JsonElement elemento : s.dados.getAsJsonObject("filas").getAsJsonArray(tipo)) {
            JsonObject fila = elemento.getAsJsonObject();
            if (!fila.get("id").getAsString().equals(id)) {
                continue;
            }
            JsonArray lista = new JsonArray();
            for (JsonElement taxistaId : fila.getAsJsonArray("viaturas")) {
                JsonObject conta = s.taxistas.get(taxistaId.getAsString());
                JsonObject viatura = new JsonObject();
                viatura.addProperty("posicao", lista.size() + 1);
                viatura.add("nome", conta.get("nome"));
                JsonObject atual = veiculoAtual(s, taxistaId.getAsString());
                viatura.add("placa", atual != null ? atual.get("placa") : null);
                lista.add(viatura);
            }
            return ServidorDespacho.sucesso(lista);
        }
        return ServidorDespacho.resposta(200, ServidorDespacho.erro("Fila não encontrada."));
    }

    private static JsonObject veiculoAtual(ServidorDespacho s, String taxistaId) {
        for (JsonObject veiculo : doTaxista(s, taxistaId)) {
            if (veiculo.get("atual").getAsBoolean()) {
                return veiculo;
            }
        }
        return null;
    }

    private static List<JsonObject> doTaxista(ServidorDespacho s, String taxistaId) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement elemento : s.dados.getAsJsonArray("veiculos")) {
            if (elemento.getAsJsonObject().get("taxista_id").getAsString().equals(taxistaId)) {
                lista.add(elemento.getAsJsonObject());
            }
        }
        return lista;
    }

    private static MockResponse veiculos(ServidorDespacho s, String taxistaId) {
        if (taxistaId == null || !s.taxistas.containsKey(taxistaId)) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista não encontrado."));
        }
        JsonArray lista = new JsonArray();
        for (JsonObject veiculo : doTaxista(s, taxistaId)) {
            JsonObject item = veiculo.deepCopy();
            item.remove("taxista_id");
            lista.add(item);
        }
        return ServidorDespacho.sucesso(lista);
    }

    /**
     * Only one of the driver's own vehicles can become the current one.
     */
    private static MockResponse alterarVeiculo(ServidorDespacho s, ServidorDespacho.Pedido p) {
        List<JsonObject> dele = doTaxista(s, p.param("id"));
        boolean encontrado = false;
        for (JsonObject veiculo : dele) {
            encontrado |= veiculo.get("id").getAsString().equals(p.param("veiculo_id"));
        }
        if (!encontrado) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Veículo não encontrado."));
        }
        for (JsonObject veiculo : dele) {
            veiculo.addProperty("atual", veiculo.get("id").getAsString().equals(p.param("veiculo_id")));
        }
        return veiculos(s, p.param("id"));
    }

    private static JsonObject eticketPendente(ServidorDespacho s, String taxistaId, String id) {
        for (JsonElement elemento : s.dados.getAsJsonArray("eticket")) {
            JsonObject corrida = elemento.getAsJsonObject();
            if (corrida.get("taxista_id").getAsString().equals(taxistaId) && "P".equals(corrida.get("status").getAsString())
                    && (id == null || corrida.get("id").getAsString().equals(id))) {
                return corrida;
            }
        }
        return null;
    }

    /**
     * The driver's first ride whose e-ticket awaits authorization; no "response" when none.
     */
    private static MockResponse pendenteAutorizacao(ServidorDespacho s, ServidorDespacho.Pedido p) {
        JsonObject corrida = eticketPendente(s, p.param("taxista_id"), null);
        if (corrida == null) {
            return ServidorDespacho.sucesso(null);
        }
        JsonObject resposta = corrida.deepCopy();
        resposta.remove("taxista_id");
        resposta.remove("status");
        return ServidorDespacho.sucesso(resposta);
    }

    /**
     * Takes the value of a pending e-ticket ride and marks it sent for authorization.
     */
    private static MockResponse autorizar(ServidorDespacho s, ServidorDespacho.Pedido p) {
        JsonObject solicitacao = JsonParser.parseString(p.param("solicitacao")).getAsJsonObject();
        JsonObject corrida = eticketPendente(s, ServidorDespacho.texto(solicitacao, "taxista_id"), ServidorDespacho.texto(solicitacao, "id"));
        String valor = ServidorDespacho.texto(solicitacao, "valor_corrida");
        if (corrida == null || valor == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Corrida sem autorização pendente."));
        }
        corrida.addProperty("valor_corrida", valor);
        corrida.addProperty("status", "E");
        return ServidorDespacho.sucesso(null);
    }

    /**
     * A client of the brand by phone (digits compared, the app pads the area code with a zero).
     */
    private static MockResponse pesquisaCliente(ServidorDespacho s, ServidorDespacho.Pedido p) {
        String digitos = p.param("telefone") == null ? "" : p.param("telefone").replaceAll("\\D", "");
        for (JsonElement elemento : s.dados.getAsJsonArray("clientes")) {
            JsonObject cliente = elemento.getAsJsonObject();
            if (cliente.get("telefone").getAsString().replaceAll("\\D", "").equals(digitos)) {
                JsonObject resposta = new JsonObject();
                resposta.add("id", cliente.get("id"));
                resposta.add("nome", cliente.get("nome"));
                return ServidorDespacho.sucesso(resposta);
            }
        }
        return ServidorDespacho.resposta(200, ServidorDespacho.erro("Cliente não encontrado."));
    }

    /**
     * The street-hail ride joins the rides the server holds, already taken by the driver who
     * opened it.
     */
    private static MockResponse novaCorrida(ServidorDespacho s, ServidorDespacho.Pedido p) {
        String taxistaId = p.param("taxista_id");
        if (taxistaId == null || !s.taxistas.containsKey(taxistaId) || p.param("solicitacao") == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Corrida inválida."));
        }
        JsonObject enviada = JsonParser.parseString(p.param("solicitacao")).getAsJsonObject();
        if (!s.dados.has("corridas")) {
            s.dados.add("corridas", new JsonArray());
        }
        JsonArray corridas = s.dados.getAsJsonArray("corridas");
        int maior = 0;
        for (JsonElement outra : corridas) {
            maior = Math.max(maior, outra.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject corrida = new JsonObject();
        corrida.addProperty("id", String.valueOf(maior + 1));
        corrida.addProperty("nome_passageiro", ServidorDespacho.texto(enviada, "nomePassageiroMacaneta"));
        corrida.addProperty("telefone_passageiro", ServidorDespacho.texto(enviada, "telefonePassageiroMacaneta"));
        corrida.addProperty("endereco_partida", ServidorDespacho.texto(enviada, "enderecoPassageiroMacaneta"));
        corrida.add("lat_partida", enviada.get("lat_partida"));
        corrida.add("lng_partida", enviada.get("lng_partida"));
        corrida.addProperty("cliente_id", ServidorDespacho.texto(enviada, "cliente_id"));
        corrida.addProperty("macaneta", true);
        corrida.addProperty("taxista_id", taxistaId);
        corrida.addProperty("status", "A");
        corridas.add(corrida);
        JsonObject resposta = new JsonObject();
        resposta.add("id", corrida.get("id"));
        return ServidorDespacho.sucesso(resposta);
    }

    /**
     * The brand's panel page: drivers free now and the vehicles in each queue.
     */
    private static MockResponse painel(ServidorDespacho s) {
        int livres = 0;
        for (JsonObject conta : s.taxistas.values()) {
            if (conta.get("logado").getAsBoolean() && "L".equals(conta.get("status").getAsString())) {
                livres++;
            }
        }
        StringBuilder html = new StringBuilder("<html><body><h1>Painel</h1><p>Motoristas livres: " + livres + "</p><ul>");
        for (String tipo : new String[]{"pontos_apoio", "areas", "filas"}) {
            for (JsonElement fila : s.dados.getAsJsonObject("filas").getAsJsonArray(tipo)) {
                html.append("<li>").append(fila.getAsJsonObject().get("nome").getAsString()).append(": ")
                        .append(fila.getAsJsonObject().getAsJsonArray("viaturas").size()).append("</li>");
            }
        }
        html.append("</ul></body></html>");
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8").setBody(html.toString());
    }
}
