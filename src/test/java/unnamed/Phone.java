package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import AlneTor.Tuvi;

/**
 * Test driver: starts the MIDlet in MicroEmulator's headless mode and works it as a user does,
 * by key codes on the current screen, reading back the text the screen draws.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private Phone() {
    }

    /** Starts the app once per test JVM and waits for the start-up warning. */
    static synchronized Tuvi start() throws Exception {
        if (current() == null) {
            Headless.main(new String[] { "--appclassloader", "system", "AlneTor.Tuvi" });
            long end = System.currentTimeMillis() + 20000;
            while (!(current() instanceof SpinnerForm) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
        }
        return app();
    }

    static Tuvi app() {
        return ((FormCanvas) current()).app;
    }

    static Displayable current() {
        return Tuvi.display == null ? null : Tuvi.display.getCurrent();
    }

    /** Presses and releases each key on the current screen, in order. */
    static void keys(int... codes) throws Exception {
        for (int code : codes) {
            DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
            access.keyPressed(code);
            access.keyReleased(code);
            settle();
        }
    }

    /** Types the digits of a number on the keypad. */
    static void type(String digits) throws Exception {
        for (int i = 0; i < digits.length(); i++) {
            keys(digits.charAt(i));
        }
    }

    static void settle() throws Exception {
        Thread.sleep(60);
        MIDletBridge.getMIDletAccess().getDisplayAccess().serviceRepaints();
    }

    /** The text every visible widget of the current screen draws, one drawn string a line. */
    static String screen() throws Exception {
        settle();
        final StringBuffer out = new StringBuffer();
        Graphics g = new Graphics() {
            public void drawString(String s, int x, int y, int anchor) {
                out.append(s).append('\n');
            }

            public void drawSubstring(String s, int offset, int len, int x, int y, int anchor) {
                drawString(s.substring(offset, offset + len), x, y, anchor);
            }

            public void drawChar(char c, int x, int y, int anchor) {
                drawString(String.valueOf(c), x, y, anchor);
            }

            public void drawChars(char[] c, int offset, int len, int x, int y, int anchor) {
                drawString(new String(c, offset, len), x, y, anchor);
            }
        };
        FormCanvas canvas = (FormCanvas) current();
        synchronized (canvas) {
            for (int i = 0; i < canvas.components.size(); i++) {
                Widget w = (Widget) canvas.components.elementAt(i);
                if (w.visible) {
                    w.paint(g);
                }
            }
        }
        return out.toString();
    }
}
