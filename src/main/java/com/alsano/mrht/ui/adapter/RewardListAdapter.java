/*
 * Lists reward transactions. Each RewardListBean row gets an icon, a signed and colored amount,
 * and a summary chosen by its cate, plus a time and a divider. getLastRewardId returns the id of
 * the last loaded item, or 0 when the list is empty or that item is null.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.RewardListBean;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

public class RewardListAdapter extends BaseListAdapter<RewardListBean> {

	public RewardListAdapter(Activity context) {
		super(context);
	}

	public long getLastRewardId(){
		if(getCount() > 0){
			RewardListBean rewardListBean = getItem(getCount() - 1);
			if(rewardListBean != null){
				return rewardListBean.id;
			}
		}
		return 0l;
	}
	
	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.reward_list_item, null);
		}
		ImageView typeImage = (ImageView) ViewFinder.findView(convertView, R.id.type_image);
		TextView priceText = (TextView) ViewFinder.findView(convertView, R.id.price_text);
		TextView summaryText = (TextView) ViewFinder.findView(convertView, R.id.summary_text);
		TextView timeText = (TextView) ViewFinder.findView(convertView, R.id.time_text);
		View partLine = ViewFinder.findView(convertView, R.id.part_line);
		View fullLine = ViewFinder.findView(convertView, R.id.full_line);
		
		// The texts are blanked first, so a recycled row shows no stale text when the item is null
		// or its cate matches no case.
		priceText.setText("");
		summaryText.setText("");
		timeText.setText("");
		
		// Every row except the last gets the short divider. For example, with 5 items, positions 0
		// to 3 show partLine and position 4 shows fullLine.
		if(position < this.getCount() - 1){
			partLine.setVisibility(View.VISIBLE);
			fullLine.setVisibility(View.INVISIBLE);
		}else {
			partLine.setVisibility(View.INVISIBLE);
			fullLine.setVisibility(View.VISIBLE);
		}
		RewardListBean item = getItem(position);
		if(item != null){
			// Cate 1 (sent) and cate 3 (withdrawal) show a minus sign, and cate 2 (received) shows
			// a plus. Each amount is formatted through the reward_text string resource.
			switch (item.cate) {
			case 1: //打赏了
				typeImage.setImageResource(R.drawable.dashang_zhi);
				priceText.setText("-" + activity.getString(R.string.reward_text, item.amount));
				priceText.setTextColor(0xff4ea2f8);
				summaryText.setText("你打赏了 " + item.ownName + " 一个红包");
				break;
				
			case 2: //收到打赏
				typeImage.setImageResource(R.drawable.dashang_shoudao);
				priceText.setText("+" + activity.getString(R.string.reward_text,item.amount));
				priceText.setTextColor(0xfff45e5e);
				summaryText.setText(item.userName + " 打赏了你一个红包");
				break;
				
			case 3: //提现
				typeImage.setImageResource(R.drawable.dashang_ti);
				priceText.setText("-" + activity.getString(R.string.reward_text,item.amount));
				priceText.setTextColor(0xff6cb660);
				// Withdrawal status 0 reads as under review and 3 as success. Every other status,
				// including unknown ones, reads as failed.
				switch (item.status) {
				case 0:
					summaryText.setText("提现审核中");
					break;
				case 3:
					summaryText.setText("提现成功");
					break;

				default:
					summaryText.setText("提现失败");
					break;
				}
				
				break;
			}
			AppUiUtils.setTime(item.createTime, timeText);
		}
		return convertView;
	}
}
