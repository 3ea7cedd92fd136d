/*
 * Stand-in for the Qupai recorder SDK (no registry serves it): the callback through which
 * AuthService reports the outcome of its authorization.
 */
package com.duanqu.qupai.auth;

public interface QupaiAuthListener {
    void onAuthComplte(int code, String message);

    void onAuthError(int code, String message);
}
