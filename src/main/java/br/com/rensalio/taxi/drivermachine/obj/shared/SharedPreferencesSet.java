package br.com.rensalio.taxi.drivermachine.obj.shared;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Set;

public class SharedPreferencesSet {
    private static final String SEPARADOR = "#";

    /**
     * Puts a set of strings to a shared preferences editor
     *
     * @param editor     the editor object
     * @param key        the preference key
     * @param collection the set to be put
     */
    public static SharedPreferences.Editor
    putStringSet(SharedPreferences.Editor editor,
                 String key,
                 Set<String> collection) {

        // A null editor gives null, not an exception, so chained calls on the result can still
        // fail.
        if (editor == null)
            return null;


        // A null set writes nothing and leaves any previous value stored under the key.
        if (collection == null
                || key == null || "".equals(key)) {
            return editor;
        }

        Gson gson = new Gson();
        String json_value = gson.toJson(collection);

        // Stores the concrete class name beside the JSON so reading can rebuild the same set type.
        editor.putString(key + SEPARADOR + "type", collection.getClass().getCanonicalName());
        editor.putString(key, json_value);

        return editor;
    }

    /**
     * Removes a set of strings from a shared preferences map
     *
     * @param editor the editor object
     * @param key    the preference key
     */
    public static SharedPreferences.Editor
    removeStringSet(SharedPreferences.Editor editor, String key) {
        if (editor == null)
            return null;

        if (key == null || "".equals(key))
            return editor;

        return editor.remove(key)
                .remove(key + SEPARADOR + "type");
    }

    /**
     * Gets a set of strings from shared preferences
     *
     * @param preferences the shared preferences
     * @param key         the pref key
     * @param defReturn   the default return object
     * @return the Set initially put into the preferences or defReturn if not found
     */
    public static Set<String>
    getStringSet(SharedPreferences preferences, String key, Set<String> defReturn) {
        if (preferences == null)
            return null;

        if (key == null || "".equals(key))
            return defReturn;

        // Without a stored type, which happens with values not written by putStringSet, the JSON
        // is read as a TreeSet.
        String typeName = preferences.getString(key + SEPARADOR + "type", null);
        typeName = typeName == null ? "java.util.TreeSet" : typeName;

        Class<?> type;
        try {
            type = Class.forName(typeName);

        } catch (ClassNotFoundException ex) {
            // A stored class name that no longer resolves makes the read return the default.
            return defReturn;
        }

        String json_value = preferences.getString(key, null);
        if (json_value == null)
            return defReturn;

        Gson gson = new Gson();

        return (Set<String>) gson.fromJson(json_value, type);
    }
}
