/*
 * Renders chat messages into a reusable row view and caches recent messages in the t_im_msg table,
 * one row per conversation. createMessageView fills a single TextView with a gray sender name and
 * then either emoji-rendered text, which may end in a random colored heart, or a tappable prompt
 * that opens ActImageViews at the image's place in the given url list. saveMessages serializes the
 * last 20 messages of a list into the row for that list's conversation, inserting or updating it,
 * then purges rows last saved over a week ago. queryConversation reads a row back through
 * createRecordMapper, and deserializeMessages turns its blob back into messages.
 */
package com.alsano.mrht.im;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.alsano.mrht.R;
import com.alsano.mrht.message.emoji.EmojiManager;
import com.alsano.mrht.ui.act.ActImageViews;
import com.bramezo.sdk.db.DbHelperFactory;
import com.bramezo.sdk.db.SqlDatabase;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.MessageParcelUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ChatMessageUtils {
  /**
   * Pool of 27 heart drawables; a text message whose type attribute is 2 gets one picked uniformly
   * at random on every render.
   */
  public static int[] heartDrawables = { R.drawable.colorheart_1, R.drawable.colorheart_2,
      R.drawable.colorheart_3, R.drawable.colorheart_4, R.drawable.colorheart_5,
      R.drawable.colorheart_6, R.drawable.colorheart_7, R.drawable.colorheart_8,
      R.drawable.colorheart_9, R.drawable.colorheart_10, R.drawable.colorheart_11,
      R.drawable.colorheart_12, R.drawable.colorheart_13, R.drawable.colorheart_14,
      R.drawable.colorheart_15, // 16，缺少
      R.drawable.colorheart_17, R.drawable.colorheart_18, R.drawable.colorheart_19,
      R.drawable.colorheart_20, R.drawable.colorheart_21, R.drawable.colorheart_22,
      R.drawable.colorheart_23, R.drawable.colorheart_24, R.drawable.colorheart_25,
      R.drawable.colorheart_26, R.drawable.colorheart_27, R.drawable.colorheart_28 };

  /**
   * Colors the whole text #666666 and appends one uncolored space, so appended content starts
   * outside the gray range and the result is never empty, even for an empty name.
   */
  private static SpannableStringBuilder grayText(String text) {
    SpannableStringBuilder stringText = null;
    stringText = new SpannableStringBuilder(text);
    stringText.setSpan(new ForegroundColorSpan(0xFF666666), 0, text.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    stringText.append(" ");
    return stringText;
  }

  /**
   * Opens the image viewer with the full url list and, when the clicked url is found in it, the
   * index of its first match as POSITION; a null url or one not in the list leaves POSITION unset.
   */
  private static class ImageClickSpan extends ClickableSpan {
    private Context context;
    private ArrayList<String> urls;
    private String url;

    public ImageClickSpan(Context context, ArrayList<String> urls, String url) {
      this.context = context;
      this.urls = urls;
      this.url = url;
    }

    @Override
    public void onClick(View widget) {
      Intent intent = new Intent(context, ActImageViews.class);
      intent.putExtra("URLS", urls);
      if (url != null) {
        for (int i = 0; i < urls.size(); i++) {
          if (url.equals(urls.get(i))) {
            intent.putExtra("POSITION", i);
            break;
          }
        }
      }
      context.startActivity(intent);// 点击事件
    }

    @Override
    public void updateDrawState(TextPaint ds) {
      // 设置文件颜色
      ds.setColor(0xFF1571F9);
      // 去掉下划线
      ds.setUnderlineText(false);
    }
  }

  /**
   * Inflates ui_chat_video only when no view is passed in for reuse, and clears the text first so
   * a reused row never shows the previous message; message types other than -1 and -2 come back
   * with empty text.
   */
  public static View createMessageView(Context context, View convertView, AVIMTypedMessage msg,
      Long time, ArrayList<String> urls) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.ui_chat_video, null);
    }
    TextView tvText = (TextView) ViewFinder.findView(convertView, R.id.content_text);
    tvText.setText("");

    switch (msg.getMessageType()) {
    // 文本消息
    case -1: {
      AVIMTextMessage textMsg = (AVIMTextMessage) msg;
      Map<String, Object> attrs = textMsg.getAttrs();
      String name = getAttrValue(attrs, "name");
      // 15sp in pixels is both the fixed emoji width and the heart width, so icons match the text
      // size.
      int emojiSize = DisplayUtils.spToPx(15f);
      CharSequence content = null;

      SpannableStringBuilder stringText = grayText(name);
      content = EmojiManager.buildEmojiSpannable(context, textMsg.getText(), emojiSize);
      stringText.append(content);

      // A missing attribute gives "", and Integer.valueOf throws on that or any non-numeric value,
      // so type stays -1 and no heart is drawn.
      int type = -1;
      try {
        type = Integer.valueOf(getAttrValue(attrs, "type"));
      } catch (Exception e) {
      }

      // 心心效果
      if (2 == type) {
        // The heart span covers only the last character and draws over it: the message's final
        // char, or the space from grayText when the message text is empty.
        int end = stringText.length();
        Drawable drawable = context.getResources().getDrawable(
            heartDrawables[new Random().nextInt(heartDrawables.length)]);

        // Example: emojiSize 45 px on a 90x80 drawable gives scale 0.5 and bounds 45x40, keeping
        // the aspect ratio.
        float scale = (float) emojiSize / drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, emojiSize, (int) (drawable.getIntrinsicHeight() * scale));

        ImageSpan span = new ImageSpan(drawable);
        stringText.setSpan(span, end - 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      tvText.setText(stringText);
      break;
    }
    // 图片消息
    case -2: {
      AVIMImageMessage image = (AVIMImageMessage) msg;
      SpannableStringBuilder stringText = grayText(getAttrValue(image.getAttrs(), "name"));
      String text = "点击查看图片";
      SpannableString tvImgText = new SpannableString(text);
      String url = image.getFileUrl();
      tvImgText.setSpan(new ImageClickSpan(context, urls, url), 0, text.length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      stringText.append(tvImgText);
      tvText.setText(stringText);
      // LinkMovementMethod routes taps to the ClickableSpan; without it the prompt renders but
      // onClick never fires.
      tvText.setMovementMethod(LinkMovementMethod.getInstance());
      break;
    }
    default:
    }

    return convertView;
  }

  /**
   * 查询会话
   * 
   * @param convId 会话Id
   */
  public static ImMessageRecord queryConversation(Context context, String convId) {
    // Returns null for a null or empty convId, and also when the query or mapping throws, since
    // the exception is only printed.
    ImMessageRecord mr = null;
    try {
      if (!TextUtils.isEmpty(convId)) {
        SqlDatabase db = SqlDatabase.getInstance(DbHelperFactory.getDbHelper(context, null));
        StringBuilder builder = new StringBuilder();
        builder.append("select * from t_im_msg where convid=?");
        // convId is bound as a query argument rather than concatenated into the SQL.
        mr = db.queryForObject(createRecordMapper(), builder.toString(), new String[] { convId });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mr;
  }

  /**
   * 构造消息构造器
   */
  public static SqlDatabase.RowMapper<ImMessageRecord> createRecordMapper() {
    // Each call builds a new mapper that copies the five t_im_msg columns by name into an
    // ImMessageRecord; the object column is the blob produced in saveMessages.
    SqlDatabase.RowMapper<ImMessageRecord> rm = new SqlDatabase.RowMapper<ImMessageRecord>() {

      public ImMessageRecord mapRecord(Cursor cursor, int rowNum) {
        ImMessageRecord record = new ImMessageRecord();
        record.id = cursor.getInt(cursor.getColumnIndex("_id"));
        record.convId = cursor.getString(cursor.getColumnIndex("convid"));
        record.messages = cursor.getBlob(cursor.getColumnIndex("object"));
        record.lastMsgTime = cursor.getLong(cursor.getColumnIndex("lastmsgtime"));
        record.updateTime = cursor.getLong(cursor.getColumnIndex("updatetime"));
        return record;
      }

      @Override
      public ImMessageRecord mapRow(Cursor cursor, int rowNum) {
        return mapRecord(cursor, rowNum);
      }
    };
    return rm;
  }

  /**
   * Never returns null: a null map, null key, absent key or null value all give "", otherwise the
   * value's toString, e.g. an Integer 2 becomes "2".
   */
  public static String getAttrValue(Map<String, Object> attrs, String key) {
    String value = "";
    if (attrs != null && key != null) {
      Object object = attrs.get(key);
      if (object != null) {
        value = object.toString();
      }
    }
    return value;
  }

  /**
   * Turns ImMessageRecord.messages back into the list that saveMessages serialized.
   */
  public static List<AVIMTypedMessage> deserializeMessages(byte[] data) {
    return MessageParcelUtil.deserialize(data);
  }

  /**
   * 删除过期的消息
   */
  public static void deleteExpiredMessages(Context context) {
    SqlDatabase db = SqlDatabase.getInstance(DbHelperFactory.getDbHelper(context, null));
    // Rows age by updatetime, the time of the last save, not by lastmsgtime.
    String where = "updatetime<?";
    // 超过7天的不保存
    long time = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000l;
    db.delete("t_im_msg", where, new String[] { time + "" });
  }

  /**
   * 保存消息
   * 
   * @param msgs
   */
  public static void saveMessages(Context context, ArrayList<AVIMTypedMessage> msgs) {
    int size = msgs.size();
    if (size > 0) {
      // Example: 25 messages give size2 5 and subList(5, 25), the last 20; 12 messages clamp size2
      // to 0 and keep all 12.
      int size2 = size - 20;
      if (size2 < 0) {
        size2 = 0;
      }
      // Both convid and lastmsgtime are taken from the final element only.
      AVIMTypedMessage last = msgs.get(size - 1);
      String cid = last.getConversationId();
      long time = last.getTimestamp();
      List<AVIMTypedMessage> temp = msgs.subList(size2, size); // 只保留最后20条消息
      SqlDatabase db = SqlDatabase.getInstance(DbHelperFactory.getDbHelper(context, null));
      ContentValues values = new ContentValues();
      values.put("convid", cid);
      // temp is a view over msgs and is serialized straight into the blob.
      values.put("object", MessageParcelUtil.serialize(temp));
      values.put("lastmsgtime", time);
      values.put("updatetime", System.currentTimeMillis());
      // Query then insert or update acts as an upsert keyed by convid, so a conversation keeps one
      // row that is replaced on each save.
      ImMessageRecord lastRecord = db.queryForObject(createRecordMapper(),
          "select * from t_im_msg where convid=?", new String[] { cid });
      if (lastRecord == null) {
        db.insert("t_im_msg", values);
      } else {
        db.update("t_im_msg", values, "convid=?", new String[] { cid });
      }
    }

    // The purge runs on every call, including an empty list, which stores nothing.
    deleteExpiredMessages(context);
  }
}
