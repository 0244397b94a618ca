/*
 * onCreate fills the title and message from the extras, falling back to location texts. Three
 * actions end the screen. "Permitir" requests permissions and finishes with the result of that
 * request. "Agora não" cancels. "Saiba mais" opens the details screen and finishes with OK only if
 * that screen returns RESULT_OK. Each exit goes through terminar, which sets the result and
 * finishes.
 */
package br.com.rensalio.taxi.drivermachine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;

/**
 * Asks for the location permission, with an optional title and description, and finishes with
 * RESULT_OK when it is granted or RESULT_CANCELED otherwise. "Saiba mais" opens the details screen
 * unless INTENT_DESABILITAR_SAIBA_MAIS is set.
 */
public class SolicitarPermissaoActivity extends SimpleBaseFragmentActivity {

    /**
     * Intent extra keys that callers use to configure this screen; the type is also forwarded to
     * the details screen.
     */
    public static final String INTENT_TIPO_PERMISSAO = "INTENT_TIPO_PERMISSAO";
    public static final String INTENT_PERMISSAO_TITULO = "INTENT_PERMISSAO_TITULO";
    public static final String INTENT_PERMISSAO_DESCRICAO = "INTENT_PERMISSAO_DESCRICAO";
    public static final String INTENT_DESABILITAR_SAIBA_MAIS = "INTENT_DESABILITAR_SAIBA_MAIS";

    /**
     * Permission types. A missing INTENT_TIPO_PERMISSAO extra means TIPO_PERMISSAO_LOCALIZACAO.
     */
    public static final int TIPO_PERMISSAO_LOCALIZACAO = 1;
    public static final int TIPO_PERMISSAO_LOCALIZACAO_SEM_BACKGROUND = 2;

    /**
     * Distinct request codes let the permission callback and the details result be told apart.
     */
    private static final int REQUEST_PERMISSAO = 16;
    private static final int REQUEST_DETALHES = 17;

    private int tipoPermissao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitar_permissao);

        Intent intent = getIntent();
        tipoPermissao = intent.getIntExtra(INTENT_TIPO_PERMISSAO, TIPO_PERMISSAO_LOCALIZACAO);

        // Missing extras fall back to the location title and description strings.
        String titulo = intent.getStringExtra(INTENT_PERMISSAO_TITULO);
        String descricao = intent.getStringExtra(INTENT_PERMISSAO_DESCRICAO);
        ((TextView) findViewById(R.id.txtTitle)).setText(titulo != null ? titulo : getString(R.string.permissaoLocalizacaoTitulo));
        ((TextView) findViewById(R.id.txtMessage)).setText(descricao != null ? descricao : getString(R.string.permissaoLocalizacaoDescricao));

        findViewById(R.id.btnPermitir).setOnClickListener(v -> {
            // SEM_BACKGROUND requests only fine and coarse location; any other type requests
            // ManagerUtil.getLocationPermissions().
            String[] permissoes = tipoPermissao == TIPO_PERMISSAO_LOCALIZACAO_SEM_BACKGROUND
                    ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}
                    : ManagerUtil.getLocationPermissions();
            ActivityCompat.requestPermissions(this, permissoes, REQUEST_PERMISSAO);
        });

        // Declining here returns RESULT_CANCELED without asking the system.
        findViewById(R.id.btnAgoraNao).setOnClickListener(v -> terminar(false));

        View txtSaibaMais = findViewById(R.id.txtSaibaMais);
        // When Saiba mais is disabled, its view is hidden and gets no click listener.
        if (intent.getBooleanExtra(INTENT_DESABILITAR_SAIBA_MAIS, false)) {
            txtSaibaMais.setVisibility(View.GONE);
        } else {
            txtSaibaMais.setOnClickListener(v -> {
                Intent detalhes = new Intent(this, SolicitarPermissaoDetalhesActivity.class);
                // The details screen receives the same permission type this screen was opened
                // with.
                detalhes.putExtra(INTENT_TIPO_PERMISSAO, tipoPermissao);
                startActivityForResult(detalhes, REQUEST_DETALHES);
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the details screen ends this one, as granted. Any other outcome
        // leaves this screen open.
        if (requestCode == REQUEST_DETALHES && resultCode == Activity.RESULT_OK)
            terminar(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the base class.
        if (requestCode != REQUEST_PERMISSAO)
            return;
        // An empty result array, as in an interrupted request, counts as denied. Otherwise every
        // permission must be granted: [GRANTED, DENIED] gives false.
        boolean concedida = grantResults.length > 0;
        for (int resultado : grantResults)
            concedida &= resultado == PackageManager.PERMISSION_GRANTED;
        terminar(concedida);
    }

    private void terminar(boolean concedida) {
        // The caller reads RESULT_OK as granted and RESULT_CANCELED as not granted.
        setResult(concedida ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }
}
