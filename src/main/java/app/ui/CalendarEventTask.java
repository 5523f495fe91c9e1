/*
 * Fetches one event by id from the server's get.events.php endpoint on a background thread and
 * hands its date, time, name and location to the device calendar's event editor as a yearly
 * repeating entry. onPreExecute places a LoadingOverlay in the activity's content_article layout.
 * doInBackground returns the parsed JSON reply, and onPostExecute hides the overlay, builds the
 * edit intent and shows a success or error toast. The nested RegisterTask separately posts the
 * user details kept in shared preferences to register.php, saves the returned user hash and then
 * finishes its activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.util.AppUtils;

import zenbetix.yaffa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//loads an event in background and opens it in the calendar
public class CalendarEventTask extends AsyncTask
{
	//activity to know the context of the request
	public Activity activity;
	
	//create an overlay
	public LoadingOverlay loader;
	
	//registers the stored user details in background
	public static class RegisterTask extends AsyncTask
	{
		public Activity activity;
		
		@Override
		public Object doInBackground(Object[] arguments) 
		{
			SharedPreferences preferences = AppUtils.getPreferences(activity);
			
			//create json parser
			JsonHttpClient jsonParser = new JsonHttpClient();
			
			//parameters
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("username", "k-8");
			params.put("userpass", "YOUR_API_PASSWORD");
			params.put("fname", preferences.getString("fname", ""));
			params.put("lname", preferences.getString("lname", ""));
			params.put("email", preferences.getString("email", ""));
			params.put("phone", preferences.getString("phone", ""));
			// The stored source is an int that defaults to 0 when unset, and it is sent as its
			// decimal text.
			params.put("source", ""+preferences.getInt("source", 0));
			params.put("hash", AppUtils.getUserToken(activity));
			
			JSONObject json = jsonParser.makeHttpRequest(AppUtils.getBaseUrl() + "app/register.php", "POST", params);
			Log.d("Create Response", json.toString());
			
			Integer success = 0;
			
			try
			{
				// user_hash is read before success, so a reply without user_hash throws here,
				// skips the success read and makes the task return 0.
				String userHash = json.getString("user_hash");
				AppUtils.saveUserHash(activity, userHash);
				
				//get success tag
				success = json.getInt("success");
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			return success;
		}
		
		/**
		 * Runs whatever the result, so the activity closes after a failed registration just as
		 * after a successful one.
		 */
		@Override
		public void onPostExecute(Object result)
		{
			//close the activity
			this.activity.finish();
		}
		
		//constructor
		public RegisterTask(Activity activity)
		{
			this.activity = activity;
		}
		
		@Override
		public void onPreExecute() 
		{
			super.onPreExecute();
		}
	}
	
	@Override
	public Object doInBackground(Object[] arguments)
	{
		// The array given to execute must be a String[] whose first entry is the event id; any
		// other array type fails this cast with ClassCastException.
		String[] params = (String[]) arguments;

		//create json parser
		JsonHttpClient jsonParser = new JsonHttpClient();
		
		//parameters
		HashMap<String, String> httpParams = new HashMap<String, String>();
		httpParams.put("username", "k-8");
		httpParams.put("userpass", "YOUR_API_PASSWORD");
		
		httpParams.put("id", params[0]);
		
		Log.d("events", "url: " + AppUtils.getBaseUrl() + "app/get.events.php");
		Log.d("events", "id: " + params[0]);
		
		//send the request
		JSONObject json = jsonParser.makeHttpRequest(AppUtils.getBaseUrl() + "app/get.events.php","GET", httpParams);
		
		Log.d("Create Response", json.toString());
		
		return json;
	}
	
	@Override
	public void onPostExecute(Object result) 
	{
		// loader was created in onPreExecute and fades out over 500 ms before any parsing, so it
		// disappears whether parsing succeeds or fails.
		JSONObject json = (JSONObject) result;
		
		//hide the loader
		loader.hide(true);
		
		try 
		{
    			JSONObject item = json.getJSONObject("item");
    		
    			String eventTime = item.getString("e_time");
    		
			// An event stored without a time is placed at 12:00, so the combined string always has
			// the shape the yyyy-MM-dd HH:mm pattern expects.
			if(eventTime.equals(""))
			{
				eventTime = "12:00";
			}
			
			String eventDateTime = item.getString("e_date") + " " + eventTime;
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Parsed in the device's default time zone into epoch milliseconds; a malformed date
			// raises ParseException and leads to the error toast below.
			long date = df.parse(eventDateTime).getTime();

		
			Intent intent = new Intent(Intent.ACTION_EDIT);
			intent.setType("vnd.android.cursor.item/event");
			intent.putExtra("beginTime", date);
			intent.putExtra("allDay", false);
		
			//Make it a recurring Event
			intent.putExtra("rrule", "FREQ=YEARLY");
			// Begin and end are the same instant, so the editor opens with a zero-length event.
			intent.putExtra("endTime", date);
			// Html.fromHtml turns stored markup and entities into plain text, e.g. 'A &amp; B'
			// becomes 'A & B'.
			intent.putExtra("eventLocation", Html.fromHtml(item.getString("e_locationName")).toString());
			intent.putExtra("title", Html.fromHtml(item.getString("e_name")).toString());
			activity.startActivity(intent);
		
			Toast.makeText(this.activity	, activity.getResources().getString(R.string.str_event_saved), Toast.LENGTH_SHORT).show();
		} 
		catch (JSONException | ParseException e) 
		{
				
			e.printStackTrace();
			Toast.makeText(this.activity	, activity.getResources().getString(R.string.str_event_error), Toast.LENGTH_SHORT).show();
		}
	}
		
	//constructor
	public CalendarEventTask(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPreExecute()
	{
		// Runs on the UI thread before doInBackground, so loader is set before onPostExecute uses
		// it; the activity must contain a RelativeLayout with id content_article.
		super.onPreExecute();
		
		//generate an overlay show message
		loader = new LoadingOverlay(activity, activity.getResources().getString(R.string.str_loader_event));
			
		//add the loader to the parent view
		((RelativeLayout)activity.findViewById(R.id.content_article)).addView(loader.layout);
	}
}
