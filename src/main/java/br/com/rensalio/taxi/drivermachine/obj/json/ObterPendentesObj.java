/*
 * Holds a reply with two display switches: nps_mostrar, and an AppReview carrying mostrar plus a
 * string etapa. taxista_id travels with the object but is transient.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class ObterPendentesObj extends DefaultObj {
	private DadosObterPendentes response;
	/**
	 * Transient, so Gson's defaults and Java serialization leave it out of any serialized form.
	 */
	private transient String taxista_id;


	public String getTaxista_id() {
		return taxista_id;
	}

	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}

	public DadosObterPendentes getResponse() {
		return response;
	}

	public void setResponse(DadosObterPendentes response) {
		this.response = response;
	}



	public static class DadosObterPendentes {
		private boolean nps_mostrar;
		/**
		 * Null when the reply has no such object, so check it before calling isMostrar or
		 * getEtapa.
		 */
		private AppReview appReview;

		public AppReview getAppReview() {
			return appReview;
		}


		public void setAppReview(AppReview appReview) {
			this.appReview = appReview;
		}

		public boolean isNps_mostrar() {
			return nps_mostrar;
		}

		public void setNps_mostrar(boolean nps_mostrar) {
			this.nps_mostrar = nps_mostrar;
		}



		public static class AppReview {
			private boolean mostrar;
			private String etapa;


			public boolean isMostrar() {
				return mostrar;
			}

			public void setMostrar(boolean mostrar) {
				this.mostrar = mostrar;
			}

			public String getEtapa() {
				return etapa;
			}

			public void setEtapa(String etapa) {
				this.etapa = etapa;
			}
		}


	}

}
