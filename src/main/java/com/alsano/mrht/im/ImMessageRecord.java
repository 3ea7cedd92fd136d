/*
 * Holds one t_im_msg row as filled by the mapper in ChatMessageUtils.
 */
package com.alsano.mrht.im;

public class ImMessageRecord {
  public int id;
  /**
   * 会话Id
   */
  public String convId;
  /**
   * 聊天记录，内容是序列化的聊天消息
   */
  public byte[] messages;
  /**
   * 最后一条消息的时间戳
   */
  public long lastMsgTime;
  /**
   * 记录改变的时间
   */
  public long updateTime;
}
