/*
 * Shows a chooser screen with four buttons and turns each tap into an action. Three taps open a
 * publishing activity and record a statistic, the fourth only records one, and every tap that
 * passes the double-click filter then finishes the host activity. onCreateView binds the views
 * before running the BaseFragment setup hooks in a fixed order.
 */
package com.alsano.mrht.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActAddRoom;
import com.alsano.mrht.ui.act.ActNewDeliver;
import com.alsano.mrht.ui.act.ActVideoPostImageEdit;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.AppUiUtils;

public class FragmentSelectPublish extends BaseFragment {

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the layout's root are not resolved
        // against a container.
        return inflater.inflate(R.layout.fragment_select_publish, null);
    }

    @Override
    protected void onBindViews(View rootView) {
        super.onBindViews(rootView);
        hideKeyboard(rootView);
    }

    @Override
    @OnClick({R.id.fabu_lanjie_zhibo, R.id.fabu_lanjie_shipin, R.id.fabu_lanjie_shaiwu, R.id.fabu_lanjie_guanbi})
    public void onClick(View v) {
        // A repeated tap caught by isFastDoubleClick does nothing at all, and the activity is not
        // finished either.
        if (!AppUiUtils.isFastDoubleClick(v)) {
            switch (v.getId()) {
                case R.id.fabu_lanjie_zhibo:
                    Intent intent = new Intent(getHostActivity(), ActAddRoom.class);
                    HaiTaiStatistics.addStatistics("晒海苔", "SH13");
                    startActivity(intent);
                    break;
                case R.id.fabu_lanjie_shipin:
                    Intent intent2 = new Intent(getHostActivity(), ActVideoPostImageEdit.class);
                    intent2.putExtra("isVideo", true);
                    startActivity(intent2);
                    HaiTaiStatistics.addStatistics("晒海苔", "SH15");
                    break;
                case R.id.fabu_lanjie_shaiwu:
                    startActivity(new Intent(getHostActivity(), ActNewDeliver.class));
                    HaiTaiStatistics.addStatistics("晒海苔", "SH14");
                    break;
                // The fabu_lanjie_guanbi button starts nothing; it only records a statistic before
                // the shared finish below.
                case R.id.fabu_lanjie_guanbi:
                    HaiTaiStatistics.addStatistics("晒海苔", "SH16");
                    break;
                default:
                    break;
            }
            // Runs after every id that passes the filter, including an unknown one, so the chooser
            // closes once an activity has been started from it.
            getHostActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Views are bound first because onBindViews and the later hooks work on the bound layout.
        ButterKnife.bind(this, rootView);
        onBindViews(rootView);
        onInitViews();
        onPreload();
        return rootView;
    }
}
