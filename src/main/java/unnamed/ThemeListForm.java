package unnamed;

import AlneTor.Tuvi;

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
    public String [] titles;

    public String currentText = "";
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
        this.header.setPadding(0, 0, 1, 0);
        this.header.setAlign((byte) 0);
        header.setSpacing(0, 1, 0);

        this.input = new unnamed.InputField(this, "", null, 0, 0, (byte) 0, false, false);
        this.input.setPadding(1, 1, 1, 0);
        this.input.maxLength = 125;
        input.inputMode = super.app.nInput;

        this.noticeLabel = new unnamed.TextItem(this, "", 0, 0);
        this.noticeLabel.setPadding(1, 1, 0, 0);
        this.noticeLabel.setAlign((byte) 0);

        this.list = new unnamed.IconList(this, 0, 0);
        this.list.setPadding(1, 1, 0, 1);
        list.setActive(true);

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
        titles = super.app.splitString(super.app.TsplitString(super.app.StrIndex, 8), "|");
        for (int i = 0; i < titles.length; i++) {
            this.list.addItem(super.app.convertCharSets(titles[i]));
        }
        list.setHeader("");
        list.setFooter("");
        input.setText(super.app.convertCharSets(titles[0]));
    }

    /**
     * Load lại, sau khi đã gán ngôn ngữ hiện tại
     */
    public final void refreshList() {
        for (int i = 0; i < titles.length; i++) {
            this.list.setItem(i, super.app.convertCharSets(titles[i]));
        }
    }

    /**
     * Đổi màu theo format chính
     */
    public final void setColor() {
        this.header.color = super.textColor;
        this.header.background = super.backgroundColor;
        this.noticeLabel.color = super.textColor;
        this.noticeLabel.background = super.backgroundColor;
        this.input.color = super.fieldColor;
        list.color = super.fieldColor;
        this.list.setCount(super.app.nThemes);
    }

    /**
     * Xử lý sự kiện bàn phím ở đây.
     * @param keyCode
     */
    public final synchronized void keyPressed(int keyCode) {
        list.handleKey(keyCode);
        input.handleKey(keyCode);
        switch (keyCode) {
            case -7:
                if (this.list.expanded) {
                    //Xem nhu an OK
                    this.keyPressed(-5);
                    break;
                }
                input.handleKey(-8);
                break;
            case -6:
            //Quay ve
                super.app.switchMainForm();

                break;
            case -5:
                //Xem
                if (!contentsLoaded) {
                    contents = super.app.splitString(super.app.ReadDataFile(0, 4, -1), "|");
                    contentsLoaded = !contentsLoaded;
                }
                
                super.app.bl3 = 1;
                super.app.inforForm.content.setAlign((byte) 1);
                super.app.inforForm.prevLabel.background = super.backgroundColor;
                super.app.inforForm.nextLabel.background = super.backgroundColor;
                if (list.selectedIndex == 0) {
                    super.app.inforForm.prevLabel.background = super.focusColor;
                }
                if (list.selectedIndex == 52) {
                    super.app.inforForm.nextLabel.background = super.focusColor;
                }
                super.app.switchInfoForm1(super.app.convertCharSets(super.app.returnString(super.app.arrText4[3]) + list.getSelected()), super.app.convertCharSets(super.app.returnString(this.contents[list.selectedIndex])));
                break;
            case -4:
            case -3:
                list.setActive(false);
                input.setActive(true);
                break;
            case -2:
            case -1:
                list.setActive(true);
                input.setActive(false);
                input.setText(list.getSelected());
                break;
            default:
            {
                list.setActive(false);
                input.setActive(true);
                break;
            }
        }
        if (input.editing) {
            list.setFooter(super.app.convertCharSets("Xóa"));
            return;
        }
        list.setFooter(super.app.convertCharSets(super.app.arrText4[2]));
    }

    /**
     * Tìm mục đầu tiên bắt đầu bằng chuỗi đã nhập
     * @param str
     * @return vị trí của mục, hoặc -1 nếu không có
     */
    private int findIndex(String str) {
        for (int i = 0; i < 53; i++) {
            if (titles[i].indexOf(str) == 0) {
                return i;
            }
        }
        return -1;
    }

    public final synchronized void keyReleased(int keyCode) {
        if (input.editing) {
            input.stopEditing();
        }
    }

    /**
     * Key được nhấn & giữ
     * @param keyCode
     */
    public final synchronized void keyRepeated(int keyCode) {
        if (keyCode < 0 && keyCode > -5) {
            keyPressed(keyCode);
        }
        if (input.editing) {
            if (keyCode == -7) {
                input.clearText();
                return;
            }
            if (keyCode == -3) {
                input.moveCaretLeft();
                return;
            }
            if (keyCode == -4) {
                input.moveCaretRight();
                return;
            }
            input.typeKey(keyCode);
        }
    }

    public final void onKeyEvent(int keyCode) {
        if (keyCode == -1) {
            applyTheme(input.availableWidth);
        }
        currentText = input.getText();
        if (findIndex(currentText) != -1) {
            list.select(findIndex(currentText));
            repaintAll();
        }
    }
}
