/*
 * Builds the driver's settings screen as a menu of rows that each open another screen or run an
 * action. The hook inicializarView loads the stored driver configuration
 * (ConfiguracaoTaxistaSetupObj) and the taxi record (TaxiSetupObj) once. It then finds each row,
 * sets its visibility from that configuration and attaches its click handler. After that it fills
 * a list of configurable link items and, when enabled, a custom panel row whose icon Glide loads.
 * onResume reads the configuration and the pending-data marker that inicializarView sets, so that
 * hook must run before the first resume.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.FooterControllerActivity;
import br.com.rensalio.taxi.drivermachine.MensagemErroModalActivity;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.TermosUsoPrivacidadeActivity;
import br.com.rensalio.taxi.drivermachine.cadastro.CadastroBaseActivity;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusTaxistaEnum;
import br.com.rensalio.taxi.drivermachine.obj.json.ConfiguracaoObj;
import br.com.rensalio.taxi.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.ConfiguracaoTaxistaSetupObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.ObterTermoAtualService;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.taxista.adapters.MenuAdapter;
import br.com.rensalio.taxi.drivermachine.taxista.msgs.ConversasActivity;
import br.com.rensalio.taxi.drivermachine.taxista.pa.ListaPAActivity;
import br.com.rensalio.taxi.drivermachine.util.EnvironmentUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.PeriodoView;
import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.widget.NonScrollListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.Serializable;

/**
 * Settings screen shown inside the shared footer layout; most rows only start another activity,
 * while logout, terms and registration editing first run extra checks.
 */
public class ConfiguracaoTaxistaActivity extends FooterControllerActivity {

    private View btnBackHeader;
    private View clSair;
    private View clAutorizacao;
    private View clTermosDeUso;
    private View clSobre;
    private View clHistorico;
    private View clCadastro;
    private View clAberturaDeCorrida;
    private View clMensagens;
    private View clParametrizacao;
    private View clMeusVeiculos;
    private View clSenha;
    private View clPainelPersonalizado;
    private View clListaPA;
    /**
     * Pending-data marker; its visibility is recomputed on every resume, but from the
     * configuration object loaded in inicializarView, which onResume does not reload.
     */
    private ImageView imgDadosPendentes;
    /**
     * Bound to the looper of the thread that calls setContentView; the logout row posts its area
     * check through it.
     */
    private Handler handler;
    protected MessageController mc;
    /**
     * Configuration snapshot loaded once in inicializarView; it decides which optional rows appear
     * and whether the pending-data marker shows.
     */
    private ConfiguracaoTaxistaSetupObj configTaxistaObj;
    /**
     * Taxi record that supplies the driver id for the terms request and the driver status checked
     * in prepararCadastro.
     */
    private TaxiSetupObj taxiObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        // Created here so the logout click handler has a Handler to post to.
        handler = new Handler();
        setContentView(R.layout.configuracao_taxista);
    }

    @Override
    protected void doMainButtonPressed() {
        // The main footer button simply closes this screen and returns to the activity below it on
        // the back stack.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        ManagerUtil.unlockPhone(getWindow());
        //Exibe o aviso de dados pendentes caso o cadastro não esteja completo
        imgDadosPendentes.setVisibility((configTaxistaObj.isPossuiCadastroCompleto() ? View.GONE : View.VISIBLE));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void inicializarView() {
        super.inicializarView();

        //Carregando para obter os dados do cadastro completo
        configTaxistaObj = ConfiguracaoTaxistaSetupObj.carregar(getApplicationContext());
        // Loaded with the activity context, while the configuration above uses the application
        // context.
        taxiObj = TaxiSetupObj.carregar(this);

        final TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(R.string.configuracoes);

        TextView txtVersao = (TextView) findViewById(R.id.txtVersao);
        // Shows the app version, formatted by EnvironmentUtil.
        txtVersao.setText(EnvironmentUtil.getAppVersionFormated(this));

        btnBackHeader = findViewById(R.id.btnBackHeader);
        btnBackHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }

        });
        clSair = findViewById(R.id.clConfSair);
        // Forced visible in code, so the logout row shows regardless of the layout's default.
        clSair.setVisibility(View.VISIBLE);
        clSair.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Posting defers the area check until after the click dispatch has returned; the
                // check gets the "leave anyway" label and a callback, and logout only happens if
                // the check invokes that callback.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        //valida condição na área dinamica antes de sair
                        ManagerUtil.validarCondutorDentroAreaDinamica(ConfiguracaoTaxistaActivity.this, R.string.sair_mesmo_assim, null, () -> {
                            // Inherited logout, run only from inside the area-check callback.
                            logoutTaxista(false);
                        });
                    }
                });

            }
        });

        // The patrol-car list row appears only when the configuration flag for PAs/areas is set.
        clListaPA = findViewById(R.id.clListaPA);

        //Visível apenas se configurado para exibir o botão de viaturas nos PAs/áreas
        clListaPA.setVisibility(configTaxistaObj.isExibirBotaoViaturasPaAreas() ? View.VISIBLE : View.GONE);

        clListaPA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ConfiguracaoTaxistaActivity.this, ListaPAActivity.class);
                startActivity(intent);
            }
        });

        clSobre = findViewById(R.id.clConfSobre);
        clSobre.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ConfiguracaoTaxistaActivity.this, SobreTaxistaActivity.class);
                startActivity(intent);
            }
        });
        
        clSenha = findViewById(R.id.clSenha);
        clSenha.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ConfiguracaoTaxistaActivity.this, TrocaSenhaActivity.class);
                startActivity(intent);
            }
        });
    
        clMeusVeiculos = findViewById(R.id.clMeusVeiculos);

        //Se permitir a seleção de veiculo
        clMeusVeiculos.setVisibility(configTaxistaObj.isPermitirSelecaoVeiculo() ? View.VISIBLE : View.GONE);
        
        // Inside a lambda, this already means the activity, unlike the anonymous listeners that
        // need ConfiguracaoTaxistaActivity.this.
        clMeusVeiculos.setOnClickListener(v -> startActivity(new Intent(this, MeusVeiculosActivity.class)));

        clCadastro = findViewById(R.id.clCadastro);
        clCadastro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // While a ride request is active the click does nothing, with no message;
                // otherwise prepararCadastro applies the status check.
                if (!StatusSolicitacaoEnum.isSolicitacaoAtiva(ConfiguracaoTaxistaActivity.this))
                    prepararCadastro();
            }
        });

        // Looked up here because onResume dereferences it; a missing view id would fail on the
        // first resume.
        imgDadosPendentes = (ImageView) findViewById(R.id.imgDadosPendentes);

        clMensagens = findViewById(R.id.clMensagens);

        clMensagens.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ConfiguracaoTaxistaActivity.this, ConversasActivity.class);
                startActivity(intent);
            }
        });

        clParametrizacao = findViewById(R.id.clParametrizacoes);
        clParametrizacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfiguracaoTaxistaActivity.this, ParametrizacaoActivity.class);
                startActivity(intent);
            }
        });

        clAutorizacao = findViewById(R.id.clAutorizacao);

        //Se aceita e-ticket
        clAutorizacao.setVisibility(configTaxistaObj.isAceitaEticket() ? View.VISIBLE : View.GONE);

        clAutorizacao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfiguracaoTaxistaActivity.this, AutorizacaoActivity.class);
                startActivity(intent);
            }
        });

        TextView txtHistorico = (TextView) findViewById(R.id.txtHistorico);
        // The label goes through Util.getDynamicString instead of being set straight from the
        // string resource.
        txtHistorico.setText(Util.getDynamicString(this, R.string.historico));
        clHistorico = findViewById(R.id.clHistorico);
        clHistorico.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ConfiguracaoTaxistaActivity.this, MeusGanhosActivity.class);
                // The earnings screen receives the code of the ESTE_MES period, so it opens
                // filtered to the current month.
                intent.putExtra("MEUS_GANHOS_PERIODO", PeriodoView.FiltroPeriodo.ESTE_MES.getSigla());
                startActivity(intent);
            }
        });

        TextView txtAberturaCorrida = (TextView) findViewById(R.id.txtAberturaCorrida);
        txtAberturaCorrida.setText(Util.getDynamicString(this, R.string.aberturaDeCorrida));
        clAberturaDeCorrida = findViewById(R.id.clAberturaDeCorrida);
        clAberturaDeCorrida.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ConfiguracaoTaxistaActivity.this, AbrirCorridaActivity.class);
                startActivity(intent);
            }
        });

        clTermosDeUso = findViewById(R.id.clTermosDeUso);
        // The terms row appears only when the configuration enables terms of use.
        clTermosDeUso.setVisibility((configTaxistaObj.getTermos_uso_habilitado() ? View.VISIBLE : View.GONE));
        clTermosDeUso.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each click builds a new service with its own callback, so repeated taps send
                // repeated requests.
                ObterTermoAtualService service = new ObterTermoAtualService(ConfiguracaoTaxistaActivity.this, new ICallback() {

                    @Override
                    public void callback(String msgErro, Serializable resposta) {
                        ObterTermoAtualObj termoObj = null;
                        boolean sucesso = false;

                        // A null response leaves sucesso false and leads to the error modal; a
                        // non-null response is cast to ObterTermoAtualObj, so the service must
                        // return that type.
                        if (resposta != null) {
                            termoObj = (ObterTermoAtualObj) resposta;
                            sucesso = termoObj.isSuccess();
                        }

                        if (sucesso) {
                            // On success the term content from the response opens in the
                            // terms/privacy screen, with the three flags fixed at true, false,
                            // false.
                            TermosUsoPrivacidadeActivity.abrirTelaDeTermosOuPolitica(ConfiguracaoTaxistaActivity.this, termoObj.getResponse(), true, false, false);
                        }else{
                            MensagemErroModalActivity.irParaTela(ConfiguracaoTaxistaActivity.this, R.string.termos_de_uso, R.string.algoDeuErrado, R.string.legal_indisponivel, false, true);
                        }
                    }
                });

                // The request carries only the driver id from the taxi record and is sent after
                // the callback is in place.
                ObterTermoAtualObj obj = new ObterTermoAtualObj();
                obj.setTaxista_id(taxiObj.getTaxistaID());
                service.enviar(obj);
            }
        });

        // Builds the configurable link list after all fixed rows are set up.
        configurarMenusPersonalizaveis();

        //Exibe a abertura de corrida apenas se a maçaneta estiver habilitada
        if(configTaxistaObj.getHabilitaMacaneta()){
            // Visibility is set after the click listener is attached; a hidden row simply never
            // receives clicks.
            clAberturaDeCorrida.setVisibility(View.VISIBLE);
        }else {
            clAberturaDeCorrida.setVisibility(View.GONE);
        }

        clPainelPersonalizado = findViewById(R.id.clPainelPersonalizado);

        //Se está habilitado o botão do painel personalizado
        if(configTaxistaObj.temPainelPersonalizado()) {

            // Read only inside this branch, after temPainelPersonalizado confirms the panel is
            // enabled.
            ConfiguracaoObj.PainelPersonalizado painelPersonalizado = configTaxistaObj.getPainelPersonalizado();
            clPainelPersonalizado.setVisibility(View.VISIBLE);
            clPainelPersonalizado.setOnClickListener(v -> startActivity(new Intent(this, PainelPersonalizadoActivity.class)));

            //Configura o item do painel personalizado
            TextView txtPainelPersonalizado = findViewById(R.id.txtPainelPersonalizado);
            // An empty panel name falls back to the generic R.string.painel label.
            if (!Util.ehVazio(painelPersonalizado.getNome())) {
                txtPainelPersonalizado.setText(painelPersonalizado.getNome());
            }else{
                txtPainelPersonalizado.setText(R.string.painel);
            }

            ImageView imgPainelPersonalizado = findViewById(R.id.imgPainelPersonalizado);
            ProgressBar pbPainelPersonalizado = (ProgressBar) findViewById(R.id.pbPainelPersonalizado);

            //Definindo o progress bar para indicar que será carregado alguma imagem
            pbPainelPersonalizado.setVisibility(View.VISIBLE);
            // The spinner is shown before the load starts, and both listener callbacks hide it, so
            // it clears whether the icon loads or fails.
            pbPainelPersonalizado.setIndeterminate(true);

            // In the load call below, an empty icon URL makes Glide load the launcher drawable id
            // instead. Casting both branches to Object selects load(Object) for either case, and
            // the error drawable covers a failed download.
            RequestListener listener = new RequestListener<Drawable>() {

                //Ao receber erro
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    //Removendo o progress bar
                    pbPainelPersonalizado.setVisibility(View.GONE);
                    return true; //Se retornar true, a imagem de ERROR não será aplicada
                }

                //Ao concluir o download da imagem
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    //Removendo o progress bar
                    pbPainelPersonalizado.setVisibility(View.GONE);
                    return false; //Se retornar true, a imagem não será aplicada. Deve ser false
                }
            };

            ((RequestBuilder) Glide.with(this)
                .load(!Util.ehVazio(painelPersonalizado.getUrlIcone()) ? (Object) painelPersonalizado.getUrlIcone() : (Object) Integer.valueOf(R.drawable.ic_launcher))
                .error(R.drawable.ic_launcher)) //Se houver erro no download
                .listener(listener)
                .into(imgPainelPersonalizado);

        }else{
            // With no custom panel the row stays hidden and gets no click listener.
            clPainelPersonalizado.setVisibility(View.GONE);
        }
    }

    private void configurarMenusPersonalizaveis() {
        // Reads the configurable menu items. A null or zero-length array hides the list and
        // returns early. Otherwise each item's URL is handed to the adapter's click callback.
        ConfiguracaoObj.ItensMenuPersonalizavel[] itensMenuPersonalizavel = configTaxistaObj.getItensMenuPersonalizavel();
        NonScrollListView listMenuPersonalizado = (NonScrollListView) findViewById(R.id.listMenuPersonalizado);

        //Caso não haja itens de menu
        if (Util.ehVazio(itensMenuPersonalizavel) || itensMenuPersonalizavel.length == 0) {
            listMenuPersonalizado.setVisibility(View.GONE);
            return;
        }

        MenuAdapter adapter = new MenuAdapter(this, itensMenuPersonalizavel);
        adapter.setOnItemClickListener((url)->{
            // Any exception while parsing the URL or starting the activity, for example when no
            // installed app handles ACTION_VIEW for that URI, is caught and shown as a "page
            // unavailable" warning instead of crashing.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Util.showMessageAviso(this, R.string.pagina_indisponivel);
            }
        });
        listMenuPersonalizado.setAdapter(adapter);
        // The list is made visible only after its adapter is attached.
        listMenuPersonalizado.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty, so the footer config button does nothing while this screen is open.
     */
    @Override
    protected void doConfigPressed() {

    }

    /**
     * Opens registration editing unless the driver status is INATIVO or REJEITADO. Enum constants
     * compare safely with !=, and a null status passes both checks, so the edit screen still
     * opens. Subclasses can override this because it is protected.
     */
    protected void prepararCadastro() {
        if (StatusTaxistaEnum.INATIVO != taxiObj.getStatusTaxista() && StatusTaxistaEnum.REJEITADO != taxiObj.getStatusTaxista())
        CadastroBaseActivity.abrirTelaDeEdicao(this);

    }
}
