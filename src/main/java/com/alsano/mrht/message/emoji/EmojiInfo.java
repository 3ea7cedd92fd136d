/*
 * Describes one emoji: its bracketed code, type, points cost and description, plus an extra int
 * that EmojiManager sets to the drawable resource id when it tags a picker tile.
 */
package com.alsano.mrht.message.emoji;

public class EmojiInfo {
  /**
   * 表情的代码
   */
  private String code;
  /**
   * 表情的类型
   */
  private int type = 0;

  /**
   * 表情消耗的积分
   */
  private int points;

  /**
   * 描述
   */
  private String des;

  /**
   * 额外字段：drawable id
   */
  private int extra;

  public String getCode() {
    return code;
  }

  public void setExtra(int extra) {
    this.extra = extra;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public int getType() {
    return type;
  }

  @Override
  public String toString() {
    return "Emoji [code=" + code + ", type=" + type + ", des=" + des + ", jifen=" + points + "]";
  }
}
