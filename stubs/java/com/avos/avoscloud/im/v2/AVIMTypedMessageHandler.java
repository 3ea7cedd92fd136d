// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud.im.v2): receives the typed messages sent
// to a client, once registered with AVIMMessageManager.
package com.avos.avoscloud.im.v2;

public abstract class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {
    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
