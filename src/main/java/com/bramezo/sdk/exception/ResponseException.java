package com.bramezo.sdk.exception;

/**
 * A response that arrived but could not be used.
 */
public class ResponseException extends Exception {

    public ResponseException(String message) {
        super(message);
    }
}
