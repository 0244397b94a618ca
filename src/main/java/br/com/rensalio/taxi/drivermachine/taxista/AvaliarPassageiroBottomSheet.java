/*
 * Shows a bottom sheet where the driver rates the passenger from one to five stars and, on low
 * ratings, may also block them. Nothing is built until show() is called: it inflates the layout,
 * loads SolicitacaoSetupObj, fetches the views and wires the listeners. Star taps set
 * notaPassageiro and call preencherNota to repaint. Confirm either opens a two-step block message
 * in layMensagem or goes straight to finalizar. finalizar reports the rating and block choice to
 * the callback, marks the app review, plays a sound and dismisses; primeiraMensagem records which
 * message step is showing.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.util.IDoubleCallback;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class AvaliarPassageiroBottomSheet extends BottomSheetDialog {

    //botoes principais
    protected Button btnConfirmar;
    protected Button btnCancelar;
    protected Button btnAgoraNao;
    protected Button btnAcao;

    // checkbox
    protected CheckBox checkBloquearPassageiro;

    //imageButtons da avaliação
    protected ImageButton[] btnNota;

    //campos com info para exibir
    protected LinearLayout layAvaliarPassageiro;
    protected LinearLayout layMensagem;
    protected TextView txtNotaDescricao;
    protected TextView txtBloquearPassageiro;
    protected TextView txtMensagem;

    //layouts auxiliares
    protected ConstraintLayout layBloquearPassageiro;

    //nota
    protected int notaPassageiro;

    /**
     * True while the block question is on screen, so the next btnAcao tap shows the "blocked"
     * notice instead of finishing.
     */
    private boolean primeiraMensagem = false;

    private Context ctx;

    private SolicitacaoSetupObj solObj;

    /**
     * Receives the rating and whether to block; may be null, which finalizar checks before calling
     * it.
     */
    private IDoubleCallback<Integer, Boolean> dadosCallback;

    /**
     * Only stores the context and callback; the views do not exist until show() sets the content
     * view.
     */
    public AvaliarPassageiroBottomSheet(Context ctx, IDoubleCallback<Integer, Boolean> dadosCallback){
        super(ctx);
        this.ctx = ctx;
        this.dadosCallback = dadosCallback;
    }

    @Override
    public void show(){
        setContentView(R.layout.avaliacao_passageiro);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Reloaded on every show; the passenger name for the messages and the per-call block
        // permission are read from it.
        solObj = SolicitacaoSetupObj.carregar(ctx);

        txtNotaDescricao = findViewById(R.id.txtNotaDescricao);
        txtBloquearPassageiro = findViewById(R.id.txtBloquearPassageiro);
        layBloquearPassageiro = findViewById(R.id.layBloquearPassageiro);
        txtMensagem = findViewById(R.id.txtMensagem);
        checkBloquearPassageiro = findViewById(R.id.checkBloquearPassageiro);

        layAvaliarPassageiro = findViewById(R.id.layAvaliarPassageiro);
        layMensagem = findViewById(R.id.layMensagem);

        // Index i holds the star for rating i+1; the click loop below and the coloring in
        // preencherNota rely on this order.
        btnNota = new ImageButton[5];
        btnNota[0] = findViewById(R.id.btnNota1);
        btnNota[1] = findViewById(R.id.btnNota2);
        btnNota[2] = findViewById(R.id.btnNota3);
        btnNota[3] = findViewById(R.id.btnNota4);
        btnNota[4] = findViewById(R.id.btnNota5);

        btnConfirmar = findViewById(R.id.btnConfirmar);
        btnAgoraNao = findViewById(R.id.btnAgoraNao);
        btnAcao = findViewById(R.id.btnAcao);
        btnCancelar = findViewById(R.id.btnCancelar);

        // Starts on the rating panel with the message panel hidden; iniciarAvaliacao keeps Confirm
        // disabled until a star is chosen.
        layAvaliarPassageiro.setVisibility(View.VISIBLE);
        layMensagem.setVisibility(View.GONE);
        iniciarAvaliacao();
        for(int i = 0; i < 5; i++) {
            final int finalI = i;
            btnNota[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the zero-based index to a rating, e.g. the third star (i = 2) gives
                    // 3.
                    notaPassageiro = finalI + 1;
                    preencherNota();
                }
            });
        }

        btnConfirmar.setOnTouchListener(SoundManager.touchListenerSoundButton);
        btnConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocking is asked only when the rating is 2 or less and the box is ticked; the
                // rating panel is then swapped for the confirmation question instead of finishing.
                if(isBloquearCliente()){
                    layAvaliarPassageiro.setVisibility(View.GONE);
                    layMensagem.setVisibility(View.VISIBLE);
                    txtMensagem.setText(ctx.getString(R.string.confirmar_bloqueio, solObj.getNome()));
                    btnAcao.setText(ctx.getString(R.string.sim_bloquear));
                    primeiraMensagem = true;
                } else {
                    finalizar();
                }
            }
        });

        btnAcao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap confirms the block, turns the message into a notice with an OK
                // button and hides Cancel. The second tap finishes, with the block flag still
                // true.
                if(primeiraMensagem){
                    txtMensagem.setText(ctx.getString(R.string.bloqueou_passageiro, solObj.getNome()));
                    btnAcao.setText(ctx.getString(R.string.ok));
                    btnCancelar.setVisibility(View.GONE);

                    primeiraMensagem = false;
                } else {
                    finalizar();
                }
            }
        });

        btnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking first makes isBloquearCliente return false inside finalizar, so the
                // rating is still sent but without a block; "not now" below does the same.
                checkBloquearPassageiro.setChecked(false);
                finalizar();
            }
        });

        btnAgoraNao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBloquearPassageiro.setChecked(false);
                finalizar();
            }
        });

        checkBloquearPassageiro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only changes the label and font; the block decision itself is read later from
                // isChecked.
                if(checkBloquearPassageiro.isChecked()){
                    txtBloquearPassageiro.setTypeface(Typeface.DEFAULT_BOLD);
                    btnConfirmar.setText(R.string.confirmar_e_bloquear);
                } else {
                    txtBloquearPassageiro.setTypeface(Typeface.DEFAULT);
                    btnConfirmar.setText(R.string.confirmar);
                }
            }
        });

        // Shown only after every listener is wired.
        super.show();
    }

    /**
     * Greys all five stars, disables Confirm at half opacity and hides the description, so a
     * rating must be picked before confirming.
     */
    protected void iniciarAvaliacao(){
        int gray11 = ctx.getResources().getColor(R.color.gray11);
        for(int i = 0; i < 5; i++){
            //apaga a cor atual
            btnNota[i].clearColorFilter();

            btnNota[i].setColorFilter(gray11, PorterDuff.Mode.SRC_ATOP);
        }
        btnConfirmar.setEnabled(false);
        btnConfirmar.setAlpha(0.5f);
        txtNotaDescricao.setVisibility(View.GONE);
    }

    protected void preencherNota(){
        int darKYellow2 = ctx.getResources().getColor(R.color.dark_yellow2);
        int gray11 = ctx.getResources().getColor(R.color.gray11);

        txtNotaDescricao.setVisibility(View.VISIBLE);
        btnConfirmar.setEnabled(true);
        btnConfirmar.setAlpha(1f);

        // Stars whose index is below the rating turn yellow, e.g. a rating of 2 colors indexes 0
        // and 1 and leaves 2 to 4 grey; each filter is cleared before the new one is set.
        for(int i = 0; i < btnNota.length; i++){
            //apaga a cor atual
            btnNota[i].clearColorFilter();

            int cor = gray11;
            if(notaPassageiro > i){
                cor = darKYellow2;
            }
            btnNota[i].setColorFilter(cor, PorterDuff.Mode.SRC_ATOP);
        }

        // Ratings 3 to 5 hide the block option and reset the Confirm label. Ratings 1 and 2 show
        // it only when the call's settings allow, and match the label to the checkbox, which may
        // still be ticked from an earlier low rating.
        switch(notaPassageiro){
            case 5:
                txtNotaDescricao.setText(R.string.excelente);
                layBloquearPassageiro.setVisibility(View.GONE);
                btnConfirmar.setText(R.string.confirmar);
                break;
            case 4:
                txtNotaDescricao.setText(R.string.muito_bom);
                layBloquearPassageiro.setVisibility(View.GONE);
                btnConfirmar.setText(R.string.confirmar);
                break;
            case 3:
                txtNotaDescricao.setText(R.string.poderia_melhorar);
                layBloquearPassageiro.setVisibility(View.GONE);
                btnConfirmar.setText(R.string.confirmar);
                break;
            case 2:
                txtNotaDescricao.setText(R.string.ruim);
                if(solObj.getBandeira_chamada().getPermitir_taxista_bloquear_cliente()){
                    layBloquearPassageiro.setVisibility(View.VISIBLE);
                    if(checkBloquearPassageiro.isChecked()){
                        btnConfirmar.setText(R.string.confirmar_e_bloquear);
                    } else {
                        btnConfirmar.setText(R.string.confirmar);
                    }
                }
                break;
            case 1:
                txtNotaDescricao.setText(R.string.muito_ruim);
                if(solObj.getBandeira_chamada().getPermitir_taxista_bloquear_cliente()){
                    layBloquearPassageiro.setVisibility(View.VISIBLE);
                    if(checkBloquearPassageiro.isChecked()){
                        btnConfirmar.setText(R.string.confirmar_e_bloquear);
                    } else {
                        btnConfirmar.setText(R.string.confirmar);
                    }
                }
                break;
        }
    }

    /**
     * Any rating above 2 returns false even with the box ticked, e.g. rate 1, tick block, then
     * change to 4: no block is reported.
     */
    protected boolean isBloquearCliente(){
        if(notaPassageiro > 2){
            return false;
        } else {
            return checkBloquearPassageiro.isChecked();
        }
    }

    /**
     * Evaluates isBloquearCliente when called, which is why the Cancel and "not now" paths untick
     * first. The callback runs before the sheet is dismissed.
     */
    protected void finalizar(){
        if(dadosCallback != null){
            dadosCallback.callback(notaPassageiro, isBloquearCliente());
        }
        solObj.setShowAppReview(true);
        SoundManager.play(ctx, "AVALIACAO_PASSAGEIRO");
        dismiss();
    }
}
