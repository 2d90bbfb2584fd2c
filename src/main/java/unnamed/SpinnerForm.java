/*
 * Shows the detail text of one entry from another list form and steps to the previous or next
 * entry without returning to that list. bl3, set before switching here, chooses the source. With 1
 * or 3 the form reads a list plus its contents array, limited to 52 or 15. With 2 it walks
 * chonHuongForm's listBox through three positions. With 9 or 0, -7, -6 and -5 act differently.
 * Each step reselects the entry in the source list, rebuilds the header and content, and marks the
 * form dirty. The "<<<" and ">>>" labels are hidden at the ends by drawing them in the same color
 * as their background.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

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
    /**
     * Scratch string, reused first for the header text and then for the content text.
     */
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
        this.header.setMargins(0, 0, 1, 0);
        this.header.setAlignment((byte) 0);
        header.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        //main
        //Hiển thị nội dung chi tiết
        this.content = new unnamed.TextItem(this, "", 0, 0);
        this.content.setMargins(1, 1, 1, 1);
        this.content.setAlignment((byte) 1);
        content.setHighlighted(true);
        content.enabled = true;

        //Tiêu đề ở giữa thanh điều hướng
        this.title = new unnamed.TextItem(this, "", 0, 0);
        title.setAlignment((byte) 0);

        //<<<
        this.prevLabel = new unnamed.TextItem(this, "<<<", 0, 0);
        prevLabel.setAlignment((byte) 0);
        //>>>
        this.nextLabel = new unnamed.TextItem(this, ">>>", 0, 0);
        nextLabel.setAlignment((byte) 0);

        //============================
        this.navBar = new unnamed.LayoutContainer(this, super.width, 23);
        this.navBar.addChild(this.prevLabel, (byte) 0);
        this.navBar.addChild(this.nextLabel, (byte) 1);
        this.navBar.addChild(this.title, (byte) 4);
        //============================
        addComponent(this.header, (byte) 2);
        // Code 3 keeps the bar at the bottom, and 4 lets content fill what the header and bar
        // leave.
        addComponent(this.navBar, (byte) 3);
        addComponent(this.content, (byte) 4);
        setColor();
    }

    public final void setColor()
    {
        this.header.backColor = super.textColor;
        this.header.foreColor = super.backgroundColor;
        this.content.backColor = super.backgroundColor;
        this.content.foreColor = 0;
        // The labels and the bar share focusColor as their background. The key handlers rely on
        // this: giving a label's foreColor the value focusColor makes its text blend into the bar.
        this.title.backColor = super.focusColor;
        this.title.foreColor = 0;
        this.nextLabel.backColor = super.focusColor;
        this.nextLabel.foreColor = 0;
        this.prevLabel.backColor = super.focusColor;
        this.prevLabel.foreColor = 0;
        this.navBar.backColor = super.focusColor;
    }

    public final synchronized void keyPressed(int keyCode)
    {
        switch (keyCode)
        {
            case -7:
                //Đặt custom màu
                this.nextLabel.foreColor = super.backgroundColor;
                this.prevLabel.foreColor = super.backgroundColor;

                // For bl3 9, -7 restores the default labels and title, hides both arrows and
                // returns to the main form. The later checks do not match 9, so nothing else runs.
                if (super.app.bl3 == 9)
                {
                    this.prevLabel.setText("<<<");
                    this.nextLabel.setText(">>>");
                    this.title.setText(super.app.convertCharSets(super.app.arrText8[1]));
                    this.nextLabel.foreColor = super.focusColor;
                    this.prevLabel.foreColor = super.focusColor;
                    super.app.switchMainForm();
                }
                if (super.app.bl3 == 1)
                {
                    //Cộng 1 đơn vị
                    this.index = super.app.giaimongForm.list.selectedIndex;
                    this.index++;
                    if (index >= 52)
                    {
                        //Đặt custom màu chữ cho ">>>"
                        this.nextLabel.foreColor = super.focusColor;
                    }
                    if (index > 52)
                    {
                        index = 52;
                    }
                    super.app.giaimongForm.list.select(index);
                    // The header is the prefix arrText4[3] plus the list's row text. The content
                    // is the matching contents entry after returnString.
                    str = super.app.arrText4[3] + super.app.giaimongForm.list.getItem(index);
                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.returnString(super.app.giaimongForm.contents[index]);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    markAllDirty();
                }
                // bl3 2 keeps its own counters: position moves between 1 and 3, starting at 2, and
                // index moves with it without reading the listBox's selection. Example: position 2
                // and index 5 become 3 and 6, and ">>>" is hidden. Further -7 presses skip this
                // block.
                if (super.app.bl3 == 2 && position < 3)
                {
                    position++;
                    index++;

                    if (position == 3)
                    {
                        //Đặt custom màu chữ cho ">>>"
                        this.nextLabel.foreColor = super.focusColor;
                    }
                    super.app.chonHuongForm.listBox.select(index);
                    str = super.app.arrText9[34] + super.app.chonHuongForm.listBox.getSelected();

                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.chonHuongForm.getDetails(index);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    markAllDirty();
                }
                // Same scheme as bl3 1, with 15 as the last index.
                if (super.app.bl3 == 3)
                {
                    //Cộng 1 đơn vị
                    this.index = super.app.doanDiemForm.list.selectedIndex;
                    this.index++;
                    if (index >= 15)
                    {
                        //Đặt custom màu chữ cho ">>>"
                        this.nextLabel.foreColor = super.focusColor;
                    }
                    if (index > 15)
                    {
                        index = 15;
                    }
                    super.app.doanDiemForm.list.select(index);
                    str = super.app.arrText3[3] + super.app.doanDiemForm.list.getItem(index);
                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.returnString(super.app.doanDiemForm.contents[index]);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    markAllDirty();
                    return;
                }
                break;
            case -6:
                // Both arrows are made visible again before the branch for the current bl3 hides
                // one at a limit.
                this.nextLabel.foreColor = super.backgroundColor;
                this.prevLabel.foreColor = super.backgroundColor;
                // For bl3 9, -6 ends the application. destroyApp(true) runs first, then
                // notifyDestroyed tells the platform that the MIDlet has finished, following the
                // usual MIDP order.
                if (super.app.bl3 == 9)
                {
                    //Thoát ứng dụng
                    super.app.destroyApp(true);
                    super.app.notifyDestroyed();
                }
                if (super.app.bl3 == 1)
                {
                    //Trừ 1 đơn vị
                    this.index = super.app.giaimongForm.list.selectedIndex;
                    this.index--;
                    // Example: selection 1 becomes 0 and hides "<<<". From 0 the step gives -1,
                    // hides "<<<" and clamps to 0.
                    if (index <= 0)
                    {
                        //Đặt custom màu chữ cho "<<<"
                        this.prevLabel.foreColor = super.focusColor;
                    }
                    if (index < 0) index = 0;
                    super.app.giaimongForm.list.select(index);
                    str = super.app.arrText4[3] + super.app.giaimongForm.list.getItem(index);
                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.returnString(super.app.giaimongForm.contents[index]);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    markAllDirty();
                }
                // Mirror of the bl3 2 forward step: position 2 and index 6 become 1 and 5, and
                // "<<<" is hidden at position 1.
                if (super.app.bl3 == 2 && position > 1)
                {
                    position--;
                    index--;
                    if (position == 1)
                    {
                        //Đặt custom màu chữ cho "<<<"
                        this.prevLabel.foreColor = super.focusColor;
                    }
                    super.app.chonHuongForm.listBox.select(index);
                    str = super.app.arrText9[34] + super.app.chonHuongForm.listBox.getSelected();
                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.chonHuongForm.getDetails(index);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    markAllDirty();
                }
                if (super.app.bl3 == 3)
                {
                    //Trừ 1 đơn vị
                    this.index = super.app.doanDiemForm.list.selectedIndex;
                    this.index--;
                    if (index <= 0)
                    {
                        //Đặt custom màu chữ cho "<<<"
                        this.prevLabel.foreColor = super.focusColor;
                    }
                    if (index < 0) index = 0;
                    super.app.doanDiemForm.list.select(index);
                    str = super.app.arrText3[3] + super.app.doanDiemForm.list.getItem(index);
                    this.header.setText(super.app.convertCharSets(str));
                    str = super.app.returnString(super.app.doanDiemForm.contents[index]);
                    this.content.setText(super.app.convertCharSets(str));

                    //Yêu cầu form vẽ lại với 2 dòng trên
                    markAllDirty();
                    return;
                }
                break;
            case -5:
                // Both arrows are hidden before leaving, so the list forms shown here can recolor
                // them before returning, making only the arrow for a middle or end entry visible.
                this.nextLabel.foreColor = super.focusColor;
                this.prevLabel.foreColor = super.focusColor;

                // Goes back to the screen the entry came from: 0 to the main form, 1 to
                // switchMongForm, 2 to switchBTrachSubForm, 3 to switchDiemForm. Any other bl3
                // value, such as 9, stays on this form.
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
                // -2 and -1 page the content. On success focus moves to the content; otherwise the
                // key has no effect.
                if (this.content.pageDown())
                {
                    this.setFocus(this.content);
                    return;
                }
                break;
            case -1:
                if (this.content.pageUp())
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
        // Only codes -1 to -4 repeat, so holding -2 or -1 keeps paging, while -7 and -6 step one
        // entry per press.
        if (keyCode < 0 && keyCode > -5)
        {
            keyPressed(keyCode);
        }
    }
}
