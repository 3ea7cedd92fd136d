// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud.im.v2): a message of a conversation. Its
// id, conversation and timestamp are set when AVIMConversation sends it. Messages are Parcelable
// so that a list of them can be stored and read back through a Parcel.
package com.avos.avoscloud.im.v2;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AVIMMessage implements Parcelable {
    private String conversationId;
    private String messageId;
    private long timestamp;

    protected AVIMMessage() {
    }

    protected AVIMMessage(Parcel in) {
        conversationId = in.readString();
        messageId = in.readString();
        timestamp = in.readLong();
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    void markSent(String conversationId, String messageId, long timestamp) {
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(conversationId);
        out.writeString(messageId);
        out.writeLong(timestamp);
    }
}
