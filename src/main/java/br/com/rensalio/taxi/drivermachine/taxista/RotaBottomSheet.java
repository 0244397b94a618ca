/*
 * Bottom sheet that shows the supplied RecyclerView adapter in a vertical list; it closes on back
 * or on a tap outside. The layout and the list are attached in show, just before the dialog
 * appears.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.taxista.adapters.RotaAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class RotaBottomSheet extends BottomSheetDialog {

    private final RotaAdapter rotaAdapter;
    private final Context ctx;

    public RotaBottomSheet(Context context, RotaAdapter rotaAdapter) {
        super(context, R.style.CustomBottomSheetDialogTheme);
        this.rotaAdapter = rotaAdapter;
        ctx = context;
    }

    @Override
    public void show() {
        // The content is set on every show call, so each call binds the list again to the same
        // adapter.
        setContentView(R.layout.rota_bottom_sheet);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        RecyclerView rvRota = findViewById(R.id.rvRota);

        rvRota.setLayoutManager(new LinearLayoutManager(ctx));
        rvRota.setAdapter(rotaAdapter);
        super.show();
    }
}
