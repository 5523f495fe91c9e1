/*
 * Lets the user pick a city from a list fetched from the server, filter it with a search box, and
 * store the choice in the app's preferences before the activity closes. onCreate builds the
 * toolbar and loading overlay, wires the search listener, and then starts LoadCitiesTask. The task
 * fetches and parses the items array off the UI thread and hands the array to onPostExecute. The
 * full list lives in the static allCities and the current filter result in filteredCities.
 * showCities binds whichever array is shown to a new adapter and click listener. Search input
 * typed before the list arrives is ignored.
 */
package zenbetix.yaffa;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import app.ui.CityAdapter;
import app.ui.JsonHttpClient;
import app.ui.LoadingOverlay;

import calligraphy.CalligraphyConfig;
import calligraphy.CalligraphyContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityActivity extends AppCompatActivity {
    public ListView cityList;
    /**
     * Static, so it outlives this activity and points to the most recently created instance.
     */
    public static Activity currentActivity;
    /**
     * Null until the load finishes, and null again after a failed load. The search listener checks
     * it before filtering.
     */
    public static JSONObject[] allCities;
    public static JSONObject[] filteredCities;
    public JsonHttpClient apiClient;
    /**
     * True while the result of a non-empty query is displayed. Only the search listener sets it.
     */
    public Boolean filtering = false;
    public String baseUrl;
    public LoadingOverlay loadingHelper;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigned before setContentView inflates the layout.
        CalligraphyConfig.defaultConfig = new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build();

        setContentView(R.layout.activity_city);

        baseUrl = AppUtils.getBaseUrl();

        currentActivity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        View topBar = getLayoutInflater().inflate(R.layout.top_bar1, null);
        toolbar.addView(topBar);

        TextView titleView = topBar.findViewById(R.id.title);

        titleView.setText("בחר יישוב");

        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The overlay's layout is added last to the container. LoadCitiesTask shows it before
        // loading and hides it afterwards.
        loadingHelper = new LoadingOverlay(currentActivity, "טוען רשימת יישובים");
        RelativeLayout container = findViewById(R.id.container);
        container.addView(loadingHelper.layout);

        SearchView search = findViewById(R.id.search);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Nothing to filter until the city list has loaded.
                if (allCities == null) {
                    return false;
                }
                // Each keystroke rebuilds the filter from allCities rather than narrowing the last
                // result, so deleting characters widens the list again.
                if (!query.equals("")) {

                    List<JSONObject> filteredCitiesList = new ArrayList<JSONObject>();

                    for (int i=0;i<allCities.length;i++) {
                        try {
                            // Case-sensitive substring match: the query "ab" keeps "xabc" but not
                            // "xAbc". A city without c_name is skipped after its stack trace is
                            // printed.
                            if (allCities[i].getString("c_name").contains(query)) {
                                filteredCitiesList.add(allCities[i]);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    filteredCities = new JSONObject[filteredCitiesList.size()];

                    filteredCitiesList.toArray(filteredCities);

                    filtering = true;

                    showCities(filteredCities);
                } else {
                    filtering = false;
                    showCities(allCities);
                }
                return false;
            }
        });

        new LoadCitiesTask().execute("");
    }

    /**
     * Click positions index the array actually shown, filtered or full, matching the adapter.
     * Each call builds a new adapter and listener.
     */
    public final void showCities(final JSONObject[] cities) {
        // Captured by the click listener below, so each bound list writes to the preferences
        // fetched when that list was shown.
        SharedPreferences prefs = AppUtils.getPreferences(currentActivity);

        cityList = findViewById(R.id.listView1);

        CityAdapter adapter = new CityAdapter(currentActivity, cities);

        cityList.setAdapter(adapter);

        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = prefs.edit();

                // position indexes the same array that was given to the adapter, so after
                // filtering it points into filteredCities, not allCities.
                JSONObject selectedCity = cities[position];

                try {
                    Log.d("string", selectedCity.getString("c_name"));
                    editor.putString("city", selectedCity.getString("c_name"));
                    // If c_name is present but c_id is missing, "city" has already been put when
                    // the JSONException skips cityId. The commit then stores the new name
                    // alongside any older cityId.
                    editor.putInt("cityId", Integer.parseInt(selectedCity.getString("c_id")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // commit writes synchronously, so the new city is saved before finish closes the
                // screen.
                editor.commit();
                finish();
            }
        });
    }

    public class LoadCitiesTask extends AsyncTask<String, Void, JSONObject[]> {
        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the overlay appears before the
            // request starts.
            loadingHelper.show();
        }

        @Override
        public JSONObject[] doInBackground(String... args) {
            // A new client is created on each run and kept in the apiClient field.
            apiClient = new JsonHttpClient();
            HashMap<String, String> params = new HashMap<String, String>();

            params.put("userpass", "YOUR_API_PASSWORD");
            params.put("username", "YOUR_API_USERNAME");

            Log.d("url", baseUrl + "app/get.cities.php");

            // Sends the two credential params with a GET to the cities endpoint under baseUrl.
            JSONObject jsonObject = apiClient.makeHttpRequest(baseUrl + "app/get.cities.php", "GET", params);

            Log.d("Create Response", jsonObject.toString());
            // Built locally and stored in allCities on the UI thread, so the search filter never
            // reads a half-filled list. A response without an items array returns null and
            // onPostExecute leaves the list unchanged.
            JSONObject[] cities = null;
            try {
                JSONArray items = jsonObject.getJSONArray("items");
                cities = new JSONObject[items.length()];
                for (int i = 0; i < items.length(); i++) {
                    cities[i] = items.getJSONObject(i);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("error Response", "1");
            }
            return cities;
        }

        @Override
        public void onPostExecute(JSONObject[] cities) {
            // The overlay is hidden whether or not parsing succeeded.
            loadingHelper.hide(true);
            // Assigned even when null, so after a failed load the search listener keeps ignoring
            // input.
            allCities = cities;
            if (cities != null) {
                showCities(cities);
            }
        }
    }

}
