/*
 * Starts the launcher or deep-link activity under Robolectric and follows each explicit activity
 * it starts, up to ten screens. After each one it idles the main looper so that posted work and
 * started activities appear. An implicit intent after the first ends the walk. The last activity's
 * decor view is printed as an indented tree of visible views and drawn into a PNG, and the finally
 * block stops the server even on failure.
 */
package zenbetix.yaffa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.SiteServer;

/**
 * The app's start on its host here: the stand-in server, then the launcher activity as a device
 * starts it (-Dlink=... for a deep link), following the screens that open. Prints the screen that
 * shows and saves it as target/launch.png. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        SiteServer server = new SiteServer(0);
        server.start();
        try {
            AppUtils.baseUrl = server.url();
            Context app = RuntimeEnvironment.getApplication();
            // Empty by default, which selects the package's launch intent; otherwise the link
            // becomes an ACTION_VIEW limited to this package.
            String link = System.getProperty("link", "");
            Intent intent = link.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());

            Activity activity = null;
            for (int screens = 0; intent != null && screens < 10; screens++) {
                // An explicit intent names its class. The first intent, an implicit deep link, is
                // resolved through the package manager to the activity that handles it.
                Class<? extends Activity> screen = intent.getComponent() != null
                        ? Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class)
                        : Class.forName(app.getPackageManager().resolveActivity(intent, 0).activityInfo.name).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(screen, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                // Only the next activity this screen started is followed.
                intent = shadowOf(activity).getNextStartedActivity();
                // An intent without a component, such as openUrl's ACTION_VIEW for a non-web
                // scheme, would open an outside app, so it is printed and the walk ends there.
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("outside the app: " + intent);
                    intent = null;
                }
            }

            System.out.println("showing: " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            print(root, "  ");
            save(root, new File("target/launch.png"));
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID && view.getResources() != null) {
            try {
                line += " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                line += " #" + view.getId();
            }
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void save(View root, File file) {
        try {
            // Bitmap.createBitmap rejects a zero size, which a decor view that was never laid out
            // has, so each side is at least one pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved: " + file);
        } catch (Exception | LinkageError e) {
            System.out.println("no screenshot here: " + e);
        }
    }
}
