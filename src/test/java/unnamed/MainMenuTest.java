/*
 * Works the main menu: SOFT_LEFT opens an options popup whose text includes arrText1[3],
 * SOFT_RIGHT shows help for the selected row, '3' in the popup opens About and '4' exits. After
 * the exit, record 1 of the "Tuvi" record store is read back and compared with the start-up
 * settings. The name order puts the popup test first, so the exit happens only after it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import AlneTor.Tuvi;

/** Main menu: row help, the options popup, About and Exit. The Exit test runs last (name order). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    @Test
    public void popupCancelChoosesNothingAndIgnoresDigitsBeyondItsRows() throws Exception {
        Tuvi app = Phone.menu();
        // The row is kept to prove that keys sent while the popup is open do not move the main
        // list.
        int row = app.tuviForm.mainMenu.selectedIndex;
        Phone.keys(Phone.SOFT_LEFT);
        assertTrue(Phone.flat().contains(app.arrText1[3]));
        Phone.keys('5', Phone.DOWN); // four rows only; the open popup takes the keys
        assertSame(app.tuviForm, Phone.current());
        assertTrue(app.menuList.visible);
        assertEquals(row, app.tuviForm.mainMenu.selectedIndex);
        Phone.keys(Phone.SOFT_LEFT); // cancel on the second row (Settings)
        assertSame(app.tuviForm, Phone.current());
        assertFalse(app.menuList.visible);
        assertFalse(Phone.flat().contains(app.arrText1[3]));
    }

    @Test
    public void rowHelpThenAboutThenExitSaves() throws Exception {
        Tuvi app = Phone.menu();
        // Three DOWNs select the fourth row, and SOFT_RIGHT shows that row's help on the info
        // form.
        Phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.SOFT_RIGHT);
        assertSame(app.inforForm, Phone.current());
        String help = Phone.flat();
        assertTrue(help, help.contains(app.arrText7[1]));
        // The help text is matched with '#' turned into a space and whitespace collapsed, as
        // flat() reads the screen.
        assertTrue(help, help.contains(app.arrText6[10].replace('#', ' ').replaceAll("\\s+", " ")));

        // FIRE closes the help, SOFT_LEFT reopens the popup and '3' picks About.
        Phone.keys(Phone.FIRE, Phone.SOFT_LEFT, '3');
        assertSame(app.aboutForm, Phone.current());
        String about = Phone.flat();
        assertTrue(about, about.contains(app.arrText[0]) && about.contains(app.arrText7[0]));
        assertTrue(about, about.contains("Version 1.4.07"));
        Phone.keys(Phone.FIRE);
        assertSame(app.tuviForm, Phone.current());

        // '4' picks Exit, which writes the settings that are then read from the store.
        Phone.keys(Phone.SOFT_LEFT, '4');
        RecordStore store = RecordStore.openRecordStore("Tuvi", false);
        // theme 3, charset 2 and year 1900 (19, 0) are the start-up defaults; no date was set
        assertArrayEquals(new byte[] { 3, 2, 0, 0, 0, 19 }, store.getRecord(1));
        store.closeRecordStore();
    }
}
