/*
 * Turns an array of scheduled ride records into list rows. For each position, getView resets and
 * then fills the display fields it inherits from CorridasAdapter with values from the record. It
 * then has super.getView build the row, and afterwards sets the schedule line and the optional
 * notice on that row. getRowView gives the parent the scheduled-ride layout to inflate. The array
 * is kept as passed in, and count, item and id are read straight from it.
 */
package br.com.rensalio.taxi.drivermachine.taxista.corridasadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.json.CorridasProgramadasObj;
import br.com.rensalio.taxi.drivermachine.obj.json.DetalhesCorridaJson;
import br.com.rensalio.taxi.drivermachine.util.Util;

public class CorridasProgramadasAdapter extends CorridasAdapter {

	// Classe
	private CorridasProgramadasObj.CorridaProgramadaJson[] corridasProgramadas;
	/**
	 * Kept for building the delivery observation text; the payment text uses the parent's context
	 * instead.
	 */
	private Context ctx;

	// Construtor
	public CorridasProgramadasAdapter(Context context, CorridasProgramadasObj.CorridaProgramadaJson[] lista) {
		super(context);
		this.ctx = context;
		this.corridasProgramadas = lista;
	}

	@Override
	public int getCount() {
		return corridasProgramadas.length;
	}

	@Override
	public Object getItem(int position) {
		return corridasProgramadas[position];
	}

	@Override
	public long getItemId(int position) {
		// The record id must be a decimal number string, since Long.parseLong throws
		// NumberFormatException otherwise.
		return Long.parseLong(corridasProgramadas[position].getId());
	}

	@Override
	protected View getRowView(ViewGroup parent) {
		return mInflater.inflate(R.layout.corrida_programada_taxista_row, parent, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CorridasProgramadasObj.CorridaProgramadaJson obj = corridasProgramadas[position];

		// Limpa as variáveis
		this.id = "";
		this.bairro = "";
		this.endereco = "";
		this.enderecoDesejado = "";
		this.nota = "";
		this.obs = "";
		this.pagamento = "";
		this.apelido = "";
		this.tipo_operacao = "";
		this.categoria = "";
		this.alerta = false;
		this.fator = Util.getSafeString(obj.getFator());
		this.valor = 0.0;

		// Inicializa as variáveis
		this.id = Util.getSafeString(obj.getId());
		this.bairro = Util.getSafeString(obj.getBairro_partida());
		this.cidade = Util.getSafeString(obj.getNome_cidade_partida());
		this.apelido = Util.getSafeString(obj.getApelido_endereco_partida());
		this.endereco = Util.getSafeString(obj.getEndereco_partida());
		this.enderecoDesejado = Util.getSafeString(obj.getEndereco_desejado());
		this.nota = Util.getSafeString(obj.getAviso_taxista());
		this.tipo_operacao = Util.getSafeString(obj.getTipo_operacao());
		this.categoria = Util.getSafeString(obj.getNome_categoria());
        // Unlike the text fields this is taken without getSafeString; a value of zero or less
        // counts as no value in the check further down.
        this.valor = obj.getValor_ganho();

		// Delivery operations get an observation built from the estimated km, the number of stops
		// and the return flag; any other operation shows the record's own observation text.
		if (DetalhesCorridaJson.TIPO_OPERACAO_ENTREGA.equals(this.tipo_operacao)) {
			this.obs = Util.gerarObservacaoSolicitacao(ctx, 0.0, obj.getEstimativa_km(), obj.getQtd_paradas(), obj.isRetorno());
		} else {
			this.obs = Util.getSafeString(obj.getObservacao());
		}
        String data_partida = Util.getSafeString(obj.getData());
        String hora_marcada = Util.getSafeString(obj.getHora());
        String antecedencia = Util.getSafeString(obj.getAntecedencia());
		this.pagamento = Util.formatTipoPagamento(obj.getTipo_pagamento(),
                obj.getNomeEmpresa(),
                obj.getPerc_desconto(),
                parent.getContext());
        // The alert flag is raised only for a discount above zero; a null discount leaves it
        // false.
        if (obj.getPerc_desconto() != null && obj.getPerc_desconto() > 0.0F)
            this.alerta = true;

		// Monta a linha
		View vg = super.getView(position, convertView, parent);

		// Verifica campos opcionais
		TextView txtAgenda = (TextView)vg.findViewById(R.id.txtAgenda);
		// The time is read as "HH?MM", taking characters 0-1 and 3-4, so "14:30" shows as "14h30";
		// a time shorter than five characters is shown as it is.
		txtAgenda.setText(
			Util.getDataFormatada(data_partida) + " - " + (hora_marcada.length() >= 5 ? hora_marcada.substring(0, 2) + "h" + hora_marcada.substring(3, 5) : hora_marcada) +
			"  (" + txtAgenda.getContext().getResources().getString(R.string.abvantecedencia) + " " + antecedencia + " " + txtAgenda.getContext().getResources().getString(R.string.min) + ")"
		);
		// The schedule text was already set above; the line is hidden only when date and time are
		// both empty, so a row with either one still shows it.
		if(Util.ehVazio(data_partida + hora_marcada)) {
            txtAgenda.setVisibility(View.GONE);
        } else {
            txtAgenda.setVisibility(View.VISIBLE);
        }

        // The new-request label is made visible only when category, value, payment and note are
        // all missing, with a value of 0.0 or less counting as missing.
        if (Util.ehVazio(this.categoria) && this.valor <= 0.0
                && Util.ehVazio(this.pagamento) && Util.ehVazio(this.nota)) {
            vg.findViewById(R.id.txtNovaSolicitacao).setVisibility(View.VISIBLE);
        }

		// Retorna
		return vg;
	}
}
