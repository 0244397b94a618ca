/*
 * Holds one message received over the websocket: a type, a name and the raw JSON content, all
 * filled in by Gson from the message text. getResponseAsObject converts the content into the class
 * tied to a ClassMessageTypeEnum value. When the JSON does not fit that class, it logs the error
 * and returns null.
 */
package br.com.rensalio.taxi.drivermachine.servico.core;

import br.com.rensalio.taxi.drivermachine.util.CrashUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

public class WSIncomingMessage {
    private String type;
    private String name;
    /**
     * Kept as a JsonElement so the content is converted only after the type and name have chosen
     * its target class.
     */
    private JsonElement content;


    public Object getResponseAsObject(ClassMessageTypeEnum jsonType) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(content, jsonType.getTypeClass());
        } catch (JsonSyntaxException e) {
            CrashUtil.logException(e);
            return null;
        }
    }


    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setContent(JsonElement content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }


}
