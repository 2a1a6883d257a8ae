package br.com.quabenix.cm.rest;

import br.com.quabenix.cm.model.Result;

import com.a.a.b.f;
import com.a.a.u;

public abstract class ResponseCallback<Model> implements u {

    @SuppressWarnings("unused")
    public void onSuccess(Model model, Result result) {
    }

    @Override
    @SuppressWarnings("unused")
    public void a(f error) {
    }
}
