/*
 * Gson deserializer that turns a JSON object into a HashMap from its keys to values of one class.
 * Each value goes through the Gson context, so adapters registered for that class apply. Any JSON
 * that is not an object yields null.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HashMapJsonAdapter<T> implements JsonDeserializer<HashMap<String, T>> {
    /**
     * Needed because T is erased at runtime, and Gson needs the concrete class for each value.
     */
    private final Class<T> tClass;

    public HashMapJsonAdapter(Class<T> tClass) {
        this.tClass = tClass;
    }

    @Override
    public HashMap<String, T> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonObject()) {
            HashMap<String, T> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), context.deserialize(entry.getValue(), tClass));
            }
            return map;
        } else {
            // Retorna null quando o JSON não é um objeto
            return null;
        }
    }

}
