/*
 * Works the omen screen, row 8 of the main menu: opening a title shows its caption and the
 * matching item of field 0 of TuviP2/9, and >>> moves both the text shown and the list selection
 * to the next title. The list titles are item i of field 7 of TuviP0/0. Typing a prefix selects
 * the first title that starts with it, and a prefix that matches nothing leaves the selection
 * where it was.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import AlneTor.Tuvi;

public class OmenTest {
    /** Item i of field f of a data section as written (its lines joined), '#' read as a line break. */
    private static String data(String section, int f, int i) throws Exception {
        // A section's fields are split on '$', then items on '|'.
        return Phone.data(section).split("\\$")[f].split("\\|")[i].replace('#', ' ');
    }

    @Test
    public void thirdOmenThenTheFourth() throws Exception {
        Tuvi app = Phone.menu();
        Phone.moveTo(app.tuviForm.mainMenu, 8);
        Phone.keys(Phone.FIRE);
        Phone.moveTo(app.doanDiemForm.list, 2);
        Phone.keys(Phone.FIRE);
        String info = Phone.flat();
        assertTrue(info, info.contains(app.arrText3[3] + "Chó lạ đến nhà"));
        assertTrue(info, info.contains(data("TuviP2/9.txt", 0, 2)));

        Phone.keys(Phone.SOFT_RIGHT); // >>>
        info = Phone.flat();
        assertTrue(info, info.contains(app.arrText3[3] + "Chuồn chuồn bay thấp"));
        assertTrue(info, info.contains(data("TuviP2/9.txt", 0, 3)));
        // Paging also moves the list, so its selection is now the fourth title.
        assertEquals(data("TuviP0/0.txt", 7, 3), app.doanDiemForm.list.getSelected());
        Phone.keys(Phone.FIRE, Phone.SOFT_LEFT);
    }

    @Test
    public void aTypedPrefixSelectsTheFirstTitleStartingWithIt() throws Exception {
        Tuvi app = Phone.menu();
        Phone.moveTo(app.tuviForm.mainMenu, 8);
        Phone.keys(Phone.FIRE);
        PointListForm form = app.doanDiemForm;
        Phone.clearSearch(form.input);
        Phone.keys('#'); // the next letter in upper case
        Phone.letter('2', 3);
        // '#' makes the next letter upper case, three taps on '2' give C and two on '4' give h.
        Phone.letter('4', 2);
        assertEquals("Ch", form.input.getText());
        assertEquals("Chim sẻ vào nhà", form.list.getSelected()); // first of three titles in "Ch"
        Phone.letter('8', 2);
        assertEquals("Chuồn chuồn bay thấp", form.list.getSelected());
        // Two taps on '9' add x; "Chux" matches no title, so the last match stays selected.
        Phone.letter('9', 2);
        assertEquals("Chux", form.input.getText());
        assertEquals("Chuồn chuồn bay thấp", form.list.getSelected());
        Phone.keys(Phone.SOFT_LEFT);
    }
}
