package unnamed;

import AlneTor.Tuvi;

public final class MainMenuForm2 extends FormCanvas {

    public TextItem topItem;
    public TextItem bottomItem;
    public IconList mainMenu;

    public MainMenuForm2(Tuvi tuvi) {
        this.theApp = tuvi;
        this.buildUi();
    }

    /**
     * The header labels come first, then the icon grid, then the shared popup menu. The popup is
     * added last so that it draws over the grid.
     */
    private void buildUi() {
        this.topItem = new TextItem(this, "", 0, 0);
        this.topItem.setBorders(0, 0, 1, 0);
        this.topItem.setAlign((byte) 0);
        this.topItem.setPadding(0, 1, 0);

        this.bottomItem = new TextItem(this, "", 0, 0);
        this.bottomItem.setAlign((byte) 0);

        this.addComponent(this.topItem, (byte) 2);
        this.addComponent(this.bottomItem, (byte) 2);

        this.mainMenu = new IconList(this, 0, 0);
        this.fillMenu();
        this.addComponent(this.mainMenu, (byte) 4);

        this.addComponent(this.theApp.menuList, (byte) 5);
        this.applyColors();
    }

    private void fillMenu() {
        // Exactly ten icons are created. This matches the selectedIndex values 0..9 that the Fire
        // handler dispatches on.
        for (int i = 0; i < 10; ++i) {
            this.mainMenu.addIcon("");
        }
        this.mainMenu.setLeftText("");
        this.mainMenu.setRightText("");
    }

    public final void applyColors() {
        this.theApp.menuList.color = this.fieldColor;
        this.topItem.color = this.captionColor;
        this.topItem.background = this.backgroundColor;
        this.bottomItem.color = this.focusColor;
        this.bottomItem.background = this.fieldColor;
        this.mainMenu.color = this.fieldColor;
        // How many icons are shown follows the app's theme count, not the ten slots created in
        // fillMenu.
        this.mainMenu.setCount(this.theApp.nThemes);
    }

    public final synchronized void keyPressed(int key) {
        // While the shared popup menu is active it consumes every key.
        if (this.theApp.menuList.active) {
            this.theApp.menuList.handleKey(key);
            return;
        } else {
            // Forward all keys to the icon list
            this.mainMenu.handleKey(key);
            switch (key) {
                case -7: {
                    this.theApp.bl3 = 0;
                    int selected = this.mainMenu.selectedIndex;
                    // The last two entries share one help text. Mapping 9 to 8 caps the lookup at
                    // arrText6[15].
                    if (selected == 9) {
                        selected = 8;
                    }
                    String label = this.theApp.convertCharSets(this.theApp.arrText7[1]);
                    String body = this.theApp.convertCharSets(
                            this.theApp.returnString(this.theApp.arrText6[selected + 7]));
                    this.theApp.switchInfoForm1(label, body);
                }
                break;
                case -6: { // show menu popup
                    this.theApp.menuList.setLayout(this, 4, true, this.height);
                    this.markAllDirty();
                }
                break;
                // Each index opens exactly one form. The checks are independent ifs, so only the
                // one matching selectedIndex fires.
                case -5: { // Fire: navigate to selected form
                    if (this.mainMenu.selectedIndex == 0) {
                        this.theApp.switchxemNgayForm();
                    }
                    if (this.mainMenu.selectedIndex == 1) {
                        this.theApp.switchQuanHeForm();
                    }
                    if (this.mainMenu.selectedIndex == 2) {
                        this.theApp.switchBatTrachForm();
                    }
                    if (this.mainMenu.selectedIndex == 3) {
                        this.theApp.switchTamtaiForm();
                    }
                    if (this.mainMenu.selectedIndex == 4) {
                        this.theApp.switchVanHang();
                    }
                    if (this.mainMenu.selectedIndex == 5) {
                        this.theApp.switchQueForm();
                    }
                    if (this.mainMenu.selectedIndex == 6) {
                        this.theApp.switchPTayForm();
                    }
                    if (this.mainMenu.selectedIndex == 7) {
                        this.theApp.switchBoitenForm();
                    }
                    if (this.mainMenu.selectedIndex == 8) {
                        this.theApp.switchDiemForm();
                    }
                    if (this.mainMenu.selectedIndex == 9) {
                        this.theApp.switchMongForm();
                    }
                }
                break;
            }
        }
    }

    public final synchronized void keyRepeated(int key) {
        if (key < 0 && key > -5) {
            this.keyPressed(key);
        }
    }

    public final void onItemAction(Widget source, int choice, boolean flag) {
        if (source == this.theApp.menuList) {
            this.theApp.menuList.active = false;
            switch (choice) {
                case -1: {
                    if (flag) {
                        this.markAllDirty();
                    }
                }
                break;
                // Before showing the help text, this resets the info form's button backgrounds and
                // counter alignment.
                case 0: {
                    this.theApp.inforForm.nextButton.background = this.focusColor;
                    this.theApp.inforForm.prevButton.background = this.focusColor;
                    this.theApp.inforForm.counterLabel.setAlign((byte) 1);
                    this.theApp.bl3 = 0;
                    this.theApp.switchInfoForm1(
                            this.theApp.convertCharSets(this.theApp.arrText[11]),
                            this.theApp.returnString(
                                    this.theApp.convertCharSets(this.theApp.arrText[12])));
                }
                break;
                case 1: { // Settings
                    this.theApp.switchSettingForm();
                }
                break;
                case 2: { // About
                    this.theApp.switchAboutForm();
                }
                break;
                case 3: { // Exit
                    // destroyApp runs cleanup first, and notifyDestroyed then tells the platform
                    // the MIDlet has ended.
                    this.theApp.destroyApp(true);
                    this.theApp.notifyDestroyed();
                }
                break;
            }
        }
    }
}
