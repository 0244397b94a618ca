package br.com.rensalio.taxi.drivermachine;

import android.view.View;

/**
 * Controller screen with a footer: a main button and a settings button, each calling its hook.
 */
public abstract class FooterControllerActivity extends ControllerActivity {

    @Override
    protected void inicializarView() {
        super.inicializarView();
        View btnMain = findViewById(R.id.btnMainFooter);
        // The footer buttons are optional; a layout without one simply gets no listener.
        if (btnMain != null)
            btnMain.setOnClickListener(v -> doMainButtonPressed());
        View btnConfig = findViewById(R.id.btnConfigFooter);
        if (btnConfig != null)
            btnConfig.setOnClickListener(v -> doConfigPressed());
    }

    /**
     * Both hooks do nothing by default; subclasses override the ones their footer uses.
     */
    protected void doMainButtonPressed() {
    }

    protected void doConfigPressed() {
    }
}
