/*
 * Shows a details screen that explains why location permission is needed and asks for it. The
 * caller gets RESULT_OK once the permission is granted, or RESULT_CANCELED when the user goes back
 * or no permission type was passed. onCreate reads the type from the intent extras, builds the
 * title/description pairs and fills a numbered list, and the Permitir button starts the runtime
 * request. The runtime result and the return from the app's system settings page are handled the
 * same way: finish with RESULT_OK, or show a dialog offering the settings page, so the user can
 * keep trying until it is granted.
 */
package br.com.rensalio.taxi.drivermachine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

public class SolicitarPermissaoDetalhesActivity extends BaseFragmentActivity {

	/**
	 * 0 means the intent carried no type, and onCreate then finishes at once.
	 */
	public int tipoPermissao = 0;
	/**
	 * Elapsed-realtime timestamp taken right after each permission request is issued.
	 */
	long permission_request_time = 0;

	/**
	 * Each row is {title, description}, and the row's position sets the number shown beside it.
	 */
	private String[][] DESCRICAO_LOCALIZACAO;

	TextView txtHeader;
	TextView txtTitle;
	TextView txtMessage;
	TextView txtSaibaMais;
	ImageButton btnBack;
	Button btnPermitir;

	LinearLayout layItemList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_solicitar_permissao_detalhes);
		DESCRICAO_LOCALIZACAO = new String[][]{
				{getString(R.string.localizacao_segundo_plano), getString(R.string.localizacao_segundo_plano_descricao)},
				{getString(R.string.localizacao_monitoramento), Util.getDynamicString(this, R.string.localizacao_monitoramento_descricao)},
				{getString(R.string.localizacao_logado), getString(R.string.localizacao_logado_descricao)}
		};

		if (getIntent().getExtras() != null) {
			tipoPermissao = getIntent().getExtras().getInt(SolicitarPermissaoActivity.INTENT_TIPO_PERMISSAO, 0);
		}

		// With no type the list would stay empty, so the screen closes and the caller gets
		// RESULT_CANCELED.
		if (tipoPermissao == 0) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		txtHeader = findViewById(R.id.txtHeader);
		txtHeader.setText(R.string.detalhes);

		txtMessage = findViewById(R.id.txtMessage);

		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener((v) -> {
			setResult(Activity.RESULT_CANCELED);
			finish();
		});

		btnPermitir = findViewById(R.id.btnPermitir);
		btnPermitir.setOnClickListener((v) -> requestLocationPermission());


		layItemList = findViewById(R.id.layItemList);

		preencherItemList();

	}

	private void preencherItemList() {
		layItemList.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only the location type has rows, so any other type leaves the list empty.
		if (tipoPermissao == SolicitarPermissaoActivity.TIPO_PERMISSAO_LOCALIZACAO) {
			for (int i = 0; i < DESCRICAO_LOCALIZACAO.length; i++) {
				// Inflated without a parent because addView attaches the row below.
				@SuppressLint("InflateParams")
				View rowView = inflater.inflate(R.layout.detalhe_permissao_row, null);

				TextView txtTitulo = rowView.findViewById(R.id.txtItemTitulo);
				txtTitulo.setText(DESCRICAO_LOCALIZACAO[i][0]);
				TextView txtDescricao = rowView.findViewById(R.id.txtItemDescricao);
				txtDescricao.setText(DESCRICAO_LOCALIZACAO[i][1]);
				TextView txtNumero = rowView.findViewById(R.id.txtItemNumero);
				// Numbers start at 1, so rows 0, 1 and 2 show "1", "2" and "3".
				txtNumero.setText(String.format("%d", i + 1));

				layItemList.addView(rowView);
			}
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	public void requestLocationPermission() {
		// Request code 15 has to match the check in onRequestPermissionsResult.
		ActivityCompat.requestPermissions(this, ManagerUtil.getLocationPermissions(), 15);
		permission_request_time = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning from the settings page delivers no runtime result, so the permission is
		// checked again directly.
		if (requestCode == ManagerUtil.ACTIVITY_RESULT_APPLICATION_DETAILS) {
			if (ManagerUtil.hasLocationPermissions(this)) {
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				usuarioAindaNaoPermitiu();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		boolean hasPermissions = true;
		if (requestCode == 15) {
			// An empty grantResults array skips the loop and leaves hasPermissions true, which is
			// treated as granted.
			if (grantResults.length > 0) {
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						hasPermissions = false;
					}
				}
			}
			if (hasPermissions) {
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				usuarioAindaNaoPermitiu();
			}
		}
	}


	private void usuarioAindaNaoPermitiu() {
		// The second button's handler is empty, so the dialog closes and this screen stays open
		// for another try.
		Util.showMessage(SolicitarPermissaoDetalhesActivity.this, getString(R.string.solicitar_permissao_titulo), 0,
				getString(R.string.solicitar_permissao_descricao),
				false,
				getString(R.string.abrir_permissoes), (dialog, resposta) -> abrirDetalhesDoApp(),
				getString(R.string.agoraNao), (dialog, resposta) -> {
                });

	}

	private void abrirDetalhesDoApp() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package URI aims the settings page at this app, and its return arrives in
		// onActivityResult under ACTIVITY_RESULT_APPLICATION_DETAILS.
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, ManagerUtil.ACTIVITY_RESULT_APPLICATION_DETAILS);
	}

}
