/*
 * Standings screen with a round selector placed above the content. onCreate fetches the round map
 * (label to round id) over the network and fills the spinner with the labels. getSource then
 * replaces {ROUND} in the source with the id of the selected label, or of the first label until
 * one is picked. A later change of selection calls refresh, which reloads with the new round.
 * loadItems builds a one-item list from the item array and position stored in the application
 * object.
 */
package com.bravoria.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravoria.R;
import com.bravoria.model.list.ACBRoundXML;
import com.bravoria.services.provider.xml.ACBRoundParser;
import com.laviniainteractiva.aam.LIApplication;
import com.laviniainteractiva.aam.activity.LIFeedItemContentViewActivity;
import com.laviniainteractiva.aam.model.list.LIListItem;
import com.laviniainteractiva.aam.model.list.feed.LIFeedItem;
import com.laviniainteractiva.aam.services.manager.LIReachabilityManager;
import com.laviniainteractiva.aam.util.LIUtils;
import com.laviniainteractiva.aam.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ACBFeedPlacingsViewActivity extends LIFeedItemContentViewActivity {

	public static final String TYPE = ".activity.ACBFeedRCLigaClasificacionViewActivity"; //$NON-NLS-1$
	private LayoutInflater _inflater;
	private Spinner _spinnerView;
	private String _currentRound;
	private String[] _roundsLabel;
	private Map<String, String> _rounds;
	private String _defaultRound;
	
	private static final String ROUND_MARK = "\\{ROUND\\}";
	
	protected void loadItems(){
		
		// The position and item array come from the application object, not from the intent.
		itemSelected = ((LIApplication)this.getApplication()).getItemPosition();
		List<LIListItem> list = ((LIApplication)this.getApplication()).getItemArray() != null ? Arrays.asList(((LIApplication)this.getApplication()).getItemArray()) : new ArrayList<LIListItem>();
		
		_itemList = new ArrayList<LIListItem>();				
		
		// Throws if the stored array is missing or shorter than the position.
		LIListItem listItem = list.get(itemSelected);
		
		// Only the attributes are copied into a new item, so subclass-specific data of the source
		// item is not carried over.
		LIFeedItem feedItem = new LIFeedItem();
		feedItem.setAttributes(listItem.getAttributes());
		
		_itemList.add(feedItem);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is cleared after the base onCreate has run.
		_itemList = null;
		
		_inflater = this.getLayoutInflater();
		
		_spinnerView = (Spinner) _inflater.inflate(R.layout.acb_feed_rc_view_activity, null);
		
		_spinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// The spinner reports its initial selection when it is first laid out; that first
				// event only records the label, and later changes also reload the content.
				if(!LIUtils.hasValue(_currentRound)){
					_currentRound = ((TextView)view).getText().toString();
				} else {
					_currentRound = ((TextView)view).getText().toString();
					refresh();	
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		// _rounds must be set before getRoundsLabel runs, because that method reads the field.
		_rounds = getRounds();
		_roundsLabel = getRoundsLabel();
		// The first label is the round used by getSource until the user picks one; none without rounds.
		_defaultRound = _roundsLabel.length > 0 ? _roundsLabel[0] : null;
		
		// Without rounds the spinner gets an empty array and shows no choices.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, _roundsLabel);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		_spinnerView.setAdapter(adapter);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		_spinnerView.setLayoutParams(params);
		
		((RelativeLayout)this.getRootView()).addView(_spinnerView, 0);
		
		// The content view is placed below the spinner so the two do not overlap in the
		// RelativeLayout.
		if(((RelativeLayout)this.getRootView()).getChildCount() > 1){
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.BELOW, _spinnerView.getId());

            ((RelativeLayout)this.getRootView()).getChildAt(1).setLayoutParams(lp);
		}
		
	}
	
	@Override
	public String getSource() {
		String s = super.getSource();
		// With no rounds (network down or failed parse), the source is returned with {ROUND} still
		// in it.
		if(LIUtils.hasValue(s) && _rounds != null){
			if(LIUtils.hasValue(_currentRound)){
				// ROUND_MARK is a regex with escaped braces. Example: "...round={ROUND}" with the
				// label "Jornada 3" mapped to "103" gives "...round=103". Because this is
				// replaceAll, a '$' or '\' in the id would be read as replacement syntax.
				s = s.replaceAll(ROUND_MARK, _rounds.get(_currentRound));
			} else {
				s = s.replaceAll(ROUND_MARK, _rounds.get(_defaultRound));
			}
		}
		return s;
	}
	
	private String[] getRoundsLabel(){
		
		String[] labels = new String[0];
		
		if(_rounds != null && !_rounds.isEmpty()){
			
			Set<String> keys = _rounds.keySet();
			// The labels follow the key-set iteration order of the map returned by the parser.
			labels = keys.toArray(new String[_rounds.size()]);
		}
		
		return labels;
	}
	
	private Map<String, String> getRounds(){
		
		ACBRoundXML roundXML = null;
		Map<String, String> rounds = null;
		
		try {
			
			// Availability is refreshed before isNetworkAvailable reads it; offline, no request is
			// made and the method returns null.
			LIReachabilityManager.checkAvailability(this);
			
			if (LIReachabilityManager.isNetworkAvailable()){
				
				// The competition is fixed to "LACB" in the rounds URL.
				URL url = new URL(com.bravoria.ACBApplication.URL_ROUNDS.replaceAll("\\{COMPETITION\\}","LACB"));					
				ACBRoundParser parser = new ACBRoundParser();
				roundXML = parser.getACBRoundXML(url);
				
			} 
		} catch (MalformedURLException e) {
			Log.e(TYPE, e.getMessage(), e);
		} catch (IOException e) {
			Log.e(TYPE, e.getMessage(), e);
		} catch (SAXException e) {
			Log.e(TYPE, e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			Log.e(TYPE, e.getMessage(), e);
		}
		
		// A null or empty round map leads to a null result, which getSource treats as having no
		// rounds.
		if(roundXML != null && roundXML.getACBRounds() != null && !roundXML.getACBRounds().isEmpty()){
            rounds = roundXML.getACBRounds();
        } 
		
		return rounds;
	}
}
