/*
 * Checks that SharedPreferencesSet round-trips string sets through the app's SHARED_PREFS file. A
 * stored set comes back as a LinkedHashSet in insertion order, an empty set overwrites an earlier
 * value, and after removal the getter returns the default it was given.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesSetTest {

    /**
     * Fetched anew on each call; the same file name gives the same preferences, so what one commit
     * writes the next read sees.
     */
    private SharedPreferences prefs() {
        Context ctx = RuntimeEnvironment.getApplication();
        return ctx.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
    }

    @Test
    public void conjuntoMantemTipoEOrdemAoGravarELer() {
        Set<String> ids = new LinkedHashSet<>(Arrays.asList("9", "1", "5"));
        // commit() writes synchronously, so the read below already sees the set.
        SharedPreferencesSet.putStringSet(prefs().edit(), "filas", ids).commit();

        Set<String> lido = SharedPreferencesSet.getStringSet(prefs(), "filas", null);

        // The order 9, 1, 5 comes back as inserted, not sorted, inside a LinkedHashSet.
        assertEquals(LinkedHashSet.class, lido.getClass());
        assertEquals(Arrays.asList("9", "1", "5"), Arrays.asList(lido.toArray()));
    }

    @Test
    public void conjuntoVazioSubstituiOValorAntigoERemoverApaga() {
        SharedPreferencesSet.putStringSet(prefs().edit(), "filas", new TreeSet<>(Collections.singleton("3"))).commit();
        SharedPreferencesSet.putStringSet(prefs().edit(), "filas", new TreeSet<>()).commit();
        // An empty set is stored as a value, not as absence, so the getter returns it instead of
        // the null default.
        assertEquals(Collections.emptySet(), SharedPreferencesSet.getStringSet(prefs(), "filas", null));

        SharedPreferencesSet.removeStringSet(prefs().edit(), "filas").commit();
        assertNull(SharedPreferencesSet.getStringSet(prefs(), "filas", null));
    }
}
