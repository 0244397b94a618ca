/*
 * Binds the android:requisitoValido attribute: a true value sets the success icon as the view's
 * background, and false sets the plain circle.
 */
package br.com.rensalio.taxi.drivermachine.cadastro;

import android.view.View;

import androidx.databinding.BindingAdapter;

import br.com.rensalio.taxi.drivermachine.R;

public class BindingAdapters {

    @BindingAdapter(value = {"android:requisitoValido"})
    public static void setBackgroundResource(View view, boolean requisitoValido) {
        if(requisitoValido) {
            view.setBackgroundResource(R.drawable.ic_success_alert);
        } else {
            view.setBackgroundResource(R.drawable.ic_circle);
        }
    }

}
