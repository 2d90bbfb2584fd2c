package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

import AlneTor.Tuvi;

public class QuanHeTest {
    @Test
    public void twoBirthDatesGiveYearsElementsAndPalaces() throws Exception {
        Tuvi app = Phone.menu();
        Phone.keys(Phone.DOWN, Phone.FIRE); // main menu row 1
        assertSame(app.quanHeForm, Phone.current());
        Phone.type("15061990");
        Phone.keys(Phone.FIRE);
        Phone.type("20031992");
        Phone.keys(Phone.SOFT_RIGHT);
        assertSame(app.qHeSubForm, Phone.current());

        String page1 = "", shown;
        do { // scroll the body to its end, keeping what each screen draws
            shown = Phone.flat();
            page1 += shown;
            Phone.keys(Phone.DOWN);
        } while (!shown.equals(Phone.flat()));
        assertTrue(page1, page1.contains("Canh Ngọ") && page1.contains("Nhâm Thân"));
        // Lộ Bàng Thổ (Canh Ngọ) generates Kiếm Phong Kim (Nhâm Thân): own generates partner
        assertTrue(page1, page1.contains(app.arrText8[98] + app.arrText8[102]));

        Phone.keys(Phone.SOFT_RIGHT); // >>>
        String page2 = Phone.flat();
        // cung phi: man born 1990 Khảm, woman born 1992 Đoài
        assertTrue(page2, page2.contains(app.arrText10[8]) && page2.contains(app.arrText10[14]));
    }

    @Test
    public void elementRelationForEachCase() throws Exception {
        Tuvi app = Phone.start();
        app.tamTaiForm.loadData();
        // year pillars by nạp âm: 0 Giáp Tý Kim, 2 Bính Dần Hỏa, 4 Mậu Thìn Mộc, 8 Nhâm Thân Kim, 12 Bính Tý Thủy
        String[] a8 = app.arrText8;
        assertEquals(a8[98] + a8[99], rule(app, "getRelationLabel", 0, 8)); // Kim, Kim: same
        assertEquals(a8[98] + a8[100], rule(app, "getRelationLabel", 4, 0)); // partner's Kim overcomes own Mộc
        assertEquals(a8[98] + a8[101], rule(app, "getRelationLabel", 0, 4)); // own Kim overcomes partner's Mộc
        assertEquals(a8[98] + a8[102], rule(app, "getRelationLabel", 12, 4)); // own Thủy generates partner's Mộc
        assertEquals(a8[98] + a8[103], rule(app, "getRelationLabel", 2, 4)); // partner's Mộc generates own Hỏa
    }

    @Test
    public void branchPairNotes() throws Exception {
        Tuvi app = Phone.start();
        String danTy = app.arrText8[110] + "\n" + app.arrText8[104];
        assertEquals(danTy, rule(app, "getPairNote", 2, 5)); // Dần, Tỵ
        assertEquals(danTy, rule(app, "getPairNote", 5, 2)); // Tỵ, Dần
        assertEquals(app.arrText8[111], rule(app, "getPairNote", 0, 1)); // Tý, Sửu: not listed
    }

    @Test
    public void palaceOfABirthYearForEachGender() throws Exception {
        Tuvi app = Phone.start();
        // cung phi, palaces 1 Càn 2 Khảm 3 Cấn 4 Chấn 5 Tốn 6 Ly 7 Khôn 8 Đoài; false = man, true = woman
        assertEquals(8, palace(app, 1984, false)); // Giáp Tý man: Đoài
        assertEquals(3, palace(app, 1984, true)); // Giáp Tý woman: Cấn
        assertEquals(7, palace(app, 1986, false)); // man whose number is 5: Khôn
        assertEquals(3, palace(app, 1990, true)); // woman whose number is 5: Cấn
    }

    private static String rule(Tuvi app, String name, int a, int b) throws Exception {
        Method m = RelationCheckForm.class.getDeclaredMethod(name, int.class, int.class);
        m.setAccessible(true);
        return (String) m.invoke(app.quanHeForm, a, b);
    }

    private static int palace(Tuvi app, int year, boolean woman) {
        BirthChart chart = new BirthChart();
        chart.setYear(year);
        chart.setMonth(6);
        chart.setDay(15);
        chart.computeLunarDate();
        return app.xemQueForm.computeResultCode(chart, woman, 1, 1, 1);
    }
}
