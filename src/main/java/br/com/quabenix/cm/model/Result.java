package br.com.quabenix.cm.model;

import com.google.gson.annotations.Expose;

/**
 * The "result" member of a server reply.
 */
public class Result {

    public static final int RESULT_SUCCESS = 200;

    @Expose
    private int code;

    public int getCode() {
        return code;
    }
}
