// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud.im.v2.messages): a text message (type -1).
package com.avos.avoscloud.im.v2.messages;

import android.os.Parcel;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

/**
 * A type -1 message holding one text, parcelled after the base message's fields.
 */
public class AVIMTextMessage extends AVIMTypedMessage {
    public static final Creator<AVIMTextMessage> CREATOR = new Creator<AVIMTextMessage>() {
        @Override
        public AVIMTextMessage createFromParcel(Parcel in) {
            return new AVIMTextMessage(in);
        }

        @Override
        public AVIMTextMessage[] newArray(int size) {
            return new AVIMTextMessage[size];
        }
    };

    private String text;

    public AVIMTextMessage() {
    }

    private AVIMTextMessage(Parcel in) {
        super(in);
        text = in.readString();
    }

    @Override
    public int getMessageType() {
        return -1;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(text);
    }
}
