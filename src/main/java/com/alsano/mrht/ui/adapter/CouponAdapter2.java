/*
 * Fills coupon rows with price, remark, name, remaining claims and validity period from a list
 * given at construction.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Coupon;
import com.bramezo.sdk.util.DateUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

import java.util.Date;
import java.util.List;

public class CouponAdapter2 extends BaseListAdapter<Coupon> {

	public CouponAdapter2(Activity activity, List<Coupon> items) {
		super(activity, items);
	}

	@Override
	public View createItemView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coupon_list_item,null);
		}

		TextView priceTxt = (TextView) ViewFinder.findView(convertView, R.id.price_text);
		TextView remarkTxt = (TextView) ViewFinder.findView(convertView, R.id.remark);
		TextView couponNameTxt = (TextView) ViewFinder.findView(convertView, R.id.coupon_name);  
		TextView canGetCountTxt = (TextView) ViewFinder.findView(convertView, R.id.can_get_count);  
		TextView timeTxt = (TextView) ViewFinder.findView(convertView, R.id.time_text);

		// Cleared first so a recycled row shows blanks when its item is null.
		priceTxt.setText("");
		remarkTxt.setText("");
		couponNameTxt.setText("");
		canGetCountTxt.setText("");
		timeTxt.setText("");

		Coupon item = getItem(position);
		
		if (item != null) { 
			priceTxt.setText("" + item.couponPrice);
			AppUiUtils.setEllipsizedText(remarkTxt, item.remark);
			AppUiUtils.setEllipsizedText(couponNameTxt, item.couponName); 
			// Remaining claims are limit minus gotNum, so a limit of 5 with 2 taken shows 3.
			canGetCountTxt.setText(activity.getString(R.string.can_get_count, item.limit - item.gotNum));
			// beginTime and endTime are millisecond timestamps, each shown as yyyy.MM.dd and
			// joined by a hyphen.
			timeTxt.setText(DateUtils.format(new Date(item.beginTime), "yyyy.MM.dd") + "-" + DateUtils.format(new Date(item.endTime), "yyyy.MM.dd"));
		}

		return convertView;
	}

	 
	
}
