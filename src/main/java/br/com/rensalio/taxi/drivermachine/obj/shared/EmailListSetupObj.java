/*
 * Keeps a growing set of e-mail addresses in a private preferences file; each addEmail reads the
 * stored set, adds one address and writes the set back synchronously.
 */
package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.TreeSet;

/**
 * E-mails registered on this device, kept as a set in "SHARED_PREFS_EMAILS".
 */
public class EmailListSetupObj {

    private static final String CHAVE = "EmailListSetupObj_emails";

    private final SharedPreferences sp;

    public EmailListSetupObj(Context ctx) {
        sp = ctx.getSharedPreferences("SHARED_PREFS_EMAILS", Context.MODE_PRIVATE);
    }

    public void addEmail(String email) {
        Set<String> emails = SharedPreferencesSet.getStringSet(sp, CHAVE, new TreeSet<>());
        // A set ignores duplicates, so adding an address already stored leaves the saved content
        // unchanged.
        emails.add(email);
        SharedPreferencesSet.putStringSet(sp.edit(), CHAVE, emails).commit();
    }
}
