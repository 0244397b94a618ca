/*
 * Keeps the registration screen's setup lists and switches in one process-wide
 * ObterDadosCadastroJson, which is restored from SharedPreferences on first use and written back
 * by salvar. carregar parses the stored JSON once, caches the result in a static field and returns
 * that same object on every later call. salvar serializes whichever object it is called on under
 * the same key. The nested helpers turn the colour and vehicle arrays into lookup maps. They also
 * pick the documents that match the choice currently held by CadTaxiObj.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;

public class ObterDadosCadastroObj extends DefaultObj {
	/**
	 * Holds a reply object separate from the cached singleton. Setting it does not change what
	 * carregar returns. Calling salvar on it stores it, but the cached instance is only replaced
	 * when a new process loads again.
	 */
	private ObterDadosCadastroJson response;
	/**
	 * Location and id values with no logic attached; no method in this class reads them.
	 */
	private Double longitude;
	private Double latitude;
	private String bandeiraId;
	private String cidadeId;
	private String taxistaId;

	public ObterDadosCadastroJson getResponse() {
		return response;
	}

	public void setResponse(ObterDadosCadastroJson response) {
		this.response = response;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public String getBandeiraId() {
		return bandeiraId;
	}

	public void setBandeiraId(String bandeira_id) {
		this.bandeiraId = bandeira_id;
	}

	public String getCidadeId() {
		return cidadeId;
	}

	public void setCidadeId(String cidadeId) {
		this.cidadeId = cidadeId;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getTaxistaId() {
		return taxistaId;
	}

	public void setTaxistaId(String taxistaId) {
		this.taxistaId = taxistaId;
	}

	/**
	 * Gson maps each snake_case field by its exact name. Renaming a field therefore makes
	 * previously saved JSON lose that value on the next load.
	 */
	public static class ObterDadosCadastroJson {
		private GrupoBandeira[] grupo_bandeiras;
		private Veiculo[] veiculos;
		private VeiculoCor[] veiculos_cores;
		private Documento[] documentos;
		/**
		 * Primitive booleans default to false, so any switch missing from the stored JSON reads as
		 * off.
		 */
		private boolean permitir_indicacao;
		private boolean exibir_cadastro_pix;
		private boolean permitir_cnpj_condutor;
		private boolean permitir_vencimento_cnh_taxista;
		private boolean exibir_dados_bancarios;
		private boolean exibir_cidade_emplacamento;
		private boolean exibir_veiculo_proprio;
		private boolean exibir_numero_crlv;
		private boolean permitir_cadastrar_senha;
		private boolean exigir_validacao_cpf_taxista;
		private boolean exigir_mascara_chave_pix;

		/**
		 * Gson skips static fields, so salvar never writes this slot and carregar never fills it
		 * from JSON. It is the single cached copy for the whole process.
		 */
		private static ObterDadosCadastroJson instance;

		/**
		 * Synchronized on the class, so threads racing on first use still build one instance.
		 * After that the stored text is never reread, even when salvar later writes newer data.
		 */
		public static synchronized ObterDadosCadastroJson carregar(Context ctx) {
			if (instance == null) {
				// The instance is assigned before parsing starts, so the method never returns
				// null, even when reading or parsing fails.
				instance = new ObterDadosCadastroJson();
				SharedPreferences sharedPreferences = ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
				// Uses the same key that salvar writes, the simple class name plus "_instance". An
				// absent key yields the empty default.
				String obterDadosCadastroJson = sharedPreferences.getString(ObterDadosCadastroJson.class.getSimpleName() + "_instance", "");
				Gson gson = new Gson();
				ObterDadosCadastroJson obterDadosCadastroJson1 = null;
				try {
					// Gson returns null for an empty string, so a first run with nothing saved
					// lands in the else branch, just like a parse failure.
					obterDadosCadastroJson1 = gson.fromJson(obterDadosCadastroJson, ObterDadosCadastroJson.class);
				} catch (JsonSyntaxException ex) {
					// Malformed saved data is logged and treated as absent instead of being thrown
					// to the caller.
					CrashUtil.logException(ex);
				}
				// documentos, grupo_bandeiras, veiculos, veiculos_cores and every flag are
				// copied from the saved data.
				if (obterDadosCadastroJson1 != null) {
					// Arrays missing from the saved JSON stay null here, unlike the else branch,
					// which guarantees empty arrays.
					instance.documentos = obterDadosCadastroJson1.documentos;
					instance.grupo_bandeiras = obterDadosCadastroJson1.grupo_bandeiras;
					instance.veiculos = obterDadosCadastroJson1.veiculos;
					instance.veiculos_cores = obterDadosCadastroJson1.veiculos_cores;
					instance.exibir_cadastro_pix = obterDadosCadastroJson1.exibir_cadastro_pix;
					instance.permitir_cnpj_condutor = obterDadosCadastroJson1.permitir_cnpj_condutor;
					instance.permitir_vencimento_cnh_taxista = obterDadosCadastroJson1.permitir_vencimento_cnh_taxista;
					instance.permitir_indicacao = obterDadosCadastroJson1.permitir_indicacao;
					instance.exibir_dados_bancarios = obterDadosCadastroJson1.exibir_dados_bancarios;
					instance.exibir_cidade_emplacamento = obterDadosCadastroJson1.exibir_cidade_emplacamento;
					instance.exibir_veiculo_proprio = obterDadosCadastroJson1.exibir_veiculo_proprio;
					instance.exibir_numero_crlv = obterDadosCadastroJson1.exibir_numero_crlv;
					instance.permitir_cadastrar_senha = obterDadosCadastroJson1.permitir_cadastrar_senha;
					instance.exigir_validacao_cpf_taxista = obterDadosCadastroJson1.exigir_validacao_cpf_taxista;
					instance.exigir_mascara_chave_pix = obterDadosCadastroJson1.exigir_mascara_chave_pix;
				} else {
					// With nothing usable saved, the arrays become empty rather than null. Loops
					// over them see zero entries, and the map builders return empty maps.
					instance.documentos = new Documento[0];
					instance.grupo_bandeiras = new GrupoBandeira[0];
					instance.veiculos = new Veiculo[0];
					instance.veiculos_cores = new VeiculoCor[0];
					// The remaining switches already hold false on the fresh object; these four
					// lines only restate that value.
					instance.exibir_cadastro_pix = false;
					instance.permitir_cnpj_condutor = false;
					instance.permitir_vencimento_cnh_taxista = false;
					instance.permitir_indicacao = false;
				}
			}
			return instance;
		}

		/**
		 * Writes every non-static, non-transient field of this object and overwrites the stored
		 * text; commit blocks until the write finishes. It locks this object, not the class, so it
		 * does not exclude a concurrent carregar.
		 */
		public synchronized void salvar(Context ctx) {
			SharedPreferences sharedPreferences = ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			Gson gson = new Gson();
			try {
				String obterDadosCadastroJson = gson.toJson(this);
				editor.putString(ObterDadosCadastroJson.class.getSimpleName() + "_instance", obterDadosCadastroJson);
			} catch (JsonIOException ex) {
				// If producing JSON fails, the key is blanked, so the next fresh load falls back
				// to empty defaults instead of old data.
				editor.putString(ObterDadosCadastroJson.class.getSimpleName() + "_instance", "");
				CrashUtil.logException(ex);
			}
			editor.commit();
		}

		public boolean temDocumento() {
			return Util.ehVazio(documentos) == false;
		}

		public GrupoBandeira[] getGrupo_bandeiras() {
			return grupo_bandeiras;
		}

		public void setGrupo_bandeiras(GrupoBandeira[] grupo_bandeiras) {
			this.grupo_bandeiras = grupo_bandeiras;
		}

		public Veiculo[] getVeiculos() {
			return veiculos;
		}

		public void setVeiculos(Veiculo[] veiculos) {
			this.veiculos = veiculos;
		}

		public VeiculoCor[] getVeiculos_cores() {
			return veiculos_cores;
		}

		/**
		 * Returns null, not an empty map, when the colour array is null. A repeated hexadecimal
		 * keeps the last name: entries ("#FFF", "Branco") then ("#FFF", "Prata") leave "#FFF"
		 * mapped to "Prata".
		 */
		public HashMap<String, String> getVeiculos_coresHexaToNomeMap() {
			if (veiculos_cores == null) return null;
			HashMap<String, String> map = new HashMap<>();
			for (VeiculoCor veiculoCor : veiculos_cores) {
				map.put(veiculoCor.hexadecimal, veiculoCor.cor);
			}
			return map;
		}

		public void setExibirCadastroPix(boolean exibir_cadastro_pix) {
			this.exibir_cadastro_pix = exibir_cadastro_pix;
		}

		public boolean isExibirCadastroPix() {
			return exibir_cadastro_pix;
		}

		public boolean isPermitirVencimentoCNHTaxista() {
			return permitir_vencimento_cnh_taxista;
		}

		public void setPermitirVencimentoCNHTaxista(boolean permitirVencimentoCNHTaxista) {
			this.permitir_vencimento_cnh_taxista = permitirVencimentoCNHTaxista;
		}

		public boolean isPermitirCnpjCondutor() {
			return permitir_cnpj_condutor;
		}

		public void setPermitirCnpjCondutor(boolean exigirCnpjCondutor) {
			this.permitir_cnpj_condutor = exigirCnpjCondutor;
		}

		/**
		 * Same pattern keyed by vehicle id. With ids 3, 5, 3 the map holds two entries, and id 3
		 * points to the third vehicle.
		 */
		public HashMap<Integer, Veiculo> getVeiculosIdToVeiculosMap() {
			if (veiculos == null) return null;
			HashMap<Integer, Veiculo> map = new HashMap<>();
			for (Veiculo veiculo : veiculos) {
				map.put(veiculo.getId(), veiculo);
			}
			return map;
		}

		public void setVeiculos_cores(VeiculoCor[] veiculos_cores) {
			this.veiculos_cores = veiculos_cores;
		}

		/**
		 * Método que retorna somente os documentos cuja categoria equivale com o tipo de documento selecionado pelo usuário
		 */
		public Documento[] getDocumentosPorVeiculo(Context ctx) {
			// Keeps personal documents plus those of one vehicle category, in their original
			// order. documentos must be non-null, and each non-null element needs a non-null
			// categoria, since both are dereferenced.
			ArrayList<Documento> listTemp = new ArrayList<Documento>();

			// The choice comes from the separately loaded CadTaxiObj, so the result can change
			// when that object's state changes, with no change to this one.
			boolean permissaoUsuarioPedeParaExibirDocumentosRodagem = CadTaxiObj.carregar(ctx).isExibirDocumentoVeiculo();

			// Example: with categories P, V, B, P and the flag true, "V" is selected and P, V, P
			// are returned in that order. With the flag false, the result is P, B, P.
			String tipoDocumentoPrincipal = permissaoUsuarioPedeParaExibirDocumentosRodagem //Se usuário tem placa, mostra esses documentos
					? Documento.CATEGORIA_DOCUMENTO_VEICULO
					: Documento.CATEGORIA_DOCUMENTO_VEICULO_SEM_PLACA;

			//Documentos pessoais e os da categoria principal:
			for (Documento documento : documentos) {
				// Null elements are skipped rather than copied into the result.
				if (documento != null && (documento.getCategoria().equals(Documento.CATEGORIA_DOCUMENTO_PESSOAL) || documento.getCategoria().equals(tipoDocumentoPrincipal))) {
					listTemp.add(documento);
				}
			}

			// This local hides the field of the same name. Sizing it exactly lets toArray fill and
			// return it without allocating another array.
			Documento[] documentos = new Documento[listTemp.size()];
			return listTemp.toArray(documentos);
		}

		/**
		 * getDocumentosPorVeiculo always returns an array. This is therefore true exactly when at
		 * least one personal or selected-category document exists.
		 */
		public boolean existemDocumentosParaCategoriaSelecionada(Context ctx) {
			Documento[] documentos = getDocumentosPorVeiculo(ctx);
			return documentos != null && documentos.length > 0;
		}

		public Documento[] getDocumentos() {
			return documentos;
		}

		public void setDocumentos(Documento[] documentos) {
			this.documentos = documentos;
		}

		public boolean isPermitirIndicacao() {
			return permitir_indicacao;
		}

		public void setPermitirIndicacao(boolean permitirIndicacao) {
			this.permitir_indicacao = permitirIndicacao;
		}

		public boolean isExibirDadosBancarios() {
			return exibir_dados_bancarios;
		}

		public void setExibirDadosBancarios(boolean exibir_dados_bancarios) {
			this.exibir_dados_bancarios = exibir_dados_bancarios;
		}

		public boolean isExibirNumeroCRLV() {
			return exibir_numero_crlv;
		}

		public void setExibirNumeroCRLV(boolean exibirNumeroCrlv) {
			this.exibir_numero_crlv = exibirNumeroCrlv;
		}

		public boolean isExibirVeiculoProprio() {
			return exibir_veiculo_proprio;
		}

		public void setExibirVeiculoProprio(boolean exibirVeiculoProprio) {
			this.exibir_veiculo_proprio = exibirVeiculoProprio;
		}

		public boolean isExibirCidadeEmplacamento() {
			return exibir_cidade_emplacamento;
		}

		public void setExibirCidadeEmplacamento(boolean exibirCidadeEmplacamento) {
			this.exibir_cidade_emplacamento = exibirCidadeEmplacamento;
		}

		public boolean isPermitirCadastrarSenha() {
			return permitir_cadastrar_senha;
		}

		public void setPermitirCadastrarSenha(boolean permitirCadastrarSenha) {
			this.permitir_cadastrar_senha = permitirCadastrarSenha;
		}

		public boolean isExigirValidacaoCPF() {
			return exigir_validacao_cpf_taxista;
		}

		public void setExigirValidacaoCPF(boolean exigirValidacaoCPF) {
			this.exigir_validacao_cpf_taxista = exigirValidacaoCPF;
		}

		public boolean isExigirValidacaoPix() {
			return exigir_mascara_chave_pix;
		}

		public void setExigirValidacaoPix(boolean exigirValidacaoPix) {
			this.exigir_mascara_chave_pix = exigirValidacaoPix;
		}

		/**
		 * selecionado is not derived from any other field. salvar serializes it along with the
		 * rest, so a selection set on a cached vehicle is kept once saved.
		 */
		public class Veiculo {
			private int id;
			private String nome;
			private String tipo;
			private String icone_url;
			private boolean exigir_cor;
			private boolean exibir_formulario_app;
			private boolean exibir_foto_documento_app;
			private boolean selecionado;


			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getNome() {
				return nome;
			}

			public void setNome(String nome) {
				this.nome = nome;
			}

			public String getTipo() {
				return tipo;
			}

			public void setTipo(String tipo) {
				this.tipo = tipo;
			}

			public String getIcone_url() {
				return icone_url;
			}

			public void setIcone_url(String icone_url) {
				this.icone_url = icone_url;
			}

			public boolean isExigir_cor() {
				return exigir_cor;
			}

			public void setExigir_cor(boolean exigir_cor) {
				this.exigir_cor = exigir_cor;
			}

			public boolean isExibirFormulario() {
				return exibir_formulario_app;
			}

			public void setExibeFormulario(boolean exibir_formulario_app) {
				this.exibir_formulario_app = exibir_formulario_app;
			}

			public boolean isExibirFotoDocumento() {
				return exibir_foto_documento_app;
			}

			public void setExibeDocumento(boolean exibir_foto_documento_app) {
				this.exibir_foto_documento_app = exibir_foto_documento_app;
			}

			public boolean isSelecionado() {
				return selecionado;
			}

			public void setSelecionado(boolean selecionado) {
				this.selecionado = selecionado;
			}
		}

		/**
		 * The hexadecimal value is the key and cor the value in getVeiculos_coresHexaToNomeMap.
		 */
		public class VeiculoCor {
			private String cor;
			private String hexadecimal;


			public String getHexadecimal() {
				return hexadecimal;
			}

			public void setHexadecimal(String hexadecimal) {
				this.hexadecimal = hexadecimal;
			}

			public String getCor() {
				return cor;
			}

			public void setCor(String cor) {
				this.cor = cor;
			}

		}

		/**
		 * The three constants are the only categoria values getDocumentosPorVeiculo tests. A
		 * document with any other categoria is never returned by that filter.
		 */
		public class Documento {
			public static final String CATEGORIA_DOCUMENTO_PESSOAL = "P";
			public static final String CATEGORIA_DOCUMENTO_VEICULO = "V";
			public static final String CATEGORIA_DOCUMENTO_VEICULO_SEM_PLACA = "B";
			private String tipo;
			private String descricao_documento;
			private String nome;
			private String categoria;

			public String getTipo() {
				return tipo;
			}

			public void setTipo(String tipo) {
				this.tipo = tipo;
			}

			public String getDescricaoDocumento() {
				return descricao_documento;
			}

			public void setDescricaoDocumento(String descricaoDocumento) {
				this.descricao_documento = descricaoDocumento;
			}

			public String getNome() {
				return nome;
			}

			public void setNome(String nome) {
				this.nome = nome;
			}

			public String getCategoria() {
				return categoria;
			}

			public void setCategoria(String categoria) {
				this.categoria = categoria;
			}

		}

		public class GrupoBandeira {
			private int id;
			private String nome;
			private String cidade;
			private String cidade_id;
			private String uf;


			public int getId() {
				return id;
			}


			public void setId(int id) {
				this.id = id;
			}


			public String getNome() {
				return nome;
			}


			public void setNome(String nome) {
				this.nome = nome;
			}


			public String getCidade() {
				return cidade;
			}


			public void setCidade(String cidade) {
				this.cidade = cidade;
			}

			public String getCidadeId() {
				return cidade_id;
			}


			public void setCidadeId(String cidadeId) {
				this.cidade_id = cidadeId;
			}


			public String getUf() {
				return uf;
			}


			public void setUf(String uf) {
				this.uf = uf;
			}

		}

	}

}
