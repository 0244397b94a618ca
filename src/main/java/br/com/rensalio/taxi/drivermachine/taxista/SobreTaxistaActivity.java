/*
 * Shows a configured web page inside a WebView with a progress bar, and hands mail, phone and
 * WhatsApp links to other apps. onCreate reads the login-check extra, then inicializarView wires
 * the header buttons, the WebViewClient and the first load. The URL comes from
 * ConfiguracaoTaxistaSetupObj, and the first request carries an App-Key header. When no URL is
 * configured, the screen logs the problem and closes itself. The shared dialog field keeps at most
 * one "app not found" message on screen across both link callbacks.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.UltimaPosicaoSetupObj;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Dialog;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.util.HashMap;
import java.util.Map;

public class SobreTaxistaActivity extends BaseFragmentActivity {

    public static String INTENT_CHECK_USER_LOGIN = "INTENT_CHECK_USER_LOGIN";

    private UltimaPosicaoSetupObj objSetup;

    protected TextView txtVersion;
    protected TextView txtUltimaTentativaOk;
    protected TextView txtUltimaTentativa;
    protected TextView txtHeader;

    private Button btnBackHeader;
    private WebView wvSobre;
    private Map<String, String> headerMap;
    private ProgressBar pbLoadingUrl;
    /**
     * Holds the last "app not found" dialog. It is checked with isShowing so a repeated tap does
     * not stack a second dialog on top of one that is still visible.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sobre_taxista);

        // Extras are read before the view is built, so doLogout is set before any loading starts.
        carregarExtras();
        inicializarView();
    }

    protected void carregarExtras() {
        // Sets the inherited doLogout flag. When the caller passes no extra, it defaults to true.
        doLogout = getIntent().getBooleanExtra(INTENT_CHECK_USER_LOGIN, true);
    }

    /**
     * Inicializa a view
     */
    @Override
    protected void inicializarView() {
        txtHeader = findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.faleConosco);

        pbLoadingUrl = findViewById(R.id.pbLoadingUrl);
        // Stays visible until onPageFinished hides it.
        pbLoadingUrl.setVisibility(View.VISIBLE);

        wvSobre = findViewById(R.id.wvSobre);
        wvSobre.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires for every finished page, including pages opened later from links, so the
                // bar stays hidden after the first page.
                pbLoadingUrl.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Legacy callback used by older WebView versions; newer ones call the
                // WebResourceRequest overload below. A missing mail or dialer app shows the
                // same dialog as that overload.
                if (url.startsWith("mailto:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        if(dialog == null || !dialog.isShowing()){
                            dialog = Dialog.message(SobreTaxistaActivity.this, R.string.app_email_nao_encontrado).create();
                            dialog.show();
                        }
                    }
                } else if (url.startsWith("tel:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        if(dialog == null || !dialog.isShowing()){
                            dialog = Dialog.message(SobreTaxistaActivity.this, R.string.app_telefone_nao_encontrado).create();
                            dialog.show();
                        }
                    }
                } else if (url.startsWith("whatsapp://")) {
                    // Stops the navigation already in progress before handing the link to an
                    // external app.
                    view.stopLoading();
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(SobreTaxistaActivity.this, R.string.whatsapp_nao_encontrado, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other link, web or not, is loaded in this same WebView. That load does
                    // not add the App-Key header, which only the first load in inicializarView
                    // sends.
                    view.loadUrl(url);
                }

                // Returns true in every branch, so the WebView never navigates on its own and this
                // client decides each link.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Scheme matching is a string prefix test on the full URL, so "mailto:" matches
                // but "MAILTO:" falls to the else branch and loads in the WebView.
                Uri uri = request.getUrl();
                if (uri.toString().startsWith("mailto:")) {
                    view.stopLoading();
                    try{
                        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                        startActivity(i);
                    }catch(ActivityNotFoundException botao) {
                        if(dialog == null || !dialog.isShowing()){
                            dialog = Dialog.message(SobreTaxistaActivity.this, R.string.app_email_nao_encontrado).create();
                            dialog.show();
                        }
                    }
                } else if (uri.toString().startsWith("tel:")) {
                    view.stopLoading();
                    try{
                        Intent i = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(i);
                    }catch(ActivityNotFoundException e) {
                        if(dialog == null || !dialog.isShowing()){
                            dialog = Dialog.message(SobreTaxistaActivity.this, R.string.app_telefone_nao_encontrado).create();
                            dialog.show();
                        }
                    }
                }else if (uri.toString().startsWith("whatsapp://")) {
                    view.stopLoading();
                    try{
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    }catch(ActivityNotFoundException e) {
                        if(dialog == null || !dialog.isShowing()){
                            dialog = Dialog.message(SobreTaxistaActivity.this, R.string.whatsapp_nao_encontrado).create();
                            dialog.show();
                        }
                    }
                } else {
                    // As on the legacy path, non-special links load here without the App-Key
                    // header.
                    view.loadUrl(uri.toString());
                }

                return true;
            }
        });

        headerMap = new HashMap<>();
        // The header map is sent only with the initial loadUrl call below.
        headerMap.put("App-Key", Util.getAppKey(this));

        wvSobre.getSettings().setJavaScriptEnabled(true);
        wvSobre.getSettings().setBuiltInZoomControls(true);
        wvSobre.getSettings().setDisplayZoomControls(false);
        // getWebViewUrl reloads the setup object on each call, so the URL is read twice here.
        if (!Util.ehVazio(getWebViewUrl())) {
            wvSobre.loadUrl(getWebViewUrl(), headerMap);
        } else {
            CrashUtil.logException(new Exception(this.getClass().getSimpleName() + ": URL vazia"));
            // Finishing here means the user never sees a blank page; the exception is recorded for
            // crash reporting instead.
            finish();
        }

        Button btnContinueHeader = findViewById(R.id.btnContinueHeader);
        // The layout's continue button is hidden; this screen only offers going back.
        btnContinueHeader.setVisibility(View.GONE);

        btnBackHeader = findViewById(R.id.btnBackHeader);
        btnBackHeader.setText(R.string.voltar);
        btnBackHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean requerTaxistaLogado() {
        // Overrides the base-class hook with a constant false.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public String getWebViewUrl() {
        ConfiguracaoTaxistaSetupObj configuracaoTaxistaSetupObj = ConfiguracaoTaxistaSetupObj.carregar(this);
        // Returns whatever the stored setup holds, possibly null or empty. inicializarView checks
        // that with Util.ehVazio before loading.
        return configuracaoTaxistaSetupObj.getUrlSobre();
    }
}
