/*
 * Keeps one or more buttons drawn over other apps, each keyed by an int id taken from the start
 * intent. onStartCommand creates a FloatingWidget only for an id not yet in the static widgets
 * map, so repeated starts with a shown id change nothing. A widget's tap and long tap pass their
 * action codes to executarAcao, which opens the main activity, sends a panic alert or shows a
 * toast. Removing a widget takes it out of the map and the window; the last removal stops the
 * service, and onDestroy removes whatever remains.
 */
package br.com.rensalio.taxi.drivermachine.widget;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.DefaultObj;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.FloatingWidgetActionEnum;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.AcionarPanicoService;
import br.com.rensalio.taxi.drivermachine.taxista.MainTaxistaActivity;
import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

/**
 * Botões flutuantes sobre as outras janelas, um por id (ícone fora do app, alerta de pânico no
 * app). Cada start com um id ainda não exibido cria o seu; o serviço para quando o último sai.
 */
public class FloatingWidgetService extends Service {

    public static final String INTENT_FLOATING_WIDGET_ID = "INTENT_FLOATING_WIDGET_ID";
    public static final String INTENT_FLOATING_WIDGET_FOREGROUND = "INTENT_FLOATING_WIDGET_FOREGROUND";
    public static final String INTENT_FLOATING_WIDGET_ON_CLICK_ACTION = "INTENT_FLOATING_WIDGET_ON_CLICK_ACTION";
    public static final String INTENT_FLOATING_WIDGET_ON_LONG_CLICK_ACTION = "INTENT_FLOATING_WIDGET_ON_LONG_CLICK_ACTION";
    public static final String INTENT_FLOATING_WIDGET_SHOW_DISMISS_ACTION = "INTENT_FLOATING_WIDGET_SHOW_DISMISS_ACTION";

    /**
     * Static so getInstanceFromId works without a service reference; it holds only widgets whose
     * view has been added to the window.
     */
    private static final SparseArray<FloatingWidget> widgets = new SparseArray<>();

    /**
     * null quando nenhum botão com esse id está na tela.
     */
    public static FloatingWidget getInstanceFromId(int id) {
        return widgets.get(id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A start without the id extra uses id 0, so all such starts share one widget.
            int id = intent.getIntExtra(INTENT_FLOATING_WIDGET_ID, 0);
            if (widgets.get(id) == null)
                widgets.put(id, new FloatingWidget(id, intent));
        }
        // The system does not recreate the service after killing it, so widgets come back only
        // when the service is started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Each doStop removes the entry at index 0, so the loop ends once the map is empty.
        while (widgets.size() > 0)
            widgets.valueAt(0).doStop();
        super.onDestroy();
    }

    private void executarAcao(int acao) {
        // Action codes come from the intent extras and default to 0 when absent; any code that get
        // maps to null is ignored.
        FloatingWidgetActionEnum tipo = FloatingWidgetActionEnum.get(acao);
        if (tipo == null)
            return;
        switch (tipo) {
            case BRING_APP_TO_FOREGROUND:
                Intent intent = new Intent(this, MainTaxistaActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case PANICO:
                acionarPanico();
                break;
            case TOAST_PANICO:
                Toast.makeText(this, R.string.toast_panico, Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Manda o alerta de pânico com a última posição conhecida.
     */
    private void acionarPanico() {
        AcionarPanicoService.AcionarPanicoObj obj = new AcionarPanicoService.AcionarPanicoObj();
        // Latitude and longitude stay unset when no position is known yet, and the alert is still
        // sent with only the driver id.
        obj.setTaxista_id(TaxiSetupObj.carregar(this).getTaxistaID());
        GPSDataObj posicao = LocationGooglePlayRetriever.getInstance(this).getCurrentGPSData();
        if (posicao != null) {
            obj.setLat(posicao.getLatitude());
            obj.setLng(posicao.getLongitude());
        }
        new AcionarPanicoService(this, (msgErro, resposta) -> {
            // A null response counts as failure; otherwise the response is cast to DefaultObj and
            // its success flag picks which toast is shown.
            boolean ok = resposta != null && ((DefaultObj) resposta).isSuccess();
            Toast.makeText(this, ok ? R.string.panico_acionado : R.string.erro_acionar_panico, Toast.LENGTH_LONG).show();
        }).enviar(obj);
    }

    /**
     * One overlay view and its window entry; the constructor itself adds the view to the window,
     * so creating a widget puts it on screen.
     */
    public class FloatingWidget {
        private final int id;
        private final View view;
        private final WindowManager windowManager;

        FloatingWidget(int id, Intent intent) {
            this.id = id;
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            LinearLayout layout = new LinearLayout(FloatingWidgetService.this);
            ImageView icone = new ImageView(FloatingWidgetService.this);
            // The intent extras decide the icon, the two action codes and whether a close label is
            // shown; the defaults are the standard icon, action 0 and a visible close label.
            icone.setImageResource(intent.getIntExtra(INTENT_FLOATING_WIDGET_FOREGROUND, R.drawable.floating_widget_icon));
            int acaoClique = intent.getIntExtra(INTENT_FLOATING_WIDGET_ON_CLICK_ACTION, 0);
            int acaoLongo = intent.getIntExtra(INTENT_FLOATING_WIDGET_ON_LONG_CLICK_ACTION, 0);
            icone.setOnClickListener(v -> executarAcao(acaoClique));
            icone.setOnLongClickListener(v -> {
                executarAcao(acaoLongo);
                return true;
            });
            layout.addView(icone);

            if (intent.getBooleanExtra(INTENT_FLOATING_WIDGET_SHOW_DISMISS_ACTION, true)) {
                TextView fechar = new TextView(FloatingWidgetService.this);
                fechar.setText(R.string.fechar_widget);
                fechar.setBackgroundResource(R.drawable.floating_widget_fechar);
                fechar.setOnClickListener(v -> doStop());
                layout.addView(fechar);
            }
            view = layout;

            // TYPE_APPLICATION_OVERLAY is required from Android O on, and older versions use
            // TYPE_PHONE.
            int tipo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            // FLAG_NOT_FOCUSABLE keeps key input with the windows beneath, so the overlay never
            // takes focus from the app in front.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    tipo, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Anchored to the end edge of the screen in the layout direction and centred
            // vertically.
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            windowManager.addView(view, params);
        }

        /**
         * The map entry goes first, so the size check below already excludes this widget and stops
         * the service only when it was the last one.
         */
        public void doStop() {
            widgets.remove(id);
            windowManager.removeView(view);
            if (widgets.size() == 0)
                stopSelf();
        }
    }
}
