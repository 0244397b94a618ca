/*
 * Static helpers used across the app: value and null checks, text masks, pt-BR money and dates,
 * flavor-dependent strings, logging, dialogs and a few device checks. Masking has three steps:
 * applyMask strips separators, alfanumericStringMatchesMask counts how many leading characters fit
 * the mask, and maskFormat lays that prefix over it. Every dialog entry point goes through exibir,
 * which moves to the main thread and shows a Toast when the context is not an Activity. The only
 * shared state is the single-thread executor that writes sign-up log rows in call order.
 */
package br.com.rensalio.taxi.drivermachine.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.rensalio.taxi.drivermachine.CustomApplication;
import br.com.rensalio.taxi.drivermachine.DatabaseManager.AppLogsDatabase;
import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.GCM.ControlPollingService;
import br.com.rensalio.taxi.drivermachine.obj.entities.LogCadastro;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.TipoPagamentoEnum;
import br.com.rensalio.taxi.drivermachine.servico.core.ICallback;
import br.com.rensalio.taxi.drivermachine.util.location.TrajetoManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Funções de apoio usadas em todo o aplicativo.
 */
public class Util {

    public static final String NOTIFICATION_CHANNEL_ID = "canal_notificacoes_gerais";
    public static final String STATUS_CHANNEL_ID = "canal_status_atual";

    private static final String TAG = "TXM";
    /**
     * Gives a decimal comma and dot grouping for money and numbers shown to the user, e.g. 1234.5
     * becomes "1.234,50".
     */
    private static final Locale PT_BR = new Locale("pt", "BR");
    /**
     * These formats are read and written with Locale.US, so digits stay ASCII whatever the device
     * language.
     */
    private static final String FORMATO_DATA_HORA = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMATO_DATA_SQL = "yyyy-MM-dd";
    // Sign-up log rows are written off the main thread, one at a time and in order.
    private static final ExecutorService LOG_CADASTRO = Executors.newSingleThreadExecutor();

    // ---------------------------------------------------------------- valores

    /**
     * Nulo, texto em branco, coleção, mapa ou array vazio contam como vazios.
     */
    public static boolean ehVazio(Object valor) {
        // Checks run from most to least specific; any other object, such as the number 0 or
        // Boolean false, is never empty.
        if (valor == null) return true;
        // A string made only of spaces counts as empty.
        if (valor instanceof CharSequence) return valor.toString().trim().isEmpty();
        if (valor instanceof Collection) return ((Collection<?>) valor).isEmpty();
        if (valor instanceof Map) return ((Map<?, ?>) valor).isEmpty();
        if (valor.getClass().isArray()) return Array.getLength(valor) == 0;
        return false;
    }

    public static boolean ehNumeroValido(String valor) {
        // Needs at least one digit and nothing else, so "", "-1" and "1.5" are all false.
        return valor != null && valor.matches("\\d+");
    }

    public static String getSafeString(String valor) {
        return valor == null ? "" : valor;
    }

    public static Integer getSafeInteger(String valor) {
        // A null value throws inside the try and, like " 12a", yields null; " 42 " gives 42 after
        // trimming.
        try {
            return Integer.valueOf(valor.trim());
        } catch (Exception e) {
            return null;
        }
    }

    public static double getSafeDouble(Double valor) {
        return valor == null ? 0.0 : valor;
    }

    /**
     * Posição que não deve ser enviada: ausente, "0,0" ou fora dos limites. Longitude primeiro.
     */
    public static boolean invalidPosition(Double longitude, Double latitude) {
        if (longitude == null || latitude == null || longitude.isNaN() || latitude.isNaN()) return true;
        // A position of exactly 0,0 counts as a missing fix.
        if (longitude == 0 && latitude == 0) return true;
        // Latitude 91 or longitude -181 is rejected; the bounds themselves, 90 and 180, pass.
        return Math.abs(latitude) > 90 || Math.abs(longitude) > 180;
    }

    public static String extractOnlyNumbers(String valor) {
        // Every non-digit is removed, so "(11) 98765-4321" becomes "11987654321".
        return valor == null ? "" : valor.replaceAll("\\D", "");
    }

    public static String apenasAlfanumericos(String valor) {
        // Only ASCII letters survive, so accented letters are dropped along with the separators.
        return valor == null ? "" : valor.replaceAll("[^A-Za-z0-9]", "");
    }

    // ---------------------------------------------------------------- máscaras
    // Mask format: '#' digit, 'A' letter, '*' letter or digit; any other character is a literal.

    private static boolean ehMarcador(char m) {
        return m == '#' || m == 'A' || m == '*';
    }

    /**
     * Only called for marker characters, so the last branch is the '*' case.
     */
    private static boolean encaixa(char c, char m) {
        return m == '#' ? Character.isDigit(c) : m == 'A' ? Character.isLetter(c) : Character.isLetterOrDigit(c);
    }

    /**
     * Quantos caracteres iniciais do texto (sem separadores) cabem nas posições da máscara.
     */
    public static int alfanumericStringMatchesMask(String texto, String mascara) {
        // i counts matched characters; literals in the mask are skipped without consuming text, so
        // the text must come without separators. Example: "AB1" against "AAA-####" matches A and
        // B, then '1' fails the third 'A', giving 2.
        int i = 0;
        for (char m : mascara.toCharArray()) {
            // Stopping when the text runs out lets a partial entry still report its matched
            // prefix.
            if (i >= texto.length()) break;
            if (!ehMarcador(m)) continue;
            if (!encaixa(texto.charAt(i), m)) break;
            i++;
        }
        return i;
    }

    /**
     * Distribui o texto nas posições da máscara; os literais só entram antes de mais texto.
     */
    public static String maskFormat(String texto, String mascara) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char m : mascara.toCharArray()) {
            // Checked before each mask character, so a trailing literal is never written: "1234"
            // with "###.###" gives "123.4", while "123" gives "123" without the dot.
            if (i >= texto.length()) break;
            // A marker takes the next text character without checking its type; applyMask has
            // already cut the text to the prefix that fits.
            sb.append(ehMarcador(m) ? texto.charAt(i++) : m);
        }
        return sb.toString();
    }

    /**
     * Tira a formatação do valor e aplica a máscara à parte inicial que cabe nela.
     */
    public static String applyMask(String valor, String mascara) {
        // Null stays null here, while the other text helpers turn null into "".
        if (valor == null) return null;
        String texto = apenasAlfanumericos(valor);
        // Example: "123.456.789-09" with "###.###.###-##" is cleaned to "12345678909", all 11
        // characters fit, and the result is "123.456.789-09"; a letter in fourth place would keep
        // only "123".
        return maskFormat(texto.substring(0, alfanumericStringMatchesMask(texto, mascara)), mascara);
    }

    // ---------------------------------------------------------------- dinheiro

    /**
     * "R$ 1.234,56" vira 1234.56; vazio ou ilegível dá null.
     */
    public static BigDecimal moneyToBigDecimal(String valor) {
        // Blank text, including spaces only, gives null before any parsing.
        if (ehVazio(valor)) return null;
        // Keeps digits, both separators and the minus sign, dropping the currency symbol and
        // spaces.
        String numero = valor.replaceAll("[^0-9,.-]", "");
        // With a comma present, dots are grouping and the comma is the decimal: "1.234,56" becomes
        // "1234,56" and then "1234.56". Without a comma the text is parsed as it stands, dot as
        // decimal.
        if (numero.contains(",")) numero = numero.replace(".", "").replace(',', '.');
        try {
            return new BigDecimal(numero);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String formatarValorMoeda(Float valor) {
        // Null gives empty text, so formatarMoeda with a null value yields only the prefix, e.g.
        // "R$ ".
        if (valor == null) return "";
        // Always two decimals with pt-BR symbols: 1234.5f gives "1.234,50" and 0.5f gives "0,50".
        // A new DecimalFormat per call, since that class is not safe to share between threads.
        return new DecimalFormat("#,##0.00", new DecimalFormatSymbols(PT_BR)).format(valor);
    }

    public static String formatarMoeda(Float valor, String siglaMoeda) {
        // A blank currency code adds no space: (10f, "R$") gives "R$ 10,00" and (10f, null) gives
        // "10,00".
        return (ehVazio(siglaMoeda) ? "" : siglaMoeda + " ") + formatarValorMoeda(valor);
    }

    /**
     * Nome da forma de pagamento (pela sigla), com a empresa e o desconto quando houver.
     */
    public static String formatTipoPagamento(String tipo, String nomeEmpresa, Float percDesconto, Context ctx) {
        // A null type becomes "" so no sigla matches; a type with no matching sigla stays as
        // given.
        String texto = getSafeString(tipo);
        for (TipoPagamentoEnum t : TipoPagamentoEnum.values()) {
            // The first sigla equal to the type, ignoring case, is swapped for its display text.
            if (t.getSigla().equalsIgnoreCase(texto)) {
                texto = t.getData();
                break;
            }
        }
        if (!ehVazio(nomeEmpresa)) texto += " - " + nomeEmpresa;
        // Only a positive discount is shown, with at most one decimal: 10.5f becomes "10,5" and
        // 10f becomes "10", placed into the resource string.
        if (percDesconto != null && percDesconto > 0)
            texto += " " + ctx.getString(R.string.util_desconto_percentual, new DecimalFormat("0.#", new DecimalFormatSymbols(PT_BR)).format(percDesconto));
        return texto;
    }

    /**
     * Observação de uma entrega: valor, distância estimada, paradas e retorno.
     */
    public static String gerarObservacaoSolicitacao(Context ctx, double valor, Number estimativaKm, Number qtdParadas, boolean retorno) {
        // Each present, positive piece is added in this fixed order and joined with " - "; with
        // none the result is "".
        ArrayList<String> partes = new ArrayList<>();
        if (valor > 0) partes.add(formatarValorMoeda((float) valor));
        // Distance is shown with one decimal, e.g. 12.34 becomes "12,3".
        if (estimativaKm != null && estimativaKm.doubleValue() > 0)
            partes.add(ctx.getString(R.string.util_obs_km, new DecimalFormat("0.0", new DecimalFormatSymbols(PT_BR)).format(estimativaKm.doubleValue())));
        // The count is passed twice: once to pick the plural form and once to fill its
        // placeholder.
        if (qtdParadas != null && qtdParadas.intValue() > 0)
            partes.add(ctx.getResources().getQuantityString(R.plurals.util_obs_paradas, qtdParadas.intValue(), qtdParadas.intValue()));
        if (retorno) partes.add(ctx.getString(R.string.util_obs_retorno));
        return String.join(" - ", partes);
    }

    // ---------------------------------------------------------------- datas

    private static String formatar(Date data, String formato) {
        // A new formatter per call, since SimpleDateFormat keeps mutable state and is not safe to
        // share between threads.
        return new SimpleDateFormat(formato, Locale.US).format(data);
    }

    public static String getCurrentDate() {
        return formatar(new Date(), FORMATO_DATA_HORA);
    }

    public static String formataDataHoraTimestamp(long millis) {
        return formatar(new Date(millis), FORMATO_DATA_HORA);
    }

    public static String getSQLDate(Date data) {
        // Null in gives null out.
        return data == null ? null : formatar(data, FORMATO_DATA_SQL);
    }

    public static Date getDateFromString(String data, String formato) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.US);
            // Strict parsing rejects out-of-range fields such as month 13 or day 30 of February
            // instead of rolling them into the next month.
            sdf.setLenient(false);
            return sdf.parse(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Data de nascimento mais recente para quem tem a idade dada (hoje menos a idade em anos).
     */
    public static Date getDataMinimaPossivel(int idade) {
        Calendar c = Calendar.getInstance();
        // Keeps the current time of day, so 18 returns this moment 18 years ago; Calendar moves 29
        // February to 28 February when the target year is not a leap year.
        c.add(Calendar.YEAR, -idade);
        return c.getTime();
    }

    /**
     * "2024-05-31" vira "31/05/2024"; outro texto volta como veio.
     */
    public static String getDataFormatada(String dataSql) {
        Date data = getDateFromString(dataSql, FORMATO_DATA_SQL);
        // Text that does not parse strictly, null included, is returned unchanged.
        return data == null ? dataSql : new SimpleDateFormat("dd/MM/yyyy", PT_BR).format(data);
    }

    // ---------------------------------------------------------------- textos e sabor do app

    /**
     * Texto no idioma do aparelho; sem a tradução, fica o português.
     */
    public static String getMessageFromIdioma(String pt, String en, String es) {
        // Only the language part of the default locale is compared, so any English or Spanish
        // region matches.
        String idioma = Locale.getDefault().getLanguage();
        if ("en".equals(idioma) && !ehVazio(en)) return en;
        if ("es".equals(idioma) && !ehVazio(es)) return es;
        return pt;
    }

    public static boolean isMotoTaxi(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.util_moto_taxi);
    }

    public static boolean isTaxiExecutivo(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.util_taxi_executivo);
    }

    /**
     * Recurso com o nome do condutor neste sabor do app.
     */
    public static int getDynamicConductor(Context ctx) {
        // Moto-taxi wins when both flavor flags are true; with neither, the taxi driver name is
        // used.
        if (isMotoTaxi(ctx)) return R.string.mototaxista;
        if (isTaxiExecutivo(ctx)) return R.string.motorista;
        return R.string.taxista;
    }

    /**
     * O texto do recurso com "taxista" trocado pelo condutor deste sabor do app.
     */
    public static String getDynamicString(Context ctx, int resId, Object... args) {
        // With no args the resource is read as it is, so a '%' in it is not treated as a format
        // specifier.
        String texto = args.length == 0 ? ctx.getString(resId) : ctx.getString(resId, args);
        int condutor = getDynamicConductor(ctx);
        if (condutor == R.string.taxista) return texto;
        String nome = ctx.getString(condutor);
        // Replacement runs after formatting, so it also reaches the inserted args. Only the exact
        // forms "taxista" and "Taxista" change; the second gets the name with its first letter in
        // upper case, e.g. "motorista" gives "Motorista".
        return texto.replace("taxista", nome).replace("Taxista", nome.substring(0, 1).toUpperCase() + nome.substring(1));
    }

    // ---------------------------------------------------------------- configuração

    public static String getURL(Context ctx) {
        return ctx.getString(R.string.url_servidor);
    }

    public static String getAppKey(Context ctx) {
        return ctx.getString(R.string.app_key);
    }

    public static int getMaxCommRetries(Context ctx) {
        return ctx.getResources().getInteger(R.integer.util_max_comm_retries);
    }

    public static boolean getPermiteFakeGPS(Context ctx) {
        return ctx.getResources().getBoolean(R.bool.util_permite_fake_gps);
    }

    // ---------------------------------------------------------------- logs

    public static void dlog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Acrescenta ao log da corrida em andamento (nada é gravado sem corrida).
     */
    public static void addDataLogCorridaAndamento(String msg) {
        Context ctx = CustomApplication.getAppContext();
        // Uses the application context so callers need none; when that context is null the message
        // is dropped.
        if (ctx != null) TrajetoManager.getInstance(ctx).registrarLog(msg);
    }

    /**
     * Acrescenta ao log do cadastro; sem contexto (fora do cadastro) nada é gravado.
     */
    public static void addDataLogCadastroAndamento(Context ctx, String msg) {
        if (ctx == null) return;
        final AppLogsDatabase db = AppLogsDatabase.getDatabase(ctx);
        // The row is built and timestamped on the caller's thread, so its time is when the event
        // happened, not when the queued write runs.
        final LogCadastro item = new LogCadastro();
        item.setDataHora(new Date());
        item.setLog(msg);
        // The single-thread executor keeps rows in call order and keeps the database write off the
        // caller's thread.
        LOG_CADASTRO.execute(() -> {
            try {
                db.logCadastroDAO().insert(item);
            } catch (Exception e) {
                // A failed insert is only written to logcat, so logging cannot break the sign-up
                // flow.
                Log.w(TAG, "Falha ao gravar log do cadastro", e);
            }
        });
    }

    // ---------------------------------------------------------------- diálogos

    /**
     * Roda já quando chamado na thread principal; de outra thread, posta nela.
     */
    public static void naThreadPrincipal(Runnable r) {
        // On the main thread the runnable finishes before this returns; from another thread it
        // runs later, after the caller has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Diálogo sobre a Activity; sem Activity viva (serviços) a mensagem vira um Toast.
     */
    private static void exibir(Context ctx, String titulo, int icone, String msg, boolean cancelavel,
                               String textoPositivo, ICallback positivo, String textoNegativo, ICallback negativo) {
        naThreadPrincipal(() -> {
            // A non-Activity context shows only the message, dropping title, buttons and
            // callbacks.
            if (!(ctx instanceof Activity)) {
                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                return;
            }
            // Showing a window on a finishing or destroyed Activity can fail, so nothing is shown
            // and the callbacks are never called.
            if (!isRunning(ctx)) return;
            // Each button calls its callback with (null, null); a null callback makes the click do
            // nothing more.
            AlertDialog dialogo = Dialog.message(ctx, titulo, msg, cancelavel,
                    textoPositivo, (d, w) -> {
                        if (positivo != null) positivo.callback(null, null);
                    },
                    textoNegativo, (d, w) -> {
                        if (negativo != null) negativo.callback(null, null);
                    }).create();
            // 0 means no icon; the warning overloads pass 0.
            if (icone != 0) dialogo.setIcon(icone);
            dialogo.show();
        });
    }

    public static void showMessageAviso(Context ctx, String msg) {
        showMessageAviso(ctx, msg, null);
    }

    public static void showMessageAviso(Context ctx, int msg) {
        // Resource ids are resolved here, on the caller's thread, before the switch to the main
        // thread.
        showMessageAviso(ctx, ctx.getString(msg), null);
    }

    public static void showMessageAviso(Context ctx, int msg, ICallback onOk) {
        showMessageAviso(ctx, ctx.getString(msg), onOk);
    }

    private static void showMessageAviso(Context ctx, String msg, ICallback onOk) {
        // Every warning overload ends here: fixed title, a single OK button and cancelavel false.
        exibir(ctx, ctx.getString(R.string.util_aviso), 0, msg, false, ctx.getString(android.R.string.ok), onOk, null, null);
    }

    public static void showMessage(Context ctx, int titulo, int icone, int msg) {
        showMessage(ctx, titulo, icone, msg, null);
    }

    public static void showMessage(Context ctx, int titulo, int icone, int msg, ICallback onOk) {
        exibir(ctx, ctx.getString(titulo), icone, ctx.getString(msg), false, ctx.getString(android.R.string.ok), onOk, null, null);
    }

    public static void showMessage(Context ctx, String titulo, int icone, String msg, boolean cancelavel,
                                   String textoPositivo, ICallback positivo, String textoNegativo, ICallback negativo) {
        exibir(ctx, titulo, icone, msg, cancelavel, textoPositivo, positivo, textoNegativo, negativo);
    }

    /**
     * Aviso que não se fecha sem o OK, que chama o callback (em geral para encerrar a tela).
     */
    public static void showAbortMessage(Context ctx, String msg, ICallback onOk) {
        exibir(ctx, ctx.getString(R.string.util_atencao), android.R.drawable.ic_dialog_alert, msg, false,
                ctx.getString(android.R.string.ok), onOk, null, null);
    }

    public static ProgressDialog createProgressDialog(Context ctx) {
        // No title and the default waiting message.
        return createProgressDialog(ctx, null, ctx.getString(R.string.util_aguarde));
    }

    public static ProgressDialog createProgressDialog(Context ctx, int titulo, int msg) {
        return createProgressDialog(ctx, ctx.getString(titulo), ctx.getString(msg));
    }

    /**
     * Cria (sem exibir) um diálogo de progresso indeterminado, que não se cancela.
     */
    public static ProgressDialog createProgressDialog(Context ctx, String titulo, String msg) {
        ProgressDialog pd = new ProgressDialog(ctx);
        pd.setTitle(titulo);
        pd.setMessage(msg);
        pd.setIndeterminate(true);
        // The dialog cannot be cancelled, so the caller must show it and dismiss it.
        pd.setCancelable(false);
        return pd;
    }

    public static void hideKeyboard(Activity activity) {
        View foco = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the window token the input method needs.
        View alvo = foco != null ? foco : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(alvo.getWindowToken(), 0);
    }

    public static void removeAllFocusFromView(Activity activity) {
        View foco = activity.getCurrentFocus();
        if (foco != null) foco.clearFocus();
    }

    /**
     * true enquanto o contexto é uma Activity que não está terminando nem destruída.
     */
    public static boolean isRunning(Context ctx) {
        // Any non-Activity context, such as a Service or the application, is never running.
        return ctx instanceof Activity && !((Activity) ctx).isFinishing() && !((Activity) ctx).isDestroyed();
    }

    // ---------------------------------------------------------------- sistema

    /**
     * Atualiza o texto da notificação fixa de status, se o serviço de polling estiver ativo.
     */
    public static void showIconStatusBar(Context ctx, String status) {
        ControlPollingService servico = ControlPollingService.getPollingService();
        // Without a running polling service there is no status notification, so the call does
        // nothing.
        if (servico != null) servico.updateNotification(status);
    }

    /**
     * Pede às telas abertas que façam o logout forçado; false quando nenhuma recebeu o aviso e o
     * logout fica por conta de quem chamou.
     */
    public static boolean sendBroadcastForceLogout(Context ctx, String msg) {
        Intent intent = new Intent("br.com.rensalio.taxi.drivermachine.FORCE_LOGOUT_BROADCAST_ACTION");
        intent.putExtra("message", msg);
        // Local broadcasts stay inside the app process; sendBroadcast returns true when at least
        // one registered receiver matched the action.
        return LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public static void sendBroadcastTaxistasAtivos(Context ctx) {
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("br.com.rensalio.taxi.drivermachine.TAXISTAS_ATIVOS_BROADCAST_ACTION"));
    }

    /**
     * Sinais comuns de root: binário su nos caminhos usuais ou build assinado com test-keys.
     */
    public static boolean verificarRoot(Context ctx) {
        // The build tag check runs first and needs no file access.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String caminho : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"}) {
            if (new File(caminho).exists()) return true;
        }
        return false;
    }

    public static boolean isMapsInstalled(Context ctx) {
        return pacoteInstalado(ctx, "com.google.android.apps.maps");
    }

    public static boolean isWazeInstalled(Context ctx) {
        return pacoteInstalado(ctx, "com.waze");
    }

    private static boolean pacoteInstalado(Context ctx, String pacote) {
        try {
            // Flags 0, since only existence matters; a missing package throws
            // NameNotFoundException.
            ctx.getPackageManager().getPackageInfo(pacote, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String readRawData(Context ctx, int rawRes) {
        try (InputStream in = ctx.getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which stops the loop; a non-empty buffer
            // never gets a 0-byte read.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            // Decoding once after all bytes are read keeps UTF-8 characters that straddle two
            // buffers intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, a missing resource included, is reported and gives null.
            CrashUtil.logException(e);
            return null;
        }
    }

    public static String removeObjectFromJson(String json, String chave) {
        // The input must be a JSON object; malformed text, an array or a primitive throws, since
        // nothing here catches it.
        JsonObject objeto = JsonParser.parseString(json).getAsJsonObject();
        // A missing key leaves the object unchanged; the output is compact JSON.
        objeto.remove(chave);
        return objeto.toString();
    }

    public static String sha256(String texto) {
        try {
            // The text is encoded as UTF-8 before hashing, so the same string gives the same hash
            // on any device.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // %02x writes each byte as two lower-case hex digits, with a negative byte taken as
            // unsigned (-1 gives "ff"), for 64 characters in all.
            for (byte b : hash) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // SHA-256 is required on every Java platform, so the checked exception is only
            // wrapped.
            throw new IllegalStateException(e);
        }
    }

    public static byte[] getJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 of 100; the bitmap itself is left as it is.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
