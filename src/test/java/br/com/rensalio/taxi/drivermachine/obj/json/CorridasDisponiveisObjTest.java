package br.com.rensalio.taxi.drivermachine.obj.json;

import static org.junit.Assert.assertEquals;

import br.com.rensalio.taxi.drivermachine.obj.shared.RejeitarListSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.CorridasDisponiveisService;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CorridasDisponiveisObjTest {

    @Test
    public void rejeitadaSaiDaListaEACopiaDoPopupNaoMuda() {
        CorridasDisponiveisObj lista = new Gson().fromJson(
                "{\"success\":true,\"response\":{\"disponiveis\":[{\"id\":\"901\"},{\"id\":\"902\"}]}}",
                CorridasDisponiveisObj.class);
        CorridasDisponiveisService.setCorridasDisponiveis(lista);

        RejeitarListSetupObj.getInstance().getListaSolicitacaoIds().add("902");
        try {
            lista.getResponse().eliminarCorridasRejeitadas();
        } finally {
            RejeitarListSetupObj.getInstance().getListaSolicitacaoIds().remove("902");
        }

        assertEquals(1, lista.getResponse().getDisponiveis().length);
        assertEquals("901", lista.getResponse().getDisponiveis()[0].getId());
        CorridasDisponiveisObj copia = CorridasDisponiveisService.getCorridaDisponivelPopupTaxista();
        assertEquals(2, copia.getResponse().getDisponiveis().length);
        CorridasDisponiveisService.setCorridasDisponiveis(null);
    }
}
