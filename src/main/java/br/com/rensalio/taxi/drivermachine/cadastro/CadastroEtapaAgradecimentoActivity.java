/*
 * Shows a completion message as the last step of the registration flow, without loading or saving
 * any data. onCreate sets the shared step layout and then builds the view. The view step inflates
 * a review-style content block, replaces its title, description and icon with
 * registration-completed resources, and adds the block to the center frame. The load and save
 * hooks are empty, so the base flow has nothing to read or store here.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.CadastroEtapaEnum;

public class CadastroEtapaAgradecimentoActivity extends CadastroBaseActivity {

    FrameLayout centerContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro_etapa);
        inicializarView();
    }

    @Override
    public void inicializarView() {
        super.inicializarView();
        centerContent = findViewById(R.id.frameCenterContent);
        // The block is inflated with a null parent, so it gets no layout params from the frame
        // here; it only joins the hierarchy when added to centerContent below.
        LinearLayout centerContentView = (LinearLayout) View.inflate(this, R.layout.content_center_nps_review_agradecimento, null);

        TextView conviteTxt = centerContentView.findViewById(R.id.txtInAppModalConvite);
        TextView descricaoTxt = centerContentView.findViewById(R.id.txtInAppModalDescricao);
        ImageView imagemIcon = centerContentView.findViewById(R.id.imgInAppReviewIcon);

        // The inflated layout's texts and icon are overwritten, so whatever the XML holds for
        // these three views is not what is shown.
        conviteTxt.setText(R.string.cadastroConcluido);
        descricaoTxt.setText(R.string.cadastroConcluidoMensagem);
        imagemIcon.setImageResource(R.drawable.ic_analise_cadastro);

        // These params replace the icon's own from the XML, forcing wrap_content in both
        // directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so the 24 below the icon is 24 px and its visual size
        // depends on screen density.
        layoutParams.setMargins(0, 0, 0, 24);
        imagemIcon.setLayoutParams(layoutParams);

        centerContent.addView(centerContentView);
    }

    /**
     * This step has nothing to load or persist, so both hooks stay empty.
     */
    @Override
    protected void carregarDados() {
    }

    @Override
    protected void salvarDados() {
    }

    @Override
    public CadastroEtapaEnum etapaAtual() {
        return CadastroEtapaEnum.ETAPA_AGRADECIMENTO;
    }
}
