/*
 * Binds TV guide feed items to list rows that show the pairing, the match time and the
 * broadcasting channel. getView reuses a row whose tag holds its view holder, or inflates one and
 * stores the holder in its tag, and then sizes the row from the configured cell height in dp. Team
 * names and channel come from the item's custom XML node. The time comes from the item's
 * publication date, whose string form is written onto the item the first time it is missing. Date
 * and channel lines are filled only when the inherited settings do not hide subtitles, and every
 * row gets the same list background drawable.
 */
package com.bravoria.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bravoria.R;
import com.bravoria.util.ACBUtils;
import com.laviniainteractiva.aam.model.config.LIXMLNode;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.util.LIUtils;

import java.text.SimpleDateFormat;

public class ACBMatchTVGuideListAdapter extends ACBListAdapter {

	/**
	 * Defaults to the acb_match_tv_guide_list_item row layout.
	 */
	public ACBMatchTVGuideListAdapter(Context context) {
		this(context, R.layout.acb_match_tv_guide_list_item);
	}

	public ACBMatchTVGuideListAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MatchTVGuideListCellView viewHolder;

		if (convertView != null && convertView.getTag() != null) {

			viewHolder = (MatchTVGuideListCellView) convertView.getTag();

		} else {

			convertView = getInflater().inflate(getResource(), null);

			viewHolder = new MatchTVGuideListCellView();

			viewHolder.title = (TextView) convertView.findViewById(R.id.list_item_title);
			viewHolder.subtitle = (TextView) convertView.findViewById(R.id.list_item_subtitle);
			viewHolder.date = (TextView) convertView.findViewById(R.id.list_item_date);

			convertView.setTag(viewHolder);
		}

		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getCellHeight(), getContext().getResources().getDisplayMetrics())));

		LIXMLNode customItem = ((LIFeedItem) getItem(position)).getCustomItem();

		// A null custom node leaves all three texts as they were, though the background below is
		// still set.
		if (customItem != null) {

			String localTeam = customItem.selectValue("/localteam/name");
			String visitorTeam = customItem.selectValue("/visitorteam/name");

			StringBuilder text = new StringBuilder();

			// Both names are needed: "Home" and "Away" give "Home - Away", and otherwise the title
			// is cleared.
			if (LIUtils.hasValue(localTeam) && LIUtils.hasValue(visitorTeam)) {
				text.append(localTeam);
				text.append(" - ");
				text.append(visitorTeam);
				viewHolder.title.setText(text);
			} else {
				viewHolder.title.setText(null);
			}

			viewHolder.title.setTextColor(getCellTitleColor());
			if (getCellTitleFontSize() > 0) {
				viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
			}
			
			if (!isCellHideSubtitle()) {
				
				// Stores the default string form of the date on the feed item itself, so later
				// calls for the same item skip this step.
				if (!LIUtils.hasValue(((LIFeedItem) getItem(position)).getPubDateString()) && LIUtils.hasValue(((LIFeedItem) getItem(position)).getPubDate())) {
					((LIFeedItem) getItem(position)).setPubDateString(ACBUtils.stringFromDate(((LIFeedItem) getItem(position)).getPubDate()));
				}

				String subtitleText = "";

				// The stored string only decides whether a time is shown. The text is formatted
				// again from the date with the pattern EEE. d HH:mm in the default locale, for
				// example "Sat. 5 18:30" in English, then gets "h" appended and is passed to
				// ACBUtils.capitalLetter.
				if (LIUtils.hasValue(((LIFeedItem) getItem(position)).getPubDateString())) {
					subtitleText = ACBUtils.capitalLetter(ACBUtils.stringFromDate(((LIFeedItem) getItem(position)).getPubDate(), new SimpleDateFormat("EEE. d HH:mm")) + "h");
				}

				if (LIUtils.hasValue(subtitleText)) {
					viewHolder.date.setText(subtitleText);
				} else {
					viewHolder.date.setText(null);
				}

				// The date line uses the title colour with the subtitle font size.
				viewHolder.date.setTextColor(getCellTitleColor());
				if (getCellSubtitleFontSize() > 0) {
					viewHolder.date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellSubtitleFontSize());
				}

				String tv = customItem.selectValue("/tv");

				if (LIUtils.hasValue(tv)) {
					viewHolder.subtitle.setText(tv);
				} else {
					viewHolder.subtitle.setText(null);
				}

				viewHolder.subtitle.setTextColor(getCellSubtitleColor());
				if (getCellSubtitleFontSize() > 0) {
					viewHolder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellSubtitleFontSize());
				}

			}
		}


		convertView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.acb_list_background));

		return convertView;
	}


	/**
	 * Holds the three text views found when the row is inflated and kept in the row's tag.
	 */
	static class MatchTVGuideListCellView {
		TextView title;
		TextView subtitle;
		TextView date;
	}
}
