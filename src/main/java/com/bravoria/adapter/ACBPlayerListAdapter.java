/*
 * Binds player feed items to list rows showing a name, an accessory image and up to four labelled
 * detail lines. getView reuses a row whose tag holds a PlayerListCellView, or inflates the
 * adapter's layout and tags it with a new holder, and then sizes the row from the configured cell
 * height in dp. The name comes from the item's title. Age, seasons or position, nationality and
 * height come from the item's custom XML node, each prefixed with a localized label. Detail lines
 * are filled only when the inherited settings do not hide subtitles, and colours and font sizes
 * come from the inherited cell settings.
 */
package com.bravoria.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoria.R;
import com.laviniainteractiva.aam.model.config.LIXMLNode;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.util.LIUtils;

public class ACBPlayerListAdapter extends ACBListAdapter {

	/**
	 * Defaults to the acb_player_list_item row layout.
	 */
	public ACBPlayerListAdapter(Context context) {
		this(context, R.layout.acb_player_list_item);
	}

	public ACBPlayerListAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PlayerListCellView viewHolder;

		if (convertView != null && convertView.getTag() != null) {

			viewHolder = (PlayerListCellView) convertView.getTag();

		} else {

			convertView = getInflater().inflate(getResource(), null);

			viewHolder = new PlayerListCellView();

			viewHolder.name = (TextView) convertView.findViewById(R.id.list_item_name);
			viewHolder.age = (TextView) convertView.findViewById(R.id.list_item_age);
			viewHolder.wildcard1 = (TextView) convertView.findViewById(R.id.list_item_wildcard1);
			viewHolder.wildcard2 = (TextView) convertView.findViewById(R.id.list_item_wildcard2);
			viewHolder.nationality = (TextView) convertView.findViewById(R.id.list_item_nationality);
			viewHolder.accessoryImage = (ImageView) convertView.findViewById(R.id.list_item_accessory_image);

			convertView.setTag(viewHolder);
		}

		// The height in dp from getCellHeight is converted to pixels and truncated, so 60 dp at
		// density 2 gives 120 px.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getCellHeight(), getContext().getResources().getDisplayMetrics())));

		LIFeedItem feedItem = (LIFeedItem) getItem(position);
		LIXMLNode customItem = feedItem.getCustomItem();

		// Without a custom node, the row's texts are cleared and no colour or size is set.
		if (feedItem != null && customItem != null) {

			if (LIUtils.hasValue(feedItem.getTitle())) {
				viewHolder.name.setText(feedItem.getTitle());
			} else {
				viewHolder.name.setText(null);
			}

			viewHolder.name.setTextColor(getCellTitleColor());
			if (getCellTitleFontSize() > 0) {
				viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
			}

			// When subtitles are hidden, the four detail views keep whatever text, colour and size
			// they already had.
			if (!isCellHideSubtitle()) {

				String age = customItem.selectValue("/age");

				
				// The line is the age string resource, a space, then the value, so "24" appears
				// after that label; an empty age clears the line.
				if (LIUtils.hasValue(age)) {
					StringBuilder text = new StringBuilder(getContext().getString(R.string.age)).append(" ").append(age);
					viewHolder.age.setText(text.toString());
				} else {
					viewHolder.age.setText(null);
				}

				viewHolder.age.setTextColor(getCellSubtitleColor());
				if (getCellSubtitleFontSize() > 0) {
					viewHolder.age.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellSubtitleFontSize());
				}

				String seasons = customItem.selectValue("/seasons");
				String pos = customItem.selectValue("/position");
				
				// wildcard1 shows seasons when present and falls back to position only when
				// seasons is missing; with neither, it is cleared.
				if (LIUtils.hasValue(seasons)) {
					StringBuilder text = new StringBuilder(getContext().getString(R.string.seasons)).append(" ").append(seasons);
					viewHolder.wildcard1.setText(text.toString());
				} else if(LIUtils.hasValue(pos)){
					StringBuilder text = new StringBuilder(getContext().getString(R.string.position)).append(" ").append(pos);
					viewHolder.wildcard1.setText(text.toString());
				} else {
					viewHolder.wildcard1.setText(null);
				}

				viewHolder.wildcard1.setTextColor(getCellSubtitleColor());
				if (getCellSubtitleFontSize() > 0) {
					viewHolder.wildcard1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellSubtitleFontSize());
				}

				String nationality = customItem.selectValue("/nationality");

				if (LIUtils.hasValue(nationality)) {
					StringBuilder text = new StringBuilder(getContext().getString(R.string.nationality)).append(" ").append(nationality);
					viewHolder.nationality.setText(text.toString());
				} else {
					viewHolder.nationality.setText(null);
				}

				viewHolder.nationality.setTextColor(getCellSubtitleColor());
				if (getCellSubtitleFontSize() > 0) {
					viewHolder.nationality.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellSubtitleFontSize());
				}

				// Height goes into wildcard2 with its own label and is cleared when missing.
				String height = customItem.selectValue("/height");

				if (LIUtils.hasValue(height)) {
					StringBuilder text = new StringBuilder(getContext().getString(R.string.height)).append(" ").append(height);
					viewHolder.wildcard2.setText(text.toString());
				} else {
					viewHolder.wildcard2.setText(null);
				}

				viewHolder.wildcard2.setTextColor(getCellSubtitleColor());
				if (getCellSubtitleFontSize() > 0) {
					viewHolder.wildcard2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellSubtitleFontSize());
				}
			
			}
		} else {
			viewHolder.name.setText(null);
			viewHolder.age.setText(null);
			viewHolder.wildcard1.setText(null);
			viewHolder.wildcard2.setText(null);
			viewHolder.nationality.setText(null);
		}

		// The shared accessory image is applied to every row; without one, the view is set to GONE
		// so it takes no room in the layout.
		if (getCellAccessoryImage() != null) {
			viewHolder.accessoryImage.setImageDrawable(getCellAccessoryImage());
		} else {
			viewHolder.accessoryImage.setVisibility(View.GONE);
		}

		convertView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.acb_list_background));

		return convertView;
	}


	/**
	 * Holds the row's five text views and accessory image, found once at inflation and kept in the
	 * row's tag.
	 */
	static class PlayerListCellView {
		TextView name;
		TextView age;
		TextView wildcard1;
		TextView wildcard2;
		TextView nationality;
		ImageView accessoryImage;
	}
}
