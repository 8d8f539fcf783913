/*
 * Binds feed items describing match moves to list rows, each showing a minute and a line of text
 * with a score. getView reuses a row whose tag holds a ListCellView, or inflates one from the
 * adapter's layout resource, and then sizes it from the configured cell height. It then reads the
 * minute, score and team from the item's custom XML node. The team decides the row's look: visitor
 * moves sit to the right on an orange tint, and moves with no team are centred in bold on black.
 * Colours and font sizes come from the inherited cell settings.
 */
package com.bravoria.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoria.R;
import com.laviniainteractiva.aam.adapter.LIListAdapter;
import com.laviniainteractiva.aam.model.config.LIXMLNode;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.util.LIUtils;

public class ACBMatchMovesListAdapter extends LIListAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "ACBMatchMovesListAdapter";
	
	/**
	 * Defaults to the acb_jc_list_item row layout.
	 */
	public ACBMatchMovesListAdapter(Context context) {
		this(context, R.layout.acb_jc_list_item);
	}
	
	public ACBMatchMovesListAdapter(Context context, int resource) {
		super(context, resource);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ListCellView viewHolder;
		
		if(convertView != null && convertView.getTag() != null) {
			
			viewHolder = (ListCellView) convertView.getTag();
			
		} else {
			
			convertView = getInflater().inflate(getResource(), null);
			
			viewHolder = new ListCellView();
			
			viewHolder.time = (TextView)convertView.findViewById(R.id.list_item_time);
			viewHolder.text = (TextView)convertView.findViewById(R.id.list_item_text);
		}
		
		// Height is given in dp by getCellHeight and converted to pixels for the screen density,
		// then truncated by the cast; for example, 50 dp at density 1.5 gives 75 px. Width always
		// fills the list.
		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, getCellHeight(), getContext().getResources().getDisplayMetrics())));
		
		LIXMLNode customItem = ((LIFeedItem) getItem(position)).getCustomItem();
		
		// With no custom node, the row's texts, colours and layout rules are left as they are.
		if (customItem != null) {
			
			String min = customItem.selectValue("/min");
			// A minute of "12" shows as 12', and a missing minute shows "00".
			if(LIUtils.hasValue(min)){
				viewHolder.time.setText(new StringBuilder(min).append("'").toString());
			} else {
				viewHolder.time.setText("00");
			}
			
			// The minute uses the subtitle colour but the title font size; a size of zero or less
			// keeps the layout's own size.
			viewHolder.time.setTextColor(getCellSubtitleColor());
			if (getCellTitleFontSize() > 0) {
				viewHolder.time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
			}
			
			String title = ((LIFeedItem) getItem(position)).getTitle();
			
			String lead = ((LIFeedItem) getItem(position)).getLead();
			
			String score = customItem.selectValue("/score");
			
			// A score is required: score "10-8" with title "Triple" gives "[10-8] Triple". The
			// lead replaces a missing title, and without a score the text is cleared.
			if(LIUtils.hasValue(title) && LIUtils.hasValue(score)) {
				viewHolder.text.setText("[" + score + "] " +  title);
			} else if(LIUtils.hasValue(lead) && LIUtils.hasValue(score)){
				viewHolder.text.setText("[" + score + "] " +  lead);
			} else {
				viewHolder.text.setText("");
			}
			
			viewHolder.text.setTextColor(getCellTitleColor());
			if (getCellTitleFontSize() > 0) {
				viewHolder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getCellTitleFontSize());
			}
			
			String team = customItem.selectValue("/team");
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.text.getLayoutParams();
			
			// A team value other than "visitor" or empty, such as "local", adds no rule and leaves
			// the background as it is.
			if(LIUtils.hasValue(team) && team.equals("visitor")) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				viewHolder.text.setLayoutParams(lp);
				convertView.setBackgroundColor(getContext().getResources().getColor(R.color.acb_orange_alpha));
			} else if (!LIUtils.hasValue(team)){
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				viewHolder.text.setTypeface(null, Typeface.BOLD);
				convertView.setBackgroundColor(getContext().getResources().getColor(R.color.black));
			}
			
		}
		
		return convertView;
	}
	
	
	/**
	 * Holds the row's two text views, looked up when the row is inflated.
	 */
	static class ListCellView {
		TextView text;
		TextView time;
		BitmapDrawable backgroundImage;
		int backgroundColor;
	}
	
}
