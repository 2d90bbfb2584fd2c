package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import AlneTor.Tuvi;

public class TamTaiTest {
    @Test
    public void birthDateGivesItsElementAndTamTaiYears() throws Exception {
        Tuvi app = Phone.menu();
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertSame(app.tamTaiForm, Phone.current());
        Phone.type("15061984");
        Phone.keys(Phone.FIRE);
        // 15/06/1984 falls in the lunar year Giáp Tý: Hải Trung Kim; the Thân-Tý-Thìn group meets
        // tam tai in the years Dần, Mão, Thìn.
        String result = Phone.flat();
        assertTrue(result, result.contains("Hải Trung Kim"));
        Phone.keys(Phone.DOWN); // the branch line ends below the first page
        result = Phone.flat();
        assertTrue(result, result.contains(app.arrText5[25].trim() + " Dần Mão Thìn"));
        Phone.keys(Phone.RIGHT);
        String summary = Phone.flat();
        assertTrue(summary, summary.contains(app.arrText5[6]) && summary.contains("Tuổi Tý"));
        Phone.keys(Phone.FIRE, Phone.SOFT_LEFT);
        assertSame(app.tuviForm, Phone.current());
    }

    @Test
    public void eachBranchGroupHasItsThreeTamTaiBranches() throws Exception {
        Tuvi app = Phone.start();
        DateEditForm form = new DateEditForm(app);
        // day, month, year, own branch, three tam tai branches (0 = Tý .. 11 = Hợi)
        int[][] cases = {
            { 20, 1, 1993, 8, 2, 3, 4 },   // before Tết (23/1/1993): lunar Nhâm Thân; Thân-Tý-Thìn → Dần Mão Thìn
            { 15, 6, 1985, 1, 11, 0, 1 },  // Ất Sửu; Tỵ-Dậu-Sửu → Hợi Tý Sửu
            { 15, 6, 1990, 6, 8, 9, 10 },  // Canh Ngọ; Dần-Ngọ-Tuất → Thân Dậu Tuất
            { 15, 6, 1987, 3, 5, 6, 7 },   // Đinh Mão; Hợi-Mão-Mùi → Tỵ Ngọ Mùi
        };
        for (int[] c : cases) {
            form.dateField.setDate(c[0], c[1], c[2]);
            form.keyPressed(Phone.FIRE);
            String[] b = app.arrText5;
            String line = b[24] + b[12 + c[3]] + b[25] + b[12 + c[4]] + b[12 + c[5]] + b[12 + c[6]];
            assertTrue(c[2] + ": " + form.resultText, form.resultText.contains(line));
            form.keyPressed(Phone.FIRE);
        }
    }
}
