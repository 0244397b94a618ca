/*
 * Sets the terms-of-use title. If terms were loaded, it shows their text and adds one inflated row
 * per topic, with title, summary and an optional icon, to the base's item list.
 */
package br.com.rensalio.taxi.drivermachine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.bumptech.glide.Glide;

/**
 * Terms of use: the text and its topics from the stored ObterTermoAtualJson. Accepting, read-only
 * and registration modes are the base's.
 */
public class TermosDeUsoActivity extends TermosUsoPrivacidadeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layModalTitle.setText(R.string.termos_de_uso_titulo);
        // Without stored terms, the screen shows only the title.
        if (obterTermoAtualJson == null)
            return;
        txtTermosDeUso.setText(obterTermoAtualJson.getTermos_uso());

        // A null topic list skips the rows but keeps the text.
        if (obterTermoAtualJson.getTopicos() != null) {
            for (ObterTermoAtualObj.ObterTermoAtualJson.TopicosTermoDeUso topico : obterTermoAtualJson.getTopicos()) {
                // Inflated with attachToRoot false so the row gets layItemList's layout params;
                // addView then attaches it.
                View linha = getLayoutInflater().inflate(R.layout.cadastro_foto_instrucao_row, layItemList, false);
                ((TextView) linha.findViewById(R.id.txtItemTitulo)).setText(topico.getTitulo());
                ((TextView) linha.findViewById(R.id.txtItemDescricao)).setText(topico.getResumo());
                ImageView icone = linha.findViewById(R.id.imgItem);
                // A topic without an icon URL hides the image; otherwise Glide loads the URL into
                // it.
                if (Util.ehVazio(topico.getIconeUrl()))
                    icone.setVisibility(View.GONE);
                else
                    Glide.with(this).load(topico.getIconeUrl()).into(icone);
                layItemList.addView(linha);
            }
        }
    }
}
