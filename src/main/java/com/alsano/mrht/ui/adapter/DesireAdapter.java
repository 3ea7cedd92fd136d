/*
 * Shows a user avatar for each Desire and opens that user's home page when it is tapped;
 * removeDesiresById deletes every entry with a given id and refreshes the list.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Desire;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class DesireAdapter extends BaseListAdapter<Desire>{

	public DesireAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View createItemView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ui_desire_list_item,null);
		}
		ImageView headImg = (ImageView) ViewFinder.findView(convertView, R.id.author_image);
		// The placeholder is set before loading so a recycled row does not keep the previous
		// avatar while the new one loads at 46dp.
		headImg.setImageResource(R.drawable.home_morentouxiang);
		AppUiUtils.loadImage(activity, headImg, getItem(position).headUrl, DisplayUtils.dpToPx(46.0F), -1);
		headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item is looked up again at tap time, so the click opens whatever desire now
				// sits at this position, or does nothing if there is none.
				Desire desire = getItem(position);
				if(null != desire)
				{	
					Intent intent = new Intent(activity, ActUserHomePage.class);
					// The user page receives the desire's id and username under these keys.
					intent.putExtra("id", desire.id);
					intent.putExtra("nickName", desire.username);
					activity.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * 根据id 移除心愿
	 * @param id 要移除的 id
	 */
	public void removeDesiresById(long id) {
		if (items != null) {
			// Matches are gathered first and removed afterwards so items is not changed while its
			// iterator runs; every entry with the id goes, and finding none is allowed.
			ArrayList<Desire> removedDesires = new ArrayList<Desire>();
			for (Iterator<Desire> iterator = items.iterator(); iterator.hasNext();) {
				Desire desire = iterator.next();
				if (desire.id == id) {
					removedDesires.add(desire);
				}
			}
			for (Iterator<Desire> iterator = removedDesires.iterator(); iterator.hasNext();) {
				Desire desire = iterator.next();
				items.remove(desire);
			}
		}
		// The list refreshes even when items is null.
		notifyDataSetChanged();
	}
}
