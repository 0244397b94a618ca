package br.com.rensalio.taxi.drivermachine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import br.com.rensalio.taxi.drivermachine.obj.shared.TaxiSetupObj;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: runs the main looper with the network, follows the activities the app starts. */
public final class Telas {

    private Telas() {
    }

    /**
     * Idles the main looper 50 ms at a time (letting the network threads answer) until cond holds;
     * gives up once msMax has passed both on the looper's clock and on the wall clock, where the
     * network threads run.
     */
    public static boolean esperar(BooleanSupplier cond, long msMax) {
        long fim = System.currentTimeMillis() + msMax;
        // Both bounds must be passed before giving up: t is looper time (50 ms per step), fim is
        // wall time. For example, with msMax 15000 there are at least 300 steps and at least 15 s
        // of wall time.
        for (long t = 0; t <= msMax || System.currentTimeMillis() < fim; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean())
                return true;
            try {
                // The short real sleep lets the network threads answer between idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** A driver logged on the phone, as the login leaves him. */
    public static TaxiSetupObj logado(String taxistaId) {
        TaxiSetupObj taxi = TaxiSetupObj.carregar(RuntimeEnvironment.getApplication());
        taxi.setLogado(true);
        taxi.setTaxistaID(taxistaId);
        taxi.salvar(RuntimeEnvironment.getApplication());
        return taxi;
    }

    /** Creates and shows the next activity of this app that was started, or returns null. */
    public static Activity proxima() {
        Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An implicit intent is not followed. It is still taken off the queue.
        if (it == null || it.getComponent() == null)
            return null;
        try {
            // asSubclass throws ClassCastException if the started class is not an Activity.
            Class<? extends Activity> cls = Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the started intent so its extras reach the activity. setup runs it
            // through to resumed.
            return Robolectric.buildActivity(cls, it).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Follows the started activities until one of class alvo is shown; null if none in msMax. */
    public static <T extends Activity> T seguirAte(Class<T> alvo, long msMax) {
        Activity[] atual = {null};
        esperar(() -> {
            Activity a = proxima();
            if (a != null)
                atual[0] = a;
            // Keeps the latest activity shown. A match is lost if another activity opens after it.
            return alvo.isInstance(atual[0]);
        }, msMax);
        // null on timeout, or when the last activity shown is of another class.
        return alvo.isInstance(atual[0]) ? alvo.cast(atual[0]) : null;
    }

    /** Texts (or hints, when empty) of the TextViews shown in a view tree. */
    public static List<String> textos(View v) {
        List<String> lista = new ArrayList<>();
        // A hidden view's whole subtree is skipped.
        if (v.getVisibility() != View.VISIBLE)
            return lista;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // The hint is used only when the text is empty.
            CharSequence texto = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (texto != null && texto.length() > 0)
                lista.add(texto.toString());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                lista.addAll(textos(((ViewGroup) v).getChildAt(i)));
        return lista;
    }

    /** Texts of the dialog on screen, empty if none. */
    public static List<String> textosDialogo() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only a showing one counts.
        return d != null && d.isShowing() ? textos(d.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** The first ListView in a view tree (a dialog's list), or null. */
    public static ListView listView(View v) {
        // Depth-first, in child order; the first match wins.
        if (v instanceof ListView)
            return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView lv = listView(((ViewGroup) v).getChildAt(i));
                if (lv != null)
                    return lv;
            }
        return null;
    }
}
