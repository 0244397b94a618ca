/*
 * Stand-in for the dispatch server's challenge, dynamic-fare and nearby-driver paths and the
 * driver's licence expiry, which can't be had: part of ServidorDespacho (localhost:18089). The
 * challenges ("desafios"), the dynamic areas ("areasDinamicas"), the other drivers' positions
 * ("taxisProximos") and the brands that ask for the licence expiry ("vencimentoCnh") are seeded
 * from dados.json; joining a challenge and the registered expiry date are kept in that state.
 */
package br.com.rensalio.taxi.drivermachine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

class Desafios {

    /** Areas and drivers up to this distance from the asked position are "near". */
    private static final double RAIO_KM = 10;

    static void registrar(ServidorDespacho s) {
        Desafios d = new Desafios(s);
        s.rota("GET", "desafioTaxista/", d::desafios);
        s.rota("POST", "desafioTaxista/participar", d::participar);
        s.rota("GET", "desafioTaxista/progresso", d::progresso);
        s.rota("GET", "dinamica/areasProximasFatores", d::areasProximas);
        s.rota("GET", "dinamica/verticesArea", p -> d.vertices("tag", p.param("tag")));
        s.rota("GET", "mchfare/getVertexes", p -> d.vertices("celulas", p.param("celulas")));
        s.rota("GET", "taxi/proximos", d::taxisProximos);
        s.rota("POST", "taxista/registrarVencimentoCNH", d::registrarVencimentoCnh);
    }

    private final ServidorDespacho s;

    private Desafios(ServidorDespacho s) {
        this.s = s;
    }

    // ------------------------------------------------------------------ challenges

    /**
     * A challenge as the driver sees it: "A" with his progress once he joined, else its own status.
     */
    private JsonObject doTaxista(JsonObject desafio, String taxistaId) {
        JsonObject visto = desafio.deepCopy();
        visto.remove("participantes");
        JsonObject participantes = desafio.getAsJsonObject("participantes");
        if (participantes.has(taxistaId)) {
            visto.addProperty("status", "A");
            visto.add("progresso", participantes.get(taxistaId));
        }
        return visto;
    }

    private JsonObject desafio(String id) {
        for (JsonElement desafio : s.dados.getAsJsonArray("desafios")) {
            if (desafio.getAsJsonObject().get("id").getAsString().equals(id)) {
                return desafio.getAsJsonObject();
            }
        }
        return null;
    }

    private MockResponse desafios(ServidorDespacho.Pedido p) {
        if (!s.taxistas.containsKey(p.param("taxista_id"))) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Taxista não encontrado."));
        }
        JsonArray lista = new JsonArray();
        for (JsonElement desafio : s.dados.getAsJsonArray("desafios")) {
            lista.add(doTaxista(desafio.getAsJsonObject(), p.param("taxista_id")));
        }
        JsonObject resposta = new JsonObject();
        resposta.add("desafios", lista);
        return ServidorDespacho.sucesso(resposta);
    }

    /**
     * Only an available challenge can be joined; the driver starts with no progress.
     */
    private MockResponse participar(ServidorDespacho.Pedido p) {
        JsonObject desafio = desafio(p.param("desafio_taxista_id"));
        String taxistaId = p.param("taxista_id");
        if (!s.taxistas.containsKey(taxistaId) || desafio == null
                || !"D".equals(doTaxista(desafio, taxistaId).get("status").getAsString())) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Desafio indisponível."));
        }
        desafio.getAsJsonObject("participantes").addProperty(taxistaId, 0);
        return ServidorDespacho.sucesso(null);
    }

    private MockResponse progresso(ServidorDespacho.Pedido p) {
        JsonObject desafio = desafio(p.param("id"));
        if (desafio == null || !desafio.getAsJsonObject("participantes").has(p.param("taxista_id"))) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Desafio não encontrado."));
        }
        JsonObject resposta = new JsonObject();
        resposta.add("desafio", doTaxista(desafio, p.param("taxista_id")));
        return ServidorDespacho.sucesso(resposta);
    }

    // ------------------------------------------------------------------ dynamic areas and drivers nearby

    /** Great-circle distance in km. */
    private static double distanciaKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    /**
     * The areas with a vertex near the position, with their factors; an automatic one is named by
     * its cells, the others by their tag.
     */
    private MockResponse areasProximas(ServidorDespacho.Pedido p) {
        double lat = Double.parseDouble(p.param("lat"));
        double lng = Double.parseDouble(p.param("lng"));
        JsonArray areas = new JsonArray();
        for (JsonElement elemento : s.dados.getAsJsonArray("areasDinamicas")) {
            JsonObject area = elemento.getAsJsonObject();
            for (JsonElement vertice : area.getAsJsonArray("vertices")) {
                JsonArray v = vertice.getAsJsonArray();
                if (distanciaKm(lat, lng, v.get(0).getAsDouble(), v.get(1).getAsDouble()) <= RAIO_KM) {
                    JsonObject proxima = area.deepCopy();
                    proxima.remove("vertices");
                    areas.add(proxima);
                    break;
                }
            }
        }
        JsonObject resposta = new JsonObject();
        resposta.add("areas", areas);
        return ServidorDespacho.sucesso(resposta);
    }

    private MockResponse vertices(String campo, String valor) {
        for (JsonElement elemento : s.dados.getAsJsonArray("areasDinamicas")) {
            JsonObject area = elemento.getAsJsonObject();
            if (area.has(campo) && area.get(campo).getAsString().equals(valor)) {
                JsonObject resposta = new JsonObject();
                resposta.add("vertices", area.get("vertices"));
                return ServidorDespacho.sucesso(resposta);
            }
        }
        return ServidorDespacho.resposta(200, ServidorDespacho.erro("Área não encontrada."));
    }

    private MockResponse taxisProximos(ServidorDespacho.Pedido p) {
        double lat = Double.parseDouble(p.param("lat"));
        double lng = Double.parseDouble(p.param("lng"));
        JsonArray taxis = new JsonArray();
        for (JsonElement taxi : s.dados.getAsJsonArray("taxisProximos")) {
            JsonObject t = taxi.getAsJsonObject();
            if (distanciaKm(lat, lng, t.get("lat").getAsDouble(), t.get("lng").getAsDouble()) <= RAIO_KM) {
                taxis.add(t);
            }
        }
        JsonObject resposta = new JsonObject();
        resposta.add("taxis", taxis);
        return ServidorDespacho.sucesso(resposta);
    }

    // ------------------------------------------------------------------ licence expiry

    /**
     * The driver's data with the licence expiry: its date (registered here or in the registration),
     * "N" while there is none, and whether his brand asks for it.
     */
    static JsonObject comVencimentoCnh(ServidorDespacho s, JsonObject conta) {
        JsonObject perfil = ServidorDespacho.perfil(conta);
        String data = ServidorDespacho.texto(conta, "dataVencimentoCNH");
        if (data == null && conta.has("cadastro")) {
            data = ServidorDespacho.texto(conta.getAsJsonObject("cadastro"), "dataVencimentoCNH");
        }
        perfil.addProperty("dataVencimentoCNH", data);
        perfil.addProperty("statusVencimentoCNH", data == null ? "N" : "P");
        JsonArray bandeiras = s.dados.getAsJsonObject("vencimentoCnh").getAsJsonArray("bandeiras");
        perfil.addProperty("permitirVencimentoCNHTaxista", bandeiras.contains(conta.get("bandeira_id")));
        return perfil;
    }

    private MockResponse registrarVencimentoCnh(ServidorDespacho.Pedido p) {
        JsonObject conta = s.taxistas.get(p.param("id"));
        String data = p.param("data_vencimento_cnh");
        if (conta == null || data == null || !data.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Data de vencimento inválida."));
        }
        conta.addProperty("dataVencimentoCNH", data);
        JsonObject resposta = new JsonObject();
        resposta.add("statusVencimentoCnh", comVencimentoCnh(s, conta).get("statusVencimentoCNH"));
        return ServidorDespacho.sucesso(resposta);
    }
}
