package br.com.rensalio.taxi.drivermachine.taxista.msgs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.Conversa;

/**
 * Conversation list rows, using a ViewHolder cached in the view tag to avoid repeated lookups on
 * recycled rows.
 */
public class ConversasAdapter extends BaseAdapter{

	private static class ViewHolder {
		TextView txtConversa;
		TextView txtNaoLidos;
	}
	
	private LayoutInflater mInflater;
	private Conversa[] lista;

	//Construtor
	public ConversasAdapter(Context ctx, Conversa[] lista) {
		mInflater =(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.lista = lista;
	}

	@Override
	public int getCount() {
		return lista.length;
	}

	@Override
	public Object getItem(int position) {
		return lista[position];
	}

	@Override
	public long getItemId(int position) {
		// Conversation ids must be numeric strings or parsing throws.
		return Long.parseLong(lista[position].id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
		if (convertView == null) {
			//Carrega a view, através do layout
			convertView = mInflater.inflate(R.layout.conversas_taxista_row, parent, false);

	        //Cria a classe Holder para armazenaros valores dos TextView
	        holder = new ViewHolder();

	        //Seta os valores das Views
	        holder.txtConversa = (TextView)convertView.findViewById(R.id.txtConversa);
	        holder.txtNaoLidos = (TextView)convertView.findViewById(R.id.txtNaoLidos);

			//Armazenamos o holder dentro da convertView para usarmos nas proximas iterações onde a view já estará criada
	        convertView.setTag(holder);
		} else {
			//Recupera o holder que já tinha sido criado
			holder = (ViewHolder) convertView.getTag();
		}


		//Recupera o objeto desta linha
		Conversa item = (Conversa)getItem(position);
		holder.txtConversa.setText(item.assunto);
		// Only the exact string "0" hides the unread badge; INVISIBLE keeps its space so row
		// layout does not shift. Null or other values are shown as text.
		if ("0".equals(item.nao_lidas))
			holder.txtNaoLidos.setVisibility(View.INVISIBLE);
		else {
			holder.txtNaoLidos.setText(item.nao_lidas);
			holder.txtNaoLidos.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
}
