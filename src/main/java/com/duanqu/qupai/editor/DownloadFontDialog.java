/*
 * Shows a fixed-size overlay dialog that offers to download one font, described by the
 * VideoEditBean passed to newInstance. The bean travels in the fragment arguments under KEY_DATA,
 * so onCreateView can read it back to show its banner and title, and the download button can hand
 * that same bean to the registered OnDownloadClick. The download button calls onDownloadClick,
 * while the cancel button, a back press or a touch outside call onCancelClick. Callers should set
 * the listener before showing the dialog; with no listener the dialog still closes but nothing is
 * reported.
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

import com.duanqu.qupai.bean.VideoEditBean;
import com.duanqu.qupai.recorder.R;
import com.duanqu.qupai.uil.UILOptions;
import com.duanqu.qupai.utils.FontUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 字体下载dialog
 *
 */
public class DownloadFontDialog extends DialogFragment {
    private static final String KEY_DATA = "data";

    /**
     * Keeps the bean in the arguments bundle rather than in a field, so it comes back when the
     * system recreates the fragment; putSerializable means the bean is stored as a Serializable.
     */
    public static DownloadFontDialog newInstance(VideoEditBean data) {
        DownloadFontDialog result = new DownloadFontDialog();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA, data);
        result.setArguments(args);
        return result;
    }

    public interface OnDownloadClick{
        void onDownloadClick(VideoEditBean bean);
        void onCancelClick();
    }

    private OnDownloadClick listener;

    /**
     * Runs when the dialog is cancelled by a back press or an outside touch, both enabled in
     * onCreateDialog, but not when dismiss() is called, so the cancel button does not report
     * onCancelClick twice.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null){
            listener.onCancelClick();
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
        View rootView = FontUtil.applyFontByInflate(getActivity(),R.layout.qupai_layout_overlay_font_download, container, false);

        // 下载
        final TextView downloadButton = (TextView) rootView.findViewById(R.id.download_immediately);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The bean is read from the arguments at click time, so it is the one
                    // newInstance stored.
                    listener.onDownloadClick((VideoEditBean) getArguments().getSerializable(KEY_DATA));
                }
                dismiss();
            }
        });

        // 取消
        final TextView cancelButton = (TextView) rootView.findViewById(R.id.download_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onCancelClick();
                }
                dismiss();
            }
        });

        // 样式
        ImageView preView = (ImageView) rootView.findViewById(R.id.banner);
        TextView fontName = (TextView) rootView.findViewById(R.id.font_item_name);
        VideoEditBean data = (VideoEditBean) getArguments().getSerializable(KEY_DATA);
        // The banner loads into preView through the shared image loader using the UILOptions.LOCAL
        // display options.
        ImageLoader.getInstance().displayImage(data.getBannerURIString(),preView, UILOptions.LOCAL);
        fontName.setText(data.getTitle());

        return rootView;
    }

    @Override
    public void onResume() {
        // Converts fixed dp sizes to pixels before super.onResume(); for example, at density 2.0,
        // 315 by 250 dp becomes 630 by 500 px, and the int cast drops any fraction.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,315,getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,250,getResources().getDisplayMetrics());
        getDialog().getWindow().setLayout(width,height);
        super.onResume();
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnImmediatelyDownloadClickListener(OnDownloadClick listener){
        this.listener = listener;
    }
}
