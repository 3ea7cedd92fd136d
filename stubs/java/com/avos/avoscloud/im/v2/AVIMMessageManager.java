// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud.im.v2): the process-wide message and
// conversation-event handlers that AVIMConversation delivers to.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.List;

public class AVIMMessageManager {
    private static final List<Class<? extends AVIMMessage>> handledTypes =
            new ArrayList<Class<? extends AVIMMessage>>();
    private static final List<AVIMTypedMessageHandler<?>> handlers =
            new ArrayList<AVIMTypedMessageHandler<?>>();
    static AVIMConversationEventHandler conversationEventHandler;

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> type,
            AVIMTypedMessageHandler<?> handler) {
        handledTypes.add(type);
        handlers.add(handler);
    }

    public static void setConversationEventHandler(AVIMConversationEventHandler handler) {
        conversationEventHandler = handler;
    }

    /** Hands message to every handler registered for its type. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        List<AVIMTypedMessageHandler> targets = new ArrayList<AVIMTypedMessageHandler>();
        synchronized (AVIMMessageManager.class) {
            for (int i = 0; i < handlers.size(); i++) {
                if (handledTypes.get(i).isInstance(message)) {
                    targets.add(handlers.get(i));
                }
            }
        }
        for (AVIMTypedMessageHandler handler : targets) {
            handler.onMessage((AVIMTypedMessage) message, conversation, client);
        }
    }
}
