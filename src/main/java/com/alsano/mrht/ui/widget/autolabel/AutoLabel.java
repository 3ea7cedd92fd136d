/*
 * Lays out adapter-supplied views left to right and wraps to a new line when the next view would
 * cross the right padding, with an optional cap on the number of lines. setAdapter builds the
 * children and registers an observer, so each data change rebuilds them through refreshViews.
 * Clicks on a child report its adapter position to the listener. Spacing and the line cap come
 * from LabelStyle at construction. onMeasure and onLayout repeat the same wrapping walk: the first
 * sizes the group and the second places the children, and a cap of 0 means no limit.
 */
package com.alsano.mrht.ui.widget.autolabel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class AutoLabel extends ViewGroup {

  /**
   * Set only once; setAdapter ignores later calls while this is non-null.
   */
  private BaseAdapter adapter;
  private OnItemClickListener itemClickListener;
  /**
   * Registered on the first adapter so that data changes call refreshViews.
   */
  private AdapterObserver adapterObserver;

  private int verticalSpacing;
  private int horizontalSpacing;
  /**
   * A value of 0 means unlimited; otherwise children on lines past this count are neither measured
   * nor laid out.
   */
  private int maxLines;

  public AutoLabel(Context context) {
    super(context);
    initAttributes(context, null, 0);
  }

  public AutoLabel(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs, 0);
  }

  public AutoLabel(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs, defStyle);
  }

  /**
   * Rebuilds every child from the adapter with no convertView, so views are never reused. An
   * empty adapter leaves no children.
   */
  private void refreshViews() {
    removeAllViews();
    if (adapter == null || adapter.getCount() == 0) {
      return;
    }
    for (int position = 0; position < adapter.getCount(); position++) {
      final int p = position;
      View view = adapter.getView(position, null, null);
      // The listener is read at click time, so a listener set after the views were built still
      // receives clicks; p fixes the position for this view.
      view.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (itemClickListener != null) {
            itemClickListener.onItemClick(p);
          }
        }
      });
      addView(view);
    }
  }

  /**
   * All three constructors end here, so the spacing and line cap are set before any measure pass.
   */
  private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
    final LabelStyle labelStyle = new LabelStyle(context, attrs);
    verticalSpacing = labelStyle.getVerticalSpacing();
    horizontalSpacing = labelStyle.getHorizontalSpacing();
    maxLines = labelStyle.getMaxLines();
  }

  @Override
  public LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams(getContext(), attrs);
  }

  public BaseAdapter getAdapter() {
    return adapter;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  /**
   * Places children in the same wrapping order that onMeasure uses. A child that fits beside the
   * previous one goes there, and one that doesn't starts a new line. A child wider than the padded
   * width is laid out alone with its right edge pulled in. When a new line would exceed maxLines
   * the walk stops, and later children are not placed.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = right - left;
    int xPos = getPaddingLeft();
    int yPos = getPaddingTop();
    int rightPadding = getPaddingRight();
    int childHeight;
    int childWidth;
    int maxHeightInLine = 0;
    int lineCount = 1;
    // True once the current line holds a child; it decides whether an overflowing child takes the
    // current line for itself or moves down first.
    boolean containInLine = false;

    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == View.GONE) {
        continue;
      }
      childWidth = child.getMeasuredWidth();
      childHeight = child.getMeasuredHeight();

      maxHeightInLine = Math.max(childHeight, maxHeightInLine);

      if (xPos + childWidth + rightPadding <= width) {
        containInLine = true;
        child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
        xPos += childWidth + horizontalSpacing;
      } else {
        // The current line is still empty, so the oversized child takes it and the next child
        // starts below.
        if (!containInLine) {
          child.layout(getPaddingLeft(), yPos, width - getPaddingLeft() - rightPadding,
              yPos + childHeight);
          lineCount++;
          if (lineCount > maxLines && maxLines != 0) {
            break;
          }
          yPos += maxHeightInLine + verticalSpacing;
          maxHeightInLine = childHeight;
          xPos = getPaddingLeft();
          continue;
        } else {
          // Starting another line would exceed the cap, for example with maxLines 2 and two lines
          // already filled, so the walk stops.
          if (lineCount >= maxLines && maxLines != 0) {
            break;
          }
          lineCount++;
          yPos += verticalSpacing + maxHeightInLine;
          containInLine = false;
        }
        if (getPaddingLeft() + childWidth + rightPadding <= width) {
          containInLine = true;
          child.layout(getPaddingLeft(), yPos, getPaddingLeft() + childWidth, yPos + childHeight);
          maxHeightInLine = childHeight;
          xPos = getPaddingLeft() + childWidth + horizontalSpacing;
        } else {
          // Too wide even for an empty line, so it is laid out alone and y moves past it so that
          // the next child starts a fresh line.
          child.layout(getPaddingLeft(), yPos, width - getPaddingLeft() - rightPadding,
              yPos + childHeight);
          yPos += verticalSpacing + childHeight;
          maxHeightInLine = childHeight;
          xPos = getPaddingLeft();
        }
      }
    }
  }

  /**
   * Measures each child against this view's specs minus padding, then walks the same wrap rule to
   * find the widest line and the total height. Example: width 300, padding 10 on each side,
   * spacing 10 and three children 100 wide. xPos goes 10, 120, 230; the third child needs
   * 230+100+10 = 340 > 300, so it wraps, and the measured width is 220 + 10 = 230.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int xPos = getPaddingLeft();
    int yPos = getPaddingTop();
    int maxHeightInLine = 0;
    // Lines wrap at the given width; with none (unspecified), they never wrap.
    int widthSize = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
        ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
    int maxLineWidth = getPaddingLeft();
    int leftPadding = getPaddingLeft();
    int rightPadding = getPaddingRight();
    int topPadding = getPaddingTop();
    int bottomPadding = getPaddingBottom();
    int lineCount = 1;
    int count = getChildCount();
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      ViewGroup.LayoutParams lp = child.getLayoutParams();
      int widthMeasureMode =
          getChildMeasureSpec(widthMeasureSpec, leftPadding + rightPadding, lp.width);
      int heightMeasureMode =
          getChildMeasureSpec(heightMeasureSpec, topPadding + bottomPadding, lp.height);
      child.measure(widthMeasureMode, heightMeasureMode);
      int childHeight = child.getMeasuredHeight();
      int childWidth = child.getMeasuredWidth();
      maxHeightInLine = Math.max(childHeight, maxHeightInLine);
      if (xPos + childWidth + rightPadding > widthSize) {
        lineCount++;
        // Stops before measuring children that would fall on lines past the cap.
        if (lineCount > maxLines && maxLines != 0) {
          break;
        }
        yPos += verticalSpacing + maxHeightInLine;
        maxHeightInLine = childHeight;
        xPos = getPaddingLeft();
      }
      xPos += horizontalSpacing + childWidth;
      // Subtracting the spacing just added gives the right edge of the last child on the line.
      maxLineWidth = Math.max(maxLineWidth, xPos - horizontalSpacing);
    }
    // Height is the last line's top plus its tallest child plus the bottom padding.
    int heightSize =
        resolveSize(yPos + maxHeightInLine + bottomPadding, heightMeasureSpec);
    // Width is the widest line plus right padding, as the width spec allows.
    setMeasuredDimension(resolveSize(maxLineWidth + rightPadding, widthMeasureSpec), heightSize);
  }

  /**
   * A second call while an adapter is set does nothing, so the observer stays on the first
   * adapter.
   */
  public void setAdapter(BaseAdapter adapter) {
    if (this.adapter == null) {
      this.adapter = adapter;
      if (adapterObserver == null) {
        adapterObserver = new AdapterObserver();
        this.adapter.registerDataSetObserver(adapterObserver);
      }
      refreshViews();
    }
  }

  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  class AdapterObserver extends DataSetObserver {

    @Override
    public void onChanged() {
      refreshViews();
    }

    @Override
    public void onInvalidated() {
      super.onInvalidated();
    }

  }

  public interface OnItemClickListener {
    public void onItemClick(int position);
  }

}
