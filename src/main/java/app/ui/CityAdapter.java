/*
 * Turns an array of city JSON objects into list rows, one row per array entry, each showing that
 * object's c_name as plain text in the city_adapter layout.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenbetix.yaffa.R;

import org.json.JSONException;
import org.json.JSONObject;

//adapter listing city names
public class CityAdapter extends BaseAdapter {
	
	public Activity activity;
	public JSONObject[] cities;

	public CityAdapter(Activity activity, JSONObject[] cities)
	{
		this.activity = activity;
		this.cities = cities;
	}	
		
	
	@Override
	public int getCount()
	{
		return cities.length;
	}
	
	@Override
	public Object getItem(int id)
	{
		// This always returns null and getItemId always returns 0, so callers must index the
		// cities array themselves instead of using the adapter's item lookup.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		
		return 0;
	}


	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
	LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// A fresh row is inflated on every call and convertView is ignored.
	View row = inflater.inflate(R.layout.city_adapter, null);
		

		TextView city = row.findViewById(R.id.city);
		
		try {
		// An entry without c_name is logged, and its row keeps the layout's default text.
		city.setText(Html.fromHtml(cities[position].getString("c_name")).toString());
		city.setGravity(Gravity.CENTER_VERTICAL);
		
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return row;
	}
}
