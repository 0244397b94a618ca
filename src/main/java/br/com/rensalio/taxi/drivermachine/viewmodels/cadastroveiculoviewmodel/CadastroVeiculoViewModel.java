/*
 * Builds the state behind the vehicle registration form. A CadastroVeiculoFields holds the values
 * and their validations, the colour options come from the stored registration data, and each field
 * gets a focus listener that validates it. UF and city options are rebuilt on each call from the
 * data EnderecoUtil already holds. Every listener captures the same dadosVeiculo, so all
 * validations act on one object that the view reads through getDadosVeiculo.
 */
package br.com.rensalio.taxi.drivermachine.viewmodels.cadastroveiculoviewmodel;

import android.app.Application;
import android.content.Context;
import android.view.View;

import br.com.rensalio.taxi.drivermachine.obj.json.CidadeObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterDadosCadastroObj;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.CidadeOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.CorOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.optionselectorobjs.EstadoOptionSelectorItem;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.util.EnderecoUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.viewmodels.CadastroBaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Exposes the vehicle fields, one focus listener per validated field and the colour, UF and city
 * options of the vehicle form.
 */
public class CadastroVeiculoViewModel extends CadastroBaseViewModel
{
    /**
     * Created once in the constructor with the plate masks; every focus listener below validates
     * against this same instance.
     */
    private final CadastroVeiculoFields dadosVeiculo;
    /**
     * Filled once in the constructor; it stays empty when the stored data has no colour array.
     */
    private final List<CorOptionSelectorItem> opcoesCor = new ArrayList<>();

    private final View.OnFocusChangeListener onFocusCNH;
    private final View.OnFocusChangeListener onFocusValidade;
    private final View.OnFocusChangeListener onFocusPlaca;
    private final View.OnFocusChangeListener onFocusModelo;
    private final View.OnFocusChangeListener onFocusAno;
    private final View.OnFocusChangeListener onFocusCor;
    private final View.OnFocusChangeListener onFocusEstadoEmplacamento;
    private final View.OnFocusChangeListener onFocusCidadeEmplacamento;
    private final View.OnFocusChangeListener onFocusCrlv;
    private final View.OnFocusChangeListener onFocusVeiculoProprio;

    public CadastroVeiculoViewModel(Application application)
    {
        super(application);
        Context ctx = application.getApplicationContext();
        // The plate masks come from the brand configuration, several separated by commas; with none,
        // any plate is accepted.
        String mascaraPlaca = ConfiguracaoTaxistaSetupObj.carregar(ctx).getMascaraPlaca();
        // A setting with two comma-separated masks gives a two-element array, and split does not
        // trim, so spaces after commas stay inside the masks. An empty setting gives an empty
        // array rather than going through split.
        dadosVeiculo = new CadastroVeiculoFields(ctx, Util.ehVazio(mascaraPlaca) ? new String[0] : mascaraPlaca.split(","));

        // The null check keeps opcoesCor empty instead of failing when the stored data carries no
        // colours.
        ObterDadosCadastroObj.ObterDadosCadastroJson.VeiculoCor[] cores = ObterDadosCadastroObj.ObterDadosCadastroJson.carregar(ctx).getVeiculos_cores();
        if (cores != null) {
            for (ObterDadosCadastroObj.ObterDadosCadastroJson.VeiculoCor cor : cores)
                opcoesCor.add(new CorOptionSelectorItem(cor.getCor(), cor.getHexadecimal()));
        }

        // Each aoSair listener runs its validator only when the field loses focus; every validator
        // here gets the same true argument.
        onFocusCNH = aoSair(() -> dadosVeiculo.isCNHValid(true));
        // Picking a date does not go through a validating setter, so the whole form is revalidated.
        onFocusValidade = (view, hasFocus) -> {
            if (!hasFocus)
                dadosVeiculo.isCNHVencimentoValido(true);
            // Runs on every focus change, gaining as well as losing, unlike the other listeners,
            // which act only on focus loss.
            dadosVeiculo.validateFields();
        };
        onFocusPlaca = aoSair(() -> dadosVeiculo.isPlacaValid(true));
        onFocusModelo = aoSair(() -> dadosVeiculo.isModeloValid(true));
        onFocusAno = aoSair(() -> dadosVeiculo.isAnoValid(true));
        onFocusCor = aoSair(() -> dadosVeiculo.isCorValid(true));
        onFocusEstadoEmplacamento = aoSair(() -> dadosVeiculo.isEstadoValid(true));
        onFocusCidadeEmplacamento = aoSair(() -> dadosVeiculo.isCidadeValid(true));
        onFocusCrlv = aoSair(() -> dadosVeiculo.isCrlvValid(true));
        onFocusVeiculoProprio = aoSair(() -> dadosVeiculo.isVeiculoProprioValid(true));
    }

    /**
     * Wraps a validation so that it runs only when focus leaves the view and is ignored when focus
     * arrives; used by every field except the validity date.
     */
    private static View.OnFocusChangeListener aoSair(Runnable validar) {
        return (view, hasFocus) -> {
            if (!hasFocus)
                validar.run();
        };
    }

    public CadastroVeiculoFields getDadosVeiculo() { return dadosVeiculo; }

    public List<CorOptionSelectorItem> getOpcoesCor() { return opcoesCor; }

    /** UFs already loaded by EnderecoUtil, titled "SP - São Paulo". */
    public EstadoOptionSelectorItem[] getOpcoesUF() {
        // A new array is built on each call, one item per UF string, in the order EnderecoUtil
        // returns them.
        String[] ufs = EnderecoUtil.getStringArrayUFs();
        EstadoOptionSelectorItem[] opcoes = new EstadoOptionSelectorItem[ufs.length];
        for (int i = 0; i < ufs.length; i++)
            opcoes[i] = new EstadoOptionSelectorItem(ufs[i]);
        return opcoes;
    }

    /** Cities of the UF already loaded by EnderecoUtil; empty while they are not. */
    public CidadeOptionSelectorItem[] getOpcoesCidade(String ufId) {
        CidadeObj.CidadeJson[] cidades = EnderecoUtil.getCidadesFromUF(ufId);
        // Null means the cities for this UF are not loaded; an empty array lets the caller show no
        // options without its own null check.
        if (cidades == null)
            return new CidadeOptionSelectorItem[0];
        CidadeOptionSelectorItem[] opcoes = new CidadeOptionSelectorItem[cidades.length];
        for (int i = 0; i < cidades.length; i++)
            opcoes[i] = new CidadeOptionSelectorItem(cidades[i]);
        return opcoes;
    }

    public View.OnFocusChangeListener getOnFocusCNH() { return onFocusCNH; }
    public View.OnFocusChangeListener getOnFocusValidade() { return onFocusValidade; }
    public View.OnFocusChangeListener getOnFocusPlaca() { return onFocusPlaca; }
    public View.OnFocusChangeListener getOnFocusModelo() { return onFocusModelo; }
    public View.OnFocusChangeListener getOnFocusAno() { return onFocusAno; }
    public View.OnFocusChangeListener getOnFocusCor() { return onFocusCor; }
    public View.OnFocusChangeListener getOnFocusEstadoEmplacamento() { return onFocusEstadoEmplacamento; }
    public View.OnFocusChangeListener getOnFocusCidadeEmplacamento() { return onFocusCidadeEmplacamento; }
    public View.OnFocusChangeListener getOnFocusCrlv() { return onFocusCrlv; }
    public View.OnFocusChangeListener getOnFocusVeiculoProprio() { return onFocusVeiculoProprio; }
}
