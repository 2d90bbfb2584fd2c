package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import AlneTor.Tuvi;

public class XemQueTest {
    @Test
    public void man1984WithOnesGetsHisPalaceDoai() throws Exception {
        Tuvi app = Phone.menu();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertSame(app.xemQueForm, Phone.current());
        String s = Phone.flat();
        Phone.see(app.arrText10[0], s);
        Phone.see(app.arrText8[5], s);
        Phone.see(app.arrText10[1] + "3:", s);

        Phone.type("15061984");
        Phone.keys(Phone.FIRE, Phone.RIGHT, Phone.FIRE); // gender: male
        for (int i = 0; i < 3; i++) {
            Phone.keys(Phone.SOFT_RIGHT);
            Phone.type("1");
            Phone.keys(Phone.FIRE);
        }
        Phone.keys(Phone.SOFT_LEFT);
        Phone.see("Xem " + app.arrText6[1], Phone.flat());
        Phone.keys(Phone.FIRE);
        assertSame(app.xemQueXem, Phone.current());
        s = Phone.flat();
        Phone.see(app.arrText10[2] + " (1984) Giáp Tý", s);
        Phone.see(app.arrText8[6], s);
        Phone.see("1, 1, 1", s);
        // With 1, 1, 1 the trigram is the birth palace: a man of 1984 is Đoài (code 8).
        String doai = app.splitString(app.splitString(app.ReadDataFile(2, 10, -1), "|")[7], "#")[0];
        Phone.see(doai, s);

        Phone.keys(Phone.FIRE);
        assertSame(app.xemQueForm, Phone.current());
        Phone.keys(Phone.SOFT_LEFT, Phone.DOWN, Phone.FIRE);
        assertSame(app.tuviForm, Phone.current());
        assertEquals(1984, app._nam);
    }

    @Test
    public void eachLineIsThePalaceLineFlippedWhenItsDigitSumIsEven() throws Exception {
        Tuvi app = Phone.start();
        FortuneInputForm form = app.xemQueForm;
        BirthChart chart = new BirthChart();
        chart.lunarYear = 1984;
        // A number n gives the digit sum of n + 12345678: 1 → 37 odd, 2 → 29 odd (carry),
        // 0 → 36 even, 11 → 38 even. An odd sum keeps the palace's line, an even one flips it.
        // Lines top, middle, bottom (1 = solid): Càn 111 (1), Khảm 010 (2), Cấn 100 (3),
        // Chấn 001 (4), Tốn 110 (5), Ly 101 (6), Khôn 000 (7), Đoài 011 (8).
        // A man of 1984 is Đoài 011.
        assertEquals(3, form.computeResultCode(chart, false, 0, 0, 0));   // 100 Cấn
        assertEquals(1, form.computeResultCode(chart, false, 0, 1, 2));   // 111 Càn
        assertEquals(7, form.computeResultCode(chart, false, 1, 11, 0));  // 000 Khôn
        assertEquals(4, form.computeResultCode(chart, false, 2, 0, 1));   // 001 Chấn
        // A woman of 1984 is Cấn 100.
        assertEquals(8, form.computeResultCode(chart, true, 0, 0, 0));    // 011 Đoài
        assertEquals(5, form.computeResultCode(chart, true, 1, 0, 2));    // 110 Tốn
        assertEquals(6, form.computeResultCode(chart, true, 1, 1, 0));    // 101 Ly
        assertEquals(2, form.computeResultCode(chart, true, 11, 0, 2));   // 010 Khảm
    }
}
