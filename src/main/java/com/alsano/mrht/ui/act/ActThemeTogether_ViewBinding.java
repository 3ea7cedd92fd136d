/*
 * Binds ActThemeTogether's view fields and click handling to views found under a source view, and
 * clears them again in unbind. The constructor looks up each required view by id and casts it
 * where a typed field is needed. For eight clickable views it installs a debouncing listener that
 * forwards to target.onClick, and it keeps those views in private fields so unbind can detach the
 * listeners. unbind works only once: it clears target at the end, so a second call throws.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.FabuStatusView;
import com.alsano.mrht.ui.widget.HeaderOverlyLayout;

public class ActThemeTogether_ViewBinding<T extends ActThemeTogether> implements Unbinder {
  /**
   * The activity whose fields are filled; it is null after unbind, which marks the binding as
   * cleared.
   */
  protected T target;

  /**
   * The view* fields keep every clickable view so unbind can remove its listener. This includes
   * the four (back, share, rule, ago) that have no field in target.
   */
  private View viewLastText;

  private View viewHotText;

  private View viewShaiwuBtn;

  private View viewPrizeBtn;

  private View viewBackBtn;

  private View viewShareBtn;

  private View viewRuleButton;

  private View viewAgoButton;

  @UiThread
  public ActThemeTogether_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent from source or the view has another type, so a layout missing any of these ids fails
    // at bind time.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", LinearLayout.class);
    target.homeTitleLine = Utils.findRequiredViewAsType(source, R.id.home_title_line, "field 'homeTitleLine'", ImageView.class);
    target.togetherImage = Utils.findRequiredViewAsType(source, R.id.together_image, "field 'togetherImage'", ImageView.class);
    target.haveCount = Utils.findRequiredViewAsType(source, R.id.have_count, "field 'haveCount'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderOverlyLayout.class);
    // A view that is both a field and a click target is looked up once untyped and then cast, so
    // the same instance is stored in target and gets the listener.
    view = Utils.findRequiredView(source, R.id.last_text, "field 'lastText' and method 'onClick'");
    target.lastText = Utils.castView(view, R.id.last_text, "field 'lastText'", TextView.class);
    viewLastText = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // rapid double tap reaches onClick once. Every listener here calls the same target.onClick
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_text, "field 'hotText' and method 'onClick'");
    target.hotText = Utils.castView(view, R.id.hot_text, "field 'hotText'", TextView.class);
    viewHotText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // barLine is kept as a plain View, so it needs no cast.
    target.barLine = Utils.findRequiredView(source, R.id.bar_line, "field 'barLine'");
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", LinearLayout.class);
    target.pullList = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pullList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.shaiwu_btn, "field 'shaiwuBtn' and method 'onClick'");
    target.shaiwuBtn = Utils.castView(view, R.id.shaiwu_btn, "", FrameLayout.class);
    viewShaiwuBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.prize_btn, "field 'prizeBtn' and method 'onClick'");
    target.prizeBtn = Utils.castView(view, R.id.prize_btn, "field 'prizeBtn'", FrameLayout.class);
    viewPrizeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fabuStatusView = Utils.findRequiredViewAsType(source, R.id.fabu_status_view, "field 'fabuStatusView'", FabuStatusView.class);
    // back_btn and the three views after it have no target field; only the listener and the
    // private reference are kept.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onClick'");
    viewShareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rule_button, "method 'onClick'");
    viewRuleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ago_button, "method 'onClick'");
    viewAgoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching views whose references were already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleText = null;
    target.titleBar = null;
    target.homeTitleLine = null;
    target.togetherImage = null;
    target.haveCount = null;
    target.headerLayout = null;
    target.lastText = null;
    target.hotText = null;
    target.barLine = null;
    target.infoLayout = null;
    target.pullList = null;
    target.shaiwuBtn = null;
    target.prizeBtn = null;
    target.fabuStatusView = null;

    // Listeners are removed before the references are dropped. The views may outlive the binding,
    // and each anonymous listener captures target, so leaving them attached would keep the
    // activity reachable.
    viewLastText.setOnClickListener(null);
    viewLastText = null;
    viewHotText.setOnClickListener(null);
    viewHotText = null;
    viewShaiwuBtn.setOnClickListener(null);
    viewShaiwuBtn = null;
    viewPrizeBtn.setOnClickListener(null);
    viewPrizeBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewShareBtn.setOnClickListener(null);
    viewShareBtn = null;
    viewRuleButton.setOnClickListener(null);
    viewRuleButton = null;
    viewAgoButton.setOnClickListener(null);
    viewAgoButton = null;

    // Clearing target last makes any later unbind call hit the check above.
    this.target = null;
  }
}
