/*
 * Holds the footer main button's current state in mainButton and draws it. Its text and top
 * drawable come from the StatusMainButtonEnum value passed in.
 */
package br.com.rensalio.taxi.drivermachine;

import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusMainButtonEnum;

/**
 * Footer screen whose main button shows the state it is given.
 */
public abstract class ServicesControllerActivity extends FooterControllerActivity {

    protected StatusMainButtonEnum mainButton;

    /**
     * The state is stored even when the layout has no btnMainFooter. Status must not be null when
     * the button exists, because getText is called on it.
     */
    protected void setMainButton(StatusMainButtonEnum status) {
        mainButton = status;
        TextView btnMain = findViewById(R.id.btnMainFooter);
        if (btnMain != null) {
            btnMain.setText(status.getText(this));
            btnMain.setCompoundDrawablesWithIntrinsicBounds(0, status.getDrawable(this), 0, 0);
        }
    }
}
