/*
 * Holds a request made with user and taxista ids and a reply whose CorridasPendentesJson wraps an
 * array of pending rides, each with an id and an area_nome. The reply classes have getters only.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class CorridasPendentesObj extends DefaultObj {
    private static final long serialVersionUID = -1608345599016214478L;

    private String user_id;
    private String taxista_id;
    /**
     * No setter exists, so callers must check for null before reaching getPendentes.
     */
    private CorridasPendentesJson response;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public CorridasPendentesJson getResponse() {
        return response;
    }

    public static class CorridasPendentesJson implements Serializable {
        /**
         * May be null or empty; the getter returns this very array, not a copy.
         */
        private CorridaPendenteJson[] pendentes;

        public CorridaPendenteJson[] getPendentes() {
            return pendentes;
        }
    }

    /**
     * Corrida pendente; area_nome é o nome da área (ponto de apoio) onde ela está.
     */
    public static class CorridaPendenteJson implements Serializable {
        /**
         * Both fields are strings, and either may be null.
         */
        private String id;
        private String area_nome;

        public String getId() {
            return id;
        }

        public String getArea_nome() {
            return area_nome;
        }
    }
}
