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

//adapter listing names
public class NameAdapter extends BaseAdapter 
{
	public Activity activity;
	public JSONObject[] cities;

	public NameAdapter(Activity activity, JSONObject[] cities)
	{
		this.activity = activity;
		this.cities = cities;
	}	
		
	@Override
	public int getCount()
	{
		// cities must not be null; one row is shown per array entry.
		return cities.length;
	}
	
	@Override
	public Object getItem(int id)
	{
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		
		return 0;
	}


	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Shares the city_adapter row layout and its city TextView, and builds a new row on every
		// call.
		View vi = inflater.inflate(R.layout.city_adapter, null);
		TextView city = vi.findViewById(R.id.city);
		
		try
		{
			// Reads the name key, unlike CityAdapter's c_name. Entities are decoded and styling
			// dropped. If the key is missing, the row keeps its layout text.
			city.setText(Html.fromHtml(cities[position].getString("name")).toString());
			city.setGravity(Gravity.CENTER_VERTICAL);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return vi;
	}
}
