package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import AlneTor.Tuvi;

/** Settings: theme and charset picked, saved, applied and kept on Exit. The Exit test runs last (name order). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsTest {
    @Test
    public void converterStripsOrSpellsOutEveryToneMark() throws Exception {
        Tuvi app = Phone.start();
        String phrase = "Đường xa, mẹ đã về thăm cả nhà ấm áp";
        assertEquals("Duong xa, me da ve tham ca nha am ap", app.convertCharSets(phrase, 0));
        assertEquals("DDu+o+`ng xa, me. dda~ ve^` tha(m ca? nha` a^'m a'p", app.convertCharSets(phrase, 1));
    }

    @Test
    public void focusGoesToTheCharsetListWhenUpIsHeldOnTheThemeList() throws Exception {
        Tuvi app = Phone.menu();
        Phone.keys(Phone.SOFT_LEFT, '2', Phone.DOWN);
        SettingsScreen settings = app.settingForm;
        Phone.hold(Phone.UP);
        boolean charsets = settings.charSetList.focused, themes = settings.themeList.focused;
        while (settings.charSetList.focused) {
            Phone.keys(Phone.DOWN); // on round to the theme list, where the next visit starts
        }
        Phone.keys(Phone.SOFT_LEFT);
        assertSame(app.tuviForm, Phone.current());
        assertTrue(charsets);
        assertFalse(themes);
    }

    @Test
    public void greenWithoutDiacriticsIsAppliedAndKeptOnExit() throws Exception {
        Tuvi app = Phone.menu();
        Phone.keys(Phone.SOFT_LEFT, '2');
        assertSame(app.settingForm, Phone.current());
        // the theme list has the focus: 3 checks its third row (green); down past its last row
        // reaches the charset list, whose first row is "no diacritics"
        Phone.keys('3', Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE, Phone.SOFT_RIGHT);
        assertSame(app.tuviForm, Phone.current());
        String menu = Phone.flat();
        assertTrue(menu, menu.contains("+ Van han") && menu.matches("\\p{ASCII}*"));
        FormCanvas[] screens = { app.tuviForm, app.settingForm, app.inforForm, app.aboutForm, app.xemNgayForm, app.vanHanForm };
        for (FormCanvas s : screens) { // theme 2, green: bars 0x81B95B, text 0x588639
            assertEquals(-8275621, s.focusColor);
            assertEquals(-10975687, s.textColor);
        }
        assertEquals(-8275621, app.tuviForm.bottomItem.backColor);

        Phone.keys(Phone.SOFT_LEFT, '4');
        RecordStore store = RecordStore.openRecordStore("Tuvi", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        assertEquals(6, record.length);
        assertEquals(2, record[0]);
        assertEquals(0, record[1]);
    }
}
