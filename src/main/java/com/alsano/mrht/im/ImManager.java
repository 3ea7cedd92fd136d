/*
 * Keeps one shared IM connection and fans its events out to listeners. getInstance builds the
 * singleton and runs init, which creates the listener lists and registers a typed-message handler,
 * a conversation event handler and the manager itself with the library's static registries. open
 * gets a client for an id and opens it; its callback and the pause and resume events set connected
 * and notify connectListener. Incoming messages, receipts and conversation events go to every
 * listener in the matching list, and close drops the client and empties both lists.
 */
package com.alsano.mrht.im;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMClientEventHandler;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.bramezo.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImManager extends AVIMClientEventHandler {

	private AVIMClient client;
	private ArrayList<MessageListener> messageListeners;
	private ArrayList<ConversationListener> conversationListeners;
	private static ImManager instance;
	/**
	 * Set from the static defaultListener declared below; static fields are set when the class
	 * loads, before any instance exists, so this is not null at construction.
	 */
	private ConnectionListener connectListener = defaultListener;
	private MessageHandler messageHandler;
	private ConversationHandler conversationHandler;
	private String clientId;
	/**
	 * Written from open's callback and from the pause and resume events.
	 */
	private boolean connected = false;
	private static ConnectionListener defaultListener = new ConnectionListener() {

		@Override
		public void onConnectionChanged(boolean success) {
			Logger.debug("IM", "default connect listener");
		}
	};

	private ImManager() {

	}

	/**
	 * Synchronized on the class, so concurrent first calls create and init only one instance, and
	 * other callers wait until the lists exist.
	 */
	public synchronized static ImManager getInstance() {
		if (instance == null) {
			instance = new ImManager();
			instance.init();
		}
		return instance;
	}

	/**
	 * Removing first keeps each listener at most once, so adding the same one twice leaves a
	 * single entry. Null is ignored. Needs init to have run, since init creates the list.
	 */
	public void addMessageListener(MessageListener messageListener) {
		if (messageListener != null) {
			removeMessageListener(messageListener);
			messageListeners.add(messageListener);
		}
	}

	/**
	 * The caller's callback runs before connected is updated, so isConnected inside it still
	 * reports the previous state; connectListener is told afterwards. A null callback is allowed.
	 */
	public void open(String clientId, final AVIMClientCallback callback) {
		this.client = AVIMClient.getInstance(clientId);
		this.clientId = clientId;
		this.client.open(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient avimClient, AVIMException e) {
				if (callback != null) {
					callback.done(avimClient, e);
				}
				if (e == null) {
					ImManager.this.connected = true;
					ImManager.this.connectListener
							.onConnectionChanged(ImManager.this.connected);
				} else {
					ImManager.this.connected = false;
					ImManager.this.connectListener
							.onConnectionChanged(ImManager.this.connected);
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Public and unguarded, so a second call creates fresh empty lists and new handlers, and
	 * listeners added earlier stop being notified.
	 */
	public void init() {
		messageListeners = new ArrayList<MessageListener>();
		conversationListeners = new ArrayList<ConversationListener>();
		messageHandler = new MessageHandler();
		conversationHandler = new ConversationHandler();
		// This registration routes typed messages to messageHandler.
		AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class,
				messageHandler);
		AVIMMessageManager.setConversationEventHandler(conversationHandler);
		AVIMClient.setClientEventHandler(this);

	}

	public void removeMessageListener(MessageListener messageListener) {
		if (messageListener != null) {
			messageListeners.remove(messageListener);
		}
	}

	public AVIMClient getClient() {
		return client;
	}

	/**
	 * The close request is asynchronous: client and clientId are cleared at once without waiting,
	 * and a close failure is only printed. The lists are cleared even when no client was open.
	 */
	public void close() {
		if (client != null) {
			client.close(new AVIMClientCallback() {
				@Override
				public void done(AVIMClient avimClient, AVIMException e) {
					if (e != null) {
						e.printStackTrace();
					}
				}
			});
			client = null;
			this.clientId = null;
		}
		messageListeners.clear();
		conversationListeners.clear();
	}

	public boolean isConnected() {
		return connected;
	}

	@Override
	public void onClientOffline(AVIMClient avimClient, int code) {
	}

	/**
	 * Pause reports false to connectListener, and resume reports true.
	 */
	@Override
	public void onConnectionPaused(AVIMClient avimClient) {
		Logger.debug("IM", "connect paused");
		connected = false;
		connectListener.onConnectionChanged(connected);
	}

	@Override
	public void onConnectionResume(AVIMClient avimClient) {
		Logger.debug("IM", "connect resume");
		connected = true;
		connectListener.onConnectionChanged(connected);
	}

	/**
	 * Walks the outer manager's conversationListeners with an iterator; a listener that adds to or
	 * removes from that list during dispatch makes ArrayList throw
	 * ConcurrentModificationException.
	 */
	class ConversationHandler extends AVIMConversationEventHandler {
		@Override
		public void onInvited(AVIMClient avimClient,
				AVIMConversation avimConversation, String s) {
			Logger.debug("IM", "receive onKicked" + s);
			Iterator iterator = conversationListeners.iterator();
			while (iterator.hasNext()) {
				ConversationListener messageListener = (ConversationListener) iterator
						.next();
				messageListener.onInvited(avimClient, avimConversation, s);
			}

		}

		@Override
		public void onKicked(AVIMClient avimClient,
				AVIMConversation avimConversation, String s) {
			Logger.debug("IM", "receive onKicked" + s);
			Iterator iterator = conversationListeners.iterator();
			while (iterator.hasNext()) {
				ConversationListener messageListener = (ConversationListener) iterator
						.next();
				messageListener.onKicked(avimClient, avimConversation, s);
			}

		}

		@Override
		public void onMemberJoined(AVIMClient avimClient,
				AVIMConversation avimConversation, List<String> list, String s) {
			Logger.debug("IM", "receive onMemberJoined" + JSON.toJSONString(list));
			Iterator iterator = conversationListeners.iterator();
			while (iterator.hasNext()) {
				ConversationListener messageListener = (ConversationListener) iterator
						.next();
				messageListener.onMemberJoined(avimClient, avimConversation,
						list, s);
			}
		}

		@Override
		public void onMemberLeft(AVIMClient avimClient,
				AVIMConversation avimConversation, List<String> list, String s) {
			Logger.debug("IM", "receive onMemberLeftt" + JSON.toJSONString(list));
			Iterator iterator = conversationListeners.iterator();
			while (iterator.hasNext()) {
				ConversationListener messageListener = (ConversationListener) iterator
						.next();
				messageListener.onMemberLeft(avimClient, avimConversation, list,
						s);
			}
		}
	}

	/**
	 * Receives true after a successful open or a resume, and false after a failed open or a pause.
	 */
	public interface ConnectionListener {
		void onConnectionChanged(boolean success);
	}

	private class MessageHandler extends
			AVIMTypedMessageHandler<AVIMTypedMessage> {
		@Override
		public void onMessage(AVIMTypedMessage message,
				AVIMConversation conversation, AVIMClient client) {
			Logger.debug("IM", "receive message");
			// A message with a null id gets only the first log line and is passed to no listener.
			if (message.getMessageId() != null) {
				Logger.debug("IM", "receive message content" + JSON.toJSONString(message));
				Iterator iterator = messageListeners.iterator();
				while (iterator.hasNext()) {
					MessageListener messageListener = (MessageListener) iterator
							.next();
					messageListener.onMessageReceived(message, conversation,
							client);
				}

			}
		}

		@Override
		public void onMessageReceipt(AVIMTypedMessage message,
				AVIMConversation conversation, AVIMClient client) {
			if (message.getMessageId() != null) {
				Logger.debug("IM",
						"receive messageReceipt="
								+ JSON.toJSONString(message));

			}
			// Unlike onMessage, receipts reach listeners whether or not the id is null; the id
			// check only gates the log line.
			Iterator iterator = messageListeners.iterator();
			while (iterator.hasNext()) {
				MessageListener messageListener = (MessageListener) iterator
						.next();
				messageListener.onMessageReceiptReceived(message, conversation,
						client);
			}
		}
	}

}
