/*
 * Parses a server response into a root JSON object and reads its two members separately. The
 * "result" member becomes a Result, and the "data" member becomes either a single model or a list.
 */
package br.com.quabenix.cm.json;

import br.com.quabenix.cm.model.Result;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.List;

public class ResponseParser<Model> {
	
	private final Gson gson;
	
	private final JsonObject root;
	

	public ResponseParser(String response) {
		gson = new Gson();
		root = parseRoot(response);
	}
	

	private JsonObject parseRoot(String response) {
    	return (JsonObject) new JsonParser().parse(response);
    }
	
	public Result getResult() {
		JsonElement resultJson = root.get("result");
		return gson.fromJson(resultJson, Result.class);
	}
	
	public Model getData(Class<Model> classOfModel) {
		JsonElement dataJson = root.get("data");
		return gson.fromJson(dataJson, classOfModel);
	}
	
	/**
	 * The Type must carry the element class, such as one built with a TypeToken, so that Gson
	 * builds model objects rather than generic maps.
	 */
	public List<Model> getDataList(Type typeOfList) {
		JsonElement dataJson = root.get("data");
		return gson.fromJson(dataJson, typeOfList);
	}
}
