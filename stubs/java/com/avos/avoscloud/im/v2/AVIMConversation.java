// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud.im.v2): a conversation as seen by one
// client. The conversations themselves (members and history) are held in this process
// for as long as it runs. A sent message gets an id and a timestamp, is kept in the history and
// is handed to every other open member client through AVIMMessageManager's handlers.
// Callbacks and deliveries arrive on the main looper.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMConversation {
    /** A conversation as the IM service holds it. */
    private static class Room {
        final List<String> members = new ArrayList<String>();
        final List<AVIMMessage> history = new ArrayList<AVIMMessage>();
    }

    private static final Map<String, Room> rooms = new HashMap<String, Room>();
    private static final int INVITED = 0;
    private static final int JOINED = 1;
    private static final int LEFT = 2;

    private final AVIMClient client;
    private final String conversationId;

    AVIMConversation(AVIMClient client, String conversationId) {
        this.client = client;
        this.conversationId = conversationId;
    }

    /** Creates a conversation of members and creator; name and attributes are not kept. */
    static AVIMConversation create(AVIMClient creator, List<String> members, String name,
            Map<String, Object> attributes) {
        Room room = new Room();
        for (String member : members) {
            if (!room.members.contains(member)) {
                room.members.add(member);
            }
        }
        if (!room.members.contains(creator.clientId)) {
            room.members.add(creator.clientId);
        }
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        synchronized (rooms) {
            rooms.put(id, room);
        }
        AVIMConversation conversation = creator.getConversation(id);
        conversation.notifyMembers(room, INVITED);
        return conversation;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void join(AVIMConversationCallback callback) {
        Room room = room();
        AVIMException error = check(room, false);
        if (error == null) {
            synchronized (rooms) {
                if (!room.members.contains(client.clientId)) {
                    room.members.add(client.clientId);
                }
            }
            notifyMembers(room, JOINED);
        }
        reply(callback, error);
    }

    public void quit(AVIMConversationCallback callback) {
        Room room = room();
        AVIMException error = check(room, false);
        if (error == null) {
            synchronized (rooms) {
                room.members.remove(client.clientId);
            }
            notifyMembers(room, LEFT);
        }
        reply(callback, error);
    }

    /** Sends message to the other members; messageFlag is accepted and not interpreted. */
    public void sendMessage(final AVIMMessage message, int messageFlag,
            AVIMConversationCallback callback) {
        Room room = room();
        AVIMException error = check(room, true);
        if (error == null) {
            List<String> members;
            synchronized (rooms) {
                message.markSent(conversationId, UUID.randomUUID().toString(),
                        System.currentTimeMillis());
                room.history.add(message);
                members = new ArrayList<String>(room.members);
            }
            reply(callback, null);
            toOtherOpenMembers(members, new Delivery() {
                @Override
                public void deliver(AVIMClient other, AVIMConversation seen) {
                    AVIMMessageManager.dispatch(message, seen, other);
                }
            });
        } else {
            reply(callback, error);
        }
    }

    /** The newest limit messages, oldest first. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        queryMessages(null, Long.MAX_VALUE, limit, callback);
    }

    /**
     * The newest limit messages sent before the message msgId (or, when that id is unknown,
     * before timestamp), oldest first.
     */
    public void queryMessages(String msgId, long timestamp, int limit,
            final AVIMMessagesQueryCallback callback) {
        Room room = room();
        final AVIMException error = check(room, false);
        final List<AVIMMessage> found = new ArrayList<AVIMMessage>();
        if (error == null) {
            synchronized (rooms) {
                List<AVIMMessage> history = room.history;
                int end = -1;
                for (int i = 0; msgId != null && i < history.size(); i++) {
                    if (msgId.equals(history.get(i).getMessageId())) {
                        end = i;
                        break;
                    }
                }
                if (end < 0) {
                    end = 0;
                    while (end < history.size() && history.get(end).getTimestamp() < timestamp) {
                        end++;
                    }
                }
                found.addAll(history.subList(Math.max(0, end - limit), end));
            }
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                callback.done(error == null ? found : null, error);
            }
        });
    }

    private Room room() {
        synchronized (rooms) {
            return rooms.get(conversationId);
        }
    }

    private AVIMException check(Room room, boolean asMember) {
        if (!client.isOpen()) {
            return new AVIMException("client " + client.clientId + " is not open");
        }
        if (room == null) {
            return new AVIMException("conversation " + conversationId + " not found");
        }
        synchronized (rooms) {
            if (asMember && !room.members.contains(client.clientId)) {
                return new AVIMException(client.clientId + " is not a member of " + conversationId);
            }
        }
        return null;
    }

    /** Reports this client's membership change to the other open members. */
    private void notifyMembers(Room room, final int event) {
        final AVIMConversationEventHandler handler = AVIMMessageManager.conversationEventHandler;
        if (handler == null) {
            return;
        }
        List<String> members;
        synchronized (rooms) {
            members = new ArrayList<String>(room.members);
        }
        final String operator = client.clientId;
        final List<String> changed = Collections.singletonList(operator);
        toOtherOpenMembers(members, new Delivery() {
            @Override
            public void deliver(AVIMClient other, AVIMConversation seen) {
                if (event == INVITED) {
                    handler.onInvited(other, seen, operator);
                } else if (event == JOINED) {
                    handler.onMemberJoined(other, seen, changed, operator);
                } else {
                    handler.onMemberLeft(other, seen, changed, operator);
                }
            }
        });
    }

    /** What one other member's client is handed, as that client sees the conversation. */
    private interface Delivery {
        void deliver(AVIMClient other, AVIMConversation seen);
    }

    /** Posts delivery, on the main looper, to each open client of members other than this one. */
    private void toOtherOpenMembers(List<String> members, final Delivery delivery) {
        for (String member : members) {
            final AVIMClient other = AVIMClient.openClient(member);
            if (other != null && other != client) {
                final AVIMConversation seen = other.getConversation(conversationId);
                AVIMClient.post(new Runnable() {
                    @Override
                    public void run() {
                        delivery.deliver(other, seen);
                    }
                });
            }
        }
    }

    private static void reply(final AVIMConversationCallback callback, final AVIMException error) {
        if (callback != null) {
            AVIMClient.post(new Runnable() {
                @Override
                public void run() {
                    callback.done(error);
                }
            });
        }
    }
}
