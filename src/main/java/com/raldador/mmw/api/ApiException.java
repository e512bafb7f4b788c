/*
 * Unchecked exception carrying a failed request's outcome as a message; REQUEST_SUCCESS is the
 * only status that counts as success.
 */
package com.raldador.mmw.api;

public class ApiException extends RuntimeException {
    public static final int REQUEST_SUCCESS = 0;

    public ApiException(int resultCode) {
        this(messageForStatus(resultCode));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    private static String messageForStatus(int status) {
        return "未知错误";
    }
}
