package br.com.rensalio.taxi.drivermachine.util.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import br.com.rensalio.taxi.drivermachine.R;
import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;

import java.util.HashMap;
import java.util.Map;

/**
 * Toca os avisos sonoros do pacote de som escolhido. O som de nova corrida pode repetir até
 * eliminarLoopSom.
 */
public class SoundManager {

    /**
     * The new-ride sound. It is the only sound that can loop, raise the volume or vibrate.
     */
    private static final String SOLICITACAO_PENDENTE = "SOLICITACAO_PENDENTE";

    private static final AudioAttributes ATRIBUTOS = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();

    /**
     * State shared by all callers and accessed under the class lock.
     */
    private static SoundPool sons;
    private static PacoteEnum pacoteCarregado;
    private static final Map<String, Integer> idsSons = new HashMap<>();
    /**
     * Stream id of the looping sound; 0 when nothing loops.
     */
    private static int streamEmLoop;
    /**
     * A separate pool, so playing a sample never touches the alert sounds or the loop.
     */
    private static SoundPool amostra;

    /**
     * Clique audível nos botões (o toque segue para o clique normal).
     */
    public static final View.OnTouchListener touchListenerSoundButton = (v, event) -> {
        if (event.getAction() == MotionEvent.ACTION_DOWN) v.playSoundEffect(SoundEffectConstants.CLICK);
        // Returning false lets the view's normal click still run.
        return false;
    };

    private static SoundPool novoSoundPool() {
        return new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(ATRIBUTOS).build();
    }

    public static void configurarPacoteSomEscolhido(Context ctx) {
        configurarPacoteSomEscolhido(ctx, false);
    }

    /**
     * Carrega os sons do pacote das preferências; com somenteSeMudou, nada é feito se esse pacote
     * já está carregado.
     */
    public static synchronized void configurarPacoteSomEscolhido(Context ctx, boolean somenteSeMudou) {
        PacoteEnum pacote = PacoteEnum.fromChave(PreferencesObj.getInstance(ctx).getPacoteSom());
        // A missing or unknown preference falls back to PACOTE_LEGACY.
        if (pacote == null) pacote = PacoteEnum.PACOTE_LEGACY;
        if (somenteSeMudou && pacote == pacoteCarregado && sons != null) return;
        // The looping stream belongs to the pool released next, so it is stopped first.
        eliminarLoopSom();
        if (sons != null) sons.release();
        Context app = ctx.getApplicationContext();
        sons = novoSoundPool();
        idsSons.clear();
        // load is asynchronous. The id is usable at once, but playing it before loading completes
        // gives no sound.
        idsSons.put(SOLICITACAO_PENDENTE, sons.load(app, pacote.getSomNovaCorrida(), 1));
        idsSons.put("ALERTA", sons.load(app, R.raw.alerta, 1));
        idsSons.put("AVALIACAO_PASSAGEIRO", sons.load(app, R.raw.avaliacao_passageiro, 1));
        idsSons.put("CREDITOS_INSUFICIENTES", sons.load(app, R.raw.creditos_insuficientes, 1));
        idsSons.put("MUDA_AREA", sons.load(app, R.raw.muda_area, 1));
        pacoteCarregado = pacote;
    }

    /**
     * Toca o som da chave. A nova corrida repete se pref_freq_sound, aumenta o volume se
     * pref_auto_volume e vibra se pref_vibrate_new_calls.
     */
    public static synchronized void play(Context ctx, String chave) {
        boolean carregando = sons == null;
        // The very first call builds the pool, so the sound has to wait for the load listener.
        if (carregando) configurarPacoteSomEscolhido(ctx);
        Integer id = idsSons.get(chave);
        if (id == null) return;
        int repeticoes = 0;
        if (SOLICITACAO_PENDENTE.equals(chave)) {
            PreferencesObj prefs = PreferencesObj.getInstance(ctx);
            // Any earlier loop is stopped, so two new-ride sounds never overlap.
            eliminarLoopSom();
            // In SoundPool, -1 repeats until the stream is stopped.
            if (prefs.isRepeatedSound()) repeticoes = -1;
            if (prefs.isAutomaticVolume()) {
                AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
                // Flag 0 raises the notification stream to its maximum without showing the volume
                // UI.
                am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION), 0);
            }
            if (prefs.isVibrateNewCalls()) {
                Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) vibrator.vibrate(VibrationEffect.createOneShot(800, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
        if (carregando) {
            // Recém-carregado: toca quando o som terminar de carregar, senão o primeiro sai mudo.
            final int loop = repeticoes;
            sons.setOnLoadCompleteListener((pool, carregado, status) -> {
                // The listener fires for each of the five loads. Only the requested id plays, and
                // only on status 0 (success).
                if (carregado == id && status == 0) tocar(pool, id, loop);
            });
            return;
        }
        tocar(sons, id, repeticoes);
    }

    private static synchronized void tocar(SoundPool pool, int id, int repeticoes) {
        int stream = pool.play(id, 1f, 1f, 1, repeticoes, 1f);
        // Only a looping stream is remembered, so a one-off play never replaces the loop that
        // eliminarLoopSom must stop.
        if (repeticoes != 0) streamEmLoop = stream;
    }

    /**
     * Toca uma amostra (ex.: ao escolher o pacote de som).
     */
    public static synchronized void playRawSound(Context ctx, int rawRes) {
        // Each sample releases the previous pool, which cuts off any sample still playing.
        if (amostra != null) amostra.release();
        amostra = novoSoundPool();
        amostra.setOnLoadCompleteListener((pool, id, status) -> {
            if (status == 0) pool.play(id, 1f, 1f, 1, 0, 1f);
        });
        amostra.load(ctx.getApplicationContext(), rawRes, 1);
    }

    /**
     * Para o som de nova corrida que está repetindo.
     */
    public static synchronized void eliminarLoopSom() {
        if (sons != null && streamEmLoop != 0) sons.stop(streamEmLoop);
        streamEmLoop = 0;
    }
}
