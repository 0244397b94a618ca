package br.com.rensalio.taxi.drivermachine.obj.telas;

import br.com.rensalio.taxi.drivermachine.obj.json.CorridasDisponiveisObj.CorridaDisponivelJson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide state of the ride lists: the rides available now, the ids already known and already
 * reported as seen, the pending ids already alerted and the hashes of the pending and scheduled
 * lists.
 */
public class CorridasDisponiveisTaxiObj {

    /**
     * Kept in memory only, so every set below starts empty when the process starts.
     */
    private static CorridasDisponiveisTaxiObj instance;

    private CorridaDisponivelJson[] corridasJson = new CorridaDisponivelJson[0];
    private final Set<String> corridasDisponiveis = new HashSet<>();
    /**
     * Not pruned when the available list changes. An id leaves only through
     * removeCorridaDisponivelVisualizada.
     */
    private final Set<String> corridasVisualizadas = new HashSet<>();
    private final Set<Integer> pendentes = new HashSet<>();
    private String hashPendentes;
    private String hashProgramadas;

    private CorridasDisponiveisTaxiObj() {}

    public static synchronized CorridasDisponiveisTaxiObj getInstance() {
        if (instance == null) {
            instance = new CorridasDisponiveisTaxiObj();
        }
        return instance;
    }

    public synchronized void setCorridasJson(CorridaDisponivelJson[] corridas) {
        // null becomes an empty array, so getCorridasJson never returns null.
        this.corridasJson = corridas != null ? corridas : new CorridaDisponivelJson[0];
    }

    public synchronized CorridaDisponivelJson[] getCorridasJson() {
        // The array itself, not a copy.
        return corridasJson;
    }

    /**
     * Keeps the ids of the given list as the known available rides and returns those that were not
     * in the previous list.
     */
    public synchronized ArrayList<String> addCorridaDisponivel(CorridaDisponivelJson[] corridas) {
        ArrayList<String> novas = new ArrayList<>();
        // Built apart and swapped in at the end, so the check below compares against the previous
        // list only. Example: known {a, b}, list [b, c] returns [c] and leaves {b, c}.
        Set<String> atuais = new HashSet<>();
        if (corridas != null) {
            for (CorridaDisponivelJson corrida : corridas) {
                atuais.add(corrida.getId());
                if (!corridasDisponiveis.contains(corrida.getId())) {
                    novas.add(corrida.getId());
                }
            }
        }
        // A null list empties the known ids, so the next list reports all of its rides as new.
        corridasDisponiveis.clear();
        corridasDisponiveis.addAll(atuais);
        return novas;
    }

    public synchronized void addCorridaPendente(String hashPendentes) {
        // Replaces the stored hash; nothing is accumulated.
        this.hashPendentes = hashPendentes;
    }

    public synchronized void addCorridaProgramada(String hashProgramadas) {
        this.hashProgramadas = hashProgramadas;
    }

    /**
     * True when the pending ride is not among those of the last list, so it was not alerted yet.
     */
    public synchronized boolean alertaPendente(int pendenteId) {
        return !pendentes.contains(pendenteId);
    }

    /** Replaces the known pending ids; null empties them. */
    public synchronized void trocaPendentes(int[] pendentes) {
        this.pendentes.clear();
        if (pendentes != null) {
            for (int id : pendentes) {
                this.pendentes.add(id);
            }
        }
    }

    public synchronized boolean isCorridaDisponivelVisualizada(String solicitacaoId) {
        return corridasVisualizadas.contains(solicitacaoId);
    }

    public synchronized void addCorridaDisponivelVisualizada(String solicitacaoId) {
        corridasVisualizadas.add(solicitacaoId);
    }

    public synchronized void removeCorridaDisponivelVisualizada(String solicitacaoId) {
        corridasVisualizadas.remove(solicitacaoId);
    }
}
