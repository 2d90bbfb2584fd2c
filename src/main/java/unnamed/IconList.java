/*
 * Draws a scrolling list in which each row is plain text or an icon followed by text, on top of
 * whatever ItemList2 paints. Rows come from getItem, and any row holding a tab is split into an
 * image index for getImage and the text after it. The selected row is then painted a second time
 * as a highlight, and a frame is drawn when the list is enabled.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconList extends ItemList2 {

    /**
     * Makes each line one unit taller than the inherited lineHeight. The three-argument
     * constructor does not do this.
     */
    public IconList() {
        lineHeight++;
    }

    public IconList(FormCanvas canvas, int parentWidth, int parentHeight) {
        screen=canvas;
        super.parentWidth=parentWidth;
        this.parentHeight=parentHeight;
    }

    
    
    
    /**
     * Passes key handling straight to ItemList2.
     */
    public final void handleKey(int keyCode) {
        super.handleKey(keyCode);
    }



    /**
     * Paints in layers: background from the superclass, then the visible rows, then the highlight
     * over the selected row, then the frame. Each row sits at posY+rowHeight*(k-firstVisible);
     * with rowHeight 20, the third visible row starts 40 pixels below the first.
     */
    public final synchronized void paint(Graphics g) {

        g.setFont(font);
        
        super.paint(g);
        g.setColor(foreColor);
        int k;
        
        // paint list; an item "imageIndex\ttext" is drawn with its icon
        for(k=firstVisible;k<firstVisible+visibleCount;k++) {
            int tabIndex;
            if((tabIndex=getItem(k).indexOf("\t"))!=-1) {
                String imageIndexText = getItem(k).substring(0,tabIndex);
                String itemText = getItem(k).substring(tabIndex+1);
                // The text before the tab is parsed as a base-10 image index; a non-numeric prefix
                // makes parseInt throw and aborts the paint.
                g.drawImage(getImage(Integer.parseInt(imageIndexText,10)),posX+horizontalPadding+textIndent,posY+rowHeight*(k-firstVisible)+verticalPadding+padding+1,Graphics.TOP | Graphics.LEFT);
                // Text after the tab starts 16 pixels right of the icon position plus one more
                // textIndent, so icons are assumed at most 16 pixels wide.
                g.drawString(itemText, posX+16+horizontalPadding+2*textIndent, posY+rowHeight*(k-firstVisible)+verticalPadding+padding+2, Graphics.TOP | Graphics.LEFT);
            }
            else 
                g.drawString(getItem(k), posX+horizontalPadding+textIndent, posY+rowHeight*(k-firstVisible)+verticalPadding+padding+2, Graphics.TOP | Graphics.LEFT);
        }

        //paint selected item if any...
        int selected = selectedIndex;
        // A negative index means nothing is selected. Otherwise the row is filled with focusColor
        // and its icon and text are redrawn in white over the earlier text.
        if(selected>=0) {
            g.setColor(screen.focusColor);
            g.fillRect(posX+horizontalPadding,posY+rowHeight*(selected-firstVisible)+verticalPadding+1,width-2*horizontalPadding,rowHeight);
            g.setColor(0xffffff);
            int tabIndex;
            if((tabIndex=getItem(selected).indexOf("\t"))!=-1) {
                String imageIndexText = getItem(selected).substring(0,tabIndex);
                String itemText = getItem(selected).substring(tabIndex+1);
                g.drawImage(getImage(Integer.parseInt(imageIndexText,10)),posX+horizontalPadding+textIndent,posY+rowHeight*(selected-firstVisible)+verticalPadding+padding+1,Graphics.TOP | Graphics.LEFT);
                g.drawString(itemText, posX+16+horizontalPadding+2*textIndent, posY+rowHeight*(selected-firstVisible)+verticalPadding+padding+2, Graphics.TOP | Graphics.LEFT);
            }
            else
                g.drawString(getItem(selected), posX+horizontalPadding+textIndent, posY+rowHeight*(selected-firstVisible)+verticalPadding+padding+2, Graphics.TOP | Graphics.LEFT);

            
        }
        g.setColor(backColor);
        // The bottom 23 pixels of the height are left out of the right edge line and both frame
        // rectangles.
        g.drawLine(posX+width-horizontalPadding, posY+verticalPadding, posX+width-horizontalPadding, posY+height-23-verticalPadding);
        
        
       if (enabled) {
            g.setColor(screen.borderColor);
            g.drawRect(posX+1,posY+1,width-3,height-3-23);
            // When the list is unfocused, the outer rectangle uses backColor, so only the inner
            // borderColor frame shows.
            if (focused) g.setColor(screen.textColor); else g.setColor(backColor);
            g.drawRect(posX,posY,width-1,height-1-23);
        }

    } 
// end of paint()

}
