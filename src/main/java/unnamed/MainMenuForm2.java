/*
 * Main menu built from an icon list of ten entries plus the app's shared popup list. Keys go to
 * the popup while it is visible. Otherwise they go to the icon list first, so its selection is
 * already updated when the switch reads selectedIndex. Fire opens the form for the selected entry,
 * key -7 shows help text for it, and key -6 opens the popup, whose choices come back through
 * onItemAction.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

public final class MainMenuForm2 extends FormCanvas {

    public TextItem topItem;
    public TextItem bottomItem;
    public IconList mainMenu;

    public MainMenuForm2(Tuvi tuvi) {
        this.app = tuvi;
        this.buildUi();
    }

    private void buildUi() {
        this.topItem = new TextItem(this, "", 0, 0);
        this.topItem.setMargins(0, 0, 1, 0);
        this.topItem.setAlignment((byte) 0);
        this.topItem.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        this.bottomItem = new TextItem(this, "", 0, 0);
        this.bottomItem.setAlignment((byte) 0);

        this.addComponent(this.topItem, (byte) 2);
        this.addComponent(this.bottomItem, (byte) 2);

        this.mainMenu = new IconList(this, 0, 0);
        this.fillMenu();
        this.addComponent(this.mainMenu, (byte) 4);

        // The popup list belongs to the app and is shared. Colours set on it here apply wherever
        // it is shown.
        this.addComponent(this.app.menuList, (byte) 5);
        this.applyColors();
    }

    /**
     * Adds ten blank labels, one for each of the cases 0..9 in the Fire branch of keyPressed. The
     * count must stay in step with those cases.
     */
    private void fillMenu() {
        for (int i = 0; i < 10; ++i) {
            this.mainMenu.addItem("");
        }
        this.mainMenu.setTitle("");
        this.mainMenu.setSubtitle("");
    }

    public final void applyColors() {
        this.app.menuList.backColor = this.fieldColor;
        this.topItem.backColor = this.captionColor;
        this.topItem.foreColor = this.backgroundColor;
        this.bottomItem.backColor = this.focusColor;
        // The bottom row draws in the field colour on the focus colour.
        this.bottomItem.foreColor = this.fieldColor;
        this.mainMenu.backColor = this.fieldColor;
        // The scroll markers follow the app's theme.
        this.mainMenu.setColorScheme(this.app.nThemes);
    }

    public final synchronized void keyPressed(int key) {
        if (this.app.menuList.visible) {
            this.app.menuList.handleKey(key);
            return;
        } else {
            // Forward all keys to the icon list
            this.mainMenu.handleKey(key);
            switch (key) {
                case -7: {
                    this.app.bl3 = 0;
                    // Entries 8 and 9 share help text: a selection of 9 is mapped to 8, so both
                    // read arrText6[15], while entry 0 reads arrText6[7].
                    int selected = this.mainMenu.selectedIndex;
                    if (selected == 9) {
                        selected = 8;
                    }
                    String label = this.app.convertCharSets(this.app.arrText7[1]);
                    String body = this.app.convertCharSets(
                            this.app.returnString(this.app.arrText6[selected + 7]));
                    this.app.switchInfoForm1(label, body);
                }
                break;
                case -6: { // show menu popup
                    // The popup is laid out against this form's height, then the whole form
                    // repaints with it.
                    this.app.menuList.setLayout(this, 4, true, this.height);
                    this.markAllDirty();
                }
                break;
                case -5: { // Fire: navigate to selected form
                    // Each selected index 0..9 opens its own form; any other index does nothing.
                    if (this.mainMenu.selectedIndex == 0) {
                        this.app.switchxemNgayForm();
                    }
                    if (this.mainMenu.selectedIndex == 1) {
                        this.app.switchQuanHeForm();
                    }
                    if (this.mainMenu.selectedIndex == 2) {
                        this.app.switchBatTrachForm();
                    }
                    if (this.mainMenu.selectedIndex == 3) {
                        this.app.switchTamtaiForm();
                    }
                    if (this.mainMenu.selectedIndex == 4) {
                        this.app.switchVanHang();
                    }
                    if (this.mainMenu.selectedIndex == 5) {
                        this.app.switchQueForm();
                    }
                    if (this.mainMenu.selectedIndex == 6) {
                        this.app.switchPTayForm();
                    }
                    if (this.mainMenu.selectedIndex == 7) {
                        this.app.switchBoitenForm();
                    }
                    if (this.mainMenu.selectedIndex == 8) {
                        this.app.switchDiemForm();
                    }
                    if (this.mainMenu.selectedIndex == 9) {
                        this.app.switchMongForm();
                    }
                }
                break;
            }
        }
    }

    public final synchronized void keyRepeated(int key) {
        // Only -1 to -4 repeat, so a held Fire or soft key acts once.
        if (key < 0 && key > -5) {
            this.keyPressed(key);
        }
    }

    /**
     * The popup is hidden before any choice is handled. Choice -1 repaints only when flag is true.
     */
    public final void onItemAction(Widget source, int choice, boolean flag) {
        if (source == this.app.menuList) {
            this.app.menuList.visible = false;
            switch (choice) {
                case -1: {
                    if (flag) {
                        this.markAllDirty();
                    }
                }
                break;
                // Before showing the help text, this hides the info form's arrow labels (text in the
                // bar colour) and resets the body alignment.
                case 0: {
                    // The next and previous labels take the focus colour, which is also the bar's
                    // background colour.
                    this.app.inforForm.nextLabel.foreColor = this.focusColor;
                    this.app.inforForm.prevLabel.foreColor = this.focusColor;
                    this.app.inforForm.content.setAlignment((byte) 1);
                    this.app.bl3 = 0;
                    this.app.switchInfoForm1(
                            this.app.convertCharSets(this.app.arrText[11]),
                            this.app.returnString(
                                    this.app.convertCharSets(this.app.arrText[12])));
                }
                break;
                case 1: { // Settings
                    this.app.switchSettingForm();
                }
                break;
                case 2: { // About
                    this.app.switchAboutForm();
                }
                break;
                case 3: { // Exit
                    // destroyApp(true) runs the app's shutdown step before notifyDestroyed tells
                    // the platform the MIDlet has ended.
                    this.app.destroyApp(true);
                    this.app.notifyDestroyed();
                }
                break;
            }
        }
    }
}
