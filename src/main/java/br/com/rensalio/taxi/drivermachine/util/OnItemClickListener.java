package br.com.rensalio.taxi.drivermachine.util;

import android.view.View;
import android.widget.AdapterView;

/**
 * Clique numa linha de lista (no estilo de AdapterView, sem o id).
 */
public interface OnItemClickListener {
    /**
     * Gets the row's position in the adapter; unlike AdapterView's own listener, no row id is
     * passed.
     */
    void onItemClick(AdapterView parent, View view, int position);
}
