/*
 * Goods item shown on the publish screen. It inflates ui_entry_goods, binds its views and keeps an
 * EntryInfo describing the goods. The same object is stored as the view's tag, so holders of the
 * view can read the entry through getTag. Setters write the id, cover and name into that entry and
 * update the views. The close button removes the view from its parent.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.EntryInfo;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

/**
 * 发布界面的商品视图
 */
public class PublishGoodsView extends FrameLayout {

    /**
     * 商品图像
     */
    @BindView(R.id.goods_image)
    ImageView goodsImage;

    /**
     * 商品名称
     */
    @BindView(R.id.goods_name)
    TextView goodsName;

    /**
     * 商品删除按钮
     */
    @BindView(R.id.jian_tou)
    ImageView jianTou;

    /**
     * 视图层的商品条目
     */
    private EntryInfo entry;

    /**
     * LayoutInflater实例
     */
    private LayoutInflater inflater;

    public PublishGoodsView(Context context) {
        this(context, null);
    }

    public PublishGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_entry_goods, this);
        ButterKnife.bind(this);
        ScaleUtil.scaleView(this);
        jianTou.setImageResource(R.drawable.close_image);
        // 初始化条目对象
        entry = new EntryInfo();
        // contentType 3 marks this entry as goods; PublishImageView uses 1 for images.
        entry.contentType = 3;
        // The tag and the entry field point at the same object, so changes made later by the
        // setters are also seen through getTag.
        setTag(entry);
    }

    public EntryInfo getEntry() {
        return entry;
    }

    @OnClick(R.id.jian_tou)
    public void onClick(View view) {
        // Fast repeat taps are ignored.
        if (!AppUiUtils.isFastDoubleClick(view))
            switch (view.getId()) {
                case R.id.jian_tou:
                    ((ViewGroup)this.getParent()).removeView(this);
                    break;
            }
    }

    public void setEntry(EntryInfo entry) {
        // Replaces the entry and the tag together. Only a non-null entry reloads the cover, and
        // the entry's content is not copied into goodsName here.
        this.entry = entry;
        setTag(entry);
        if (entry != null) {
            AppUiUtils.loadImage(getContext(), goodsImage, entry.goodsCover);
        }
    }

    public void setGoodsId(Long id) {
        entry.goodsId = id;
    }

    public void setGoodsImage(String part) {
        // The cover is stored in the entry first, then loaded from that field.
        entry.goodsCover = part;
        AppUiUtils.loadImage(getContext(), goodsImage, entry.goodsCover);
    }

    public void setGoodsName(CharSequence text) {
        // Null text leaves both the entry content and the label unchanged.
        if (text != null) {
            entry.content = text.toString();
            goodsName.setText(text);
        }
    }
}
