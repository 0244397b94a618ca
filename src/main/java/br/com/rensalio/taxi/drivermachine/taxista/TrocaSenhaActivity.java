/*
 * Lets the driver change their password: three fields are read, checked locally, then sent through
 * TrocarSenhaService. While the new password is typed, five indicator views switch between an open
 * circle and a success icon, based on the rule codes PasswordValidator reports. The service reply
 * comes back through an ICallback and is moved onto the Handler built in onCreate before any
 * dialog is shown. A success dialog closes the screen once its callback runs. A failure shows the
 * server message and leaves the fields as they are.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.BaseFragmentActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.json.TrocarSenhaObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.TrocarSenhaService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.PasswordValidator;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.io.Serializable;
import java.util.List;

/**
 * {@link BaseFragmentActivity Activity} para troca de senha do taxista
 *
 */
public class TrocaSenhaActivity extends BaseFragmentActivity {

  /**
   * Loaded in inicializarView. Its token is sent as user_id in the request.
   */
  private FcmConfigObj configObj;
  /**
   * Loaded in inicializarView. It supplies the login sent with the request.
   */
  private TaxiSetupObj taxiObj;
  /**
   * Null until the first save. It is kept so onPause can hide its progress indicator.
   */
  private TrocarSenhaService trocarSenhaService;

  private EditText edtSenhaAtual;
  private EditText edtNovaSenha;
  private EditText edtRepetirSenha;

  private Handler handler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created on the thread running onCreate, the main thread, so runnables posted from the
    // service callback run where views can be touched.
    handler = new Handler();

    setContentView(R.layout.troca_senha);

    inicializarView();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    if (trocarSenhaService != null) {
      // Hides the progress shown by the last request when the screen leaves the foreground. Before
      // any request there is nothing to hide.
      trocarSenhaService.hideProgress();
    }
  }

  /**
   * Inicializa a view
   */
  @Override
  protected void inicializarView() {
    taxiObj = TaxiSetupObj.carregar(TrocaSenhaActivity.this);
    configObj = FcmConfigObj.carregar(TrocaSenhaActivity.this);

    findViewById(R.id.btnBackHeader).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TrocaSenhaActivity.this.finish();
      }
    });

    TextView txtHeader = findViewById(R.id.txtHeader);
    txtHeader.setText(R.string.troca_senha);

    Button btnSalvarSenha = findViewById(R.id.btnSalvarSenha);
    btnSalvarSenha.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (validar()) {
          trocarSenha();
        }
      }
    });

    edtSenhaAtual = findViewById(R.id.edtSenhaAtual);
    edtRepetirSenha = findViewById(R.id.edtRepetirSenha);

    edtNovaSenha = findViewById(R.id.edtNovaSenha);
    edtNovaSenha.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
        // Runs after every edit, including deletions, so the indicators always match the current
        // text.
        updatePasswordFeedback(String.valueOf(s));
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });

  }

  protected boolean validar() {
    String senhaAtual = edtSenhaAtual.getText().toString();
    String novaSenha = edtNovaSenha.getText().toString();
    String repetirSenha = edtRepetirSenha.getText().toString();

    // Checks run in a fixed order and stop at the first failure: blank fields, then the rules on
    // the new password, then the match with the repeated one. For example, an empty current
    // password together with mismatched new ones reports only the required-fields message.
    if (Util.ehVazio(novaSenha) || Util.ehVazio(senhaAtual) || Util.ehVazio(repetirSenha)) {
      Util.showMessageAviso(this, R.string.camposObrigatorios);
      return false;
    } else if (!PasswordValidator.isValid(novaSenha)) {
      Util.showMessageAviso(this, R.string.senha_nao_atende_requisitos);
      return false;
    } else if (!novaSenha.equals(repetirSenha)) {
      Util.showMessageAviso(this, R.string.senhasNaoBatem);
      return false;
    }

    return true;
  }

  /**
   * Maps each rule code to one indicator: ic_circle when the code is in the error list,
   * ic_success_alert otherwise. With a list holding only "MINIMO_NUMERO", the number indicator
   * shows a circle and the other four show success.
   */
  protected void updatePasswordFeedback(String senha) {
    List<String> validacao = PasswordValidator.validateErrors(senha);

    if (validacao.contains("TAMANHO_MINIMO")) {
      View view = findViewById(R.id.viewStatusTamanhoMinimo);
      view.setBackgroundResource(R.drawable.ic_circle);
    } else {
      View view = findViewById(R.id.viewStatusTamanhoMinimo);
      view.setBackgroundResource(R.drawable.ic_success_alert);
    }

    if (validacao.contains("MINIMO_NUMERO")) {
      View view = findViewById(R.id.viewStatusNumero);
      view.setBackgroundResource(R.drawable.ic_circle);
    } else {
      View view = findViewById(R.id.viewStatusNumero);
      view.setBackgroundResource(R.drawable.ic_success_alert);
    }

    if (validacao.contains("CARACTERE_MAIUSCULO")) {
      View view = findViewById(R.id.viewStatusMaiusculo);
      view.setBackgroundResource(R.drawable.ic_circle);
    } else {
      View view = findViewById(R.id.viewStatusMaiusculo);
      view.setBackgroundResource(R.drawable.ic_success_alert);
    }

    if (validacao.contains("CARACTERE_MINUSCULO")) {
      View view = findViewById(R.id.viewStatusMinusculo);
      view.setBackgroundResource(R.drawable.ic_circle);
    } else {
      View view = findViewById(R.id.viewStatusMinusculo);
      view.setBackgroundResource(R.drawable.ic_success_alert);
    }

    if (validacao.contains("CARACTERE_ESPECIAL")) {
      View view = findViewById(R.id.viewStatusEspecial);
      view.setBackgroundResource(R.drawable.ic_circle);
    } else {
      View view = findViewById(R.id.viewStatusEspecial);
      view.setBackgroundResource(R.drawable.ic_success_alert);
    }
  }

  protected void trocarSenha() {
    ICallback callback = new ICallback() {
      @Override
      public void callback(final String msgErro, final Serializable resposta) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            // A null reply, or one whose isSuccess is false, counts as failure. The reply must be
            // a DefaultObj for the cast to work.
            if (resposta == null || !((DefaultObj) resposta).isSuccess()) {
              // With no error text nothing is shown, and the screen stays open.
              if (!Util.ehVazio(msgErro)) {
                Util.showMessageAviso(TrocaSenhaActivity.this, msgErro);
              }
            } else {
              Util.showMessage(TrocaSenhaActivity.this, R.string.aviso, android.R.drawable.ic_dialog_info, R.string.senhaAlterada, new ICallback() {
                @Override
                public void callback(String msgErro, Serializable resposta) {
                  // The screen closes only after the success message's callback runs.
                  TrocaSenhaActivity.this.finish();
                }
              });
            }
          }
        });
      }
    };

    // A fresh service is built for each save, replacing the one onPause would hide.
    trocarSenhaService = new TrocarSenhaService(TrocaSenhaActivity.this, callback);

    TrocarSenhaObj trocaSenha = new TrocarSenhaObj();
    trocaSenha.setUser_id(configObj.getToken());
    // The confirmation is sent as well as the new password, even though validar already required
    // both to match.
    trocaSenha.setConfirmacao(edtRepetirSenha.getText().toString());
    trocaSenha.setLogin(taxiObj.getLogin());
    trocaSenha.setNova_senha(edtNovaSenha.getText().toString());
    trocaSenha.setSenha(edtSenhaAtual.getText().toString());

    trocarSenhaService.enviar(trocaSenha);
  }
}
