/*
 * Reads the AutoLabel styleable attributes and holds the vertical spacing, horizontal spacing and
 * line cap that AutoLabel copies at construction.
 */
package com.alsano.mrht.ui.widget.autolabel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.alsano.mrht.R;

public class LabelStyle {

  private int verticalSpacing;
  private int horizontalSpacing;
  private int maxLines;
  private boolean allowWrap;

  public LabelStyle(Context context, AttributeSet attrs) {
    TypedArray attributes =
        context.obtainStyledAttributes(attrs, R.styleable.AutoLabel);
    // Defaults when an attribute is unset are 5 px vertical spacing, 10 px horizontal spacing and
    // a line cap of 0, which AutoLabel treats as unlimited; recycle runs even if a read throws.
    try {
      verticalSpacing = attributes.getDimensionPixelSize(0, 5);
      horizontalSpacing = attributes.getDimensionPixelSize(1, 10);
      maxLines = attributes.getInteger(3, 0);
      allowWrap = attributes.getBoolean(2, false);
    } finally {
      attributes.recycle();
    }
  }

  public int getVerticalSpacing() {
    return verticalSpacing;
  }

  public int getHorizontalSpacing() {
    return horizontalSpacing;
  }

  public int getMaxLines() {
    return maxLines;
  }

}
