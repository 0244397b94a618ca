/*
 * Opens a Pix top-up or withdrawal web page and keeps the user there until completion is
 * signalled. onCreate builds a hash from the app key, driver id and current time, then loads the
 * page with that hash as hash_app. Requests to the same server are fetched through OkHttp so they
 * carry the JWT and, when stored, the session token. The screen returns to MainTaxistaActivity
 * when the page navigates to a close URL or when a push arrives whose hash equals the one sent. It
 * registers as a push receiver in onCreate and unregisters in onDestroy.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.GCM.ISolicitacaoReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebViewPixActivity extends BaseFragmentActivity implements ISolicitacaoReceiver {
    /**
     * Matched with contains, so the marker may appear anywhere in the navigated URL.
     */
    private static final String URL_FECHAR_WEBVIEW_RECARGA = "machine:recarga_pix_close";
    private static final String URL_FECHAR_WEBVIEW_SAQUE = "machine:saque_pix_close";
    /**
     * Public paths; onCreate appends whatever path arrives in the URL extra to urlBase.
     */
    public static final String URL_RECARGA_PIX = "recarga/pix";
    public static final String URL_SAQUE_PIX = "webview/saque/pix";

    private ProgressBar progressBar;
    /**
     * Holds the URL-encoded SHA-256 of the hash input. It is null if building it failed, in which
     * case no page is loaded and no push can match.
     */
    private String hashEncoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_pix);
        progressBar = findViewById(R.id.progressBar);

        MessageController messageController = MessageController.getInstance(this);
        TaxiSetupObj taxiSetupObj = TaxiSetupObj.carregar(this);

        String jwt = (String) getIntent().getSerializableExtra("GESTAO_CREDITOS_ACTIVITY_JWT");
        String urlRequisicao = (String) getIntent().getSerializableExtra("GESTAO_CREDITOS_ACTIVITY_URL");
        // Registered before the page loads so a push that arrives early still reaches
        // notificationCallback; it is removed again in onDestroy.
        messageController.addClientReceiver(this);

        final WebView webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);

                // At 100 the bar is hidden, and it is not shown again for later pages.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webSettings.setJavaScriptEnabled(true);

        try {
            // Including the current time makes the hash differ from one launch to the next.
            String hash = Util.getAppKey(WebViewPixActivity.this) + taxiSetupObj.getTaxistaID() + Calendar.getInstance().getTime();
            hashEncoded = URLEncoder.encode(Util.sha256(hash), "UTF-8");
        }catch (UnsupportedEncodingException | NullPointerException e){
            CrashUtil.logException(e);
        }

        final String urlBase = Util.getURL(this).replace(".com.br/api/", ".com.br/");

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Requests to another host, scheme or port return null, which lets the WebView
                // fetch them itself without the extra headers.
                if (!pertenceAoServidor(uri, urlBase)) {
                    return null;
                }
                return getNewResponse(uri.toString());
            }

            private WebResourceResponse getNewResponse(String urlParameter) {
                try {
                    OkHttpClient httpClient = new OkHttpClient();

                    Request.Builder request = new Request.Builder();
                    request.url(urlParameter.trim());

                    // Both branches send the Bearer JWT; the session token is added only when one
                    // is stored.
                    if(Util.ehVazio(taxiSetupObj.getSessionToken())){
                        request.addHeader("Authorization", "Bearer " + jwt);
                    }else{
                        request.addHeader("Authorization", "Bearer " + jwt);
                        request.addHeader("X-Session-Token", taxiSetupObj.getSessionToken());
                    }

                    Response response = httpClient.newCall(request.build()).execute();
                    // The MIME type is left null, and the encoding is taken from the
                    // content-encoding header, falling back to "utf-8". The body stream is handed
                    // to the WebView to read.
                    return new WebResourceResponse(null, response.header("content-encoding", "utf-8"), response.body().byteStream());
                } catch (Exception e) {
                    CrashUtil.logException(e);
                    // Returns null on any failure, so the WebView fetches the request itself
                    // without the added headers.
                    return null;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView pWebView, WebResourceRequest pRequest){
                if(pRequest.getUrl().toString().contains(URL_FECHAR_WEBVIEW_RECARGA)
                        || pRequest.getUrl().toString().contains(URL_FECHAR_WEBVIEW_SAQUE)) {
                    CrashUtil.log("Abrindo a MainTaxistaActivity pela classe WebViewPixActivity::shouldOverrideUrlLoading()");

                    Intent intent = new Intent(WebViewPixActivity.this, MainTaxistaActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                // After the main screen is started, the default handling still decides whether the
                // WebView continues.
                return super.shouldOverrideUrlLoading(pWebView, pRequest);
            }
        });

        if(!Util.ehVazio(hashEncoded)) {
            // The page loads once the WebViewClient is set, so its first request already carries
            // the auth headers.
            webView.loadUrl(urlBase + urlRequisicao + "?hash_app=" + hashEncoded);
        }
    }

    @Override
    protected void onDestroy() {
        MessageController.getInstance(this).removeClientReceiver(this);
        super.onDestroy();
    }

    private static boolean pertenceAoServidor(Uri uri, String urlBase) {
        Uri base = Uri.parse(urlBase);
        return uri != null
                && base.getHost() != null
                && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getPort() == uri.getPort();
    }

    @Override
    public boolean notificationCallback(Object pObject) {
        if(pObject instanceof PushPayloadObj) {
            PushPayloadObj pushPayloadObj = (PushPayloadObj) pObject;

            // Only a push carrying the same hash as this screen's page closes it. Any other
            // payload is logged as a mismatch.
            if(!Util.ehVazio(hashEncoded) && hashEncoded.equals(pushPayloadObj.getHashApp())) {
                CrashUtil.log("Abrindo a MainTaxistaActivity pela classe WebViewPixActivity::notificationCallback()");

                Intent intent = new Intent(this, MainTaxistaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }else{
                if(Util.ehVazio(hashEncoded)) {
                    CrashUtil.log("hash pix vazio ou nulo");
                }else{
                    CrashUtil.log("hash pix: " + hashEncoded);
                }

                CrashUtil.logException(new Exception("PIX: hash é diferente"));
            }
        }
        // Returns false for every object, whether or not it was handled.
        return false;
    }
}
