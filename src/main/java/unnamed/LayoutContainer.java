/*
 * Arranges child widgets inside a rectangle much as a text editor lays out a page with margins.
 * Each child carries a placement code and, in insertion order, takes its slice from the space the
 * earlier children left. layout resets the cursor and the free area to the container's own bounds.
 * The first paint then runs placeChild for every child and sets laidOut, so later paints only fill
 * the background and draw the visible children at their stored positions. Children therefore need
 * to be added before the first paint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Chứa một/nhiều thành phần, cho phép can lễ như trong trình soạn thảo văn bản
 */
public final class LayoutContainer extends unnamed.Widget {

    //Phần còn trống để xếp các thành phần
    public int freeWidth;
    /**
     * freeWidth and freeHeight give the size of the area not yet claimed. layout starts them at
     * the container's width and height, and placeChild shrinks them as children take space.
     */
    public int freeHeight;

    /**
     * Top-left corner of the unclaimed area; placeChild reads it, and only layout resets it.
     */
    public int cursorX;
    public int cursorY;
    //Mỗi mục như 1 ô trong 1 hàng
    public Vector children;
    /**
     * Set at the end of the first paint and not cleared by any code shown here, so placement runs
     * only once even if layout is called again.
     */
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

  /**
   * The placement is stored on the child as layoutMode, and paint reads it back from there.
   */
  public final void addChild(unnamed.Widget component, byte placement)
  {
      component.layoutMode = placement;
      children.addElement(component);
  }

  

/**
 * width0 and height0 are not used; the container's own size seeds the free area. Each child is
 * also given this container's index value.
 */
public final void layout(int width0, int height0)
{
    cursorX = posX;
    cursorY = posY;
    freeWidth = super.width;
    freeHeight = super.height;
    for (int i = 0; i < children.size(); i++)
    {
        unnamed.Widget widget = (unnamed.Widget)children.elementAt(i);
        widget.index = index;
    }
}

/**
 * Example with zero margins, as in a 176-wide, 23-high bar. A left item 30 wide goes to x 0 and
 * leaves 146 free from x 30. A right item 30 wide goes to 146 + 30 - 30 = 146. A fill item then
 * gets x 30 and width 116. Left and right items take the free height; top and bottom items take
 * the free width.
 */
private void placeChild(unnamed.Widget widget, byte placement)
{
    switch (placement)
        {
            case 0: //Căn trái
            {
                widget.posX = cursorX + widget.marginLeft;
                widget.posY = cursorY + widget.marginTop;
                widget.height = freeHeight - (widget.marginBottom + widget.marginTop);
                cursorX = cursorX + widget.width + widget.marginLeft + widget.marginRight;
                freeWidth = freeWidth - (widget.width + widget.marginLeft + widget.marginRight);
                break;
            }
            case 1: //Căn phải
            {
                // A right-aligned item shrinks freeWidth without moving cursorX, so a later fill
                // item starts right after the left items.
                widget.posX = (freeWidth - widget.width) + cursorX - widget.marginRight;
                widget.posY = cursorY + widget.marginTop;
                widget.height = freeHeight - widget.marginBottom - widget.marginTop;
                freeWidth = freeWidth - (widget.width + widget.marginLeft + widget.marginRight);
                break;
            }
            case 2: //Căn trên
            {
                widget.posX = cursorX + widget.marginLeft;
                widget.posY = cursorY + widget.marginTop;
                widget.width = freeWidth - (widget.marginLeft + widget.marginRight);
                cursorY = cursorY + widget.height  + widget.marginTop + widget.marginBottom;
                freeHeight = freeHeight - (widget.height + widget.marginTop + widget.marginBottom);
                break;
            }
            case 3: //Căn dưới
            {
                widget.posX = cursorX + widget.marginLeft;
                // A bottom item likewise shrinks freeHeight without moving cursorY, so successive
                // bottom items stack upward from the lower edge.
                widget.posY = (freeHeight - widget.height) + cursorY - widget.marginBottom;
                widget.width = freeWidth - (widget.marginLeft + widget.marginRight);
                freeHeight = freeHeight - (widget.height + widget.marginTop + widget.marginBottom);
                break;
            }
            case 4: //Lấp đầy phần còn lại
            {
                widget.posX = cursorX + widget.marginLeft;
                widget.posY = cursorY + widget.marginTop;
                widget.width = freeWidth - (widget.marginLeft + widget.marginRight);
                widget.height = freeHeight - (widget.marginTop + widget.marginBottom);
                // After a fill item the free area is zero, so any child placed later gets a size
                // built only from its margins.
                freeWidth = freeHeight = 0;
                break;
            }
            case 5: //Đặt ở đáy, hết chiều rộng
            {
                // Unlike the other codes, this one ignores the cursor and the free area. It
                // measures from coordinate 0 and the full container size, and it claims no space.
                widget.posX = widget.marginLeft;
                widget.posY = (super.height - widget.height) - widget.marginBottom;
                widget.width = super.width - (widget.marginLeft + widget.marginRight);
                break;
            }
            default:
            {
                break;
            }
        }
        // Every child is laid out against the container's full size, not against the space left to
        // it.
        widget.layout(super.width, super.height);
        widget.layoutMode = placement;
}

public final synchronized void paint(Graphics g)
{
    g.setFont(font);
    g.setColor(backColor);
    //=Nền của hàng
    g.fillRect(posX, posY, super.width, super.height);
    for (int i = 0; i < children.size(); i++)
    {
        unnamed.Widget widget = (unnamed.Widget)children.elementAt(i);
        //Chỉ xếp vị trí ở lần vẽ đầu tiên
        if ((!laidOut))
        {
            // Placement happens inside the drawing loop, so on the first paint child i is drawn
            // before child i+1 is placed.
            placeChild(widget, widget.layoutMode);
        }
        if (widget.visible)
        {
            widget.paint(g);
        }
    }
    laidOut = true;
}

}
