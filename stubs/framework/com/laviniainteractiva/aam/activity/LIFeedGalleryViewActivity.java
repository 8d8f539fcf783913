/*
 * Stand-in for the framework's photo feed screen (com.laviniainteractiva.aam can't be had): a feed
 * whose rows show their thumbnails, as its view definition sets.
 */
package com.laviniainteractiva.aam.activity;

public class LIFeedGalleryViewActivity extends LIFeedViewActivity {
}
