package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateRuleTest {
    /** A date field's date is copied into a chart the way the forms do it: year, month, then day. */
    private static void copy(BirthChart chart, int day, int month, int year) {
        chart.setYear(year);
        chart.setMonth(month);
        chart.setDay(day);
        chart.computeLunarDate();
    }

    @Test
    public void aTypedDateIsNotCutToThePreviouslySetMonth() {
        BirthChart chart = new BirthChart();
        copy(chart, 14, 2, 1990);
        copy(chart, 31, 1, 1990);
        assertEquals(31, chart.day);
        // Tết 1990 fell on 27/1/1990, so 31/1/1990 is the 5th day of the first lunar month of 1990.
        assertEquals(1990, chart.lunarYear);
        assertEquals(1, chart.lunarMonth);
        assertEquals(5, chart.lunarDay);
    }
}
