/*
 * Binds calendar rows: each item's title and subtitle go into a recycled row whose child views are
 * cached in a ListCellView stored as the view's tag. The subtitle drops the word "Jornada" before
 * display, both texts use the cell title color, and the row background is set again on every bind.
 */
package com.bravoria.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.R;
import com.laviniainteractiva.aam.util.LIUtils;

public class ACBCalListAdapter extends ACBListAdapter {
	
	private static final String TAG = "ACBCalListAdapter";
	
	public ACBCalListAdapter(Context context) {
		super(context, R.layout.acb_cal_list_item);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ListCellView holder;
		
		// A recycled view without a holder tag is treated like no view and inflated again.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater().inflate(getResource(), null);
			holder = new ListCellView();
			holder.title    = (TextView) convertView.findViewById(R.id.list_item_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.list_item_subtitle);
			holder.accessoryImage = (ImageView) convertView.findViewById(R.id.list_item_accessory_image);
			convertView.setTag(holder);
			
		} else {
			holder = (ListCellView) convertView.getTag();
		}
		
		if (LIUtils.hasValue(getItem(position).getTitle())) {
			holder.title.setText(getItem(position).getTitle());
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setTextColor(getCellTitleColor());
			// A font size of zero or less keeps the size set in the layout.
			if (getCellTitleFontSize() > 0) {
				holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
			}
		} else {
			holder.title.setVisibility(View.GONE);
		}
		
		if (! isCellHideSubtitle() && LIUtils.hasValue(getItem(position).getSubtitle())) {
			// Removes every occurrence and trims, e.g. "Jornada 12" becomes "12".
			String jornada = getItem(position).getSubtitle().replaceAll("Jornada", "").trim();
			holder.subtitle.setText(jornada);
			holder.subtitle.setVisibility(View.VISIBLE);
			holder.subtitle.setTextColor(getCellTitleColor());
			if (getCellSubtitleFontSize() > 0) {
				holder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellSubtitleFontSize());
			}
		} else {
			holder.subtitle.setVisibility(View.GONE);
		}
		
		convertView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.acb_list_background));
		
		if (getCellAccessoryImage() != null) {
			holder.accessoryImage.setImageDrawable(getCellAccessoryImage());
		} else {
			// Rows without a configured accessory image hide the image view.
			holder.accessoryImage.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Child views are looked up only when a row is inflated.
	 */
	static class ListCellView {
		public TextView title;
		public TextView subtitle;
		public ImageView accessoryImage;
		public BitmapDrawable backgroundImage;
		public int backgroundColor;
	}
	
}
