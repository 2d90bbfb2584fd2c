/*
 * Draws a pop-up list as a framed box that sits on a given bottom edge, with the selected row
 * filled and digit keys as shortcuts. setLayout must run before paint or handleKey. It binds the
 * owning FormCanvas, which paint reads for colors and handleKey notifies through onItemAction.
 * Keys not handled here go to ItemList2.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ItemList extends ItemList2 {

    /**
     * Starts hidden until setLayout is called with show set to true.
     */
    public ItemList() {
        visible = false;
    }

    public final void setLayout(FormCanvas parent, int visibleRows, boolean show, int bottomY) {
      this.screen = parent;
      visible = show;
      // Example: verticalPadding 2, five rows of 16 pixels gives 4 + 80 + 23 + 4 = 111. With
      // bottomY 300, posY becomes 189.
      height = 2 * verticalPadding + visibleRows * rowHeight + 23 + 4;
      // The box grows upward, so its bottom edge sits on bottomY.
      posY = bottomY - height;
      visibleCount = visibleRows;
   }

    public final synchronized void paint(Graphics graphics) {
        super.paint(graphics);
      graphics.setFont(this.getFont());
      graphics.setColor(screen.borderColor);
      // Both frames leave out the 23-pixel strip counted in height.
      graphics.drawRect(posX, posY, width - 1, height - 1 - 23);
      graphics.setColor(screen.textColor);
      graphics.drawRect(posX + 1, posY + 1, width - 3, height - 3 - 23);
      int selected = selectedIndex;
      // A selectedIndex of -1 means nothing is selected: the frames are drawn, but no rows or
      // highlight.
      if (selected == -1) {
         return;
      }

      graphics.setColor(screen.captionColor);
      // The highlight goes at the selected row's offset from firstVisible, so it lines up with the
      // text drawn by the loop below.
      graphics.fillRect(posX + horizontalPadding, posY + verticalPadding + rowHeight * (selected - firstVisible) + 1, width - 2 * horizontalPadding, rowHeight);
      // Draws exactly visibleCount rows from firstVisible, so the list must hold at least
      // firstVisible + visibleCount items.
      for(int i = firstVisible; i < visibleCount + firstVisible; ++i) {
          rowText = this.getItem(i);
          // rows starting with a space are drawn greyed out
          if (rowText.length() > 1 && rowText.charAt(0) == 32) {
              graphics.setColor(11053224);
          } else {
              graphics.setColor(foreColor);
          }

          graphics.drawString(rowText, posX + horizontalPadding + textIndent, posY + verticalPadding + rowHeight * (i - firstVisible) + padding, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Keys -7 and -5 report the current selection and -6 reports -1; each call passes true to
     * onItemAction.
     */
    public final void handleKey(int keyCode) {
      switch(keyCode) {
      case -7:
      case -5:
         screen.onItemAction(this, this.selectedIndex, true);
         return;
      case -6:
         screen.onItemAction(this, -1, true);
         return;
      // digit keys 1-9 pick the matching row unless it starts with a space
      case Canvas.KEY_NUM1:
      case Canvas.KEY_NUM2:
      case Canvas.KEY_NUM3:
      case Canvas.KEY_NUM4:
      case Canvas.KEY_NUM5:
      case Canvas.KEY_NUM6:
      case Canvas.KEY_NUM7:
      case Canvas.KEY_NUM8:
      case Canvas.KEY_NUM9:
          // Example: KEY_NUM3 - KEY_NUM1 = 2, so key 3 picks the third row, and only if the list
          // has at least three items.
          if (keyCode - Canvas.KEY_NUM1 < this.getCount()) {
              rowText = this.getItem(keyCode - Canvas.KEY_NUM1);
              if (rowText.charAt(0) != 32) {
                  screen.onItemAction(this, keyCode - Canvas.KEY_NUM1, true);
                  return;
              }
          }
          // A digit whose row is missing or starts with a space is used up here and not passed to
          // ItemList2.
          break;
      default:
      super.handleKey(keyCode);
         return;
      }

      }
   }
