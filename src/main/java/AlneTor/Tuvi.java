/*
 * Builds every screen of the MIDlet, fills their text from packed resource files and switches the
 * display between them. startApp shows a splash, builds uniConvert from LunarCalendar.lmq, reads
 * section 0 of TuviP0.tnt into StrIndex, and splits its '$'-separated pieces into '|'-separated
 * string arrays. It then restores saved settings, constructs each form with a reference back to
 * this object, writes all labels and the theme, and shows the startup notice. Forms share state
 * through public fields: the text arrays, nThemes, ncharSet and the _ngay/_thang/_nam date, which
 * saveDataRMS persists when the MIDlet is destroyed.
 */
package AlneTor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.EncodedText;
import unnamed.SettingsScreen;
import unnamed.ItemList;
import unnamed.DateViewForm;
import unnamed.LetterLookupForm;
import unnamed.GzipInflater;
import unnamed.MainMenuForm;
import unnamed.FortuneInputForm;
import unnamed.FortuneListForm;
import unnamed.AboutForm;
import unnamed.SpinnerForm;
import unnamed.ThemeListForm;
import unnamed.PointListForm;
import unnamed.DateEditForm;
import unnamed.RelationCheckForm;
import unnamed.FortuneForm;
import unnamed.MainForm2;
import unnamed.RelationForm;
import unnamed.ChonHuongForm;
import unnamed.SplashCanvas;
import unnamed.MainMenuForm2;
import unnamed.BatTrachForm;
import unnamed.MainForm;

public class Tuvi extends MIDlet implements CommandListener {
    /**
     * Set once in the constructor from Display.getDisplay, and static so it can be reached without
     * an instance; every switch method makes its screen current through it.
     */
    public static Display display;
    public ItemList menuList;
    public FortuneForm xemNgayForm;
    public DateViewForm xemForm;
    public SpinnerForm inforForm;
    public MainMenuForm2 tuviForm;
    public SettingsScreen settingForm;
    public FortuneListForm tayForm;
    public ThemeListForm giaimongForm;
    public PointListForm doanDiemForm;
    public LetterLookupForm boitenForm;
    public DateEditForm tamTaiForm;
    public MainMenuForm chonHuongForm;
    public FortuneInputForm xemQueForm;
    public MainForm2 xemQueXem;
    public AboutForm aboutForm;
    public BatTrachForm batTrachFrom;
    public ChonHuongForm bTrachSubFrom;
    public RelationCheckForm quanHeForm;
    public RelationForm qHeSubForm;
    public MainForm vanHanForm;
    /**
     * Built by getArrIndex; convertCharSets calls it for modes 0 and 1, so it must exist before
     * any label is converted.
     */
    public EncodedText uniConvert;
    /**
     * Each arrText array holds the '|'-separated fields of one '$'-separated piece of StrIndex;
     * startApp sets the mapping, for example piece 2 to arrText and piece 0 to arrText8.
     */
    public String[] arrText;
    public String[] arrText11;
    public String[] arrText2;
    public String[] arrText3;
    public String[] arrText4;
    public String[] arrText5;
    public String[] arrText6;
    public String[] arrText7;
    public String[] arrText8;
    public String[] arrText9;
    public String[] arrText10;
    public static final String conAppName = "Tuvi";
    /**
     * Theme number passed to every form by refreshThemes; 3 stays in use until readDataRMS loads a
     * stored value, and saveDataRMS writes it as byte 0.
     */
    public int nThemes = 3;
    /**
     * Selects the convertCharSets mode: 0 and 1 go through uniConvert, while any other value,
     * including this default of 2, leaves text unchanged.
     */
    public int ncharSet = 2;
    public int nInput = 1;
    public String st;
    public String ngayAm = "";
    /**
     * Set to 9 by switchWarning; nothing else in this class reads or writes it.
     */
    public int bl3 = 0;
    public String[] arrText1;
    /**
     * Whole decoded section 0 of TuviP0.tnt; every arrText array comes from one of its
     * '$'-separated pieces.
     */
    public String StrIndex = "";
    public SplashCanvas splashForm;
    /**
     * _ngay and _thang start at 0 and _nam at 1900; readDataRMS replaces all three only when a
     * valid stored record exists.
     */
    public int _ngay;
    public int _thang;
    public int _nam = 1900;

    public Tuvi() {
        display = Display.getDisplay(this);
    }

    public void startApp() {
        splashForm = new SplashCanvas(true);
        display.setCurrent(splashForm);

        // Must run first: it builds uniConvert, which every convertCharSets call below needs; if
        // it fails, the MIDlet saves its settings and ends.
        getArrIndex();

        // Field -1 makes ReadDataFile return the whole decoded section instead of a single '$'
        // piece.
        StrIndex = ReadDataFile(0, 0, -1);
        arrText1 = splitString(TsplitString(StrIndex, 3), "|");

        menuList = new ItemList();
        menuList.enabled = true;
        menuList.addItem("");
        menuList.addItem("");
        menuList.addItem("");
        menuList.addItem("");
        menuList.setTitle("");
        menuList.setSubtitle("");

        // Loads nThemes, ncharSet and the date before the forms are built, so _CharSets and
        // refreshThemes below use the stored values rather than the defaults.
        readDataRMS();

        arrText = splitString(TsplitString(StrIndex, 2), "|");
        arrText11 = splitString(TsplitString(StrIndex, 6), "|");
        arrText2 = splitString(TsplitString(StrIndex, 11), "|");
        arrText3 = splitString(TsplitString(StrIndex, 10), "|");
        arrText4 = splitString(TsplitString(StrIndex, 9), "|");
        arrText5 = splitString(TsplitString(StrIndex, 5), "|");
        arrText6 = splitString(TsplitString(StrIndex, 1), "|");
        arrText7 = splitString(TsplitString(StrIndex, 12), "|");
        arrText8 = splitString(TsplitString(StrIndex, 0), "|");
        arrText9 = splitString(TsplitString(StrIndex, 13), "|");
        arrText10 = splitString(TsplitString(StrIndex, 14), "|");

        // Each form receives this object, and all of them must exist before _CharSets and
        // refreshThemes, which write to their fields.
        xemNgayForm = new FortuneForm(this);
        settingForm = new SettingsScreen(this);
        xemForm = new DateViewForm(this);
        inforForm = new SpinnerForm(this);
        tuviForm = new MainMenuForm2(this);
        tayForm = new FortuneListForm(this);
        giaimongForm = new ThemeListForm(this);
        doanDiemForm = new PointListForm(this);
        boitenForm = new LetterLookupForm(this);
        chonHuongForm = new MainMenuForm(this);
        tamTaiForm = new DateEditForm(this);
        xemQueForm = new FortuneInputForm(this);
        xemQueXem = new MainForm2(this);
        aboutForm = new AboutForm(this);
        batTrachFrom = new BatTrachForm(this);
        bTrachSubFrom = new ChonHuongForm(this);
        quanHeForm = new RelationCheckForm(this);
        qHeSubForm = new RelationForm(this);
        vanHanForm = new MainForm(this);

        _CharSets();
        refreshThemes(nThemes);
        // The splash made current at the start stays on screen for about two seconds before
        // switchWarning replaces it.
        try {
            Thread.sleep(2000L);
        } catch (Exception _ex) {
        }
        switchWarning();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        // Settings reach the record store only here, which includes the destroy path that
        // getArrIndex takes on failure.
        saveDataRMS();
    }

    public void commandAction(Command command, Displayable displayable) {
    }

    public void switchWarning() {
        // Fills the shared inforForm with the startup notice from arrText8[136], so piece 0 of
        // StrIndex needs at least 137 fields; the texts pass through convertCharSets and follow
        // ncharSet.
        bl3 = 9;
        inforForm.header.setText(convertCharSets(arrText[0]));
        inforForm.content.setText(convertCharSets(arrText8[136]));
        inforForm.prevLabel.setText(convertCharSets(arrText1[3]));
        inforForm.nextLabel.setText(convertCharSets("Đồng ý"));
        inforForm.title.setText(" ");
        inforForm.markAllDirty();
        display.setCurrent(inforForm);
    }

    public void switchMainForm() {
        // Each switch method marks its form dirty before making it current; some first refresh the
        // form's data, as switchAboutForm does by starting the info text scroll.
        tuviForm.markAllDirty();
        display.setCurrent(tuviForm);
    }

    public void switchAboutForm() {
        aboutForm.markAllDirty();
        aboutForm.infoText.startScroll();
        display.setCurrent(aboutForm);
    }

    public void switchxemNgayForm() {
        xemNgayForm.loadBirthDate();
        xemNgayForm.markAllDirty();
        display.setCurrent(xemNgayForm);
    }

    public void switchPTayForm() {
        tayForm.syncDate();
        tayForm.markAllDirty();
        display.setCurrent(tayForm);
    }

    public void switchMongForm() {
        giaimongForm.markAllDirty();
        display.setCurrent(giaimongForm);
    }

    public void switchQueForm() {
        xemQueForm.syncDate();
        xemQueForm.markAllDirty();
        display.setCurrent(xemQueForm);
    }

    public void switchXemQueForm() {
        xemQueXem.markAllDirty();
        display.setCurrent(xemQueXem);
    }

    public void switchDiemForm() {
        doanDiemForm.markAllDirty();
        display.setCurrent(doanDiemForm);
    }

    public void switchHuongForm() {
        chonHuongForm.markAllDirty();
        display.setCurrent(chonHuongForm);
    }

    public void switchXemForm() {
        xemForm.updateDisplay(true);
        xemForm.markAllDirty();
        display.setCurrent(xemForm);
    }

    public void switchSettingForm() {
        settingForm.loadSettings();
        settingForm.markAllDirty();
        display.setCurrent(settingForm);
    }

    public void switchBoitenForm() {
        boitenForm.markAllDirty();
        display.setCurrent(boitenForm);
    }

    public void switchTamtaiForm() {
        tamTaiForm.updateDisplay();
        tamTaiForm.markAllDirty();
        display.setCurrent(tamTaiForm);
    }

    /**
     * Unlike switchWarning, this shows the title and message exactly as given, without
     * convertCharSets, so callers pass text that is already converted; bl3 and the button labels
     * keep their earlier values.
     */
    public void switchInfoForm1(String title, String message) {
        inforForm.header.setText(title);
        inforForm.content.setText(message);
        inforForm.markAllDirty();
        display.setCurrent(inforForm);
    }

    public void switchBatTrachForm() {
        batTrachFrom.syncCalendar();
        batTrachFrom.markAllDirty();
        display.setCurrent(batTrachFrom);
    }

    public void switchQuanHeForm() {
        quanHeForm.applyStartDate();
        quanHeForm.markAllDirty();
        display.setCurrent(quanHeForm);
    }

    public void switchQHeSubForm() {
        qHeSubForm.markAllDirty();
        display.setCurrent(qHeSubForm);
    }

    public void switchBTrachSubForm() {
        bTrachSubFrom.markAllDirty();
        display.setCurrent(bTrachSubFrom);
    }

    public void switchVanHang() {
        vanHanForm.markAllDirty();
        display.setCurrent(vanHanForm);
    }

    /**
     * Reads a UTF-8 resource one char at a time into a String after skipping the first char; any
     * exception on the way is caught and ignored.
     */
    public String readUnicodeFile(String string) {
        StringBuffer stringBuffer = null;
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            if ((inputStream = this.getClass().getResourceAsStream(string)) == null) throw new Exception("File Does Not Exist");
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
            // skip the byte order mark
            inputStreamReader.skip(1L);
            stringBuffer = new StringBuffer();
            int n;
            while ((n = inputStreamReader.read()) > -1) {
                stringBuffer.append((char)n);
            }
            inputStreamReader.close();
        } catch (Exception exception) {
        }
        return stringBuffer.toString();
    }

    /**
     * Reapplies the theme held in nThemes by delegating to the int overload.
     */
    public void refreshThemes() {
        refreshThemes(nThemes);
    }

    /**
     * For every form, applyTheme runs first and a form-specific recolor or layout call follows it.
     * All forms must already be built, because calling these on a null field throws
     * NullPointerException.
     */
    public void refreshThemes(int n) {
        menuList.setColorScheme(n);
        settingForm.applyTheme(n);
        settingForm.updateColors();
        xemNgayForm.applyTheme(n);
        xemNgayForm.bindWidgets();
        giaimongForm.applyTheme(n);
        giaimongForm.setColor();
        tayForm.applyTheme(n);
        tayForm.applyColors();
        xemForm.applyTheme(n);
        xemForm.layoutControls();
        xemQueForm.applyTheme(n);
        xemQueForm.applyColors();
        xemQueXem.applyTheme(n);
        xemQueXem.updateColors();
        inforForm.applyTheme(n);
        inforForm.setColor();
        doanDiemForm.applyTheme(n);
        doanDiemForm.setColor();
        boitenForm.applyTheme(n);
        boitenForm.layoutControls();
        tamTaiForm.applyTheme(n);
        tamTaiForm.layoutComponents();
        tuviForm.applyTheme(n);
        tuviForm.applyColors();
        chonHuongForm.applyTheme(n);
        chonHuongForm.setColor();
        aboutForm.applyTheme(n);
        aboutForm.setColor();
        batTrachFrom.applyTheme(n);
        batTrachFrom.applyColors();
        bTrachSubFrom.applyTheme(n);
        bTrachSubFrom.applyColors();
        quanHeForm.applyTheme(n);
        quanHeForm.applyFieldStyles();
        qHeSubForm.applyTheme(n);
        qHeSubForm.updateColors();
        vanHanForm.applyTheme(n);
        vanHanForm.layoutComponents();
    }

    /**
     * Turns every '#' into a line break, so "a#b" becomes "a", newline, "b".
     */
    public String returnString(String string) {
        return string.replace('#', '\n');
    }

    /**
     * Only the first char of separator is used, so passing ";;" acts the same as passing ";".
     */
    public String returnString(String string, String separator) {
        return string.replace(separator.charAt(0), '\n');
    }

    /**
     * Splits on every occurrence of separator, and the piece after the last separator is always
     * added even when it is empty. So "a|b|" gives {"a", "b", ""}, and a string without the
     * separator gives a one-element array holding the whole string.
     */
    public String[] splitString(String string, String separator) {
        int n = 0;
        String[] results = null;
        String[] newresults = null;
        String remaining = string;
        int count = 0;
        int separatorLength = separator.length();
        boolean endsWithSeparator = remaining.endsWith(separator);
        // Each pass copies the earlier pieces into a new array one slot longer, stores the piece
        // before the match, then drops that piece and the separator from the front of remaining.
        while ((n = remaining.indexOf(separator)) >= 0) {
            if (count > 0) {
                newresults = results;
            }
            count++;
            results = new String[count];
            if (count > 1) {
                for (int counter = 0; counter < newresults.length; counter++) {
                    results[counter] = newresults[counter];
                }
            }
            results[count - 1] = remaining.substring(0, n);
            remaining = remaining.substring(n + separatorLength);
        }
        if (remaining.length() >= 0 || endsWithSeparator) {
            if (count > 0) {
                newresults = results;
            }
            count++;
            results = new String[count];
            if (count > 1) {
                for (int counter = 0; counter < newresults.length; counter++) {
                    results[counter] = newresults[counter];
                }
            }
            results[count - 1] = remaining;
        }
        return results;
    }

    public void saveDataRMS() {
        try {
            RecordStore recordStore;
            // Record layout: theme, charset, day, month, year % 100, year / 100; for the year
            // 1990, bytes 4 and 5 are 90 and 19.
            byte[] bytes = new byte[6];
            bytes[0] = (byte)nThemes;
            bytes[1] = (byte)ncharSet;
            bytes[3] = (byte)_thang;
            bytes[5] = (byte)(_nam / 100);
            bytes[4] = (byte)(_nam % 100);
            bytes[2] = (byte)_ngay;
            recordStore = RecordStore.openRecordStore("Tuvi", true);
            try {
                // The settings always occupy record 1: the first save adds it and later saves
                // overwrite it in place.
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(bytes, 0, bytes.length);
                } else {
                    recordStore.setRecord(1, bytes, 0, bytes.length);
                }
            } catch (RecordStoreException recordStoreException) {
                // empty catch block
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException recordStoreException) {
            // empty catch block
        }
    }

    /**
     * Accepts only a record 1 of exactly six bytes, and otherwise keeps the current values. The
     * year is rebuilt as byte5 * 100 + byte4, so 19 and 90 give back 1990.
     */
    public void readDataRMS() {
        try {
            byte[] bytes;
            RecordStore recordStore = RecordStore.openRecordStore("Tuvi", true);
            if (recordStore.getNumRecords() != 0 && recordStore.getRecord(1) != null && (bytes = recordStore.getRecord(1)).length == 6) {
                nThemes = bytes[0];
                ncharSet = bytes[1];
                _ngay = bytes[2];
                _thang = bytes[3];
                _nam = (bytes[5] * 100 + bytes[4]);
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreException recordStoreException) {
            // empty catch block
        }
    }

    /**
     * Loads one section of resource "TuviP" + fileIndex + ".tnt". The header holds 7 sizes for
     * file 0, 19 for file 1 and 17 for any other index. On any exception it prints the trace and
     * returns null.
     */
    public String ReadDataFile(int fileIndex, int section, int field) {
        int sectionCount = fileIndex == 0 ? 7 : (fileIndex == 1 ? 19 : 17);
        String string = "TuviP" + Integer.toString(fileIndex) + ".tnt";
        int[] sectionSizes = new int[sectionCount];
        InputStream inputStream = null;
        byte[] bytes = null;
        int index = 0;
        try {
            inputStream = this.getClass().getResourceAsStream(string);
            // the header holds the size of each section in two bytes
            bytes = new byte[2 * sectionCount];
            inputStream.read(bytes);
            for (int i = 0; i < sectionCount; i++) {
                // Each size is 125 times the first byte plus the second, so header bytes 2 and 10
                // give 260.
                sectionSizes[i] = 125 * bytes[2 * i] + bytes[2 * i + 1];
            }
            // skip the sections before the wanted one
            for (; index < section; index++) {
                bytes = ReadBuff(inputStream, sectionSizes[index]);
            }
            // After the skip loop index equals section, so this reads the wanted section, and only
            // that one is inflated and decoded.
            bytes = ReadBuff(inputStream, sectionSizes[index]);
            String decoded = DecodeData(bytes);
            inputStream.close();
            // Field -1 returns the whole decoded section; any other value returns that '$' piece
            // through TsplitString.
            return field == -1 ? decoded : TsplitString(decoded, field);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(" loi doc file ");
        }
        return null;
    }

    /**
     * Returns the n-th '$'-separated piece, counting from 0; an n past the last piece throws
     * ArrayIndexOutOfBoundsException.
     */
    public String TsplitString(String string, int n) {
        String[] strings = splitString(string, "$");
        return strings[n];
    }

    /**
     * This reads exactly n bytes, one at a time, retrying any read that does not deliver a byte.
     * The returned array is shorter than n only if the stream ends or an IOException stops it.
     */
    public byte[] ReadBuff(InputStream inputStream, int n) {
        byte[] bytes = new byte[1];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            for (int i = 0; i < n; i++) {
                int read;
                while ((read = inputStream.read(bytes)) != 1) {
                    if (read < 0) {
                        return byteArrayOutputStream.toByteArray();
                    }
                }
                byteArrayOutputStream.write(bytes, 0, 1);
            }
        } catch (IOException e) {
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Inflates the section with GzipInflater, drops the prefix and decodes the rest as UTF-8. Any
     * exception is printed and turned into an empty string, so ReadDataFile with field -1 then
     * returns "".
     */
    public String DecodeData(byte[] data) {
        byte[] inflated = null;

        try {
            inflated = GzipInflater.inflate(data);
            ByteArrayInputStream inflaterStream = new ByteArrayInputStream(inflated);
            // the inflated data starts with a 7-byte prefix
            inflaterStream.skip(7L);

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();

            // The rest is copied in 256-byte chunks until read returns -1.
            byte[] buffer = new byte[256];
            int readBytes = 0;

            while ((readBytes = inflaterStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, readBytes);
            }
            inflaterStream.close();

            return new String(outStream.toByteArray(), "UTF-8");

        } catch (Exception e) {
            System.out.println("Unable to create stream " + e.toString());
        }
        return "";
    }

    /**
     * Reads a 16-byte header from LunarCalendar.lmq, hands it with the still-open stream and a
     * 13-slot array to EncodedText, and closes the stream afterwards. If anything fails,
     * destroyApp saves the settings and notifyDestroyed ends the MIDlet.
     */
    public void getArrIndex() {
        InputStream inputStream = null;
        byte[] bytes = null;
        String[] strings = new String[13];
        try {
            inputStream = this.getClass().getResourceAsStream("LunarCalendar.lmq");
            bytes = new byte[16];
            inputStream.read(bytes);
            uniConvert = new EncodedText(inputStream, bytes, strings);
            inputStream.close();
        } catch (Exception e) {
            this.destroyApp(true);
            this.notifyDestroyed();
        }
    }

    public String convertCharSets(String string) {
        return convertCharSets(string, ncharSet);
    }

    /**
     * Modes 0 and 1 both go through uniConvert and differ only in the boolean flag; any other n
     * returns the string unchanged.
     */
    public String convertCharSets(String string, int n) {
        if (n == 0) {
            return uniConvert.convert(string, true);
        }
        if (n == 1) {
            return uniConvert.convert(string, false);
        }
        return string;
    }

    /**
     * Writes every label, menu item and list title from the arrText arrays, each passed through
     * convertCharSets so the whole UI follows ncharSet. It needs the forms and arrays from
     * startApp, and running it again after ncharSet changes rewrites all of these texts.
     */
    public void _CharSets() {
        menuList.setItem(0, convertCharSets(arrText1[0]));
        menuList.setItem(1, convertCharSets(arrText1[1]));
        menuList.setItem(2, convertCharSets(arrText1[2]));
        menuList.setItem(3, convertCharSets(arrText1[3]));
        menuList.setTitle(convertCharSets(arrText1[4]));
        menuList.setSubtitle(convertCharSets(arrText1[5]));
        tuviForm.topItem.setText(convertCharSets(arrText[0]));
        tuviForm.bottomItem.setText(convertCharSets(arrText[3]));
        tuviForm.mainMenu.setItem(0, convertCharSets(arrText[4]));
        tuviForm.mainMenu.setItem(1, convertCharSets(arrText8[48]));
        tuviForm.mainMenu.setItem(2, convertCharSets(arrText8[49]));
        tuviForm.mainMenu.setItem(3, convertCharSets(arrText[13]));
        // Literal labels also pass through convertCharSets, so they change encoding along with the
        // text from the arrays.
        tuviForm.mainMenu.setItem(4, convertCharSets("+ Vận hạn"));
        tuviForm.mainMenu.setItem(5, convertCharSets(arrText6[6]));
        tuviForm.mainMenu.setItem(6, convertCharSets(arrText[5]));
        tuviForm.mainMenu.setItem(7, convertCharSets(arrText[8]));
        tuviForm.mainMenu.setItem(8, convertCharSets(arrText[7]));
        tuviForm.mainMenu.setItem(9, convertCharSets(arrText[6]));
        tuviForm.mainMenu.setTitle(convertCharSets(arrText[1]));
        tuviForm.mainMenu.setSubtitle(convertCharSets(arrText7[1]));
        settingForm.titleLabel.setText(convertCharSets(arrText11[0]));
        settingForm.themeListTitle.setText(convertCharSets(arrText11[1]));
        settingForm.themeList.setItem(0, convertCharSets(arrText11[2]));
        settingForm.themeList.setItem(1, convertCharSets(arrText11[3]));
        settingForm.themeList.setItem(2, convertCharSets(arrText11[4]));
        settingForm.themeList.setItem(3, convertCharSets(arrText11[5]));
        settingForm.themeList.setItem(4, convertCharSets(arrText11[6]));
        settingForm.leftLabel.setText(convertCharSets(arrText11[7]));
        settingForm.middleLabel.setText(convertCharSets(arrText11[9]));
        settingForm.rightLabel.setText(convertCharSets(arrText11[8]));
        settingForm.encodingTitle.setText(convertCharSets(arrText11[10]));
        settingForm.charSetList.setItem(0, convertCharSets(arrText11[11]));
        boitenForm.titleLabel.setText(convertCharSets(arrText2[0]));
        boitenForm.softLeftLabel.setText(convertCharSets(arrText2[1]));
        boitenForm.deleteLabel.setText(convertCharSets("Xóa"));
        boitenForm.middleLabel.setText(convertCharSets(arrText2[2]));
        boitenForm.inputField.setText(convertCharSets(arrText2[3]));
        boitenForm.noteLabel.setText(convertCharSets(boitenForm.caption));
        // The answer text is converted first, and then its '#' markers become line breaks.
        boitenForm.answerLabel.setText(returnString(convertCharSets(boitenForm.currentText)));
        // Each list form rebuilds its list before its header and titles are set.
        doanDiemForm.refreshList();
        doanDiemForm.header.setText(convertCharSets(arrText3[0]));
        doanDiemForm.list.setTitle(convertCharSets(arrText3[1]));
        doanDiemForm.list.setSubtitle(convertCharSets(arrText3[2]));
        doanDiemForm.noticeLabel.setText(convertCharSets(arrText3[3]));
        giaimongForm.refreshList();
        giaimongForm.header.setText(convertCharSets(arrText4[0]));
        giaimongForm.list.setTitle(convertCharSets(arrText4[1]));
        giaimongForm.list.setSubtitle(convertCharSets(arrText4[2]));
        giaimongForm.noticeLabel.setText(convertCharSets(arrText4[3]));
        tamTaiForm.headerField.setText(convertCharSets(arrText5[0]));
        tamTaiForm.leftField.setText(convertCharSets(arrText5[1]));
        tamTaiForm.rightField.setText(convertCharSets(arrText5[2]));
        // dateField labels are plain fields assigned directly rather than through setText.
        tamTaiForm.dateField.label = convertCharSets(arrText5[3]);
        tamTaiForm.displayField.setText(convertCharSets(tamTaiForm.titleText));
        tamTaiForm.resultField.setText(convertCharSets(tamTaiForm.bodyText));
        tayForm.headerLabel.setText(convertCharSets(arrText6[0]));
        tayForm.leftLabel.setText(convertCharSets(arrText6[1]));
        tayForm.rightLabel.setText(convertCharSets(arrText6[2]));
        tayForm.dateField.label = convertCharSets(arrText6[3]);
        tayForm.statusLabel.setText(convertCharSets(tayForm.entryName));
        tayForm.detailLabel.setText(convertCharSets(tayForm.entryDetail));
        xemForm.backLabel.setText(convertCharSets(arrText7[0]));
        xemForm.hintLabel.setText(convertCharSets(arrText7[1]));
        xemNgayForm.titleField.setText(convertCharSets(arrText8[0]));
        xemNgayForm.leftOptionField.setText(convertCharSets(arrText8[1]));
        xemNgayForm.rightOptionField.setText(convertCharSets(arrText8[2]));
        xemNgayForm.toggleField.setText(convertCharSets(arrText8[5]));
        // Suffixes such as ":" here, and "1: 0" or "Phi>" further down, are appended after
        // conversion, so they are never converted.
        xemNgayForm.dayField.setText(convertCharSets(arrText8[3]) + ":");
        xemNgayForm.summaryField.setText(convertCharSets(arrText8[4]));
        chonHuongForm.refreshItems();
        chonHuongForm.titleLabel.setText(convertCharSets(arrText9[33]));
        chonHuongForm.buildingLabel.setText(convertCharSets(arrText9[32]));
        chonHuongForm.listBox.setTitle(convertCharSets(arrText4[1]));
        chonHuongForm.listBox.setSubtitle(convertCharSets(arrText4[2]));
        xemQueForm.headerLabel.setText(convertCharSets(arrText10[0]));
        xemQueForm.birthDateField.label = convertCharSets("Ngày sinh: ");
        xemQueForm.value1Label.setText(convertCharSets(arrText10[1]) + "1: 0");
        xemQueForm.value2Label.setText(convertCharSets(arrText10[1]) + "2: 0");
        xemQueForm.value3Label.setText(convertCharSets(arrText10[1]) + "3: 0");
        xemQueForm.modeLabel.setText(convertCharSets(arrText8[5]));
        xemQueForm.leftLabel.setText(convertCharSets(arrText[1]));
        xemQueForm.rightLabel.setText(convertCharSets("Xóa"));
        xemQueForm.resultList.setItem(0, convertCharSets("Xem"));
        xemQueForm.resultList.setItem(1, convertCharSets(arrText6[1]));
        xemQueForm.resultList.setSubtitle(convertCharSets(arrText1[5]));
        xemQueForm.resultList.setTitle(convertCharSets(arrText1[4]));
        xemQueXem.queItem.setText(convertCharSets(arrText10[0]));
        inforForm.title.setText(convertCharSets(arrText8[1]));
        xemQueXem.backItem.setText(convertCharSets(arrText8[1]));
        aboutForm.footer.setText(convertCharSets(arrText7[0]));
        aboutForm.separator.setText(convertCharSets(arrText[0]));
        aboutForm.header.setText(convertCharSets(arrText[0]));
        quanHeForm.titleLabel.setText(convertCharSets(arrText8[80]));
        quanHeForm.modeLabel.setText(convertCharSets(arrText8[74]) + "Phi>");
        quanHeForm.personDateLabel.setText(convertCharSets(arrText8[81]));
        quanHeForm.partnerDateLabel.setText(convertCharSets(arrText8[82]));
        quanHeForm.backButton.setText(convertCharSets(arrText8[1]));
        // The arrow labels are pure ASCII but still pass through convertCharSets like every other
        // label.
        qHeSubForm.prevPageItem.setText(convertCharSets("<<<"));
        qHeSubForm.backItem.setText(convertCharSets(arrText8[1]));
        qHeSubForm.nextPageItem.setText(convertCharSets(">>>"));
        batTrachFrom.titleItem.setText(convertCharSets(arrText8[73]));
        batTrachFrom.dateField.label = convertCharSets("Ngày sinh:");
        batTrachFrom.firstModeItem.setText(convertCharSets(arrText8[6]));
        batTrachFrom.secondModeItem.setText(convertCharSets(arrText8[74]) + "Phi>");
        batTrachFrom.leftItem.setText(convertCharSets(arrText8[1]));
        batTrachFrom.middleItem.setText(convertCharSets(arrText2[2]));
        batTrachFrom.rightItem.setText(convertCharSets(arrText8[71]));
        bTrachSubFrom.optionItem.setText(convertCharSets(arrText[1]));
        bTrachSubFrom.selectItem.setText(convertCharSets(arrText2[2]));
        bTrachSubFrom.resultItem.setText(convertCharSets(arrText7[1]));
        bTrachSubFrom.advicePopup.setItem(0,convertCharSets(arrText8[72]));
        bTrachSubFrom.advicePopup.setItem(1,convertCharSets(arrText6[1]));
        bTrachSubFrom.advicePopup.setSubtitle(convertCharSets(arrText1[5]));
        bTrachSubFrom.advicePopup.setTitle(convertCharSets(arrText1[4]));
        vanHanForm.titleLabel.setText(convertCharSets("Vận hạn"));
        vanHanForm.ageLabel.setText(convertCharSets("Tuổi chủ sự (AL):"));
        vanHanForm.backButton.setText(convertCharSets(arrText8[1]));
        vanHanForm.chooseButton.setText(convertCharSets(arrText2[2]));
        vanHanForm.deleteButton.setText(convertCharSets("Xóa"));
    }
}
