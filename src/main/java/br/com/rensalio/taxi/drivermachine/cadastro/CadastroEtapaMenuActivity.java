/*
 * Shows the confirmation step, which lists every registration step through
 * CadastroEtapaMenuFragment. The activity acts as that fragment's listener: it reports which steps
 * are incomplete and opens a chosen step with a slide animation.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.os.Bundle;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;

import java.util.List;

public class CadastroEtapaMenuActivity extends CadastroBaseActivity implements CadastroEtapaMenuFragment.CadastroEtapaMenuInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa);

        inicializarView();
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        setDescricao(getString(R.string.conferirDadosCadastro));

        carregarCenterFragment(new CadastroEtapaMenuFragment());
    }

    @Override
    protected void carregarDados() {
        
    }

    @Override
    protected void salvarDados() {

    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_CONFIRMACAO;
    }

    @Override
    public List<CadastroEtapaEnum> getEtapasIncompletas() {
        // The incomplete steps are computed from the current context and the cached registration
        // data on each call.
        return CadastroEtapaEnum.getEtapasIncompletas(this, getObterDadosCadastroJson());
    }

    @Override
    public void onEtapaSelecionada(CadastroEtapaEnum etapaSelecionada) {
        // The second argument is the inverse of edit mode. The slide animation is applied right
        // after navigation starts.
        irParaEtapa(etapaSelecionada, !isEditMode());
        overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
    }
}
