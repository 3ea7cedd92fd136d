// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud.im.v2): a message with a type
// (-1 text, -2 image) and free attributes.
package com.avos.avoscloud.im.v2;

import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

public abstract class AVIMTypedMessage extends AVIMMessage {
    private Map<String, Object> attrs;

    protected AVIMTypedMessage() {
    }

    protected AVIMTypedMessage(Parcel in) {
        super(in);
        if (in.readInt() == 1) {
            attrs = new HashMap<String, Object>();
            in.readMap(attrs, AVIMTypedMessage.class.getClassLoader());
        }
    }

    public abstract int getMessageType();

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(attrs != null ? 1 : 0);
        if (attrs != null) {
            out.writeMap(attrs);
        }
    }
}
