/*
 * Exposes app settings read from the default SharedPreferences, plus a few writers, through one
 * singleton bound to the application context. Each getter rereads storage on every call, so it
 * reflects the latest commit, and each setter writes synchronously with commit. Some results also
 * depend on the driver configuration loaded from ConfiguracaoTaxistaSetupObj or on the Android API
 * level. The sound package getter also moves the old alternate-sound flag into the newer package
 * key.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import br.com.rensalio.taxi.drivermachine.util.Util;
import br.com.rensalio.taxi.drivermachine.util.sound.PacoteEnum;
import br.com.rensalio.taxi.drivermachine.util.sound.SoundManager;

/**
 * Propriedades armazenadas dentro da área de configuração garantida com singleton
 */
public class PreferencesObj {

    /**
     * Keys of entries in the default preferences file, public so code outside this class can use
     * the same names.
     */
    public static String PREF_VIBRATE_NEW_CALLS = "pref_vibrate_new_calls";
    public static String PREF_AUTOMATIC_VOLUME = "pref_auto_volume";
    public static String PREF_TIPO_BOTAO_ACEITE = "pref_tipo_botao_aceite";
    public static String PREF_PACOTE_SOM = "pref_pacote_som";
    public static String PREF_MOSTRAR_AVISO_ECONOMIA = "pref_show_power_save_mode_popup";
    public static String PREF_AVISO_ECONOMIA_FOI_MOSTRADO = "pref_power_save_mode_popup_was_showed";

    public static String PREF_TEMA = "pref_tema";

    /**
     * Application context, set once by getInstance and used for every preference read and every
     * configuration load.
     */
    private Context context;

    private static PreferencesObj instance;

    private PreferencesObj() {
    }

    /**
     * Defaults differ per key: popups, floating widget, floating alert, pending alerts and
     * new-call vibration default to true, while repeated sound, alternative sound and automatic
     * volume default to false.
     */
    public boolean
    isRepeatedSound() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("pref_freq_sound", false);
    }

    public boolean
    isAlternativeSound() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("pref_alternate_sound", false);
    }

    public boolean
    isPopupMessages() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("pref_pop_message", true);
    }

    public boolean
    isExibirFloatingWidget() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("pref_floating_widget", true);
    }

    public boolean
    isExibirFloatingAlert() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // The alert shows only when the configuration allows the panic button and the user
        // setting, default true, is on; a false configuration short-circuits the preference read.
        ConfiguracaoTaxistaSetupObj config = ConfiguracaoTaxistaSetupObj.carregar(context);

        // pref_floating_alert pode ser alterado no setup
        return
                config.getExibe_botao_panico() &&
                        defaultSharedPreferences.getBoolean("pref_floating_alert", true);
    }

    public boolean
    isAlertaPendentes() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean("pref_alerta_pendencias", true);
    }

    public boolean
    isAutomaticVolume() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean(PREF_AUTOMATIC_VOLUME, false);
    }

    public boolean
    isVibrateNewCalls() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPreferences.getBoolean(PREF_VIBRATE_NEW_CALLS, true);
    }

    public String
    getTipoBotaoAceite(ConfiguracaoTaxistaSetupObj configTaxistaObj) {
        // The user's choice, default "1", applies only from API level M and when the configuration
        // enables the draggable reskin accept button; otherwise "0" is returned without reading
        // preferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && configTaxistaObj.isUsarBotaoAceiteArrastavelReskin()) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            return defaultSharedPreferences.getString(PREF_TIPO_BOTAO_ACEITE, "1");
        }
        return "0";
    }

    public int
    getTema() {

        // Below API level Q, a fixed 16 is returned and the stored theme is ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return 16;
        }

        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        // The theme is stored as a string, default "0", and parsed; a stored non-numeric value
        // makes Integer.parseInt throw NumberFormatException.
        String strFromSharedPreferences =
                sharedPreferences.getString(PREF_TEMA, String.valueOf(0));

        return Integer.parseInt(strFromSharedPreferences);
    }

    public String
    getPacoteSom() {
        // Resolution order: a stored package key wins when Util.ehVazio does not report it empty;
        // otherwise the new-presence package if the configuration enables it; otherwise the legacy
        // alternative package if the old pref_alternate_sound flag is on, else the plain legacy
        // package.
        ConfiguracaoTaxistaSetupObj configuracaoTaxistaSetup = ConfiguracaoTaxistaSetupObj.carregar(context);
        boolean exibirPacoteSomNewPresence = configuracaoTaxistaSetup.isExibirPacoteSomNewPresence();

        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String pacoteSomSharedPreferences =
                defaultSharedPreferences.getString(PREF_PACOTE_SOM, null);

        if (!Util.ehVazio(pacoteSomSharedPreferences)) {
            return pacoteSomSharedPreferences;

        } else {
            if (exibirPacoteSomNewPresence) {
                return PacoteEnum.PACOTE_NEW_PRESENCE.getChave();
            } else {
                // With no stored key, new presence disabled and pref_alternate_sound true, the
                // alternative key is written and the old flag removed in one commit. The next call
                // then takes the first branch instead of reading the old flag again.
                if (isAlternativeSound()) {
                    // conversão do valor para a nova preference
                    SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                    edit.putString(PREF_PACOTE_SOM, PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getChave());
                    edit.remove("pref_alternate_sound");
                    edit.commit();

                    return PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getChave();

                } else {
                    return PacoteEnum.PACOTE_LEGACY.getChave();
                }
            }
        }
    }

    public void
    resetPreferencePacoteSom() {
        // Removing the key makes getPacoteSom fall back to the configuration-derived default;
        // SoundManager.configurarPacoteSomEscolhido is called only after the synchronous commit
        // returns.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.remove(PREF_PACOTE_SOM);
        edit.commit();

        SoundManager.configurarPacoteSomEscolhido(context);
    }

    public boolean
    isPacoteSomNewPresence() {
        // Checks only the stored key and ignores the configuration default, so with nothing stored
        // it returns false even when getPacoteSom would return the new-presence package;
        // comparison is case-insensitive.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String pacoteSomSharedPreferences =
                defaultSharedPreferences.getString(PREF_PACOTE_SOM, null);

        return
                PacoteEnum.PACOTE_NEW_PRESENCE.getChave().equalsIgnoreCase(pacoteSomSharedPreferences);
    }

    /**
     * The power-save popup uses two flags: whether it should be shown, default true, and whether
     * it was already shown, default false.
     */
    public void setShowPowerSaveModePopupPref(boolean newValue) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean(PREF_MOSTRAR_AVISO_ECONOMIA, newValue);
        edit.commit();
    }

    public boolean isShowPowerSaveModePopupPref() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean newValue = defaultSharedPreferences.getBoolean(PREF_MOSTRAR_AVISO_ECONOMIA, true);

        return newValue;
    }

    public void setPowerSaveModePopupWasShowedPref(boolean newValue) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        edit.putBoolean(PREF_AVISO_ECONOMIA_FOI_MOSTRADO, newValue);
        edit.commit();
    }

    public boolean wasShowedPowerSaveModePopupPref() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean newValue = defaultSharedPreferences.getBoolean(PREF_AVISO_ECONOMIA_FOI_MOSTRADO, false);

        return newValue;
    }

    /**
     * Only the first call creates the instance and keeps the application context rather than the
     * passed one, so an activity context is not held; later calls ignore their argument.
     */
    public static synchronized PreferencesObj
    getInstance(final Context context) {
        if (instance == null) {

            instance = new PreferencesObj();
            instance.context = context.getApplicationContext();
        }

        return instance;
    }

    /**
     * Switches the floating alert and floating widget together in one commit;
     * isExibirFloatingAlert still also requires the panic button configuration.
     */
    public void setFloatingWidgetPrefs(boolean newValue) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();

        editor.putBoolean("pref_floating_alert", newValue);
        editor.putBoolean("pref_floating_widget", newValue);
        editor.commit();
    }
}
