/*
 * Shows the ways to add or withdraw credits that the statement screen passes in the intent. The
 * operation type picks the title, the method block to read and the Pix page to open. A Pix button
 * and an in-person block, with address and phone, are shown as the methods allow, and a no-methods
 * text appears when neither is allowed. The Pix button opens WebViewPixActivity with the balance
 * JWT and the add or withdraw URL.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.SaldoObj;

/**
 * Formas de adicionar (operação 1) ou retirar (operação 2) créditos, vindas do extrato: o Pix abre
 * a página do servidor com o JWT do saldo; a forma presencial mostra o endereço e o telefone.
 */
public class GestaoCreditosActivity extends BaseFragmentActivity {

    private static final int OPERACAO_ADICIONAR = 1;
    private static final int OPERACAO_RETIRAR = 2;

    private boolean retirar;
    private String jwt;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_gestao_creditos);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only type 2 means withdraw. A missing extra defaults to 1, and any other number, such as
        // 3, also counts as add.
        retirar = getIntent().getIntExtra("GESTAO_CREDITOS_ACTIVITY_TIPO_OPERACAO", OPERACAO_ADICIONAR) == OPERACAO_RETIRAR;
        jwt = getIntent().getStringExtra("GESTAO_CREDITOS_ACTIVITY_JWT");
        // as formas da operação; sem elas, as do bloco comum a recarga e saque
        SaldoObj.MetodosRecargaSaqueObj metodos = (SaldoObj.MetodosRecargaSaqueObj) getIntent().getSerializableExtra(
                retirar ? "GESTAO_CREDITOS_ACTIVITY_METODOS_SAQUE" : "GESTAO_CREDITOS_ACTIVITY_METODOS_RECARGA");
        // When the operation's own block is absent, the block shared by both operations is used.
        if (metodos == null) {
            metodos = (SaldoObj.MetodosRecargaSaqueObj) getIntent().getSerializableExtra("GESTAO_CREDITOS_ACTIVITY_METODOS");
        }

        ((TextView) findViewById(R.id.txtHeader)).setText(retirar ? R.string.retirar_creditos : R.string.adicionar_creditos);
        findViewById(R.id.btnBackHeader).setOnClickListener(v -> finish());

        boolean pix = metodos != null && metodos.isExibirPix();
        // getExibirPresencial is a Boolean, so null counts as hidden, like false.
        boolean presencial = metodos != null && Boolean.TRUE.equals(metodos.getExibirPresencial());
        findViewById(R.id.btnPix).setVisibility(pix ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnPix).setOnClickListener(v -> abrirPix());
        findViewById(R.id.layPresencial).setVisibility(presencial ? View.VISIBLE : View.GONE);
        // The no-methods text appears only when both Pix and the in-person block are hidden.
        findViewById(R.id.txtSemMetodos).setVisibility(pix || presencial ? View.GONE : View.VISIBLE);
        // presencial is true only with non-null metodos, so the getters below are reached safely.
        if (presencial) {
            ((TextView) findViewById(R.id.txtEnderecoPresencial)).setText(metodos.getEndereco());
            ((TextView) findViewById(R.id.txtTelefonePresencial)).setText(getString(
                    Boolean.TRUE.equals(metodos.getIsWhatsapp()) ? R.string.telefone_whatsapp : R.string.telefone, metodos.getTelefone()));
        }
    }

    private void abrirPix() {
        Intent it = new Intent(this, WebViewPixActivity.class);
        // The JWT is passed on as received, null when the extra was missing.
        it.putExtra("GESTAO_CREDITOS_ACTIVITY_JWT", jwt);
        it.putExtra("GESTAO_CREDITOS_ACTIVITY_URL", retirar ? WebViewPixActivity.URL_SAQUE_PIX : WebViewPixActivity.URL_RECARGA_PIX);
        startActivity(it);
    }
}
