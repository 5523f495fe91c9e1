/*
 * Lets the user pick a street from a list downloaded from the server, narrowed by a search box if
 * wanted, and saves the choice to preferences. onCreate builds the toolbar, the loader overlay and
 * the search listener, then starts StreetsLoadTask. That task shows the overlay, fetches
 * get_streets.php off the UI thread and parses its streets array. Back on the UI thread it hides
 * the overlay, stores the array in the static streets field and lists it. A search filters that
 * stored array and relists it. Tapping a row saves that street and finishes the screen.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import app.ui.JsonHttpClient;
import app.ui.LoadingOverlay;
import app.ui.NameAdapter;

import calligraphy.CalligraphyConfig;
import calligraphy.CalligraphyContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreetActivity extends AppCompatActivity {

    /**
     * The field is static, so the last downloaded list outlives this instance. It is null before
     * the first load and after a load whose response had no streets array that could be parsed.
     */
    public static JSONObject[] streets;
    /**
     * Rebuilt on every non-empty search, it holds the subset shown while filtering.
     */
    public static JSONObject[] filteredStreets;

    public static Activity activity;

    public ListView listView;

    public LoadingOverlay loader;

    public JsonHttpClient httpClient;

    public String apiUrl;

    public Boolean filtering = false;


    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSansHebrew-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        setContentView(R.layout.activity_city);

        apiUrl = "https://hotline.example/api/";

        activity = this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        View topBar = getLayoutInflater().inflate(R.layout.top_bar1, null);
        toolbar.addView(topBar);

        TextView title = topBar.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.str_choose_street));

        View back = toolbar.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loader = new LoadingOverlay(
                activity,
                getResources().getString(R.string.str_loader_streets)
        );

        RelativeLayout container = findViewById(R.id.container);
        container.addView(loader.layout);

        SearchView searchView = findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-sensitive substring test on the name, so typing "Ha" keeps
                // "Hashalom" but not "hashalom". Before the list has loaded, streets is null and
                // any search shows an empty list.
                if (!newText.equals("")) {
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    for (int i = 0; streets != null && i < streets.length; i++) {
                        try {
                            if (streets[i].getString("name").contains(newText)) {
                                list.add(streets[i]);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    filteredStreets = new JSONObject[list.size()];
                    list.toArray(filteredStreets);
                    filtering = true;
                    showStreets(filteredStreets);
                }
                else {
                    filtering = false;
                    showStreets(streets);
                }
                return false;
            }
        });

        new StreetsLoadTask().execute("");
    }

    public static LoadingOverlay getLoader(StreetActivity streetActivity) {
        return streetActivity.loader;
    }

    public static String getApiUrl(StreetActivity streetActivity) {
        return streetActivity.apiUrl;
    }

    public class StreetsLoadTask extends AsyncTask<String, Void, JSONObject[]> {

        @Override
        public void onPreExecute() {
            loader.show();
        }

        @Override
        public JSONObject[] doInBackground(String... args) {

            // This runs on the background thread, so the blocking request does not hold up the UI.
            httpClient = new JsonHttpClient();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("secret", "YOUR_API_SECRET");

            String url = apiUrl + "get_streets.php";

            Log.d("url", url);

            JSONObject json = httpClient.makeHttpRequest(
                    getApiUrl(StreetActivity.this) + "get_streets.php",
                    "GET",
                    params
            );

            // check log cat for response
            Log.d("Create Response", json.toString());

            // Filled locally and stored by onPostExecute on the UI thread, where the search reads it.
            JSONObject[] loaded = null;
            try {

                // A response without a streets array leaves loaded null; onPostExecute stores that
                // null and then skips listing.
                JSONArray items = json.getJSONArray("streets");
                loaded = new JSONObject[items.length()];

                for(int i = 0 ; i < items.length(); i ++) {
                    loaded[i] = items.getJSONObject(i);
                }

            } catch (JSONException e) {
                e.printStackTrace();

                Log.d("error Response", "1");
            }


            return loaded;
        }

        @Override
        public void onPostExecute(JSONObject[] streets) {
            // This runs on the UI thread after the download, so the overlay is hidden even when
            // the load failed.
            getLoader(StreetActivity.this).hide(true);
            setStreets(streets);

            if (streets != null) {
                showStreets(streets);
            }
        }

    }

    /**
     * Both the adapter and the click listener are rebound to the array passed in, so a row
     * position always indexes the list actually shown, whether full or filtered. Tapping row 0
     * after a search saves the first match, not the first street overall.
     */
    public final void showStreets(final JSONObject[] streets) {
        final SharedPreferences sharedref = AppUtils.getPreferences(activity);

        listView = findViewById(R.id.listView1);
        listView.setAdapter(new NameAdapter(activity, streets));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences.Editor editor = sharedref.edit();
                try {
                    Log.d("string", streets[position].getString("name"));

                    editor.putString("mokedStreet2", streets[position].getString("name"));
                    // The id is stored as an int through Integer.parseInt, so the server must send
                    // it as a decimal integer string.
                    editor.putInt("mokedStreet2Id", Integer.parseInt(streets[position].getString("id")));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // The commit and finish run even if a lookup above threw, keeping whatever was put
                // before the failure.
                editor.commit();

                StreetActivity.this.finish();
            }
        });
    }

    /**
     * This replaces the full list, with null after a failed parse, and returns the array just
     * stored.
     */
    public static JSONObject[] setStreets (JSONObject[] streetsTemp) {
        streets = streetsTemp;

        return streets;
    }

}
