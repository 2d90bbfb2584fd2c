/*
 * Checks the name-reading screen against a copy of its letter values: a name typed by multi-tap is
 * turned into a number, and each reading shown must match the caption and text stored for that
 * number in the data files. A sum of nine or less must show the fallback text instead, and letters
 * with Vietnamese marks count as their plain letters. The last test types through the input
 * field's modes, including the two that compose marks. The tap helper drives keys either on the
 * emulated screen or straight into a form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import AlneTor.Tuvi;

public class BoiTenTest {
    /** The letter values the code uses, A..Z: A..H 1..8, I 8, J..R 1..9, S..Y 1..7, Z 7. */
    private static final String VALUES = "12345678812345678912345677";

    /** The name number: letter sum, above 9 reduced by 9 with 0 taken as 9; 9 or less gives -1. */
    private static int nameNumber(String plainName) {
        int sum = 0;
        for (char c : plainName.toUpperCase().toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                sum += VALUES.charAt(c - 'A') - '0';
            }
        }
        // Spaces and other non-letters are skipped. Example: NGUYEN 5+7+3+7+5+5 = 32, VAN 4+1+5 =
        // 10, AN 1+5 = 6; 48 % 9 = 3. A sum of 18 gives 9, and "ah" (1+8 = 9) gives -1.
        return sum <= 9 ? -1 : (sum % 9 == 0 ? 9 : sum % 9);
    }

    /** Reading i of name number n as written in the data: {caption, text}. */
    private static String[] reading(int n, int i) throws Exception {
        // Number n lives in file TuviP2/(n-1).txt; the split on '#' is limited to two parts so the
        // text keeps any later '#'.
        return Phone.data("TuviP2/" + (n - 1) + ".txt").split("\\|")[i].split("#", 2);
    }

    /** Taps each space-separated group of keys; "-", or a group on the key just used, first waits for the tap to close. */
    private static void tap(LetterLookupForm form, String groups) throws Exception {
        char last = 0;
        for (String group : groups.split(" ")) {
            // A repeated key would otherwise go on cycling the same letter; "-" forces one wait
            // without typing anything, because it is removed from the group below and leaves last
            // set to '-'.
            if (group.charAt(0) == last || group.equals("-")) {
                Thread.sleep(1000);
            }
            for (char key : group.replace("-", "").toCharArray()) {
                // With no form the keys go through the emulator to the current screen; otherwise
                // the form's handlers are called directly, so the form need not be shown.
                if (form == null) {
                    Phone.keys(key);
                } else {
                    form.keyPressed(key);
                    form.keyReleased(key);
                }
            }
            last = group.charAt(0);
        }
        // The last letter is committed only after this wait.
        Thread.sleep(1000);
    }

    @Test
    public void nameTypedByMultiTapShowsTheReadingsOfItsNumber() throws Exception {
        Tuvi app = Phone.menu();
        Phone.moveTo(app.tuviForm.mainMenu, 7);
        Phone.keys(Phone.FIRE);
        assertSame(app.boitenForm, Phone.current());

        // A group's length picks the letter on its key and 0 gives the space, as the next
        // assertion shows.
        tap(null, "66 4 88 999 33 66 0 888 2 66 0 2 66");
        assertEquals("nguyen van an", app.boitenForm.inputField.getText());
        int n = nameNumber("NGUYEN VAN AN");
        for (int i = 0; i < 2; i++) {
            Phone.keys(i == 0 ? Phone.FIRE : Phone.RIGHT);
            String shown = Phone.flat();
            String[] r = reading(n, i);
            assertTrue(shown, shown.contains(r[0]));
            // '#' in the data is matched as a space because flat() turns the drawn line breaks
            // into spaces.
            assertTrue(shown, shown.contains(r[1].replace('#', ' ')));
        }
        Phone.keys(Phone.SOFT_LEFT);
        assertSame(app.tuviForm, Phone.current());
    }

    @Test
    public void sumOfNineOrLessGivesTheFallbackAndDiacriticsCountAsPlainLetters() throws Exception {
        Tuvi app = Phone.menu();
        LetterLookupForm form = new LetterLookupForm(app);
        // Each name is paired with its plain spelling for nameNumber: "ah" sums to 9 and takes the
        // fallback, "bh" sums to 10 and gives 1, and Dang Thi Hang gives 17 + 18 + 21 = 56, so 2.
        String[][] names = { { "ah", "ah" }, { "bh", "bh" }, { "Đặng Thị Hằng", "Dang Thi Hang" } };
        for (String[] name : names) {
            form.inputField.setText(name[0]);
            form.keyPressed(Phone.FIRE);
            int n = nameNumber(name[1]);
            for (int i = 0; i < 4; i++) {
                if (n == -1) {
                    // For a fallback every one of the four steps must still show arrText2[5].
                    assertEquals(name[0], app.arrText2[5], form.currentText);
                } else {
                    assertEquals(name[0], reading(n, i)[0], form.caption);
                    assertEquals(name[0], reading(n, i)[1], form.currentText);
                }
                form.keyPressed(Phone.RIGHT);
            }
            form.keyPressed(Phone.FIRE);
        }
    }

    @Test
    public void multiTapCyclesAndVniTelexMarksCompose() throws Exception {
        LetterLookupForm form = new LetterLookupForm(Phone.menu());
        InputField field = form.inputField;
        field.languageMode = 0;
        // In mode 0 the groups cycle a, b, c, then the digit, and the fifth tap wraps back to 'a'.
        tap(form, "2 22 222 2222 22222");
        assertEquals("abc2a", field.getText());

        field.setText("");
        field.languageMode = 1;
        tap(form, "888 444 33 6666 - 8 5555");
        assertEquals("việt", field.getText());

        field.setText("");
        // A held '*' (repeat, then release) switches the field to mode 2, which is asserted before
        // typing.
        form.keyRepeated('*');
        form.keyReleased('*');
        assertEquals(2, field.languageMode);
        tap(form, "3 - 3 - 2 9 - 66 4 5");
        assertEquals("đặng", field.getText());
    }
}
