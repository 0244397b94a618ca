/*
 * Shows a Material bottom sheet inflated from modal_bottom_sheet. It fills the title and
 * description views and wires both buttons through configurarOpcao, then applies the cancel rules
 * and dismiss listener before showing it. The returned dialog is already visible, so callers only
 * keep it to close or inspect it later.
 */
package br.com.rensalio.taxi.drivermachine.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Folha inferior com título, descrição e duas opções.
 */
public class ModalBottomSheet {

    /**
     * Monta e exibe a folha. Cada opção pode fechar a folha antes de executar a ação; onDismiss
     * (pode ser null) é avisado quando ela fecha.
     */
    public static BottomSheetDialog show(Context ctx, String titulo, String descricao, boolean cancelavel, boolean fecharAoTocarFora,
                                         String opcao1, Runnable acao1, boolean fecharComOpcao1,
                                         String opcao2, Runnable acao2, boolean fecharComOpcao2,
                                         DialogInterface.OnDismissListener onDismiss) {
        BottomSheetDialog dialog = new BottomSheetDialog(ctx);
        // The content must be set first, or findViewById returns null for these ids.
        dialog.setContentView(R.layout.modal_bottom_sheet);
        ((TextView) dialog.findViewById(R.id.txtTituloModal)).setText(titulo);
        ((TextView) dialog.findViewById(R.id.txtDescricaoModal)).setText(descricao);
        // The layout has to contain both buttons. A missing id would make configurarOpcao fail on
        // a null button.
        configurarOpcao(dialog, dialog.findViewById(R.id.btnOpcao1Modal), opcao1, acao1, fecharComOpcao1);
        configurarOpcao(dialog, dialog.findViewById(R.id.btnOpcao2Modal), opcao2, acao2, fecharComOpcao2);
        dialog.setCancelable(cancelavel);
        // Passing true here also makes the dialog cancelable, even when cancelavel was false,
        // because Dialog enables cancelation along with outside touches.
        dialog.setCanceledOnTouchOutside(fecharAoTocarFora);
        // The listener fires on every close, whether from a button, the back key or an outside
        // tap. It may be null.
        dialog.setOnDismissListener(onDismiss);
        dialog.show();
        return dialog;
    }

    private static void configurarOpcao(BottomSheetDialog dialog, Button botao, String texto, Runnable acao, boolean fechar) {
        botao.setText(texto);
        botao.setOnClickListener(v -> {
            // With fechar false the sheet stays open after the tap, and the action itself must
            // close it if needed.
            if (fechar) dialog.dismiss();
            // A null action makes the button only close the sheet when fechar is true, and
            // otherwise do nothing.
            if (acao != null) acao.run();
        });
    }
}
