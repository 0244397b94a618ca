package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.rensalio.taxi.drivermachine.obj.json.FinalizarCorridaObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Singleton holding the pending ride requests and a queue of request ids, both stored as JSON in
 * "SHARED_PREFS_DADOS_PENDENTES".
 */
public class DadosPendentesOSSetupObj {

    private ArrayList<FinalizarCorridaObj.Solicitacao> listDadosPendentesOS; // lista de solicitações com dados pendentes
    private ArrayList<String> listaLogCorrida; // lista de ID's das solicitações

    private static DadosPendentesOSSetupObj instance;

    private DadosPendentesOSSetupObj() {}

    public static synchronized DadosPendentesOSSetupObj carregar(Context ctx) {
        if (instance == null) {
            instance = new DadosPendentesOSSetupObj();
            Gson gson = new Gson();
            String json;
            SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS_DADOS_PENDENTES", Context.MODE_PRIVATE);

            // A missing key leaves the list null rather than empty, so callers must handle null.
            if (sp.contains("DadosPendentesOSSetupObj_solicitacoes_json")) {
                json = sp.getString("DadosPendentesOSSetupObj_solicitacoes_json", "");
                instance.listDadosPendentesOS = gson.fromJson(json, new TypeToken<ArrayList<FinalizarCorridaObj.Solicitacao>>(){}.getType());
            }
            if (sp.contains("DadosPendentesOSSetupObj_log_corrida")) {
                json = sp.getString("DadosPendentesOSSetupObj_log_corrida", "");
                instance.listaLogCorrida = gson.fromJson(json, new TypeToken<ArrayList<String>>(){}.getType());
            }
        }

        return instance;
    }

    /**
     * An empty or null list removes the key instead of storing "[]", so a later load gives null.
     * apply() writes in the background.
     */
    public void salvarDadosPendentesOS(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS_DADOS_PENDENTES", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        if (!Util.ehVazio(this.listDadosPendentesOS)) {
            spe.putString("DadosPendentesOSSetupObj_solicitacoes_json", new Gson().toJson(this.listDadosPendentesOS, new TypeToken<ArrayList<FinalizarCorridaObj.Solicitacao>>(){}.getType()));
        } else {
            spe.remove("DadosPendentesOSSetupObj_solicitacoes_json");
        }
        spe.apply();
    }

    public void salvarListaLogCorrida(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("SHARED_PREFS_DADOS_PENDENTES", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        if (!Util.ehVazio(this.listaLogCorrida)) {
            spe.putString("DadosPendentesOSSetupObj_log_corrida", new Gson().toJson(this.listaLogCorrida, new TypeToken<ArrayList<String>>(){}.getType()));
        } else {
            spe.remove("DadosPendentesOSSetupObj_log_corrida");
        }
        spe.apply();
    }

    // ************************************** */
    // *
    // * Funções para a lista de solicitações com dados pendentes
    // *
    // ************************************** */

    /**
     * Usado para obter da memória a lista de solicitações com dados pendentes
     */
    public ArrayList<FinalizarCorridaObj.Solicitacao> getListDadosPendentesOS() {
        return this.listDadosPendentesOS;
    }

    /**
     * Usado para adicionar na lista uma solicitação com dados pendentes
     */
    public void addDadosPendentesOS(FinalizarCorridaObj.Solicitacao solicitacao) {
        if (!Util.ehVazio(this.listDadosPendentesOS)) {
            // Verifica se já existe esse ID
            for(FinalizarCorridaObj.Solicitacao item : this.listDadosPendentesOS) {
                // A request whose id is already in the list is ignored, so ids stay unique.
                if (item.getId().equals(solicitacao.getId())) {
                    return;
                }
            }

            this.listDadosPendentesOS.add(solicitacao);
        } else {
            // The wrapper makes the list mutable, because Arrays.asList alone has a fixed size.
            this.listDadosPendentesOS = new ArrayList<>(Arrays.asList(solicitacao));
        }
    }

    /**
     * Usado para remover da lista a solicitação com o id informado
     */
    public void removerDadosPendentesOS(String idSolicitacao) {
        if (Util.ehVazio(this.listDadosPendentesOS)) {
            return;
        }

        for (int i = 0; i < this.listDadosPendentesOS.size(); i++) {
            if (this.listDadosPendentesOS.get(i).getId().equals(idSolicitacao)) {
                this.listDadosPendentesOS.remove(i);
                return;
            }
        }
    }

    // ************************************** */
    // *
    // * Funções para a lista de id's das solicitações com log de corrida
    // *
    // ************************************** */

    /**
     * Usado para validar se existe id salvo na lista de log de corrida
     */
    public boolean temLogCorrida() {
        return !Util.ehVazio(this.listaLogCorrida);
    }

    /**
     * Usado para adicionar o id da solicitação na lista de log de corrida e salvá-la
     */
    public void addLogCorridaId(Context ctx, String idSolicitacao) {
        if (this.listaLogCorrida == null) {
            this.listaLogCorrida = new ArrayList<>();
        }

        this.listaLogCorrida.add(idSolicitacao);

        this.salvarListaLogCorrida(ctx);
    }

    /**
     * Usado para retirar e retornar o próximo id da lista de log de corrida
     */
    public String getProximoLogCorridaId(Context ctx) {
        String idSolicitacao = this.listaLogCorrida.remove(0);

        this.salvarListaLogCorrida(ctx);

        return idSolicitacao;
    }
}
