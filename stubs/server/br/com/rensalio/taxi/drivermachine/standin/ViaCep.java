/*
 * Stand-in for ViaCEP, the public postcode service the address step asks, which is out of reach
 * here: served by the dispatch-server stand-in under /viacep/ (string url_viacep), it answers
 * ws/<cep>/json from the addresses under "viacep" in dados.json, and {"erro": true} for a postcode
 * it doesn't hold, as ViaCEP does.
 */
package br.com.rensalio.taxi.drivermachine.standin;

import com.google.gson.JsonObject;

class ViaCep {

    static void registrar(ServidorDespacho s) {
        s.rota("GET", "viacep/ws/*", p -> {
            JsonObject endereco = s.dados.getAsJsonObject("viacep").getAsJsonObject(p.caminho.split("/")[2]);
            // Malformed postcodes also get this 200 reply, unlike ViaCEP's 400.
            if (endereco == null) {
                endereco = new JsonObject();
                endereco.addProperty("erro", true);
            }
            return ServidorDespacho.resposta(200, endereco);
        });
    }
}
