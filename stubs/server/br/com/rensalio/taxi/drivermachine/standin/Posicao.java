/*
 * Stand-in for the dispatch server's background part, which can't be had: the driver's position
 * (taxi/posicao and the WebSocket at /ws/<apiToken>), his work area, support point and queue
 * computed from the areas seeded in dados.json ("posicao"), the area vertices, the pending rides
 * (from the rides kept under "corridas"), and the logs, errors and push receipts the app uploads.
 * State lives in the driver accounts and in dados.
 */
package br.com.rensalio.taxi.drivermachine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

public class Posicao {

    /** The open WebSocket of each driver id. */
    private static final Map<String, WebSocket> CONEXOES = new ConcurrentHashMap<>();

    private Posicao() {
    }

    static void registrar(ServidorDespacho s) {
        s.rota("GET", "taxi/posicao", p -> {
            synchronized (s) {
                JsonObject conta = s.taxistas.get(p.param("taxista_id"));
                if (conta == null || p.param("lat") == null || p.param("lng") == null) {
                    return ServidorDespacho.resposta(200, ServidorDespacho.erro("Posição inválida."));
                }
                return ServidorDespacho.sucesso(registrarPosicao(s, conta, Double.parseDouble(p.param("lat")), Double.parseDouble(p.param("lng"))));
            }
        });
        s.rota("GET", "taxi/verticesArea", p -> {
            JsonObject area = area(s, p.param("area_id"));
            if (area == null || !s.taxistas.containsKey(p.param("taxista_id"))) {
                return ServidorDespacho.resposta(200, ServidorDespacho.erro("Área não encontrada."));
            }
            JsonObject vertices = new JsonObject();
            vertices.add("area_id", area.get("id"));
            vertices.add("vertices", area.get("vertices"));
            return ServidorDespacho.sucesso(vertices);
        });
        s.rota("GET", "solicitacao20/listaPendentes", p -> {
            if (!s.taxistas.containsKey(p.param("taxista_id"))) {
                return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista não encontrado."));
            }
            JsonArray pendentes = new JsonArray();
            for (JsonObject corrida : corridas(s)) {
                if (ServidorDespacho.texto(corrida, "taxista_id") == null && corrida.has("lat") && corrida.has("lng")) {
                    JsonObject area = areaEm(s, corrida.get("lat").getAsDouble(), corrida.get("lng").getAsDouble());
                    JsonObject pendente = new JsonObject();
                    pendente.add("id", corrida.get("id"));
                    pendente.add("area_nome", area == null ? null : area.get("ponto_apoio"));
                    pendentes.add(pendente);
                }
            }
            JsonObject resposta = new JsonObject();
            resposta.add("pendentes", pendentes);
            return ServidorDespacho.sucesso(resposta);
        });
        guardar(s, "solicitacao/logSolicitacao", "logs_solicitacao", "log_corrida");
        guardar(s, "solicitacao/logCorrida", "logs_corrida", "log_corrida");
        guardar(s, "taxista/logCadastro", "logs_cadastro", "log_cadastro");
        guardar(s, "marcaAplicativo/registrarErro", "erros", "error_message");
        guardar(s, "marcaAplicativo/notificarRecebimentoPush", "pushes_recebidos", "push_id");
        s.rota("GET", "ws/*", p -> conectar(s, p));
    }

    /**
     * A POST that the server only keeps: the request's parameters go to the end of the driver's
     * list named lista; one without the driver or the field that matters is refused.
     */
    private static void guardar(ServidorDespacho s, String caminho, String lista, String campo) {
        s.rota("POST", caminho, p -> {
            JsonObject conta = s.taxistas.get(p.param("taxista_id"));
            if (conta == null || p.param(campo) == null) {
                return ServidorDespacho.resposta(200, ServidorDespacho.erro("Dados inválidos."));
            }
            if (!conta.has(lista)) {
                conta.add(lista, new JsonArray());
            }
            JsonObject registro = new JsonObject();
            p.params.forEach(registro::addProperty);
            conta.getAsJsonArray(lista).add(registro);
            return ServidorDespacho.sucesso(null);
        });
    }

    /**
     * Stores the position and answers what SE_TaxiPosicao and WSManager read: the area holding
     * it, its support point, the driver's place in its queue (by arrival) and the intervals.
     */
    private static JsonObject registrarPosicao(ServidorDespacho s, JsonObject conta, double lat, double lng) {
        JsonObject posicao = new JsonObject();
        posicao.addProperty("lat", lat);
        posicao.addProperty("lng", lng);
        conta.add("posicao", posicao);
        JsonObject area = areaEm(s, lat, lng);
        String areaId = area == null ? null : area.get("id").getAsString();
        if (!Objects.equals(areaId, ServidorDespacho.texto(conta, "area_id"))) {
            conta.addProperty("area_id", areaId);
            conta.addProperty("na_area_desde", System.nanoTime());
        }
        JsonObject config = s.dados.getAsJsonObject("posicao");
        JsonObject resposta = new JsonObject();
        resposta.addProperty("area_id", areaId);
        resposta.add("tc", config.get("intervalo_com_corrida"));
        resposta.add("tn", config.get("intervalo_sem_corrida"));
        if (area != null) {
            int fila = 1;
            for (JsonObject outro : s.taxistas.values()) {
                if (outro != conta && outro.get("logado").getAsBoolean() && areaId.equals(ServidorDespacho.texto(outro, "area_id"))
                        && outro.get("na_area_desde").getAsLong() < conta.get("na_area_desde").getAsLong()) {
                    fila++;
                }
            }
            resposta.add("pa", area.get("ponto_apoio"));
            resposta.addProperty("pf", String.valueOf(fila));
        }
        return resposta;
    }

    private static JsonObject area(ServidorDespacho s, String id) {
        for (JsonElement area : s.dados.getAsJsonObject("posicao").getAsJsonArray("areas")) {
            if (area.getAsJsonObject().get("id").getAsString().equals(id)) {
                return area.getAsJsonObject();
            }
        }
        return null;
    }

    /** The first area whose polygon ([lat, lng] vertices) holds the point, by ray casting. */
    private static JsonObject areaEm(ServidorDespacho s, double lat, double lng) {
        for (JsonElement area : s.dados.getAsJsonObject("posicao").getAsJsonArray("areas")) {
            JsonArray v = area.getAsJsonObject().getAsJsonArray("vertices");
            boolean dentro = false;
            for (int i = 0, j = v.size() - 1; i < v.size(); j = i++) {
                double lati = v.get(i).getAsJsonArray().get(0).getAsDouble(), lngi = v.get(i).getAsJsonArray().get(1).getAsDouble();
                double latj = v.get(j).getAsJsonArray().get(0).getAsDouble(), lngj = v.get(j).getAsJsonArray().get(1).getAsDouble();
                if ((lati > lat) != (latj > lat) && lng < (lngj - lngi) * (lat - lati) / (latj - lati) + lngi) {
                    dentro = !dentro;
                }
            }
            if (dentro) {
                return area.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rides the server holds (kept by the ride part under "corridas"), none when absent. */
    private static List<JsonObject> corridas(ServidorDespacho s) {
        List<JsonObject> lista = new ArrayList<>();
        if (s.dados.has("corridas")) {
            s.dados.getAsJsonArray("corridas").forEach(c -> lista.add(c.getAsJsonObject()));
        }
        return lista;
    }

    // ------------------------------------------------------------------ WebSocket

    /**
     * Upgrades /ws/jwt-<id>-<n> when the token is the one given at that driver's login, with its
     * session (sessao-<id>-<n>) in X-Session-Token, and he is still logged in.
     */
    private static MockResponse conectar(ServidorDespacho s, ServidorDespacho.Pedido p) {
        String token = p.caminho.substring("ws/".length());
        String sessao = Objects.toString(p.cabecalho("X-Session-Token"), "");
        String[] partes = token.split("-");
        JsonObject conta = partes.length == 3 ? s.taxistas.get(partes[1]) : null;
        if (conta == null || !partes[0].equals("jwt") || !sessao.equals("sessao-" + partes[1] + "-" + partes[2])
                || !conta.get("logado").getAsBoolean()) {
            return ServidorDespacho.resposta(401, ServidorDespacho.erro("Token inválido."));
        }
        String id = partes[1];
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                CONEXOES.put(id, webSocket);
            }

            @Override
            public void onMessage(WebSocket webSocket, String texto) {
                JsonObject msg = JsonParser.parseString(texto).getAsJsonObject();
                String rota = ServidorDespacho.texto(msg, "wsc_route");
                synchronized (s) {
                    if ("position".equals(rota)) {
                        JsonObject resposta = new JsonObject();
                        resposta.addProperty("success", true);
                        resposta.add("response", registrarPosicao(s, conta, msg.get("lat").getAsDouble(), msg.get("lng").getAsDouble()));
                        webSocket.send(mensagem("route", "posicao", resposta));
                    } else if ("status".equals(rota)) {
                        conta.addProperty("status", ServidorDespacho.texto(msg, "status"));
                        webSocket.send(mensagem("route", "status", status(conta, false, null)));
                    } else if ("ack".equals(rota)) {
                        if (!conta.has("acks")) {
                            conta.add("acks", new JsonArray());
                        }
                        conta.getAsJsonArray("acks").add(msg.get("msgId"));
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                CONEXOES.remove(id, webSocket);
                webSocket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                CONEXOES.remove(id, webSocket);
            }
        });
    }

    private static JsonObject status(JsonObject conta, boolean forcarLogout, String mensagem) {
        JsonObject status = new JsonObject();
        status.addProperty("success", true);
        status.add("status", conta.get("status"));
        status.addProperty("force_logout", forcarLogout);
        status.addProperty("message", mensagem);
        return status;
    }

    private static String mensagem(String tipo, String nome, JsonObject conteudo) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", tipo);
        msg.addProperty("name", nome);
        msg.add("content", conteudo);
        return msg.toString();
    }

    public static boolean conectado(String taxistaId) {
        return CONEXOES.containsKey(taxistaId);
    }

    /**
     * Sends the driver his status; forcing the logout ends his session on the server too.
     */
    public static boolean enviarStatus(ServidorDespacho s, String taxistaId, boolean forcarLogout, String mensagem) {
        WebSocket ws = CONEXOES.get(taxistaId);
        synchronized (s) {
            JsonObject conta = s.taxistas.get(taxistaId);
            if (forcarLogout) {
                conta.addProperty("logado", false);
            }
            return ws != null && ws.send(mensagem("route", "status", status(conta, forcarLogout, mensagem)));
        }
    }

    /** A ping (callback) the app must acknowledge by its id. */
    public static boolean enviarPing(String taxistaId, String id) {
        WebSocket ws = CONEXOES.get(taxistaId);
        JsonObject ping = new JsonObject();
        ping.addProperty("id", id);
        return ws != null && ws.send(mensagem("callback", "ping", ping));
    }

    /** Tells the driver a ride is available (callback); the app acknowledges and fetches the offers. */
    public static boolean avisarCorridaDisponivel(String taxistaId, String id) {
        WebSocket ws = CONEXOES.get(taxistaId);
        JsonObject aviso = new JsonObject();
        aviso.addProperty("id", id);
        return ws != null && ws.send(mensagem("callback", "available_ride", aviso));
    }
}
