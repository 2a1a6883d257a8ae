/*
 * Parses a JSON string into a root object once, in the constructor; a top-level array or primitive
 * fails the cast. getModel then maps that whole object to the requested class with Gson.
 */
package br.com.quabenix.cm.json;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ModelParser<Model> {

    private final Gson gson;

    private final JsonObject root;

    public ModelParser(String json) {
        gson = new Gson();
        root = parseRoot(json);
    }

    private JsonObject parseRoot(String json) {
        return (JsonObject) new JsonParser().parse(json);
    }

    public Model getModel(Class<Model> classOfModel) {
        return gson.fromJson(root, classOfModel);
    }
}
