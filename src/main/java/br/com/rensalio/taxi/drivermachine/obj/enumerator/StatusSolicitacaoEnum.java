/*
 * Models ride-request status codes, the allowed status changes, and a check for whether the stored
 * request is still in progress. Only EM_ANDAMENTO restricts its next status; every other constant
 * has a null transitions list and so allows any change. isSolicitacaoAtiva reads the persisted
 * request through SolicitacaoSetupObj.carregar and treats D, G, A, E and S as active.
 */
package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

public enum StatusSolicitacaoEnum {

    PENDENTE("D", null),
    AGUARDANDO_ACEITE("G", null),
    ACEITO("A", null),
    /**
     * Once in progress, a request may only move to D, F or C, or stay at E.
     */
    EM_ANDAMENTO("E", new String[]{"D", "F", "C"}),
    FINALIZADO("F", null),
    NAO_ATENDIDO("N", null),
    CANCELADO("C", null),
    EM_ESPERA("S", null);

    private String status;
    /**
     * Allowed next codes, or null for no restriction.
     */
    private String[] transitions;

    StatusSolicitacaoEnum(String status, String[] transitions) {
        this.status = status;
        this.transitions = transitions;
    }

    /**
     * Order of checks: a null old status always passes, a null new status always fails, and an
     * unchanged status passes. For example, ("E","A") gives false, ("E","F") gives true, and
     * ("A","N") gives true because ACEITO has no list.
     */
    public static boolean checkTransition(String statusOld, String statusNew) {

        if (statusOld == null)
            return true;

        if (statusNew == null)
            return false;

        if (statusOld.equals(statusNew))
            return true;

        for(StatusSolicitacaoEnum sse : StatusSolicitacaoEnum.values()){
            // The old code is matched ignoring case, but the new code must exactly match an entry
            // in the list.
            if(sse.getData().equalsIgnoreCase(statusOld)){
                if(sse.transitions != null){
                    for(int i = 0, max = sse.transitions.length; i < max; i++){
                        if(sse.transitions[i].equals(statusNew)){
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
        // Reached when the old code matches no constant or a constant without a list, so unknown
        // statuses are allowed.
        return true;
    }

    public String getData(){ return status; }


    public static boolean isSolicitacaoAtiva(Context ctx){
        SolicitacaoSetupObj obj = SolicitacaoSetupObj.carregar(ctx);

        // With no stored request id, the request is inactive and the status is never read.
        if(Util.ehVazio(obj.getSolicitacaoID()))
            return false;

        boolean resultado = false;

        try {
            // Any exception from this chain, such as a missing nested object, leaves resultado
            // false.
            String status = obj.getSolicitacao().getStatusSolicitacao().getStatus();
            if(StatusSolicitacaoEnum.ACEITO.getData().equals(status) ||
                    StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData().equals(status) ||
                    StatusSolicitacaoEnum.PENDENTE.getData().equals(status) ||
                    StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status) ||
                    StatusSolicitacaoEnum.EM_ESPERA.getData().equals(status))
                resultado = true;
        }catch (Exception ignore){
        }

        return resultado;
    }

    /**
     * Exact, case-sensitive match. Returns null for unknown or null input.
     */
    public static StatusSolicitacaoEnum getFromString(String dado) {
        StatusSolicitacaoEnum[] statuses = StatusSolicitacaoEnum.values();

        for (int i = 0; i < statuses.length; i++)
            if (statuses[i].getData().equals(dado))
                return statuses[i];

        return null;
    }
}
