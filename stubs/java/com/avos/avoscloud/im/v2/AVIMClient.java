// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud.im.v2): a chat client. Clients live in
// this process, one per client id; AVIMConversation passes messages between the open ones.
// Callbacks arrive on the main looper.
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * open() and close() only flip a flag and post a null error on the main looper, unlike LeanCloud,
 * which connects to or disconnects from its server and can report a failure; createConversation
 * fails while that flag is false and otherwise builds the conversation in memory through
 * AVIMConversation.create rather than on a server.
 */
public class AVIMClient {
    private static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();
    private static AVIMClientEventHandler clientEventHandler;

    final String clientId;
    private boolean open;
    private final Map<String, AVIMConversation> conversations =
            new HashMap<String, AVIMConversation>();

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    public static void setClientEventHandler(AVIMClientEventHandler handler) {
        clientEventHandler = handler;
    }

    public void open(final AVIMClientCallback callback) {
        open = true;
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, null);
            }
        });
    }

    public void close(final AVIMClientCallback callback) {
        open = false;
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(AVIMClient.this, null);
            }
        });
    }

    /** Creates a conversation whose members are members plus this client. */
    public void createConversation(List<String> members, String name,
            Map<String, Object> attributes, final AVIMConversationCreatedCallback callback) {
        if (!open) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null, new AVIMException("client " + clientId + " is not open"));
                }
            });
            return;
        }
        final AVIMConversation conversation = AVIMConversation.create(this, members, name, attributes);
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(conversation, null);
            }
        });
    }

    /** This client's view of the conversation with that id (it may not exist). */
    public synchronized AVIMConversation getConversation(String conversationId) {
        AVIMConversation conversation = conversations.get(conversationId);
        if (conversation == null) {
            conversation = new AVIMConversation(this, conversationId);
            conversations.put(conversationId, conversation);
        }
        return conversation;
    }

    boolean isOpen() {
        return open;
    }

    /** The open client with that id, or null. */
    static synchronized AVIMClient openClient(String clientId) {
        AVIMClient client = clients.get(clientId);
        return client != null && client.open ? client : null;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
