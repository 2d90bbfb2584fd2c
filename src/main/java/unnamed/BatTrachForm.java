/*
 * Computes a palace number from a birth date and two mode switches, shows its text, and then hands
 * that number to a detail form. syncCalendar copies the app's stored date, when there is one, into
 * the date field and a BirthChart. keyPressed routes keys by the selected tab, and showResult
 * turns the chart into palaceIndex and the result text. getDirectionName, getStarName,
 * getElementName and rotateDigit read palaceOrders[palaceIndex - 1], so showResult must run first.
 * ChonHuongForm calls them through app.batTrachFrom, and the date is written back to the app on
 * keys -7 and -6.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import AlneTor.Tuvi;

public final class BatTrachForm extends FormCanvas {

    public TextItem titleItem;
    public DateField dateField;
    public TextItem firstModeItem;
    public TextItem secondModeItem;
    public TextItem resultItem;
    public TextItem leftItem;
    public TextItem middleItem;
    public TextItem rightItem;
    public LayoutContainer bottomRow;

    public BirthChart calendar;

    /**
     * Which row takes input: 0 is the date field, 1 the first mode label and 2 the second. Fire
     * cycles 0, 1, 2 and back to 0.
     */
    public int selectedTab;
    /**
     * In the cycle branch of showResult this is a digit 0..7 plus one, so 1..8. In the other
     * branch it comes from computeResultCode. The digit readers index palaceOrders with
     * palaceIndex - 1.
     */
    public int palaceIndex;
    /**
     * Only read in the showPhi branch of showResult, where its inverse is passed to
     * computeResultCode. Left and right toggle it on tab 1.
     */
    public boolean male;
    /**
     * Chooses how showResult derives palaceIndex: true uses computeResultCode, false uses the
     * year-cycle table in palaceIndexOf.
     */
    public boolean showPhi;

    /**
     * There are eight orders of eight digits each, indexed by palaceIndex - 1. getStarName,
     * getElementName and rotateDigit read one digit per position 0..7.
     */
    public String[] palaceOrders;

    public BatTrachForm(Tuvi tuvi) {
        this.app = tuvi;
        this.selectedTab = 0;
        this.palaceIndex = 0;
        this.male = true;
        this.showPhi = true;
        // Each order holds every digit 0..7 exactly once, which rotateDigit relies on when it
        // searches for the position of a stepped digit.
        this.palaceOrders = new String[]{"61574203",
                "35102476",
                "53647021",
                "16320745",
                "04231567",
                "27013654",
                "40756312",
                "72465130"};
        // buildUi runs after app is set, since it reads app texts and the stored date.
        this.buildUi();
        return;
    }

    private void buildUi() {
        // The chart is created before the date field, because syncCalendar fills it during the
        // build.
        this.calendar = new BirthChart();

        // ========== Title: "Bat Trach Minh Canh" ==========
        this.titleItem = new TextItem(this, "Bat Trach Minh Canh", 0, 0);
        this.titleItem.setMargins(0, 0, 1, 0);
        this.titleItem.setAlignment((byte) 0);
        this.titleItem.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        // ========== First mode label ==========
        this.firstModeItem = new TextItem(this, this.app.convertCharSets(this.app.arrText8[6]), 0, 0);
        this.firstModeItem.setMargins(1, 1, 1, 0);
        this.firstModeItem.setAlignment((byte) 1);

        // ========== Second mode label: toggled ==========
        this.secondModeItem = new TextItem(this, "", 0, 0);
        // This row starts empty and gets a label only after the first toggle on tab 2.
        this.secondModeItem.setMargins(1, 1, 1, 0);
        this.secondModeItem.setAlignment((byte) 1);

        // ========== Result text area ==========
        this.resultItem = new TextItem(this, "", 0, 0);
        this.resultItem.setMargins(1, 1, 1, 1);
        this.resultItem.setAlignment((byte) 1);
        this.resultItem.setHighlighted(true);
        this.resultItem.enabled = true;
        this.resultItem.setFocused(true);

        // ========== Date input: "Ngay sinh:" ==========
        this.dateField = new DateField(this, this.app.convertCharSets("Ng\u00e0y sinh:"));
        this.dateField.setMargins(1, 1, 1, 0);
        this.dateField.setFocused(true);
        // Runs during the build so the date field shows the app's stored date and the chart holds
        // a lunar date before the first key.
        this.syncCalendar();

        // ========== Bottom bar labels ==========
        this.leftItem = new TextItem(this, "", 0, 0);
        this.leftItem.setAlignment((byte) 0);

        this.middleItem = new TextItem(this, "", 0, 0);
        this.middleItem.setAlignment((byte) 0);

        this.rightItem = new TextItem(this, "", 0, 0);
        this.rightItem.setAlignment((byte) 0);

        // A bar 23 pixels high, spanning the form width, holds the three labels.
        this.bottomRow = new LayoutContainer(this, this.width, 23);
        this.bottomRow.addChild(this.leftItem, (byte) 0);
        this.bottomRow.addChild(this.rightItem, (byte) 1);
        this.bottomRow.addChild(this.middleItem, (byte) 4);

        // ========== Add to form ==========
        this.addComponent(this.titleItem, (byte) 2);
        this.addComponent(this.dateField, (byte) 2);
        this.addComponent(this.firstModeItem, (byte) 2);
        this.addComponent(this.secondModeItem, (byte) 2);
        this.addComponent(this.bottomRow, (byte) 3);
        this.addComponent(this.resultItem, (byte) 4);

        // Colours are applied only after all widgets exist, since applyColors writes to each of
        // them.
        this.applyColors();
    }

    /**
     * A zero app._nam means no date has been stored, so the date field keeps its own date;
     * otherwise the stored day, month and year replace it. Either way the chart is then set from
     * the field and its lunar date recomputed.
     */
    public final void syncCalendar() {
        if (this.app._nam != 0) {
            this.dateField.setDate(this.app._ngay, this.app._thang, this.app._nam);
        }
        this.calendar.setYear(this.dateField.year);
        this.calendar.setMonth(this.dateField.month);
        this.calendar.setDay(this.dateField.day);
        this.calendar.computeLunarDate();
    }

    /**
     * The title swaps the theme's caption and background colours. The mode rows use the field
     * colour, the bar uses the focus colour, and every other text is drawn in colour 0.
     */
    public final void applyColors() {
        this.titleItem.backColor = this.captionColor;
        this.titleItem.foreColor = this.backgroundColor;
        this.dateField.backColor = this.fieldColor;
        this.firstModeItem.backColor = this.fieldColor;
        this.firstModeItem.foreColor = 0;
        this.secondModeItem.backColor = this.fieldColor;
        this.secondModeItem.foreColor = 0;
        this.leftItem.backColor = this.focusColor;
        this.leftItem.foreColor = 0;
        this.middleItem.backColor = this.focusColor;
        this.middleItem.foreColor = 0;
        this.rightItem.backColor = this.focusColor;
        this.rightItem.foreColor = 0;
        this.resultItem.backColor = this.backgroundColor;
        this.resultItem.foreColor = 0;
        this.bottomRow.backColor = this.focusColor;
    }

    /**
     * Handles a key in three passes. Fire first advances the tab and refreshes the result; then
     * tab-dependent focus and highlight are set; then the switch acts on the key. Every key ends
     * with markAllDirty, so the whole form repaints.
     */
    public final synchronized void keyPressed(int key) {
        // Cycle through tabs on Fire key
        if (key == -5) {
            this.selectedTab++;
            if (this.selectedTab > 2) {
                this.selectedTab = 0;
            }
            this.showResult();
        }

        // Handle date editing based on selected tab
        if (this.selectedTab == 0) {
            this.dateField.setFocused(true);
            this.dateField.handleKey(key);
            this.calendar.setYear(this.dateField.year);
            this.calendar.setMonth(this.dateField.month);
            this.calendar.setDay(this.dateField.day);
            this.calendar.computeLunarDate();
        } else {
            // Unfocusing the field is what lets keys -1 and -2 page the result further down.
            this.dateField.setFocused(false);
        }

        // Highlight active tab
        if (this.selectedTab == 1) {
            this.firstModeItem.backColor = this.captionColor;
        } else {
            this.firstModeItem.backColor = this.fieldColor;
        }
        if (this.selectedTab == 2) {
            this.secondModeItem.backColor = this.captionColor;
        } else {
            this.secondModeItem.backColor = this.fieldColor;
        }

        switch (key) {
            case -7: { // show detailed analysis
                // palaceIndex is recomputed before the sub form is filled.
                this.showResult();
                // The sub form's title names the palace from arrText10[6 + palaceIndex], which is
                // entries 7..14 for palaceIndex 1..8. Its direction, star and element rows start
                // at position 0.
                this.app.bTrachSubFrom.titleItem.setText(
                        new StringBuffer()
                                .append("Cung ")
                                .append(this.app.convertCharSets(this.app.arrText10[6 + this.palaceIndex]))
                                .toString());
                this.app.bTrachSubFrom.directionItem.setText(this.getDirectionName(0));
                this.app.bTrachSubFrom.starItem.setText(this.getStarName(0));
                this.app.bTrachSubFrom.summaryItem.setText(
                        this.app.convertCharSets(this.getElementName(0)));
                // Detail view, position and reversed mode are reset, so the sub form opens on
                // position 0 in its plain state.
                this.app.bTrachSubFrom.showingDetail = false;
                this.app.bTrachSubFrom.index = 0;
                this.app.bTrachSubFrom.reversed = false;
                this.app.bTrachSubFrom.resultItem.setText(this.app.convertCharSets(this.app.arrText7[1]));
                this.app.bTrachSubFrom.applyColors();
                // The date is stored back in the app so that a later syncCalendar restores it.
                this.app._ngay = this.dateField.day;
                this.app._thang = this.dateField.month;
                this.app._nam = this.dateField.year;
                this.app.switchBTrachSubForm();
                break;
            }
            case -6: { // back to main
                this.app._ngay = this.dateField.day;
                this.app._thang = this.dateField.month;
                this.app._nam = this.dateField.year;
                this.app.switchMainForm();
                break;
            }
            // Both keys toggle the flag of the current tab. The result is recomputed even on tab
            // 0, where neither flag changes.
            case -4:
            case -3: { // toggle display mode
                // The label is set from the flag before it flips, so it names the state being
                // switched to.
                if (this.selectedTab == 1) {
                    if (!this.male) {
                        this.firstModeItem.setText(this.app.convertCharSets(this.app.arrText8[6]));
                    } else {
                        this.firstModeItem.setText(this.app.convertCharSets(this.app.arrText8[5]));
                    }
                    this.male = !this.male;
                }
                if (this.selectedTab == 2) {
                    if (this.showPhi) {
                        this.secondModeItem.setText(
                                new StringBuffer()
                                        .append(this.app.convertCharSets(this.app.arrText8[74]))
                                        .append("Sanh>")
                                        .toString());
                    } else {
                        this.secondModeItem.setText(
                                new StringBuffer()
                                        .append(this.app.convertCharSets(this.app.arrText8[74]))
                                        .append("Phi>")
                                        .toString());
                    }
                    this.showPhi = !this.showPhi;
                }
                this.showResult();
                break;
            }
            case -2: { // scroll result down
                // Paging only happens on tabs 1 and 2, where the date field is unfocused. Focus
                // moves to the result only when pageDown returns true.
                if (!this.dateField.focused && this.resultItem.pageDown()) {
                    this.setFocus(this.resultItem);
                }
                break;
            }
            case -1: { // scroll result up
                if (!this.dateField.focused && this.resultItem.pageUp()) {
                    this.setFocus(this.resultItem);
                }
                break;
            }
        }
        this.markAllDirty();
    }

    /**
     * palaceIndex and the result text are recomputed from the current calendar and modes.
     */
    private void showResult() {
        // With showPhi set, computeResultCode gets the chart and the inverse of male. The returned
        // code becomes palaceIndex and picks the name text arrText10[6 + palaceIndex].
        if (this.showPhi) {
            this.palaceIndex = this.app.xemQueForm.computeResultCode(
                    this.calendar, !this.male, 1, 1, 1);
            this.resultItem.setText(
                    new StringBuffer()
                            .append(this.app.convertCharSets(this.app.arrText8[75]))
                            .append(this.app.returnString(
                                    this.app.convertCharSets(this.app.arrText10[6 + this.palaceIndex])))
                            .toString());
        } else {
            // palaceIndexOf yields a digit 0..7, and the increment makes it 1..8 so
            // palaceOrders[palaceIndex - 1] stays in range. For a digit 3, palaceIndex is 4 and
            // the name comes from arrText10[10].
            this.palaceIndex = palaceIndexOf(this.calendar.getYearCycle());
            ++this.palaceIndex;
            this.resultItem.setText(
                    new StringBuffer()
                            .append(this.app.convertCharSets(this.app.arrText8[76]))
                            .append("\n")
                            .append(this.app.convertCharSets(this.app.arrText8[77]))
                            .append(this.app.returnString(
                                    this.app.convertCharSets(this.app.arrText10[6 + this.palaceIndex])))
                            .toString());
        }
    }

    /**
     * The direction depends only on position: positions 0..7 read arrText10[15..22]. The text is
     * prefixed by arrText8[78], converted as one string and closed with '>'.
     */
    public final String getDirectionName(int position) {
        return new StringBuffer()
                .append(this.app.convertCharSets(
                        new StringBuffer()
                                .append(this.app.arrText8[78])
                                .append(this.app.arrText10[15 + position])
                                .toString()))
                .append(">")
                .toString();
    }

    /**
     * Names the digit stored at position in the current order. A digit of 5 reads arrText10[28],
     * prefixed by arrText8[79] and closed with '>'.
     */
    public final String getStarName(int position) {
        // The character becomes an int by parsing a one-character string.
        int digit = Integer.parseInt(
                new StringBuffer()
                        .append("")
                        .append(this.palaceOrders[this.palaceIndex - 1].charAt(position))
                        .toString());
        return new StringBuffer()
                .append(this.app.convertCharSets(
                        new StringBuffer()
                                .append(this.app.arrText8[79])
                                .append(this.app.arrText10[23 + digit])
                                .toString()))
                .append(">")
                .toString();
    }

    /**
     * This uses the same digit lookup as getStarName, but reads arrText10[31 + digit].
     */
    public final String getElementName(int position) {
        int digit = Integer.parseInt(
                new StringBuffer()
                        .append("")
                        .append(this.palaceOrders[this.palaceIndex - 1].charAt(position))
                        .toString());
        // Digits 0..7 read entries 31..38. Unlike the direction and star names, this text has no
        // prefix and no closing '>'.
        return this.app.convertCharSets(this.app.arrText10[31 + digit]);
    }

    /**
     * Maps a cycle index to one character of a 60-character table, so cycleIndex must be 0..59 or
     * charAt throws StringIndexOutOfBoundsException. Every character in the table is a digit 0..7.
     */
    public static int palaceIndexOf(int cycleIndex) {
        String indices = "341072516307251634503642072516516342072547072516342516346072";
        return Integer.parseInt(new StringBuffer()
                .append("")
                .append(indices.charAt(cycleIndex))
                .toString());
    }

    /**
     * Moves to the neighbouring digit value rather than the neighbouring position. It steps the
     * digit at position up or down, wrapping 7 to 0 and 0 to 7, then returns the position where
     * the order holds the new digit. If position 2 holds 7 and forward is true, the digit becomes
     * 0 and the result is the position of 0 in that order.
     */
    public final int rotateDigit(int position, boolean forward) {
        int digit = Integer.parseInt(
                new StringBuffer()
                        .append("")
                        .append(this.palaceOrders[this.palaceIndex - 1].charAt(position))
                        .toString());
        if (forward) {
            ++digit;
        } else {
            --digit;
        }
        if (digit > 7) {
            digit = 0;
        }
        if (digit < 0) {
            digit = 7;
        }
        String order = this.palaceOrders[this.palaceIndex - 1];
        int i = 0;
        // Each order contains every digit once, so this search always ends at the break and the
        // returned value is a position 0..7.
        while (i < 8) {
            if (Integer.parseInt(
                    new StringBuffer()
                            .append(order.charAt(i))
                            .append("")
                            .toString()) == digit) {
                digit = i;
                break;
            }
            ++i;
        }
        return digit;
    }

    /**
     * Only codes -1 to -4 repeat while held, so holding Fire or a soft key does not keep cycling
     * tabs or leaving the form.
     */
    public final synchronized void keyRepeated(int key) {
        if (key < 0 && key > -5) {
            this.keyPressed(key);
        }
    }
}
