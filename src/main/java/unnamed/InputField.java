package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class InputField extends Widget implements Runnable
{
    /**
     * Index into caseLabels; it starts equal to inputMode, keyRepeated sets it to 0, 1 or 2, and
     * keyReleased and pressKey move it between 0..1 and 3..4 by adding or subtracting 3 for the
     * one-character shift state.
     */
    private byte caseMode = 0;
    /**
     * Case labels drawn at the right of the title row; indices 3 and 4 are shown while a single
     * '#' press is waiting to flip the case of the next tapped character.
     */
    private static final String[] caseLabels = {"abc", "ABC", "123", "Abc", "aBC"};
    /**
     * One label per languageMode 0..3, drawn to the left of the case label; mode 0 shows nothing.
     */
    private static final String[] modeLabels = {"", "VNI", "TELEX", "NOKIA"};
    /**
     * Characters cycled by repeated taps, indexed by key: entries 0..9 for the digit keys and 11
     * for '#', as returned by charToDigit. Entries 0 and 2..9 end with their digit, so tapping
     * past the letters yields the digit before wrapping.
     */
    private static final String[] keyMapsLower = {" 0", ".,'!1?\"-()@/:_;+&%*=<>\u00A3$\u00A5\u00A4[]{}\\~^\u00A1\u00BF\u00A7#|", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9", "*", "#"};
    /**
     * Same layout as keyMapsLower with capital letters; keyChar chooses between the two by
     * keyMapMode or lowerCase.
     */
    private static final String[] keyMapsUpper = {" 0", ".,'!1?\"-()@/:_;+&%*=<>\u00A3$\u00A5\u00A4[]{}\\~^\u00A1\u00BF\u00A7#|", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9", "*", "#"};
    /**
     * Used instead of the plain maps when languageMode is 3. Each '@' is a placeholder that the
     * constructor overwrites with one charTable character, so the string lengths, and with them
     * the tap cycles, are fixed here.
     */
    private static final String[] vietKeyMapsLower = {" 0", ".,'!1?\"-()@/:_;+&%*=<>\u00A3$\u00A5\u00A4[]{}\\~^\u00A1\u00BF\u00A7#|", "a@\u00E2bc2", "d@e\u00EAf3", "ghi4", "jkl5", "mno\u00F4@6", "pqrs7", "tu@v8", "wxyz9", "*", "#"};
    private static final String[] vietKeyMapsUpper = {" 0", ".,'!1?\"-()@/:_;+&%*=<>\u00A3$\u00A5\u00A4[]{}\\~^\u00A1\u00BF\u00A7#|", "A@\u00C2BC2", "D@E\u00CAF3", "GHI4", "JKL5", "MNO\u00D4@6", "PQRS7", "TU@V8", "WXYZ9", "*", "#"};
    /**
     * Number of key entries (12); pressKey compares key indices against it.
     */
    private static final int keyCount = keyMapsLower.length;
    /**
     * Drawing context of offImage; paint draws the box, text and cursor here before copying the
     * image to the screen beside or below the title.
     */
    private Graphics offGraphics;
    private Image offImage;
    /**
     * Real content returned by getText; the constructor and setText replace a null value with an
     * empty buffer, so it is never null.
     */
    private StringBuffer text = null;
    /**
     * Only built in inputMode 1: one character per character of text, '*' except for a freshly
     * inserted character, which stays visible until maskText runs.
     */
    private StringBuffer maskedText = null;
    private String title = null;
    /**
     * Height of the title row above the box; it stays 0 when hasTitle is true, because the title
     * then sits to the left and titleWidth is used instead.
     */
    private int titleHeight = 0;
    private int titleWidth = 0;
    private boolean hasTitle = false;
    /**
     * 0 is multi-tap, 1 is multi-tap with masking, 2 inserts the raw key code; 1 also makes
     * maskedText the buffer for all display and width calculations.
     */
    private byte inputMode = 0;
    /**
     * In keyChar, 1 forces the lower maps and 2 the upper maps; any other value lets lowerCase
     * decide.
     */
    private byte keyMapMode = 0;
    private boolean lowerCase = true;
    /**
     * Set by keyRepeated '#' on the third step of its cycle; while true, keyPressed inserts key codes
     * directly instead of multi-tapping them.
     */
    private boolean rawKeyEntry;
    /**
     * Maximum length of text; a negative value means no limit. Once reached, keyPressed ignores
     * every non-negative key but a further tap of the open key, and keyReleased only clears
     * keyLocked.
     */
    public int maxLength = -1;
    /**
     * Set by keyRepeated and cleared by the next keyReleased, which then skips its case-label update.
     */
    private boolean keyLocked;
    /**
     * True from the first tap until commitPending; paint hides the cursor meanwhile.
     */
    private boolean tapping;
    /**
     * Pixel offset of the cursor from the start of the visible slice.
     */
    private int cursorX;
    /**
     * Character index of the cursor in text; insertions and deletions happen just before it.
     */
    private int cursorIndex;
    /**
     * viewStart and viewEnd bound the half-open character range that paint draws; editing methods
     * move them until the slice width plus 3 fits in width - 5.
     */
    private int viewStart;
    private int viewEnd;
    /**
     * Task created for each tap or star-key press; the previous one is cancelled before a new one
     * replaces it, so at most one is held.
     */
    private RunnableTimerTask timer;
    /**
     * Key index of the open tap sequence, or -1 when none is open; a different key starts a new
     * character, while the same key cycles the current one.
     */
    private int lastKey = -1;
    /**
     * Position in the current key's string; it wraps to 0 at the string length.
     */
    private int tapIndex;
    /**
     * Set while a one-shot case flip from '#' applies to the current tap; the next new key or
     * commitPending flips lowerCase and hashToggle back and clears it.
     */
    private boolean caseFlipped;
    /**
     * Toggled by each short '#' press in keyPressed. When true, the next new key flips case for
     * one character, and a second '#' press inserts a literal '#' instead.
     */
    private boolean hashToggle;
    // Lowercase letters start at index 0, their uppercase forms lie 74 places later.
    private String charTable;
    /**
     * prefix, word and suffix are filled by hasWordBeforeCursor: the text up to the last space,
     * the word being composed, and the text after the cursor.
     */
    private String prefix;
    private String word;
    private String suffix;
    /**
     * Character that triggered composition; an apply method sets it to 0 when the rewrite used it
     * up, otherwise it is put back after the word.
     */
    private char pendingChar = 0;
    /**
     * Result marker set by mapWordWithTable, applyTone and cycleLastChar; callers read it to
     * decide whether the trigger was consumed.
     */
    private int matchIndex = -1;
    /**
     * Index of the last space before the trigger, or -1 if there is none.
     */
    private int spaceIndex;
    /**
     * 0 is off, 1 VNI, 2 TELEX, 3 star-key composition; keyRepeated '*' cycles it and copies it to
     * screen.app.nInput.
     */
    public int languageMode = 1;

    /**
     * Builds the field, takes width and height from the screen and font unless they are already
     * set, and puts the cursor at the end of initialText through recalcView;
     * screen.app.uniConvert.alphabet must be available, because charTable and the Vietnamese
     * maps are read from it.
     */
    public InputField(FormCanvas screen, String title, String initialText, int posX, int posY, byte inputMode, boolean focused, boolean hasTitle)
    {
        this.screen = screen;
        this.inputMode = inputMode;
        this.caseMode = inputMode;
        this.text = new StringBuffer(initialText == null ? "" : initialText);
        this.title = title;
        this.focused = focused;
        this.posX = posX;
        this.posY = posY;
        // Width defaults to the screen width and height to the font height plus 6 pixels for frame
        // and padding.
        this.width = this.width != 0 ? this.width : screen.getWidth();
        this.height = this.height != 0 ? this.height : font.getHeight() + 6;
        this.hasTitle = hasTitle;

        // With hasTitle the title sits to the left of the box and the image is narrowed by
        // titleWidth; otherwise a row of height - 3 is added above. Example: font height 14 gives
        // height 20, titleHeight 17, a total of 37, and an image 20 pixels tall.
        if (hasTitle)
        {
            this.titleWidth = font.stringWidth(this.title) + 2 * this.horizontalPadding;
        }
        else
        {
            this.titleHeight = this.height - 3;
            this.height += this.titleHeight;
        }

        this.cursorX = 0;
        this.viewEnd = 0;
        this.viewStart = 0;
        this.cursorIndex = 0;

        // maskedText must exist before recalcView, which measures it in inputMode 1.
        if (inputMode == 1)
        {
            fillMask();
        }

        recalcView();
        // The image can only be created once width, height and the title size are final; setTitle
        // rebuilds it when titleWidth changes.
        this.offImage = Image.createImage(this.width - this.titleWidth, this.height - this.titleHeight);
        this.offGraphics = this.offImage.getGraphics();
        screen.markDirty(index);
        charTable = screen.app.uniConvert.alphabet;

        // A leading byte order mark is dropped so that charTable indices start at the first real
        // entry, which all index arithmetic in this class relies on.
        if (charTable.charAt(0) == '\uFEFF')
        {
            charTable = charTable.substring(1);
        }

        // Fill the '@' placeholders of the Vietnamese key maps from the character table.
        vietKeyMapsLower[2] = vietKeyMapsLower[2].replace('@', charTable.charAt(14));
        // Each upper entry uses the lower index plus 74 (14 and 88, 1 and 75, 44 and 118, 56 and
        // 130). The arrays are static, so once the first instance has filled them no '@' remains
        // and later instances leave them unchanged.
        vietKeyMapsUpper[2] = vietKeyMapsUpper[2].replace('@', charTable.charAt(88));
        vietKeyMapsLower[3] = vietKeyMapsLower[3].replace('@', charTable.charAt(1));
        vietKeyMapsUpper[3] = vietKeyMapsUpper[3].replace('@', charTable.charAt(75));
        vietKeyMapsLower[6] = vietKeyMapsLower[6].replace('@', charTable.charAt(44));
        vietKeyMapsUpper[6] = vietKeyMapsUpper[6].replace('@', charTable.charAt(118));
        vietKeyMapsLower[8] = vietKeyMapsLower[8].replace('@', charTable.charAt(56));
        vietKeyMapsUpper[8] = vietKeyMapsUpper[8].replace('@', charTable.charAt(130));
    }

    /**
     * Changes the title text. Only with hasTitle does its width affect the layout, so only then is
     * the offscreen image reallocated at the new width; this method does not call applyTheme.
     */
    public final void setTitle(String title)
    {
        this.title = title;

        if (this.hasTitle)
        {
            this.titleWidth = font.stringWidth(this.title) + 2 * this.horizontalPadding;
            this.offImage = null;
            this.offImage = Image.createImage(this.width - this.titleWidth, this.height - this.titleHeight);
            this.offGraphics = this.offImage.getGraphics();
        }
    }

    /**
     * Replaces the content and rebuilds the mask in inputMode 1; through recalcView it moves the
     * cursor to the end and scrolls the window so the end is visible. A null value gives an empty
     * field.
     */
    public final void setText(String value)
    {
        this.text = new StringBuffer(value == null ? "" : value);
        this.cursorX = 0;
        this.viewEnd = 0;
        this.viewStart = 0;
        this.cursorIndex = 0;

        if (this.inputMode == 1)
        {
            fillMask();
        }

        recalcView();
        screen.markDirty(index);
    }

    /**
     * Returns the real content, never the mask.
     */
    public final String getText()
    {
        return this.text.toString();
    }

    public final void setFocused(boolean focused)
    {
        this.focused = focused;
        screen.markDirty(index);
    }

    /**
     * Draws the box into offImage, then copies it beside or under the title and adds the title,
     * labels and outer frame. Of the methods shown, only paint is synchronized.
     */
    public final synchronized void paint(Graphics graphics)
    {
        char[] chars = null;

        graphics.setFont(font);
        this.offGraphics.setFont(font);
        this.offGraphics.setClip(0, 0, this.width - this.titleWidth, this.height - this.titleHeight);
        this.offGraphics.setColor(backColor);
        // Fills the inner area, leaving a margin of 2 pixels at the sides and 3 at the top for the
        // frame drawn afterwards.
        this.offGraphics.fillRect(2, 3, this.offGraphics.getClipWidth() - 4, this.offGraphics.getClipHeight() - 5);
        this.offGraphics.setColor(foreColor);

        // In inputMode 1 the mask is drawn, so only the character being tapped can appear
        // unmasked.
        if (this.inputMode == 1)
        {
            chars = this.maskedText.toString().toCharArray();
        }
        else
        {
            chars = this.text.toString().toCharArray();
        }

        if (chars != null)
        {
            // Centres the text vertically in the image, whose height excludes the title row.
            int offsetY = (this.height - this.titleHeight - font.getHeight()) / 2;
            this.offGraphics.drawChars(chars, this.viewStart, this.viewEnd - this.viewStart, 4, offsetY, Graphics.LEFT | Graphics.TOP);
        }

        // cursorX is recomputed here as the width from viewStart to cursorIndex, so it replaces the
        // incremental values kept by the editing methods before drawing; during a tap the cursor
        // is not drawn.
        if (this.focused && !this.tapping)
        {
            this.offGraphics.setColor(screen.textColor);

            if (this.inputMode == 1)
            {
                this.cursorX = font.substringWidth(this.maskedText.toString(), this.viewStart, this.cursorIndex - this.viewStart);
            }
            else
            {
                this.cursorX = font.substringWidth(this.text.toString(), this.viewStart, this.cursorIndex - this.viewStart);
            }

            // The cursor is a 2-pixel bar that starts one pixel left of where the next character
            // would be drawn, since the text origin is at x 4.
            this.offGraphics.fillRect(this.cursorX + 3, 4, 2, font.getBaselinePosition() + 2);
        }

        this.offGraphics.setColor(screen.focusColor);
        this.offGraphics.drawRect(1, 1, this.offGraphics.getClipWidth() - 3, this.offGraphics.getClipHeight() - 3);
        graphics.drawImage(this.offImage, this.posX + this.titleWidth, this.posY + this.titleHeight, 0);
        graphics.setColor(screen.backgroundColor);
        // Clears the title row before drawing the title; with hasTitle, titleHeight is 0 and
        // nothing is filled.
        graphics.fillRect(this.posX, this.posY, this.width, this.titleHeight);
        graphics.setColor(foreColor);
        graphics.drawString(this.title, this.posX + this.horizontalPadding, this.posY + this.verticalPadding, Graphics.TOP | Graphics.LEFT);

        // The mode and case labels live in the title row, so they are drawn only without hasTitle,
        // and never in inputMode 2, where keys are inserted as they are.
        if (this.inputMode != 2 && !this.hasTitle)
        {
            graphics.setColor(screen.focusColor);
            graphics.drawString(caseLabels[this.caseMode], this.posX + this.width - this.horizontalPadding, this.posY + this.verticalPadding, Graphics.TOP | Graphics.RIGHT);
            graphics.setColor(screen.captionColor);
            // The language label is right-aligned to the left of the case label, with a gap of
            // four horizontalPadding units.
            graphics.drawString(modeLabels[this.languageMode], this.posX + this.width - 4 * this.horizontalPadding - font.stringWidth(caseLabels[this.caseMode]), this.posY + this.verticalPadding, Graphics.TOP | Graphics.RIGHT);
        }

        // The outer frame shows focus: text color when focused, background color otherwise.
        if (this.focused)
        {
            graphics.setColor(screen.textColor);
        }
        else
        {
            graphics.setColor(screen.backgroundColor);
        }

        graphics.drawRect(this.posX, this.posY, this.width - 1, this.height - 1);
    }

    /**
     * Rebuilds maskedText as one '*' per character of text, so both buffers have equal length and
     * any character shown during a tap is hidden again.
     */
    private void fillMask()
    {
        this.maskedText = new StringBuffer();

        for (int i = 0; i < this.text.length(); i++)
        {
            this.maskedText.append('*');
        }
    }

    /**
     * Moves the cursor to the end of the text and scrolls so the end is visible: viewStart
     * advances one character at a time until the slice width plus 3 fits in width - 5. Example:
     * width 100 gives a limit of 95; with 20 characters of 6 pixels (120 pixels), viewStart stops
     * at 5 with a 90-pixel slice, and cursorX becomes 90. Empty text leaves everything at 0.
     */
    private void recalcView()
    {
        StringBuffer displayText = null;

        if (this.inputMode == 1)
        {
            displayText = this.maskedText;
        }
        else
        {
            displayText = this.text;
        }

        this.viewEnd = this.cursorIndex = displayText.length();
        this.viewStart = 0;

        int textWidth = font.stringWidth(displayText.toString());

        while (textWidth + 3 > this.width - 5)
        {
            this.viewStart++;
            textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart);
        }

        this.cursorX = textWidth;
    }

    /**
     * Moves the cursor one character; key handling passes +1 or -1, and the window scrolls by the
     * same step. Nothing changes at either end of the text.
     */
    private void moveCursor(int direction)
    {
        StringBuffer displayText = null;

        if (this.inputMode == 1)
        {
            displayText = this.maskedText;
        }
        else
        {
            displayText = this.text;
        }

        if (direction > 0)
        {
            // Inside the window: add the width of the character passed over; if the cursor would
            // overflow, shift viewStart right and set cursorX from the remaining slice.
            if (this.cursorIndex < this.viewEnd)
            {
                this.cursorX += font.charWidth(displayText.charAt(this.cursorIndex));
                this.cursorIndex += direction;

                while (this.cursorX + 3 > this.width - 5)
                {
                    this.viewStart += direction;
                    this.cursorX = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart);
                }
            }
            else if (this.cursorIndex == this.viewEnd && this.cursorIndex < displayText.length() && this.cursorX <= this.width - 5)
            {
                // Cursor at the right edge with more text beyond it: widen the window by one
                // character, drop characters from the left until it fits, and leave the cursor at
                // the end of the slice.
                this.cursorIndex += direction;
                this.viewEnd += direction;

                int textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart);

                while (textWidth + 3 > this.width - 5)
                {
                    this.viewStart += direction;
                    textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart);
                }

                this.cursorX = textWidth;
            }
        }
        else if (direction < 0)
        {
            // Inside the window: step back and subtract the width of the character just passed.
            if (this.cursorIndex > this.viewStart)
            {
                this.cursorIndex += direction;
                this.cursorX -= font.charWidth(displayText.charAt(this.cursorIndex));
            }
            else if (this.cursorIndex == this.viewStart)
            {
                // At the left edge with text before it: shift the whole window one character left,
                // put the cursor at its start, and pull viewEnd in until the slice fits.
                if (this.cursorIndex > 0 && this.cursorX == 0)
                {
                    this.cursorIndex += direction;
                    this.viewStart += direction;
                    this.cursorX = 0;

                    int textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart);

                    while (textWidth + 3 > this.width - 5)
                    {
                        this.viewEnd += direction;
                        textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart);
                    }
                }
            }
        }
    }

    /**
     * Deletes everything before the cursor in both buffers and puts the cursor and window at the
     * start; viewEnd is only clamped to the new length. On empty text nothing happens, including
     * the onKeyEvent(-1) call.
     */
    public final void deleteToCursor()
    {
        if (this.text.length() > 0)
        {
            this.text.delete(0, this.cursorIndex);

            if (this.inputMode == 1)
            {
                this.maskedText.delete(0, this.cursorIndex);
            }

            if (this.viewEnd > this.text.length())
            {
                this.viewEnd = this.text.length();
            }

            this.cursorX = 0;
            this.viewStart = 0;
            this.cursorIndex = 0;
            screen.markDirty(index);
            screen.onKeyEvent(-1);
        }
    }

    /**
     * Moves the cursor and the window start to the first character without touching text or
     * viewEnd.
     */
    public final void resetCursor()
    {
        this.cursorX = 0;
        this.viewStart = 0;
        this.cursorIndex = 0;
        screen.markDirty(index);
    }

    /**
     * Re-runs recalcView, so the cursor jumps to the end of the text.
     */
    public final void refresh()
    {
        recalcView();
        screen.markDirty(index);
    }

    /**
     * Deletes the character before the cursor from text and, in inputMode 1, from maskedText,
     * keeping both the same length. At position 0 it returns before applyTheme.
     */
    private void backspace()
    {
        StringBuffer displayText = null;

        if (this.inputMode == 1)
        {
            displayText = this.maskedText;
        }
        else
        {
            displayText = this.text;
        }

        if (this.viewStart >= 0)
        {
            if (this.cursorIndex == 0)
            {
                return;
            }

            // More than 7 characters visible left of the cursor: keep viewStart, move cursorX back
            // by the width of the removed character, and trim viewEnd until the slice fits.
            if (this.cursorIndex > this.viewStart + 7)
            {
                this.cursorX -= font.charWidth(displayText.charAt(this.cursorIndex - 1));

                if (this.inputMode == 1)
                {
                    this.maskedText.deleteCharAt(this.cursorIndex - 1);
                }

                this.text.deleteCharAt(--this.cursorIndex);

                if (this.viewEnd > displayText.length())
                {
                    this.viewEnd = displayText.length();
                }

                int textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart);

                while (textWidth + 3 > this.width - 5)
                {
                    this.viewEnd--;
                    textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart);
                }
            }
            else
            {
                // Near the left edge: after deleting, scroll back by up to 7 characters so text
                // before the cursor comes into view. Example: with viewStart 10 and cursorIndex 15,
                // the character at 14 is removed, cursorIndex becomes 14, viewStart 3, and cursorX
                // the width of characters 3..13.
                if (this.inputMode == 1)
                {
                    this.maskedText.deleteCharAt(this.cursorIndex - 1);
                }

                this.text.deleteCharAt(--this.cursorIndex);

                if (this.viewStart > 7)
                {
                    this.viewStart -= 7;
                }
                else
                {
                    this.viewStart = 0;
                }

                this.cursorX = font.substringWidth(displayText.toString(), this.viewStart, this.cursorIndex - this.viewStart);

                // viewEnd is clamped before measuring, because the buffer is now one character
                // shorter.
                if (this.viewEnd > displayText.length())
                {
                    this.viewEnd = displayText.length();
                }

                // Drops characters from the right until the widened window fits.
                for (int textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart); textWidth + 3 > this.width - 5; textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart))
                {
                    this.viewEnd--;
                }
            }
        }

        screen.markDirty(index);
    }

    /**
     * Inserts ch before the cursor in text and, in inputMode 1, in maskedText (where it stays
     * readable until maskText), then advances cursorIndex and viewEnd and restores the fit of the
     * window.
     */
    private void insertChar(char ch)
    {
        StringBuffer displayText = null;

        if (this.inputMode == 1)
        {
            displayText = this.maskedText;
        }
        else
        {
            displayText = this.text;
        }

        if (this.inputMode == 1)
        {
            this.maskedText.insert(this.cursorIndex, ch);
        }

        this.text.insert(this.cursorIndex++, ch);
        this.viewEnd++;

        int textWidth = 0;

        // While the whole text is narrower than width - 5, there is no scrolling; the cursor
        // simply moves right by the new character.
        if ((textWidth = font.stringWidth(displayText.toString())) < this.width - 5)
        {
            this.cursorX += font.charWidth(ch);
        }
        else if ((textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart)) + 3 > this.width - 5)
        {
            // An insertion in the middle overflowed the window: drop characters from the right so
            // the cursor keeps its place.
            if (this.cursorIndex < this.viewEnd)
            {
                while (textWidth + 3 > this.width - 5)
                {
                    this.viewEnd--;
                    textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart);
                }

                this.cursorX = font.substringWidth(displayText.toString(), this.viewStart, this.cursorIndex - this.viewStart);
            }
            else if (this.cursorIndex == this.viewEnd)
            {
                // Typing at the end: drop characters from the left so the new character stays
                // visible. Example: with limit 95, a 90-pixel slice plus a 6-pixel character gives
                // 96 + 3, so viewStart advances until the slice is at most 92 pixels.
                while (textWidth + 3 > this.width - 5)
                {
                    this.viewStart++;
                    textWidth = font.substringWidth(displayText.toString(), this.viewStart, this.viewEnd - this.viewStart);
                }

                this.cursorX = textWidth;
            }
        }
        else
        {
            // The text is wider than the field but the slice still fits: recompute cursorX from
            // the slice.
            this.cursorX = font.substringWidth(displayText.toString(), this.viewStart, this.cursorIndex - this.viewStart);
        }
    }

    /**
     * Maps '0'..'9' to key indices 0..9 and '#' to 11; any other code gives -1, which pressKey
     * treats as closing the open tap sequence.
     */
    private static int charToDigit(int key)
    {
        if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9)
        {
            return key - Canvas.KEY_NUM0;
        }
        else
        {
            return key == Canvas.KEY_POUND ? 11 : -1;
        }
    }

    /**
     * Returns character charIndex of the string for keyIndex; the caller keeps charIndex below
     * that string's length. keyMapMode 1 or 2 fixes the case, otherwise lowerCase chooses, and
     * languageMode 3 swaps in the Vietnamese maps of the same case.
     */
    private char keyChar(int keyIndex, int charIndex)
    {
        switch (this.keyMapMode)
        {
            case 1:

                if (this.languageMode == 3)
                {
                    return vietKeyMapsLower[keyIndex].charAt(charIndex);
                }
                else
                {
                    return keyMapsLower[keyIndex].charAt(charIndex);
                }

            case 2:

                if (this.languageMode == 3)
                {
                    return vietKeyMapsUpper[keyIndex].charAt(charIndex);
                }
                else
                {
                    return keyMapsUpper[keyIndex].charAt(charIndex);
                }

            default:

                if (this.languageMode == 3)
                {
                    if (this.lowerCase)
                    {
                        return vietKeyMapsLower[keyIndex].charAt(charIndex);
                    }
                    else
                    {
                        return vietKeyMapsUpper[keyIndex].charAt(charIndex);
                    }
                }
                else if (this.lowerCase)
                {
                    return keyMapsLower[keyIndex].charAt(charIndex);
                }
                else
                {
                    return keyMapsUpper[keyIndex].charAt(charIndex);
                }
        }
    }

    /**
     * Turns every readable character of the mask back into '*' when a tap ends or a new key
     * starts, then recomputes cursorX from the mask.
     */
    private void maskText()
    {
        if (this.maskedText != null)
        {
            for (int i = 0; i < this.maskedText.length(); i++)
            {
                if (this.maskedText.charAt(i) != '*')
                {
                    this.maskedText.setCharAt(i, '*');
                }
            }
        }

        this.cursorX = font.substringWidth(this.maskedText.toString(), this.viewStart, this.cursorIndex - this.viewStart);
    }

    /**
     * Handles one multi-tap key index. A new key closes the previous character, applies a pending
     * '#' shift to this one and inserts the first character of the key's string; the same key
     * again replaces the last character with the next one. Example: key 2 tapped three times in
     * lower case inserts 'a', then replaces it with 'b', then with 'c'; the fourth tap gives '2'
     * and the fifth wraps back to 'a'.
     */
    private void pressKey(int keyIndex)
    {
        if (keyIndex >= 0 && keyIndex <= keyCount)
        {
            this.tapping = true;

            if (keyIndex != this.lastKey)
            {
                this.tapIndex = 0;
                this.lastKey = keyIndex;

                if (this.inputMode == 1)
                {
                    maskText();
                }

                // Leaving a shifted character: flip lowerCase back and clear the one-shot state
                // before the new key is handled.
                if (this.caseFlipped)
                {
                    this.lowerCase = !this.lowerCase;
                    this.hashToggle = !this.hashToggle;
                    this.caseFlipped = false;
                }

                // A single '#' press is waiting: flip case for this character only. caseFlipped
                // makes the next new key or commitPending flip it back, and the case label returns
                // from 3..4 to 0..1.
                if (this.hashToggle)
                {
                    this.lowerCase = !this.lowerCase;
                    this.caseFlipped = true;

                    if (this.caseMode > 2)
                    {
                        this.caseMode -= 3;
                    }

                    if (this.focused)
                    {
                        screen.markDirty(index);
                    }
                }

                insertChar(keyChar(this.lastKey, this.tapIndex));
            }
            else
            {
                // Same key: delete the character inserted by the previous tap and insert the next
                // one, wrapping at the length of the map in use.
                this.tapIndex++;
                backspace();

                if (this.languageMode == 3)
                {
                    if (this.tapIndex >= vietKeyMapsLower[this.lastKey].length())
                    {
                        this.tapIndex = 0;
                    }
                }
                else if (this.tapIndex >= keyMapsLower[this.lastKey].length())
                {
                    this.tapIndex = 0;
                }

                insertChar(keyChar(this.lastKey, this.tapIndex));
            }

            // Cancels and drops the task from the previous tap before creating a new one with this
            // object and 820; run() is what closes the tap sequence.
            if (this.timer != null)
            {
                this.timer.cancel();
                this.timer = null;
            }

            this.timer = new RunnableTimerTask(this, 820L);
        }
        else
        {
            // A negative index closes the sequence, so the next digit starts a new character even
            // if it is the same key.
            this.lastKey = -1;
        }
    }

    /**
     * Inserts the key code itself as a character; used in inputMode 2, in the rawKeyEntry state and
     * for digits from keyRepeated.
     */
    private void insertKey(int key)
    {
        insertChar((char) key);
    }

    /**
     * Entry point for short key presses; ignored unless focused. Non-negative codes are
     * characters, while the negative codes -4, -3 and -8 move right, move left and delete.
     */
    public final void keyPressed(int key)
    {
        if (!this.focused)
        {
            return;
        }

        if (key >= 0)
        {
            int digit = charToDigit(key);

            // At maxLength no character key has any effect, '#' and '*' included, except a further
            // multi-tap of the open key, which only replaces the character it typed.
            if (this.maxLength >= 0 && this.text.length() >= this.maxLength
                    && (digit < 0 || digit != this.lastKey || this.rawKeyEntry))
            {
                return;
            }

            // A first '#' only arms the one-shot shift; a second one while armed inserts '#' and
            // disarms it.
            if (key == '#')
            {
                if (this.hashToggle)
                {
                    insertChar((char) key);
                }

                this.hashToggle = !this.hashToggle;
            }
            else if (key == '*')
            {
                // In languageMode 3, '*' rewrites the last character of the word through
                // completeWord and then replaces the pending task with one created with 500; in
                // other modes '*' does nothing here.
                if (this.languageMode == 3)
                {
                    completeWord();

                    if (this.timer != null)
                    {
                        this.timer.cancel();
                        this.timer = null;
                    }

                    this.timer = new RunnableTimerTask(this, 500L);
                }
            }
            else if (this.rawKeyEntry)
            {
                // In the rawKeyEntry state keys are inserted as typed, skipping multi-tap.
                insertKey(key);
            }
            else if (this.inputMode == 0 || this.inputMode == 1)
            {
                // Multi-tap modes: digits become key indices, and any other code gives -1, which
                // closes the tap.
                pressKey(digit);
            }
            else if (this.inputMode == 2)
            {
                insertKey(key);
            }

            screen.markDirty(index);
        }
        else
        {
            switch (key)
            {
                case -4:

                    moveCursor(1);
                    screen.markDirty(index);
                    break;

                case -3:

                    moveCursor(-1);
                    screen.markDirty(index);
                    break;

                default:

                    // -8 deletes before the cursor; other negative codes are ignored.
                    if (key == -8)
                    {
                        backspace();
                        screen.onKeyEvent(-1);
                    }

                    break;
            }
        }
    }

    /**
     * Updates the case label after a short press: an armed '#' shows the one-shot label (0 becomes
     * 3, 1 becomes 4), and a disarmed one returns it to 0..1 and notifies the screen. It is
     * skipped at maxLength and while a shifted character is open, and once after keyRepeated, when it
     * only clears keyLocked.
     */
    public final void keyReleased()
    {
        if (this.keyLocked)
        {
            this.keyLocked = false;
            return;
        }

        if (this.maxLength >= 0 && this.text.length() >= this.maxLength)
        {
            return;
        }

        if (!this.caseFlipped)
        {
            if (this.hashToggle)
            {
                if (this.caseMode < 2)
                {
                    this.caseMode += 3;
                }
            }
            else if (this.caseMode > 2)
            {
                this.caseMode -= 3;
                screen.onKeyEvent(-1);
            }

            screen.markDirty(index);
        }
    }

    /**
     * Acts once until keyReleased clears keyLocked; further calls in between are ignored.
     */
    public final void keyRepeated(int key)
    {
        if (!this.keyLocked)
        {
            this.keyLocked = true;

            // '#' cycles between lowercase, uppercase and raw-key entry: lowercase becomes
            // uppercase (caseMode 1), uppercase turns on rawKeyEntry (caseMode 2), and from there it
            // clears rawKeyEntry and restores lowercase (caseMode 0). Any armed one-shot shift is
            // dropped first.
            if (key == '#')
            {
                this.hashToggle = false;

                if (!this.rawKeyEntry)
                {
                    if (!this.lowerCase)
                    {
                        screen.onKeyEvent(2);
                        this.rawKeyEntry = !this.rawKeyEntry;
                        this.caseMode = 2;
                    }
                    else
                    {
                        screen.onKeyEvent(1);
                        this.lowerCase = !this.lowerCase;
                        this.caseMode = 1;
                    }
                }
                else
                {
                    screen.onKeyEvent(0);
                    this.lowerCase = !this.lowerCase;
                    this.rawKeyEntry = !this.rawKeyEntry;
                    this.caseMode = 0;
                }

                screen.markDirty(index);
                screen.onKeyEvent(-1);
            }
            else
            {
                // '*' steps languageMode through 0, 1, 2, 3 and back to 0 and stores it in
                // screen.app.nInput; it repaints the field so the mode label shows the new mode.
                if (key == '*')
                {
                    this.languageMode = (this.languageMode + 1) % 4;
                    screen.app.nInput = this.languageMode;
                    screen.markDirty(index);
                    screen.onKeyEvent(-1);
                    return;
                }

                // A digit replaces the character before the cursor with the digit itself.
                if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9)
                {
                    backspace();
                    insertKey(key);
                }
            }
        }
    }

    /**
     * Closes the open tap: masks it, reverses a one-shot case flip, and clears lastKey and tapping
     * so the cursor shows again; in languageModes 0..2 it then runs completeWord on the character
     * just typed. Without an open tap it only notifies the screen.
     */
    private void commitPending()
    {
        if (this.lastKey != -1)
        {
            if (this.inputMode == 1)
            {
                maskText();
            }

            if (this.caseFlipped)
            {
                this.lowerCase = !this.lowerCase;
                this.hashToggle = !this.hashToggle;
                this.caseFlipped = false;
            }

            this.lastKey = -1;
            this.tapping = false;

            // In modes 1 and 2 the committed character may be a trigger that rewrites the word;
            // mode 0 passes through completeWord with no change, and mode 3 composes only on '*'.
            if (this.languageMode < 3)
            {
                completeWord();
            }
            else
            {
                screen.onKeyEvent(-1);
            }
        }
        else
        {
            screen.onKeyEvent(-1);
        }

        screen.markDirty(index);
    }

    // Timer callback: commits the character being tapped.
    public final void run()
    {
        commitPending();
    }

    /**
     * Dispatches to the rewrite for languageMode when hasWordBeforeCursor has found a word; the
     * apply methods rebuild text from prefix, word and suffix. In mode 3 it does not call
     * onKeyEvent(-1).
     */
    private void completeWord()
    {
        if (this.languageMode > 0)
        {
            if (hasWordBeforeCursor())
            {
                if (this.languageMode == 1)
                {
                    applyVniKey();
                }
                else if (this.languageMode == 2)
                {
                    applyTelexKey();
                }
                else if (this.languageMode == 3)
                {
                    applyStarKey();
                }
            }
        }

        if (this.focused)
        {
            screen.markDirty(index);
        }

        if (this.languageMode < 3)
        {
            screen.onKeyEvent(-1);
        }
    }

    /**
     * Splits text at the cursor for a rewrite and reports whether a non-empty word exists. In
     * modes 1 and 2 the character before the cursor is the trigger, which is stored in pendingChar
     * and left out of word; in mode 3 the trigger is '*', which is not in the text, so word runs
     * up to the cursor. Example: text "ab cd6" with cursorIndex 6 gives pendingChar '6', prefix "ab
     * ", word "cd" and suffix "".
     */
    private boolean hasWordBeforeCursor()
    {
        if (this.cursorIndex < 1)
        {
            return false;
        }
        else
        {
            if (this.languageMode == 3)
            {
                this.pendingChar = '*';
            }
            else
            {
                this.pendingChar = this.text.toString().charAt(this.cursorIndex - 1);
            }

            if (this.pendingChar == 0)
            {
                return false;
            }
            else
            {
                this.word = this.text.toString();

                if (this.languageMode == 3)
                {
                    this.suffix = this.word.substring(this.cursorIndex);
                    // The search starts at cursorIndex - 1, so a space just before the cursor leaves
                    // an empty word and the method returns false.
                    this.spaceIndex = this.word.lastIndexOf(' ', this.cursorIndex - 1);

                    if (this.spaceIndex < 0)
                    {
                        this.prefix = "";
                        this.word = this.word.substring(0, this.cursorIndex);
                    }
                    else
                    {
                        this.prefix = this.word.substring(0, this.spaceIndex + 1);

                        if (this.spaceIndex + 1 < this.cursorIndex)
                        {
                            this.word = this.word.substring(this.spaceIndex + 1, this.cursorIndex);
                        }
                        else
                        {
                            this.word = "";
                        }
                    }
                }
                else
                {
                    this.suffix = this.word.substring(this.cursorIndex);
                    // Here the search includes the trigger position, so a trigger that is itself a
                    // space leaves word empty.
                    this.spaceIndex = this.word.lastIndexOf(' ', this.cursorIndex - 1);

                    if (this.spaceIndex < 0)
                    {
                        this.prefix = "";
                        this.word = this.word.substring(0, this.cursorIndex - 1);
                    }
                    else
                    {
                        this.prefix = this.word.substring(0, this.spaceIndex + 1);

                        if (this.spaceIndex + 1 < this.cursorIndex - 1)
                        {
                            this.word = this.word.substring(this.spaceIndex + 1, this.cursorIndex - 1);
                        }
                        else
                        {
                            this.word = "";
                        }
                    }
                }

                if (this.word.length() == 0)
                {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Replaces one character of input by table lookup. table holds count source indices followed
     * by count target indices at matching positions; each source is tried in lower and upper form
     * (index and index + 74), and the rightmost occurrence wins, with the earlier entry kept on
     * ties. The hit becomes charTable[target + 74 * uppercase] and matchIndex is its entry number;
     * with no hit, matchIndex is -1 and input is returned unchanged.
     */
    private String mapWordWithTable(String input, int[] table, int count)
    {
        int lastIndex = -1;
        int uppercase = 0;
        this.matchIndex = -1;

        int index;

        for (int i = 0; i < count; i++)
        {
            if ((index = input.lastIndexOf(this.charTable.charAt(table[i]))) > lastIndex)
            {
                lastIndex = index;
                this.matchIndex = i;
                uppercase = 0;
            }

            if ((index = input.lastIndexOf(this.charTable.charAt(table[i] + 74))) > lastIndex)
            {
                lastIndex = index;
                this.matchIndex = i;
                uppercase = 1;
            }
        }

        // Example with the table {1, 0, 0, 1}: charTable[1] becomes charTable[0] with matchIndex
        // 0, and charTable[0] becomes charTable[1] with matchIndex 1, so callers that treat
        // matchIndex >= 1 as consumed keep the trigger only in the first case.
        if (lastIndex >= 0)
        {
            int mapped = table[this.matchIndex + count];

            // Two-character case: when the previous character is in 50..61 (or its upper range),
            // the target is in 38..49, no 'q' or 'Q' comes before it, and the hit is not the last
            // character following "th", both characters are rewritten. The previous one becomes
            // index 50 for targets 38..43 or 56 for targets 44..49, both in the case of the hit,
            // and the length stays the same.
            if (lastIndex > 0)
            {
                int prevIndex = this.charTable.indexOf(input.charAt(lastIndex - 1));

                if ((prevIndex >= 50 && prevIndex <= 61 || prevIndex >= 124 && prevIndex <= 135) && (mapped >= 44 && mapped <= 49 || mapped >= 38 && mapped <= 43) && (lastIndex <= 1 || input.charAt(lastIndex - 2) != 'q' && input.charAt(lastIndex - 2) != 'Q') && (lastIndex <= 2 || lastIndex != input.length() - 1 || !input.substring(lastIndex - 3, lastIndex - 1).toLowerCase().equals("th")))
                {
                    return input.substring(0, lastIndex - 1)
                           + this.charTable.charAt(50 + (mapped >= 44 ? 6 : 0) + uppercase * 74)
                           + this.charTable.charAt(mapped + uppercase * 74)
                           + input.substring(lastIndex + 1);
                }
            }

            return input.substring(0, lastIndex) + this.charTable.charAt(mapped + uppercase * 74) + input.substring(lastIndex + 1);
        }
        else
        {
            return input;
        }
    }

    /**
     * Puts slot toneIndex (0..5) on the rightmost character whose charTable index is in 2..73, or
     * in its upper form. Indices from 2 onward are read as groups of six, with slot (index - 2) %
     * 6 and slot 0 as the bare form. matchIndex ends positive when the trigger was used, 0 when it
     * was not, and -1 when nothing matched.
     */
    private String applyTone(String input, int toneIndex)
    {
        int newIndex = 0;
        int lastIndex = -1;
        int uppercase = 0;
        this.matchIndex = -1;

        int index;

        // With toneIndex 0, slot-0 entries are skipped, since clearing them would change nothing.
        for (int i = 2; i < 74; i++)
        {
            if (toneIndex != 0 || (i - 2) % 6 != 0)
            {
                if ((index = input.lastIndexOf(this.charTable.charAt(i))) > lastIndex)
                {
                    lastIndex = index;
                    this.matchIndex = i;
                    uppercase = 0;
                }

                if ((index = input.lastIndexOf(this.charTable.charAt(i + 74))) > lastIndex)
                {
                    lastIndex = index;
                    this.matchIndex = i;
                    uppercase = 1;
                }
            }
        }

        if (lastIndex >= 0)
        {
            int remainder;

            if (toneIndex > 0)
            {
                // The chosen character can move one place left onto the previous character,
                // depending on the index ranges of the hit and of the previous character and on
                // whether the hit ends the word; matchIndex and uppercase then follow the previous
                // character.
                if (lastIndex > 0)
                {
                    int prevIndex = this.charTable.indexOf(input.charAt(lastIndex - 1));

                    // A hit in 32..61 with the previous character in 2..31 moves left wherever it
                    // is in the word.
                    if (this.matchIndex >= 32 && this.matchIndex <= 61)
                    {
                        if (prevIndex >= 2 && prevIndex <= 31 || prevIndex >= 76 && prevIndex <= 105)
                        {
                            if (prevIndex >= 76)
                            {
                                this.matchIndex = prevIndex - 74;
                                uppercase = 1;
                            }
                            else
                            {
                                this.matchIndex = prevIndex;
                                uppercase = 0;
                            }

                            lastIndex--;
                        }
                    }
                    else if (this.matchIndex >= 2 && this.matchIndex <= 19 && lastIndex == input.length() - 1)
                    {
                        // A hit in 2..19 as the last character moves left if the previous
                        // character is in 32..61, or in 62..67 with no 'g' or 'G' before it.
                        if (prevIndex >= 32 && prevIndex <= 61 || prevIndex >= 106 && prevIndex <= 135)
                        {
                            if (prevIndex >= 106)
                            {
                                this.matchIndex = prevIndex - 74;
                                uppercase = 1;
                            }
                            else
                            {
                                this.matchIndex = prevIndex;
                                uppercase = 0;
                            }

                            lastIndex--;
                        }
                        else if ((prevIndex >= 62 && prevIndex <= 67 || prevIndex >= 136 && prevIndex <= 141) && (lastIndex <= 1 || input.charAt(lastIndex - 2) != 'g' && input.charAt(lastIndex - 2) != 'G'))
                        {
                            if (prevIndex >= 106)
                            {
                                this.matchIndex = prevIndex - 74;
                                uppercase = 1;
                            }
                            else
                            {
                                this.matchIndex = prevIndex;
                                uppercase = 0;
                            }

                            lastIndex--;
                        }
                    }
                    else if (this.matchIndex >= 20 && this.matchIndex <= 31 && lastIndex == input.length() - 1)
                    {
                        // A hit in 20..31 as the last character moves left only when the previous
                        // character is in 32..49.
                        if (prevIndex >= 32 && prevIndex <= 49 || prevIndex >= 106 && prevIndex <= 123)
                        {
                            if (prevIndex >= 106)
                            {
                                this.matchIndex = prevIndex - 74;
                                uppercase = 1;
                            }
                            else
                            {
                                this.matchIndex = prevIndex;
                                uppercase = 0;
                            }

                            lastIndex--;
                        }
                    }
                    else if (this.matchIndex >= 62 && this.matchIndex <= 73 && lastIndex == input.length() - 1 && lastIndex > 1 && input.charAt(lastIndex - 2) != 'q' && input.charAt(lastIndex - 2) != 'Q' && (prevIndex >= 2 && prevIndex <= 19 || prevIndex >= 76 && prevIndex <= 93 || prevIndex >= 32 && prevIndex <= 61 || prevIndex >= 106 && prevIndex <= 135))
                    {
                        // A hit in 62..73 as the last character, at least third in the word and
                        // not after 'q' or 'Q', moves left when the previous character is in 2..19
                        // or 32..61.
                        if (prevIndex > 74)
                        {
                            this.matchIndex = prevIndex - 74;
                            uppercase = 1;
                        }
                        else
                        {
                            this.matchIndex = prevIndex;
                            uppercase = 0;
                        }

                        lastIndex--;
                    }
                }

                // Example: index 8 (slot 0) with toneIndex 3 gives 11; 11 with toneIndex 1 gives
                // 9; 11 with toneIndex 3 again takes the next branch and returns to 8.
                if ((remainder = (this.matchIndex - 2) % 6) == 0)
                {
                    newIndex = this.matchIndex + toneIndex;
                }
                else if (remainder == toneIndex)
                {
                    // Same tone pressed again: remove it.
                    newIndex = this.matchIndex - remainder;
                    // matchIndex 0 tells the caller the trigger was not used, so it stays after
                    // the word.
                    this.matchIndex = 0;
                }
                else
                {
                    newIndex = this.matchIndex - remainder + toneIndex;
                }
            }
            else if ((remainder = (this.matchIndex - 2) % 6) == 0)
            {
                this.matchIndex = 0;
            }
            else
            {
                // toneIndex 0 drops the slot back to 0: 11 becomes 8.
                newIndex = this.matchIndex - remainder;
            }

            // Only one character is replaced, so the word keeps its length and callers can shift
            // the cursor by exactly the one removed trigger.
            return input.substring(0, lastIndex) + this.charTable.charAt(newIndex + uppercase * 74) + input.substring(lastIndex + 1);
        }
        else
        {
            return input;
        }
    }

    /**
     * Moves the last character of word to the next slot of its six-entry group, wrapping from slot
     * 5 to slot 0 and keeping its case: index 9 becomes 10, and 13 becomes 8. Characters missing
     * from charTable, or at index 0, 1, 74 or 75, are left as they are with matchIndex -1;
     * otherwise matchIndex is 1. word must be non-empty, which hasWordBeforeCursor ensures.
     */
    private String cycleLastChar(String word)
    {
        int uppercase = 0;
        this.matchIndex = -1;
        int index;

        if ((index = this.charTable.indexOf(word.charAt(word.length() - 1))) >= 74)
        {
            uppercase = 1;
            index -= 74;
        }

        if (index >= 2)
        {
            int remainder = (index - 2) % 6;
            int newIndex;

            if (remainder == 5)
            {
                newIndex = index - 5;
            }
            else
            {
                newIndex = index + 1;
            }

            this.matchIndex = 1;
            return word.substring(0, word.length() - 1) + this.charTable.charAt(newIndex + uppercase * 74);
        }
        else
        {
            return word;
        }
    }

    /**
     * Applies the VNI trigger in pendingChar to word: '0'..'5' set slots 0..5 through applyTone,
     * and '6'..'9' rewrite through tables. Each threshold after a table call is the number of
     * leading entries that map back to forms the later entries produce; for those, the trigger is
     * kept as typed.
     */
    private void applyVniKey()
    {
        switch (this.pendingChar)
        {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':

                this.word = applyTone(this.word, this.pendingChar - 48);

                if (this.matchIndex > 0)
                {
                    this.pendingChar = 0;
                }

                break;

            case '6':

                int[] circumflexTable =
                {
                    8, 9, 10, 11, 12, 13, 38, 39, 40, 41, 42, 43, 26, 27, 28, 29, 30, 31,
                    2, 3, 4, 5, 6, 7, 14, 15, 16, 17, 18, 19, 32, 33, 34, 35, 36, 37, 44, 45, 46, 47, 48, 49, 20, 21, 22, 23, 24, 25,
                    2, 3, 4, 5, 6, 7, 32, 33, 34, 35, 36, 37, 20, 21, 22, 23, 24, 25, 8, 9, 10, 11, 12, 13,
                    8, 9, 10, 11, 12, 13, 38, 39, 40, 41, 42, 43,
                    38, 39, 40, 41, 42, 43, 26, 27, 28, 29, 30, 31
                };

                // The first 18 entries map to 2..7, 32..37 and 20..25, all of which appear among
                // the sources in entries 18..47.
                this.word = mapWordWithTable(this.word, circumflexTable, 48);

                if (this.matchIndex >= 18)
                {
                    this.pendingChar = 0;
                }

                break;

            case '7':

                int[] hornTable =
                {
                    44, 45, 46, 47, 48, 49, 56, 57, 58, 59, 60, 61,
                    32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43,
                    50, 51, 52, 53, 54, 55,
                    32, 33, 34, 35, 36, 37,
                    50, 51, 52, 53, 54, 55,
                    44, 45, 46, 47, 48, 49,
                    44, 45, 46, 47, 48, 49,
                    56, 57, 58, 59, 60, 61
                };

                this.word = mapWordWithTable(this.word, hornTable, 30);

                if (this.matchIndex >= 12)
                {
                    this.pendingChar = 0;
                }

                break;

            case '8':

                int[] breveTable =
                {
                    14, 15, 16, 17, 18, 19, 2, 3, 4, 5, 6, 7,
                    8, 9, 10, 11, 12, 13,
                    2, 3, 4, 5, 6, 7,
                    14, 15, 16, 17, 18, 19,
                    14, 15, 16, 17, 18, 19
                };

                this.word = mapWordWithTable(this.word, breveTable, 18);

                if (this.matchIndex >= 6)
                {
                    this.pendingChar = 0;
                }

                break;

            case '9':

                int[] dStrokeTable =
                {
                    1, 0, 0, 1
                };

                this.word = mapWordWithTable(this.word, dStrokeTable, 2);

                if (this.matchIndex >= 1)
                {
                    this.pendingChar = 0;
                }

                break;

            default:

                // Any other trigger leaves text untouched.
                return;
        }

        // Rebuilds text. A consumed trigger is dropped, so cursorIndex and viewEnd step back by one,
        // the mask loses one character in inputMode 1, and cursorX is measured from the start of
        // the text; otherwise the trigger is put back where it was and the cursor stays.
        this.text.setLength(0);

        if (this.pendingChar == 0)
        {
            this.cursorIndex--;
            this.viewEnd--;

            if (this.inputMode == 1)
            {
                this.maskedText.deleteCharAt(this.cursorIndex);
            }

            this.cursorX = font.stringWidth(this.prefix + this.word);
            this.text.append(this.prefix + this.word + this.suffix);
        }
        else
        {
            this.text.append(this.prefix + this.word + this.pendingChar + this.suffix);
        }
    }

    /**
     * TELEX counterpart of applyVniKey, treating capital and small letters alike: s, f, r, x and j
     * set slots 1..5 and z clears the slot through applyTone, while a, d, e, o and w rewrite
     * through tables. text is rebuilt as in applyVniKey.
     */
    private void applyTelexKey()
    {
        switch (this.pendingChar)
        {
            case 'A':
            case 'a':

                int[] aCircumflexTable =
                {
                    8, 9, 10, 11, 12, 13, 2, 3, 4, 5, 6, 7,
                    14, 15, 16, 17, 18, 19,
                    2, 3, 4, 5, 6, 7,
                    8, 9, 10, 11, 12, 13,
                    8, 9, 10, 11, 12, 13
                };

                this.word = mapWordWithTable(this.word, aCircumflexTable, 18);

                if (this.matchIndex >= 6)
                {
                    this.pendingChar = 0;
                }

                break;

            case 'D':
            case 'd':

                int[] dStrokeTable =
                {
                    1, 0, 0, 1
                };

                this.word = mapWordWithTable(this.word, dStrokeTable, 2);

                if (this.matchIndex >= 1)
                {
                    this.pendingChar = 0;
                }

                break;

            case 'E':
            case 'e':

                int[] hatTable =
                {
                    26, 27, 28, 29, 30, 31,
                    20, 21, 22, 23, 24, 25,
                    20, 21, 22, 23, 24, 25,
                    26, 27, 28, 29, 30, 31
                };

                this.word = mapWordWithTable(this.word, hatTable, 12);

                // The first 6 entries map 26..31 back to 20..25 and the last 6 map 20..25 to
                // 26..31, so a second press restores the form and keeps the letter.
                if (this.matchIndex >= 6)
                {
                    this.pendingChar = 0;
                }

                break;

            case 'F':
            case 'f':

                this.word = applyTone(this.word, 2);

                if (this.matchIndex > 0)
                {
                    this.pendingChar = 0;
                }

                break;

            case 'J':
            case 'j':

                this.word = applyTone(this.word, 5);

                if (this.matchIndex > 0)
                {
                    this.pendingChar = 0;
                }

                break;

            case 'O':
            case 'o':

                int[] circumflexTable =
                {
                    38, 39, 40, 41, 42, 43,
                    32, 33, 34, 35, 36, 37,
                    44, 45, 46, 47, 48, 49,
                    32, 33, 34, 35, 36, 37,
                    38, 39, 40, 41, 42, 43,
                    38, 39, 40, 41, 42, 43
                };

                this.word = mapWordWithTable(this.word, circumflexTable, 18);

                if (this.matchIndex >= 6)
                {
                    this.pendingChar = 0;
                }

                break;

            case 'R':
            case 'r':

                this.word = applyTone(this.word, 3);

                if (this.matchIndex > 0)
                {
                    this.pendingChar = 0;
                }

                break;

            case 'S':
            case 's':

                this.word = applyTone(this.word, 1);

                if (this.matchIndex > 0)
                {
                    this.pendingChar = 0;
                }

                break;

            case 'W':
            case 'w':

                int[] hornTable =
                {
                    14, 15, 16, 17, 18, 19,
                    44, 45, 46, 47, 48, 49,
                    56, 57, 58, 59, 60, 61,
                    2, 3, 4, 5, 6, 7,
                    8, 9, 10, 11, 12, 13,
                    32, 33, 34, 35, 36, 37,
                    38, 39, 40, 41, 42, 43,
                    50, 51, 52, 53, 54, 55,
                    2, 3, 4, 5, 6, 7,
                    32, 33, 34, 35, 36, 37,
                    50, 51, 52, 53, 54, 55,
                    14, 15, 16, 17, 18, 19,
                    14, 15, 16, 17, 18, 19,
                    44, 45, 46, 47, 48, 49,
                    44, 45, 46, 47, 48, 49,
                    56, 57, 58, 59, 60, 61
                };

                this.word = mapWordWithTable(this.word, hornTable, 48);

                if (this.matchIndex >= 18)
                {
                    this.pendingChar = 0;
                }

                break;

            case 'X':
            case 'x':

                this.word = applyTone(this.word, 4);

                if (this.matchIndex > 0)
                {
                    this.pendingChar = 0;
                }

                break;

            case 'Z':
            case 'z':

                // z passes toneIndex 0, which removes any slot; with nothing to remove, matchIndex
                // stays -1 and 'z' is kept.
                this.word = applyTone(this.word, 0);

                if (this.matchIndex > 0)
                {
                    this.pendingChar = 0;
                }

                break;

            default:

                return;
        }

        this.text.setLength(0);

        if (this.pendingChar == 0)
        {
            this.cursorIndex--;
            this.viewEnd--;

            if (this.inputMode == 1)
            {
                this.maskedText.deleteCharAt(this.cursorIndex);
            }

            this.cursorX = font.stringWidth(this.prefix + this.word);
            this.text.append(this.prefix + this.word + this.suffix);
        }
        else
        {
            this.text.append(this.prefix + this.word + this.pendingChar + this.suffix);
        }
    }

    /**
     * Mode 3 rewrite: cycles the last character of word and rebuilds text if it changed. The
     * length is unchanged and '*' was never inserted, so cursorIndex stays while cursorX is measured
     * from the start of the text.
     */
    private void applyStarKey()
    {
        if (this.pendingChar == '*')
        {
            this.word = cycleLastChar(this.word);

            if (this.matchIndex > 0)
            {
                this.text.setLength(0);
                this.cursorX = font.stringWidth(this.prefix + this.word);
                this.text.append(this.prefix + this.word + this.suffix);
            }
        }
    }
}
