/*
 * Item content screen that always passes an empty title to the base class, whatever text it is
 * given.
 */
package com.bravoria.activity;

import com.laviniainteractiva.aam.activity.LIFeedItemContentViewActivity;

public class ACBNewsFeedItemContent extends LIFeedItemContentViewActivity {

	@Override
	public void setTitleViewText(String titleViewText){
		super.setTitleViewText("");
	}
}
