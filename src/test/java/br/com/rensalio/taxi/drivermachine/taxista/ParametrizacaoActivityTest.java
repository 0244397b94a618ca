/*
 * Checks that the settings screen writes its preferences where PreferencesObj reads them. It
 * covers the auto-volume and pending-alert check boxes, the sound pack list with an unknown value
 * refused, and the theme list, which also restarts the main screen. escolher mimics the list
 * dialog: it asks the change listener first and stores the value only when the listener agrees.
 */
package br.com.rensalio.taxi.drivermachine.taxista;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import br.com.rensalio.taxi.drivermachine.obj.shared.PreferencesObj;
import br.com.rensalio.taxi.drivermachine.util.sound.PacoteEnum;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParametrizacaoActivityTest {

    /** A choice in a list preference, as its dialog makes it. */
    private static void escolher(ListPreference lista, String valor) {
        // A false from the listener leaves the stored value unchanged. That is how "desconhecido"
        // below is refused while the pack stays PACOTE_LEGACY_ALTERNATIVO.
        if (lista.getOnPreferenceChangeListener().onPreferenceChange(lista, valor))
            lista.setValue(valor);
    }

    @Test
    public void preferenciasSaoGravadasELidasPeloApp() throws Exception {
        // PreferencesObj keeps the first application it saw; each test has its own.
        Field instancia = PreferencesObj.class.getDeclaredField("instance");
        instancia.setAccessible(true);
        // The static field is set to null before the screen is built, so getInstance below creates
        // an instance for this test's application.
        instancia.set(null, null);
        ParametrizacaoActivity tela = Robolectric.buildActivity(ParametrizacaoActivity.class).setup().get();
        PreferencesObj prefs = PreferencesObj.getInstance(tela);
        // Auto volume starts off, so reading true after the box is checked shows the write went
        // through.
        assertFalse(prefs.isAutomaticVolume());

        ((CheckBoxPreference) tela.findPreference("pref_auto_volume")).setChecked(true);
        ((CheckBoxPreference) tela.findPreference("pref_alerta_pendencias")).setChecked(false);
        ListPreference som = (ListPreference) tela.findPreference(PreferencesObj.PREF_PACOTE_SOM);
        escolher(som, PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getChave());
        // The refused value must change neither the stored pack nor the summary, which keeps the
        // chosen pack's description.
        escolher(som, "desconhecido");
        assertTrue(prefs.isAutomaticVolume());
        assertFalse(prefs.isAlertaPendentes());
        assertEquals(PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getChave(), prefs.getPacoteSom());
        assertEquals(PacoteEnum.PACOTE_LEGACY_ALTERNATIVO.getDescricao(), som.getSummary());

        // O tema reabre a principal numa tarefa nova.
        escolher((ListPreference) tela.findPreference(PreferencesObj.PREF_TEMA), "32");
        // The theme chosen as the string "32" is read back as the int 32.
        assertEquals(32, prefs.getTema());
        Intent principal = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainTaxistaActivity.class.getName(), principal.getComponent().getClassName());
        // The bitwise test still passes if other flags are set alongside FLAG_ACTIVITY_CLEAR_TASK.
        assertTrue((principal.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
