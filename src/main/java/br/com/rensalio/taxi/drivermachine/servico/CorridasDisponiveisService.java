package br.com.rensalio.taxi.drivermachine.servico;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasDisponiveisObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Classe de comunicação para buscar as corridas disponíveis
 */
public class CorridasDisponiveisService extends CoreCommOkHttp {
    public static final String URL_DETALHES = "solicitacao20/listaDisponiveis";
    private static final String USER_ID = "user_id";
    private static final String TAXI_ID = "taxista_id";

    /**
     * lastTimestamp is declared but not read in this class.
     */
    private static long lastTimestamp;
    private static CorridasDisponiveisObj staticCorridaDisponivel;

    /**
     * Corridas disponíveis guardadas para avisar o taxista por popup
     * @return corridas disponíveis guardadas
     */
    public static CorridasDisponiveisObj getCorridaDisponivelPopupTaxista() {
        return staticCorridaDisponivel;
    }

    /**
     * Atualiza a corrida disponivel para avisar o taxista por popup
     * @param corridasDisponiveisObj corridas disponíveis a guardar (uma cópia é mantida)
     */
    public static void setCorridasDisponiveis(CorridasDisponiveisObj corridasDisponiveisObj) {
        // Passing null clears the stored rides for the popup.
        if(corridasDisponiveisObj == null) {
            staticCorridaDisponivel = null;
        } else {
            try {
                // A clone is stored so later changes to the original do not affect what the popup
                // shows; if cloning fails, nothing is stored.
                staticCorridaDisponivel = corridasDisponiveisObj.clone();
            } catch (CloneNotSupportedException e) {
                staticCorridaDisponivel = null;
                e.printStackTrace();
            }
        }
    }

    private CorridasDisponiveisObj objeto;

    /**
     * Construtor da classe, basta informar o contexto e a resposta.
     *
     * @param ctx      contexto
     * @param callback resposta
     */
    public CorridasDisponiveisService(Context ctx, ICallback callback) {
        super(ctx, callback, URL_DETALHES, true);
        setShowProgress(false);
    }

    @Override
    protected Serializable prepareToReceive(String dadosJson) {
        TaxiSetupObj taxi = TaxiSetupObj.carregar(ctx);

        // The free status is read once at the start; it decides both whether new rides are
        // reported as seen and how the sound is handled.
        boolean taxistaLivre = StatusTaxiEnum.LIVRE.getData().equals(taxi.getStatus().getData());

        Gson gson = new Gson();
        objeto = gson.fromJson(dadosJson, CorridasDisponiveisObj.class);

        //Elimina alguma corridas que não podem aparecer para o taxista
        objeto.getResponse().eliminarCorridasRejeitadas();

        //Atualiza a lista de corridas da CorridasDisponiveisObj
        CorridasDisponiveisTaxiObj disponiveisTaxistaObj = CorridasDisponiveisTaxiObj.getInstance();
        // Rejected rides are removed first, so they never reach the driver's list.
        disponiveisTaxistaObj.setCorridasJson(objeto.getResponse().getDisponiveis());

        //Atualiza o aviso de crédito se o servidor enviou um
        if (objeto.getResponse().getAviso_credito() != null) {//Tem uma msg de aviso

            // The credit warning is only replaced when the server sends one; an existing warning
            // is not cleared here.
            taxi.setAviso_credito(objeto.getResponse().getAviso_credito());

        }

        //Adiciona na lista de corridas disponiveis
        ArrayList<String> corridas = disponiveisTaxistaObj.addCorridaDisponivel(objeto.getResponse().getDisponiveis());
        // New rides are only reported as seen when the driver is free; otherwise they are added to
        // the list without notifying the server.
        if (corridas.size() > 0 && taxistaLivre) {
            this.avistarCorrida(ctx, corridas);
        }

        //Adiciona na lista de corridas pendentes e programadas
        disponiveisTaxistaObj.addCorridaPendente(objeto.getResponse().getHash_pendentes());
        disponiveisTaxistaObj.addCorridaProgramada(objeto.getResponse().getHash_programadas());

        //Verifica se alguma corrida pendente deve gerar alerta
        int[] pendentes = objeto.getResponse().getPendentes_ids();

        PreferencesObj preferencias = PreferencesObj.getInstance(ctx);
        boolean alertaPendentes = false;

        // A null or empty pendentes_ids hides the notification but still reaches trocaPendentes
        // below, which may then be given null.
        if(pendentes != null && pendentes.length > 0){
            for (int i = 0 ; i < pendentes.length ; i++) {
                if(disponiveisTaxistaObj.alertaPendente(pendentes[i])){
                    alertaPendentes = true;
                }
            }
        }else {//Não possui pendentes, só esconde a notificação
            MessageController.getInstance(ctx).hidePendentesNotification();
        }

        //Se a solicitação já foi aceita ou o taxista não esta livre, sem solicitação em espera e sem pendentes a alertar, só para o som
        final SolicitacaoSetupObj solicitacaoObj = SolicitacaoSetupObj.carregar(ctx);
        // The sound stops only if the ride was accepted or the driver is busy, with no waiting
        // request, and no pending alert for a free driver.
        if(solicitacaoObj != null && (solicitacaoObj.isOrderAccepted() || !taxistaLivre) &&
                !solicitacaoObj.isDisponivelSolicitacaoEmEspera(ctx) &&
                (!alertaPendentes || !taxistaLivre)) {
            //So para garantir
            SoundManager.eliminarLoopSom();
        } else {
            //Deve tocar o aviso de voz pela retorno
            if (alertaPendentes && preferencias.isAlertaPendentes() && solicitacaoObj != null && Util.ehVazio(solicitacaoObj.getSolicitacaoID())) {
                //Toca pendentes
                MessageController.getInstance(ctx).showPendentesNotification();
                // Plays only when the user enabled pending alerts and there is no current request.
                SoundManager.play(ctx, "SOLICITACAO_PENDENTE");
            }

            //Atualiza a lista de IDs pendentes
            disponiveisTaxistaObj.trocaPendentes(pendentes);
        }

        return objeto;
    }

    /**
     * Each id is sent as its own request; ids already marked as seen are skipped in
     * AvistarCorridaService.
     */
    private void avistarCorrida(Context ctx, ArrayList<String> listaIDs) {
        for (String solicitacaoID : listaIDs)
            AvistarCorridaService.avistarCorrida(ctx, solicitacaoID);
    }

    @Override
    protected Map<String, Object> prepareToSend() {
        Map<String, Object> parametros = new HashMap<String, Object>();

        addParam(parametros, USER_ID, objeto.getUser_id());
        addParam(parametros, TAXI_ID, objeto.getTaxista_id());

        return parametros;
    }

    /**
     * Clears the modification flag before the request, so a cancel that happens during this call
     * sets it again.
     */
    public boolean enviar(DefaultObj obj) {
        objeto = (CorridasDisponiveisObj) obj;

        //Limpa a marcação de modificação da solicitação
        SolicitacaoSetupObj solicitacaoObj = SolicitacaoSetupObj.carregar(ctx);
        solicitacaoObj.clearHouveModificacao();

        //Continua a chamada
        return super.enviar();
    }
}
