/*
 * Carries a route-closing request and the figures returned for it. The request fields are
 * position, distance, stopped time, duration, encoded route, value, a period filter and three ids.
 * FinalizarTrajetoJson holds the returned value, coupon, discount, full value, duration, stopped
 * time, distance and a flag. There is no logic beyond accessors, and unset primitive fields read
 * as 0 or false.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.FiltroPeriodoEnum;

public class FinalizarTrajetoObj extends DefaultObj {

    /**
     * Primitive coordinates default to 0.0, so an unset position cannot be told apart from a real
     * 0,0 fix.
     */
    private double lng;
    private double lat;
    private double distancia;
    private long tempo_parado;
    private long duracao;
    private String id;
    private String user_id;
    private String taxista_id;
    private String trajeto_corrida;
    private float valor;
    /**
     * May be null if setPeriodo is never called, since enums have no default value.
     */
    private FiltroPeriodoEnum periodo;

    /**
     * Reply block; it stays null until setResponse is called or the field is filled directly.
     */
    private FinalizarTrajetoJson response;

    public String getTaxista_id() {
        return taxista_id;
    }
    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public void setPeriodo(FiltroPeriodoEnum periodo) {
        this.periodo = periodo;
    }
    public FiltroPeriodoEnum getPeriodo() {
        return periodo;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public FinalizarTrajetoJson getResponse() {
        return response;
    }
    public void setResponse(FinalizarTrajetoJson response) {
        this.response = response;
    }
    public float getValor() {
        return valor;
    }
    public void setValor(float valor) {
        this.valor = valor;
    }
    public long getTempo_parado() {
        return tempo_parado;
    }
    public void setTempo_parado(long tempo_parado) {
        this.tempo_parado = tempo_parado;
    }
    public long getDuracao() {
        return duracao;
    }
    public void setDuracao(long duracao) {
        this.duracao = duracao;
    }
    public double getDistancia() {
        return distancia;
    }
    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }
    public String getTrajeto_corrida() {
        return trajeto_corrida;
    }
    public void setTrajeto_corrida(String trajeto_corrida) {
        this.trajeto_corrida = trajeto_corrida;
    }
    public void setLat(double lat) {
        this.lat = lat;
    }
    public void setLng(double lng) {
        this.lng = lng;
    }
    public double getLat() {
        return lat;
    }
    public double getLng() {
        return lng;
    }

    /**
     * Static nested class with getters only, so its fields are written directly by whatever builds
     * it; unset fields read as 0 or false.
     */
    public static class FinalizarTrajetoJson {
        private float valor;
        private float valor_cupom;
        private float valor_desconto;
        private float valor_integral;
        private long duracao;
        private long tempo_parado;
        private double distancia;
        private boolean substituir_valor_prefixado;

        public double getDistancia() {
            return distancia;
        }

        /**
         * Boxes the primitive float into a Float, so the result is never null; an unset valor
         * reads as 0.0.
         */
        public Float getValor() {
            return valor;
        }

        public float getValorIntegral(){
            return valor_integral;
        }

        public long getDuracao(){
            return duracao;
        }

        public long getTempo_parado(){
            return tempo_parado;
        }

        public float getValorDesconto() {
            return valor_desconto;
        }

        public float getValorCupom() {
            return valor_cupom;
        }

        /**
         * Primitive boolean that reads as false when never filled.
         */
        public boolean isSubstituirValorPrefixado() {
            return substituir_valor_prefixado;
        }
    }

}
