/*
 * Works the dream screen, row 9 of the main menu: a typed prefix selects a list entry, opening it
 * shows its caption and its meaning from data section TuviP0/4, and the <<< and >>> keys page to
 * the neighbouring dream. The list is in the same order as the data items, so list index 51 is Voi
 * and 50 is Vàng. At either end of the list the paging label for that side is hidden by drawing it
 * in its background colour. Another test checks that the search field still accepts one letter in
 * its last free place.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import AlneTor.Tuvi;

public class DreamTest {
    /** Item i of data section TuviP0/4 as written (its lines joined), '#' read as a line break. */
    private static String meaning(int i) throws Exception {
        return Phone.data("TuviP0/4.txt").split("\\|")[i].replace('#', ' ');
    }

    @Test
    public void typeTheFirstLettersReadTheDreamThenThePrevious() throws Exception {
        Tuvi app = Phone.menu();
        Phone.moveTo(app.tuviForm.mainMenu, 9);
        Phone.keys(Phone.FIRE);
        ThemeListForm form = app.giaimongForm;
        Phone.clearSearch(form.input);
        Phone.keys('#'); // the next letter in upper case
        // On the keypad '8' three times is V and '6' three times is o, so "Vo" picks "Voi".
        Phone.letter('8', 3);
        Phone.letter('6', 3);
        assertEquals("Voi", form.list.getSelected());

        Phone.keys(Phone.FIRE);
        String info = Phone.flat();
        assertTrue(info, info.contains(app.arrText4[3] + "Voi"));
        assertTrue(info, info.contains(meaning(51)));
        // Paging back moves to item 50 while the info screen stays open.
        Phone.keys(Phone.SOFT_LEFT); // <<<
        info = Phone.flat();
        assertTrue(info, info.contains(app.arrText4[3] + "Vàng"));
        assertTrue(info, info.contains(meaning(50)));
        // The screens opened here are closed because every test shares one running app.
        Phone.keys(Phone.FIRE, Phone.SOFT_LEFT);
    }

    @Test
    public void theLastFreePlaceTakesAnyLetterOfAKey() throws Exception {
        Tuvi app = Phone.menu();
        Phone.moveTo(app.tuviForm.mainMenu, 9);
        Phone.keys(Phone.FIRE);
        InputField input = app.giaimongForm.input;
        Phone.clearSearch(input);
        String typed = "";
        // The loop grows typed by four characters at a time and stops at maxLength - 1 characters
        // or more; the assertion expects exactly one more letter to fit.
        while (typed.length() < input.maxLength - 1) {
            typed += "Voi ";
        }
        input.setText(typed);
        // Three taps on '2' give 'c'; the text is read before the field is emptied.
        Phone.letter('2', 3);
        String text = input.getText();
        // The field is left empty so later tests find no leftover search text.
        Phone.hold(Phone.SOFT_RIGHT); // a held Xóa empties the field
        Phone.keys(Phone.SOFT_LEFT);
        assertEquals(typed + "c", text);
    }

    @Test
    public void pagingStopsAtBothEnds() throws Exception {
        Tuvi app = Phone.menu();
        SpinnerForm info = app.inforForm;
        Phone.moveTo(app.tuviForm.mainMenu, 9);
        Phone.keys(Phone.FIRE);
        Phone.moveTo(app.giaimongForm.list, 0);
        // On the first dream <<< has nowhere to go, so the selection stays on row 0.
        Phone.keys(Phone.FIRE, Phone.SOFT_LEFT); // <<< on the first dream
        assertEquals(0, app.giaimongForm.list.selectedIndex);
        String shown = Phone.flat();
        assertTrue(shown, shown.contains(app.arrText4[3] + "Áo mới") && shown.contains(meaning(0)));
        assertEquals(info.prevLabel.backColor, info.prevLabel.foreColor); // <<< hidden
        assertNotEquals(info.nextLabel.backColor, info.nextLabel.foreColor);

        // UP from row 0 wraps to the last row, 52, where >>> has nowhere to go.
        Phone.keys(Phone.FIRE, Phone.UP, Phone.FIRE, Phone.SOFT_RIGHT); // >>> on the last one
        assertEquals(52, app.giaimongForm.list.selectedIndex);
        shown = Phone.flat();
        assertTrue(shown, shown.contains(app.arrText4[3] + "Xe cộ") && shown.contains(meaning(52)));
        assertEquals(info.nextLabel.backColor, info.nextLabel.foreColor); // >>> hidden
        assertNotEquals(info.prevLabel.backColor, info.prevLabel.foreColor);
        Phone.keys(Phone.FIRE, Phone.SOFT_LEFT);
    }
}
