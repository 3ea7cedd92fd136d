/*
 * Keeps a window of at most 200 chat messages for a ListView and decides after each insert whether
 * to follow the newest row. Prepends add older history at the top. Appends add new messages at the
 * bottom and trim the oldest once there are more than 200. A map of message ids drops duplicates
 * in both directions. onScroll turns auto-scroll off when the user leaves the bottom and back on
 * when they return, and appends made while it is off are counted and reported to a
 * NewMessagesListener. Each data change also rebuilds the image URL list handed to every row view.
 */
package com.alsano.mrht.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.alsano.mrht.im.ChatMessageUtils;
import com.alsano.mrht.ui.act.ActAnchorVideoMain;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Chat message adapter for ListView.
 */
public class ChatMessageAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {

	private ActAnchorVideoMain activity;
	private ArrayList<AVIMTypedMessage> messages;
	private ArrayList<String> imageUrls;
	private ListView listView;
	/**
	 * Ids of the messages currently held; only the keys matter, every value is null, and entries
	 * are added and removed together with their messages.
	 */
	private HashMap<String, Object> messageIds = null;

	private Long currentUserId;
	/**
	 * True while the list shows its bottom rows; onScroll flips it and setListView resets it.
	 */
	private boolean autoScrollEnabled = true;

	private NewMessagesListener newMessagesListener = null;

	public ChatMessageAdapter(ActAnchorVideoMain activity,
	             ListView listview) {
		super();

		this.activity = activity;
		messages = new ArrayList<AVIMTypedMessage>();
		imageUrls = new ArrayList<String>();

		// messages and imageUrls must exist before this call, because setListView scrolls using
		// getCount.
		setListView(listview);
		messageIds = new HashMap<String, Object>();
	}

	/**
	 * Null messages and messages whose id is already held are dropped before either branch runs.
	 */
	private void insertMessage(AVIMTypedMessage message, boolean insertToTop,
	                           boolean scroll, boolean needScrollToEnd) {
		if (message == null
				|| messageIds.containsKey(message.getMessageId())) {
			return;
		}

		if (insertToTop) {
			// Insert older conversations
			if (messages.size() < 200) {
				messageIds.put(message.getMessageId(), null);
				messages.add(0, message);
				notifyDataSetChanged();
			}
		} else {
			// New messages arrive at the bottom
			if (-1 == message.getMessageType()) {
				int type = -1;
				try {
					type = Integer.valueOf(ChatMessageUtils.getAttrValue(((AVIMTextMessage)message).getAttrs(), "type"));
				} catch (Exception e) {
					// NO processing.
				}


				if (2 == type) {
					activity.speedUpFloat();
				}
			}
			messageIds.put(message.getMessageId(), null);
			messages.add(message);
			// Keeps the window at 200: appending the 201st message removes index 0 and forgets its
			// id, so that oldest message could be accepted again later.
			if (messages.size() > 200) {
				AVIMTypedMessage msg = messages.remove(0);
				messageIds.remove(msg.getMessageId());
			}
			notifyDataSetChanged();
			// Explicit-scroll appends scroll only when needScrollToEnd is set and never count as
			// pending; plain appends follow auto-scroll or, while the user reads history, bump
			// pendingNewCount and report it.
			if (scroll) {
				if (needScrollToEnd) {
					scrollToEnd(true);
				}
			} else if (autoScrollEnabled) {
				scrollToEnd(true);
			} else {
				pendingNewCount++;
				notifyNewMessages();
			}
		}
	}

	/**
	 * Appends made while auto-scroll was off; cleared when the user returns to the bottom or a new
	 * ListView is set.
	 */
	private int pendingNewCount = 0;
	private void notifyNewMessages() {
		if (null != newMessagesListener) {
			newMessagesListener.onNewMessages(pendingNewCount);
		}
	}

	/**
	 * Returns null past the end instead of throwing, which getItem relies on.
	 */
	public AVIMTypedMessage getMessage(int position) {
		if (position < getCount()) {
			return messages.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Save conversations.
	 */
	public void saveMessages() {
		// Any failure while saving is printed and swallowed.
		try {
			ChatMessageUtils.saveMessages(activity, messages);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListView(ListView listview) {
		// A null ListView is ignored; otherwise the old view loses this adapter, scroll state and
		// pending count are reset and reported as 0, and the new view jumps to its last row.
		if (null != listview) {

			if (null != listView) {
				this.listView.setAdapter(null);
			}

			autoScrollEnabled = true;
			pendingNewCount = 0;
			notifyNewMessages();

			listView = listview;
			listView.setAdapter(this);
			this.scrollToEnd(false);

			listView.setOnScrollListener(this);
		}
	}

	/**
	 * Add a conversation; scrolls only while auto-scroll is enabled.
	 */
	public void appendMessage(AVIMTypedMessage msg) {
		insertMessage(msg, false, false, false);
	}

	/**
	 * Add a conversation; scrolls to the end when needScrollToEnd is set.
	 */
	public void appendMessageAndScroll(AVIMTypedMessage msg, boolean needScrollToEnd) {
		insertMessage(msg, false, true, needScrollToEnd);
	}

	/**
	 * Scroll to the last message.
	 */
	public void scrollToEnd(final boolean smooth) {
		if (smooth) {
			// Despite the names, lastV is the first visible row and firstV the rows from there to
			// the end; with 150 messages and row 20 first visible, 130 exceeds 10, so the list
			// jumps to row 140 and smooth-scrolls only the last stretch.
			int lastV = listView.getFirstVisiblePosition();
			int firstV = getCount() - lastV;
			if (firstV > 10) {
				this.scrollToPosition(getCount() - 10);
			}
			listView.smoothScrollToPosition(getCount());
		} else {
			this.scrollToPosition(getCount() - 1);
		}
	}

	/**
	 * Scrolls to a position.
	 */
	public void scrollToPosition(final int position) {
		// Out-of-range positions, such as -1 from an empty list, are ignored.
		if (position >= 0 && position < getCount()) {
			listView.setSelection(position);
		}
	}

	/**
	 * Add a conversation at the top (pull-down refresh).
	 */
	public void prependMessage(AVIMTypedMessage msg) {
		insertMessage(msg, true, false, false);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they shift whenever messages are prepended or the oldest is
		// trimmed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AVIMTypedMessage message = messages.get(position);
		View itemView = ChatMessageUtils.createMessageView(activity, convertView, message, currentUserId, imageUrls);
		return itemView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// Rebuilt after every change: the file URLs of all type -2 image messages, in list order.
		imageUrls.clear();
		for (int i = 0; i < this.getCount(); i++) {
			AVIMTypedMessage msg = getMessage(i);
			if (-2 == msg.getMessageType()) {
				imageUrls.add(((AVIMImageMessage) msg).getFileUrl());
			}
		}
	}

	/**
	 * Scroll listener.
	 */
	@Override
	public void onScrollStateChanged(AbsListView abslistview, int i) {
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
	                     int visibleItemCount, int totalItemCount) {
		// Lists of two rows or fewer never change the auto-scroll state.
		if (totalItemCount <= 2) return;

		// The bottom counts as reached when the last or second-to-last row is visible: with 50
		// rows, first 40 and 9 visible, 49 >= 49, so auto-scroll resumes and the pending count is
		// reported as 0.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			if (false == autoScrollEnabled) {
				autoScrollEnabled = true;
				pendingNewCount = 0;
				notifyNewMessages();
			}
		} else {
			if (autoScrollEnabled) {
				autoScrollEnabled = false;
			}
		}
	}

	public static interface NewMessagesListener {
		public void onNewMessages(int newMessageCount);
	}
}
