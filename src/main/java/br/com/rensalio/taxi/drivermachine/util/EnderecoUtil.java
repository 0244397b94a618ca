package br.com.rensalio.taxi.drivermachine.util;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.obj.json.CidadeObj;
import br.com.rensalio.taxi.drivermachine.obj.json.UFObj;
import br.com.rensalio.taxi.drivermachine.servico.CidadeService;
import br.com.rensalio.taxi.drivermachine.servico.UFService;
import br.com.rensalio.taxi.drivermachine.servico.core.CoreCommOkHttp;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Listas de UFs (arquivo do app) e de cidades por UF (servidor), guardadas em memória.
 * O id de uma UF é a sigla, que abre o título exibido ("SP - São Paulo").
 */
public class EnderecoUtil {

    /**
     * Null until the first load succeeds; it is replaced only by a non-null response, so a failed
     * reload keeps the previous list.
     */
    private static UFObj.UFJson[] ufs;
    private static final Map<String, CidadeObj.CidadeJson[]> cidades = new HashMap<>();

    public static void setListaUFs(Context ctx) {
        setListaUFs(ctx, false, null);
    }

    /**
     * Carrega as UFs, se ainda não carregadas ou se recarregar. Devolve null quando nada foi
     * iniciado (o callback não será chamado); senão o serviço, que chama o callback.
     */
    public static CoreCommOkHttp setListaUFs(Context ctx, boolean recarregar, ICallback callback) {
        // An existing list is reused with no request unless recarregar is set.
        if (ufs != null && !recarregar) return null;
        UFService servico = new UFService(ctx, (msgErro, resposta) -> {
            if (resposta instanceof UFObj && ((UFObj) resposta).getResponse() != null)
                ufs = ((UFObj) resposta).getResponse();
            if (callback != null) callback.callback(msgErro, resposta);
        });
        // A false from enviar means nothing went out, so null gives the caller the same answer as
        // "already loaded".
        return servico.enviar(new UFObj()) ? servico : null;
    }

    /**
     * Busca as cidades da UF no servidor, se ainda não estão em memória. Devolve null quando nada
     * foi iniciado (já carregadas ou sem envio); senão o serviço, que chama o callback.
     */
    public static CoreCommOkHttp setCidadesFromUF(Context ctx, String ufId, ICallback callback) {
        // Once a UF has an entry it is never fetched again; only successful answers are stored, so
        // a failed lookup can be retried.
        if (cidades.containsKey(ufId)) return null;
        CidadeObj pedido = new CidadeObj();
        pedido.setUf_id(ufId);
        CidadeService servico = new CidadeService(ctx, (msgErro, resposta) -> {
            if (resposta instanceof CidadeObj && ((CidadeObj) resposta).isSuccess())
                cidades.put(ufId, ((CidadeObj) resposta).getResponse());
            if (callback != null) callback.callback(msgErro, resposta);
        });
        return servico.enviar(pedido) ? servico : null;
    }

    public static String[] getStringArrayUFs() {
        // Before loading this is an empty array, not null, so lists bound to it simply show no
        // items.
        if (ufs == null) return new String[0];
        String[] titulos = new String[ufs.length];
        // The "SP - São Paulo" form is parsed back by getIdFromUF; both must change together.
        for (int i = 0; i < ufs.length; i++) titulos[i] = ufs[i].getId() + " - " + ufs[i].getNome();
        return titulos;
    }

    public static CidadeObj.CidadeJson[] getCidadesFromUF(String ufId) {
        return cidades.get(ufId);
    }

    /**
     * Id da UF dada pela sigla, pelo título ("SP - São Paulo") ou pelo nome; null se desconhecida.
     */
    public static String getIdFromUF(String uf) {
        if (ufs == null || Util.ehVazio(uf)) return null;
        // "SP" and "SP - São Paulo" give sigla "SP", and "São Paulo" gives null. startsWith with
        // an offset past the end returns false instead of throwing.
        String sigla = uf.length() == 2 || uf.startsWith(" - ", 2) ? uf.substring(0, 2) : null;
        for (UFObj.UFJson item : ufs) {
            // equalsIgnoreCase(null) is false, so with no sigla only the name can match.
            if (item.getId().equalsIgnoreCase(sigla) || item.getNome().equalsIgnoreCase(uf))
                return item.getId();
        }
        return null;
    }
}
