/*
 * Drives the Bát Trạch screens the way a user does through Phone: a typed birth date gives a
 * palace and direction, a sub-screen lists each direction's star, and an info screen pages through
 * that direction's mountains before every screen is backed out to the main menu. The second test
 * calls computeResultCode directly on a chart holding the same date, and the third sets the form's
 * palaceIndex by hand and checks the direction and star name it returns for each of the eight
 * directions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import AlneTor.Tuvi;

public class BatTrachTest {
    @Test
    public void palaceDirectionAndAdviceOfAMan1984() throws Exception {
        Tuvi app = Phone.menu();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertSame(app.batTrachFrom, Phone.current());
        // Digits go in as day, month, year: 15 June 1984, the same date the next test sets on a
        // chart.
        Phone.type("15061984");
        Phone.keys(Phone.FIRE);
        String s = Phone.flat();
        Phone.see(app.arrText8[6], s);
        // Each expected string is an arrText8 caption followed by the value drawn right after it.
        Phone.see(app.arrText8[74] + "Phi>", s);
        Phone.see(app.arrText8[75] + "Đoài", s);

        Phone.keys(Phone.SOFT_RIGHT);
        assertSame(app.bTrachSubFrom, Phone.current());
        s = Phone.flat();
        Phone.see("Cung Đoài", s);
        // Đoài: the north is Họa hại.
        Phone.see(app.arrText8[78] + "Bắc>", s);
        Phone.see(app.arrText8[79] + "Họa hại>", s);

        Phone.keys(Phone.SOFT_LEFT);
        Phone.see(app.arrText8[72], Phone.flat());
        Phone.keys(Phone.FIRE);
        assertSame(app.inforForm, Phone.current());
        // The north's three mountains are Nhâm, Tý, Quý; Tý is its main one.
        s = Phone.flat();
        Phone.see(app.arrText9[34] + "Tý", s);
        Phone.see(app.arrText9[25], s);
        // The expected text is read through the app itself: the first '#' piece of the second '|'
        // item returned by ReadDataFile(0, 5, -1).
        Phone.see(app.splitString(app.splitString(app.ReadDataFile(0, 5, -1), "|")[1], "#")[0], s);
        Phone.keys(Phone.SOFT_RIGHT);
        Phone.see(app.arrText9[34] + "Quý", Phone.flat());

        // Every screen opened here is closed again, since Phone.start runs one app per test JVM
        // and the next test begins wherever this one stopped.
        Phone.keys(Phone.FIRE);
        assertSame(app.bTrachSubFrom, Phone.current());
        Phone.keys(Phone.SOFT_LEFT, Phone.DOWN, Phone.FIRE);
        assertSame(app.batTrachFrom, Phone.current());
        Phone.keys(Phone.SOFT_LEFT);
        assertSame(app.tuviForm, Phone.current());
    }

    @Test
    public void palaceOfTheBirthYearByGender() throws Exception {
        Tuvi app = Phone.menu();
        BirthChart chart = new BirthChart();
        chart.setYear(1984);
        chart.setMonth(6);
        chart.setDay(15);
        chart.computeLunarDate();
        // Cung phi of 1984: a man is Đoài, a woman Cấn (the female flag is the second argument).
        assertEquals(8, app.xemQueForm.computeResultCode(chart, false, 1, 1, 1));
        assertEquals(3, app.xemQueForm.computeResultCode(chart, true, 1, 1, 1));
    }

    @Test
    public void starOfEachDirectionForDoai() throws Exception {
        Tuvi app = Phone.menu();
        BatTrachForm form = app.batTrachFrom;
        String[][] table = { { "Bắc", "Họa hại" }, { "Đông Bắc", "Diên niên" }, { "Đông", "Tuyệt mệnh" },
                { "Đông Nam", "Lục sát" }, { "Nam", "Ngũ quỷ" }, { "Tây Nam", "Thiên y" }, { "Tây", "Phục vị" },
                { "Tây Bắc", "Sinh khí" } };
        // palaceIndex is saved and restored because the form belongs to that shared app; 8 is the
        // index for Đoài, as in the previous test's result for a man.
        int kept = form.palaceIndex;
        form.palaceIndex = 8;
        for (int i = 0; i < 8; i++) {
            // Expected names go through the app's convertCharSets and end in '>', the form as
            // getDirectionName and getStarName return them.
            assertEquals(app.convertCharSets(app.arrText8[78] + table[i][0]) + ">", form.getDirectionName(i));
            assertEquals(app.convertCharSets(app.arrText8[79] + table[i][1]) + ">", form.getStarName(i));
        }
        form.palaceIndex = kept;
    }
}
