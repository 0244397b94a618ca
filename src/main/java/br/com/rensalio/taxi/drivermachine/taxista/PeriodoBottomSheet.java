/*
 * Creates a cancelable bottom-sheet dialog that lists the given adapter's items in a vertical
 * RecyclerView from the periodo_bottom_sheet layout; the caller shows it.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.taxista.adapters.SelecaoAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PeriodoBottomSheet {
    public static BottomSheetDialog create(Context context, SelecaoAdapter adapter){
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
        dialog.setContentView(R.layout.periodo_bottom_sheet);

        // Looked up after setContentView, since the view comes from that layout.
        final RecyclerView recyclerView = dialog.findViewById(R.id.rvPeriodos);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // Both a back press and a touch outside the sheet dismiss it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return  dialog;
    }
}
