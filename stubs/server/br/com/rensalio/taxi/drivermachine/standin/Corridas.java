/*
 * Stand-in for the dispatch server's ride offers (part of ServidorDespacho, which can't be had for
 * real): the rides offered to drivers are kept in dados "corridas", each with its "id", the fields
 * the app's offer classes parse, "taxista_id" (null until a driver accepts), "status" and the
 * drivers who saw, were shown or rejected it. A ride with "data" and "hora" is scheduled.
 */
package br.com.rensalio.taxi.drivermachine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import okhttp3.mockwebserver.MockResponse;

public class Corridas {

    /** Fields of a ride that are the server's own bookkeeping, not sent to the app. */
    private static final String[] CONTROLE = {"taxista_id", "status", "vista_por", "exibida_para", "rejeitada_por", "aceite"};

    private Corridas() {
    }

    static void registrar(ServidorDespacho s) {
        s.rota("GET", "solicitacao20/listaDisponiveis", p -> listaDisponiveis(s, p));
        s.rota("POST", "solicitacao20/vista", p -> marcar(s, p.param("id"), "vista_por", p.param("taxista_id")));
        s.rota("POST", "solicitacao/registroExibicao", p -> marcar(s, p.param("solicitacao_id"), "exibida_para", p.param("taxista_id")));
        s.rota("POST", "solicitacao20/rejeitada", p -> marcar(s, p.param("id"), "rejeitada_por", p.param("taxista_id")));
        s.rota("POST", "solicitacao/aceitar", p -> aceitar(s, p));
        s.rota("GET", "solicitacao20/listaProgramadas", p -> listaProgramadas(s, p));
    }

    /**
     * A ride as the server holds it now (taxista_id, status, rejeitada_por…).
     */
    public static JsonObject corrida(ServidorDespacho s, String id) {
        synchronized (s) {
            JsonObject corrida = buscar(s, id);
            return corrida == null ? null : corrida.deepCopy();
        }
    }

    static JsonObject buscar(ServidorDespacho s, String id) {
        for (JsonElement corrida : s.dados.getAsJsonArray("corridas")) {
            if (corrida.getAsJsonObject().get("id").getAsString().equals(id)) {
                return corrida.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contem(JsonObject corrida, String lista, String taxistaId) {
        return corrida.has(lista) && corrida.getAsJsonArray(lista).contains(new JsonPrimitive(String.valueOf(taxistaId)));
    }

    private static JsonObject paraApp(JsonObject corrida) {
        JsonObject copia = corrida.deepCopy();
        for (String campo : CONTROLE) {
            copia.remove(campo);
        }
        return copia;
    }

    /**
     * The immediate rides no driver took yet, less those this driver rejected.
     */
    private static MockResponse listaDisponiveis(ServidorDespacho s, ServidorDespacho.Pedido p) {
        if (!s.taxistas.containsKey(p.param("taxista_id"))) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista não encontrado."));
        }
        JsonArray disponiveis = new JsonArray();
        for (JsonElement item : s.dados.getAsJsonArray("corridas")) {
            JsonObject corrida = item.getAsJsonObject();
            if (ServidorDespacho.texto(corrida, "taxista_id") == null && ServidorDespacho.texto(corrida, "data") == null
                    && !contem(corrida, "rejeitada_por", p.param("taxista_id"))) {
                disponiveis.add(paraApp(corrida));
            }
        }
        JsonObject resposta = new JsonObject();
        resposta.add("disponiveis", disponiveis);
        return ServidorDespacho.sucesso(resposta);
    }

    /**
     * Adds the driver to one of the ride's lists (seen, shown, rejected).
     */
    private static MockResponse marcar(ServidorDespacho s, String id, String lista, String taxistaId) {
        JsonObject corrida = buscar(s, id);
        if (corrida == null || !s.taxistas.containsKey(taxistaId)) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Corrida não encontrada."));
        }
        if (!corrida.has(lista)) {
            corrida.add(lista, new JsonArray());
        }
        if (!contem(corrida, lista, taxistaId)) {
            corrida.getAsJsonArray(lista).add(taxistaId);
        }
        return ServidorDespacho.sucesso(null);
    }

    /**
     * The first driver to accept gets the ride, which becomes accepted, and he becomes busy.
     */
    private static MockResponse aceitar(ServidorDespacho s, ServidorDespacho.Pedido p) {
        JsonObject corrida = buscar(s, p.param("id"));
        JsonObject conta = s.taxistas.get(p.param("taxista_id"));
        if (corrida == null || conta == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Corrida não encontrada."));
        }
        String dono = ServidorDespacho.texto(corrida, "taxista_id");
        if (dono != null && !dono.equals(p.param("taxista_id"))) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Esta corrida já foi aceita por outro taxista."));
        }
        corrida.addProperty("taxista_id", p.param("taxista_id"));
        corrida.addProperty("status", "A");
        JsonObject aceite = new JsonObject();
        aceite.addProperty("lat", p.param("lat"));
        aceite.addProperty("lng", p.param("lng"));
        corrida.add("aceite", aceite);
        conta.addProperty("status", "O");
        return ServidorDespacho.sucesso(null);
    }

    /**
     * The scheduled rides still open or already this driver's, less those he rejected.
     */
    private static MockResponse listaProgramadas(ServidorDespacho s, ServidorDespacho.Pedido p) {
        String taxistaId = p.param("taxista_id");
        if (!s.taxistas.containsKey(taxistaId)) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista não encontrado."));
        }
        JsonArray programadas = new JsonArray();
        for (JsonElement item : s.dados.getAsJsonArray("corridas")) {
            JsonObject corrida = item.getAsJsonObject();
            String dono = ServidorDespacho.texto(corrida, "taxista_id");
            if (ServidorDespacho.texto(corrida, "data") != null && (dono == null || dono.equals(taxistaId))
                    && !contem(corrida, "rejeitada_por", taxistaId)) {
                programadas.add(paraApp(corrida));
            }
        }
        return ServidorDespacho.sucesso(programadas);
    }
}
