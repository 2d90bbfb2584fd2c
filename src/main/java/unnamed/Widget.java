/*
 * Base for items laid out on a FormCanvas. It holds colours, padding, position and size, focus and
 * visibility flags, a font, layout data and margins as public fields that the canvas and
 * subclasses read directly. Subclasses draw themselves in paint and can override layout,
 * setFocused and getFont.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base class for items placed on a FormCanvas; subclasses must implement paint.
 */
public abstract class Widget
{
    //@f:off

    // Color properties
    public int                  backColor      = -2429702;
    public int                  foreColor      = -16777216;

    public byte                 horizontalPadding = 3;
    public byte                 verticalPadding   = 3;

    // Position and size
    public int                  posX;
    public int                  posY;
    public int                  width;
    public int                  height;
    
    // State flags
    public boolean              visible        = true;
    public boolean              focused;
    public boolean              enabled           = true;
    public FormCanvas           screen;

    // Font
    public Font                 font           = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    
    public byte                 layoutMode;
    public byte                 index;

    // Margins
    public int                  marginLeft;
    public int                  marginTop;
    public int                  marginRight;
    public int                  marginBottom;

    
    /**
     * Leaves screen null and position and size at 0 for the caller to set.
     */
    public Widget()
    {
    }
    
    
    public Widget(FormCanvas screen, int x, int y, int width, int height)
    {
        this.screen = screen;
        this.posX = x;
        this.posY = y;
        this.width = width;
        this.height = height;
    }
    

    public abstract void paint(Graphics g);

    public void setFocused(boolean focused)
    {
        this.focused = focused;
    }


    public Font getFont()
    {
        return font;
    }

    /**
     * Parameters run left, right, top, bottom, unlike the order of the fields, so setMargins(2, 2,
     * 3, 0) sets a top margin of 3.
     */
    public final void setMargins(final int left, final int right, final int top, final int bottom)
    {
        this.marginLeft = left;
        this.marginTop = top;
        this.marginRight = right;
        this.marginBottom = bottom;
    }

    
    /**
     * Does nothing by default; a subclass that sizes itself overrides it.
     */
    public void layout(int width, int height)
    {
        
    }

}
