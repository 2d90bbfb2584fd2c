/*
 * Scrollable list widget of text rows, with an optional bar holding a title, a subtitle and two
 * scroll marks. Rows are kept as strings; a row longer than one character that starts with a space
 * is skipped when the selection moves, and setItem keeps that leading space. Adding, clearing and
 * selecting set contentChanged. The next paint clears that flag and calls layout, which recomputes
 * the visible window and keeps selectedIndex between firstVisible and firstVisible plus
 * visibleCount. The base colour from setColorScheme decides, channel by channel, how the scroll
 * marks are tinted by the number of rows after and before the selection.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ItemList2 extends Widget {
    /**
     * Images kept beside the rows and read only by index through getImage; clear leaves them in
     * place.
     */
    private Vector items;
    private Vector images;
    private boolean hasTitle;
    /**
     * Set by layout when the rows overflow and a title was given; paint then draws the scroll
     * marks.
     */
    private boolean showScrollMarks;
    /**
     * True once setTitle or setSubtitle has been called, even with empty text.
     */
    public boolean titleSet;
    private boolean contentChanged;
    public int selectedIndex;
    private String title;
    private String subtitle;
    /**
     * firstVisible is the top row shown, and together with visibleCount it forms the scroll
     * window; a visibleCount of 0 makes layout recompute it.
     */
    public int firstVisible;
    public int visibleCount;
    public int parentWidth;
    public int parentHeight;
    public int lineHeight;
    public byte textIndent;
    public byte padding;
    public byte rowHeight;
    private int countAfter;
    private int countBefore;
    /**
     * Base colour as 0xRRGGBB; each of the three flags below is 1 when its channel is 0xFF.
     */
    private int color;
    private int colorRedFlag;
    private int colorGreenFlag;
    private int colorBlueFlag;
    /**
     * Scroll-mark working values, recomputed on every paint.
     */
    private int markerRed;
    private int markerGreen;
    private int markerBlue;
    private int markerStep;
    private int markerMode;
    private int markerBlend;
    public String rowText;
    /** Rows skipped so far by the current move, so that a list of only skipped rows stops. */
    private int skippedRows;

    public ItemList2() {
        selectedIndex = -1;
        title = "";
        subtitle = "";
        firstVisible = 0;
        visibleCount = 0;
        // For example, a baseline of 13 gives lineHeight 14 and rowHeight 14 + 4 + 2 = 20.
        lineHeight = font.getBaselinePosition() + 1;
        textIndent = 1;
        padding = 2;
        rowHeight = (byte) (lineHeight + 2 * padding + 2);
        // 255 is 0x0000FF, pure blue.
        color = 255;
        rowText = null;
        items = new Vector();
        images = new Vector();
        setColor(color);
    }

    private void setColor(int newColor) {
        color = newColor;
        // 0 is taken as white. A flag is 1 only when its channel is fully on: 0xFF00FF gives red
        // 1, green 0, blue 1.
        if (color == 0) {
            color = 0xFFFFFF;
        }
        colorRedFlag = (color & 0xFF0000) == 0xFF0000 ? 1 : 0;
        colorGreenFlag = (color & 0xFF00) == 0xFF00 ? 1 : 0;
        colorBlueFlag = (color & 0xFF) == 0xFF ? 1 : 0;
    }

    public final void setColorScheme(int scheme) {
        switch (scheme) {
            case 1:
                color = 0xFF0000; // Red
                break;
            case 2:
                color = 0x00FF00; // Green
                break;
            case 3:
                color = 0xFF0000; // Red
                break;
            case 4:
                color = 0xFF00FF; // Magenta
                break;
            // Any other scheme number gives pure blue.
            default:
                color = 255; // Blue (default)
                break;
        }
        setColor(color);
    }

    public final void layout(int width, int height) {
        this.parentWidth = width;
        this.parentHeight = height;
        showScrollMarks = false;
        hasTitle = (title.length() > 0 || subtitle.length() > 0);

        int itemCount = items.size();
        if (itemCount <= 0) {
            selectedIndex = -1;
        } else if (selectedIndex == -1 || selectedIndex >= itemCount) {
            selectedIndex = -1;
            move(1, false);
            firstVisible = 0;
        }

        int contentHeight = getListHeight(false);
        // getListHeight has already removed the 23-pixel bar if hasTitle is set; the list gains 4
        // pixels when no title was ever set.
        if (!titleSet) {
            contentHeight += 4;
        }

        // Only the whole rows that fit are counted: 120 pixels at rowHeight 20 gives 6. A set
        // title then also turns on the bar and the scroll marks.
        if (visibleCount == 0) {
            if (itemCount * rowHeight > contentHeight) {
                visibleCount = contentHeight / rowHeight;
                if (titleSet) {
                    showScrollMarks = true;
                    hasTitle = true;
                }
            } else {
                visibleCount = itemCount;
            }
        }

        // Scrolls the window only as far as needed to show the selection: with firstVisible 0,
        // visibleCount 6 and row 8 selected, firstVisible becomes 3.
        if (selectedIndex < firstVisible) {
            firstVisible = selectedIndex;
        } else if (selectedIndex >= firstVisible + visibleCount) {
            firstVisible = selectedIndex - visibleCount + 1;
        }
    }

    public void addItem(String item) {
        items.addElement(item);
        contentChanged = true;
    }

    /**
     * A row that starts with a space keeps that space, so move still skips it. contentChanged is
     * not set here.
     */
    public final void setItem(int index, String item) {
        rowText = (String) items.elementAt(index);
        if (rowText.length() > 1 && rowText.charAt(0) == ' ') {
            items.setElementAt(new StringBuffer().append(' ').append(item).toString(), index);
        } else {
            items.setElementAt(item, index);
        }
    }

    public void clear() {
        items.removeAllElements();
        // The selection keeps its offset from the top of the window: row 8 with firstVisible 3
        // becomes 5.
        selectedIndex -= firstVisible;
        firstVisible = 0;
        contentChanged = true;
    }

    public final void reset(boolean resetSelection) {
        clear();
        if (resetSelection) {
            selectedIndex = -1;
        }
    }

    public final void select(int index) {
        // Wraps around: a negative index picks the last row, and any index at or past the end
        // picks row 0.
        if (index < 0) {
            index = items.size() - 1;
        }
        if (index >= items.size()) {
            index = 0;
        }
        selectedIndex = index;
        contentChanged = true;
    }

    public final int getCount() {
        return items.size();
    }

    public final String getSelected() {
        return (selectedIndex >= 0) ? (String) items.elementAt(selectedIndex) : "";
    }

    public final String getItem(int index) {
        return (index > -1 && index < items.size()) ? (String) items.elementAt(index) : "";
    }

    /**
     * Returns the text after the first tab. With no tab, indexOf gives -1 and substring(0) returns
     * the whole row.
     */
    public final String getItemValue(int index) {
        String item = (String) items.elementAt(index);
        int tabIndex = item.indexOf("\t");
        return item.substring(tabIndex + 1);
    }

    public final void addImages(Vector newImages) {
        for (int i = 0; i < newImages.size(); i++) {
            images.addElement(newImages.elementAt(i));
        }
    }

    public final Image getImage(int index) {
        return (Image) images.elementAt(index);
    }

    public final void setTitle(String text) {
        title = text;
        titleSet = true;
    }

    public final void setSubtitle(String text) {
        subtitle = text;
        titleSet = true;
    }

    public final int getListHeight(boolean isFullScreen) {
        // The full-screen form leaves out the padding on both sides; the bar takes 23 pixels, the
        // height paint draws it at.
        int margin = isFullScreen ? 0 : 2 * verticalPadding;
        return hasTitle ? height - 23 - margin : height - margin;
    }

    /**
     * Moves the selection by delta with wrap-around and keeps it inside the scroll window. A
     * space-prefixed row is skipped by moving again in the same direction.
     */
    public final void move(int delta, boolean updateDisplay) {
        // An empty list has no row to select.
        if (getCount() == 0) {
            return;
        }
        selectedIndex += delta;
        if (delta < 0) {
            if (selectedIndex < 0) {
                selectedIndex = getCount() - 1;
            }
        } else if (selectedIndex >= getCount()) {
            selectedIndex = 0;
        }

        if (selectedIndex < firstVisible) {
            firstVisible = selectedIndex;
        } else if (selectedIndex >= firstVisible + visibleCount) {
            firstVisible = selectedIndex - visibleCount + 1;
        }

        // Entries starting with a space are skipped, unless every entry does
        rowText = (String) items.elementAt(selectedIndex);
        // Each extra move raises skippedRows; once it reaches the row count the move stops, even
        // on a skipped row. With 4 rows that are all skipped, the fourth visit stops.
        if (rowText.length() > 1 && rowText.charAt(0) == ' ' && ++skippedRows < getCount()) {
            move(delta, updateDisplay);
            return;
        }
        // Reset so that the next move starts its own count.
        skippedRows = 0;

        if (updateDisplay) {
            if (super.layoutMode == 5) {
                screen.setFocus(this);
            } else {
                screen.markDirty(super.index);
            }
        }
    }

    public void setFocused(boolean active) {
        this.focused = active;
        screen.markDirty(super.index);
    }

    public synchronized void handleKey(int keyCode) {
        if (keyCode == -1) { // Up
            move(-1, true);
        } else if (keyCode == -2) { // Down
            move(1, true);
        }
    }

    public synchronized void paint(Graphics g) {
        g.setFont(font);
        g.setColor(backColor);
        // The cleared area has the list height without padding, from getListHeight(true).
        g.fillRect(posX, posY, width, getListHeight(true));

        // The rows changed since the last paint; setting visibleCount to 0 makes layout recompute
        // the window.
        if (contentChanged) {
            contentChanged = false;
            visibleCount = 0;
            layout(parentWidth, parentHeight);
        }

        if (hasTitle) {
            // The bar spans the full parent width over its bottom 23 pixels, with the title at the
            // left and the subtitle at the right.
            g.setColor(screen.focusColor);
            g.fillRect(0, parentHeight - 23, parentWidth, 23);
            g.setColor(foreColor);

            if (title.length() > 0) {
                g.drawString(title, horizontalPadding, (parentHeight - 23) + 1, Graphics.TOP | Graphics.LEFT);
            }
            if (subtitle.length() > 0) {
                g.drawString(subtitle, parentWidth - horizontalPadding, (parentHeight - 23) + 1, Graphics.TOP | Graphics.RIGHT);
            }

            if (showScrollMarks && getCount() > visibleCount) {
                // A white disc at the middle of the bar sits behind the two marks.
                int width = this.width;
                int centerX = width / 2;
                int circleX = centerX - 8 - 4;
                int circleY = (parentHeight - 23) + 1;
                int circleWidth = 25;
                int circleHeight = 21;
                g.setColor(0xFFFFFF);
                g.fillArc(circleX, circleY, circleWidth, circleHeight, 0, 360);

                // markerStep spreads 255 over the rows; with 6 rows it is 51. countAfter and
                // countBefore are the numbers of rows after and before the selection.
                if (getCount() <= 1) {
                    markerStep = 0xFF;
                    countBefore = 1;
                    countAfter = 1;
                } else {
                    markerStep = 0xFF / (getCount() - 1);
                    countAfter = getCount() - selectedIndex - 1;
                    countBefore = selectedIndex;
                }

                // Draw up scroll marker
                markerMode = (color == 0xFFFFFF ? 1 : 2);
                // Each channel whose flag is 1 gets step times count times markerMode (2 unless
                // the base is white), capped at 255. Every other channel gets step times count
                // once twice that reaches 255, else 0. Blue base, 6 rows, row 1 selected:
                // countAfter 4 gives 204, 204 and 408, with blue capped to 255, so this mark is
                // (204, 204, 255).
                markerBlend = (2 * markerStep * countAfter >= 0xFF ? 1 : 0);
                markerRed = markerStep * countAfter * (markerMode * colorRedFlag + (1 - colorRedFlag) * markerBlend);
                if (markerRed * colorRedFlag > 255) markerRed = 255;
                markerGreen = markerStep * countAfter * (markerMode * colorGreenFlag + (1 - colorGreenFlag) * markerBlend);
                if (markerGreen * colorGreenFlag > 255) markerGreen = 255;
                markerBlue = markerStep * countAfter * (markerMode * colorBlueFlag + (1 - colorBlueFlag) * markerBlend);
                if (markerBlue * colorBlueFlag > 255) markerBlue = 255;
                g.setColor(markerRed, markerGreen, markerBlue);
                // Upward-pointing triangle from the top of the bar down to 10 pixels below it.
                g.fillTriangle(width / 2, (parentHeight - 23) + 1, width / 2 - 8 - 1, (parentHeight - 23) + 8 + 2, width / 2 + 8 + 1, (parentHeight - 23) + 8 + 2);

                // Draw down scroll marker
                markerMode = (color == 0xFFFFFF ? 1 : 2);
                // The same rule uses countBefore: with 1, twice 51 stays below 255, so only blue
                // is set, to 102, giving (0, 0, 102).
                markerBlend = (2 * markerStep * countBefore >= 0xFF ? 1 : 0);
                markerRed = markerStep * countBefore * (markerMode * colorRedFlag + (1 - colorRedFlag) * markerBlend);
                if (markerRed * colorRedFlag > 255) markerRed = 255;
                markerGreen = markerStep * countBefore * (markerMode * colorGreenFlag + (1 - colorGreenFlag) * markerBlend);
                if (markerGreen * colorGreenFlag > 255) markerGreen = 255;
                markerBlue = markerStep * countBefore * (markerMode * colorBlueFlag + (1 - colorBlueFlag) * markerBlend);
                if (markerBlue * colorBlueFlag > 255) markerBlue = 255;
                g.setColor(markerRed, markerGreen, markerBlue);
                // Downward-pointing triangle with its point 21 pixels into the bar.
                g.fillTriangle(width / 2, (parentHeight - 23) + 16 + 5, width / 2 - 8 - 1, (parentHeight - 23) + 8 + 0 + 4, width / 2 + 8 + 1, (parentHeight - 23) + 8 + 0 + 4);
            }
        }
    }
}
