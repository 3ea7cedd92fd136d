/*
 * Finds ActTagImageEdit's image, tag container and scroll view in the layout and stores them in
 * the activity's fields. It also routes clicks on the five toolbar buttons to the activity's
 * onClick, and unbind reverses both steps.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.CanControllScrollView;

public class ActTagImageEdit_ViewBinding<T extends ActTagImageEdit> implements Unbinder {
	protected T target;

	/**
	 * The clickable views are kept so unbind can detach their listeners.
	 */
	private View closeBtnView;
	private View confirmBtnView;
	private View menuMeihuaView;
	private View menuCutView;
	private View menuTagView;

	@UiThread
	public ActTagImageEdit_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Each lookup fails at bind time, naming the field, if the id is missing or has another
		// type.
		target.itemImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'itemImage'", ImageView.class);
		target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'tipsLayout'", FrameLayout.class);
		target.canControlScroll = Utils.findRequiredViewAsType(source, R.id.can_control_scroll, "field 'canControlScroll'", CanControllScrollView.class);
		view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
		closeBtnView = view;
		// DebouncingOnClickListener ignores a further click that comes in quick succession, then
		// calls doClick, so one onClick switch handles every button.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClick'");
		confirmBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.menu_meihua, "method 'onClick'");
		menuMeihuaView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.menu_cut, "method 'onClick'");
		menuCutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.menu_tag, "method 'onClick'");
		menuTagView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulls the view fields and detaches the listeners, so the activity and the views no
		// longer reference each other.
		target.itemImage = null;
		target.tipsLayout = null;
		target.canControlScroll = null;

		closeBtnView.setOnClickListener(null);
		closeBtnView = null;
		confirmBtnView.setOnClickListener(null);
		confirmBtnView = null;
		menuMeihuaView.setOnClickListener(null);
		menuMeihuaView = null;
		menuCutView.setOnClickListener(null);
		menuCutView = null;
		menuTagView.setOnClickListener(null);
		menuTagView = null;

		this.target = null;
	}
}
