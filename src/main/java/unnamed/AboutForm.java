/*
 * Shows a fixed about screen: a bold header, a logo image, a separator and a footer are stacked
 * around a text block that holds aboutText. The keypad only pages that block or leaves the screen.
 * initLayout builds and registers the items once, then setColor paints them from the colors
 * inherited from FormCanvas. Key code -5 stops scrolling and hands control back to the
 * application's main form.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

public final class AboutForm extends unnamed.FormCanvas {

    //============Giao diện=============
    public unnamed.TextItem infoText;
    /**
     * Read only once, when initLayout builds infoText, so assigning a new string to this field
     * afterwards does not change what is shown.
     */
    public String aboutText = "Version 1.4.07\n(c)2009 @Example Soft.\n-----------\nwww.vendor.example\nSupport:\ninfo@vendor.example\n-----------\nThông tin tử vi của anh Trần Minh\nwww.horoscope.example";
    public unnamed.TextItem header; //top
    public unnamed.TextItem separator;
    public unnamed.TextItem footer;
    public unnamed.ImageItem logo;

    public AboutForm(AlneTor.Tuvi tuvi)
    {
        super.app = tuvi;
        initLayout();
    }

    private void initLayout()
    {
        this.footer = new unnamed.TextItem(this, " ");
        this.footer.setAlignment((byte) 0);

        this.header = new unnamed.TextItem(this, " ", 0, 0);
        this.header.setMargins(0, 0, 1, 0);
        this.header.setAlignment((byte) 0);
        header.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.header.enabled = true;

        this.logo = new unnamed.ImageItem(this, "/Image/mobisoft.png");
        this.logo.setMargins(0, 0, 10, 6);

        this.separator = new unnamed.TextItem(this, " ", 0, 0);
        this.separator.setAlignment((byte) 0);
        this.separator.setFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        separator.setMargins(0, 0, 0, -2);


        this.infoText = new unnamed.TextItem(this, this.aboutText, 0, 0);
        this.infoText.setMargins(0, 0, -2, 4);
        this.infoText.setFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        this.infoText.setHighlighted(true);
        this.infoText.setAlignment((byte) 0);


        // These placement bytes match LayoutContainer's codes: 2 stacks an item at the top, 3 at
        // the bottom and 4 fills what is left. infoText is registered last with code 4 so that it
        // takes the remaining area.
        addComponent(this.header, (byte) 2);

        addComponent(this.logo, (byte) 2);
        addComponent(this.separator, (byte) 2);
        addComponent(this.footer, (byte) 3);
        addComponent(this.infoText, (byte) 4);
        setColor();
    }

    public final void setColor()
    {
        // backgroundColor is forced to white first because every following line copies it. Placing
        // it below them would leave those items with the inherited value. The header swaps text
        // and background colors so it appears inverted.
        super.backgroundColor = 0xFFFFFF;
        this.header.backColor = super.textColor;
        this.header.foreColor = super.backgroundColor;
        this.separator.backColor = super.backgroundColor;
        this.separator.foreColor = super.textColor;
        this.infoText.backColor = super.backgroundColor;
        this.footer.backColor = super.focusColor;
        this.logo.backColor = super.backgroundColor;
    }

    public final synchronized void keyPressed(int keyCode)
    {
        // Non-negative codes are ignored, so this screen accepts no text entry.
        if (keyCode < 0)
        {
            switch (keyCode)
            {
                // -7/-4 and -2 both page down, but only -2 moves focus to infoText, and only when
                // paging succeeded. break and return act the same here because nothing follows the
                // switch.
                case -7:
                case -4:
                    this.infoText.pageDown();
                    break;
                case -6:
                case -3:
                    this.infoText.pageUp();
                    return;
                case -5:
                    this.infoText.stopScroll();
                    super.app.switchMainForm();
                    return;
                case -2:
                    if (this.infoText.pageDown())
                    {
                        this.setFocus(this.infoText);
                        return;
                    }
                    break;
                case -1:
                    if (this.infoText.pageUp())
                    {
                        this.setFocus(this.infoText);
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final synchronized void keyRepeated(int keyCode)
    {
        // Held negative keys are replayed as presses, so holding a paging key keeps paging. Other
        // codes are dropped.
        if (keyCode < 0)
        {
            keyPressed(keyCode);
            return;
        }
    }
}
