/*
 * Reuses the SobreTaxistaActivity screen to show the web page for one request's technical sheet.
 * The request id comes from an intent extra, and the page URL is built from the app's base URL.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.os.Bundle;

import br.com.rensalio.taxi.drivermachine.util.Util;

public class FichaTecnicaActivity extends SobreTaxistaActivity {

    public static String INTENT_SOLICITACAO_ID = "INTENT_SOLICITACAO_ID";
    private String solicitacao_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void carregarExtras() {

        // finish only schedules closing, so the next line still runs and leaves solicitacao_id
        // null when the extra is absent.
        if(!getIntent().hasExtra(INTENT_SOLICITACAO_ID)) {
            finish();
        }
        this.solicitacao_id = getIntent().getStringExtra(INTENT_SOLICITACAO_ID);
    }

    @Override
    protected void inicializarView() {
        super.inicializarView();
        txtHeader.setText("Ficha técnica");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getWebViewUrl() {
        if(Util.ehVazio(solicitacao_id))
            return "";
        // A base URL containing ".com.br/api/" loses the "api/" segment before the page path and
        // the request id query are appended.
        return Util.getURL(this).replace(".com.br/api/",".com.br/")
                + "solicitacao/fichaTecnica?solicitacao_id=" + solicitacao_id;

    }
}
