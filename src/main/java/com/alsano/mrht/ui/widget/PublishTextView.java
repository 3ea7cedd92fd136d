/*
 * A composed article's text block, which keeps an EntryInfo with contentType 0 as both its field
 * and its view tag. init inflates the layout, binds the edit text and adds a watcher that copies
 * the text into entry.content on every change, so the entry always holds what is shown without an
 * explicit save. setEntry swaps in another entry and shows its content; the remaining methods
 * expose the edit text and set its text, hint or length limit.
 */
package com.alsano.mrht.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.EntryInfo;

/**
 * 发表文章中的文本
 */
public class PublishTextView extends FrameLayout {

  private LayoutInflater inflater;

  @BindView(R.id.entry_edit_text)
  EditText entryEditText;

  /**
   * Always the same object as the view tag, because init and setEntry assign both together.
   */
  private EntryInfo entry;


  public PublishTextView (Context context) {
    this(context, null);
  }

  public PublishTextView (Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PublishTextView (Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * The four-argument FrameLayout constructor exists only from API 21, hence the annotation; it
   * runs the same init.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public PublishTextView (Context context, AttributeSet attrs,
                          int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  /**
   * The layout must be inflated before binding, and binding must finish before entryEditText is
   * used below.
   */
  private void init (Context context) {
    inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.ui_entry_text, this);
    ButterKnife.bind(this);
    entry = new EntryInfo();
    entry.contentType = 0;
    setTag(entry);
    entryEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged (CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged (CharSequence charSequence, int i, int i1, int i2) {
        // The whole current text is copied on each change, not just the part that changed.
        entry.content = charSequence.toString();
      }

      @Override
      public void afterTextChanged (Editable editable) {

      }
    });
  }

  public EntryInfo getEntry () {
    return entry;
  }

  public Editable getEntryEditText () {
    return entryEditText.getText();
  }

  public EditText getEntryEditTextView () {
    return entryEditText;
  }

  /**
   * Setting the text fires the watcher, which writes the shown text back into this new entry's
   * content; a null entry only clears the tag and leaves the text as it is.
   */
  public void setEntry (EntryInfo entry) {
    this.entry = entry;
    setTag(entry);
    if (entry != null) {
      setEntryEditText(entry.content);
    }
  }

  public void setEntryEditText (int stringId) {
    entryEditText.setText(stringId);
  }

  public void setEntryEditText (CharSequence text) {
    entryEditText.setText(text);
  }

  public void setEntryEditTextHint (int stringId) {
    entryEditText.setHint(stringId);
  }

  public void setEntryEditTextHint (CharSequence text) {
    entryEditText.setHint(text);
  }

  /**
   * setFilters replaces any filters already on the field, so only this length limit remains.
   */
  public void setMaxLength (int maxLength) {
    InputFilter[] filterLength = new InputFilter[1];
    filterLength[0] = new InputFilter.LengthFilter(maxLength);
    entryEditText.setFilters(filterLength);
  }
}
