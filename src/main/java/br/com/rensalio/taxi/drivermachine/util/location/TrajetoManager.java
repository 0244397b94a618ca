package br.com.rensalio.taxi.drivermachine.util.location;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import br.com.rensalio.taxi.drivermachine.DatabaseManager.AppLogsDatabase;
import br.com.rensalio.taxi.drivermachine.gps.GPSDataObj;
import br.com.rensalio.taxi.drivermachine.obj.entities.LogCorrida;
import br.com.rensalio.taxi.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.rensalio.taxi.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.rensalio.taxi.drivermachine.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Trajeto da corrida ativa, montado com as posições recebidas: o trecho até o passageiro
 * (ACEITO) e o da corrida (EM_ANDAMENTO), este suavizado pelo filtro de Kalman. Guarda também o
 * log da corrida no banco local.
 */
public class TrajetoManager {

    // Below this speed (m/s) the car counts as stopped for the stopped time.
    private static final float VELOCIDADE_PARADO = 1.0f;

    /**
     * One instance per process. It keeps only the application context, so no Activity is retained.
     */
    private static TrajetoManager instance;

    private final Context ctx;
    /**
     * One thread runs every log write and read in the order they were queued, so a read from
     * getLogCorrida sees every insert queued before it.
     */
    private final ExecutorService banco = Executors.newSingleThreadExecutor();
    /**
     * Id of the ride the two trechos belong to; null while there is no active ride.
     */
    private String solicitacaoId;
    private Trajeto trajetoAceito;
    private Trajeto trajetoEmAndamento;
    private SimpleKalmanFilter kalman;
    private GPSDataObj currentKalmanLocation;

    private TrajetoManager(Context ctx) {
        this.ctx = ctx.getApplicationContext();
    }

    public static synchronized TrajetoManager getInstance(Context ctx) {
        if (instance == null) instance = new TrajetoManager(ctx);
        return instance;
    }

    /**
     * Um trecho: duração (ms), distância (m), tempo parado (s) e os pontos, para o polyline.
     */
    public static class Trajeto {
        /**
         * Points in arrival order. Distance and stopped time are added up as each point arrives
         * and are never recomputed from this list.
         */
        private final List<GPSDataObj> pontos = new ArrayList<>();
        private double distanciaPercorrida;
        /**
         * Whole seconds, unlike getDuracao, which is in milliseconds.
         */
        private long tempoParado;
        /**
         * Once set, adicionar ignores every later point. Nothing clears it; a new ride gets a new
         * Trajeto instead.
         */
        private boolean finalizado;

        /**
         * The first point adds no distance. Stopped time adds the gap since the previous point
         * when the new point reports a speed under VELOCIDADE_PARADO, and a clock going backwards
         * adds zero. Example: a 4 500 ms gap at 0.5 m/s adds 4 s, because the integer division
         * drops the 500 ms.
         */
        synchronized void adicionar(GPSDataObj p) {
            if (finalizado) return;
            if (!pontos.isEmpty()) {
                GPSDataObj ultimo = pontos.get(pontos.size() - 1);
                float[] metros = new float[1];
                // distanceBetween writes the distance in metres into metros[0].
                Location.distanceBetween(ultimo.getLatitude(), ultimo.getLongitude(), p.getLatitude(), p.getLongitude(), metros);
                distanciaPercorrida += metros[0];
                if (p.hasVelocidade() && p.getVelocidade() < VELOCIDADE_PARADO)
                    tempoParado += Math.max(0, p.getQuando() - ultimo.getQuando()) / 1000;
            }
            pontos.add(p);
        }

        synchronized void finalizar() {
            finalizado = true;
        }

        /**
         * Time from the first point to the last; 0 with fewer than two points.
         */
        public synchronized long getDuracao() {
            return pontos.size() < 2 ? 0 : pontos.get(pontos.size() - 1).getQuando() - pontos.get(0).getQuando();
        }

        public synchronized double getDistanciaPercorrida() {
            return distanciaPercorrida;
        }

        public synchronized long getTempoParado() {
            return tempoParado;
        }

        public synchronized boolean isFinalizado() {
            return finalizado;
        }

        synchronized String codificar() {
            return codificarPolyline(pontos);
        }
    }

    /**
     * Acrescenta uma posição ao trecho conforme o status da corrida ativa. Uma corrida nova (outro
     * id) recomeça os dois trechos; sem corrida nada é guardado.
     */
    public synchronized void adicionarPosicao(GPSDataObj posicao) {
        // The setup is reloaded on every position, so a change of ride or status applies from this
        // fix on.
        SolicitacaoSetupObj sol = SolicitacaoSetupObj.carregar(ctx);
        String id = sol.getSolicitacaoID();
        // With no active ride, only the Kalman output is cleared. The last trechos stay readable
        // through the getters.
        if (Util.ehVazio(id)) {
            solicitacaoId = null;
            currentKalmanLocation = null;
            return;
        }
        // The first fix of a new ride resets both trechos and the filter, so nothing from the
        // previous ride enters its distance or smoothing.
        if (!id.equals(solicitacaoId)) {
            solicitacaoId = id;
            trajetoAceito = new Trajeto();
            trajetoEmAndamento = new Trajeto();
            kalman = new SimpleKalmanFilter();
            currentKalmanLocation = null;
        }
        String status = null;
        // Any failure while reading the status leaves it null, and null matches no branch below.
        try {
            status = sol.getSolicitacao().getStatusSolicitacao().getStatus();
        } catch (Exception e) {
            // no status yet: nothing to add
        }
        if (StatusSolicitacaoEnum.ACEITO.getData().equals(status)) {
            trajetoAceito.adicionar(posicao);
        } else if (StatusSolicitacaoEnum.EM_ANDAMENTO.getData().equals(status)) {
            // From the first EM_ANDAMENTO fix on, the pickup trecho is frozen, even if ACEITO is
            // seen again.
            trajetoAceito.finalizar();
            // Only fixes that report a speed go through the filter; the others are used raw.
            if (posicao.hasVelocidade()) {
                currentKalmanLocation = kalman.process(posicao);
                trajetoEmAndamento.adicionar(currentKalmanLocation);
            } else {
                trajetoEmAndamento.adicionar(posicao);
            }
        } else if (StatusSolicitacaoEnum.FINALIZADO.getData().equals(status)
                || StatusSolicitacaoEnum.CANCELADO.getData().equals(status)) {
            // Both trechos are frozen but kept, so their totals can still be read after the ride
            // ends.
            trajetoAceito.finalizar();
            trajetoEmAndamento.finalizar();
        }
    }

    public synchronized GPSDataObj getCurrentKalmanLocation() {
        return currentKalmanLocation;
    }

    public synchronized Trajeto getTrajetoAceito() {
        return trajetoAceito;
    }

    public synchronized Trajeto getTrajetoEmAndamento() {
        return trajetoEmAndamento;
    }

    /**
     * Trecho ACEITO ou EM_ANDAMENTO no formato "encoded polyline"; "" sem pontos.
     */
    public synchronized String getTrajetoCodificado(StatusSolicitacaoEnum status) {
        // Any status other than these two gives "".
        Trajeto t = status == StatusSolicitacaoEnum.ACEITO ? trajetoAceito
                : status == StatusSolicitacaoEnum.EM_ANDAMENTO ? trajetoEmAndamento : null;
        return t == null ? "" : t.codificar();
    }

    // Encoded polyline algorithm: coordinates * 1e5, deltas, zigzag, 5-bit chunks + 63.
    static String codificarPolyline(List<GPSDataObj> pontos) {
        StringBuilder sb = new StringBuilder();
        long latAnterior = 0, lngAnterior = 0;
        for (GPSDataObj p : pontos) {
            // Example: latitude -23.55 becomes -2355000. The first point encodes its absolute
            // value, because the previous values start at 0; later points encode only the
            // difference.
            long lat = Math.round(p.getLatitude() * 1e5), lng = Math.round(p.getLongitude() * 1e5);
            codificarValor(lat - latAnterior, sb);
            codificarValor(lng - lngAnterior, sb);
            latAnterior = lat;
            lngAnterior = lng;
        }
        return sb.toString();
    }

    private static void codificarValor(long valor, StringBuilder sb) {
        // Zigzag encoding puts the sign in the lowest bit: 3 becomes 6 and -3 becomes 5.
        valor = valor < 0 ? ~(valor << 1) : valor << 1;
        // Emits 5-bit groups, lowest first. 0x20 marks that another group follows, and adding 63
        // keeps each char between 63 and 126.
        while (valor >= 0x20) {
            sb.append((char) ((0x20 | (valor & 0x1f)) + 63));
            valor >>= 5;
        }
        sb.append((char) (valor + 63));
    }

    /**
     * Grava uma linha no log da corrida ativa; sem corrida nada é gravado.
     */
    public void registrarLog(String msg) {
        // The ride id is read at call time, so a line logged after the ride has ended is dropped.
        String id = SolicitacaoSetupObj.carregar(ctx).getSolicitacaoID();
        if (Util.ehVazio(id)) return;
        LogCorrida item = new LogCorrida();
        item.setDataHora(new Date());
        item.setSolicitacaoId(id);
        item.setLog(msg);
        // The caller does not wait for the insert; a failure is only logged.
        banco.execute(() -> {
            try {
                AppLogsDatabase.getDatabase(ctx).logCorridaDAO().insert(item);
            } catch (Exception e) {
                Log.w("TXM", "Falha ao gravar log da corrida", e);
            }
        });
    }

    /**
     * O log gravado da corrida, uma linha por registro; null se não houver. Lido na thread do
     * banco, depois das gravações pendentes.
     */
    public String getLogCorrida(String solicitacaoId) {
        try {
            // Blocks the caller until the queued read runs. Any failure, interruption included,
            // returns null.
            return banco.submit(() -> {
                StringBuilder sb = new StringBuilder();
                for (LogCorrida l : AppLogsDatabase.getDatabase(ctx).logCorridaDAO().getBySolicitacao(solicitacaoId))
                    sb.append(Util.formataDataHoraTimestamp(l.getDataHora().getTime())).append(' ').append(l.getLog()).append('\n');
                return sb.length() == 0 ? null : sb.toString();
            }).get();
        } catch (Exception e) {
            Log.w("TXM", "Falha ao ler log da corrida", e);
            return null;
        }
    }
}
