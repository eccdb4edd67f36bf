/*
 * Shows the place names passed in the "OPTIONAL_PLACES" string-array extra as a filterable list,
 * under a title taken from resources. Item clicks go to PlaceItemClickListener, which receives
 * this activity.
 */
package com.sellefen.android.taxi.passenger.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.baidu.a.b_2;
import com.sellefen.android.taxi.passenger.R;
import com.sellefen.android.taxi.passenger.util.AppConstants;

public class ActivityOptionalPlaces extends ListActivity
implements AppConstants {
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setTitle(getResources().getString(R.string.confirm_optional_places_title));
        
    	// The extras bundle and the array must both be present; a null array makes the logging
    	// call below throw.
    	Bundle b = this.getIntent().getExtras();
    	String[] optionalPlaces = b.getStringArray("OPTIONAL_PLACES");
    	Log.d("TAXI_PASSENGER", optionalPlaces.toString());
    	
        setListAdapter(new ArrayAdapter<String>(this, R.layout.optional_places,
        		optionalPlaces));
        
        ListView listView = getListView();

        // Typed characters narrow the visible rows through the ArrayAdapter's filter.
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new PlaceItemClickListener(this));
	}

	@Override
    public void onResume() {
            super.onResume();
            b_2.a(this);
    }

    @Override
    protected void onPause() {
            super.onPause();
            b_2.b(this);
    }

}
