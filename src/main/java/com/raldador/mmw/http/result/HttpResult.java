/*
 * Holds a generic payload with an integer status and a message; all three fields are read-only
 * here, with no setters or constructor.
 */
package com.raldador.mmw.http.result;

import java.io.Serializable;

public class HttpResult<T> implements Serializable {

    private T info;

    private int status;
    private String msg;

    public T getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
