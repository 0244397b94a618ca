package br.com.rensalio.taxi.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.rensalio.taxi.drivermachine.R;

/**
 * Enumerar os periodos de pesquisa
 */
@Deprecated
public enum FiltroPeriodoEnum {
    /**
     * Declaration order matters, because getOrdem and navigation use the array position rather
     * than the sigla.
     */
    ULTIMO_MES("O", R.string.filtro_periodo_mes_passado),
    ESTE_MES("M", R.string.filtro_periodo_este_mes),
    ULTIMA_SEMANA("A", R.string.filtro_periodo_semana_passada),
    ESTA_SEMANA("S", R.string.filtro_periodo_esta_semana),
    HOJE("H", R.string.filtro_periodo_hoje);

    private String sigla;
    private int resNome;

    FiltroPeriodoEnum(String sigla, int nome){
        this.sigla = sigla;
        this.resNome = nome;
    }

    public String getSigla(){
        return sigla;
    }

    public String getNome(Context ctx) {
        return ctx.getString(resNome);
    }


    /**
     * Atributo auxiliar privado
     */
    private int _ordem = -1;

    /**
     * Obter o indice de ordem em que essa constante é enumerado
     * @return indice de ordem
     */
    public int getOrdem() {
        // The first call fills _ordem for every constant at once. Later calls read the cached
        // value. Concurrent first calls just write the same indexes.
        if(_ordem < 0){
            FiltroPeriodoEnum[] periodos = values();
            for(int i = 0; i < periodos.length; i++){
                periodos[i]._ordem = i;
            }
        }
        return _ordem;
    }

    /**
     * Obter o periodo anterior
     * @return FiltroPeriodoEnum anterior ou nulo
     */
    public FiltroPeriodoEnum getAnterior() {
        return getFiltroPeriodoAtIndex(getOrdem()-1);
    }

    /**
     * Obter o proximo Periodo filtrado
     * No caso, podera retornar nulo caso seja o ultimo ou maior indice
     * @return Proximo FiltroPeriodoEnum ou nulo
     */
    public FiltroPeriodoEnum getProximo() {
        return getFiltroPeriodoAtIndex(getOrdem()+1);
    }

    /**
     * Obter um FiltroPeriodoEnum por uma posicao ordinal
     * @param index Posicao a ser capturado o FiltroPeriodoEnum
     * @return FiltroPeriodoEnum na posicao solicitada
     */
    public static FiltroPeriodoEnum getFiltroPeriodoAtIndex(int index){
        // Out-of-range indexes return null, so getAnterior on the first entry and getProximo on
        // the last both give null.
        if(index < 0)
            return null;
        FiltroPeriodoEnum[] periodos = values();
        if(index >= periodos.length)
            return null;
        return periodos[index];
    }

    public static FiltroPeriodoEnum getFiltroPeriodoFromSigla(String periodoSigla){
        FiltroPeriodoEnum[] periodos = values();
        for (int i = 0; i < periodos.length; i++) {
            // The match is case-sensitive, unlike isEqualTo. A null sigla argument gives null.
            if(periodos[i].getSigla().equals(periodoSigla)){
                return periodos[i];
            }
        }
        return null;
    }

    /**
     * Validar se a constante é igual ao informado
     * @param filtroPeriodoEnum Enum a ser comparado se é igual
     * @return Se as sigla da enumeracao são iguais
     */
    public boolean isEqualTo(FiltroPeriodoEnum filtroPeriodoEnum) {
        if(filtroPeriodoEnum == null)
            return  false;
        return getSigla().equalsIgnoreCase(filtroPeriodoEnum.getSigla());
    }
}
