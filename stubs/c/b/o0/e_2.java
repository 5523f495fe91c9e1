// Stand-in for the Facebook SDK's callback manager: a plain replacement so the app's code runs;
// no Facebook sign-in here. It keeps sign-in callbacks by request code.
package c.b.o0;

import android.content.Intent;

import c.b.g;

import java.util.HashMap;
import java.util.Map;

public class e_2 implements g {

    // Callbacks registered on this manager, by request code.
    public Map<Integer, a_2> a = new HashMap<Integer, a_2>();

    // Callbacks shared by all managers, by request code.
    public static Map<Integer, a_2> staticCallbacks = new HashMap<Integer, a_2>();

    public interface a_2 {
        boolean a(int resultCode, Intent data);
    }

    public static a_2 a(Integer requestCode) {
        return staticCallbacks.get(requestCode);
    }
}
