package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Chứa một/nhiều thành phần, cho phép can lễ như trong trình soạn thảo văn bản
 */
public final class LayoutContainer extends unnamed.Widget {

    //Phần còn trống để xếp các thành phần
    public int width;
    public int height;

    public int cursorX;
    public int cursorY;
    //Mỗi mục như 1 ô trong 1 hàng
    public Vector children;
    public boolean laidOut = false;


    public LayoutContainer(unnamed.FormCanvas canvas, int atWidth, int atHeight)
    {
        this(canvas, 0, 0, atWidth, atHeight);
    }

    private LayoutContainer(unnamed.FormCanvas canvas, int posX, int posY, int width0, int height0)
    {
        super(canvas, posX, posY, width0, height0);
        children = new Vector();
    }

  public final void addChild(unnamed.Widget component, byte placement)
  {
      component.placement = placement;
      children.addElement(component);
  }

  

public final void layout(int width0, int height0)
{
    cursorX = posX;
    cursorY = posY;
    width = boundsWidth;
    height = boundsHeight;
    for (int i = 0; i < children.size(); i++)
    {
        unnamed.Widget widget = (unnamed.Widget)children.elementAt(i);
        widget.availableWidth = availableWidth;
    }
}

private void placeChild(unnamed.Widget widget, byte placement)
{
    switch (placement)
        {
            case 0: //Căn trái
            {
                widget.posX = cursorX + widget.left;
                widget.posY = cursorY + widget.top;
                widget.boundsHeight = height - (widget.bottom + widget.top);
                cursorX = cursorX + widget.boundsWidth + widget.left + widget.right;
                width = width - (widget.boundsWidth + widget.left + widget.right);
                break;
            }
            case 1: //Căn phải
            {
                widget.posX = (width - widget.boundsWidth) + cursorX - widget.right;
                widget.posY = cursorY + widget.top;
                widget.boundsHeight = height - widget.bottom - widget.top;
                width = width - (widget.boundsWidth + widget.left + widget.right);
                break;
            }
            case 2: //Căn trên
            {
                widget.posX = cursorX + widget.left;
                widget.posY = cursorY + widget.top;
                widget.boundsWidth = width - (widget.left + widget.right);
                cursorY = cursorY + widget.boundsHeight  + widget.top + widget.bottom;
                height = height - (widget.boundsHeight + widget.top + widget.bottom);
                break;
            }
            case 3: //Căn dưới
            {
                widget.posX = cursorX + widget.left;
                widget.posY = (height - widget.boundsHeight) + cursorY - widget.bottom;
                widget.boundsWidth = width - (widget.left + widget.right);
                height = height - (widget.boundsHeight + widget.top + widget.bottom);
                break;
            }
            case 4: //Lấp đầy phần còn lại
            {
                widget.posX = cursorX + widget.left;
                widget.posY = cursorY + widget.top;
                widget.boundsWidth = width - (widget.left + widget.right);
                widget.boundsHeight = height - (widget.top + widget.bottom);
                width = height = 0;
                break;
            }
            case 5: //Đặt ở đáy, hết chiều rộng
            {
                widget.posX = widget.left;
                widget.posY = (boundsHeight - widget.boundsHeight) - widget.bottom;
                widget.boundsWidth = boundsWidth - (widget.left + widget.right);
                break;
            }
            default:
            {
                break;
            }
        }
        widget.layout(boundsWidth, boundsHeight);
        widget.placement = placement;
}

public final synchronized void paint(Graphics g)
{
    g.setFont(font);
    g.setColor(color);
    //=Nền của hàng
    g.fillRect(posX, posY, boundsWidth, boundsHeight);
    for (int i = 0; i < children.size(); i++)
    {
        unnamed.Widget widget = (unnamed.Widget)children.elementAt(i);
        //Chỉ xếp vị trí ở lần vẽ đầu tiên
        if ((!laidOut))
        {
            placeChild(widget, widget.placement);
        }
        if (widget.visible)
        {
            widget.paint(g);
        }
    }
    laidOut = true;
}

}
