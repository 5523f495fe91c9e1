/*
 * Shows an array of JSON objects as list rows, one row per entry, each displaying the object's
 * name as plain text; it reuses the city_adapter layout and its city text view.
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

//adapter listing names
public class NameAdapter extends BaseAdapter 
{
	public Activity activity;
	public JSONObject[] items;

	public NameAdapter(Activity activity, JSONObject[] items)
	{
		this.activity = activity;
		this.items = items;
	}	
		
	@Override
	public int getCount()
	{
		// items must not be null; one row is shown per array entry.
		return items.length;
	}
	
	@Override
	public Object getItem(int id)
	{
		// This always returns null and getItemId always returns 0, so selection code must index
		// items directly.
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
		// A new row is inflated on each call and convertView is ignored; with a null parent, the
		// layout root's own layout parameters are not applied.
		View row = inflater.inflate(R.layout.city_adapter, null);
		TextView name = row.findViewById(R.id.city);
		
		try
		{
			// Html.fromHtml decodes entities, e.g. '&quot;A&quot;' shows as "A"; a missing name is
			// logged and the row keeps its default text.
			name.setText(Html.fromHtml(items[position].getString("name")).toString());
			name.setGravity(Gravity.CENTER_VERTICAL);
			
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return row;
	}
}
