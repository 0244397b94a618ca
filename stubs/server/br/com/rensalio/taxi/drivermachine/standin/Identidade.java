/*
 * Stand-in for the sign-in (identity) service the login opens a session with beside the dispatch
 * server, which can't be had: a plain one on the same server (localhost:18089, at the root instead
 * of under api/). A login flow is opened, then the password login in that flow is accepted when it
 * is the account's own password, and gives a session token; the logout ends that session. Flows
 * and sessions are kept in dados ("identidade").
 */
package br.com.rensalio.taxi.drivermachine.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import okhttp3.mockwebserver.MockResponse;

class Identidade {

    static void registrar(ServidorDespacho s) {
        s.rota("GET", "self-service/login/api", p -> {
            String fluxo = "fluxo-" + (identidade(s).getAsJsonArray("fluxos").size() + 1);
            identidade(s).getAsJsonArray("fluxos").add(fluxo);
            JsonObject resposta = new JsonObject();
            resposta.addProperty("id", fluxo);
            return ServidorDespacho.resposta(200, resposta);
        });
        s.rota("POST", "self-service/login", p -> {
            JsonObject conta = s.porLogin(p.param("identifier"));
            if (p.param("flow") == null || !identidade(s).getAsJsonArray("fluxos").remove(new JsonPrimitive(p.param("flow")))) {
                return ServidorDespacho.resposta(410, ServidorDespacho.erro("Fluxo de login inexistente ou expirado."));
            }
            if (!"password".equals(p.param("method")) || conta == null || !conta.get("senha").getAsString().equals(p.param("password"))) {
                return ServidorDespacho.resposta(400, ServidorDespacho.erro("Login ou senha inválidos."));
            }
            String token = "identidade-" + conta.get("id").getAsString() + "-" + p.param("flow");
            identidade(s).getAsJsonObject("sessoes").addProperty(token, conta.get("id").getAsString());
            JsonObject resposta = new JsonObject();
            resposta.addProperty("session_token", token);
            return ServidorDespacho.resposta(200, resposta);
        });
        s.rota("DELETE", "self-service/logout/api", p -> {
            if (identidade(s).getAsJsonObject("sessoes").remove(String.valueOf(p.param("session_token"))) == null) {
                return ServidorDespacho.resposta(403, ServidorDespacho.erro("Sessão inexistente."));
            }
            return new MockResponse().setResponseCode(204);
        });
    }

    private static JsonObject identidade(ServidorDespacho s) {
        return s.dados.getAsJsonObject("identidade");
    }
}
