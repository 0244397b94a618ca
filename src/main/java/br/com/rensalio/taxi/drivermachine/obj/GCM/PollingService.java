/*
 * Abstract Android service that owns one worker thread running the subclass's run() and a table of
 * six polling executors. onCreate and onStartCommand both go through startService, and
 * START_STICKY asks the system to recreate the service after it is killed. The call*Now methods
 * reach executors by fixed index, so popularServicos must have filled the table first. onDestroy
 * sets stop and interrupts the thread.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM;

import android.app.Service;
import android.content.Intent;

import br.com.rensalio.taxi.drivermachine.obj.GCM.Polling.FactoryPollingService;
import br.com.rensalio.taxi.drivermachine.obj.GCM.Polling.SE_TaxiPosicao;
import br.com.rensalio.taxi.drivermachine.obj.GCM.Polling.ServiceExecutor;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

public abstract  class PollingService extends Service implements Runnable {
	
	public final static int TIME_SLICE=1000;
	
	protected boolean stop=false;
	protected Thread t=null;
	protected ServiceExecutor[] serviceArray=null;
	@Override
	public void onCreate() {

		super.onCreate();
		this.startService();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		this.startService();
		return Service.START_STICKY;
	}

	
	protected ServiceExecutor[] popularServicos(){
		// Index order matters: 0 CorridasDisponiveis, 1 Posicao, 2 StatusCorrida, 3 Status, 4
		// DadosPendentesOS, 5 Configuracao; the call*Now methods and getTaxiPosicaoService depend
		// on it.
		serviceArray = new ServiceExecutor[6];
		
		FactoryPollingService factory=FactoryPollingService.getInstance();
		serviceArray[0]=factory.getServiceCorridasDisponiveis(this);
		serviceArray[1]=factory.getServicePosicao(this);
		serviceArray[2]=factory.getServiceStatusCorrida(this);
		serviceArray[3]=factory.getServiceStatus(this);
		serviceArray[4]=factory.getServiceDadosPendentesOS(this);
		serviceArray[5]=factory.getServiceConfiguracao(this);
		
		return serviceArray;
	}
	
	
	public void callServiceStatusCorridaNow(){
		CrashUtil.log("Forçando chamada ao Status Corrida");
		serviceArray[2].setHitted();
				 
	}	
	
	public void callServiceStatusNow(){
		CrashUtil.log("Forçando chamada ao Status do taxi");
		serviceArray[3].setHitted();
				 
	}
	
	public void callServiceSolicitacaoNow(){
		CrashUtil.log("Forçando chamada ao Solicitação (Disponiveis|DetalhesCorrida)");
		// Hits slots 0 and 2, so one call triggers two executors.
		serviceArray[0].setHitted();
		serviceArray[2].setHitted();
				 
	}
	
	public void callServicePosicaoNow(){
		CrashUtil.log("Forçando chamada ao Posição");
		serviceArray[1].setHitted();
	}


	public void callServiceDadosPendentesNow() {
		serviceArray[4].setHitted();

	}

    public void callServiceConfiguracaoNow(){
		serviceArray[5].setHitted();
    }
	
	
	@Override
	public void onDestroy() {

		super.onDestroy();
		
		this.stop=true;
		if(t != null && t.isAlive())
			t.interrupt();
		
		Util.dlog("---- SERVICO "+this.getClass().getName()+"  DESTRUIDO-----");
	}
	
	public void startService(){
		// Keeps repeated start commands from spawning a second thread while the first is alive; a
		// finished thread is replaced by a new one.
		if(t ==null || !t.isAlive()){
			t= new Thread(this);
			t.start();
			Util.dlog("---- SERVICO "+this.getClass().getName()+"  INICIADO #######");
		}
			
	}
	
	public SE_TaxiPosicao getTaxiPosicaoService(){
		// Returns null before popularServicos has run or when slot 1 holds another executor type.
		if(serviceArray!= null && serviceArray[1] instanceof SE_TaxiPosicao){
			return (SE_TaxiPosicao)serviceArray[1];
		}else{
			return null;
		}
	}
	
}
