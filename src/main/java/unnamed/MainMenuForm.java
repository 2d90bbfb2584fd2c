/*
 * Screen with a title line, a text input and a 24-row list taken from the application's text
 * table. Every key press goes first to the list and the input, then decides which of the two has
 * focus. Up and down copy the newly selected row into the input, and onKeyEvent selects the first
 * row that starts with the input's text. The select key reads and splits a data file once, and
 * getDetails formats one of its records as seven labelled fields.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

public final class MainMenuForm extends FormCanvas {
    public TextItem titleLabel;
    public TextItem buildingLabel;
    public IconList listBox;
    public InputField inputField;
    public String[] menuItems;
    public String[] fileRecords;
    public String[] fields;
    public String searchText;
    public boolean dataLoaded;

    /**
     * super.app must be set before buildUi, which reads it.
     */
    public MainMenuForm(Tuvi app) {
        searchText = "";
        dataLoaded = false;
        super.app = app;
        buildUi();
    }

    private void buildUi() {
        titleLabel = new TextItem(this, "", 0, 0);
        titleLabel.setMargins(0, 0, 1, 0);
        titleLabel.setAlignment((byte) 0);
        titleLabel.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        inputField = new InputField(this, "", null, 0, 0, (byte) 0, false, false);
        inputField.maxLength = 125;
        inputField.setMargins(1, 1, 1, 0);
        inputField.languageMode = super.app.nInput;
        buildingLabel = new TextItem(this, " Dang xay dung ", 0, 0);
        buildingLabel.setMargins(1, 1, 0, 0);
        buildingLabel.setAlignment((byte) 0);
        listBox = new IconList(this, 0, 0);
        listBox.setMargins(1, 1, 0, 1);
        loadItems();
        addComponent(titleLabel, (byte) 2);
        addComponent(inputField, (byte) 2);
        addComponent(listBox, (byte) 4);
        setColor();
    }

    private void loadItems() {
        // The first 24 arrText9 entries become the rows: menuItems keeps them unconverted, and the
        // list gets the convertCharSets form.
        menuItems = new String[24];
        for (int i = 0; i < 24; ++i) {
            menuItems[i] = super.app.arrText9[i];
            listBox.addItem(super.app.convertCharSets(menuItems[i]));
        }
        listBox.setTitle("");
        listBox.setSubtitle("");
        // The input starts out showing the first row.
        inputField.setText(super.app.convertCharSets(menuItems[0]));
    }

    public final void refreshItems() {
        // Rewrites the 24 rows in place; setItem keeps any leading-space marker.
        for (int i = 0; i < 24; ++i) {
            listBox.setItem(i, super.app.convertCharSets(menuItems[i]));
        }
    }

    public final void setColor() {
        titleLabel.backColor = textColor;
        titleLabel.foreColor = backgroundColor;
        buildingLabel.backColor = textColor;
        buildingLabel.foreColor = backgroundColor;
        inputField.backColor = fieldColor;
        listBox.foreColor = 0;
        listBox.backColor = fieldColor;
        // The application's theme number picks the base colour of the list's scroll marks.
        listBox.setColorScheme(super.app.nThemes);
    }

    public final synchronized void keyPressed(int keyCode) {
        // Both children see every key before the switch, so when -1 or -2 copies the selection
        // into the input, the list has already moved.
        listBox.handleKey(keyCode);
        inputField.keyPressed(keyCode);
        switch (keyCode) {
            // -7 acts as -5 while the list has focus; otherwise it is sent to the input as -8.
            case -7:
                if (listBox.focused) {
                    keyPressed(-5);
                } else {
                    inputField.keyPressed(-8);
                }
                break;
            case -6:
                super.app.switchMainForm();
                break;
            case -5:
                // Records are loaded once, on first use
                if (!dataLoaded) {
                    // Records are separated by '|'. getDetails depends on this load, since
                    // fileRecords stays null until then.
                    fileRecords = super.app.splitString(super.app.ReadDataFile(0, 5, -1), "|");
                    dataLoaded = !dataLoaded;
                    break;
                }
                break;
            case -4:
            case -3:
                listBox.setFocused(false);
                inputField.setFocused(true);
                break;
            case -2:
            case -1:
                listBox.setFocused(true);
                inputField.setFocused(false);
                inputField.setText(listBox.getSelected());
                break;
            default:
                listBox.setFocused(false);
                inputField.setFocused(true);
                break;
        }
        // The subtitle follows focus: a fixed label while the input has focus, arrText4[2] while
        // the list does.
        if (inputField.focused) {
            listBox.setSubtitle(super.app.convertCharSets("Xóa"));
        } else {
            listBox.setSubtitle(super.app.convertCharSets(super.app.arrText4[2]));
        }
    }

    /**
     * Returns the first row whose raw text starts with searchKey, or -1; an empty key matches row
     * 0. The comparison uses menuItems, not the converted text shown in the list.
     */
    private int indexOfItem(String searchKey) {
        for (int i = 0; i < 24; ++i) {
            if (menuItems[i].indexOf(searchKey) == 0) {
                return i;
            }
        }
        return -1;
    }

    public final String getDetails(int index) {
        // Expects at least seven '#'-separated fields, labelled by arrText9 entries 25 to 31.
        // Sections are joined by a dashed line, with none after the last.
        fields = super.app.splitString(fileRecords[index], "#");
        String details = "";
        for (int i = 0; i < 7; ++i) {
            details = new StringBuffer().append(details).append("*").append(super.app.arrText9[i + 25]).append(":\n - ").append(fields[i]).toString();
            if (i < 6) {
                details = new StringBuffer().append(details).append("\n---------\n").toString();
            }
        }
        return details;
    }

    public final synchronized void keyReleased(int keyCode) {
        if (inputField.focused) {
            inputField.keyReleased();
        }
    }

    public final synchronized void keyRepeated(int keyCode) {
        // Held keys -1 to -4 repeat as presses, so holding a direction keeps moving the list or
        // keeps the input focused.
        if (keyCode < 0 && keyCode > -5) {
            keyPressed(keyCode);
        }
        if (inputField.focused) {
            // While the input has focus, every held key except -7 is also passed to it, including
            // -3 and -4 already handled above.
            if (keyCode == -7) {
                inputField.deleteToCursor();
            } else {
                inputField.keyRepeated(keyCode);
            }
        }
    }

    public final void onKeyEvent(int eventType) {
        if (eventType == -1) {
            markDirty(inputField.index);
        }
        searchText = inputField.getText();
        // Selects the first row that starts with the input text; nothing changes when no row does.
        // indexOfItem runs twice, once to test and once to select.
        if (indexOfItem(searchText) != -1) {
            listBox.select(indexOfItem(searchText));
            markAllDirty();
        }
    }
}
