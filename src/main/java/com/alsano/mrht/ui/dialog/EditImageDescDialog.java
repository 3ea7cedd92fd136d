/*
 * Lets the user edit the text description of one image item in a full-screen dialog that the back
 * key cannot dismiss. showForItem shows the dialog, reads the DeliverItem from the item view's tag
 * and prefills the edit box. After a short delay it focuses the box and opens the keyboard. Either
 * button dismisses the dialog and hides the keyboard. Only confirm writes the text back to the
 * item and asks the item view to refresh its description.
 */
package com.alsano.mrht.ui.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.DeliverItem;
import com.alsano.mrht.ui.widget.DeliverImageItemView;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;

public class EditImageDescDialog extends Dialog {

    private DeliverImageItemView itemView;
    @BindView(R.id.desc_text)
    EditText descText;

    private Handler handler = new Handler();

    private BaseActivity activity;

    private DeliverItem item;

    public EditImageDescDialog(BaseActivity activity) {
        super(activity, R.style.edit_image_desc_dialog_style);
        this.activity = activity;
        setContentView(R.layout.dialog_eidt_image_desc);
        ButterKnife.bind(this);
        // Not cancelable, so only the close and confirm buttons end the dialog.
        setCancelable(false);
    }

    public void showForItem(DeliverImageItemView itemView) {
        show();
        this.itemView = itemView;
        // item and itemView are set here and used by onClick, so showForItem must be the way this
        // dialog is opened.
        item = this.itemView.getTag();
        if (!TextUtils.isEmpty(item.desc)) {
            descText.setText(item.desc);
            descText.setSelection(item.desc.length());
        }
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Focus and keyboard are requested 200 ms later rather than immediately, after the
        // just-shown window is on screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                descText.requestFocus();
                DisplayUtils.showKeyboard(activity, descText);
            }
        }, 200);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden while descText is still attached, before the window is removed.
        DisplayUtils.hideKeyboard(activity, descText);
        super.dismiss();
    }

    @OnClick({R.id.close_btn, R.id.confirm_btn})
    public void onClick(View view) {
        // Both buttons dismiss first; descText can still be read afterwards for the confirm case.
        dismiss();
        switch (view.getId()) {
            case R.id.confirm_btn:
                item.desc = descText.getText().toString();
                // Example: three spaces are stored as an empty string, while " a " is kept
                // untrimmed.
                if (TextUtils.isEmpty(item.desc.trim())) {
                    item.desc = "";
                }
                itemView.refreshDesc();
                break;
        }
    }
}
