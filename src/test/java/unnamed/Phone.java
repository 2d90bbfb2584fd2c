package unnamed;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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

    /** Starts the app if needed and, from the start-up warning, goes on to the main menu. */
    static Tuvi menu() throws Exception {
        Tuvi app = start();
        if (current() == app.inforForm && app.bl3 == 9) {
            keys(SOFT_RIGHT);
        }
        return app;
    }

    /** The screen's text on one line, line breaks and runs of spaces made single spaces. */
    static String flat() throws Exception {
        return screen().replaceAll("\\s+", " ");
    }

    /** Moves a list's selection down to the given row. */
    static void moveTo(IconList list, int row) throws Exception {
        while (list.selectedIndex != row) {
            keys(DOWN);
        }
    }

    /** Taps a key as often as multi-tap needs for one letter, then waits for the letter to be committed. */
    static void letter(char key, int taps) throws Exception {
        for (int i = 0; i < taps; i++) {
            keys(key);
        }
        Thread.sleep(1000);
    }

    /** Focuses a list screen's search field by a key press and deletes what it holds. */
    static void clearSearch(InputField input) throws Exception {
        keys('2');
        while (input.getText().length() > 0) {
            keys(SOFT_RIGHT); // Xóa
        }
    }

    /** A data section's text as the packer reads it: its lines joined. */
    static String data(String section) throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/data", section)), StandardCharsets.UTF_8).replace("\n", "");
    }

    static void see(String expected, String screen) {
        assertTrue(expected + " in " + screen, screen.contains(expected));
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

    /** Holds a key down until it repeats, then lets it go. */
    static void hold(int code) throws Exception {
        DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
        access.keyPressed(code);
        access.keyRepeated(code);
        access.keyReleased(code);
        settle();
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
        FormCanvas canvas = (FormCanvas) current();
        Graphics g = new TextRecorder(Image.createImage(canvas.getWidth(), canvas.getHeight()).getGraphics(), out);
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
