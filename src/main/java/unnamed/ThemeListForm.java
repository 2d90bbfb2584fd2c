/*
 * Same list-plus-search screen, built here over titles from slot 8 of the application's indexed
 * string, split on "|". Typing in the input jumps the list to the first title with that prefix. A
 * -5 press, or -7 while the list is focused, lazily loads the matching detail texts from the data
 * file. It then sets bl3 to 1, prepares inforForm's arrows for the first and last of the 53
 * entries, and passes a heading and text to switchInfoForm1. The list and the input share focus,
 * and each key handler moves it between them.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

/**
 * Danh sách mục kèm ô tìm kiếm.
 */
public final class ThemeListForm extends unnamed.FormCanvas {

    //============Giao diện=============
    public unnamed.TextItem header;
    public unnamed.TextItem noticeLabel;
    // UI Property Text List
    public unnamed.IconList list;
    public unnamed.InputField input;
    //======================================
    public String [] contents;
    /**
     * Unconverted titles, searched by findIndex. The list shows the convertCharSets form of each
     * one.
     */
    public String [] titles;

    public String currentText = "";
    /**
     * Set on the first view so the data file is read and split only once.
     */
    public boolean contentsLoaded = false;

    public ThemeListForm(AlneTor.Tuvi tuvi) {
        super.app = tuvi;
        initLayout();

    }

    /**
     * bắt đầu chạy giao diện
     */
    private void initLayout() {

        this.header = new unnamed.TextItem(this, "", 0, 0);
        this.header.setMargins(0, 0, 1, 0);
        this.header.setAlignment((byte) 0);
        header.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        this.input = new unnamed.InputField(this, "", null, 0, 0, (byte) 0, false, false);
        this.input.setMargins(1, 1, 1, 0);
        this.input.maxLength = 125;
        // The input mode is taken from the application once, when the form is built.
        input.languageMode = super.app.nInput;

        this.noticeLabel = new unnamed.TextItem(this, "", 0, 0);
        this.noticeLabel.setMargins(1, 1, 0, 0);
        this.noticeLabel.setAlignment((byte) 0);

        this.list = new unnamed.IconList(this, 0, 0);
        this.list.setMargins(1, 1, 0, 1);
        list.setFocused(true);

        //====================menu List ở dưới
        loadEntries();
        addComponent(this.header, (byte) 2);
        addComponent(this.input, (byte) 2);
        addComponent(this.list, (byte) 4);
        setColor();
    }

    /**
     * Load các mục trong list
     */
    private void loadEntries() {
        // The title order fixes the index shared by contents, findIndex and the detail form's
        // stepping.
        titles = super.app.splitString(super.app.TsplitString(super.app.StrIndex, 8), "|");
        for (int i = 0; i < titles.length; i++) {
            this.list.addItem(super.app.convertCharSets(titles[i]));
        }
        list.setTitle("");
        list.setSubtitle("");
        // Needs at least one title; an empty split would fail on titles[0].
        input.setText(super.app.convertCharSets(titles[0]));
    }

    /**
     * Load lại, sau khi đã gán ngôn ngữ hiện tại
     */
    public final void refreshList() {
        // Rewrites the rows by position, so titles must match the rows already added by
        // loadEntries.
        for (int i = 0; i < titles.length; i++) {
            this.list.setItem(i, super.app.convertCharSets(titles[i]));
        }
    }

    /**
     * Đổi màu theo format chính
     */
    public final void setColor() {
        this.header.backColor = super.textColor;
        this.header.foreColor = super.backgroundColor;
        this.noticeLabel.backColor = super.textColor;
        this.noticeLabel.foreColor = super.backgroundColor;
        this.input.backColor = super.fieldColor;
        list.backColor = super.fieldColor;
        this.list.setColorScheme(super.app.nThemes);
    }

    /**
     * Xử lý sự kiện bàn phím ở đây.
     * @param keyCode
     */
    public final synchronized void keyPressed(int keyCode) {
        // Both children see every key before the switch, which only decides focus and the view or
        // back actions.
        list.handleKey(keyCode);
        input.keyPressed(keyCode);
        switch (keyCode) {
            case -7:
                // A focused list turns -7 into a full -5 press, which also reaches both children.
                // Otherwise the input receives -8.
                if (this.list.focused) {
                    //Xem nhu an OK
                    this.keyPressed(-5);
                    break;
                }
                input.keyPressed(-8);
                break;
            case -6:
            //Quay ve
                super.app.switchMainForm();

                break;
            case -5:
                //Xem
                if (!contentsLoaded) {
                    // contents[list.selectedIndex] is used below, so the file must split into at
                    // least as many parts as there are titles.
                    contents = super.app.splitString(super.app.ReadDataFile(0, 4, -1), "|");
                    contentsLoaded = !contentsLoaded;
                }
                
                // bl3 = 1 makes SpinnerForm step through giaimongForm's list, clamped to 0..52, on
                // -7/-6.
                super.app.bl3 = 1;
                super.app.inforForm.content.setAlignment((byte) 1);
                super.app.inforForm.prevLabel.foreColor = super.backgroundColor;
                super.app.inforForm.nextLabel.foreColor = super.backgroundColor;
                // 0 and 52 are the first and last of the 53 entries findIndex scans. The arrow at
                // a limit gets focusColor, as the detail form does when it reaches a limit.
                if (list.selectedIndex == 0) {
                    super.app.inforForm.prevLabel.foreColor = super.focusColor;
                }
                if (list.selectedIndex == 52) {
                    super.app.inforForm.nextLabel.foreColor = super.focusColor;
                }
                super.app.switchInfoForm1(super.app.convertCharSets(super.app.returnString(super.app.arrText4[3]) + list.getSelected()), super.app.convertCharSets(super.app.returnString(this.contents[list.selectedIndex])));
                break;
            case -4:
            case -3:
                list.setFocused(false);
                input.setFocused(true);
                break;
            case -2:
            case -1:
                list.setFocused(true);
                input.setFocused(false);
                // Focus returning to the list overwrites the typed text with the selected row.
                input.setText(list.getSelected());
                break;
            default:
            {
                // Any other key, including printable ones, moves focus to the input.
                list.setFocused(false);
                input.setFocused(true);
                break;
            }
        }
        // The subtitle shows "Xóa" while the input has focus, otherwise arrText4[2].
        if (input.focused) {
            list.setSubtitle(super.app.convertCharSets("Xóa"));
            return;
        }
        list.setSubtitle(super.app.convertCharSets(super.app.arrText4[2]));
    }

    /**
     * Tìm mục đầu tiên bắt đầu bằng chuỗi đã nhập
     * @param str
     * @return vị trí của mục, hoặc -1 nếu không có
     */
    private int findIndex(String str) {
        // Scans exactly 53 titles, so a shorter array would throw. An empty input matches index 0,
        // since indexOf("") is 0. For titles "Ca", "Cb", typing "C" returns 0.
        for (int i = 0; i < 53; i++) {
            if (titles[i].indexOf(str) == 0) {
                return i;
            }
        }
        return -1;
    }

    public final synchronized void keyReleased(int keyCode) {
        if (input.focused) {
            input.keyReleased();
        }
    }

    /**
     * Key được nhấn & giữ
     * @param keyCode
     */
    public final synchronized void keyRepeated(int keyCode) {
        // Codes -1 to -4 repeat as presses first. While the input has focus, held -7, -3 and -4
        // then map to deleteToCursor, resetCursor and refresh; other codes go to
        // input.keyRepeated.
        if (keyCode < 0 && keyCode > -5) {
            keyPressed(keyCode);
        }
        if (input.focused) {
            if (keyCode == -7) {
                input.deleteToCursor();
                return;
            }
            if (keyCode == -3) {
                input.resetCursor();
                return;
            }
            if (keyCode == -4) {
                input.refresh();
                return;
            }
            input.keyRepeated(keyCode);
        }
    }

    /**
     * -1 marks the input's slot dirty before the search. A match selects the first title with the
     * typed prefix and redraws the form; with no match the selection is left as it was.
     */
    public final void onKeyEvent(int keyCode) {
        if (keyCode == -1) {
            markDirty(input.index);
        }
        currentText = input.getText();
        if (findIndex(currentText) != -1) {
            list.select(findIndex(currentText));
            markAllDirty();
        }
    }
}
