// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud.im.v2): the error handed to IM callbacks.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

public class AVIMException extends AVException {
    public AVIMException(String message) {
        super(message);
    }
}
