package br.com.quabenix.cm.rest;

import android.util.Log;

import br.com.quabenix.cm.json.ResponseParser;
import br.com.quabenix.cm.model.Result;

import com.a.a.b.f;
import com.a.a.v;

import java.lang.reflect.Type;

class ListResponseListener implements v<String> {

    final RestClient client;
    final ResponseCallback callback;
    final Type type;

    ListResponseListener(RestClient client, ResponseCallback callback, Type type) {
        this.client = client;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void a(String response) {
        try {
            ResponseParser<?> parser = new ResponseParser<Object>(response);
            Result result = parser.getResult();

            if (result.getCode() == 200) {
                callback.onSuccess(parser.getDataList(type), result);
            }
        } catch (Exception e) {
            callback.a(new f(e));
            Log.e("RestServices", "onListResponseListener error deserializing", e);
        }
    }
}
