package br.com.quabenix.cm.rest;

import br.com.quabenix.cm.json.ModelSerializer;

import com.a.a.v;

import java.lang.reflect.Type;
import java.util.List;

public class RestClient {

    protected final ModelSerializer serializer = new ModelSerializer();

    @SuppressWarnings("unused")
    protected <ModelResponse> v<String> newObjectListener(ResponseCallback<ModelResponse> callback, Class<ModelResponse> type) {
        return new SingleResponseListener(this, callback, type);
    }

    @SuppressWarnings("unused")
    protected <ModelResponse> v<String> newListListener(ResponseCallback<List<ModelResponse>> callback, Type typeModel) {
        return new ListResponseListener(this, callback, typeModel);
    }
}
