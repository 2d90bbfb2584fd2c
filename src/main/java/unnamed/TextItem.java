/*
 * Draws a text widget that is either one line or a multi-line, word-wrapped block with a
 * scrollbar, page stepping and an optional timed marquee scroll. setText stores the string and
 * clears the wrap state. The next paint recomputes visibleLines, calls wrapText to fill
 * lineOffsets, then walks those offsets to draw each line from pageIndex on. pageUp and pageDown
 * move pageIndex, while run, driven by the RunnableTimerTask that startScroll creates, moves
 * scrollOffset one pixel per tick and advances pageIndex after a whole line. paint, run and the
 * key-driven methods all share pageIndex, scrollOffset and lineCount.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextItem extends Widget implements Runnable {

	private String text = null;
	private String segment = null;
	private String lineOffsets = null;
	private int pageIndex = 0;
	private int lineIndex = 0;
	private int lineCount = 0;
	private int visibleLines = 1;
	private boolean highlighted = false;
	private int segmentStyle = 0;
	private byte alignment = 1;
	/**
	 * This is computed before the constructor sets verticalPadding, so both constructors compute it
	 * again.
	 */
	private int lineHeight = font.getHeight() + super.verticalPadding;
	private int scrollOffset = 0;
	private int thumbSize;
	private int scrollbarWidth = 3;
	private int prevPos;
	private int searchPos;
	private int startPos;
	private int endPos;
	private RunnableTimerTask scroller;
	private int scrollSpeed = 33;

	public TextItem(FormCanvas screen, String text) {
		this(screen, text, 0, 0);
		// The two-argument form drops the extra pixel that the four-argument constructor adds, so
		// the line height becomes the font height plus 3.
		height = lineHeight = font.getHeight() + super.verticalPadding;
	}

	public TextItem(FormCanvas screen, String text, int posX, int posY) {
		this.screen = screen;
		this.text = text;
		super.posX = posX;
		this.posY = posY;
		super.horizontalPadding = 2;
		super.verticalPadding = 3;
		height = lineHeight = font.getHeight() + super.verticalPadding + 1;
		backColor = screen.backgroundColor;
		enabled = false;
	}

	public final void layout(int width, int height) {
		// visibleLines is the number of whole lines that fit inside the vertical padding; for
		// example, height 60, verticalPadding 3 and lineHeight 18 give (60 - 6) / 18 = 3.
		if (super.layoutMode == 4 && highlighted) {
			visibleLines = (this.height - 2 * super.verticalPadding)
					/ lineHeight;
		}

		if (scroller != null) {
			for (int i = 0; i < visibleLines - 1; i++) {
				text = new StringBuffer().append(text).append("\n   ")
						.toString();
			}
		}
	}

	/**
	 * The timer task is created only once; a second call while scrolling does nothing.
	 */
	public final void startScroll() {
		if (scroller == null) {
			scroller = new RunnableTimerTask(this, 500L, scrollSpeed);
		}
	}

	public final void stopScroll() {
		if (scroller == null) {
			return;
		} else {
			scroller.cancel();
			scroller = null;
			return;
		}
	}

	/**
	 * scrollSpeed changes only while a scroller exists, and the running task is replaced by a new
	 * one built with the new value; starting from 33 it can fall to 23, 13 and then 3.
	 */
	public final void decreaseSpeed() {
		if (scroller == null) {
			return;
		}
		if (scrollSpeed > 10) {
			scrollSpeed -= 10;
			if (scroller != null) {
				stopScroll();
				scroller = new RunnableTimerTask(this, 0L, scrollSpeed);
			}
		}
	}

	/**
	 * Starting from 33 the value rises by 10 up to 83, the first value that is not below 80.
	 */
	public final void increaseSpeed() {
		if (scroller == null) {
			return;
		}
		if (scrollSpeed < 80) {
			scrollSpeed += 10;
			if (scroller != null) {
				stopScroll();
				scroller = new RunnableTimerTask(this, 0L, scrollSpeed);
			}
		}
	}

	public final boolean pageUp() {
		if (pageIndex > 0) {
			scrollOffset = 0;
			pageIndex--;
			return true;
		}

		if (scrollOffset < 0) {
			scrollOffset = 0;
			if (pageIndex == 0) {
				pageIndex = lineCount - 1;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Steps forward while a full page still remains below; with lineCount 10 and visibleLines 4,
	 * pageIndex stops at 6. Past that point only a partly scrolled marquee advances, and it wraps
	 * to 0 at lineCount.
	 */
	public final boolean pageDown() {
		if (pageIndex + visibleLines < lineCount) {
			scrollOffset = 0;
			pageIndex++;
			return true;
		}

		if (scrollOffset < 0) {
			scrollOffset = 0;
			pageIndex++;
			if (pageIndex >= lineCount) {
				pageIndex = 0;
			}
			return true;
		} else {
			return false;
		}
	}

	public final void setText(String text) {
		this.text = text;

		// For layoutMode 0 or 1, a plain item shrinks its width to the text plus horizontal padding.
		// layoutMode 1 also moves posX by the width change so the right edge stays put; for example,
		// width 100, text width 40 and horizontalPadding 2 give posX += 56.
		if ((super.layoutMode == 0 || super.layoutMode == 1) && !highlighted
				&& text.length() > 0) {

			if (super.layoutMode == 1) {
				super.posX += width
						- (font.stringWidth(text) + 2 * super.horizontalPadding);
			}

			width = font.stringWidth(text) + 2 * super.horizontalPadding;
		}

		// Clearing lineOffsets and visibleLines makes the next paint recount lines and re-wrap the
		// new text from the top.
		if (highlighted || visibleLines > 1) {
			lineOffsets = null;
			pageIndex = 0;
			segmentStyle = 0;
			visibleLines = 0;
		}
	}

	public final void setFont(int face, int style, int size) {
		font = Font.getFont(face, style, size);

		// All sizes other than Font.SIZE_LARGE use a fixed 2-pixel gap instead of verticalPadding + 1.
		if (size != Font.SIZE_LARGE) {
			height = lineHeight = font.getHeight() + 2;
		} else {
			height = lineHeight = font.getHeight() + super.verticalPadding + 1;
		}
	}

	public final Font getFont() {
		return font;
	}

	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
		// Zero makes paint take the multi-line path and compute visibleLines from the height.
		visibleLines = 0;
	}

	public final void setAlignment(byte alignment) {
		this.alignment = alignment;
		if ((super.layoutMode == 0 || super.layoutMode == 1) && !highlighted
				&& text.length() > 0) {
			width = font.stringWidth(text) + 2 * super.horizontalPadding;
		}
	}

	/**
	 * Returns the x offset of one line inside the item. Case 1 uses the left padding, case 2
	 * aligns against the right edge and case 0 centres. Cases 2 and 0 subtract scrollbarWidth when
	 * there are more lines than fit, and an empty line always uses the left padding.
	 */
	private int getTextX(String text) {
		if (text.length() == 0) {
			return super.horizontalPadding;
		}

		switch (alignment) {
		case 1:
			return super.horizontalPadding;

		case 2:
			if (lineCount > visibleLines) {
				return width - font.stringWidth(text) - super.horizontalPadding
						- scrollbarWidth;
			} else {
				return width - font.stringWidth(text) - super.horizontalPadding;
			}

		case 0:
			if (lineCount > visibleLines) {
				return (width - font.stringWidth(text)) / 2 - scrollbarWidth;
			} else {
				return (width - font.stringWidth(text)) / 2;
			}
		}

		return super.horizontalPadding;
	}

	// Builds lineOffsets: the end offset of every wrapped line, separated by spaces.
	private void wrapText() {
		// A leading newline is dropped so the first line does not start empty; text must be
		// non-empty here, which paint checks before calling.
		if (text.charAt(0) == '\n') {
			text = text.substring(1);
		}

		// This is the room for text on one line; for example, width 120, horizontalPadding 2 and
		// scrollbarWidth 3 give 110.
		int targetWidth = width - 2 * (super.horizontalPadding + scrollbarWidth);
		int lineStart = 0;
		int length = text.length();
		lineOffsets = "";
		lineCount = 0;

		do {
			int lineCharPos = 0;
			int wordEnd = -1;

			// Grows the line one character at a time until its rendered width reaches targetWidth,
			// keeping in wordEnd the position just after the last space or period seen.
			while (lineStart + lineCharPos < length
					&& font.stringWidth(text.substring(lineStart, lineStart + lineCharPos)) < targetWidth) {

				// A newline ends the line at its own index, and lineStart then skips past it; wordEnd -2
				// tells the code below that the offset is already recorded. Because the recorded
				// end points at the newline, the next segment starts with it, and paint strips it.
				if (lineCharPos > 0
						&& text.charAt(lineStart + lineCharPos) == '\n') {
					lineStart += lineCharPos;
					lineOffsets = (new StringBuffer()).append(lineOffsets)
							.append(String.valueOf(lineStart)).append(" ")
							.toString();
					lineStart++;
					wordEnd = -2;
					break;
				}

				if (text.charAt(lineStart + lineCharPos) == ' '
						|| text.charAt(lineStart + lineCharPos) == '.') {
					wordEnd = lineStart + lineCharPos + 1;
				}

				lineCharPos++;
			}

			if (wordEnd != -2) {
				// If no space or period was seen, or the text ran out, the line is cut where the
				// width ran out, even inside a word; otherwise it is cut after the last space or
				// period. For "ab cd ef" whose width first reaches targetWidth at seven
				// characters, the last space is at index 5, so 6 is recorded and the next line
				// starts at "ef".
				if (wordEnd == -1 || lineStart + lineCharPos >= length) {
					lineStart += lineCharPos;
					lineOffsets = (new StringBuffer()).append(lineOffsets)
							.append(String.valueOf(lineStart)).append(" ")
							.toString();
				} else {
					lineOffsets = (new StringBuffer()).append(lineOffsets)
							.append(String.valueOf(wordEnd)).append(" ")
							.toString();
					lineStart = wordEnd;
				}
			}

			lineCount++;
		} while (lineStart < length);

		// For example, height 100, lineCount 10 and visibleLines 4 give 100 / 8 = 12 pixels per
		// line step.
		if (lineCount > visibleLines) {
			thumbSize = height / (lineCount - visibleLines + 2);
		}
	}

	public final synchronized void paint(Graphics g) {
		g.setFont(font);

		// One-line mode draws the whole text without wrapping.
		if (visibleLines == 1) {
			g.setColor(backColor);
			g.fillRect(super.posX, posY, width, height);
			g.setColor(foreColor);
			g.drawString(text, super.posX + getTextX(text), posY + 1, Graphics.TOP | Graphics.LEFT);
		} else {

			if (text.length() > 0) {
				if (visibleLines == 0) {
					visibleLines = (height - 2 * super.verticalPadding)
							/ lineHeight;
				}
				if (lineOffsets == null) {
					wrapText();
				}

				// Only highlighted items clear and clip their box; other items draw over whatever
				// is already there.
				if (highlighted) {
					g.setColor(backColor);
					g.fillRect(super.posX, posY, width, height);
					g.clipRect(super.posX, posY, width, height);
				}

				// The endPos of one line becomes the startPos of the next, so every paint parses
				// again from the first offset.
				endPos = 0;
				searchPos = 0;
				lineIndex = 0;

				do {

					prevPos = searchPos;
					// Offsets are read by finding the next space: "12 25 " gives 12 from
					// substring(0, 2), then 25 from " 25" after trim. A result of -1 ends the
					// walk.
					searchPos = lineOffsets.indexOf(" ", prevPos + 1);
					if (searchPos <= 0) {
						break;
					}
					try {
						startPos = endPos;
						endPos = Integer.parseInt(
								lineOffsets.substring(prevPos, searchPos)
										.trim());
					} catch (NumberFormatException ex) {
						break;
					}
					segment = text.substring(startPos, endPos);

					if (segment.charAt(0) == '\n') {
						segment = segment.substring(1);
					}

					// An empty line stops drawing altogether; it does not just skip that line.
					if (segment.length() == 0) {
						break;
					}

					// Line prefixes select the colour; it carries over to following lines.
					if (segment.charAt(0) == '*') {
						g.setColor(screen.textColor);
						segmentStyle = 1;
					} else if (segment.charAt(0) == '#') {
						g.setColor(screen.focusColor);
						segmentStyle = 2;
					} else if (segment.length() >= 2) {
						if (segment.charAt(0) == '-'
								&& segment.charAt(1) == '>') {
							g.setColor(screen.focusColor);
							segmentStyle = 3;
						} else if (segment.charAt(0) == '-'
								&& segment.charAt(1) == ' ') {
							segmentStyle = 0;
							g.setColor(foreColor);
						} else if (segment.charAt(0) == ' '
								&& segment.charAt(1) == '-') {
							segmentStyle = 0;
							g.setColor(foreColor);
						} else if (segmentStyle == 1) {
							g.setColor(screen.textColor);
						} else if (segmentStyle == 2) {
							g.setColor(screen.focusColor);
						} else if (segmentStyle == 3) {
							g.setColor(screen.focusColor);
						} else {
							g.setColor(foreColor);
						}
					}

					// Text after '~' is drawn in the plain foreground colour.
					int tildePos = segment.indexOf("~");

					// Lines from pageIndex on are drawn at their row below the top, moved up by
					// scrollOffset while a marquee runs.
					if (lineIndex - pageIndex >= 0) {
						// A '~' at index 0 does not split the line.
						if (tildePos > 0) {
							g.drawString(
									segment.substring(0, tildePos),
									super.posX
											+ getTextX(segment.substring(0,
													tildePos)),
									posY
											+ 2
											* super.verticalPadding
											+ (lineIndex - pageIndex)
											* lineHeight + 1 + scrollOffset,
									Graphics.TOP | Graphics.LEFT);
							g.setColor(foreColor);
							// The second part starts after the width of the first part plus 2
							// pixels.
							g.drawString(
									segment.substring(tildePos + 1),
									super.posX
											+ getTextX(segment
													.substring(tildePos + 1))
											+ font.stringWidth(segment
													.substring(0, tildePos))
											+ 2,
									posY
											+ 2
											* super.verticalPadding
											+ (lineIndex - pageIndex)
											* lineHeight + 1 + scrollOffset,
									Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawString(
									segment,
									super.posX + getTextX(segment),
									posY
											+ 2
											* super.verticalPadding
											+ (lineIndex - pageIndex)
											* lineHeight + 1 + scrollOffset,
									Graphics.TOP | Graphics.LEFT);
						}
					} else if (scroller != null) {
						if (tildePos > 0) {
							g.drawString(
									segment.substring(0, tildePos),
									super.posX
											+ getTextX(segment.substring(0,
													tildePos)),
									posY
											+ 2
											* super.verticalPadding
											+ (lineCount - pageIndex
													+ lineIndex + 1)
											* lineHeight + 1 + scrollOffset,
									Graphics.TOP | Graphics.LEFT);
							g.setColor(foreColor);
							g.drawString(
									segment.substring(tildePos + 1),
									super.posX
											+ getTextX(segment
													.substring(tildePos + 1))
											+ font.stringWidth(segment
													.substring(0, tildePos))
											+ 2,
									posY
											+ 2
											* super.verticalPadding
											+ (lineCount - pageIndex
													+ lineIndex + 1)
											* lineHeight + 1 + scrollOffset,
									Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawString(
									segment,
									super.posX + getTextX(segment),
									posY
											+ 2
											* super.verticalPadding
											+ (lineCount - pageIndex
													+ lineIndex + 1)
											* lineHeight + 1 + scrollOffset,
									Graphics.TOP | Graphics.LEFT);
						}
					}

					// A line containing '~' ends the carried style, so the next line starts plain.
					if (tildePos > 0) {
						segmentStyle = 0;
					}
					lineIndex++;
				} while (scroller == null ? lineIndex - pageIndex < visibleLines
						: lineIndex - pageIndex < visibleLines + 2);

				// The thumb starts thumbSize * pageIndex pixels down, and its height is the item
				// height minus thumbSize times the number of hidden lines; in the 100 / 12 example
				// with 6 hidden lines it is 28 pixels.
				if (scroller == null && lineCount > visibleLines) {
					g.setColor(screen.captionColor);
					g.fillRect(super.posX + width - scrollbarWidth, posY,
							scrollbarWidth, height);
					g.setColor(screen.textColor);
					g.fillRect(super.posX + width - scrollbarWidth, posY
							+ thumbSize * pageIndex, scrollbarWidth, height
							- thumbSize * (lineCount - visibleLines));
				}
			}
		}

		// Only enabled items get a border.
		if (enabled) {
			g.setColor(screen.borderColor);
			g.drawRect(super.posX, posY, width - 1, height - 1);
		}
	}

	public final synchronized void run() {
		// Nothing scrolls when all lines fit.
		if (lineCount <= visibleLines) {
			return;
		}

		// Moves the text up one pixel per tick; with lineHeight 18 the offset runs from 0 to -17,
		// then resets to 0 and pageIndex advances so the next line takes the top row.
		if (-scrollOffset < lineHeight - 1) {
			scrollOffset--;
		} else {
			scrollOffset = 0;
			if (pageIndex < lineCount) {
				scrollOffset = 0;
				pageIndex++;
			} else {
				pageIndex = 0;
			}
		}

		screen.setFocus(this);
	}
}
