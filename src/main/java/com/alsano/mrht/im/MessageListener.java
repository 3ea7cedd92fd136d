/*
 * Callback contract for typed IM messages and receipts; ImManager's MessageHandler calls each
 * listener added through addMessageListener.
 */
package com.alsano.mrht.im;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public interface MessageListener {
	void onMessageReceived(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client);
	void  onMessageReceiptReceived(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client);

}
