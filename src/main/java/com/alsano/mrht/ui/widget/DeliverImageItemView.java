/*
 * Shows one image of a post being composed, lets the user drop, drag, rename and delete tag
 * markers on it, and edit the image's description. Taps on the image create a tip whose position
 * is stored as fractions of the image size, and the tip view is added to tipsLayout. Every add,
 * delete or drag-save rebuilds the bound DeliverItem's mplist from the child views of tipsLayout.
 * setTag binds an item and loads its edited image through ImageLoadTarget, which re-creates the
 * saved tips once the layout has a width.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.DeliverItem;
import com.alsano.mrht.net.bean.ProduceTipInfo;
import com.alsano.mrht.ui.act.ActAddTag;
import com.alsano.mrht.ui.act.ActNewDeliver;
import com.alsano.mrht.ui.dialog.EditImageDescDialog;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;
import java.util.List;

public class DeliverImageItemView extends FrameLayout {
    @BindView(R.id.item_image)
    ImageView itemImage;
    @BindView(R.id.tips_layout)
    FrameLayout tipsLayout;
    @BindView(R.id.no_display_desc_text)
    TextView noDisplayDescText;
    @BindView(R.id.can_control_scroll)
    CanControllScrollView canControlScroll;
    @BindView(R.id.desc_text)
    TextView descText;
    /**
     * Bound item; its mplist is rewritten from tipsLayout's children by saveTips, and its
     * mEditPath and desc drive the image and caption.
     */
    private DeliverItem deliverItem;
    private LayoutInflater inflater;
    private ActNewDeliver activity;
    private GestureDetector imageGestureDetector;
    private GestureDetector descGestureDetector;

    public DeliverImageItemView(ActNewDeliver context) {
        super(context);
        init(context);
    }

    private void init(ActNewDeliver context) {
        this.activity = context;
        inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.ui_image_deliver_item, this);
        ButterKnife.bind(this);
        // Separate detectors so that a tap on the image adds a tip, while a tap on the caption
        // opens the description editor.
        imageGestureDetector = new GestureDetector(activity, new ImageTapListener());
        descGestureDetector = new GestureDetector(activity, new DescClickListener());
        descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        itemImage.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returning true keeps the rest of the gesture coming to the detector, which needs
                // the later events to confirm a single tap.
                imageGestureDetector.onTouchEvent(arg1);
                return true;
            }
        });
        descText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                descGestureDetector.onTouchEvent(arg1);
                // Returning false lets the TextView still handle the event, so
                // ScrollingMovementMethod can scroll the caption.
                return false;
            }
        });
    }

    /**
     * The tip is handed over through a static setter before the activity starts; request code 500
     * lets the activity recognise the result.
     */
    private void openAddTagActivity(ProduceTipInfo info) {
        Intent intent = new Intent(activity, ActAddTag.class);
        ActAddTag.setSelectedTip(info);
        activity.startActivityForResult(intent, 500);
    }

    /**
     * Converts the tip's fractional position into pixel margins inside tipsLayout, so the image
     * must already be laid out. With a width of 0, every tip lands at the top-left edge.
     */
    private void addTipView(ProduceTipInfo info) {
        if (info == null) {
            return;
        }
        final int textMargin = getResources().getDimensionPixelSize(R.dimen.tip_text_margin) / 2;
        final int iconHalfHeight = getResources().getDrawable(R.drawable.home_biaodian).getIntrinsicHeight() / 2;
        FrameLayout.LayoutParams tipLP = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        BaseTagView tipView;
        // Left tips are placed by leftMargin, and right tips by rightMargin with RIGHT gravity, so
        // the marker stays at x. Example: width 1000, x 0.3 and textMargin 20 give leftMargin 280.
        // With x 0.7 on a right tip, rightMargin is 1000*0.3-20 = 280.
        if (info.left) {
            tipView = new LeftTagView(activity);
            tipLP.leftMargin = (int) (itemImage.getWidth() * info.x - textMargin);
        } else {
            tipView = new RightTagView(activity);
            tipLP.rightMargin = (int) (itemImage.getWidth() * (1 - info.x) - textMargin);
            tipLP.gravity = Gravity.RIGHT;
        }
        if (TextUtils.isEmpty(info.name)) {
            tipView.setText(getContext().getString(R.string.click_edit_tip_content));
        } else {
            tipView.setText(AppUiUtils.ellipsize(info.name, 12));
        }
        // Centres the marker icon on y. Example: height 800, y 0.6 and icon height 40 give 480-20
        // = 460.
        tipLP.topMargin = (int) (itemImage.getHeight() * info.y - iconHalfHeight);
        tipView.setDeletOnClickListener(new OnClickListener() { // 点这个删除一个按钮
            @Override
            public void onClick(View view) {
                // Removes the view three parents above the clicked delete control from tipsLayout,
                // then re-saves the list.
                ViewGroup tipView = (ViewGroup) (((ViewGroup) (view.getParent().getParent()).getParent()));
                tipsLayout.removeView(tipView);
                saveTips();
            }
        });
        tipView.setDeleteModel(true);
        tipView.setOnTouchListener(new TipTouchListener(tipView));
        tipView.setTag(info);
        tipsLayout.addView(tipView, tipLP);
        // The tip is saved as soon as it is added, before the tag activity returns, so later
        // lookups by tag can find it.
        saveTips();
    }

    public class ImageLoadTarget extends GlideDrawableImageViewTarget {
        private Context context;
        private FrameLayout container;
        private List<ProduceTipInfo> tips;
        /**
         * Polls every 500 ms until the container has a width, because tip placement needs measured
         * sizes.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (container.getWidth() > 0) {
                    ImageLoadTarget.this.restoreTips();
                } else {
                    sendEmptyMessageDelayed(0, 500);
                }
            }
        };

        public ImageLoadTarget(Context context, ImageView imageView, FrameLayout container, List<ProduceTipInfo> tips) {
            super(imageView);
            this.context = context;
            this.container = container;
            this.tips = tips;
        }

        /**
         * 恢复显示标点
         */
        private void restoreTips() {
            // Clearing first keeps a reload from duplicating tips. Each addTipView replaces
            // deliverItem.mplist with a new list, so the original list being iterated is not
            // changed by the loop.
            container.removeAllViews();
            if (tips == null) {
                return;
            }
            for (int i = 0; i < tips.size(); i++) {
                addTipView(tips.get(i));// 加载之前的标点
            }
        }

        @Override
        public void onResourceReady(GlideDrawable arg0, GlideAnimation<? super GlideDrawable> arg1) {
            // Clears the previous drawable before showing the new one, and tips are restored only
            // when a resource actually arrived.
            setResource(null);
            super.onResourceReady(arg0, arg1);
            if (arg0 != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    private class ImageTapListener extends GestureDetector.SimpleOnGestureListener {

        private void addTipAt(MotionEvent e) {
            final float x = e.getX();
            final float y = e.getY();
            final ProduceTipInfo info = new ProduceTipInfo();
            // A tap in the left half, or exactly at the middle, makes a left tip. Example: width
            // 1000, tap at 700 gives a right tip with x 0.7.
            if (x > itemImage.getWidth() / 2) {
                info.left = false;
            } else {
                info.left = true;
            }
            info.x = x / itemImage.getWidth();
            info.y = y / itemImage.getHeight();
            addTipView(info);
            openAddTagActivity(info);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Skips repeated fast taps so one burst of taps does not add several tips.
            if (!AppUiUtils.isFastDoubleClick(itemImage)) {// 快速多次点击不能重复添加
                addTipAt(e);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    private class DescClickListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!AppUiUtils.isFastDoubleClick(descText)) {
                showDescEditor();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    private class TipDragListener extends GestureDetector.SimpleOnGestureListener {
        private BaseTagView tipView;
        private float tipLeft;
        private float tipTop;
        int textMargin;
        int iconHalfHeight;

        /**
         * Re-expresses the tip's current position as left and top margins with no gravity, because
         * right tips were placed by rightMargin. It also records the drag origin.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            FrameLayout.LayoutParams tLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tipLeft = tipView.getLeft();
            tipTop = tipView.getTop();
            tLayoutParams.leftMargin = (int) tipLeft;
            tLayoutParams.topMargin = (int) tipTop;
            tipView.setLayoutParams(tLayoutParams);
            return super.onDown(e);
        }

        TipDragListener(BaseTagView tipView) {
            this.tipView = tipView;
            textMargin = getResources().getDimensionPixelSize(R.dimen.tip_text_margin) / 2;
            iconHalfHeight = getResources().getDrawable(R.drawable.home_biaodian).getIntrinsicHeight() / 2;
        }

        @Override
        public boolean onScroll(MotionEvent paramMotionEvent1, MotionEvent paramMotionEvent2, float paramFloat1,
                                float paramFloat2) {
            FrameLayout.LayoutParams tLayoutParams = (FrameLayout.LayoutParams) tipView.getLayoutParams();
            // Raw screen deltas are used because local coordinates shift while the view itself
            // moves.
            tLayoutParams.leftMargin = (int) (tipLeft + (paramMotionEvent2.getRawX() - paramMotionEvent1.getRawX()));
            tLayoutParams.topMargin = (int) (tipTop + (paramMotionEvent2.getRawY() - paramMotionEvent1.getRawY()));
            // Clamps the tip so it stays fully inside tipsLayout on all four sides.
            if (tLayoutParams.leftMargin < 0) {
                tLayoutParams.leftMargin = 0;
            }
            if (tLayoutParams.leftMargin + tipView.getWidth() > tipsLayout.getWidth()) {
                tLayoutParams.leftMargin = tipsLayout.getWidth() - tipView.getWidth();
            }
            if (tLayoutParams.topMargin < 0) {
                tLayoutParams.topMargin = 0;
            }
            if ((tLayoutParams.topMargin + tipView.getHeight()) > tipsLayout.getHeight()) {
                tLayoutParams.topMargin = tipsLayout.getHeight() - tipView.getHeight();
            }
            tipView.setLayoutParams(tLayoutParams);
            ProduceTipInfo info = (ProduceTipInfo) tipView.getTag();
            // This inverts addTipView's placement. For a left tip, leftMargin 280 with textMargin
            // 20 on width 1000 gives x 0.3. For a right tip, the marker is the right edge minus
            // textMargin.
            if (info.left) {
                info.x = (tLayoutParams.leftMargin + textMargin) * 1.0f / itemImage.getWidth();
            } else {
                info.x = (tLayoutParams.leftMargin + tipView.getWidth() - textMargin) * 1.0f / itemImage.getWidth();
            }
            info.y = (tLayoutParams.topMargin + iconHalfHeight) * 1.0f / itemImage.getHeight();
            return super.onScroll(paramMotionEvent1, paramMotionEvent2, paramFloat1, paramFloat2);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent paramMotionEvent) {
            if (!AppUiUtils.isFastDoubleClick(tipView)) {
                openAddTagActivity((ProduceTipInfo) tipView.getTag());
            }
            return super.onSingleTapConfirmed(paramMotionEvent);
        }
    }

    /**
     * Ties a tip view to its own drag detector and blocks the enclosing scroll view while a finger
     * is down on the tip.
     */
    private class TipTouchListener implements OnTouchListener {
        private GestureDetector gestureDetector;

        TipTouchListener(BaseTagView tipView) {
            gestureDetector = new GestureDetector(activity, new TipDragListener(tipView));
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Scrolling is turned off on down so dragging a tip does not scroll the page,
                    // and turned back on at up or cancel.
                    canControlScroll.setCanScroll(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    canControlScroll.setCanScroll(true);
                    break;

                default:
                    break;
            }
            gestureDetector.onTouchEvent(event);
            // Consuming every event keeps the drag detector receiving the whole gesture.
            return true;
        }
    }

    /**
     * Order follows the child order of tipsLayout, and untagged children are skipped. Nothing is
     * stored until an item is bound.
     */
    private void saveTips() {
        int count = tipsLayout.getChildCount();
        ArrayList<ProduceTipInfo> tips = new ArrayList<ProduceTipInfo>();
        for (int i = 0; i < count; i++) {
            ProduceTipInfo tagBean = (ProduceTipInfo) tipsLayout.getChildAt(i).getTag();
            if (tagBean != null) {
                tips.add(tagBean);
            }
        }
        if (deliverItem != null)
            deliverItem.mplist = tips;
    }

    /**
     * Adds a left-oriented tip at 40% across and 60% down, then opens the tag editor for it.
     */
    public void addDefaultTip() {
        ProduceTipInfo tag = new ProduceTipInfo();
        tag.left = true;
        tag.x = 0.4f;
        tag.y = 0.6f;
        addTipView(tag);
        openAddTagActivity(tag);
    }

    /**
     * 删除指定的标点
     */
    public void removeTip(ProduceTipInfo addTagBean) {
        // Tip views carry their ProduceTipInfo as the view tag, which is what makes this lookup
        // possible.
        BaseTagView tipView = (BaseTagView) tipsLayout.findViewWithTag(addTagBean);
        if (tipView != null) {
            tipsLayout.removeView(tipView);
            saveTips();
        }
    }

    /**
     * 加载当前编辑后的图片并恢复标点
     */
    public void editImage() {
        // Needs an item bound first, since deliverItem is dereferenced without a check.
        AppUiUtils.loadImage(activity, new ImageLoadTarget(activity, itemImage, tipsLayout, deliverItem.mplist),
                deliverItem.mEditPath);
    }

    /**
     * 显示图片描述编辑框
     */
    public void showDescEditor() {
        // Opens only when an item is bound.
        if (getTag() != null) {
            new EditImageDescDialog(activity).showForItem(this);
        }
    }

    /**
     * 根据当前信息刷新图片描述
     */
    public void refreshDesc() {
        String desc = "";
        if (deliverItem != null) {
            desc = deliverItem.desc;
        }
        // An empty caption hides both views. Otherwise the placeholder becomes INVISIBLE, so it
        // still takes up space in the layout.
        if (TextUtils.isEmpty(desc)) {
            descText.setVisibility(View.GONE);
            noDisplayDescText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            noDisplayDescText.setVisibility(View.INVISIBLE);
        }
        AppUiUtils.setEllipsizedText(descText, desc);
        AppUiUtils.setEllipsizedText(noDisplayDescText, desc);
    }

    @Override
    public DeliverItem getTag() {
        return deliverItem;
    }

    public void setTag(DeliverItem tag) {
        // Stores the item as the view tag as well, then loads its image, which restores its tips.
        super.setTag(tag);
        deliverItem = tag;
        editImage();
    }

    public void setTigViewText(ProduceTipInfo info) {
        BaseTagView tipView = (BaseTagView) tipsLayout.findViewWithTag(info);
        if (tipView != null) {
            // Uses the same label rule as addTipView: a placeholder when the name is empty,
            // otherwise the name shortened by ellipsize with 12.
            if (TextUtils.isEmpty(info.name)) {
                tipView.setText(activity.getString(R.string.click_edit_tip_content));
            } else {
                tipView.setText(AppUiUtils.ellipsize(info.name, 12));
            }
        }
    }
}
