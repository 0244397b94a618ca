/*
 * Maps each sound package to its preference key, its display name and its new-ride sound resource,
 * and fromChave turns a stored key back into a constant.
 */
package br.com.rensalio.taxi.drivermachine.util.sound;

import br.com.rensalio.taxi.drivermachine.R;

/**
 * Pacotes de som escolhidos nas preferências (chave gravada em pref_pacote_som). Cada pacote tem
 * o seu som de nova corrida.
 */
public enum PacoteEnum {
    PACOTE_NEW_PRESENCE("new_presence", "Novo", R.raw.new_presence_new_order),
    PACOTE_LEGACY("legacy", "Clássico", R.raw.passageirochamou),
    PACOTE_LEGACY_ALTERNATIVO("legacy_alternativo", "Clássico alternativo", R.raw.passageirochamou2);

    private final String chave;
    private final String descricao;
    private final int somNovaCorrida;

    PacoteEnum(String chave, String descricao, int somNovaCorrida) {
        this.chave = chave;
        this.descricao = descricao;
        this.somNovaCorrida = somNovaCorrida;
    }

    public String getChave() {
        return chave;
    }

    public String getDescricao() {
        return descricao;
    }

    int getSomNovaCorrida() {
        return somNovaCorrida;
    }

    /**
     * Linear search over all constants comparing chave with equals. An unknown key, or null,
     * returns null, so callers must pick their own default, as SoundManager does with
     * PACOTE_LEGACY.
     */
    public static PacoteEnum fromChave(String chave) {
        for (PacoteEnum p : values()) {
            if (p.chave.equals(chave)) return p;
        }
        return null;
    }
}
