/*
 * Checks the Vận hạn screen in two ways. The first test reaches it through the main menu and
 * checks its labels and the default age of 10. It then types age 28 and compares the star shown
 * for a man and a woman with entries read from the data file. The second test builds MainForm
 * directly and sends keys to it, checking the three-digit limit, deleting with the right soft key,
 * the clamp to 150 and wrapping at the ends of the age range.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import AlneTor.Tuvi;

public class VanHanTest {
    @Test
    public void age28GivesLaHauForAManAndKeDoForAWoman() throws Exception {
        Tuvi app = Phone.menu();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertSame(app.vanHanForm, Phone.current());
        String s = Phone.flat();
        Phone.see("Vận hạn", s);
        Phone.see("Tuổi chủ sự (AL):", s);
        assertEquals(10, app.vanHanForm.ageInput.getValue()); // the field draws into its own image
        Phone.see(app.arrText8[6], s);
        Phone.see(app.arrText8[1], s);
        Phone.see(app.arrText2[2], s);
        Phone.see("Xóa", s);

        // The two deletions empty the default 10, so typing gives 28 and not 102, which is what
        // the three-digit limit would make of 1028.
        Phone.keys(Phone.SOFT_RIGHT, Phone.SOFT_RIGHT);
        Phone.type("28");
        Phone.keys(Phone.FIRE, Phone.FIRE);
        // Entries are split on '|' and each entry on '#' into a star name and its text; stars[11]
        // is the label drawn before the name.
        String[] stars = app.splitString(app.ReadDataFile(0, 6, -1), "|");
        // (28 - 1) mod 9 = 0: La Hầu for a man.
        String[] laHau = app.splitString(stars[0], "#");
        s = Phone.flat();
        Phone.see("Tuổi chủ sự (AL): 28", s);
        Phone.see(stars[11] + laHau[0], s);
        Phone.see(laHau[1], s);

        Phone.keys(Phone.FIRE, Phone.FIRE, Phone.LEFT, Phone.FIRE);
        // A woman: position 0 of 658710432 is star 6, Kế Đô.
        s = Phone.flat();
        Phone.see(app.arrText8[5], s);
        Phone.see(stars[11] + "Kế Đô", s);
        Phone.see(app.splitString(stars[6], "#")[1], s);

        Phone.keys(Phone.SOFT_LEFT);
        assertSame(app.tuviForm, Phone.current());
    }

    @Test
    public void ageFieldKeepsThreeDigitsDeletesOneAndClampsTo150() throws Exception {
        Tuvi app = Phone.start();
        // Built directly, so key presses go straight to the form without the menu or the display.
        MainForm form = new MainForm(app);
        NumberField age = form.ageInput;
        assertEquals(10, age.getValue());
        // Digits append to the current value: 10 followed by 5 gives 105.
        form.keyPressed('5');
        form.keyPressed('7'); // a fourth digit is refused
        assertEquals(105, age.getValue());
        // The right soft key removes the last digit: 105 becomes 10.
        form.keyPressed(Phone.SOFT_RIGHT);
        assertEquals(10, age.getValue());
        form.keyPressed(Phone.SOFT_RIGHT);
        form.keyPressed(Phone.SOFT_RIGHT);
        form.keyPressed(Phone.SOFT_RIGHT); // nothing left to delete
        assertEquals(0, age.getValue());
        form.keyPressed('9');
        form.keyPressed('9');
        form.keyPressed('9');
        form.keyPressed(Phone.FIRE); // leaving the field clamps the age to 150
        assertEquals(150, age.getValue());
        form.keyPressed(Phone.FIRE);
        // (150 - 1) mod 9 = 5: Vân Hớn
        assertEquals("Vân Hớn", form.values[0]);
        form.keyPressed(Phone.FIRE); // back to the field: down steps up and wraps 150 to 10
        form.keyPressed(Phone.DOWN);
        assertEquals(10, age.getValue());
        form.keyPressed(Phone.UP);
        assertEquals(150, age.getValue());
    }
}
