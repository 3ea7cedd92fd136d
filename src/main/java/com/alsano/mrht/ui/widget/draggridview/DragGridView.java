/*
 * Lets the user long-press a grid item and drag a floating copy of it to reorder the adapter's
 * items. dispatchTouchEvent records the press, snapshots the item into a bitmap and schedules
 * longPressRunnable; moving off the item, lifting or cancelling cancels it. Once it fires, the
 * item is hidden and the bitmap is shown in its own window, and from then on onTouchEvent consumes
 * events. Each move repositions that window, reorders through the adapter when the finger crosses
 * another item, animates the shifted items and schedules edge scrolling. Lifting restores the item
 * and removes the window.
 */
package com.alsano.mrht.ui.widget.draggridview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

public class DragGridView extends GridView {

  /* drag resource */
  private Bitmap dragBitmap;
  private ImageView dragImageView;

  /* system utils */
  private WindowManager windowManager;
  private WindowManager.LayoutParams windowParams;

  /* drag item view */
  private View dragItemView = null;
  private int dragPosition;

  /* record down and move coord */
  private int downX;
  private int downY;
  private int moveX;
  private int moveY;


  /* long press */
  private boolean isDragging = false;
  /**
   * Long-press delay in milliseconds before a drag starts; setDragResponseMS changes it.
   */
  private long dragResponseMS = 1000;
  private Handler handler = new Handler();
  /**
   * Runs only if no move has left the item and no up or cancel has arrived within the delay.
   */
  private Runnable longPressRunnable = new Runnable() {
    @Override
    public void run() {
      isDragging = true;
      dragItemView.setVisibility(INVISIBLE);
      showDragImage(dragBitmap, downX, downY);
    }
  };

  /* auto scroll */
  private int upperScrollBound;
  /**
   * Set on each press to 1/5 and 4/5 of the view height, for example 200 and 800 for a 1000 px
   * grid; a drag above or below them scrolls.
   */
  private int lowerScrollBound;
  private int statusBarHeight;

  private DragGridAdapter dragAdapter;

  /**
   * Resolved from AUTO_FIT on the first measure; animateReorder uses it to find row ends.
   */
  private int numColumns;
  private boolean columnsSet;
  private int columnWidth;

  private int horizontalSpacing;
  private int verticalSpacing;

  public DragGridView(Context context) {
    this(context, null);
  }

  public DragGridView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DragGridView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // getStatusBarHeight casts the context to Activity, so this view needs an Activity context.
    statusBarHeight = getStatusBarHeight(context);

    if (!columnsSet) {
      numColumns = AUTO_FIT;
    }
  }

  private static int getStatusBarHeight(Context context) {
    Rect frame = new Rect();
    ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    int statusBarHeight = frame.top;
    if (statusBarHeight == 0) {
      try {
        Class<?> c = Class.forName("com.android.internal.R$dimen");
        Object o = c.newInstance();
        Field field = c.getField("status_bar_height");
        int x = Integer.parseInt(field.get(o).toString());
        statusBarHeight = context.getResources().getDimensionPixelSize(x);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return statusBarHeight;
  }

  private AnimatorSet createTranslateAnimator(View target, float startX, float toX, float startY,
      float toY) {
    ObjectAnimator translateX = ObjectAnimator.ofFloat(target, "translationX", startX, toX);
    ObjectAnimator translateY = ObjectAnimator.ofFloat(target, "translationY", startY, toY);

    AnimatorSet moveAnimatorSet = new AnimatorSet();
    moveAnimatorSet.playTogether(translateX, translateY);
    return moveAnimatorSet;
  }

  private void removeDragImage() {
    if (dragImageView != null) {
      windowManager.removeView(dragImageView);
      dragImageView = null;
    }
  }

  private void updateDragPosition(final int x, final int y) {
    // x is in grid coordinates: subtracting offsetX gives the item's left edge, and adding
    // screenOffsetX converts to screen space. Example: a press at grid (150, 300) on an item whose
    // top-left is (100, 250) gives offsets of 50 and 50. With a raw y of 500, screenOffsetY is
    // 200, so y becomes 300 - 50 + 200 minus the status bar height.
    windowParams.x = x - offsetX + screenOffsetX;
    windowParams.y = y - offsetY + screenOffsetY - statusBarHeight;
    windowManager.updateViewLayout(dragImageView, windowParams);

    reorderDragItem(x, y);
    // Removing before posting keeps only one scroll loop pending, however many moves arrive.
    handler.removeCallbacks(scrollRunnable);
    handler.post(scrollRunnable);
  }

  private void showDragImage(final Bitmap bitmap, final int x, final int y) {
    windowParams = new WindowManager.LayoutParams();
    windowParams.format = PixelFormat.TRANSLUCENT;
    windowParams.gravity = Gravity.LEFT | Gravity.TOP;

    windowParams.x = x - offsetX + screenOffsetX;
    windowParams.y = y - offsetY + screenOffsetY - statusBarHeight;

    windowParams.alpha = 0.55f;

    windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
    windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

    // The image window neither takes focus nor receives touches, so events keep reaching the grid.
    windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

    dragImageView = new ImageView(getContext());
    dragImageView.setImageBitmap(bitmap);
    windowManager.addView(dragImageView, windowParams);
  }

  /**
   * Bounds are the view's frame in parent coordinates with inclusive edges; a null view gives
   * false.
   */
  private boolean pointInView(final View v, final int x, final int y) {
    boolean isInView = false;
    if (v != null) {
      int left = v.getLeft();
      int top = v.getTop();
      int right = left + v.getWidth();
      int bottom = top + v.getHeight();
      if (x >= left && x <= right && y >= top && y <= bottom) {
        isInView = true;
      }
    }
    return isInView;
  }

  private void stopDrag() {
    // dragPosition is an adapter position; subtracting the first visible position gives the child
    // index, and the lookup returns null if the item has scrolled off screen.
    View view = getChildAt(dragPosition - getFirstVisiblePosition());
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
    // INVALID_POSITION tells the adapter that no item is hidden any more.
    dragAdapter.setHidePosition(AdapterView.INVALID_POSITION);
    removeDragImage();
  }

  private void reorderDragItem(final int x, final int y) {
    final int position = pointToPosition(x, y);
    // canReorder is false while a reorder animation runs, so moves during it don't trigger another
    // swap.
    if (position != dragPosition && position != INVALID_POSITION && canReorder) {
      dragAdapter.reorderItems(dragPosition, position);
      dragAdapter.setHidePosition(position);

      final ViewTreeObserver observer = getViewTreeObserver();
      // The pre-draw hook runs after the grid has laid out the reordered data, so the animations
      // start from the views' new places.
      observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
          observer.removeOnPreDrawListener(this);

          animateReorder(dragPosition, position);

          dragPosition = position;
          return true;
        }

      });
    }
  }

  private boolean canReorder = true;

  /**
   * Each view between the old and new positions now shows the item from the next slot, so it is
   * animated from that slot's offset back to 0. Moving forward, a view in the last column gets its
   * item from the first column of the next row: with 4 columns, 100 px views and 10 px spacing it
   * starts 330 px to the left and one row plus spacing down. Moving backward, a view in the first
   * column starts at the end of the previous row.
   */
  private void animateReorder(final int oldPosition, final int newPosition) {
    boolean isForward = newPosition > oldPosition;
    List<Animator> resultList = new LinkedList<>();

    if (isForward) {
      for (int pos = oldPosition; pos < newPosition; pos++) {
        View view = getChildAt(pos - getFirstVisiblePosition());
        if ((pos + 1) % numColumns == 0) {
          resultList.add(createTranslateAnimator(view, -view.getWidth() * (numColumns - 1)
              - horizontalSpacing * (numColumns - 1), 0, view.getHeight() + verticalSpacing, 0));
        } else {
          resultList.add(createTranslateAnimator(view, view.getWidth() + horizontalSpacing, 0, 0, 0));
        }
      }
    } else {
      for (int pos = oldPosition; pos > newPosition; pos--) {
        View view = getChildAt(pos - getFirstVisiblePosition());
        if ((pos) % numColumns == 0) {
          resultList.add(createTranslateAnimator(view, view.getWidth() * (numColumns - 1)
              + horizontalSpacing * (numColumns - 1), 0, -view.getHeight() - verticalSpacing, 0));
        } else {
          resultList.add(createTranslateAnimator(view, -view.getWidth() - horizontalSpacing, 0, 0,
              0));
        }
      }
    }

    AnimatorSet resultSet = new AnimatorSet();
    resultSet.playTogether(resultList);
    resultSet.setDuration(300);
    resultSet.setInterpolator(new AccelerateDecelerateInterpolator());
    resultSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        canReorder = false;
      }

      @Override
      public void onAnimationRepeat(Animator animation) {}

      @Override
      public void onAnimationEnd(Animator animation) {
        canReorder = true;
      }

      @Override
      public void onAnimationCancel(Animator animation) {}
    });
    resultSet.start();
  }

  /**
   * After the adapter removes the item, the views from position through the last visible slot
   * shift back one slot, using the same animation as a forward reorder.
   */
  public void removeItem(final int position) {
    dragAdapter.removeItem(position);
    final ViewTreeObserver observer = getViewTreeObserver();
    observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

      @Override
      public boolean onPreDraw() {
        observer.removeOnPreDrawListener(this);
        animateReorder(position, getLastVisiblePosition() + 1);
        return true;
      }
    });
  }

  /* touch offsets and auto scroll runnable */
  private int offsetY;
  private int offsetX;
  private int screenOffsetY;
  private int screenOffsetX;
  private Runnable scrollRunnable = new Runnable() {
    @Override
    public void run() {
      if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1) {
        handler.removeCallbacks(this);
      }
      int step = 0;
      // Past a bound, the grid scrolls 20 px and the runnable runs again in 25 ms, so scrolling
      // continues while the finger is still; inside the band the loop ends.
      if (moveY > lowerScrollBound) {
        step = 20;
        handler.postDelayed(this, 25);
      } else if (moveY < upperScrollBound) {
        step = -20;
        handler.postDelayed(this, 25);
      } else {
        step = 0;
        handler.removeCallbacks(this);
      }
      smoothScrollBy(step, 10);
    }
  };

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        downX = (int) ev.getX();
        downY = (int) ev.getY();
        // A press that hits no item leaves all drag state untouched.
        dragPosition = pointToPosition(downX, downY);
        if (dragPosition == AdapterView.INVALID_POSITION) {
          return super.dispatchTouchEvent(ev);
        }

        handler.postDelayed(longPressRunnable, dragResponseMS);

        dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());

        // Finger offset within the item, so the floating copy stays aligned with the point where
        // it was grabbed.
        offsetY = downY - dragItemView.getTop();
        offsetX = downX - dragItemView.getLeft();

        // Difference between raw screen and grid coordinates, used to place the image window in
        // screen space.
        screenOffsetY = (int) (ev.getRawY() - downY);
        screenOffsetX = (int) (ev.getRawX() - downX);

        upperScrollBound = getHeight() / 5;
        lowerScrollBound = getHeight() * 4 / 5;

        // The snapshot is taken on every press on an item, so the bitmap is ready if the long
        // press fires.
        dragItemView.setDrawingCacheEnabled(true);
        dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
        dragItemView.destroyDrawingCache();
      }
        break;
      case MotionEvent.ACTION_MOVE: {
        // These locals only test whether the finger has left the item; the fields used for
        // scrolling are set in onTouchEvent.
        int moveX = (int) ev.getX();
        int moveY = (int) ev.getY();
        if (!pointInView(dragItemView, moveX, moveY)) {
          handler.removeCallbacks(longPressRunnable);
        }
      }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        handler.removeCallbacks(longPressRunnable);
        handler.removeCallbacks(scrollRunnable);
        break;
    }
    // Every event still goes through the normal dispatch, so taps and scrolling work until a drag
    // starts.
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

    // The count is derived from the width only while it is AUTO_FIT, and the result replaces
    // AUTO_FIT, so later measures keep it. Example: 330 px after padding, column width 100 and
    // spacing 20 give 330/100 = 3, but 300 + 40 = 340 > 330, so the count drops to 2. With no
    // column width set, the count is 2.
    if (numColumns == AUTO_FIT) {
      int newNumColumns;
      if ((columnWidth) > 0) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int availableWidth = Math.max(widthSize - getPaddingLeft() - getPaddingRight(), 0);
        newNumColumns = availableWidth / columnWidth;
        if (newNumColumns > 0) {
          // reduce the column count until columns and spacing fit the width
          while (newNumColumns != 1
              && (columnWidth * newNumColumns) + horizontalSpacing * (newNumColumns - 1) > availableWidth) {
            newNumColumns--;
          }
        } else {
          newNumColumns = 1;
        }
      } else {
        newNumColumns = 2;
      }
      numColumns = newNumColumns;
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // While dragging, every event is consumed here, so the grid neither scrolls nor clicks under
    // the drag.
    if (isDragging && dragImageView != null) {
      switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
          moveX = (int) ev.getX();
          moveY = (int) ev.getY();
          updateDragPosition(moveX, moveY);
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          stopDrag();
          isDragging = false;
          break;
      }
      return true;
    }
    return super.onTouchEvent(ev);
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    super.setAdapter(adapter);
    if (adapter instanceof DragGridAdapter) {
      dragAdapter = (DragGridAdapter) adapter;
    } else {
      throw new IllegalStateException("the adapter must be implements DragGridAdapter");
    }
  }

  @Override
  public void setColumnWidth(int columnWidth) {
    // Keeps a copy of the value because onMeasure needs the column width.
    super.setColumnWidth(columnWidth);
    this.columnWidth = columnWidth;
  }

  public void setDragResponseMS(long dragResponseMS) {
    this.dragResponseMS = dragResponseMS;
  }

  @Override
  public void setHorizontalSpacing(int horizontalSpacing) {
    super.setHorizontalSpacing(horizontalSpacing);
    this.horizontalSpacing = horizontalSpacing;
  }

  @Override
  public void setNumColumns(int numColumns) {
    super.setNumColumns(numColumns);
    // Marks the count as explicit; the constructor checks this flag before defaulting to AUTO_FIT.
    columnsSet = true;
    this.numColumns = numColumns;
  }

  @Override
  public void setVerticalSpacing(int verticalSpacing) {
    super.setVerticalSpacing(verticalSpacing);
    this.verticalSpacing = verticalSpacing;
  }
}
