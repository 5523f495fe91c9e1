package app.ui;

import c.e.c1;
import c.e.o0;

/**
 * Only satisfies the c1.m callback type; it keeps no state.
 */
public class NotificationReceivedHandler implements c1.m {

    // Nothing is done when a notification is received.
    @Override
    public void a(o0 notification) {
    }
}
