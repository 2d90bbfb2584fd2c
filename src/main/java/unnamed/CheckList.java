/*
 * Extends ItemList2 into a list whose rows each carry a Boolean check state, kept in a Vector
 * parallel to the labels the parent stores. Bit 0x01 of the style flags selects radio icons and
 * exclusive checking, where setChecked and the select keys clear the previously checked row first;
 * otherwise rows toggle on their own. When built in single-selection mode, setFocused expands the
 * list to all stored rows while focused and collapses it to the checked row when focus leaves,
 * then asks the FormCanvas to redo layout and repaint. paint draws each visible row's icon,
 * optional second image and text, then overdraws the selected row and the border when focused.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CheckList extends ItemList2
{
  /**
   * Per-row Boolean check states, index-aligned with the parent's labels; an entry is replaced
   * with remove and insert because Boolean is immutable.
   */
  private Vector items;
  /**
   * Style bits; only bit 0x01 is read, choosing radio icons and exclusive checking.
   */
  private byte flags;
  /**
   * When set, the list shows a single row unless focused; see setFocused.
   */
  private boolean radioMode;
  private boolean hasCheckBox;
  /**
   * Row count shown while expanded; it is put back into visibleCount when focus is gained.
   */
  private int maxRows;

  public CheckList(FormCanvas actionHandler, 
           byte      component_style,
           int       rows,
           boolean   show_checkbox,
           boolean   single_selection)
  {
    this.screen = actionHandler;
    this.flags |= component_style;
    this.items = new Vector();

    this.textIndent = 8;
    this.padding = 1;
    // Checkbox rows get one extra pixel: with lineHeight 12 and padding 1 a row is 16 pixels
    // instead of 15.
    if(show_checkbox) this.rowHeight = (byte)(lineHeight + 2 * padding + 2);
    else this.rowHeight = (byte)(lineHeight + 2 * padding + 1);
    this.maxRows = rows;
    this.hasCheckBox = show_checkbox;
    this.radioMode = single_selection;
    // A single-selection list starts collapsed to one visible row.
    if(this.radioMode) this.visibleCount = 1;
    else this.visibleCount = rows;
    // The checkbox variant reserves 23 pixels below the rows; paint subtracts them again when
    // drawing the border.
    if(show_checkbox)
      this.height = visibleCount * rowHeight + 2 * verticalPadding + 23;
    else
      this.height = visibleCount * rowHeight + 2 * verticalPadding - 3;
    // Image 0 must be the unchecked icon and image 1 the checked one, as paint draws them by those
    // indices.
    this.loadImages();
  }
  public final void setFocused(boolean state)
  {
    if(radioMode)
    {
      // Only a real change of focus resizes; a repeated call with the same state falls through to
      // a plain repaint of this widget.
      if(this.focused != state)
      {
        if(state)
        {
          visibleCount = maxRows;
          firstVisible = 0;
        } else {
          // At this point visibleCount still holds the expanded count, so it is saved before
          // collapsing to one row.
          maxRows = visibleCount;
          visibleCount = 1;
          // Collapsed view shows the checked row, or the first row when none is checked.
          firstVisible = Math.max(firstCheckedIndex(), 0);
          selectedIndex = firstVisible;
        }
        // Height follows the new visibleCount with the constructor's formula, so the screen must
        // lay out again: reset clears laidOut and markAllDirty repaints everything.
        if(hasCheckBox)
          this.height = visibleCount * rowHeight + 2 * verticalPadding + 23;
        else
          this.height = visibleCount * rowHeight + 2 * verticalPadding - 3;
        screen.reset();
        screen.markAllDirty();
        this.focused = state;
        return;
      }
    }
    this.focused = state;
    // Outside a collapse or expand only this widget needs redrawing.
    screen.markDirty(index);
  }
  private void loadImages()
  {
    Vector images = new Vector();
    try{
      // Bit 0x01 clear selects checkbox icons, set selects radio icons.
      if( ((flags & 0x01) == 0) ) {
        images.addElement(Image.createImage("/Image/check1.png"));
        images.addElement(Image.createImage("/Image/check2.png"));
      } else {
        images.addElement(Image.createImage("/Image/radio1.png"));
        images.addElement(Image.createImage("/Image/radio2.png"));
        items.addElement(new Boolean(true));
      }
      addImages(images);
    }
    catch (IOException ex) {}
  }
  public final void addItem(String str)
  {
    super.addItem(str);
    // Each new label gets an unchecked state so labels and states stay aligned by index.
    items.addElement(new Boolean(false));
  }
  public final void clear()
  {
    super.clear();
    // Labels and check states are cleared together to keep them aligned.
    items.removeAllElements();
  }
  public final synchronized void paint(Graphics g)
  {
    g.setFont(font);
    super.paint(g);
    g.setColor( foreColor );
    
    // Rows firstVisible through firstVisible + visibleCount - 1 are drawn; each row's top is posY
    // + rowHeight * (i - firstVisible) + verticalPadding.
    for (int i=firstVisible; i<visibleCount + firstVisible; i++) {
      int tabPos = -1;
      // A tab splits a label into a decimal image index and text: a label of 3, tab, Name draws
      // image 3 after the check icon and the text 30 pixels in, while a label without a tab puts
      // its text 15 pixels in.
      if((tabPos=getItem(i).indexOf('\t')) != -1){
        String idx = getItem(i).substring(0,tabPos);
        String item_str = getItem(i).substring(tabPos + 1);
        // A prefix that is not a decimal number makes parseInt throw NumberFormatException.
        int idx_int = Integer.parseInt(idx, 10);
        boolean checked = ((Boolean)items.elementAt(i)).booleanValue();
        if( checked ){
          g.drawImage(getImage(1), posX + horizontalPadding + textIndent,
                      posY + rowHeight * (i-firstVisible) + verticalPadding + (rowHeight / 2) - 1,
                      Graphics.VCENTER|Graphics.LEFT);
        } else {
          g.drawImage(getImage(0), posX + horizontalPadding + textIndent,
                      posY + rowHeight * (i-firstVisible) + verticalPadding + (rowHeight / 2) - 1,
                      Graphics.VCENTER|Graphics.LEFT);
        }
        g.drawImage(getImage(idx_int), posX + 15 + horizontalPadding + textIndent,
                      posY + rowHeight * (i-firstVisible) + verticalPadding + (rowHeight / 2) - 1,
                      Graphics.VCENTER|Graphics.LEFT);
        g.drawString(item_str, posX + 30 + horizontalPadding + textIndent,
                      posY + rowHeight * (i-firstVisible) + verticalPadding - 2,
                      Graphics.TOP | Graphics.LEFT );        
      } else {
        boolean checked = ((Boolean)items.elementAt(i)).booleanValue();
        if( checked ){
          g.drawImage(getImage(1), posX + horizontalPadding + textIndent,
                      posY + rowHeight * (i-firstVisible) + verticalPadding + (rowHeight / 2) - 1,
                      Graphics.VCENTER|Graphics.LEFT);
        } else {
          g.drawImage(getImage(0), posX + horizontalPadding + textIndent,
                      posY + rowHeight * (i-firstVisible) + verticalPadding + (rowHeight / 2) - 1,
                      Graphics.VCENTER|Graphics.LEFT);
        }
        g.drawString(this.getItem(i), posX + 15 + horizontalPadding + textIndent,
                      posY + rowHeight * (i-firstVisible) + verticalPadding - 2,
                      Graphics.TOP | Graphics.LEFT );        
      }
    }
    // Highlight the selected row and draw the border when focused
    if(! focused) return;
    // The highlight starts past the check icon's width so the icon stays visible, then the row
    // text is redrawn in the screen's text colour on top.
    int i = selectedIndex;    
    g.setColor( backColor );
    g.fillRect(posX + horizontalPadding + textIndent + getImage(0).getWidth(), posY + rowHeight * (i - this.firstVisible) + verticalPadding,
               width - 2 * horizontalPadding - textIndent - getImage(0).getWidth(), rowHeight);
    g.setColor( screen.textColor );
    int tabPos = -1;
    if((tabPos=getItem(i).indexOf('\t')) != -1){
      String idx = getItem(i).substring(0,tabPos);
      String item_str = getItem(i).substring(tabPos + 1);
      g.drawString(item_str, posX + 30 + horizontalPadding + textIndent,
                    posY + rowHeight * (i-firstVisible) + verticalPadding - 2,
                    Graphics.TOP | Graphics.LEFT );        
    } else {
      g.drawString(this.getItem(i), posX + 15 + horizontalPadding + textIndent,
                    posY + rowHeight * (i-firstVisible) + verticalPadding - 2,
                    Graphics.TOP | Graphics.LEFT );        
    }
    
    // Reaching here means focused is true, so the border takes the screen's text colour.
    if(enabled){
      if(focused) g.setColor( screen.textColor );
      else g.setColor( backColor );      
      if(hasCheckBox) // Exclude the extra 23 px added to height
        g.drawRect(posX, posY, width - 1, height - 1 - 23);
      else 
        g.drawRect(posX, posY, width - 1, height - 1);
    }
  }
  // Private
  private boolean isChecked(int i)
  {
    return ((Boolean)items.elementAt(i)).booleanValue();
  }
  
  /**
   * Returns the lowest checked row, or -1 when none is checked or the list is empty.
   */
  public final int firstCheckedIndex()
  {
    for (int i = 0; i < getCount(); i++)
    {
      if(this.isChecked(i)){
        return(i);
      }
    }
    return(-1);
  }
  public final void setChecked(int n, boolean chk)
  {
    // Exclusive style: the first checked row is cleared and row n is set, with chk ignored.
    if( (flags & 0x01) != 0 ){
      for (int i = 0; i < getCount(); i++)
      {
        if(this.isChecked(i)){
          items.removeElementAt(i);
          items.insertElementAt(new Boolean(false), i);
          break;
        }
      }
      items.removeElementAt(n);
      items.insertElementAt(new Boolean(true), n);
    } else {
      items.removeElementAt(n);
      items.insertElementAt(new Boolean(chk), n);
    }
    // A collapsed single-selection list scrolls to row n and makes it the selected row.
    if(radioMode && (!this.focused))
      this.firstVisible = this.selectedIndex = n;
  }
  public final void handleKey(int keycode)
  {
    Boolean checked;
    switch(keycode)
    {
      // Reports choice -1 to the screen without changing any state.
      case -7:
      screen.onItemAction(this, -1, true);
      break;

      case -6:
      case -5:
      // Codes -6 and -5: exclusive style moves the check to the selected row, otherwise the
      // selected row's state flips.
      if( (flags & 0x01) != 0){
        for (int i = 0; i < getCount(); i++)
        {
          if(this.isChecked(i)){
            items.removeElementAt(i);
            items.insertElementAt(new Boolean(false), i);
            break;
          }
        }
        items.removeElementAt(selectedIndex);
        items.insertElementAt(new Boolean(true), selectedIndex);
      } else {
        checked = ((Boolean)items.elementAt(selectedIndex));
        items.removeElementAt(selectedIndex);
        items.insertElementAt(new Boolean(! checked.booleanValue()), selectedIndex);
      }
      // Layout mode 5 goes through setFocus, which can repaint just this widget over its back
      // colour; other modes mark the widget dirty.
      if( this.layoutMode == 5 ) {
        screen.setFocus(this);
      } else
        screen.markDirty(index);
      // The screen is told only after the state has changed, with the selected row as the choice.
      screen.onItemAction(this, selectedIndex, true);
      break;

      case -4:
      case -3:
      // Codes -4 and -3 are forwarded with the key code itself as the choice.
      screen.onItemAction(this, keycode, true);
      break;

      // Number keys 1 to 9 map to rows 0 to 8, so KEY_NUM3 picks row 2; the key acts only in
      // exclusive style, when that row exists, and when it is not already the checked selected
      // row.
      case Canvas.KEY_NUM1:
      case Canvas.KEY_NUM2:
      case Canvas.KEY_NUM3:
      case Canvas.KEY_NUM4:
      case Canvas.KEY_NUM5:
      case Canvas.KEY_NUM6:
      case Canvas.KEY_NUM7:
      case Canvas.KEY_NUM8:
      case Canvas.KEY_NUM9:
      // Radio mode
      if( ((flags & 0x01) != 0) && ((keycode - Canvas.KEY_NUM1) < getCount()) && 
            ((selectedIndex != (keycode - Canvas.KEY_NUM1)) || (!isChecked(selectedIndex))))
      {
          selectedIndex = keycode - Canvas.KEY_NUM1;
          // Going through setChecked also scrolls a collapsed list to the chosen row.
          this.setChecked(selectedIndex, true);
          screen.onItemAction(this, selectedIndex, true);
      }
      break;

      default:
      // Any other key falls to ItemList2's handling.
      super.handleKey( keycode );
      break;
    }
  }
}
