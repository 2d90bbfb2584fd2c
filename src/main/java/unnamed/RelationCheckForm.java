/*
 * Collects two birth dates on a small form, converts both to lunar charts, and builds four text
 * reports comparing them. Key presses move focus among the person date, the partner date and a
 * mode label; another key saves the person's date on the app and prepares both charts. That key
 * also triggers a one-time load of name tables and hands off to the app's relation sub-form. The
 * report builders read the charts and the alternateMode flag, and they pull description rows from
 * data files that are cached on this object the first time they are needed.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

/***
 * Relationship compatibility screen.
 * Allows entering two persons' birth dates and shows their compatibility.
 ***/

public final class RelationCheckForm extends FormCanvas {
    /**
     * Title bar; applyFieldStyles gives it textColor as its background and backgroundColor as its
     * text, the reverse of the other items.
     */
    public TextItem   titleLabel;
    public TextItem   backButton;
    public TextItem   viewButton;
    /**
     * Bottom bar holding backButton in slot 0 and viewButton in slot 1; it is added to the form in
     * section 3, and every other item goes in section 2.
     */
    public LayoutContainer    actionMenu;
    /**
     * Stays empty until the first toggle key is pressed while focusIndex is 3.
     */
    public TextItem   modeLabel;
    public TextItem   partnerDateLabel;
    public TextItem   personDateLabel;
    public DateField   partnerDateInput;
    public DateField   personDateInput;
    /**
     * Chart built from partnerDateInput when the commit key is pressed; every report builder reads
     * it, so those builders need a prior commit.
     */
    public BirthChart    partnerDate;
    public BirthChart    personDate;
    /**
     * Which input gets keys: 1 is personDateInput, 2 is partnerDateInput, 3 is modeLabel. It
     * starts at 1 to match the initial focus given to personDateInput.
     */
    public int    focusIndex = 1;
    /**
     * Chooses which palace lookup buildDetailReport uses, and decides whether that report adds the
     * direction detail section.
     */
    public boolean  alternateMode = false;
    /**
     * Becomes true after the first commit, so loadDataFiles runs only once.
     */
    public boolean  dataLoaded = false;
    /**
     * Each cache field holds one raw data file. The empty string means the file has not been read
     * yet, so a file whose content is empty would be read again on every call.
     */
    public String   branchDataCache1 = "";
    public String   branchDataCache2 = "";
    public String   branchDataCache3 = "";
    public String   branchDataCache4 = "";
    public String   branchDataCache5 = "";
    public String   branchDataCache6 = "";
    public String   trunkDataCache1 = "";
    public String   trunkDataCache2 = "";
    public String   trunkDataCache3 = "";
    public String   trunkDataCache4 = "";
    public String   noteDataCache1 = "";
    public String   noteDataCache2 = "";
    /**
     * Sections of data file (1, 12) split on '#'; only the first three sections are used.
     */
    public String[] dataSections;
    /**
     * Indexed directly by a chart's year cycle in getStemName.
     */
    public String[] stemNames;
    public String[] noteLines;
    public String[] trunkDescriptions;
    public String[] branchDescriptions;
    /**
     * Indexed by a partner branch index from 1 to 12, minus one.
     */
    public String[] branchNames;
    /**
     * Indexed by a pair digit from 1 to 5, minus one.
     */
    public String[] pairNames;

    public RelationCheckForm(Tuvi callMidlet) {
        app = callMidlet;
        partnerDate = new BirthChart();
        personDate = new BirthChart();
        // Both charts must exist before buildComponents runs.
        buildComponents();
    }

    /* Create the UI components */
    private void buildComponents() {
        // The (0, 0) arguments are passed the same way to every TextItem here; applyFieldStyles
        // overwrites the colors after all items are added.
        titleLabel = new TextItem(this, "Xet Quan He", 0, 0);
        titleLabel.setMargins(0, 0, 1, 0);
        titleLabel.setAlignment((byte) 0);
        titleLabel.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        backButton = new TextItem(this, "Tro ve", 0, 0);
        backButton.setAlignment((byte) 0);
        viewButton = new TextItem(this, "Xem", 0, 0);
        viewButton.setAlignment((byte) 0);
        // The bar is 23 pixels high and spans the full canvas width.
        actionMenu = new LayoutContainer(this, width, 23);
        actionMenu.addChild(backButton, (byte) 0);
        actionMenu.addChild(viewButton, (byte) 1);

        modeLabel = new TextItem(this, "", 0, 0);
        modeLabel.setMargins(1, 1, 2, 1);

        partnerDateLabel = new TextItem(this, "", 0, 0);
        partnerDateLabel.setMargins(1, 1, 2, 0);
        partnerDateInput = new DateField(this, "");
        partnerDateInput.setMargins(1, 1, 0, 0);

        personDateLabel = new TextItem(this, "", 0, 0);
        personDateLabel.setMargins(1, 1, 1, 0);

        // Person's own date, pre-filled from saved data
        personDateInput = new DateField(this, "");
        personDateInput.setMargins(1, 1, 0, 0);
        personDateInput.setFocused(true);
        // Called after personDateInput exists, because it writes into that field.
        applyStartDate();

        addComponent(titleLabel, (byte) 2);
        addComponent(personDateLabel, (byte) 2);
        addComponent(personDateInput, (byte) 2);
        addComponent(partnerDateLabel, (byte) 2);
        addComponent(partnerDateInput, (byte) 2);
        addComponent(modeLabel, (byte) 2);
        addComponent(actionMenu, (byte) 3);
        // Runs after every addComponent call, so each item added above gets its colors.
        applyFieldStyles();
    }

    /* Pre-fill the person's birth date from saved data */
    public final void applyStartDate() {
        // A saved year of 0 counts as "no saved date", and the field then keeps its default date.
        if (app._nam != 0) {
            personDateInput.setDate(app._ngay, app._thang, app._nam);
        }
    }

    /* Apply colors to all UI components */
    public final void applyFieldStyles() {
        titleLabel.backColor = textColor;
        // Swapping the usual roles marks the title apart from the input rows.
        titleLabel.foreColor = backgroundColor;
        backButton.backColor = focusColor;
        backButton.foreColor = 0;
        viewButton.backColor = focusColor;
        viewButton.foreColor = 0;
        partnerDateLabel.backColor = fieldColor;
        partnerDateLabel.foreColor = 0;
        // captionColor is the highlight color; the person label starts highlighted because
        // focusIndex starts at 1.
        personDateLabel.backColor = captionColor;
        personDateLabel.foreColor = 0;
        modeLabel.backColor = fieldColor;
        modeLabel.foreColor = 0;
        personDateInput.backColor = fieldColor;
        partnerDateInput.backColor = fieldColor;
        actionMenu.backColor = focusColor;
    }

    /* Handles key presses */
    public final synchronized void keyPressed(int keyCode) {
        // Key -5 moves focus. The old label's highlight is cleared before focusIndex changes, and
        // the new one is set after. For example, focusIndex 3 becomes 4, which wraps to 1.
        if (keyCode == -5) {
            restoreFieldColors();
            focusIndex++;
            if (focusIndex > 3) focusIndex = 1;
            highlightFields();
        }
        // The same key code, including -5, is then passed to whichever field now has focus.
        if (focusIndex == 1) {
            modeLabel.enabled = false;
            personDateInput.setFocused(true);
            partnerDateInput.setFocused(false);
            personDateInput.handleKey(keyCode);
        } else if (focusIndex == 2) {
            modeLabel.enabled = false;
            partnerDateInput.setFocused(true);
            personDateInput.setFocused(false);
            partnerDateInput.handleKey(keyCode);
        } else {
            partnerDateInput.setFocused(false);
            personDateInput.setFocused(false);
            modeLabel.enabled = true;
            // Keys -3 and -4 flip the mode only while the mode label has focus; in the date fields
            // they are left to handleKey.
            if ((keyCode == -3) || (keyCode == -4)) {
                alternateMode = !alternateMode;
                if (alternateMode) {
                    modeLabel.setText(app.convertCharSets(app.convertCharSets(app.arrText8[74]) + "Sanh>"));
                } else {
                    modeLabel.setText(app.convertCharSets(app.convertCharSets(app.arrText8[74]) + "Phi>"));
                }
            }
        }
        // Marks the whole form for repainting after any key, even one that changed nothing.
        markAllDirty();
        if (keyCode == -6) {
            app.switchMainForm();
        }
        // Key -7 copies the person's date to the app's saved fields, which lets applyStartDate
        // pre-fill it on a later visit, and then builds both charts.
        if (keyCode == -7) {
            app._ngay = personDateInput.day;
            app._thang = personDateInput.month;
            app._nam = personDateInput.year;
            if (!dataLoaded) {
                loadDataFiles();
                // Negating false gives true, so this acts as a one-shot latch.
                dataLoaded = !dataLoaded;
            }
            
            // Partner date
            partnerDate.setYear(partnerDateInput.year);
            partnerDate.setMonth(partnerDateInput.month);
            partnerDate.setDay(partnerDateInput.day);
            // Lunar values are computed only after day, month and year are all set; the report
            // builders read lunarYear and the year cycle and branch from the result.
            partnerDate.computeLunarDate();

            // Person date
            personDate.setYear(personDateInput.year);
            personDate.setMonth(personDateInput.month);
            personDate.setDay(personDateInput.day);
            personDate.computeLunarDate();

            // The sub-form's texts are refreshed while the charts are current, before the sub-form
            // is shown.
            app.qHeSubForm.updateTexts(true);
            app.switchQHeSubForm();
        }
    }

    private void loadDataFiles() {
        // Reads one data file and splits it on '#', then splits each of its first three sections
        // on '|'.
        dataSections = app.splitString(app.ReadDataFile(1, 12, -1), "#");
        stemNames = app.splitString(dataSections[0], "|");
        branchNames = app.splitString(dataSections[1], "|");
        pairNames = app.splitString(dataSections[2], "|");
    }

    /* Restore previous field background color */
    private void restoreFieldColors() {
        // Resets only the label of the field that is losing focus; highlightFields then colors the
        // one that gains it.
        if (focusIndex == 1) {
            personDateLabel.backColor = fieldColor;
        }
        if (focusIndex == 2) {
            partnerDateLabel.backColor = fieldColor;
        }
        if (focusIndex == 3) {
            modeLabel.backColor = fieldColor;
        }
    }

    /* Highlight the currently focused field */
    private void highlightFields() {
        if (focusIndex == 1) {
            personDateLabel.backColor = captionColor;
        }
        if (focusIndex == 2) {
            partnerDateLabel.backColor = captionColor;
        }
        if (focusIndex == 3) {
            modeLabel.backColor = captionColor;
        }
    }

    /* Build the relation summary */
    public final String buildRelationSummary() {
        // The tamTai data is loaded before getPartText is called, both in this method and through
        // getRelationLabel and getElementIndex.
        app.tamTaiForm.loadData();
        // Takes the first 17 characters of a shared text entry as the heading; that entry must be
        // at least 17 characters long.
        String result = app.arrText7[16].substring(0, 17) + ":~";
        result += "\n" + app.arrText8[84];
        // Each person line is made of a prefix from arrText8[84] or [85] plus a value from that
        // chart's year cycle.
        result += app.xemNgayForm.describeCycleCode(FortuneForm.getCycleCode(personDate.getYearCycle())) + "\n";
        result += app.arrText8[85] + app.xemNgayForm.describeCycleCode(FortuneForm.getCycleCode(partnerDate.getYearCycle())) + "\n" + "-------------\n";
        result += app.arrText8[83] + "\n";
        result += app.arrText8[84] + getStemName(personDate.getYearCycle()) + "\n";
        result += app.arrText8[85] + getStemName(partnerDate.getYearCycle()) + "\n" + "-------------\n";
        result += app.arrText8[128] + "\n";
        result += app.arrText8[84] + "\n" + app.tamTaiForm.getPartText(personDate.getYearCycle()) + "\n";
        result += app.arrText8[85] + "\n" + app.tamTaiForm.getPartText(partnerDate.getYearCycle()) + "\n" + "-------------\n";
        result += app.arrText8[86] + "\n";
        // Adds a relation label worked out from the two element indices of the year cycles.
        result += getRelationLabel(personDate.getYearCycle(), partnerDate.getYearCycle());
        return result;
    }

    /* Build the detailed relation report */
    public final String buildDetailReport() {
        String palaceNameA = null;
        String palaceNameB = null;

        String result = app.arrText8[87] + "\n";
        result += getPairNote(personDate.getYearBranch(), partnerDate.getYearBranch()) + "\n";
        if (!alternateMode) {
            result += app.arrText8[88] + "\n";

            // With alternateMode false, the person's code is computed with false and the partner's
            // with true (its negation), so the two charts use different flags.
            int palaceIndex = app.xemQueForm.computeResultCode(personDate, alternateMode, 1, 1, 1);
            // Palace names in the normal mode start at offset 6 in arrText10, while the alternate
            // branch below uses offset 7.
            palaceNameA = app.arrText10[6 + palaceIndex];
            result += app.arrText8[84] + app.returnString(app.convertCharSets(palaceNameA)) + "\n";

            palaceIndex = app.xemQueForm.computeResultCode(partnerDate, !alternateMode, 1, 1, 1);
            palaceNameB = app.arrText10[6 + palaceIndex];
            result += app.arrText8[85] + app.returnString(app.convertCharSets(palaceNameB));
        } else {
            result += app.arrText8[89] + "\n";

            // In alternate mode the palace index comes straight from each chart's year cycle
            // rather than from computeResultCode.
            int trigramIndex = BatTrachForm.palaceIndexOf(personDate.getYearCycle());
            palaceNameA = app.arrText10[7 + trigramIndex];
            result += app.arrText8[84] + app.returnString(app.convertCharSets(palaceNameA)) + "\n";

            trigramIndex = BatTrachForm.palaceIndexOf(partnerDate.getYearCycle());
            palaceNameB = app.arrText10[7 + trigramIndex];
            result += app.arrText8[85] + app.returnString(app.convertCharSets(palaceNameB));
        }

        result += "\n" + "-------------\n";
        result += app.arrText8[90] + "\n";
        // Both palace names are set in either branch above, so combineRelation never gets null.
        result += combineRelation(palaceNameA, palaceNameB);

        // Only the normal mode adds the direction detail, and it is keyed on the partner's palace
        // name.
        if (!alternateMode) {
            result += "\n" + "-------------\n";
            result += getDetailText(palaceNameB);
        }
        return result;
    }

    /* Build the yearly details report */
    public final String buildYearReport() {
        String result = app.arrText8[91] + "\n";
        // Each section of the year report is a heading from arrText8 followed by its body,
        // separated by a dashed rule.
        result += getDateLabel();
        result += "\n" + "-------------\n";
        result += app.arrText8[92] + "\n";
        result += getTrunkDescription();
        result += "\n" + "-------------\n";
        result += app.arrText8[93] + "\n";
        result += getBranchDescription();
        result += "\n" + "-------------\n";
        result += app.arrText8[94] + "\n";
        result += getPairLine();
        return result;
    }

    /* Build the compatibility details report */
    public final String buildDateReport() {
        String result = app.arrText8[95] + "\n";
        String personDateText = app.xemNgayForm.describeBranchFromYear(personDate, true);
        // The label is cut to 9 characters plus a colon, and the first two characters of the
        // described text are dropped. The person line starts with a space and the partner line
        // does not.
        result += " " + (app.arrText8[112].substring(0, 9) + ":") + personDateText.substring(2, personDateText.length()) + "\n";
        String partnerDateText = app.xemNgayForm.describeBranchFromYear(partnerDate, false);
        result += (app.arrText8[113].substring(0, 9) + ":") + partnerDateText.substring(2, partnerDateText.length());
        result += "\n" + "-------------\n";
        result += app.arrText8[96] + "\n";
        result += getHourDescription();
        result += "\n" + "-------------\n";
        result += app.arrText8[97] + "\n";
        result += getCompatibilityNote();
        return result;
    }

    /**
     * The cycle index is used unchecked, so it must be below stemNames.length.
     */
    private String getStemName(int cycleIndex) {
        return stemNames[cycleIndex];
    }

    /**
     * Compares element indices from 1 to 5 in a fixed order: equal, partner's successor, person's
     * successor, person plus 3, and partner plus 3, with wraparound. Example: person 3 and partner
     * 2 gives 2+1=3, which picks arrText8[100]; person 4 and partner 2 fails the first three
     * checks, then 4+3=7, wrapped to 2, picks [102].
     */
    private String getRelationLabel(int personCycle, int partnerCycle) {
        String result = app.arrText8[98];
        int personElement = getElementIndex(personCycle);
        int partnerElement = getElementIndex(partnerCycle);
        if (personElement == partnerElement) return result + app.arrText8[99];
        int nextElement = partnerElement + 1;
        if (nextElement > 5) nextElement = 1;
        if (personElement == nextElement) return result + app.arrText8[100];
        nextElement = personElement + 1;
        if (nextElement > 5) nextElement = 1;
        if (nextElement == partnerElement) return result + app.arrText8[101];
        nextElement = personElement + 3;
        if (nextElement > 5) nextElement -= 5;
        if (nextElement == partnerElement) return result + app.arrText8[102];
        nextElement = partnerElement + 3;
        if (nextElement > 5) nextElement -= 5;
        if (personElement == nextElement) return result + app.arrText8[103];
        // Returned only when none of the five checks match; the text is used as it stands.
        return "loi";
    }

    private int getElementIndex(int cycleIndex) {
        String elementText = app.tamTaiForm.getPartText(cycleIndex);
        // Keeps the last six characters of the part text. Three-letter names carry a leading space
        // so that they fill six characters like the four-letter one.
        elementText = elementText.substring(elementText.length() - 6, elementText.length());
        elementText = app.convertCharSets(elementText, 0);
        if (elementText.equals(" (KIM)")) return 1;
        else if (elementText.equals(" (MOC)")) return 2;
        else if (elementText.equals(" (THO)")) return 3;
        else if (elementText.equals("(THUY)")) return 4;
        else return 5;
    }

    /**
     * Six unordered branch pairs each pick one note. The pairs share no branch, so at most one
     * matches, and their order does not matter. Example: branches (5, 2) pick arrText8[104].
     */
    private String getPairNote(int branchA, int branchB) {
        boolean hasNote = false;
        String noteText = "";
        if (((branchA == 2) && (branchB == 5)) || ((branchA == 5) && (branchB == 2))) { hasNote = true; noteText = app.arrText8[104]; }
        if (((branchA == 0) && (branchB == 3)) || ((branchA == 3) && (branchB == 0))) { hasNote = true; noteText = app.arrText8[105]; }
        if (((branchA == 4) && (branchB == 7)) || ((branchA == 7) && (branchB == 4))) { hasNote = true; noteText = app.arrText8[106]; }
        if (((branchA == 6) && (branchB == 9)) || ((branchA == 9) && (branchB == 6))) { hasNote = true; noteText = app.arrText8[107]; }
        if (((branchA == 8) && (branchB == 11)) || ((branchA == 11) && (branchB == 8))) { hasNote = true; noteText = app.arrText8[108]; }
        if (((branchA == 10) && (branchB == 1)) || ((branchA == 1) && (branchB == 10))) { hasNote = true; noteText = app.arrText8[109]; }
        if (hasNote) return app.arrText8[110] + "\n" + noteText;
        return app.arrText8[111];
    }

    private String combineRelation(String nameA, String nameB) {
        String elementA = extractParenthesized(nameA);
        String elementB = extractParenthesized(nameB);
        // The shared prefix names both elements, and only the closing text differs: [115] when
        // they are equal and [116] when they differ.
        if (elementA.equals(elementB))
            return app.arrText8[112] + elementA + app.arrText8[113] + elementB + app.arrText8[114] + app.arrText8[115];
        else
            return app.arrText8[112] + elementA + app.arrText8[113] + elementB + app.arrText8[114] + app.arrText8[116];
    }

    /* Extract content between parentheses */
    private static String extractParenthesized(String text) {
        // Returns from just after the first '(' up to, but not including, the last character, so
        // "X (Y)" yields "Y". It assumes the text ends with ')'.
        for (int index = 0; index < text.length(); index++) {
            if (text.charAt(index) == '(') {
                return text.substring(index + 1, text.length() - 1);
            }
        }
        // With no '(' the result is two spaces; two such names compare equal.
        return "  ";
    }

    /* Get detail text for a specific direction */
    private String getDetailText(String palaceName) {
        String starLabel = null;
        int directionIndex = 0;
        // The person's code is recomputed here with the current alternateMode and stored on the
        // shared form before the star name is looked up.
        int palaceIndex = app.xemQueForm.computeResultCode(personDate, alternateMode, 1, 1, 1);
        app.batTrachFrom.palaceIndex = palaceIndex;
        // Only the first four characters are compared. That is why "Can " and "Can(" are separate
        // cases, and any unmatched name falls to index 6.
        palaceName = palaceName.substring(0, 4);

        palaceName = app.convertCharSets(palaceName, 0);

        // convert KHAM/CAN/CHAN/TON/LY/KHON -> numbers
        if (palaceName.equals("Can ")) directionIndex = 7;
        else if (palaceName.equals("Kham")) directionIndex = 0;
        else if (palaceName.equals("Can(")) directionIndex = 1;
        else if (palaceName.equals("Chan")) directionIndex = 2;
        else if (palaceName.equals("Ton ")) directionIndex = 3;
        else if (palaceName.equals("Ly (")) directionIndex = 4;
        else if (palaceName.equals("Khon")) directionIndex = 5;
        else directionIndex = 6;

        starLabel = app.batTrachFrom.getStarName(directionIndex);
        // Drops the first 12 characters and the last character of the star name; the name must be
        // at least 13 characters long.
        starLabel = starLabel.substring(12, starLabel.length() - 1);

        String result = app.arrText8[117] + starLabel;
        int variantIndex;
        // Direction 7 maps to variant 1 and directions 0 to 6 map to variants 2 to 8, giving eight
        // rows for each palace.
        if (directionIndex == 7) variantIndex = 1;
        else variantIndex = directionIndex + 2;
        // Example: palaceIndex 5 and direction 0 give variant 2, so the row is 4*8+1 = 33. That is
        // at least 32, so it reads file (1, 14) and takes row 33%32 = 1.
        int rowIndex = (palaceIndex - 1) * 8 + variantIndex - 1;

        if (rowIndex < 32) {
            if (noteDataCache1.equals("")) {
                noteDataCache1 = app.ReadDataFile(1, 13, -1);
            }
            noteLines = app.splitString(noteDataCache1, "|");
        } else {
            if (noteDataCache2.equals("")) {
                noteDataCache2 = app.ReadDataFile(1, 14, -1);
            }
            noteLines = app.splitString(noteDataCache2, "|");
        }
        rowIndex %= 32;
        result += "\n--------------\n" + app.arrText8[118] + "\n";
        result += app.returnString(noteLines[rowIndex], "&");
        return result;
    }

    /* Get the date label */
    private String getDateLabel() {
        String result = app.arrText8[119];
        String cycleName1 = app.xemNgayForm.describeCycleCode(FortuneForm.getCycleCode(personDate.getYearCycle()));
        // After the first space is found the string is cut before it and the loop ends, so this
        // keeps the word before the first space.
        for (int index = 0; index < cycleName1.length(); index++) {
            if (cycleName1.charAt(index) == ' ') {
                cycleName1 = cycleName1.substring(0, index);
            }
        }
        result += cycleName1 + app.arrText8[120];
        String cycleName2 = app.xemNgayForm.describeCycleCode(FortuneForm.getCycleCode(partnerDate.getYearCycle()));
        // Each space found replaces the string with the text after it while the scan continues on
        // the shorter string, so this keeps text from the right side of the name.
        for (int index = 0; index < cycleName2.length(); index++) {
            if (cycleName2.charAt(index) == ' ') {
                cycleName2 = cycleName2.substring(index + 1, cycleName2.length());
            }
        }
        return result + cycleName2;
    }

    /* Get the trunk description */
    private String getTrunkDescription() {
        int year1 = personDate.lunarYear;
        int year2 = partnerDate.lunarYear;
        // A remainder of 0 maps to 10, so the person index runs 1 to 10 and the partner index 1 to
        // 12. Example: lunar years 1984 and 1990 give 1981%10 = 1 and 1987%12 = 7.
        int trunkIndex = (year1 - 3) % 10 == 0 ? 10 : (year1 - 3) % 10;
        int branchIndex = (year2 - 3) % 12 == 0 ? 12 : (year2 - 3) % 12;
        // The row runs from 0 to 119, with 12 rows for each person index. The 1984 and 1990
        // example gives row 6.
        int rowIndex = (trunkIndex - 1) * 12 + branchIndex - 1;
        // The 120 rows are spread over four files of 30 rows each, and each file is read only on
        // first use.
        if (rowIndex < 30) {
            if (trunkDataCache1.equals("")) {
                trunkDataCache1 = app.ReadDataFile(1, 15, -1);
            }
            trunkDescriptions = app.splitString(trunkDataCache1, "|");
        } else if (rowIndex < 60) {
            if (trunkDataCache2.equals("")) {
                trunkDataCache2 = app.ReadDataFile(1, 16, -1);
            }
            trunkDescriptions = app.splitString(trunkDataCache2, "|");
        } else if (rowIndex < 90) {
            if (trunkDataCache3.equals("")) {
                trunkDataCache3 = app.ReadDataFile(1, 17, -1);
            }
            trunkDescriptions = app.splitString(trunkDataCache3, "|");
        } else {
            if (trunkDataCache4.equals("")) {
                trunkDataCache4 = app.ReadDataFile(1, 18, -1);
            }
            trunkDescriptions = app.splitString(trunkDataCache4, "|");
        }
        // The remainder turns the global row into a row within the chosen file; for example, row
        // 95 becomes 5 in file (1, 18).
        rowIndex %= 30;
        // The trunk rows are split with "&", while the branch rows below use "#".
        return app.returnString(trunkDescriptions[rowIndex], "&");
    }

    /* Get the branch description */
    private String getBranchDescription() {
        int year1 = personDate.lunarYear;
        int year2 = partnerDate.lunarYear;
        int trunkIndex = (year1 - 3) % 10 == 0 ? 10 : (year1 - 3) % 10;
        int branchIndex = (year2 - 3) % 12 == 0 ? 12 : (year2 - 3) % 12;
        // This is the same 0 to 119 row as in getTrunkDescription, but here it is spread over six
        // files of 20 rows each.
        int rowIndex = (trunkIndex - 1) * 12 + branchIndex - 1;
        if (rowIndex < 20) {
            if (branchDataCache1.equals("")) {
                branchDataCache1 = app.ReadDataFile(2, 11, -1);
            }
            branchDescriptions = app.splitString(branchDataCache1, "|");
        } else if (rowIndex < 40) {
            if (branchDataCache2.equals("")) {
                branchDataCache2 = app.ReadDataFile(2, 12, -1);
            }
            branchDescriptions = app.splitString(branchDataCache2, "|");
        } else if (rowIndex < 60) {
            if (branchDataCache3.equals("")) {
                branchDataCache3 = app.ReadDataFile(2, 13, -1);
            }
            branchDescriptions = app.splitString(branchDataCache3, "|");
        } else if (rowIndex < 80) {
            if (branchDataCache4.equals("")) {
                branchDataCache4 = app.ReadDataFile(2, 14, -1);
            }
            branchDescriptions = app.splitString(branchDataCache4, "|");
        } else if (rowIndex < 100) {
            if (branchDataCache5.equals("")) {
                branchDataCache5 = app.ReadDataFile(2, 15, -1);
            }
            branchDescriptions = app.splitString(branchDataCache5, "|");
        } else {
            if (branchDataCache6.equals("")) {
                branchDataCache6 = app.ReadDataFile(2, 16, -1);
            }
            branchDescriptions = app.splitString(branchDataCache6, "|");
        }
        // Example: row 85 falls in the 80 to 99 band, so it reads file (2, 15) and takes row 85%20
        // = 5.
        rowIndex %= 20;
        return app.returnString(branchDescriptions[rowIndex], "#");
    }

    /* Get the pair line */
    private String getPairLine() {
        // getDateLabel is called again here, so the pair line repeats the date label from the year
        // report.
        String result = app.arrText8[121] + getDateLabel() + " = ";

        int year1 = personDate.lunarYear;
        int year2 = partnerDate.lunarYear;
        int trunkIndex = (year1 - 3) % 10 == 0 ? 10 : (year1 - 3) % 10;
        int branchIndex = (year2 - 3) % 12 == 0 ? 12 : (year2 - 3) % 12;
        String pairTable;
        // Picks a 10-digit table by the partner index; indices 1, 6, 7 and 12 use the default
        // table.
        switch (branchIndex) {
            case 2:
            case 8:  pairTable = "2345123451"; break;
            case 3:
            case 9:  pairTable = "3451234512"; break;
            case 4:
            case 10: pairTable = "4512345123"; break;
            case 5:
            case 11: pairTable = "5123451234"; break;
            default: pairTable = "1234512345"; break;
        }
        // The person index from 1 to 10 selects a digit. Example: partner index 2 and person index
        // 3 read '4' from "2345123451", which selects pairNames[3].
        int pairIndex = Integer.parseInt("" + pairTable.charAt(trunkIndex - 1));
        return result + pairNames[pairIndex - 1];
    }

    /* Describe the partner's year branch */
    private String getHourDescription() {
        String dateBranch = null;
        String dateLabel = app.xemNgayForm.describeCycleCode(FortuneForm.getCycleCode(partnerDate.getYearCycle()));
        for (int index = 0; index < dateLabel.length(); index++) {
            if (dateLabel.charAt(index) == ' ') {
                dateLabel = dateLabel.substring(index + 1, dateLabel.length());
            }
        }
        String result = app.arrText8[122] + dateLabel + app.arrText8[123];
        int year = partnerDate.lunarYear;
        // Uses the same 1 to 12 partner index as the year report, so branchNames needs at least 12
        // entries.
        int branchIndex = (year - 3) % 12 == 0 ? 12 : (year - 3) % 12;
        return result + branchNames[branchIndex - 1];
    }

    /* Get the compatibility note */
    private String getCompatibilityNote() {
        int year1 = personDate.lunarYear;
        int year2 = partnerDate.lunarYear;
        // These indices run over a 60-year cycle from 1 to 60, with a remainder of 0 mapped to 60.
        // Example: lunar year 1984 gives 1981%60 = 1, which reads the first digit of s.
        int index1 = (year1 - 3) % 60 == 0 ? 60 : (year1 - 3) % 60;
        int index2 = (year2 - 3) % 60 == 0 ? 60 : (year2 - 3) % 60;
        String s = "5452183627418362745614753183627627453183658183627453627457183";
        int digit1 = Integer.parseInt("" + s.charAt(index1 - 1));
        int digit2 = Integer.parseInt("" + s.charAt(index2 - 1));
        // The first pair of texts is chosen only when both digits are below 5; otherwise the
        // second pair is used.
        if ((digit1 < 5) && (digit2 < 5))
            return app.arrText8[124] + "\n" + app.arrText8[125];
        else
            return app.arrText8[126] + "\n" + app.arrText8[127];
    }
}
