package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import AlneTor.Tuvi;

public class StartupTest {
    @Test
    public void warningThenMainMenuWithItsTenRows() throws Exception {
        Tuvi app = Phone.start();
        String warning = Phone.flat();
        assertTrue(warning, warning.contains(app.arrText[0]));
        assertTrue(warning, warning.contains(app.arrText8[136].split(" ")[0]));
        assertTrue(warning, warning.contains("Đồng ý"));

        Phone.keys(Phone.SOFT_RIGHT);
        assertSame(app.tuviForm, Phone.current());
        String[] rows = { app.arrText[4], app.arrText8[48], app.arrText8[49], app.arrText[13], "+ Vận hạn",
                app.arrText6[6], app.arrText[5], app.arrText[8], app.arrText[7], app.arrText[6] };
        String seen = Phone.screen();
        Phone.keys(Phone.UP); // wraps to the last row, which scrolls the rest into view
        seen += Phone.screen();
        for (int row = 0; row < rows.length; row++) {
            assertTrue(rows[row] + " in " + seen, seen.contains(rows[row]));
        }
        assertTrue(seen.contains(app.arrText[0]) && seen.contains(app.arrText[3]));
    }
}
