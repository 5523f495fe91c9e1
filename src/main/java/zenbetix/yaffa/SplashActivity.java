/*
 * Chooses the first real screen, forwards any deep link to it and then closes itself. A user who
 * has neither skipped login nor holds a token goes to LoginActivity; everyone else goes to
 * MainActivity. The chosen screen always gets a link extra, which is an empty string unless the
 * incoming URI names a target.
 */
package zenbetix.yaffa;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Passing 0 for both animations opens the splash with no transition.
        overridePendingTransition(0, 0);

        SharedPreferences preferences = this.getSharedPreferences("YaffaDB", Context.MODE_PRIVATE);

        Class nextActivity = MainActivity.class;

        // Users who neither skipped nor logged in go to the login screen first
        if (preferences.getInt("skipped", 0) == 0 && AppUtils.getUserToken(SplashActivity.this).equals("")) {
            nextActivity = LoginActivity.class;
        }

        Uri link = getIntent().getData();
        if(link != null) {
            System.out.println("path: " + link.getPath());

            // A URI whose string contains "?url=" forwards its decoded url query parameter as the
            // link.
            if (link.toString().contains("?url=")) {
                Intent intent = new Intent(SplashActivity.this, nextActivity);
                intent.putExtra("link", link.getQueryParameter("url"));

                startActivity(intent);
            }
            else if (link.getPath() == null || link.getPath().equals("") || link.getPath().equals("/")) {
                Intent intent = new Intent(SplashActivity.this, nextActivity);

                intent.putExtra("link", "");

                startActivity(intent);
            }
            else {
                // Build an in-app link from the deep link path
                String path = link.getPath();
                if (!path.contains("?")) {
                    // For a path such as /news/5 this gives /news/5/?app=1, which is then placed
                    // after the base URL.
                    path += "/?app=1";
                }
                else {
                    path += "&app=1";
                }
                path = AppUtils.getBaseUrl() + path;
                path = path.replace("//", "/");
                Intent intent = new Intent(SplashActivity.this, nextActivity);
                intent.putExtra("link", path);

                startActivity(intent);
            }
        }
        else {
            Intent intent = new Intent(SplashActivity.this, nextActivity);

            intent.putExtra("link", "");

            startActivity(intent);
        }

        // Finishing here keeps the splash out of the back stack in every branch.
        finish();
    }



}
