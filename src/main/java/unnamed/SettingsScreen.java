/*
 * Settings form with a five-entry theme check list and a three-entry character set list, framed by
 * a title and a bar of three soft-key labels. loadSettings checks the entries stored in
 * app.nThemes and app.ncharSet, and choosing an entry previews it through onItemAction. Key code
 * -7 stores the first checked entries back into app and reapplies them, while -6 leaves without
 * storing. Up and down at the ends of either list carry focus to the other list, and other keys go
 * to the focused list.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

public final class SettingsScreen extends FormCanvas {

    //@f:off


    public LayoutContainer      softKeys;
    /**
     * Focus starts here. keyPressed forwards keys only to a list whose focused flag is set,
     * checking this one first.
     */
    public CheckList            themeList;
    public CheckList            charSetList;
    public TextItem             titleLabel, themeListTitle;
    public TextItem             leftLabel, middleLabel, rightLabel;
    public TextItem             encodingTitle;


    public SettingsScreen(Tuvi app)
    {
        super.app = app;
        initComponents();
    }

    private void initComponents()
    {

        titleLabel =                     new TextItem(this, "");
        // setMargins takes left, right, top, bottom, so this is a top margin of 1.
        titleLabel.setMargins(0, 0, 1, 0);
        titleLabel.setAlignment((byte) 0);
        titleLabel.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        titleLabel.enabled = true;
        themeListTitle =                 new TextItem(this, "", 0, 0);
        themeListTitle.setMargins(2, 2, 3, 0);
        themeList =                      new CheckList(this, (byte) 1, 5, false, true);
        themeList.setMargins(2, 2, -2, 0);
        // Placeholder entries; applyCharSet writes the text of items 0 to 4.
        themeList.addItem("");
        themeList.addItem("");
        themeList.addItem("");
        themeList.addItem("");
        themeList.addItem("");
        themeList.setFocused(true);
        encodingTitle =                  new TextItem(this, " Bang m\u00e3", 0, 0);
        encodingTitle.setMargins(2, 2, 3, 0);
        charSetList =                    new CheckList(this, (byte) 1, 3, false, true);
        charSetList.setMargins(2, 2, -2, 0);
        // The order of these entries is the index stored in app.ncharSet and passed to
        // applyCharSet.
        charSetList.addItem("Khong dau ");
        charSetList.addItem("VIQR");
        charSetList.addItem("Unicode");

        leftLabel =                      new TextItem(this, "");
        leftLabel.setMargins(1, 0, 0, 0);
        leftLabel.setAlignment((byte) 1);

        middleLabel =                    new TextItem(this, "");
        middleLabel.setAlignment((byte) 0);

        rightLabel =                     new TextItem(this, "");
        rightLabel.setMargins(0, 1, 0, 0);
        rightLabel.setAlignment((byte) 2);

        // Bar of height 23 across the canvas width holding the three soft-key labels; super.width
        // is read here, so it must be set before the constructor runs.
        softKeys =                       new LayoutContainer(this, super.width, 23);
        softKeys.addChild(leftLabel, (byte) 0);
        softKeys.addChild(rightLabel, (byte) 1);
        softKeys.addChild(middleLabel, (byte) 4);

        // Add widgets to screen
        addComponent(titleLabel, (byte) 2);
        addComponent(themeListTitle, (byte) 2);
        addComponent(themeList, (byte) 2);
        addComponent(encodingTitle, (byte) 2);
        addComponent(charSetList, (byte) 2);
        addComponent(softKeys, (byte) 3);

        updateColors();
    }

    /**
     * Copies the current canvas colours into each widget as plain ints, so later changes to the
     * canvas colours appear only after this runs again.
     */
    public final void updateColors()
    {
        // Title: inverted colors
        titleLabel.backColor = super.textColor;
        titleLabel.foreColor = super.backgroundColor;

        themeListTitle.backColor = super.backgroundColor;

        themeList.backColor = super.fieldColor;

        encodingTitle.backColor = super.backgroundColor;

        charSetList.backColor = super.fieldColor;

        leftLabel.backColor = super.focusColor;

        middleLabel.backColor = super.focusColor;

        rightLabel.backColor = super.focusColor;

        softKeys.backColor = super.focusColor;
    }


    /**
     * Call before showing the form so the checks match the stored choices.
     */
    public final void loadSettings()
    {
        themeList.setChecked(super.app.nThemes, true);
        charSetList.setChecked(super.app.ncharSet, true);
    }

    private void saveSettings()
    {
        // Only the first checked entry of each list is kept.
        super.app.nThemes = themeList.firstCheckedIndex();
        super.app.ncharSet = charSetList.firstCheckedIndex();
    }


     @Override
     public final synchronized void keyPressed(int keyCode) {
        switch (keyCode)
        {
            // saveSettings runs first, so the new values are already in app.nThemes and
            // app.ncharSet when app._CharSets and app.refreshThemes run.
            case -7:
                saveSettings();

                super.app._CharSets();

                super.app.refreshThemes();
                super.app.switchMainForm();
                return;

            // Leaves without saving; app.nThemes and app.ncharSet keep their earlier values.
            case -6:

                super.app.refreshThemes();
                super.app.switchMainForm();
                return;

            case -1:

                // Up from the first charset entry moves to the last theme entry, and up from the
                // first theme entry wraps to the last charset entry. Both return before the key
                // reaches a list and before markAllDirty.
                if (charSetList.focused && charSetList.selectedIndex == 0) // top of charset list
                {
                    themeList.setFocused(true);
                    themeList.select(themeList.getCount() - 1);
                    charSetList.setFocused(false);
                    return;
                }
                if (themeList.focused && themeList.selectedIndex == 0) // top of theme list
                {
                    charSetList.setFocused(true);
                    charSetList.select(charSetList.getCount() - 1);
                    themeList.setFocused(false);
                    return;
                }

                break;

            case -2:

                // Down mirrors the up case: the last theme entry leads to the first charset entry,
                // and the last charset entry wraps to the first theme entry.
                if (themeList.focused && themeList.selectedIndex == (themeList.getCount() - 1)) // bottom of theme list
                {
                    charSetList.setFocused(true);
                    charSetList.select(0);
                    themeList.setFocused(false);
                    return;
                }
                if (charSetList.focused && charSetList.selectedIndex == (charSetList.getCount() - 1)) // bottom of charset list
                {
                    themeList.setFocused(true);
                    themeList.select(0);
                    charSetList.setFocused(false);
                    return;
                }
                break;
        }
        // Forward key to appropriate list based on focus

        if (themeList.focused)
        {
            themeList.handleKey(keyCode);
        }
        else if (charSetList.focused)
        {
            charSetList.handleKey(keyCode);
        }

        // Requests a redraw after a forwarded key; the soft-key and list-edge cases above return
        // before this.
        super.markAllDirty();
    }
    
    
    public final synchronized void keyRepeated(int keyCode)
    {
        // Held up and held down both just swap focus between the two lists. Each list keeps its
        // selection, and nothing is marked for redraw.
        if (keyCode == -1 /* UP */)
        {
            if (themeList.focused)
            {
                charSetList.setFocused(true);
                themeList.setFocused(false);
            }
            else if (charSetList.focused)
            {
                themeList.setFocused(true);
                charSetList.setFocused(false);
            }
        }
        else if (keyCode == -2 /* DOWN */)
        {
            if (themeList.focused)
            {
                charSetList.setFocused(true);
                themeList.setFocused(false);
            }
            else if (charSetList.focused)
            {
                themeList.setFocused(true);
                charSetList.setFocused(false);
            }
        }
    }


    
    public final void onItemAction(Widget source, int itemIndex, boolean flag)
    {
        // A negative itemIndex is ignored. A theme choice is applied at once through
        // app.refreshThemes(itemIndex), and a charset choice relabels this form, both before
        // anything is saved.
        if (source == themeList && itemIndex >= 0)
        {
            super.app.refreshThemes(itemIndex);
            super.markAllDirty();
        }
        else if (source == charSetList && itemIndex >= 0)
        {
            applyCharSet(itemIndex);
            super.markAllDirty();
        }
    }
    
    
    // ---- Helper methods ----
    
    
    private void applyCharSet(int charSet)
    {
        // arrText11 must hold at least 12 entries. Index 9 goes to middleLabel and index 8 to
        // rightLabel. Only item 0 of charSetList is relabelled; the other two keep their fixed
        // text.
        titleLabel.setText(super.app.convertCharSets(super.app.arrText11[0], charSet));
        themeListTitle.setText(super.app.convertCharSets(super.app.arrText11[1], charSet));
        
        // Theme list items
        themeList.setItem(0, super.app.convertCharSets(super.app.arrText11[2], charSet));
        themeList.setItem(1, super.app.convertCharSets(super.app.arrText11[3], charSet));
        themeList.setItem(2, super.app.convertCharSets(super.app.arrText11[4], charSet));
        themeList.setItem(3, super.app.convertCharSets(super.app.arrText11[5], charSet));
        themeList.setItem(4, super.app.convertCharSets(super.app.arrText11[6], charSet));

        // Soft key labels
        leftLabel.setText(super.app.convertCharSets(super.app.arrText11[7], charSet));
        middleLabel.setText(super.app.convertCharSets(super.app.arrText11[9], charSet));
        rightLabel.setText(super.app.convertCharSets(super.app.arrText11[8], charSet));

        // Encoding title and charSetList items
        encodingTitle.setText(super.app.convertCharSets(super.app.arrText11[10], charSet));
        charSetList.setItem(0, super.app.convertCharSets(super.app.arrText11[11], charSet));
    }

}
