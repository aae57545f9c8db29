/*
 * Shows a new AppPromoCanvas, built with this MIDlet, on each start; pausing and destroying do
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class AppPromoMIDlet extends MIDlet {

    protected void startApp() {
        Display.getDisplay(this).setCurrent(new AppPromoCanvas(this));
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
