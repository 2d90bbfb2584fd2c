package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import AlneTor.Tuvi;

public class XemNgayTest {
    @Test
    public void birthAndViewDateGiveTheReadingsAndTheirExplanation() throws Exception {
        Tuvi app = Phone.menu();
        Phone.keys(Phone.FIRE); // row 0
        assertSame(app.xemNgayForm, Phone.current());
        Phone.type("15061990");
        Phone.keys(Phone.FIRE);
        Phone.type("10022024");
        Phone.keys(Phone.SOFT_RIGHT);
        assertSame(app.xemForm, Phone.current());

        String reading1 = Phone.flat(); // Tết Giáp Thìn: lunar 1/1/2024
        assertTrue(reading1, reading1.contains(app.arrText8[29] + ": (1) ") && reading1.contains(app.arrText8[30] + ": (1) ")
                && reading1.contains(app.arrText8[31] + ": (2024) ") && reading1.contains("KQ= "));
        Phone.keys(Phone.RIGHT);
        String reading2 = Phone.flat();
        assertTrue(reading2, reading2.contains(app.arrText8[29] + "Giáp Thìn"));
        Phone.keys(Phone.SOFT_RIGHT);
        String explanation = Phone.flat();
        assertTrue(explanation, explanation.contains(app.xemForm.answerParts[0].split("#")[0]));

        Phone.keys(Phone.SOFT_LEFT, Phone.SOFT_LEFT, Phone.SOFT_LEFT); // explanation, readings, input
        assertSame(app.tuviForm, Phone.current());
    }

    private static BirthChart lunar(int day, int month, int year) {
        BirthChart chart = new BirthChart();
        chart.setYear(year);
        chart.setMonth(month);
        chart.setDay(day);
        chart.computeLunarDate();
        return chart;
    }

    private static void assertLunar(int day, int month, int year, BirthChart chart) {
        assertEquals(day + "/" + month + "/" + year, chart.lunarDay + "/" + chart.lunarMonth + "/" + chart.lunarYear);
    }

    @Test
    public void solarToLunarOnKnownDates() {
        assertLunar(1, 1, 2024, lunar(10, 2, 2024)); // Tết Giáp Thìn
        assertLunar(30, 12, 2023, lunar(9, 2, 2024)); // the eve, counted from the year before
        assertLunar(1, 1, 1985, lunar(21, 1, 1985)); // Vietnam's Tết 1985, a month before China's
        assertLunar(1, 1, 2007, lunar(17, 2, 2007)); // Vietnam's Tết 2007, a day before China's
        assertLunar(1, 1, 1990, lunar(27, 1, 1990));
        assertLunar(1, 2, 2023, lunar(22, 3, 2023)); // leap 2nd month keeps the number 2
        assertLunar(1, 3, 2023, lunar(20, 4, 2023));
        assertEquals(40, lunar(10, 2, 2024).getYearCycle()); // Giáp Thìn
        assertEquals(2, lunar(10, 2, 2024).getMonthCycle()); // a Giáp year's first month is Bính Dần
    }

    @Test
    public void dayPillarFromTheJulianDay() {
        BirthChart chart = new BirthChart();
        chart.setYear(2000);
        chart.setMonth(1);
        chart.setDay(1);
        assertEquals(2451545, chart.toJulianDay());
        assertEquals(54, chart.getJulianDayCycle()); // 1/1/2000 is a Mậu Ngọ day
        assertEquals(4, chart.getJulianDayStem());
        assertEquals(6, chart.getJulianDayBranch());
        assertEquals(40, lunar(10, 2, 2024).getJulianDayCycle()); // Giáp Thìn
    }

    /**
     * From the main menu, computes every reading for a woman born 15/6 of birthYear as the input
     * screen's right soft key does, then goes back to the main menu.
     */
    private static FortuneForm view(int birthYear, int day, int month, int year) throws Exception {
        Phone.menu();
        Phone.keys(Phone.FIRE); // row 0: the input screen, so its date fields have been drawn
        FortuneForm form = Phone.app().xemNgayForm;
        form.birthDateInput.setDate(15, 6, birthYear);
        form.targetDateInput.setDate(day, month, year);
        form.keyPressed(Phone.SOFT_RIGHT);
        Phone.keys(Phone.SOFT_LEFT, Phone.SOFT_LEFT);
        return form;
    }

    @Test
    public void hacDaoDayScoresThree() throws Exception {
        FortuneForm form = view(1990, 20, 2, 2024); // lunar 11/1, a Dần day: Thiên Hình
        assertEquals(form.branchNames[8], form.getPeriodName());
        assertEquals("PP2= 3", form.calcPP2());
    }

    @Test
    public void birthAfterTheViewedDateResetsKq1AndKq4() throws Exception {
        FortuneForm form = view(1990, 10, 2, 2024);
        assertEquals("KQ -1", form.getKQ1()); // a Thổ year in spring is Tử
        assertEquals("KQ -1.0", form.getKQ4()); // a woman of 35 (lunar) meets Thái Bạch, -1
        view(2025, 10, 2, 2024);
        assertEquals("KQ 0", form.getKQ1());
        assertEquals("KQ 0", form.getKQ4());
    }

    @Test
    public void duongCongKyOnTheThirteenthOfTheFirstMonth() throws Exception {
        FortuneForm form = view(1990, 22, 2, 2024); // lunar 13/1/2024
        String report = form.buildDetailReport();
        assertTrue(report, report.contains(form.sectionTitles[7] + "\n- " + form.sectionTitles[19]));
    }

    @Test
    public void dayClashWithTheStemSixOnCostsTheFinalScore() throws Exception {
        // 15/3/2024 is a Mậu Dần day; Mậu + 6 wraps to Giáp, so a Giáp Dần birth year (1974) clashes
        // with it. Nhâm Tuất (1982) gives the same KQ values and palace group and does not clash.
        FortuneForm form = view(1982, 15, 3, 2024);
        String kq = form.kq1Text + form.kq2Text + form.kq3Text + form.kq4Text;
        double free = Double.parseDouble(form.app.xemForm.resultCode);
        view(1974, 15, 3, 2024);
        assertEquals(kq, form.kq1Text + form.kq2Text + form.kq3Text + form.kq4Text);
        // The day clash takes 10 tenths and any clash one more: 11 tenths × 3·17 / 510 = 1.1.
        assertEquals(free - 1.1, Double.parseDouble(form.app.xemForm.resultCode), 1e-9);
    }
}
