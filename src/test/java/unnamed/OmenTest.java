package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

import AlneTor.Tuvi;

public class OmenTest {
    /** Item i of field f of a data section as written (its lines joined), '#' read as a line break. */
    private static String data(String section, int f, int i) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("src/main/data", section)), StandardCharsets.UTF_8);
        return text.replace("\n", "").split("\\$")[f].split("\\|")[i].replace('#', ' ');
    }

    private static void moveTo(IconList list, int row) throws Exception {
        while (list.selectedIndex != row) {
            Phone.keys(Phone.DOWN);
        }
    }

    /** Taps a key as often as multi-tap needs for one letter, then waits for the letter to be committed. */
    private static void letter(char key, int taps) throws Exception {
        for (int i = 0; i < taps; i++) {
            Phone.keys(key);
        }
        Thread.sleep(1000);
    }

    @Test
    public void thirdOmenThenTheFourth() throws Exception {
        Tuvi app = Phone.menu();
        moveTo(app.tuviForm.mainMenu, 8);
        Phone.keys(Phone.FIRE);
        moveTo(app.doanDiemForm.list, 2);
        Phone.keys(Phone.FIRE);
        String info = Phone.flat();
        assertTrue(info, info.contains(app.arrText3[3] + "Chó lạ đến nhà"));
        assertTrue(info, info.contains(data("TuviP2/9.txt", 0, 2)));

        Phone.keys(Phone.SOFT_RIGHT); // >>>
        info = Phone.flat();
        assertTrue(info, info.contains(app.arrText3[3] + "Chuồn chuồn bay thấp"));
        assertTrue(info, info.contains(data("TuviP2/9.txt", 0, 3)));
        assertEquals(data("TuviP0/0.txt", 7, 3), app.doanDiemForm.list.getSelected());
        Phone.keys(Phone.FIRE, Phone.SOFT_LEFT);
    }

    @Test
    public void aTypedPrefixSelectsTheFirstTitleStartingWithIt() throws Exception {
        Tuvi app = Phone.menu();
        moveTo(app.tuviForm.mainMenu, 8);
        Phone.keys(Phone.FIRE);
        PointListForm form = app.doanDiemForm;
        Phone.keys('2'); // focuses the search field
        while (form.input.getText().length() > 0) {
            Phone.keys(Phone.SOFT_RIGHT); // Xóa
        }
        Phone.keys('#'); // the next letter in upper case
        letter('2', 3);
        letter('4', 2);
        assertEquals("Ch", form.input.getText());
        assertEquals("Chim sẻ vào nhà", form.list.getSelected()); // first of three titles in "Ch"
        letter('8', 2);
        assertEquals("Chuồn chuồn bay thấp", form.list.getSelected());
        letter('9', 2);
        assertEquals("Chux", form.input.getText());
        assertEquals("Chuồn chuồn bay thấp", form.list.getSelected());
        Phone.keys(Phone.SOFT_LEFT);
    }
}
