/*
 * Lists the driver's chat conversations and opens one on tap. On each resume it clears the message
 * notification, hides the back button when the launching intent marks the screen as opened from a
 * push, registers itself through addClientReceiver and requests the list through
 * ListaConversasService. The service callback posts to the handler and, on success, replaces the
 * list's adapter with a fresh ConversasAdapter. A push payload carrying a chat message triggers a
 * refresh without progress that plays an alert when the new list arrives. onPause unregisters and
 * hides any progress.
 */
package br.com.rensalio.taxi.drivermachine.taxista.msgs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.ServicesControllerActivity;
import br.com.rensalio.taxi.drivermachine.obj.GCM.IChatReceiver;
import br.com.rensalio.taxi.drivermachine.obj.GCM.PushPayloadObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.Conversa;
import br.com.rensalio.taxi.drivermachine.obj.json.ListaConversasObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CorridasDisponiveisTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.CorridasDisponiveisService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.servico.mensageria.ListaConversasService;
import br.com.rensalio.taxi.drivermachine.taxista.ConfiguracaoTaxistaActivity;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;

import java.io.Serializable;

public class ConversasActivity extends ServicesControllerActivity implements IChatReceiver {

	// Views
	private ListView listaConversas;
    private Button backButton;
	private TextView txtMensagem;

	// OnItemClick
	private AdapterView.OnItemClickListener itemListClick;
	private ConversasAdapter adapterConversas;
    /**
     * Read from the intent on each resume; when true the back button is hidden.
     */
    private boolean provenientePush = false;
    /**
     * Carries the current request's flag into the service callback, which is created only on the
     * first request and so cannot rely on the parameter of later calls.
     */
    private boolean novaMensagemAtual = false;

	// Services
    private ListaConversasService listaConversasService;

	/* ============================================================================================
	 *  DALVIK
	 * ============================================================================================
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//Chama objeto pai, sempre no inicio
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.conversas_taxista);
	}

	@Override
	protected void inicializarView() {
        super.inicializarView();
		//Configura botão principal e title
        this.setMainButton(StatusMainButtonEnum.CORRIDA);
        this.backButton = ((Button)findViewById(R.id.btnBackHeader));
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setText(R.string.voltar);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP brings an existing settings screen to the top by removing activities
                // above it, and finish drops this one too.
                Intent intent = new Intent(ConversasActivity.this, ConfiguracaoTaxistaActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ConversasActivity.this.startActivity(intent);
                ConversasActivity.this.finish();
            }
        });
        findViewById(R.id.btnHeaderDireito).setVisibility(View.GONE);
		((TextView)findViewById(R.id.txtHeader)).setText(R.string.conversas);
		txtMensagem = (TextView)findViewById(R.id.txtMensagem);
		txtMensagem.setText(R.string.nenhumamensagem);
		txtMensagem.setVisibility(View.GONE);

		//Mapeando as listas e adapters.
		itemListClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Positions without an item are ignored.
				Object o = a.getItemAtPosition(position);
				if (o == null)
					return;

				//Passando objeto clicado
				Conversa conversa = (Conversa)a.getItemAtPosition(position);
				Intent it = new Intent(ConversasActivity.this, MensagensActivity.class);
				// MensagensActivity has to read the conversation under this same extra key.
				it.putExtra("br.com.rensalio.drivermachine", conversa);
				startActivity(it);
			}
		};

		//Lista de conversas
		listaConversas = (ListView)findViewById(R.id.listaConversas);
	    listaConversas.setOnItemClickListener(itemListClick);
		listaConversas.setOnTouchListener(SoundManager.touchListenerSoundButton);
	}

	@Override
	protected void doMainButtonPressed() {
        // Copies the available rides from CorridasDisponiveisService's popup response into the
        // singleton; any exception from that lookup is swallowed.
        try {
            // Insere no singleton
            CorridasDisponiveisTaxiObj.getInstance().setCorridasJson(
                    CorridasDisponiveisService.getCorridaDisponivelPopupTaxista().getResponse().getDisponiveis());
        } catch (Exception ex) {
            // Vai voltar para a mesma tela..
        }
    }

	@Override
	public void onResume(){
		super.onResume();
        // After logout the screen closes without registering or requesting anything.
        if (loggedOut)
            this.finish();
        else {
            ManagerUtil.cancelMessageNotification(this);
            provenientePush = getIntent().getBooleanExtra("br.com.rensalio.drivermachine.message_chat_push", false);
            if (provenientePush)
                backButton.setVisibility(View.GONE);
            // Matched by removeClientReceiver in onPause, so push callbacks reach this screen only
            // between resume and pause.
            if (mc != null)
                mc.addClientReceiver(this);
            // Passing false shows the progress and plays no alert.
            atualizarTela(false);
        }
	}

	@Override
	public void onPause(){
		super.onPause();
		//Destroi o broadcast
		if (mc != null)
			mc.removeClientReceiver(this);
		//Esconde progress
		if (listaConversasService != null)
			listaConversasService.hideProgress();
	}

	/* ============================================================================================
	 * TELA
	 * ============================================================================================
	 */
	private void atualizarTela(final boolean novaMensagem) {
		//Objeto ListaConversasService
		if (listaConversasService == null) {
			// Created once and reused by later calls.
			listaConversasService = new ListaConversasService(this, new ICallback() {
				@Override
				public void callback(final String msgErro, final Serializable resposta) {
					//Executa tudo na thread principal.
					ConversasActivity.this.handler.post(new Runnable() {
						@Override
						public void run() {
							// A null or unsuccessful answer falls through to the error message,
							// which is shown only when not empty; success returns early, so no
							// message follows a good list.
							if (resposta != null) {
								ListaConversasObj requisicao = (ListaConversasObj) resposta;
								if (requisicao.isSuccess()) {
									//Cria adaptador
									adapterConversas = new ConversasAdapter(ConversasActivity.this, requisicao.getResponse());
									// A new adapter is set for every successful answer instead of
									// updating the old one.
									listaConversas.setAdapter(adapterConversas);
									//Atualiza ListView
									adapterConversas.notifyDataSetChanged();
                                    // Only refreshes started by a push play the alert.
                                    if (novaMensagemAtual)
                                        SoundManager.play(ConversasActivity.this, "ALERTA");
                                    return;
								}
							}

							if (!Util.ehVazio(msgErro))
								Util.showMessageAviso(ConversasActivity.this, msgErro);
						}
					});
				}
			});
		}
		ListaConversasObj requisicao = new ListaConversasObj();
		requisicao.setTaxista_id(taxiObj.getTaxistaID());
        // Push refreshes run without the progress indicator.
        listaConversasService.setShowProgress(!novaMensagem);
        novaMensagemAtual = novaMensagem;
		//Faz requisição online
		listaConversasService.enviar(requisicao);
	}

    @Override
    public boolean notificationCallback(Object payload) {
        // Only a PushPayloadObj holding a chat message triggers a refresh; the work is posted to
        // the handler so it runs on the handler's thread.
        if (payload instanceof PushPayloadObj) {
            final PushPayloadObj payloadObj = (PushPayloadObj)payload;
            if (payloadObj.getMensagemWAJson() != null) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        atualizarTela(true);
                    }
                });
            }
        }

        // True is returned for every payload, including ones ignored above.
        return true;
    }
}
