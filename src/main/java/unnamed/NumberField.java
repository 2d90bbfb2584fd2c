package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NumberField extends Widget

{

  private Graphics graphics;
  private Image bufferImage;
  private StringBuffer text;

  /**
   * A negative maxLength means the length is not limited; the 0 set here blocks digit input until
   * setRange is called.
   */
  private int maxLength = 0;
  /**
   * Stepping with up and down only works once both bounds are set to zero or more.
   */
  private int minValue = -1;
  private int maxValue = -1;
  private boolean caretHidden;
  private int caretX;
  private int caretIndex;
  private int viewStart;
  private int viewEnd;

  /**
   * Create a new NumberField object based on a string. The caret is placed at
   * the end of the text.
   * 
   * @param parent the NumberField object's parent view
   * @param s a string containing characters to display.
   * @param x the X position of the field
   * @param y the Y position of the field
   */
  public NumberField(FormCanvas parent, String s, int x, int y)
  {
    screen = parent;
    text = new StringBuffer(s == null ? "" : s);
    focused = true;
    this.posX = x;
    this.posY = y;
    // A nonzero width or height already set by the superclass is kept; otherwise the width comes
    // from the parent screen and the height defaults to 23.
    width = this.width != 0 ? this.width : parent.getWidth();
    height = this.height != 0 ? this.height : 23;
    this.caretX = 0;
    this.viewEnd = 0;
    this.viewStart = 0;
    this.caretIndex = 0;
    fitText();
    parent.markDirty(index);
  }

  /**
   * Set the maximum text length and the range used when stepping the value.
   */
  public final void setRange(int maxLengthIn, int iMin, int iMax)
  {
    maxLength = maxLengthIn;
    minValue = iMin;
    maxValue = iMax;
  }

  public final int getValue()
  {

    // Empty text counts as 0 instead of being passed to parseInt.
    if (getText().length() == 0)
    {
      return 0;
    }
    else return Integer.parseInt(getText());
  }

  /**
   * Set the field's text to the given number.
   */
  public final void setValue(int i)
  {
    setText(String.valueOf(i));
  }

  /**
   * Set a String to act as data for the object.
   */
  public final void setText(String s)
  {
    text = new StringBuffer(s == null ? "" : s);

    this.caretX = 0;
    this.viewEnd = 0;
    this.viewStart = 0;
    this.caretIndex = 0;
    fitText();

    screen.markDirty(index);
  }

  private String getText()
  {
    return text.toString();
  }

  public final void setX(int x1)
  {
    posX = x1;
  }

  /**
   * Draw the field into its buffer image and copy the buffer onto the target.
   */
  public final synchronized void paint(Graphics target)
  {
    // Clear and paint graphics context
    graphics.setClip(0, 0, width, height);
    graphics.setColor(backColor);

    graphics.fillRect(1, 1, graphics.getClipWidth() - 3, graphics.getClipHeight() - 3);
    graphics.setColor(foreColor);
    graphics.setFont(font);

    // If there is text, draw text
    char chars[];
    if ((chars = text.toString().toCharArray()) != null)
    {
      int y1 = (this.height - this.font.getHeight()) / 2;
      graphics.setFont(font);
      graphics.drawChars(chars, viewStart, viewEnd - viewStart, 3, y1, Graphics.LEFT | Graphics.TOP);
    }

    if (focused && !caretHidden)
    {
      graphics.setColor(screen.textColor);
      // Update caret
      this.caretX = font.substringWidth(text.toString(), viewStart, caretIndex - viewStart);

      // Draw caret
      graphics.fillRect(caretX + 2, 3, 2, font.getBaselinePosition());
    }
    graphics.setColor(screen.focusColor);
    graphics.drawRect(0, 0, graphics.getClipWidth() - 1, graphics.getClipHeight() - 1);

    graphics.setColor(screen.textColor);
    graphics.drawRect(1, 1, graphics.getClipWidth() - 3, graphics.getClipHeight() - 3);
    // Copy the buffer onto the target
    target.drawImage(bufferImage, posX, posY, 0);
  }

  /**
   * Adjust visible text to fit
   */
  private void fitText()
  {
    /*** Adjust horizontal display of text, if necessary ***/
    viewStart = 0;
    viewEnd = caretIndex = text.length();
    int stringWidth = font.stringWidth(text.toString());
    // Leading characters are dropped from the view until the rest fits, so the end of the text
    // stays visible and the caret sits after it.
    while ((stringWidth + 2) > (this.width - 4))
    {
      stringWidth = font.substringWidth(text.toString(), ++viewStart, viewEnd - viewStart);

    }
    caretX = stringWidth;
  }

  /**
   * Move cursor left and right in the text field.
   * 
   * @param dx movement delta
   */
  private void moveCaret(int dx)
  {
    int substringWidth;
    if (dx > 0)
    {
      if (caretIndex < viewEnd)
      {
        // Move cursor right
        caretX += this.font.charWidth(text.charAt(caretIndex));
        for (caretIndex += dx; caretX + 2 > this.width - 4; caretX = font.substringWidth(text.toString(),
                                                                                        viewStart,
                                                                                        viewEnd - viewStart))
        {
          // Move view right
          viewStart += dx;

        }

      }
      else if (caretIndex == viewEnd && caretIndex < this.text.length() && caretX <= this.width - 4)
      {
        // Advance view
        for (caretIndex += dx, viewEnd += dx, substringWidth = font.substringWidth(text.toString(),
                                                                                   viewStart,
                                                                                   viewEnd - viewStart); substringWidth + 2 > this.width - 4; substringWidth = font.substringWidth(text.toString(),
                                                                                                                                                                              viewStart,
                                                                                                                                                                              viewEnd - viewStart))
          viewStart += dx;
        caretX = substringWidth;

      }

    }
    else if (dx < 0)
    {
      if (caretIndex > viewStart)
      {
        // Move caret left
        caretIndex += dx;
        caretX -= font.charWidth(text.charAt(caretIndex));
      }
      else if (caretIndex == viewStart && caretIndex > 0 && caretX == 0)
      {
        // Move the view left with the caret
        caretIndex += dx;
        viewStart += dx;
        caretX = 0;
        for (substringWidth = font.substringWidth(this.text.toString(), viewStart,
                                                  viewEnd - viewStart); substringWidth + 2 > this.width
                - 4; substringWidth = font.substringWidth(this.text.toString(), viewStart, viewEnd - viewStart))
        {
          viewEnd += dx;

        }

      }

    }

  }

  /**
   * Delete the text in this item up to the caret.
   */
  public final void deleteBeforeCaret()
  {
    if (this.text.length() > 0)
    {
      // Removes the whole text before the caret, not only one character; the view and caret
      // restart at the start.
      this.text.delete(0, caretIndex);
      viewEnd -= caretIndex;
      caretX = 0;
      caretIndex = viewStart = 0;
      screen.markDirty(index);
      screen.onKeyEvent(-1);
    }
  }

  /**
   * Delete the character to the left of the caret and refit the view.
   */
  private void backspace()
  {
    if (viewStart >= 0)
    {
      if (caretIndex == 0)
      {
        return;
      }
      int substringWidth;
      // When the caret is more than 5 characters from the view start, only the tail is trimmed.
      // Otherwise the view scrolls back by up to 5 characters, so some text stays visible to the
      // left.
      if (caretIndex > viewStart + 5)
      {
        // Take a step to the left
        caretX -= font.charWidth(text.charAt(caretIndex - 1));
        // viewEnd is clamped to the shorter text before the width is measured.
        for (text.deleteCharAt(--caretIndex), viewEnd = viewEnd > text.length() ? text
            .length() : viewEnd, substringWidth = font.substringWidth(this.text.toString(), viewStart,
                                                                      viewEnd - viewStart); substringWidth + 2 > this.width
            - 5; substringWidth = font.substringWidth(text.toString(), viewStart, viewEnd - viewStart))
        {
          // Remove excess letters in the view tail
          viewEnd--;

        }
      }
      else
      {
        // Caret is near the view start: scroll the view back by up to 5 characters
        text.deleteCharAt(--caretIndex);
        viewStart = viewStart > 5 ? viewStart - 5 : 0;
        caretX = font.substringWidth(text.toString(), viewStart, caretIndex - viewStart);
        for (viewEnd = viewEnd > text.length() ? text.length() : viewEnd, substringWidth = font
            .substringWidth(this.text.toString(), viewStart, viewEnd - viewStart); substringWidth + 2 > this.width
            - 5; substringWidth = font.substringWidth(text.toString(), viewStart, viewEnd - viewStart))
        {
          // Remove excess letters in the view tail
          viewEnd--;

        }

      }

    }
    // Repaint the component.
    screen.markDirty(index);
  }

  /**
   * Insert a character into the buffer text to fit all controls.
   * 
   * @param ch character to insert
   */
  private void insertChar(char ch)
  {
    text.insert(caretIndex++, ch);
    viewEnd++;
    // If the whole text still fits, the view is left unchanged and only the caret moves by the new
    // character's width.
    if (font.stringWidth(text.toString()) < this.width - 5)
    {
      caretX += font.charWidth(ch);
      return;
    }

    int substringWidth;
    if ((substringWidth = font.substringWidth(this.text.toString(), viewStart,
                                              viewEnd - viewStart)) + 2 > this.width - 5)
    {
      // Text doesn't fit, change viewport position
      if (caretIndex < viewEnd)
      {
        // Adjust view selection

        for (; substringWidth + 2 > this.width - 5; substringWidth = font
            .substringWidth(text.toString(), viewStart, viewEnd - viewStart))
        {
          viewEnd--;

        }
        caretX = font.substringWidth(text.toString(), viewStart, caretIndex - viewStart);
        return;
      }
      else
      {

        if (caretIndex == viewEnd)
        {
          // Adjust view selection

          for (; substringWidth + 2 > this.width - 5; substringWidth = font
              .substringWidth(text.toString(), viewStart,
                              viewEnd - viewStart))
          {
            viewStart++;

          }
          caretX = substringWidth;

          return;
        }
      }
    }
    else
    {
      // Update caret pos
      caretX = font.substringWidth(text.toString(), viewStart, caretIndex - viewStart);
    }
  }

  /**
   * Insert a character into the buffer text to fit all controls.
   * 
   * @param ch character to insert
   */
  private void typeChar(int ch)
  {
    insertChar((char) ch);
  }

  /**
   * Handle a key: digits are typed, other keys delete, move the caret, step
   * the value or are passed on to the owner.
   * 
   * @param keyCode key code.
   */
  public final void handleKey(int keyCode)
  {
    if (!focused)
    {
      return;
    }

    if (keyCode >= 0)
    {
      // Once the text reaches maxLength, every non-negative key is ignored, including digits.
      if (maxLength < 0 || text.length() < maxLength)
      {
        // Non-digit non-negative keys fall through and have no effect.
        if (keyCode >= '0' && keyCode <= '9')
        {
          typeChar(keyCode);
          screen.markDirty(index);
          return;
        }
      }
      else
      {
        return;
      }

    }
    else if (keyCode == -8)
    {
      backspace();
      return;
    }
    else
    {
      switch (keyCode)
      {
        case -7:
          this.screen.onItemAction(this, -7, true);
          break;

        case -6:
          this.screen.onItemAction(this, -6, true);
          return;

        case -5:
          // Select passes the current number to the owner as the action value.
          this.screen.onItemAction(this, this.getValue(), true);
          return;

        case -4:
          moveCaret(1);
          screen.markDirty(index);
          return;

        case -3:
          moveCaret(-1);
          screen.markDirty(index);
          return;

        case -2:
          // Steps up and wraps to the minimum. For example, with min 1 and max 12, value 12 gives
          // 1 + 12 % 12 = 1.
          if (minValue >= 0 && maxValue >= 0)
            setValue(this.minValue + (this.getValue() + 1 - minValue) % (maxValue + 1 - minValue));
          break;
        case -1:
          // Steps down and wraps to the maximum. Adding max - 2*min keeps the operand
          // non-negative. For example, with min 1 and max 12, value 1 gives 1 + 11 % 12 = 12, and
          // value 5 gives 1 + 15 % 12 = 4.
          if (minValue >= 0 && maxValue >= 0)
            setValue(this.minValue + (this.getValue() + maxValue - 2 * minValue) % (maxValue + 1 - minValue));
          break;

        default:
          break;
      }

    }

  }

  /**
   * Replaces the character before the caret with the given digit key.
   */
  public final void replaceWithDigit(int digit)
  {
    // Non-digit keys leave the text unchanged; a digit removes the character before the caret
    // first.
    if (digit >= '0' && digit <= '9')
    {
      backspace();
      typeChar(digit);
    }
  }

  public final void layout(int mWidth, int mHeight)
  {
    // Width is sized for maxLength digits plus padding on both sides, so setRange must come before
    // this call; with no length limit the field keeps the width it has.
    if (this.maxLength >= 0)
    {
      width = (horizontalPadding * 2) + (this.maxLength * this.font.charWidth('0'));
    }
    bufferImage = Image.createImage(width, height);
    graphics = bufferImage.getGraphics();
  }

}
