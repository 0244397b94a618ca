/*
 * Supplies ListView rows for rides. getView first copies one ride into the protected fields
 * through preencher, then builds the row from those fields with texto, which hides every empty
 * TextView. Subclasses fill the same fields from their own items and reuse this row-building code.
 * preencher runs only when a RespostaCorrida was given, so with the one-argument constructor the
 * row shows whatever the fields already hold. Accept and reject listeners are set only when the
 * row layout has an accept button.
 */
package br.com.rensalio.taxi.drivermachine.taxista.corridasadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasDisponiveisObj.CorridaDisponivelJson;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.util.Locale;

/**
 * Linhas de corridas: as disponíveis oferecidas ao taxista, com aceitar e rejeitar. As subclasses
 * (programadas) preenchem os mesmos campos com os seus itens e usam a montagem da linha daqui.
 */
public class CorridasAdapter extends BaseAdapter {

	/**
	 * Resposta do taxista a uma corrida oferecida.
	 */
	public interface RespostaCorrida {
		void aceitar(CorridaDisponivelJson corrida);

		void rejeitar(CorridaDisponivelJson corrida);
	}

	protected final LayoutInflater mInflater;

	// Campos da linha que está sendo montada
	protected String id = "";
	/**
	 * These fields describe only the row being built. Each getView overwrites them, so between
	 * calls they still hold the previous row.
	 */
	protected String bairro = "";
	protected String cidade = "";
	protected String endereco = "";
	protected String enderecoDesejado = "";
	protected String nota = "";
	protected String obs = "";
	protected String pagamento = "";
	protected String apelido = "";
	protected String tipo_operacao = "";
	protected String categoria = "";
	protected String fator = "";
	protected String distancia = "";
	protected boolean alerta;
	protected double valor;

	/**
	 * Starts as an empty array, so getCount is 0 until rides are supplied.
	 */
	private CorridaDisponivelJson[] corridas = new CorridaDisponivelJson[0];
	private RespostaCorrida resposta;

	public CorridasAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public CorridasAdapter(Context context, CorridaDisponivelJson[] corridas, RespostaCorrida resposta) {
		this(context);
		this.corridas = corridas;
		this.resposta = resposta;
	}

	@Override
	public int getCount() {
		return corridas.length;
	}

	@Override
	public Object getItem(int position) {
		return corridas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * getView calls this only when there is no recycled view. It is protected so that a subclass
	 * can supply its own layout.
	 */
	protected View getRowView(ViewGroup parent) {
		return mInflater.inflate(R.layout.corrida_taxista_row, parent, false);
	}

	/**
	 * Campos de uma corrida disponível.
	 */
	private void preencher(CorridaDisponivelJson obj, Context ctx) {
		id = Util.getSafeString(obj.getId());
		bairro = Util.getSafeString(obj.getBairro_partida());
		cidade = Util.getSafeString(obj.getNome_cidade_partida());
		apelido = Util.getSafeString(obj.getApelido_endereco_partida());
		endereco = Util.getSafeString(obj.getEndereco_partida());
		enderecoDesejado = Util.getSafeString(obj.getEndereco_desejado());
		nota = Util.getSafeString(obj.getAviso_taxista());
		obs = Util.getSafeString(obj.getObservacao());
		tipo_operacao = Util.getSafeString(obj.getTipo_operacao());
		categoria = Util.getSafeString(obj.getNome_categoria());
		fator = Util.getSafeString(obj.getFator());
		valor = obj.getValor_ganho();
		// A null distance leaves the text empty, which hides it. Otherwise the value is formatted
		// with one decimal in the Brazilian locale, so 12.0 becomes "12,0" inside the
		// corrida_distancia text.
		distancia = obj.getDistancia() == null ? ""
				: ctx.getString(R.string.corrida_distancia, String.format(new Locale("pt", "BR"), "%.1f", obj.getDistancia()));
		pagamento = Util.formatTipoPagamento(obj.getTipo_pagamento(), obj.getNomeEmpresa(), obj.getPerc_desconto(), ctx);
		// The flag is set only for a discount above zero. getView then paints the payment text in
		// the warning colour.
		alerta = obj.getPerc_desconto() != null && obj.getPerc_desconto() > 0.0F;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context ctx = parent.getContext();
		// Without a RespostaCorrida nothing is copied, so a subclass must fill the fields before
		// calling this method.
		if (resposta != null)
			preencher(corridas[position], ctx);

		View vg = convertView != null ? convertView : getRowView(parent);
		// A nickname is put in front of the address: "Casa" and "Rua A" give "Casa - Rua A".
		texto(vg, R.id.txtEndereco, Util.ehVazio(apelido) ? endereco : apelido + " - " + endereco);
		// With both parts the text reads "bairro - cidade". With only one part that part is shown
		// alone, and with neither part the view is hidden.
		texto(vg, R.id.txtBairro, Util.ehVazio(cidade) ? bairro : (Util.ehVazio(bairro) ? cidade : bairro + " - " + cidade));
		texto(vg, R.id.txtDestino, Util.ehVazio(enderecoDesejado) ? "" : ctx.getString(R.string.corrida_destino, enderecoDesejado));
		texto(vg, R.id.txtDistancia, distancia);
		// The amount is shown only when positive. It is cast to float and formatted with the
		// currency code from the stored driver configuration.
		texto(vg, R.id.txtValor, valor > 0.0
				? Util.formatarMoeda((float) valor, ConfiguracaoTaxistaSetupObj.carregar(ctx).getSiglaMoeda()) : "");
		texto(vg, R.id.txtPagamento, pagamento);
		((TextView) vg.findViewById(R.id.txtPagamento)).setTextColor(ctx.getColor(alerta ? R.color.cor_aviso : R.color.cor_texto));
		texto(vg, R.id.txtCategoria, Util.ehVazio(fator) ? categoria : ctx.getString(R.string.corrida_categoria_fator, categoria, fator));
		texto(vg, R.id.txtObs, obs);
		texto(vg, R.id.txtNota, nota);

		// Each bind replaces the listeners of a recycled row. The lambdas capture the ride at this
		// position, not the position itself.
		View aceitar = vg.findViewById(R.id.btnAceitarCorrida);
		if (aceitar != null) {
			final CorridaDisponivelJson corrida = corridas[position];
			aceitar.setOnClickListener(v -> resposta.aceitar(corrida));
			vg.findViewById(R.id.btnRejeitarCorrida).setOnClickListener(v -> resposta.rejeitar(corrida));
		}
		return vg;
	}

	private static void texto(View vg, int id, String texto) {
		TextView tv = vg.findViewById(id);
		tv.setText(texto);
		// GONE removes an empty field from the layout, so the row closes up around it.
		tv.setVisibility(Util.ehVazio(texto) ? View.GONE : View.VISIBLE);
	}
}
