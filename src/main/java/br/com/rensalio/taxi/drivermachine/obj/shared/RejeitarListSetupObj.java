/*
 * Tracks in memory the ride requests the driver has rejected, keyed by request ID, and separately
 * the push event counters marked as rejected. Adding a request ID stops any looping sound. The
 * first time that ID appears, it also sends a rejection to the server through
 * RejeitarCorridaService, and repeats send nothing. The sets live as long as the process, and this
 * class never removes entries.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.json.RejeitarCorridaObj;
import br.com.rensalio.taxi.drivermachine.servico.RejeitarCorridaService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;

import java.io.Serializable;
import java.util.HashSet;

/**
 * Mantém a lista de corridas que devem ser rejeitadas
 */
public class RejeitarListSetupObj {
    /**
     * Rejected request IDs; getListaSolicitacaoIds returns this same set, not a copy, so callers
     * see and affect its contents.
     */
    private HashSet<String> listaSolicitacaoID;
    private HashSet<String> listaEventoSolicitacaoID;

    private static RejeitarListSetupObj instance;

    private RejeitarListSetupObj() {
    }

    public static synchronized RejeitarListSetupObj
    getInstance() {
        if (instance == null) {
            instance = new RejeitarListSetupObj();

            instance.listaSolicitacaoID = new HashSet<>();
            instance.listaEventoSolicitacaoID = new HashSet<>();
        }

        return instance;
    }

    public void
    addSolicitacaoID(Context ctx, String solicitacaoID) {
        // The sound loop is stopped even when the ID was already rejected.
        SoundManager.eliminarLoopSom();

        // registra a rejeição apenas na primeira vez que o ID é adicionado
        if (listaSolicitacaoID.add(solicitacaoID)) {
            registrarRejeicao(ctx, solicitacaoID);
        }
    }

    public boolean
    isSolicitacaoIDRejected(String solicitacaoID) {
        return listaSolicitacaoID.contains(solicitacaoID);
    }

    public void
    addEventoSolicitacaoID(Context ctx, String gcmEventoCounter) {
        // Only records the counter; unlike request IDs, nothing is sent to the server and the
        // context is unused.
        listaEventoSolicitacaoID.add(gcmEventoCounter);
    }

    public boolean
    isEventoSolicitacaoIDRejected(String gcmEventoCounter) {
        return listaEventoSolicitacaoID.contains(gcmEventoCounter);
    }

    public int
    qtdSolicitacoesNaLista() {
        return listaSolicitacaoID.size();
    }

    private void
    registrarRejeicao(Context context, String solID) {
        // The empty callback discards the service's output; the ID is already in the set, so a
        // later add for it sends nothing.
        RejeitarCorridaService rejeitarService =
                new RejeitarCorridaService(
                        context,
                        new ICallback() {
                            @Override
                            public void
                            callback(String output, Serializable result) {
                            }
                        }
                );

        // The rejection carries the request ID and the driver ID read from the stored taxi setup.
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(context);

        RejeitarCorridaObj objRejeitar = new RejeitarCorridaObj();
        objRejeitar.setId(solID);
        objRejeitar.setTaxista_id(taxiSetupObj.getTaxistaID());

        rejeitarService.enviar(objRejeitar);
    }

    public HashSet<String>
    getListaSolicitacaoIds() {
        return listaSolicitacaoID;
    }

}
