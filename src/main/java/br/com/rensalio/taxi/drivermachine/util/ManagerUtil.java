/*
 * Static helpers for the driver app covering device and app info, permission checks, push tokens,
 * dynamic-area exit checks and cache-file I/O. salvarToken stores the push token in FcmConfigObj
 * together with the app version code. That stored token is also sent as the user id in
 * dynamic-area requests. validarCondutorDentroAreaDinamica chains asynchronous server calls: it
 * fetches the nearby areas, then verificarAreaDinamica fetches one outline at a time and tests the
 * GPS position with dentroDoPoligono, stopping at the first match. The write helper reports
 * failure with an empty path and the read helper with null, instead of throwing.
 */
package br.com.rensalio.taxi.drivermachine.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import br.com.rensalio.taxi.drivermachine.CustomApplication;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.TxmFirebaseMessagingService;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.GCM.MessageController;
import br.com.rensalio.taxi.drivermachine.obj.json.AreaDinamicaAutomaticaVerticesObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AreaDinamicaVerticesObj;
import br.com.rensalio.taxi.drivermachine.obj.json.AreasDinamicasObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.FcmConfigObj;
import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;
import br.com.rensalio.taxi.drivermachine.servico.BuscarAreaDinamicaAutomaticaVerticesService;
import br.com.rensalio.taxi.drivermachine.servico.BuscarAreaDinamicaVerticesService;
import br.com.rensalio.taxi.drivermachine.servico.BuscarAreasDinamicasService;
import br.com.rensalio.taxi.drivermachine.servico.core.IBasicCallback;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.servico.core.ISuccessCallback;

import br.com.rensalio.taxi.drivermachine.util.location.LocationGooglePlayRetriever;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Dados do aparelho, permissões, notificações e arquivos.
 */
public class ManagerUtil {

    public static final int ACTIVITY_RESULT_APPLICATION_DETAILS = 9101;
    public static final int ACTIVITY_RESULT_TELA_LOGIN = 9102;
    /**
     * hasCameraPermissions requires every entry in this array to be granted.
     */
    public static final String[] REQUIRED_CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    // ---------------------------------------------------------------- aparelho e app

    private static PackageInfo pacote(Context ctx) {
        // The lookup is for the running app's own package, so it should not fail. The checked
        // exception is rethrown unchecked so callers need no try block.
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAppVersion(Context ctx) {
        return pacote(ctx).versionName;
    }

    public static int getAppVersionCode(Context ctx) {
        PackageInfo info = pacote(ctx);
        // From Android P the code is a long. The cast keeps its lower 32 bits, which equal the
        // classic versionCode when no major version is set.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * O IMEI não é mais acessível aos apps; o identificador do aparelho (ANDROID_ID) o substitui.
     */
    public static String getIMEI(Context ctx) {
        // From Android 8 onward, ANDROID_ID differs per app signing key and per user, so other
        // apps see a different value.
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSOVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getBatteryPercentage(Context ctx) {
        BatteryManager bm = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
        // Reports 0 when no BatteryManager is available. Otherwise the property is a 0–100
        // percentage.
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean isPowerPlugged(Context ctx) {
        // Registering a null receiver for this sticky broadcast just returns the last battery
        // intent without subscribing. EXTRA_PLUGGED is 0 on battery and non-zero for any charger.
        Intent bateria = ctx.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return bateria != null && bateria.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public static boolean isPowerSaveMode(Context ctx) {
        return PowerManagerUtil.isPowerSaveMode(ctx);
    }

    /**
     * Tipo da rede ativa e banda estimada, para os logs de envio.
     */
    public static String getNetworkQuality(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities nc = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        // No connectivity service, no active network, or no capabilities for it all end up as "sem
        // rede".
        if (nc == null) return "sem rede";
        String tipo = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? "wifi"
                : nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? "celular" : "outra";
        // Example result: "wifi 50000kbps/20000kbps". The figures are the system's bandwidth
        // estimates, not measurements.
        return tipo + " " + nc.getLinkDownstreamBandwidthKbps() + "kbps/" + nc.getLinkUpstreamBandwidthKbps() + "kbps";
    }

    public static boolean isDeviceOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo rede = cm == null ? null : cm.getActiveNetworkInfo();
        // True only when there is an active network that reports itself connected. This does not
        // check whether the internet can be reached.
        return rede != null && rede.isConnected();
    }

    /**
     * Opção "local simulado" do sistema (antes do Android 6; depois cada posição diz se é simulada).
     */
    public static boolean isMockLocationOn(Context ctx) {
        String valor = Settings.Secure.getString(ctx.getContentResolver(), "mock_location");
        // A missing setting counts as off, and any value other than "0" counts as on.
        return valor != null && !"0".equals(valor);
    }

    public static boolean isApplicationInForeground(Context ctx) {
        // The answer comes from CustomApplication's activity-visibility state, not from the
        // system.
        return CustomApplication.isActivityVisible();
    }

    public static int getSafeImmutableFlag() {
        // Below Android M the flag doesn't exist, so 0 is returned and the PendingIntent stays
        // mutable there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    public static void unlockPhone(Window window) {
        // These flags let the window show over the lock screen, dismiss the keyguard and turn the
        // display on.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    // ---------------------------------------------------------------- permissões

    private static boolean concedida(Context ctx, String permissao) {
        return ctx.checkSelfPermission(permissao) == PackageManager.PERMISSION_GRANTED;
    }

    public static String[] getLocationPermissions() {
        List<String> lista = new ArrayList<>();
        lista.add(Manifest.permission.ACCESS_FINE_LOCATION);
        lista.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Background location became a separate permission in Android 10, so it is only requested
        // from that version on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            lista.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        return lista.toArray(new String[0]);
    }

    public static boolean hasLocationPermissions(Context ctx) {
        return hasLocationPermissions(ctx, true);
    }

    /**
     * Localização precisa concedida e, se pedido, também a de segundo plano (Android 10+).
     */
    public static boolean hasLocationPermissions(Context ctx, boolean segundoPlano) {
        if (!concedida(ctx, Manifest.permission.ACCESS_FINE_LOCATION)) return false;
        // Example: with segundoPlano true, Android 9 passes with fine location alone, while
        // Android 10+ also needs ACCESS_BACKGROUND_LOCATION. Coarse location alone never passes.
        return !segundoPlano || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || concedida(ctx, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    public static boolean hasCameraPermissions(Context ctx) {
        for (String p : REQUIRED_CAMERA_PERMISSIONS) if (!concedida(ctx, p)) return false;
        return true;
    }

    /**
     * Permissões sem as quais o motorista não pode ficar logado (localização, inclusive em
     * segundo plano).
     */
    public static boolean checkAppPermissions(Context ctx) {
        // Same as hasLocationPermissions(ctx, true).
        return hasLocationPermissions(ctx);
    }

    public static boolean hasSystemOverlayPermission(Context ctx) {
        // Before Android M, drawing overlays needed no runtime grant, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(ctx);
    }

    /**
     * Explica o pedido e abre a tela de sobreposição do sistema; recusar chama onRecusa.
     */
    public static void checkSystemOverlayPermission(Activity activity, String msg, ICallback onRecusa) {
        // If the permission is already granted, no dialog appears and onRecusa is not called.
        if (hasSystemOverlayPermission(activity)) return;
        // OK only opens the settings screen and reports nothing back, so callers must call
        // hasSystemOverlayPermission again to learn the outcome.
        new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> activity.startActivity(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()))))
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    // onRecusa receives null for both arguments.
                    if (onRecusa != null) onRecusa.callback(null, null);
                })
                .show();
    }

    // ---------------------------------------------------------------- push e notificações

    /**
     * Garante o token de push; sem ele o app não recebe corridas.
     */
    public static void carregarUniqueInstallationId(Context ctx, ISuccessCallback callback) {
        FcmConfigObj config = FcmConfigObj.carregar(ctx);
        // A token that is already stored short-circuits to success without contacting Firebase.
        if (!Util.ehVazio(config.getToken())) {
            callback.onSuccess();
            return;
        }
        // getToken completes asynchronously. The callback runs from its completion listener, and
        // an empty token counts as failure.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful() && !Util.ehVazio(task.getResult())) {
                salvarToken(ctx, task.getResult());
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        });
    }

    /**
     * Descarta o token de push e obtém um novo, avisando quem espera por ele.
     */
    public static void refreshPushToken(Context ctx) {
        // The application context is used because the listeners run after the asynchronous calls,
        // when the given context may no longer be valid.
        Context app = ctx.getApplicationContext();
        // getToken runs once deleteToken completes, whether or not the deletion succeeded.
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(apagado ->
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && !Util.ehVazio(task.getResult())) {
                        salvarToken(app, task.getResult());
                        // Only a non-empty new token is saved and announced to MessageController.
                        // On failure, nothing is saved or announced.
                        MessageController.getInstance(app).newFcmTokenArrived(new TxmFirebaseMessagingService.FcmToken(task.getResult()));
                    }
                }));
    }

    private static void salvarToken(Context ctx, String token) {
        FcmConfigObj config = FcmConfigObj.carregar(ctx);
        config.setToken(token);
        // The app version code is stored next to the token, so each token is tied to the build
        // that obtained it.
        config.setVersion(getAppVersionCode(ctx));
        config.salvar(ctx);
    }

    public static void cancelAllNotification(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted.
        if (nm != null) nm.cancelAll();
    }

    public static void cancelMessageNotification(Context ctx) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes only the notification with the id that TxmFirebaseMessagingService uses, without
        // a tag.
        if (nm != null) nm.cancel(TxmFirebaseMessagingService.NOTIFICATION_ID);
    }

    // ---------------------------------------------------------------- área dinâmica

    /**
     * Dentro de uma área dinâmica (tarifa com fator), pede confirmação antes de sair; fora dela
     * segue direto. As áreas próximas da última posição vêm de BuscarAreasDinamicasService e o
     * contorno de cada uma, pela tag ou, nas automáticas, pelas células. Sair chama sair, desistir
     * chama cancelar.
     */
    public static void validarCondutorDentroAreaDinamica(Activity activity, int textoSair, IBasicCallback cancelar, IBasicCallback sair) {
        // The position is read once here and reused for every area check, even after the
        // asynchronous replies arrive.
        GPSDataObj posicao = LocationGooglePlayRetriever.getInstance(activity).getCurrentGPSData();
        AreasDinamicasObj pedido = new AreasDinamicasObj();
        pedido.setUser_id(FcmConfigObj.carregar(activity).getToken());
        pedido.setTaxista_id(TaxiSetupObj.carregar(activity).getTaxistaID());
        pedido.setLatitude(posicao.getLatitude());
        pedido.setLongitude(posicao.getLongitude());
        BuscarAreasDinamicasService servico = new BuscarAreasDinamicasService(activity, (msgErro, resposta) -> {
            AreasDinamicasObj obj = (AreasDinamicasObj) resposta;
            // A failed or empty response is treated as no areas, which leads straight to sair
            // without a dialog.
            AreasDinamicasObj.AreaDinamica[] areas = obj != null && obj.isSuccess() ? obj.getResponse().getAreas() : new AreasDinamicasObj.AreaDinamica[0];
            // The check starts at area 0. Finding the position inside an area shows the
            // confirmation; finding it outside every area calls sair directly.
            verificarAreaDinamica(activity, posicao, areas, 0, () -> confirmarSaidaAreaDinamica(activity, textoSair, cancelar, sair), sair);
        });
        // If the request could not be sent, the driver leaves without any area check.
        if (!servico.enviar(pedido))
            sair.callback();
    }

    /**
     * Busca o contorno da área i e chama dentro se a posição cai nele; senão segue para a próxima,
     * e depois da última chama fora.
     */
    private static void verificarAreaDinamica(Activity activity, GPSDataObj posicao, AreasDinamicasObj.AreaDinamica[] areas, int i, IBasicCallback dentro, IBasicCallback fora) {
        // Past the last area, or when the list is empty, the position is outside every area.
        if (i >= areas.length) {
            fora.callback();
            return;
        }
        // One handler serves both kinds of outline reply. A failed reply, an unknown reply, or
        // null (when sending failed) counts as not inside and moves on to the next area.
        ICallback aoReceber = (msgErro, resposta) -> {
            AreaDinamicaVerticesObj.VerticesJson contorno = null;
            if (resposta instanceof AreaDinamicaVerticesObj && ((AreaDinamicaVerticesObj) resposta).isSuccess())
                contorno = ((AreaDinamicaVerticesObj) resposta).getResponse();
            else if (resposta instanceof AreaDinamicaAutomaticaVerticesObj && ((AreaDinamicaAutomaticaVerticesObj) resposta).isSuccess())
                contorno = ((AreaDinamicaAutomaticaVerticesObj) resposta).getResponse();
            // The first area containing the point ends the chain, so later outlines are never
            // fetched.
            if (contorno != null && dentroDoPoligono(posicao.getLatitude(), posicao.getLongitude(), contorno.getVertices()))
                dentro.callback();
            else
                verificarAreaDinamica(activity, posicao, areas, i + 1, dentro, fora);
        };
        // Outlines are fetched one after another, each request starting only from the previous
        // one's callback.
        boolean enviado;
        // Automatic areas are looked up by their cells. Other areas are looked up by tag, plus the
        // push token and the driver id.
        if (areas[i].isAutomatica()) {
            AreaDinamicaAutomaticaVerticesObj pedido = new AreaDinamicaAutomaticaVerticesObj();
            pedido.setCelulas(areas[i].getCelulas());
            enviado = new BuscarAreaDinamicaAutomaticaVerticesService(activity, aoReceber).enviar(pedido);
        } else {
            AreaDinamicaVerticesObj pedido = new AreaDinamicaVerticesObj();
            pedido.setUser_id(FcmConfigObj.carregar(activity).getToken());
            pedido.setTaxista_id(TaxiSetupObj.carregar(activity).getTaxistaID());
            pedido.setTag(areas[i].getTag());
            enviado = new BuscarAreaDinamicaVerticesService(activity, aoReceber).enviar(pedido);
        }
        // An unsent request is answered locally with null, so the chain still goes on to the next
        // area.
        if (!enviado)
            aoReceber.callback(null, null);
    }

    /**
     * Ponto dentro do polígono de vértices [latitude, longitude] (cruzamentos de um raio).
     */
    static boolean dentroDoPoligono(double lat, double lng, double[][] vertices) {
        // Even-odd rule: the flag flips each time a ray from the point, toward increasing
        // latitude, crosses an edge.
        boolean dentro = false;
        // j trails i by one and starts at the last vertex, so the closing edge from the last
        // vertex back to the first is also tested.
        for (int i = 0, j = vertices.length - 1; i < vertices.length; j = i++) {
            // The straddle test guarantees the two longitudes differ, so the division never
            // divides by zero. Edges of constant longitude are skipped.
            if ((vertices[i][1] > lng) != (vertices[j][1] > lng)
                    && lat < (vertices[j][0] - vertices[i][0]) * (lng - vertices[i][1]) / (vertices[j][1] - vertices[i][1]) + vertices[i][0])
                dentro = !dentro;
        }
        // Example: for the square (0,0),(0,2),(2,2),(2,0) and the point (1,1), only the crossing
        // at latitude 2 lies above the point. One crossing is an odd count, so the point is
        // inside.
        return dentro;
    }

    private static void confirmarSaidaAreaDinamica(Activity activity, int textoSair, IBasicCallback cancelar, IBasicCallback sair) {
        // The dialog cannot be cancelled, so the back key can't skip the choice. textoSair is the
        // string resource id for the confirm button.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.util_atencao)
                .setMessage(R.string.util_sair_area_dinamica)
                .setCancelable(false)
                .setPositiveButton(textoSair, (d, w) -> sair.callback())
                .setNegativeButton(android.R.string.cancel, (d, w) -> {
                    // With a null cancelar, the button only closes the dialog.
                    if (cancelar != null) cancelar.callback();
                })
                .show();
    }

    // ---------------------------------------------------------------- arquivos (no cache do app)

    public static void deleteFile(String caminho, Context ctx) {
        // The path may be anywhere, not only in the cache. The delete result is not checked, so a
        // missing file is not an error.
        if (!Util.ehVazio(caminho)) new File(caminho).delete();
    }

    public static void deleteFolderContentFromCache(String pasta, Context ctx) {
        File[] arquivos = new File(ctx.getCacheDir(), pasta).listFiles();
        // listFiles is null when the folder doesn't exist. Only its direct entries are deleted,
        // and non-empty subfolders stay because File.delete fails on them.
        if (arquivos != null) for (File f : arquivos) f.delete();
    }

    public static BitmapDrawable readBitmapDrawableFromFile(String caminho, Context ctx) {
        // A blank path, a missing file or content that can't be decoded all give null.
        if (Util.ehVazio(caminho) || !new File(caminho).exists()) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(caminho);
        return bitmap == null ? null : new BitmapDrawable(ctx.getResources(), bitmap);
    }

    /**
     * Grava a imagem como JPEG em cache/pasta/nome e devolve o caminho; "" se falhar.
     */
    public static String writeBitmapDrawableToFile(String nome, String pasta, BitmapDrawable imagem, Context ctx) {
        File dir = new File(ctx.getCacheDir(), pasta);
        File arquivo = new File(dir, nome);
        // The folder is created on first use. If it can't be created, the method returns "".
        if (!dir.exists() && !dir.mkdirs()) return "";
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            // Any existing file with the same name is overwritten. The image is written at quality
            // 95.
            imagem.getBitmap().compress(Bitmap.CompressFormat.JPEG, 95, out);
            return arquivo.getAbsolutePath();
        } catch (Exception e) {
            CrashUtil.logException(e);
            return "";
        }
    }
}
