/*
 * Shows the direction, star and element texts for one of eight positions of the palace chosen in
 * BatTrachForm, fetched through app.batTrachFrom with this form's index. Left and right step the
 * index either by position or, in reversed mode, by digit value through rotateDigit. Fire switches
 * between those modes and moves the highlight to the row that drives stepping. Key -7 swaps the
 * summary between the element text and a fixed detail text. Key -6 opens a two-entry popup, which
 * takes every key while visible and reports its choice to onItemAction.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

public final class ChonHuongForm extends FormCanvas {

    public TextItem titleItem;
    public TextItem optionItem;
    public TextItem selectItem;
    public TextItem resultItem;
    public TextItem directionItem;
    public TextItem starItem;
    public TextItem summaryItem;
    public LayoutContainer optionMenu;

    /**
     * Position 0..7 into the current order. Both stepping modes keep it in that range, since
     * rotateDigit returns a position.
     */
    public int index;
    public ItemList advicePopup;
    /**
     * True while the summary shows the fixed detail text instead of the element text for index.
     */
    public boolean showingDetail;
    /**
     * When true, left and right move by digit value through rotateDigit instead of by position.
     */
    public boolean reversed;

    public ChonHuongForm(Tuvi tuvi) {
        this.app = tuvi;
        this.index = 0;
        this.showingDetail = false;
        this.reversed = false;
        this.buildUi();
        return;
    }

    private void buildUi() {
        // ========== Title: "Que Bat Quai" ==========
        this.titleItem = new TextItem(this, "Que Bat Quai", 0, 0);
        this.titleItem.setMargins(0, 0, 1, 0);
        this.titleItem.setAlignment((byte) 0);
        this.titleItem.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        // ========== Direction label ==========
        this.directionItem = new TextItem(this, " ", 0, 0);
        // Holds a single space until a direction text is set.
        this.directionItem.setMargins(1, 1, 1, 1);
        this.directionItem.setAlignment((byte) 0);

        // ========== Star label ==========
        this.starItem = new TextItem(this, " ", 0, 0);
        this.starItem.setMargins(1, 1, 0, 0);
        this.starItem.setAlignment((byte) 0);

        // ========== Summary / detail text ==========
        this.summaryItem = new TextItem(this, "", 0, 0);
        this.summaryItem.setMargins(1, 1, 1, 1);
        this.summaryItem.setAlignment((byte) 1);
        this.summaryItem.setHighlighted(true);
        this.summaryItem.enabled = true;

        // ========== "Tuy chon" (Options) soft label ==========
        this.optionItem = new TextItem(this, "Tuy chon", 0, 0);
        this.optionItem.setAlignment((byte) 0);

        // ========== "Chon" (Select) soft label ==========
        this.selectItem = new TextItem(this, "Chon", 0, 0);
        this.selectItem.setAlignment((byte) 0);

        // ========== Middle soft label ==========
        this.resultItem = new TextItem(this, "", 0, 0);
        // The bar's middle label; key -7 and the stepping keys rewrite its text.
        this.resultItem.setAlignment((byte) 0);

        // ========== Bottom bar ==========
        this.optionMenu = new LayoutContainer(this, this.width, 23);
        this.optionMenu.addChild(this.optionItem, (byte) 0);
        this.optionMenu.addChild(this.resultItem, (byte) 1);
        this.optionMenu.addChild(this.selectItem, (byte) 4);

        // ========== Advice popup menu (khuyen giai / tro ve) ==========
        this.advicePopup = new ItemList();
        this.advicePopup.enabled = true;
        this.advicePopup.addItem("Khuyen giai"); // idx 0
        this.advicePopup.addItem("Tro ve"); // idx 1
        this.advicePopup.setTitle("Huy");
        this.advicePopup.setSubtitle("Chon");

        // ========== Add to form ==========
        this.addComponent(this.titleItem, (byte) 2);
        this.addComponent(this.directionItem, (byte) 2);
        this.addComponent(this.starItem, (byte) 2);
        this.addComponent(this.optionMenu, (byte) 3);
        this.addComponent(this.summaryItem, (byte) 4);
        this.addComponent(this.advicePopup, (byte) 5);

        this.applyColors();
    }

    /**
     * These are the normal-mode colours: direction row in the caption colour, star row in the
     * field colour. keyPressed swaps the two while reversed is on.
     */
    public final void applyColors() {
        this.advicePopup.backColor = this.fieldColor;
        this.titleItem.backColor = this.captionColor;
        this.titleItem.foreColor = this.backgroundColor;
        this.directionItem.backColor = this.captionColor;
        this.directionItem.foreColor = 0;
        this.starItem.backColor = this.fieldColor;
        this.starItem.foreColor = 0;
        this.summaryItem.backColor = this.backgroundColor;
        this.summaryItem.foreColor = 0;
        this.optionItem.backColor = this.focusColor;
        this.optionItem.foreColor = 0;
        this.selectItem.backColor = this.focusColor;
        this.selectItem.foreColor = 0;
        this.resultItem.backColor = this.focusColor;
        this.resultItem.foreColor = 0;
        this.optionMenu.backColor = this.focusColor;
    }

    public final synchronized void keyPressed(int key) {
        // While the popup is visible it receives every key, soft keys included, and nothing else
        // in this method runs.
        if (this.advicePopup.visible) {
            this.advicePopup.handleKey(key);
            return;
        }
        // Toggle reversed direction mode
        if (key == -5) {
            this.reversed = !this.reversed;
        }
        // Swap colors based on reversed state
        if (!this.reversed) {
            this.directionItem.backColor = this.captionColor;
            this.starItem.backColor = this.fieldColor;
        } else {
            this.directionItem.backColor = this.fieldColor;
            this.starItem.backColor = this.captionColor;
        }

        switch (key) {
            case -7: {
                // Toggle between detail text and element description
                if (!this.showingDetail) {
                    this.summaryItem.setText(this.app.convertCharSets(this.app.returnString(this.app.arrText8[135], "#")));
                    this.resultItem.setText(this.app.convertCharSets(this.app.arrText8[1]));
                } else {
                    this.resultItem.setText(this.app.convertCharSets(this.app.arrText7[1]));
                    this.summaryItem.setText(this.app.batTrachFrom.getElementName(this.index));
                }
                this.showingDetail = !this.showingDetail;
                break;
            }
            case -6: { // show options popup
                this.advicePopup.setLayout(this, 2, true, this.height);
                this.advicePopup.handleKey(-1);
                this.advicePopup.handleKey(-2);
                this.markAllDirty();
                break;
            }
            case -4: { // next direction
                // Plain stepping wraps 7 to 0; for example, index 7 becomes 0 and the three rows
                // show position 0.
                if (!this.reversed) {
                    this.index++;
                    if (this.index > 7) {
                        this.index = 0;
                    }
                    this.directionItem.setText(this.app.batTrachFrom.getDirectionName(this.index));
                    this.starItem.setText(this.app.batTrachFrom.getStarName(this.index));
                    this.summaryItem.setText(this.app.batTrachFrom.getElementName(this.index));
                } else {
                    // rotateDigit picks the position holding the next digit value, so successive
                    // presses walk the star digits in value order.
                    this.index = this.app.batTrachFrom.rotateDigit(this.index, true);
                    this.directionItem.setText(this.app.batTrachFrom.getDirectionName(this.index));
                    this.starItem.setText(this.app.batTrachFrom.getStarName(this.index));
                    this.summaryItem.setText(this.app.batTrachFrom.getElementName(this.index));
                }
                // Any step leaves the detail view, restoring the bar label and the element text so
                // the summary matches the new position.
                if (this.showingDetail) {
                    this.showingDetail = !this.showingDetail;
                    this.resultItem.setText(this.app.convertCharSets(this.app.arrText7[1]));
                    this.summaryItem.setText(this.app.batTrachFrom.getElementName(this.index));
                }
                break;
            }
            case -3: { // previous direction
                // Mirrors the right step, wrapping 0 to 7.
                if (!this.reversed) {
                    this.index--;
                    if (this.index < 0) {
                        this.index = 7;
                    }
                    this.directionItem.setText(this.app.batTrachFrom.getDirectionName(this.index));
                    this.starItem.setText(this.app.batTrachFrom.getStarName(this.index));
                    this.summaryItem.setText(this.app.batTrachFrom.getElementName(this.index));
                } else {
                    this.index = this.app.batTrachFrom.rotateDigit(this.index, false);
                    this.directionItem.setText(this.app.batTrachFrom.getDirectionName(this.index));
                    this.starItem.setText(this.app.batTrachFrom.getStarName(this.index));
                    this.summaryItem.setText(this.app.batTrachFrom.getElementName(this.index));
                }
                if (this.showingDetail) {
                    this.showingDetail = !this.showingDetail;
                    this.resultItem.setText(this.app.convertCharSets(this.app.arrText7[1]));
                    this.summaryItem.setText(this.app.batTrachFrom.getElementName(this.index));
                }
                break;
            }
            case -2: {
                // There is no focus check here, unlike in BatTrachForm, because this form has no
                // date field to protect.
                if (this.summaryItem.pageDown()) {
                    this.setFocus(this.summaryItem);
                }
                break;
            }
            case -1: {
                if (this.summaryItem.pageUp()) {
                    this.setFocus(this.summaryItem);
                }
                break;
            }
        }
        this.markAllDirty();
    }

    public final synchronized void keyRepeated(int key) {
        // Repeats only -1 to -4, so holding a key steps or pages but never toggles reversed or
        // reopens the popup.
        if (key < 0 && key > -5) {
            this.keyPressed(key);
        }
    }

    /**
     * Receives the popup's choice and hides the popup first in every case. Choice -1 repaints only
     * when flag is true.
     */
    public final void onItemAction(Widget source, int choice, boolean flag) {
        if (source == this.advicePopup) {
            this.advicePopup.visible = false;
            switch (choice) {
                case -1: {
                    if (flag) {
                        this.markAllDirty();
                    }
                }
                    break;
                case 0: { // Khuyen giai (Advice) - show direction guide
                    this.app.bl3 = 2;
                    this.app.inforForm.content.setAlignment((byte) 1);
                    this.app.inforForm.prevLabel.foreColor = this.backgroundColor;
                    this.app.inforForm.nextLabel.foreColor = this.backgroundColor;

                    // Compute direction category from chosen index
                    int dirCat = 3 * this.index + 1;

                    // Set info form state to show the specific advice
                    this.app.inforForm.position = 2;
                    // dirCat turns index 0..7 into 1, 4, 7 … 22. Index 2 gives 7, which is also
                    // used below for the list item in the title and for getDetails.
                    this.app.inforForm.index = dirCat;

                    // Build title from app text
                    String title = new StringBuffer()
                            .append(this.app.arrText9[34])
                            .append(this.app.chonHuongForm.listBox.getItem(dirCat))
                            .toString();
                    // The key reaches app.chonHuongForm after the title has read from its list and
                    // before its details are fetched.
                    this.app.chonHuongForm.keyPressed(-5);

                    // Switch to info form to show the advice text
                    this.app.switchInfoForm1(
                            this.app.convertCharSets(title),
                            this.app.convertCharSets(this.app.chonHuongForm.getDetails(dirCat)));
                }
                    break;
                case 1: { // Tro ve (Back)
                    this.app.switchBatTrachForm();
                }
                    break;
            }
        }
    }
}
