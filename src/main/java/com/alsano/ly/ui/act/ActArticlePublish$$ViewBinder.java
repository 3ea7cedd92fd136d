/*
 * Connects ActArticlePublish to its layout through ButterKnife. bind finds each required view in
 * the given source and stores seven of them in the activity's fields. It also attaches click
 * listeners to eight views, and every listener forwards to the activity's single onClick, which
 * switches on the view id. unbind only clears the seven stored fields.
 */
package com.alsano.ly.ui.act;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActArticlePublish$$ViewBinder<T extends ActArticlePublish> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description if the id is missing from the source,
		// so the layout must contain every id used here. castView then casts the found view to the
		// field's declared type.
		view = finder.findRequiredView(source, R.id.post_image, "field 'postImage'");
		target.postImage = finder.castView(view, R.id.post_image, "field 'postImage'");
		view = finder.findRequiredView(source, R.id.option_layout, "field 'optionLayout'");
		target.optionLayout = finder.castView(view, R.id.option_layout, "field 'optionLayout'");
		view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
		target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
		view = finder.findRequiredView(source, R.id.summary_text, "field 'summaryText'");
		target.summaryText = finder.castView(view, R.id.summary_text, "field 'summaryText'");
		view = finder.findRequiredView(source, R.id.entrys_content_layout, "field 'entrysContentLayout'");
		target.entrysContentLayout = finder.castView(view, R.id.entrys_content_layout, "field 'entrysContentLayout'");
		view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
		target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
		// post_image_layout is the one view that is both stored in a field and clickable, so its
		// description names the field and the method.
		view = finder.findRequiredView(source, R.id.post_image_layout, "field 'postImageLayout' and method 'onClick'");
		target.postImageLayout = finder.castView(view, R.id.post_image_layout, "field 'postImageLayout'");
		// All eight listeners call the same target.onClick, and the activity tells the views apart
		// by id. The debouncing listener keeps a rapid double tap from reaching onClick twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// The close, publish, replace, cut, edit, add-image and add-goods views get no field; only
		// their click listener refers to them.
		view = finder.findRequiredView(source, R.id.close_btn, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.publish_btn, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.replace_btn, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.cut_btn, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.edit_btn, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.add_image_layout, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.add_link_goods, "method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override public void unbind(T target) {
		// Only these field references are cleared; the click listeners set in bind stay attached
		// to their views.
		target.postImage = null;
		target.optionLayout = null;
		target.titleText = null;
		target.summaryText = null;
		target.entrysContentLayout = null;
		target.scrollView = null;
		target.postImageLayout = null;
	}
}
