/*
 * Carries a driver position update: user and driver ids, coordinates, speed, accuracy, distance,
 * elapsed time, flow and request id, plus a websocket flag. The reply goes in TaxiPosicaoJson. The
 * getters for speed and for the reply's travado and preferencia flags turn null into 0 or false,
 * so callers get a value even when the field was never set.
 */
package br.com.rensalio.taxi.drivermachine.obj.json;

import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;

public class TaxiPosicaoObj extends DefaultObj
{
	private static final long serialVersionUID = 463263566388215856L;
	
	private String user_id;
	private Double latitude;
	private Double longitude;
	private String taxista_id;
	
	/**
	 * Primitive flag, false unless setWebsocket(true) is called.
	 */
	private boolean websocket;
	/**
	 * Package-private boxed Float, so it can be null; getVelocidade hides that by returning 0.
	 */
	Float velocidade;
	private String km;
	private String sec;
	
	/**
	 * Primitive float, so unset accuracy reads as 0.
	 */
	private float acuracia;
	
	private Double distancia_km;
	
	private long tempoDecorrido;
	
	private TaxiPosicaoJson response;
	
	private String fluxo;
	
	private String solicitacaoId;
	
	public String getFluxo()
	{
		return fluxo;
	}
	
	public void setFluxo(String fluxo)
	{
		this.fluxo = fluxo;
	}
	
	public void setDistanciaKm(Double distancia){
		distancia_km = distancia;
	}
	
	public Double getDistanciaKm()
	{
		return this.distancia_km;
	}
	
	public String getUser_id()
	{
		return user_id;
	}
	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}
	public Double getLatitude()
	{
		return latitude;
	}
	public void setLatitude(Double latitude)
	{
		this.latitude = latitude;
	}
	public Double getLongitude() 
	{
		return longitude;
	}
	public void setLongitude(Double longitude)
	{
		this.longitude = longitude;
	}
	public String getTaxista_id()
	{
		return taxista_id;
	}
	public void setTaxista_id(String taxista_id)
	{
		this.taxista_id = taxista_id;
	}
	public TaxiPosicaoJson getResponse()
	{
		return response;
	}
	public void setResponse(TaxiPosicaoJson response)
	{
		this.response = response;
	}
	
	public String getKm()
	{
		return km;
	}

	public void setKm(String km)
	{
		this.km = km;
	}

	public String getSec()
	{
		return sec;
	}

	public void setSec(String sec)
	{
		this.sec = sec;
	}

	public float getAcuracia()
	{
		return acuracia;
	}

	public void setAcuracia(float acuracia)
	{
		this.acuracia = acuracia;
	}

	/**
	 * A null speed returns 0; otherwise the Float is unboxed, so 12.5f returns 12.5.
	 */
	public float getVelocidade()
	{
		if(velocidade == null)
			return 0;
		return velocidade;
	}

	public void setVelocidade(Float velocidade)
	{
		this.velocidade = velocidade;
		
	}

	public long getTempoDecorrido()
	{
		return tempoDecorrido;
	}

	public void setTempoDecorrido(long tempoDecorrido)
	{
		this.tempoDecorrido = tempoDecorrido;
	}

	public boolean isWebsocket()
	{
		return websocket;
	}

	public void setWebsocket(boolean websocket)
	{
		this.websocket = websocket;
	}

	public void setSolicitacaoId(String solicitacaoId) {
		this.solicitacaoId = solicitacaoId;
	}
	
	public String getSolicitacaoId(){
		return solicitacaoId;
	}

	/**
	 * Inner class, so creating one with new needs an enclosing TaxiPosicaoObj.
	 */
	public class TaxiPosicaoJson
	{
		private String avt;
		private String pa;
		private String pf;
		private String tc;
		private String tn;
		/**
		 * Read through getAviso_credito; it has no setter.
		 */
		private String ac;
		private String area_id;
		private Boolean preferencia;
		private Boolean travado;
		
		public String getPa()
		{
			return pa;
		}
		public void setPa(String pa)
		{
			this.pa = pa;
		}
		public String getPf()
		{
			return pf;
		}
		public void setPf(String pf)
		{
			this.pf = pf;
		}
		public String getTc()
		{
			return tc;
		}
		public void setTc(String tc)
		{
			this.tc = tc;
		}
		public String getTn()
		{
			return tn;
		}
		public void setTn(String tn)
		{
			this.tn = tn;
		}
		public String getAvt()
		{
			return avt;
		}
		public void setAvt(String avt)
		{
			this.avt = avt;
		}
		
		/**
		 * Returns a Boolean but never null: an unset flag reads as false.
		 */
		public Boolean getTravado()
		{
			return travado == null ? false : travado;
		}
		public void setTravado(Boolean travado)
		{
			this.travado = travado;
		}
		/**
		 * Same null-to-false rule as getTravado, but returned as a primitive boolean.
		 */
		public boolean getPreferencia()
		{
			return preferencia == null ? false : preferencia;
		}
		public void setPreferencia(Boolean preferencia)
		{
			this.preferencia = preferencia;
		}
		public String getAviso_credito()
		{
			return ac;
		}
		public String getArea_id() {
			return area_id;
		}
		public void setArea_id(String area_id) {
			this.area_id = area_id;
		}
	}
}
