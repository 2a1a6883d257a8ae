/*
 * Base for the service classes. It gives them a JSON serializer and factories that wrap a
 * ResponseCallback in a string listener for either a single object or a list.
 */
package br.com.quabenix.cm.rest;

import br.com.quabenix.cm.json.ModelSerializer;

import com.android.volley.Response;

import java.lang.reflect.Type;
import java.util.List;

public class RestClient {

    /**
     * One serializer per client instance, used to build request bodies.
     */
    protected final ModelSerializer serializer = new ModelSerializer();

    @SuppressWarnings("unused")
    protected <ModelResponse> Response.Listener<String> newObjectListener(ResponseCallback<ModelResponse> callback, Class<ModelResponse> modelClass) {
        return new SingleResponseListener(this, callback, modelClass);
    }

    @SuppressWarnings("unused")
    protected <ModelResponse> Response.Listener<String> newListListener(ResponseCallback<List<ModelResponse>> callback, Type typeOfList) {
        return new ListResponseListener(this, callback, typeOfList);
    }
}
