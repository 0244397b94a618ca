/*
 * Builds the rows of a ListView menu from configured items, showing each item's name. A tap on a
 * row passes that item's URL to the listener, which can be set at any time; taps made while no
 * listener is set are ignored.
 */
package br.com.rensalio.taxi.drivermachine.taxista.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.ConfiguracaoObj;

/**
 * Rows of the configurable menu: each shows the item's name, and a tap hands its URL to the
 * listener.
 */
public class MenuAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(String url);
    }

    private final LayoutInflater mInflater;
    /**
     * Held as given; the row count and each row read this array directly.
     */
    private final ConfiguracaoObj.ItensMenuPersonalizavel[] itens;
    private OnItemClickListener listener;

    public MenuAdapter(Context ctx, ConfiguracaoObj.ItensMenuPersonalizavel[] itens) {
        mInflater = LayoutInflater.from(ctx);
        this.itens = itens;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return itens.length;
    }

    @Override
    public Object getItem(int position) {
        return itens[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, as the items carry no id of their own here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, and only missing ones are inflated.
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.menu_personalizado_row, parent, false);
        ConfiguracaoObj.ItensMenuPersonalizavel item = itens[position];
        ((TextView) convertView.findViewById(R.id.txtMenuPersonalizado)).setText(item.getNome());
        // The listener is set again on every bind, so a recycled row passes on the URL of the item
        // it shows now.
        convertView.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(item.getUrl());
        });
        return convertView;
    }
}
