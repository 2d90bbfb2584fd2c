package unnamed;

import AlneTor.Tuvi;

public final class AboutForm extends unnamed.FormCanvas {

    //============Giao diện=============
    public unnamed.TextItem infoText;
    public String versionText = "Version 1.4.07\n(c)2009 @Example Soft.\n-----------\nwww.vendor.example\nSupport:\ninfo@vendor.example\n-----------\nThông tin tử vi của anh Trần Minh\nwww.horoscope.example";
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
        this.footer.setAlign((byte) 0);

        this.header = new unnamed.TextItem(this, " ", 0, 0);
        this.header.setPadding(0, 0, 1, 0);
        this.header.setAlign((byte) 0);
        header.setSpacing(0, 1, 0);
        this.header.selected = true;

        this.logo = new unnamed.ImageItem(this, "/Image/mobisoft.png");
        this.logo.setPadding(0, 0, 10, 6);

        this.separator = new unnamed.TextItem(this, " ", 0, 0);
        this.separator.setAlign((byte) 0);
        this.separator.setSpacing(0, 0, 16);
        separator.setPadding(0, 0, 0, -2);


        this.infoText = new unnamed.TextItem(this, this.versionText, 0, 0);
        this.infoText.setPadding(0, 0, -2, 4);
        this.infoText.setSpacing(0, 0, 0);
        this.infoText.setWrapping(true);
        this.infoText.setAlign((byte) 0);


        addComponent(this.header, (byte) 2);

        addComponent(this.logo, (byte) 2);
        addComponent(this.separator, (byte) 2);
        addComponent(this.footer, (byte) 3);
        addComponent(this.infoText, (byte) 4);
        setColor();
    }

    public final void setColor()
    {
        super.backgroundColor = 0xFFFFFF;
        this.header.color = super.textColor;
        this.header.background = super.backgroundColor;
        this.separator.color = super.backgroundColor;
        this.separator.background = super.textColor;
        this.infoText.color = super.backgroundColor;
        this.footer.color = super.focusColor;
        this.logo.color = super.backgroundColor;
    }

    public final synchronized void keyPressed(int keyCode)
    {
        if (keyCode < 0)
        {
            switch (keyCode)
            {
                case -7:
                case -4:
                    this.infoText.pageDown();
                    break;
                case -6:
                case -3:
                    this.infoText.pageUp();
                    return;
                case -5:
                    this.infoText.resetScroll();
                    super.app.switchMainForm();
                    return;
                case -2:
                    if (this.infoText.scrollDown())
                    {
                        this.setFocus(this.infoText);
                        return;
                    }
                    break;
                case -1:
                    if (this.infoText.scrollUp())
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
        if (keyCode < 0)
        {
            keyPressed(keyCode);
            return;
        }
    }
}
