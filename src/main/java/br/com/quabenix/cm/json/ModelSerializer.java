/*
 * Serializes a model with Gson, keeping only fields marked with @Expose that are not transient.
 * The resulting tree is wrapped under a top-level "data" key, e.g. {"data":{...}}.
 */
package br.com.quabenix.cm.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Modifier;

public class ModelSerializer {

    private String format;

    public <Model> String serialize(Model model) {
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT).excludeFieldsWithoutExposeAnnotation().setDateFormat(format).create();
        return toJson(model, gson);
    }

    private <Model> String toJson(Model model, Gson gson) {
        JsonElement modelJson = gson.toJsonTree(model);

        // The model tree becomes the only member of this envelope object.
        JsonObject root = new JsonObject();
        root.add("data", modelJson);
        return root.toString();
    }
}
