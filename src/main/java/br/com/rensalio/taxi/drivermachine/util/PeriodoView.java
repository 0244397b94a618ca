/*
 * Lists the query periods, each tied to a one-letter code, and finds a period from its code.
 */
package br.com.rensalio.taxi.drivermachine.util;

/**
 * Períodos de consulta de extrato e ganhos.
 */
public class PeriodoView {

    /**
     * Sucessor de obj.enumerator.FiltroPeriodoEnum, com as mesmas siglas.
     */
    public enum FiltroPeriodo {
        ULTIMO_MES("O"),
        ESTE_MES("M"),
        ULTIMA_SEMANA("A"),
        ESTA_SEMANA("S"),
        HOJE("H");

        private final String sigla;

        FiltroPeriodo(String sigla) {
            this.sigla = sigla;
        }

        public String getSigla() {
            return sigla;
        }

        /**
         * Scans the five periods in order; an unknown code gives null, and so does a null one,
         * since equals is called on the stored code.
         */
        public static FiltroPeriodo getFiltroPeriodoFromSigla(String sigla) {
            for (FiltroPeriodo p : values()) {
                if (p.sigla.equals(sigla)) return p;
            }
            return null;
        }
    }
}
