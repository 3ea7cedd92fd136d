/*
 * Callback contract for conversation membership events. ImManager's ConversationHandler walks its
 * conversationListeners list and forwards each event to every entry with the same arguments.
 */
package com.alsano.mrht.im;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.List;

public interface ConversationListener {
	//被邀请者触发
	 void onInvited(AVIMClient avimClient, AVIMConversation avimConversation, String s);

	//被踢者触发
	 void onKicked(AVIMClient avimClient, AVIMConversation avimConversation, String s);

	//有成员加入时触发
	 void onMemberJoined(AVIMClient avimClient, AVIMConversation avimConversation, List<String> list, String s);
	//有成员离开时触发
	 void onMemberLeft(AVIMClient avimClient, AVIMConversation avimConversation, List<String> list, String s);

}
