package br.com.rensalio.taxi.drivermachine;

import android.os.Bundle;

/**
 * Privacy policy: the policy text from the stored ObterTermoAtualJson. Accepting, read-only and
 * registration modes are the base's.
 */
public class PoliticaPrivacidadeActivity extends TermosUsoPrivacidadeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored term, only the title changes and the text stays as the layout has it.
        layModalTitle.setText(R.string.termos_politica_privacidade_titulo);
        if (obterTermoAtualJson != null)
            txtTermosDeUso.setText(obterTermoAtualJson.getPolitica_privacidade());
    }
}
