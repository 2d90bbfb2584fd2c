/*
 * Checks the western-zodiac screen, reached as main menu row 6. One test types 15/08/1990 and
 * checks the sign page and the weekday page. The other test sets dates on a FortuneListForm
 * directly and checks signs at their first and last days.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import AlneTor.Tuvi;

public class ZodiacTest {
    @Test
    public void birthDateGivesItsSignAndWeekdayEntry() throws Exception {
        Tuvi app = Phone.menu();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertSame(app.tayForm, Phone.current());
        Phone.type("15081990");
        Phone.keys(Phone.FIRE);
        String general = Phone.flat();
        assertTrue(general, general.contains("Sư Tử") && app.tayForm.entryName.startsWith("Sư Tử"));
        Phone.keys(Phone.RIGHT);
        // 15/08/1990 was a Wednesday (thứ Tư).
        String weekday = Phone.flat();
        assertTrue(weekday, weekday.contains("thứ Tư"));
        Phone.keys(Phone.FIRE, Phone.SOFT_LEFT);
        assertSame(app.tuviForm, Phone.current());
    }

    @Test
    public void signsChangeOnTheirFirstAndLastDays() throws Exception {
        FortuneListForm form = new FortuneListForm(Phone.start());
        // 21/1 and 19/2 bracket Bảo Bình, 23/7 and 23/8 bracket Sư Tử, and 31/12 is the last day
        // of the year, in Ma Kết; the year is fixed at 2001, which is not a leap year.
        Object[][] cases = {
            { 21, 1, "Bảo Bình" }, { 19, 2, "Bảo Bình" },
            { 23, 7, "Sư Tử" }, { 23, 8, "Sư Tử" },
            { 31, 12, "Ma Kết" },
        };
        for (Object[] c : cases) {
            form.dateField.setDate((Integer) c[0], (Integer) c[1], 2001);
            form.keyPressed(Phone.FIRE);
            assertTrue(c[0] + "/" + c[1] + ": " + form.entryName, form.entryName.startsWith((String) c[2]));
            // A second FIRE follows each result before the next date is set, as FIRE does in the
            // keypad flow of the first test.
            form.keyPressed(Phone.FIRE);
        }
    }
}
