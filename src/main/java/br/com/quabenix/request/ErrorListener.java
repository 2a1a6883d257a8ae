package br.com.quabenix.request;

import com.a.a.b.f;
import com.a.a.u;
import com.a.a.z;

public class ErrorListener implements u {
    private String message;

    public ErrorListener(String message){
        this.message = message;
    }

    /**
     * The stored message fills the %s in the text passed to z.a.
     */
    @Override
    public void a(f volleyError){
        z.a(volleyError, "Error on \"%s\"", message);
    }
}
