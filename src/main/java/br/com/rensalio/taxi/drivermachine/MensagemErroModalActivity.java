/*
 * irParaTela packs three string resource ids and a lateral flag into the Intent, starts the
 * screen, and picks the entry animation from the modal flag. onCreate reads the extras back into
 * the views and keeps lateral. fechar, reached from the close button or Back, picks the exit
 * animation from lateral.
 */
package br.com.rensalio.taxi.drivermachine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * Full-screen error page with a header, a title, a description and a close button. A modal one
 * slides up and closes downwards; otherwise it slides in sideways and closes to the right.
 */
public class MensagemErroModalActivity extends SimpleBaseFragmentActivity {

    /**
     * The keys are shared by irParaTela, which writes the extras, and onCreate, which reads them.
     */
    private static final String INTENT_HEADER = "MENSAGEM_ERRO_HEADER";
    private static final String INTENT_TITULO = "MENSAGEM_ERRO_TITULO";
    private static final String INTENT_DESCRICAO = "MENSAGEM_ERRO_DESCRICAO";
    private static final String INTENT_LATERAL = "MENSAGEM_ERRO_LATERAL";

    /**
     * Read in onCreate and consulted only in fechar.
     */
    private boolean lateral;

    public static void irParaTela(Context ctx, @StringRes int header, @StringRes int titulo, @StringRes int descricao, boolean modal, boolean lateral) {
        Intent intent = new Intent(ctx, MensagemErroModalActivity.class);
        intent.putExtra(INTENT_HEADER, header);
        intent.putExtra(INTENT_TITULO, titulo);
        intent.putExtra(INTENT_DESCRICAO, descricao);
        intent.putExtra(INTENT_LATERAL, lateral);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as a service or the application.
        if (!(ctx instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        // A transition can be overridden only from an Activity, so a non-Activity caller gets the
        // default animation.
        if (ctx instanceof Activity) {
            // The modal flag is not put in the Intent; it affects only this entry animation. With
            // modal=true and lateral=true, the screen slides up on open and exits to the right.
            if (modal)
                ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_no_slide);
            else
                ((Activity) ctx).overridePendingTransition(R.anim.anim_slide_left, R.anim.anim_slide_exit_left);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensagem_erro_modal);
        Intent intent = getIntent();
        // Defaults to false, so a screen started without the extra closes downwards.
        lateral = intent.getBooleanExtra(INTENT_LATERAL, false);
        ((TextView) findViewById(R.id.txtHeader)).setText(intent.getIntExtra(INTENT_HEADER, 0));
        ((TextView) findViewById(R.id.txtTitle)).setText(intent.getIntExtra(INTENT_TITULO, 0));
        ((TextView) findViewById(R.id.txtDescricao)).setText(intent.getIntExtra(INTENT_DESCRICAO, 0));
        findViewById(R.id.btnFechar).setOnClickListener(v -> fechar());
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the close button, so the chosen exit animation still
        // applies.
        fechar();
    }

    private void fechar() {
        finish();
        // overridePendingTransition is called right after finish so it replaces this closing
        // transition.
        if (lateral)
            overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
        else
            overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_slide_exit_down);
    }
}
