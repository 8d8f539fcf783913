/*
 * Match-day list where tapping a match whose status is "finished" opens the requested view, and
 * any other match opens "FeedHorarios".
 */
package com.bravoria.activity;

import com.laviniainteractiva.aam.activity.LIFeedViewActivity;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;

public class ACBFeedJornadaPartidosViewActivity extends LIFeedViewActivity {

	@Override
	public void openViewActivity(String viewName, String source, String title, LIListItem[] itemArray, int position) {
		if(itemArray != null) {
			LIFeedItem itemSelected = (LIFeedItem) itemArray[position];
			if(itemSelected != null){
				String status = itemSelected.getCustomItem().selectValue("/match/status");	
				
				// A missing status also counts as not finished.
				if(!"finished".equals(status)) {
					viewName = "FeedHorarios";
				}
			}
		}
		
		super.openViewActivity(viewName, source, title, itemArray, position);
	}
}
