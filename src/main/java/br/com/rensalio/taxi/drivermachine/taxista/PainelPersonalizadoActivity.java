/*
 * Opens the brand panel page named in the configuration inside a WebView, titled with the panel's
 * name or a default label when that name is empty. The page is loaded once per WebView, with
 * JavaScript on and the app key sent in an App-Key header.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * The brand's own panel: its page, from the configuration, in a WebView, with the App-Key header
 * as the about page sends it.
 */
public class PainelPersonalizadoActivity extends BaseFragmentActivity {

    private WebView wvPainel;

    @Override
    protected void setContentView() {
        setContentView(R.layout.painel_personalizado);
    }

    @Override
    protected void inicializarView() {
        ConfiguracaoObj.PainelPersonalizado painel = configTaxistaObj.getPainelPersonalizado();
        TextView txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(Util.ehVazio(painel.getNome()) ? getString(R.string.painel) : painel.getNome());
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());

        // The null check keeps a second inicializarView call from setting up the WebView and
        // loading the page again.
        if (wvPainel == null) {
            wvPainel = findViewById(R.id.wvPainel);
            // With a WebViewClient set, links the page opens stay inside this WebView.
            wvPainel.setWebViewClient(new WebViewClient());
            wvPainel.getSettings().setJavaScriptEnabled(true);
            Map<String, String> headerMap = new HashMap<>();
            headerMap.put("App-Key", Util.getAppKey(this));
            // The App-Key header goes with this load request.
            wvPainel.loadUrl(painel.getUrl(), headerMap);
        }
    }
}
