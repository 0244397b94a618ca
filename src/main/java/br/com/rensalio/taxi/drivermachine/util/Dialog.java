/*
 * Factory helpers that return preconfigured AndroidX AlertDialog builders without showing them.
 * The short message overloads all funnel into the three-argument one, which adds an OK button
 * labelled with the platform string. The long overload sets the title, cancelability and both
 * buttons explicitly. singleChoice wraps the caller's listener so the list closes after a pick.
 */
package br.com.rensalio.taxi.drivermachine.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Construtores de diálogos simples; quem chama faz create()/show().
 */
public class Dialog {

    /**
     * With a null listener, tapping OK only closes the dialog, because AlertDialog dismisses
     * itself on any button click.
     */
    public static AlertDialog.Builder message(Context ctx, String msg) {
        return message(ctx, msg, null);
    }

    /**
     * msg is a string resource id, resolved through the context before delegating, so an unknown
     * id throws here.
     */
    public static AlertDialog.Builder message(Context ctx, int msg) {
        return message(ctx, ctx.getString(msg), null);
    }

    public static AlertDialog.Builder message(Context ctx, String msg, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(ctx)
                .setMessage(msg)
                .setPositiveButton(ctx.getString(android.R.string.ok), onOk);
    }

    /**
     * When cancelavel is false, back presses and outside taps no longer close the dialog, so one
     * of the two buttons has to be the way out.
     */
    public static AlertDialog.Builder message(Context ctx, String titulo, String msg, boolean cancelavel,
                                              String textoPositivo, DialogInterface.OnClickListener positivo,
                                              String textoNegativo, DialogInterface.OnClickListener negativo) {
        return new AlertDialog.Builder(ctx)
                .setTitle(titulo)
                .setMessage(msg)
                .setCancelable(cancelavel)
                .setPositiveButton(textoPositivo, positivo)
                .setNegativeButton(textoNegativo, negativo);
    }

    /**
     * Lista de escolha única; o clique num item chama o listener (que lê a posição marcada) e
     * fecha o diálogo.
     */
    public static AlertDialog.Builder singleChoice(Context ctx, String titulo, String[] itens, int marcado,
                                                   DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(ctx)
                .setTitle(titulo)
                .setSingleChoiceItems(itens, marcado, (dialog, which) -> {
                    // which is the tapped row's index, and the listener runs before the dialog is
                    // dismissed.
                    listener.onClick(dialog, which);
                    dialog.dismiss();
                });
    }
}
