package com.bramezo.sdk.constants;

/**
 * The request methods. Their toString goes into ResponseData.type, which HttpSender compares.
 */
public enum HttpMethod {
    GET_REQUEST,
    POST_REQUEST,
    PUT_REQUEST,
    DELETE_REQUEST
}
