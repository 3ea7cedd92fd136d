/*
 * Shows a fixed-size overlay dialog with two example images side by side and a single download
 * button whose label comes from a string resource. newInstance packs the image URIs and the label
 * resource id into the arguments, and onCreateView reads them back. Pressing the button notifies
 * OnImmediatelyDownloadClick and then dismisses. Cancelling by a back press or an outside touch is
 * forwarded to a separate DialogInterface.OnCancelListener. The two listeners are set
 * independently, and either may be left unset.
 */
package com.duanqu.qupai.editor;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duanqu.qupai.recorder.R;
import com.duanqu.qupai.uil.UILOptions;
import com.duanqu.qupai.utils.FontUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DownloadPasterDialog extends DialogFragment {

    /**
     * url needs at least two entries, the first shown on the left image and the second on the
     * right; title is a string resource id, not the text itself.
     */
    public static DownloadPasterDialog newInstance(String[] url,int title){
        DownloadPasterDialog dialog = new DownloadPasterDialog();
        Bundle args = new Bundle();
        args.putStringArray(KEY_URL,url);
        args.putInt(KEY_TITLE,title);
        dialog.setArguments(args);
        return dialog;
    }

    public interface OnImmediatelyDownloadClick{
        void onImmediatelyDownloadClick();
    }

    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    private OnImmediatelyDownloadClick listener;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * Forwards the same DialogInterface to the caller's cancel listener; dismiss() from the
     * download button does not pass through here, so a download press is never reported as a
     * cancel.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null){
            cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Theme_Dialog_Overlay_Fullscreen_Mask);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = FontUtil.applyFontByInflate(getActivity(),R.layout.qupai_layout_overlay_example,container,false);
        TextView title = (TextView) root.findViewById(R.id.download_immediately);
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onImmediatelyDownloadClick();
                }
                dismiss();
            }
        });
        // The value is a resource id, so the setText(int) overload resolves it as a string
        // resource.
        title.setText(getArguments().getInt(KEY_TITLE));
        ImageView left = (ImageView) root.findViewById(R.id.image_left);
        ImageView right = (ImageView) root.findViewById(R.id.image_right);
        String[] url = getArguments().getStringArray(KEY_URL);
        ImageLoader.getInstance().displayImage(url[0],left, UILOptions.LOCAL);
        ImageLoader.getInstance().displayImage(url[1],right,UILOptions.LOCAL);
        return root;
    }

    @Override
    public void onResume() {
        // Sizes the window before super.onResume(); for example, at density 3.0, 285 by 195 dp
        // becomes 855 by 585 px, with the int cast dropping any fraction.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,285,getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,195,getResources().getDisplayMetrics());
        getDialog().getWindow().setLayout(width,height);
        super.onResume();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener){
        this.cancelListener = cancelListener;
    }

    public void setOnImmediatelyDownloadClickListener(OnImmediatelyDownloadClick listener){
        this.listener = listener;
    }
}
