/*
 * Converts a list of typed messages to a byte array through an Android Parcel and back again.
 */
package com.bramezo.util;

import android.os.Parcel;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.ArrayList;
import java.util.List;

/***
 * 消息列表的序列化与反序列化
 *
 */
public class MessageParcelUtil {
	/***
	 * 列表对象的序列化
	 */
	public static byte[] serialize(List<AVIMTypedMessage> messages) {
		Parcel parcel = Parcel.obtain();
		parcel.writeList(messages);
		byte[] messageByte = parcel.marshall();
		parcel.recycle();
		return messageByte;
	}

	/***
	 * 列表对象的反序列化
	 */
	public static List<AVIMTypedMessage> deserialize(byte[] bytes) {
		// Any failure, including null bytes, is caught and yields whatever was read so far, often
		// an empty list.
		List<AVIMTypedMessage> messages = new ArrayList<AVIMTypedMessage>();
		try {
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(bytes, 0, bytes.length);
			// unmarshall leaves the read position at the end of the data, so it must be rewound
			// before readList.
			parcel.setDataPosition(0);
			parcel.readList(messages, AVIMTypedMessage.class.getClassLoader());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}
}
