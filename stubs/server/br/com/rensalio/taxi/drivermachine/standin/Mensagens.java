/*
 * Stand-in for the chat part of the dispatch server (see ServidorDespacho, which can't be had):
 * the driver's conversations with the dispatch, their messages (what the driver sends is stored),
 * and the quick replies. State in dados under "conversas" and "mensagens_instantaneas".
 */
package br.com.rensalio.taxi.drivermachine.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import okhttp3.mockwebserver.MockResponse;

final class Mensagens {

    /** How many messages a thread gives at a time. */
    private static final int PAGINA = 20;

    private Mensagens() {
    }

    static void registrar(ServidorDespacho s) {
        s.rota("GET", "mensagem/listaConversas", p -> listaConversas(s, p));
        s.rota("GET", "mensagem/listaMensagens", p -> listaMensagens(s, p));
        s.rota("GET", "mensagem/listaAnteriores", p -> listaAnteriores(s, p));
        s.rota("POST", "mensagem/enviaMensagem", p -> enviaMensagem(s, p));
        s.rota("GET", "mensagem/listaMensagensPersonalizadas", p -> {
            JsonElement lista = s.dados.getAsJsonObject("mensagens_instantaneas").get(p.param("tipo"));
            return lista == null ? ServidorDespacho.resposta(200, ServidorDespacho.erro("Tipo desconhecido."))
                    : ServidorDespacho.sucesso(lista);
        });
    }

    /**
     * The driver's conversations, each with the messages he hasn't read (those not his own).
     */
    private static MockResponse listaConversas(ServidorDespacho s, ServidorDespacho.Pedido p) {
        JsonArray lista = new JsonArray();
        for (JsonElement elemento : s.dados.getAsJsonArray("conversas")) {
            JsonObject conversa = elemento.getAsJsonObject();
            if (!conversa.get("taxista_id").getAsString().equals(p.param("taxista_id"))) {
                continue;
            }
            int naoLidas = 0;
            for (JsonElement m : conversa.getAsJsonArray("mensagens")) {
                if (!m.getAsJsonObject().get("lida").getAsBoolean()) {
                    naoLidas++;
                }
            }
            JsonObject item = new JsonObject();
            item.add("id", conversa.get("id"));
            item.add("assunto", conversa.get("assunto"));
            item.addProperty("nao_lidas", String.valueOf(naoLidas));
            lista.add(item);
        }
        return ServidorDespacho.sucesso(lista);
    }

    private static JsonObject conversa(ServidorDespacho s, ServidorDespacho.Pedido p) {
        for (JsonElement elemento : s.dados.getAsJsonArray("conversas")) {
            JsonObject conversa = elemento.getAsJsonObject();
            if (conversa.get("id").getAsString().equals(p.param("conversa_id"))
                    && conversa.get("taxista_id").getAsString().equals(p.param("taxista_id"))) {
                return conversa;
            }
        }
        return null;
    }

    /**
     * The messages after "ultima" (the last page when it is absent), which are then read.
     */
    private static MockResponse listaMensagens(ServidorDespacho s, ServidorDespacho.Pedido p) {
        JsonObject conversa = conversa(s, p);
        if (conversa == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Conversa não encontrada."));
        }
        JsonArray mensagens = conversa.getAsJsonArray("mensagens");
        int ultima = p.param("ultima") == null ? -1 : Integer.parseInt(p.param("ultima"));
        int inicio = ultima < 0 ? Math.max(0, mensagens.size() - PAGINA) : 0;
        JsonArray lista = new JsonArray();
        for (int i = inicio; i < mensagens.size(); i++) {
            JsonObject m = mensagens.get(i).getAsJsonObject();
            if (m.get("sq").getAsInt() > ultima) {
                m.addProperty("lida", true);
                lista.add(paraApp(m));
            }
        }
        return ServidorDespacho.sucesso(lista);
    }

    /**
     * Up to a page of the messages before "primeira", oldest first.
     */
    private static MockResponse listaAnteriores(ServidorDespacho s, ServidorDespacho.Pedido p) {
        JsonObject conversa = conversa(s, p);
        if (conversa == null || p.param("primeira") == null) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Conversa não encontrada."));
        }
        int primeira = Integer.parseInt(p.param("primeira"));
        JsonArray antes = new JsonArray();
        for (JsonElement m : conversa.getAsJsonArray("mensagens")) {
            if (m.getAsJsonObject().get("sq").getAsInt() < primeira) {
                antes.add(paraApp(m.getAsJsonObject()));
            }
        }
        JsonArray lista = new JsonArray();
        for (int i = Math.max(0, antes.size() - PAGINA); i < antes.size(); i++) {
            lista.add(antes.get(i));
        }
        return ServidorDespacho.sucesso(lista);
    }

    /**
     * Stores the driver's message in the conversation and answers it as the thread shows it.
     */
    private static MockResponse enviaMensagem(ServidorDespacho s, ServidorDespacho.Pedido p) {
        JsonObject conversa = conversa(s, p);
        String texto = p.param("texto");
        if (conversa == null || texto == null || texto.trim().isEmpty()) {
            return ServidorDespacho.resposta(200, ServidorDespacho.erro("Mensagem inválida."));
        }
        JsonArray mensagens = conversa.getAsJsonArray("mensagens");
        JsonObject m = new JsonObject();
        m.addProperty("sq", String.valueOf(mensagens.size() == 0 ? 1 : mensagens.get(mensagens.size() - 1).getAsJsonObject().get("sq").getAsInt() + 1));
        m.add("au", s.taxistas.get(p.param("taxista_id")).get("nome"));
        m.addProperty("tu", "T");
        m.addProperty("tx", texto);
        m.addProperty("dt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        m.addProperty("lida", true);
        mensagens.add(m);
        JsonArray lista = new JsonArray();
        lista.add(paraApp(m));
        return ServidorDespacho.sucesso(lista);
    }

    /**
     * A message in the app's shape: "eu" when the driver wrote it.
     */
    private static JsonObject paraApp(JsonObject m) {
        JsonObject copia = m.deepCopy();
        copia.remove("lida");
        copia.addProperty("eu", "T".equals(m.get("tu").getAsString()));
        return copia;
    }
}
