package unnamed;

import AlneTor.Tuvi;

import javax.microedition.midlet.MIDlet;

/**
 * Form hiển thị nội dung chi tiết của mục đang chọn,
 * dùng "<<<" và ">>>" để chuyển sang mục trước/sau.
 */
public final class SpinnerForm extends unnamed.FormCanvas {

    //===========Giao diện============
    public unnamed.TextItem header;
    public unnamed.TextItem title;
    public unnamed.TextItem prevLabel;
    public unnamed.TextItem nextLabel;
    public unnamed.TextItem content;
    //================================

    public unnamed.LayoutContainer navBar;

    //Vị trí mục đang hiển thị
    public int index = 0;
    public String str = "";
    //Vị trí lựa chọn hướng, từ 1 đến 3
    public int position = 2;

    public SpinnerForm(AlneTor.Tuvi tuvi)
    {
        super.app = tuvi;
        initLayout();
    }

    private void initLayout()
    {
        //header
        //Ô mà hiển thị giá trị của item đang chọn
        this.header = new unnamed.TextItem(this, "", 0, 0);
        this.header.setPadding(0, 0, 1, 0);
        this.header.setAlign((byte) 0);
        header.setSpacing(0, 1, 0);

        //main
        //Hiển thị nội dung chi tiết
        this.content = new unnamed.TextItem(this, "", 0, 0);
        this.content.setPadding(1, 1, 1, 1);
        this.content.setAlign((byte) 1);
        content.setWrapping(true);
        content.selected = true;

        //Tiêu đề ở giữa thanh điều hướng
        this.title = new unnamed.TextItem(this, "", 0, 0);
        title.setAlign((byte) 0);

        //<<<
        this.prevLabel = new unnamed.TextItem(this, "<<<", 0, 0);
        prevLabel.setAlign((byte) 0);
        //>>>
        this.nextLabel = new unnamed.TextItem(this, ">>>", 0, 0);
        nextLabel.setAlign((byte) 0);

        //============================
        this.navBar = new unnamed.LayoutContainer(this, super.width, 23);
        this.navBar.addChild(this.prevLabel, (byte) 0);
        this.navBar.addChild(this.nextLabel, (byte) 1);
        this.navBar.addChild(this.title, (byte) 4);
        //============================
        addComponent(this.header, (byte) 2);
        addComponent(this.navBar, (byte) 3);
        addComponent(this.content, (byte) 4);
        setColor();
    }

    public final void setColor()
    {
        this.header.color = super.textColor;
        this.header.background = super.backgroundColor;
        this.content.color = super.backgroundColor;
        this.content.background = 0;
        this.title.color = super.focusColor;
        this.title.background = 0; //Transparent
        this.nextLabel.color = super.focusColor;
        this.nextLabel.background = 0;
        this.prevLabel.color = super.focusColor;
        this.prevLabel.background = 0;
        this.navBar.color = super.focusColor;
    }

    public final synchronized void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            case -7:
                //Đặt custom màu
                this.nextLabel.background = super.backgroundColor;
                this.prevLabel.background = super.backgroundColor;

                if (super.app.bl3 == 9)
                {
                    this.prevLabel.setText("<<<");
                    this.nextLabel.setText(">>>");
                    this.title.setText(super.app.convertCharSets(super.app.arrText8[1]));
                    this.nextLabel.background = super.focusColor;
                    this.prevLabel.background = super.focusColor;
                    super.app.switchMainForm();
                }
                if (super.app.bl3 == 1)
                {
                    //Cộng 1 đơn vị
                    this.index = super.app.giaimongForm.list.selectedIndex;
                    this.index++;
                    if (index >= 52)
                    {
                        //Đặt custom nền cho ">>>"
                        this.nextLabel.background = super.focusColor;
                    }
                    if (index > 52)
                    {
                        index = 52;
                    }
                    super.app.giaimongForm.list.select(index);
                    str = super.app.arrText4[3] + super.app.giaimongForm.list.getItem(index);
                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.returnString(super.app.giaimongForm.contents[index]);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    repaintAll();
                }
                if (super.app.bl3 == 2 && position < 3)
                {
                    position++;
                    index++;

                    if (position == 3)
                    {
                        //Đặt custom nền cho ">>>"
                        this.nextLabel.background = super.focusColor;
                    }
                    super.app.chonHuongForm.optionMenu.select(index);
                    str = super.app.arrText9[34] + super.app.chonHuongForm.optionMenu.getSelected();

                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.chonHuongForm.getDetail(index);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    repaintAll();
                }
                if (super.app.bl3 == 3)
                {
                    //Cộng 1 đơn vị
                    this.index = super.app.doanDiemForm.list.selectedIndex;
                    this.index++;
                    if (index >= 15)
                    {
                        //Đặt custom nền cho ">>>"
                        this.nextLabel.background = super.focusColor;
                    }
                    if (index > 15)
                    {
                        index = 15;
                    }
                    super.app.doanDiemForm.list.select(index);
                    str = super.app.arrText4[3] + super.app.doanDiemForm.list.getItem(index);
                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.returnString(super.app.doanDiemForm.contents[index]);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    repaintAll();
                    return;
                }
                break;
            case -6:
                this.nextLabel.background = super.backgroundColor;
                this.prevLabel.background = super.backgroundColor;
                if (super.app.bl3 == 9)
                {
                    //Thoát ứng dụng
                    super.app.destroyApp(true);
                    ((MIDlet) super.app).notifyDestroyed();
                }
                if (super.app.bl3 == 1)
                {
                    //Trừ 1 đơn vị
                    this.index = super.app.giaimongForm.list.selectedIndex;
                    this.index--;
                    if (index <= 0)
                    {
                        //Đặt custom nền cho "<<<"
                        this.prevLabel.background = super.focusColor;
                    }
                    if (index < 0) index = 0;
                    super.app.giaimongForm.list.select(index);
                    str = super.app.arrText4[3] + super.app.giaimongForm.list.getItem(index);
                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.returnString(super.app.giaimongForm.contents[index]);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    repaintAll();
                }
                if (super.app.bl3 == 2 && position > 1)
                {
                    position--;
                    index--;
                    if (position == 1)
                    {
                        //Đặt custom nền cho "<<<"
                        this.prevLabel.background = super.focusColor;
                    }
                    super.app.chonHuongForm.optionMenu.select(index);
                    str = super.app.arrText9[34] + super.app.chonHuongForm.optionMenu.getSelected();
                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.chonHuongForm.getDetail(index);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    repaintAll();
                }
                if (super.app.bl3 == 3)
                {
                    //Trừ 1 đơn vị
                    this.index = super.app.doanDiemForm.list.selectedIndex;
                    this.index--;
                    if (index <= 0)
                    {
                        //Đặt custom nền cho "<<<"
                        this.prevLabel.background = super.focusColor;
                    }
                    if (index < 0) index = 0;
                    super.app.doanDiemForm.list.select(index);
                    str = super.app.arrText4[3] + super.app.doanDiemForm.list.getItem(index);
                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.returnString(super.app.doanDiemForm.contents[index]);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    repaintAll();
                    return;
                }
                break;
            case -5:
                this.nextLabel.background = super.focusColor;
                this.prevLabel.background = super.focusColor;

                if (super.app.bl3 == 0)
                {
                    //Về form chính
                    super.app.switchMainForm();
                }
                if (super.app.bl3 == 1)
                {
                    super.app.switchMongForm();
                }
                if (super.app.bl3 == 2)
                {
                    super.app.switchBTrachSubForm();
                }
                if (super.app.bl3 == 3)
                {
                    super.app.switchDiemForm();
                }
                break;
            case -2:
                if (this.content.scrollDown())
                {
                    this.setFocus(this.content);
                    return;
                }
                break;
            case -1:
                if (this.content.scrollUp())
                {
                    this.setFocus(this.content);
                    return;
                }
                break;
            default:
                break;
        }
    }

    public final synchronized void keyRepeated(int keyCode)
    {
        if (keyCode < 0 && keyCode > -5)
        {
            keyPressed(keyCode);
        }
    }
}
