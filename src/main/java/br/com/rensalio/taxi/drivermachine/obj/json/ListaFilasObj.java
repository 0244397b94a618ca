/*
 * Wraps the reply that lists queues: response holds a ListaFilasJson with three arrays of Fila,
 * and Viatura describes one vehicle entry that the per-queue query classes reuse. All members are
 * getters over fields with no setters, so instances are only read. Fila pairs an id and a name
 * with a count, and Viatura pairs a position with a name and a plate.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class ListaFilasObj extends DefaultObj {
    private static final long serialVersionUID = 7241421511818464387L;

    private ListaFilasJson response;

    public ListaFilasJson getResponse() {
        return response;
    }

    /**
     * The queues of the brand: support points, areas and driver queues.
     */
    public static class ListaFilasJson implements Serializable {
        private Fila[] pontos_apoio;
        private Fila[] areas;
        private Fila[] filas;

        public Fila[] getPontos_apoio() {
            return pontos_apoio;
        }

        public Fila[] getAreas() {
            return areas;
        }

        public Fila[] getFilas() {
            return filas;
        }
    }

    public static class Fila implements Serializable {
        private String id;
        private String nome;
        /**
         * Primitive int, so a missing count reads as 0.
         */
        private int quantidade;

        public String getId() {
            return id;
        }

        public String getNome() {
            return nome;
        }

        public int getQuantidade() {
            return quantidade;
        }
    }

    /**
     * A vehicle in a queue, in the order it will be called.
     */
    public static class Viatura implements Serializable {
        /**
         * Read as given; nothing here sorts the array by this value.
         */
        private int posicao;
        private String nome;
        private String placa;

        public int getPosicao() {
            return posicao;
        }

        public String getNome() {
            return nome;
        }

        public String getPlaca() {
            return placa;
        }
    }
}
