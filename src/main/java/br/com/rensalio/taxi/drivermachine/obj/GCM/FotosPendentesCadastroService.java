/*
 * Foreground service that uploads the registration photos still pending in CadTaxiObj, one at a
 * time, on its own worker thread. onStartCommand starts the thread, and run() loops about once per
 * second. Each time it sends the next pending photo through SalvarFotoService, and the send
 * callback removes the first pending photo when the upload succeeds. A try counter, scaled by the
 * number of pending photos, limits the work. Bound clients register callbacks through
 * setCallbacks, which report each photo sent and the final outcome. onDestroy stops the loop and
 * logs any photos still pending.
 */
package br.com.rensalio.taxi.drivermachine.obj.GCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.cadastro.CadastroEtapaMenuActivity;
import br.com.rensalio.taxi.drivermachine.obj.json.SalvarFotoObj;
import br.com.rensalio.taxi.drivermachine.obj.telas.CadTaxiObj;
import br.com.rensalio.taxi.drivermachine.servico.SalvarFotoService;
import br.com.rensalio.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.servico.core.ISimpleCallback;
import br.com.rensalio.taxi.drivermachine.util.CrashUtil;
import br.com.rensalio.taxi.drivermachine.util.ManagerUtil;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URLConnection;

public class FotosPendentesCadastroService extends Service implements Runnable {
    /**
     * Notification id for this service, separate from the id used by the polling service.
     */
    private static final int POLLING_SERVICE_ID = 10;
    private static final int TIME_WAITING_UNTIL_NEXT_TRY = 1000;
    /**
     * Try budget per pending photo. Each upload costs 10 of it and each busy check costs 3, so one
     * photo allows about ten upload attempts.
     */
    private static final int MAX_TENTATIVAS_POR_FOTO = 100;
    private Thread t;
    /**
     * Written by both the worker thread and onDestroy, and read only by the loop in run().
     */
    private boolean stop;
    private IBasicCallback onFotoSent;
    /**
     * Receives true when no photo remains to send. It receives false when the try budget runs out
     * or the thread is interrupted.
     */
    private ISimpleCallback<Boolean> onOperacaoTerminada;

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public FotosPendentesCadastroService getService() {
            return FotosPendentesCadastroService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // On Android Q and later the foreground call declares the data-sync type. Older versions
        // use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(POLLING_SERVICE_ID,
                    createNotification(getString(R.string.incluindoFoto)),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(POLLING_SERVICE_ID,
                    createNotification(getString(R.string.incluindoFoto)));
        }
        CrashUtil.log("Notificação 'Incluindo foto(s)'");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService();
        return START_STICKY;
    }

    @Override
    public void run() {
        // Loaded once. The callback and the loop both use this same object, so a removal in the
        // callback is what moves the loop on to the next photo.
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
        CrashUtil.log("QTD_FOTOS_PENDENTES_ENVIO: " + cadTaxiObj.getQtdFotosPendentesEnvio());
        if (cadTaxiObj.getQtdFotosPendentesEnvio() == 0) {
            CrashUtil.log("Parado envio, sem fotos pendentes");
            // stopSelf only asks the system to stop the service. Execution continues into the loop
            // below.
            stopSelf();
        }

        stop = false;
        // Example: 3 pending photos give a budget of 300. With no busy checks, COUNTER is 300
        // after 30 uploads, which is not over 300, so a 31st upload runs, and the check that
        // follows sees 310 and gives up.
        int MAX_TRIES = MAX_TENTATIVAS_POR_FOTO * cadTaxiObj.getQtdFotosPendentesEnvio();
        CrashUtil.log("MAX_TRIES: " + MAX_TRIES);
        long timer = 0;
        int COUNTER = 0;
        SalvarFotoService salvarFotoService = new SalvarFotoService(this, new ICallback() {
            @Override
            public void callback(String erro, Serializable resultado) {
                // Only a success with no error removes the photo. On failure it stays first in the
                // queue and the next attempt resends it.
                if (Util.ehVazio(erro) && resultado != null && ((SalvarFotoObj) resultado).isSuccess()) {
                    cadTaxiObj.removerPrimeiraFotoPendenteEnvio();
                    if (onFotoSent != null) {
                        onFotoSent.callback();
                    }
                }
            }
        });

        // The service runs without a UI, so the send service must not show progress or error
        // dialogs.
        salvarFotoService.setShowErrorMessage(false);
        salvarFotoService.setShowProgress(false);

        while (!stop) {
            // timer must exceed 1000 ms, so after each attempt at least one sleep passes and
            // usually two, because a single sleep can measure exactly 1000.
            if (timer > TIME_WAITING_UNTIL_NEXT_TRY) {
                CrashUtil.log("timer(" + timer + ") > TIME_WAITING_UNTIL_NEXT_TRY(" + TIME_WAITING_UNTIL_NEXT_TRY + ")");
                // The budget is checked before each attempt, so the last allowed upload always
                // finishes counting before failure is reported.
                if (COUNTER > MAX_TRIES) {
                    CrashUtil.logException(new Exception("Timeout ou quantidade de tentativas de envio de fotos ultrapassada"));
                    stop = true;
                    timer = 0;
                    if (onOperacaoTerminada != null) {
                        onOperacaoTerminada.callback(false);
                    }
                    continue;
                }
                CrashUtil.log("COUNTER: " + COUNTER);
                // Only one upload is in flight at a time. A busy sender only costs budget.
                if (!salvarFotoService.isRunning()) {
                    SalvarFotoObj fotoASubir = cadTaxiObj.getProximaFotoPendenteEnvio();
                    // No next photo is treated as success. The registration data is deleted only
                    // when a completion listener is registered.
                    if (fotoASubir == null) {
                        CrashUtil.log("Foto a subir é nula");
                        stop = true;
                        timer = 0;
                        if (onOperacaoTerminada != null) {
                            onOperacaoTerminada.callback(true);
                            cadTaxiObj.apagar(this, true);
                        }
                        continue;
                    }

                    // Diagnostics only: size, dimensions, MIME type and network quality are
                    // logged. Each probe has its own catch so that one failure does not skip the
                    // others, and the upload below runs in any case.
                    try {
                        CrashUtil.log("Tipo da foto: " + fotoASubir.getTipo_foto());
                        CrashUtil.log(fotoASubir.getTipo_foto() + " - foto a subir não é nula");
                        byte[] foto = fotoASubir.getFoto();

                        // Obter o tamanho da foto
                        int tamanhoFoto = foto.length;
                        CrashUtil.log(fotoASubir.getTipo_foto() + " - Peso da foto: " + tamanhoFoto + " bytes");

                        // Recria a foto a partir do byte array para obter largura e altura
                        try {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(foto, 0, foto.length);
                            // Obter a largura e a altura da foto
                            int largura = bitmap.getWidth();
                            int altura = bitmap.getHeight();
                            CrashUtil.log(fotoASubir.getTipo_foto() + " - Width: " + largura);
                            CrashUtil.log(fotoASubir.getTipo_foto() + " - Height: " + altura);
                        } catch (Exception e){
                            CrashUtil.log("Não foi possível obter a resolução da foto");
                            CrashUtil.logException(e);
                        }

                        // Obter o MIME type
                        try(InputStream is = new ByteArrayInputStream(foto)) {
                            String mimeType = URLConnection.guessContentTypeFromStream(is);
                            CrashUtil.log(fotoASubir.getTipo_foto() + " - Mime-Type: " + mimeType);
                        } catch (IOException e) {
                            CrashUtil.log("Não foi possível obter o Mime-Type");
                            CrashUtil.logException(e);
                        }

                        try {
                            CrashUtil.log(fotoASubir.getTipo_foto() + " - Qualidade do sinal: " + ManagerUtil.getNetworkQuality(getApplicationContext()));
                        } catch (Exception e) {
                            CrashUtil.log("Não foi possível obter qualidade do sinal");
                            CrashUtil.logException(e);
                        }
                    } catch (Exception e) {
                        CrashUtil.log("Não foi possível obter informações da foto");
                        CrashUtil.logException(e);
                    }

                    // A false return means the request could not be made. The photo stays pending
                    // and the attempt still costs 10.
                    if (!salvarFotoService.enviar(fotoASubir)) {
                        CrashUtil.log("Qtd fotos pendentes: " +  cadTaxiObj.getQtdFotosPendentesEnvio());
                        CrashUtil.logException(new Exception("Falha ao fazer a requisição para enviar a foto"));
                    }

                    CrashUtil.log("COUNTER+10");
                    COUNTER += 10;
                    timer = 0;
                } else {
                    // Envio anterior ainda em andamento: conta menos tentativas e reinicia o timer
                    CrashUtil.log("COUNTER+3");
                    COUNTER += 3;
                    timer = 0;
                }
            }

            // The time actually slept is measured and added, instead of adding a fixed 1000.
            try {
                long timeBefore = System.currentTimeMillis();
                Thread.sleep(1000);
                long timeAfter = System.currentTimeMillis();
                CrashUtil.log("Timer sleep foto antes: " + timer);
                CrashUtil.log("CurrentTimeMillis foto: " + timeAfter);
                timer += (timeAfter - timeBefore);
                CrashUtil.log("Timer sleep foto depois: " + timer);
            } catch (InterruptedException e) {
                stop = true;
                if (onOperacaoTerminada != null) {
                    onOperacaoTerminada.callback(false);
                }
                CrashUtil.logException(e);
            }
        }

        // Encerrado o loop, faz a verificação de quantas fotos ainda estão pendentes
        // (normalmente 0 se tudo ocorreu bem)
        // Caso ainda existam, as mesmas serão salvas no log
        if (cadTaxiObj.getQtdFotosPendentesEnvio() > 0){
            CrashUtil.log("Quantidade fotos pendentes: " +  cadTaxiObj.getQtdFotosPendentesEnvio());

            for (SalvarFotoObj fotoPendenteEnvio : cadTaxiObj.getFotosPendentesEnvio()) {
                CrashUtil.log("foto: " + new String(fotoPendenteEnvio.getFoto()));
                CrashUtil.log("tipo_foto: " + fotoPendenteEnvio.getTipo_foto());
                try {
                    CrashUtil.log("Mime-Type: " + URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(fotoPendenteEnvio.getFoto())));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                CrashUtil.log("===================");
            }
            CrashUtil.logException(new Exception("Serviço de envio de fotos encerrado antes de enviar todas as fotos"));
        }
        else{
            CrashUtil.log("Encerrando serviço de envio de fotos do cadastro");
        }

        stopSelf();
    }

    /**
     * The callbacks are read on the worker thread. Callbacks set after an event has fired are not
     * called for that event.
     */
    public void setCallbacks(IBasicCallback onFotoSent, ISimpleCallback<Boolean> onTerminou){
        this.onFotoSent = onFotoSent;
        this.onOperacaoTerminada = onTerminou;
    }

    public void startService() {
        // A new worker starts only when none exists or the previous one has finished.
        if (t == null || !t.isAlive()) {
            t = new Thread(this);
            t.start();
            CrashUtil.log("Serviço de envio de fotos do cadastro iniciado");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Setting stop and interrupting the thread wakes the worker from its sleep. The worker
        // then reports failure and leaves the loop.
        stop = true;
        if (t != null && t.isAlive()) {
            t.interrupt();
        }

        // Verifica se na hora de encerrar o service ainda existem fotos pendentes e as registra no log
        // Normalmente o service vai encerrar sem fotos pendentes
        CadTaxiObj cadTaxiObj = CadTaxiObj.carregar(this);
        if (cadTaxiObj.getQtdFotosPendentesEnvio() > 0) {
            CrashUtil.log("Quantidade fotos pendentes: " +  cadTaxiObj.getQtdFotosPendentesEnvio());

            for (SalvarFotoObj fotoPendenteEnvio : cadTaxiObj.getFotosPendentesEnvio()) {
                CrashUtil.log("foto: " + new String(fotoPendenteEnvio.getFoto()));
                CrashUtil.log("tipo_foto: " + fotoPendenteEnvio.getTipo_foto());
                try {
                    CrashUtil.log("Mime-Type: " + URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(fotoPendenteEnvio.getFoto())));
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                CrashUtil.log("===================");
            }
            CrashUtil.logException(new Exception("Serviço de envio de fotos do cadastro destruído antes de enviar todas as fotos"));
        }
        else{
            CrashUtil.log("Serviço de envio de fotos do cadastro destruído");
        }
    }

    private Notification createNotification(String status) {
        // Tapping opens the registration menu, and the extra tells that screen the photo service
        // started it.
        Intent activityIntent = new Intent(this, CadastroEtapaMenuActivity.class);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        activityIntent.putExtra("INTENT_SERVICO_FOTOS_ACIONADO", true);
        final int iconMachine = Util.isTaxiExecutivo(this) ?
                R.drawable.ic_carro_white_24 : (Util.isMotoTaxi(this) ? R.drawable.ic_moto_machine_white_24 : R.drawable.ic_taxi_white_24);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, activityIntent, PendingIntent.FLAG_UPDATE_CURRENT | ManagerUtil.getSafeImmutableFlag());
        return new NotificationCompat.Builder(this, Util.STATUS_CHANNEL_ID)
                .setSmallIcon(iconMachine)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(status)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .setVibrate(null)
                .setSound(null)
                .setOngoing(true)
                .build();
    }

    /**
     * Reuses this service's notification id, so it replaces the foreground notification text.
     */
    public void updateNotification(String status) {
        Notification notification = createNotification(status);

        NotificationManager updateRequireNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        updateRequireNotificationManager.notify(POLLING_SERVICE_ID, notification);
    }
}
