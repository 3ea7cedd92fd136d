// Stand-in for the LeanCloud IM SDK (com.avos.avoscloud.im.v2): membership events, reported to
// the other open clients of a conversation on the main looper.
package com.avos.avoscloud.im.v2;

import java.util.List;

public abstract class AVIMConversationEventHandler {
    /** client was made a member of conversation by operator. */
    public abstract void onInvited(AVIMClient client, AVIMConversation conversation, String operator);

    public abstract void onKicked(AVIMClient client, AVIMConversation conversation, String operator);

    public abstract void onMemberJoined(AVIMClient client, AVIMConversation conversation,
            List<String> members, String operator);

    public abstract void onMemberLeft(AVIMClient client, AVIMConversation conversation,
            List<String> members, String operator);
}
