/*
 * Popup telling the driver their credit is too low for an in-person ride. It fills header, title
 * and message with dynamic strings, offers one button that opens ExtratoActivity and one that just
 * closes, and replays a warning sound on every resume.
 */
package br.com.rensalio.taxi.drivermachine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.taxista.ExtratoActivity;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;

@SuppressLint("UseCompatLoadingForDrawables")
public class CreditosInsuficientesPopupActivity extends BaseFragmentActivity {
    public static final String SHARED_PREF_EXIBICAO_PENDENTE = "SHARED_PREF_EXIBICAO_PENDENTE";
    TextView txtMessage;
    Button btnMeusCreditos, btnFechar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditos_insuficientes_popup);

        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(Util.getDynamicString(this, R.string.ei_motorista));
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(Util.getDynamicString(this, R.string.aviso_creditos_insuficientes_titulo));

        btnMeusCreditos = findViewById(R.id.btnMeusCreditos);
        btnMeusCreditos.setOnClickListener(this::carregarMeusCreditos);

        btnFechar = findViewById(R.id.btnFechar);
        btnFechar.setOnClickListener(this::fechar);

        String siglaMoeda = ConfiguracaoTaxistaSetupObj.carregar(this).getSiglaMoeda();
        Float saldo_minimo_corrida_presencial = ConfiguracaoTaxistaSetupObj.carregar(this).getSaldo_minimo_corrida_presencial();

        // When no minimum balance is configured, the popup finishes before the message text is
        // set; return ends onCreate there, so txtMessage stays unassigned.
        if(saldo_minimo_corrida_presencial == null) {
            finish();
            return;
        }

        txtMessage = (TextView) findViewById(R.id.txtMessage);
        // The minimum balance is formatted with the configured currency symbol by
        // Util.formatarMoeda and inserted into the warning string.
        txtMessage.setText(Util.getDynamicString(this, R.string.aviso_creditos_insuficientes_corrida_presencial, Util.formatarMoeda(saldo_minimo_corrida_presencial,siglaMoeda) ));
    }

    private void carregarMeusCreditos(View view) {
        startActivity(new Intent(this, ExtratoActivity.class));
        // Finishing after starting ExtratoActivity removes the popup, so Back from the statement
        // does not reopen it.
        finish();
    }

    private void fechar(View view) {
         finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playing in onResume rather than onCreate makes the sound repeat each time the popup
        // returns to the foreground.
        SoundManager.play(this, "CREDITOS_INSUFICIENTES");
    }
}
