/*
 * Lazily creates one shared factory and hands out polling executors from it. Each getter builds a
 * new executor bound to the given Context, so calling the same getter twice gives two independent
 * instances.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM.Polling;

import android.content.Context;

/**
 * Cria os executores de polling, um para cada posição fixa do array do PollingService.
 */
public class FactoryPollingService {

    private static FactoryPollingService instance;

    private FactoryPollingService() {
    }

    /**
     * Synchronized, so two threads that call this before the first instance exists cannot each
     * create their own. Later calls return the stored instance.
     */
    public static synchronized FactoryPollingService getInstance() {
        if (instance == null) {
            instance = new FactoryPollingService();
        }
        return instance;
    }

    public ServiceExecutor getServiceCorridasDisponiveis(Context context) {
        return new SE_CorridasDisponiveis(context);
    }

    public ServiceExecutor getServicePosicao(Context context) {
        return new SE_TaxiPosicao(context);
    }

    public ServiceExecutor getServiceStatusCorrida(Context context) {
        return new SE_StatusCorridaTaxista(context);
    }

    public ServiceExecutor getServiceStatus(Context context) {
        return new SE_StatusTaxi(context);
    }

    public ServiceExecutor getServiceDadosPendentesOS(Context context) {
        return new SE_DadosPendentesOS(context);
    }

    public ServiceExecutor getServiceConfiguracao(Context context) {
        return new SE_ConfiguracaoTaxista(context);
    }
}
