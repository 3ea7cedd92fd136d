/*
 * Maps bracketed emoji codes to drawable resources and uses that mapping two ways: drawing codes
 * found in text as ImageSpans, and building a paged grid of tappable emoji icons. The static block
 * fills the lookup map from the small set first and the full set second, then compiles the pattern
 * once. Text rendering relies on the map and the pattern. Picker pages hold 28 icons each, as 4
 * rows of 7, taken only from emojiNames and emojiIcons, and a tap hands the clicked view, tagged
 * with an EmojiInfo, to the caller's listener.
 */
package com.alsano.mrht.message.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.adapter.BaseViewPagerAdapter;
import com.bramezo.sdk.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
  /**
   * emojiIcons and emojiNames are parallel arrays of 49 entries; index i pairs a code with its
   * icon, and only these two feed the picker pages.
   */
  public static int emojiIcons[];
  public static String emojiNames[];
  public static int smallEmojiIcons[];
  /**
   * 11-entry parallel set used only to seed emojiDrawableMap, so its codes render in text but
   * never appear in the picker.
   */
  public static String smallEmojiNames[];
  /**
   * Code-to-drawable-id lookup for all text rendering; values are boxed Integers cast back in
   * buildEmojiSpannable.
   */
  private static HashMap<String, Object> emojiDrawableMap;
  private static Pattern emojiPattern;

  static {
    smallEmojiNames =
        new String[] { "[微笑]", "[大笑]", "[憨笑]", "[害羞]", "[亲亲]", "[炫酷]", "[再见]", "[亲一个]", "[大黄瓜]",
            "[棒棒糖]", "[讲得好]" };
    smallEmojiIcons =
        new int[] { R.drawable.zhubo_biaoqing_mian01, R.drawable.zhubo_biaoqing_mian02,
            R.drawable.zhubo_biaoqing_mian03, R.drawable.zhubo_biaoqing_mian04,
            R.drawable.zhubo_biaoqing_mian05, R.drawable.zhubo_biaoqing_mian06,
            R.drawable.zhubo_biaoqing_mian07, R.drawable.zhubo_biaoqing_qingwen,
            R.drawable.zhubo_biaoqing_huanggua, R.drawable.zhubo_biaoqing_bangbangtang,
            R.drawable.zhubo_biaoqing_guazhang };

    emojiNames =
        new String[] { "[微笑]", "[亲亲]", "[傻笑]", "[崇拜]", "[难过]", "[大笑]", "[闭嘴]", "[晕菜]", "[得意]",
            "[傻眼]", "[疑问]", "[卖萌]", "[流汗]", "[委屈]", "[发呆]", "[色脸]", "[调皮]", "[要挂]", "[等着]",
            "[可怜]", "[狂躁]", "[愤怒]", "[大哭]", "[奸笑]", "[尴尬]", "[白眼]", "[鄙视]", "[害羞]", "[瞌睡]", "[爱你]",
            "[爱心]", "[玫瑰]", "[礼物]", "[蛋糕]", "[咖啡]", "[胜利]", "[握手]", "[拳头]", "[很强]", "[嘘嘘]", "[再见]",
            "[敲打]", "[衰样]", "[菜刀]", "[小嘴]", "[亲一个]", "[大黄瓜]", "[棒棒糖]", "[讲得好]" };

    emojiIcons =
        new int[] { R.drawable.zhubo_biaoqing_mian01, R.drawable.zhubo_biaoqing_mian05,
            R.drawable.bq_sx, R.drawable.bq_cb, R.drawable.bq_ng, R.drawable.bq_cy, R.drawable.bq_bz,
            R.drawable.bq_yun, R.drawable.bq_dy, R.drawable.bq_sy, R.drawable.bq_yw,
            R.drawable.bq_meng, R.drawable.bq_han, R.drawable.bq_wq, R.drawable.bq_fd,
            R.drawable.bq_se, R.drawable.bq_tp, R.drawable.bq_shi, R.drawable.bq_dzq,
            R.drawable.bq_kl, R.drawable.bq_kz, R.drawable.bq_fn, R.drawable.bq_dk, R.drawable.bq_jx,
            R.drawable.bq_gg, R.drawable.bq_by, R.drawable.bq_bs, R.drawable.bq_hx,
            R.drawable.bq_kun, R.drawable.bq_an, R.drawable.bq_ax, R.drawable.bq_mg,
            R.drawable.bq_lw, R.drawable.bq_dg, R.drawable.bq_kf, R.drawable.bq_sl, R.drawable.bq_ws,
            R.drawable.bq_qt, R.drawable.bq_qiang, R.drawable.bq_xlu, R.drawable.bq_zj,
            R.drawable.bq_qd, R.drawable.bq_sui, R.drawable.bq_cd, R.drawable.bq_zui,
            R.drawable.zhubo_biaoqing_qingwen, R.drawable.zhubo_biaoqing_huanggua,
            R.drawable.zhubo_biaoqing_bangbangtang, R.drawable.zhubo_biaoqing_guazhang };

    emojiDrawableMap = new HashMap<String, Object>();

    // The small set goes in first so the full set's loop overwrites shared codes, e.g. [大笑] ends
    // up mapped to its emojiIcons entry, not its smallEmojiIcons one.
    for (int i = 0; i < smallEmojiNames.length; i++) {
      emojiDrawableMap.put(smallEmojiNames[i], smallEmojiIcons[i]);
    }
    for (int i = 0; i < emojiNames.length; i++) {
      emojiDrawableMap.put(emojiNames[i], emojiIcons[i]);
    }
    emojiPattern = buildEmojiPattern();
  }

  /**
   * All pages are built up front and handed to BaseViewPagerAdapter.
   */
  public static PagerAdapter createPagerAdapter(Context context, View.OnClickListener listener) {
    PagerAdapter adapter = new BaseViewPagerAdapter(createPages(context, listener));
    return adapter;
  }

  /**
   * Page pageNo covers emojiNames indices pageNo*28 to pageNo*28+27; each filled tile carries an
   * EmojiInfo tag with the code and drawable id for the listener to read.
   */
  public static View createEmojiPage(Context context, View.OnClickListener listener, int pageNo) {
    LinearLayout page = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.emoji_style_1,
        null);
    // Drops whatever the inflated layout holds so only the rows built below remain.
    page.removeAllViews();
    // Height 0 with weight 1 makes the 4 rows split the page height equally.
    LinearLayout.LayoutParams root_lp =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    root_lp.weight = 1f;
    // 每行7个表情
    int srcW = (int) (DisplayUtils.screenWidth - DisplayUtils.dpToPx(40));
    // Example: a 1080 px screen at density 3 gives srcW 1080-120 = 960, and 960/7 = 137 minus 30
    // gives 107 px square tiles.
    int w = srcW / 7 - DisplayUtils.dpToPx(10);
    // Weighted spacers, 6 per row, share the width left after the 7 fixed tiles.
    LinearLayout.LayoutParams row_lp = new LinearLayout.LayoutParams(0, 0);
    row_lp.weight = 1f;
    LinearLayout.LayoutParams item_lp = new LinearLayout.LayoutParams(w, w);
    int padding = DisplayUtils.dpToPx(5);
    for (int k = 0; k < 4; k++) {
      LinearLayout row = new LinearLayout(context);
      row.setLayoutParams(root_lp);
      // A row whose first index is past the end is still added, empty, so the page keeps 4 equal
      // rows; with 49 emojis, page 1 fills the rows starting at 28, 35 and 42 and leaves the
      // fourth empty.
      if (pageNo * 28 + k * 7 < emojiNames.length) {
        for (int i = 0; i < 7; i++) {
          if (i > 0) {
            View space = new View(context);
            space.setLayoutParams(row_lp);
            row.addView(space);
          }
          ImageView icon = new ImageView(context);
          icon.setLayoutParams(item_lp);
          icon.setPadding(padding, padding, padding, padding);
          int p = pageNo * 28 + k * 7 + i;
          // Tiles past the last emoji are added without image, tag or listener, so a partly filled
          // row keeps the same 7-tile spacing.
          if (p < emojiNames.length) {
            icon.setImageResource(emojiIcons[p]);
            EmojiInfo e = new EmojiInfo();
            e.setCode(emojiNames[p]);
            e.setExtra(emojiIcons[p]);
            icon.setTag(e);
            icon.setOnClickListener(listener);
          }
          row.addView(icon);
        }
      }
      page.addView(row);
    }
    return page;
  }

  /**
   * 构建表情的Span
   * 
   * @param text 含有表情代码的文本
   * @param scale 缩放比例
   * @param fixedWidth 期望图片的显示的宽度
   */
  public static CharSequence buildEmojiSpannable(Context context, String text, float scale,
      int fixedWidth) {
    SpannableString spannableString = null;
    // A null text returns null, not an empty span.
    if (text != null) {
      spannableString = new SpannableString(text);
      Matcher matcher = emojiPattern.matcher(text);
      // Each bracketed run is tried; runs not in the map, such as [abc], stay plain text.
      while (matcher.find()) {
        String key = matcher.group();
        if (emojiDrawableMap.containsKey(key)) {
          Drawable drawable = context.getResources().getDrawable(
              ((Integer) emojiDrawableMap.get(key)).intValue());
          // A scale of 0, below 0 or exactly 1 means no scaling, so fixedWidth decides: 0 keeps
          // the intrinsic size, otherwise width becomes fixedWidth and height follows the ratio,
          // e.g. 45 on a 60x60 icon gives 45x45.
          if (scale <= 0 || scale == 1.0f) {
            if (fixedWidth == 0) {
              drawable
                  .setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
              float fixedScale = (float) fixedWidth / drawable.getIntrinsicWidth();
              drawable.setBounds(0, 0, fixedWidth,
                  (int) (drawable.getIntrinsicHeight() * fixedScale));
            }
          } else {
            // Any other scale multiplies both intrinsic sizes, and fixedWidth is ignored.
            scaleDrawable(drawable, scale);
          }
          ImageSpan span = new ImageSpan(drawable);
          spannableString.setSpan(span, matcher.start(), matcher.end(),
              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
    return spannableString;
  }

  /**
   * 构建表情的Span
   * 
   * @param text 含有表情代码的文本
   */
  public static CharSequence buildEmojiSpannable(Context context, String text, int fixedWidth) {
    // Scale 0 sends every match down the fixedWidth path.
    return buildEmojiSpannable(context, text, 0, fixedWidth);
  }

  private static Pattern buildEmojiPattern() {
    // Non-greedy, so "[微笑]hi[大笑]" yields two matches instead of one run from the first [ to the
    // last ].
    return Pattern.compile("\\[.*?\\]");
  }

  /**
   * 调整图片的缩放比例
   */
  public static void scaleDrawable(Drawable drawable, float scale) {
    // 0 and 1 leave the bounds as they are; e.g. scale 1.5 turns a 40x40 icon into 60x60 bounds,
    // with fractions truncated.
    if (scale != 0 && scale != 1) {
      drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale),
          (int) (drawable.getIntrinsicHeight() * scale));
    }
  }

  public static ArrayList<View> createPages(Context context, View.OnClickListener listener) {
    ArrayList<View> views = new ArrayList<View>();
    // Ceiling of emojiNames.length / 28: 49 emojis give 1, plus 1 for the remaining 21, so 2
    // pages.
    int pages = emojiNames.length / 28;
    if (emojiNames.length % 28 > 0) {
      pages += 1;
    }
    // 创建分页
    for (int i = 0; i < pages; i++) {
      views.add(createEmojiPage(context, listener, i));
    }
    return views;
  }
}
