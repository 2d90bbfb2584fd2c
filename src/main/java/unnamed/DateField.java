/*
 * Edits a day/month/year date shown as a label followed by a boxed value with separators. paint
 * rebuilds the zero-padded day, month and year texts from the int fields and highlights the part
 * chosen by fieldIndex; handleKey changes that part from digit or direction keys. The texts that
 * paint leaves behind steer the next digit: a one-character day or month, left there by
 * editPending, means a first digit is waiting. clampDate keeps the date within 1700 to 2099 and a
 * real day of the month whenever the date is set or focus leaves.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class DateField extends Widget {

	public String label = null;
	public static String separator = "/";
	public int day = 0;
	public int month = 0;
	public int year = 0;
	private String valueText = null;
	private String dayText = null;
	private String monthText = null;
	private String yearText = null;
	private int fieldIndex = 0;
	private boolean editPending = false;
	private boolean valueHighlighted = false;

	public DateField(FormCanvas screen, String label) {
		this.screen = screen;
		this.label = label;
		// A zero width or height falls back to the display width and to one font line plus 4
		// pixels.
		width = width != 0 ? width : screen.getWidth();
		height = height != 0 ? height : font.getHeight() + 4;
		Calendar c = Calendar.getInstance();
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so 1 is added to store months as 1 to 12.
		month = c.get(Calendar.MONTH) + 1;
		year = c.get(Calendar.YEAR);
	}

	public final void setFocused(boolean flag) {
		focused = flag;
		if (!flag) {
			clampDate();
		}

		screen.markDirty(super.index);
	}

	public final void setDate(int day, int month, int year) {
		this.day = day;
		this.month = month;
		this.year = year;
		clampDate();
	}

	public final String getDisplayText() {
		// This depends on valueText, which only paint builds, so it needs at least one paint
		// first.
		if (valueHighlighted) {
			return (new StringBuffer()).append(" ").append(valueText.trim())
					.toString();
		} else {
			return valueText.trim();
		}
	}

	public final synchronized void paint(Graphics g) {
		// Prefixing "00" and keeping the last two characters zero-fills the value; for example,
		// day 7 gives "007" and then "07".
		dayText = (new StringBuffer("00")).append(String.valueOf(day))
				.toString();
		dayText = dayText.substring(dayText.length() - 2);
		monthText = (new StringBuffer("00")).append(String.valueOf(month))
				.toString();
		monthText = monthText.substring(monthText.length() - 2);
		// During year entry the digits typed so far in yearText are kept instead of the padded
		// year.
		if (!editPending || fieldIndex != 2) {
			yearText = (new StringBuffer("0000")).append(String.valueOf(year))
					.toString();
			yearText = yearText.substring(yearText.length() - 4);
		}

		// Right after a first digit, the day or month is shown unpadded and one character long,
		// which is what handleKey checks before combining the next digit.
		if (editPending) {
			if (fieldIndex == 0) {
				dayText = String.valueOf(day);
			} else if (fieldIndex == 1) {
				monthText = String.valueOf(month);
			}
			editPending = false;
		}

		valueText = (new StringBuffer()).append(dayText).append(separator)
				.append(monthText).append(separator).append(yearText)
				.toString();
		g.setFont(font);
		g.setColor(screen.backgroundColor);
		g.fillRect(super.posX, super.posY, width, height);
		g.setColor(backColor);
		g.fillRect(super.posX + super.horizontalPadding + font.stringWidth(label),
				super.posY, font.stringWidth(valueText) + 2
						* super.horizontalPadding, height);
		g.setColor(screen.captionColor);
		if (focused) {
			// Mark the part of the date being edited.
			if (fieldIndex == 0) {
				// The highlight starts after the label and the padding; for later parts it also
				// starts after the width of the preceding text and its separators.
				g.fillRect(
						super.posX + super.horizontalPadding
								+ font.stringWidth(label) + super.horizontalPadding
								- 1, super.posY + 3, font.stringWidth(dayText)
								+ 2, height - 6);
			} else if (fieldIndex == 1) {
				g.fillRect(
						super.posX
								+ super.horizontalPadding
								+ font.stringWidth(label)
								+ super.horizontalPadding - 2
								+ font.stringWidth((new StringBuffer())
										.append(dayText).append(separator)
										.toString()), super.posY + 3,
						font.stringWidth(monthText) + 2, height - 6);
			} else if (fieldIndex == 2) {
				g.fillRect(
						super.posX
								+ super.horizontalPadding
								+ font.stringWidth(label)
								+ super.horizontalPadding - 2
								+ font.stringWidth((new StringBuffer())
										.append(dayText).append(separator)
										.append(monthText).append(separator)
										.toString()), super.posY + 3,
						font.stringWidth(yearText) + 2, height - 6);
			}
		}
		g.setColor(foreColor);
		g.drawString(label, super.posX + super.horizontalPadding, super.posY + 1,
				Graphics.TOP | Graphics.LEFT);
		if (valueHighlighted) {
			g.setColor(screen.textColor);
		}
		g.drawString(valueText, super.posX + super.horizontalPadding
				+ font.stringWidth(label) + super.horizontalPadding, super.posY
				+ 1, Graphics.TOP | Graphics.LEFT);
		g.setColor(screen.borderColor);
		g.drawRect(super.posX + super.horizontalPadding + font.stringWidth(label),
				super.posY + 1, font.stringWidth(valueText) + 2
						* super.horizontalPadding, height - 3);

		if (focused) {
			g.setColor(screen.textColor);
		} else {
			g.setColor(screen.backgroundColor);
		}

		g.drawRect(super.posX, super.posY, width - 1, height - 1);
	}

	public final void handleKey(int keyCode) {
		if (keyCode >= 0) {
			// Only the digit keys '0'..'9' are handled.
			if (keyCode < Canvas.KEY_NUM0 || keyCode > Canvas.KEY_NUM9) {
				return;
			}
			if (fieldIndex == 0) {

				// A one-character day means this is the second digit: a shown "2" followed by key
				// 8 gives 28, clamped to 1..31, and the cursor moves on to the month. A padded
				// two-character day means a fresh start, so the digit replaces the day.
				if (dayText.length() < 2) {
					day = 10 * day + (keyCode - Canvas.KEY_NUM0);
					if (day <= 0) {
						day = 1;
					} else if (day > 31) {
						day = 31;
					}
					fieldIndex++;
				} else {
					day = keyCode - Canvas.KEY_NUM0;
					editPending = true;
				}
			} else if (fieldIndex == 1) {
				if (monthText.length() < 2) {
					month = 10 * month + (keyCode - Canvas.KEY_NUM0);
					if (month <= 0) {
						month = 1;
					} else if (month > 12) {
						month = 12;
					}
					fieldIndex++;
				} else {
					month = keyCode - Canvas.KEY_NUM0;
					editPending = true;
				}
			} else if (fieldIndex == 2) {
				// Year digits build up in yearText; the fourth digit is parsed, clamped to
				// 1700..2099 and reported to screen.onItemAction with -4.
				if (yearText.length() < 4) {
					yearText = (new StringBuffer()).append(yearText)
							.append(keyCode - Canvas.KEY_NUM0).toString();
					if (yearText.length() >= 4) {
						year = Integer.parseInt(yearText);
						if (year < 1700) {
							year = 1700;
						} else if (year > 2099) {
							year = 2099;
						}
						screen.markDirty(super.index);
						screen.onItemAction(this, -4, true);
						return;
					}
				} else {
					yearText = String.valueOf(keyCode - Canvas.KEY_NUM0);
				}
				editPending = true;
			}

			screen.markDirty(super.index);
		} else {
			if (keyCode == -8) {
				return;
			}
			switch (keyCode) {
			case -3:
				if (fieldIndex > 0) {
					fieldIndex--;
					screen.markDirty(super.index);
				}
				break;

			case -4:
				if (fieldIndex < 2) {
					fieldIndex++;
					screen.markDirty(super.index);
				}
				break;

			case -1:
				if (fieldIndex == 0) {
					// Steps down with wrap-around: day 1 becomes 30 % 31 + 1 = 31, month 1 becomes
					// 11 + 1 = 12, and year 1700 becomes 399 + 1700 = 2099. These steps do not
					// check the month length; clampDate does that when focus leaves.
					day = (day + 29) % 31 + 1;
				} else if (fieldIndex == 1) {
					month = (month + 10) % 12 + 1;
				} else if (fieldIndex == 2) {
					year = (year + 2099 - 3400) % 400 + 1700;
				}
				screen.markDirty(super.index);
				return;

			case -2:
				if (fieldIndex == 0) {
					// Steps up with wrap-around: day 31 becomes 1, month 12 becomes 1, and year
					// 2099 becomes 400 % 400 + 1700 = 1700.
					day = day % 31 + 1;
				} else if (fieldIndex == 1) {
					month = month % 12 + 1;
				} else if (fieldIndex == 2) {
					year = (year - 1700 + 1) % 400 + 1700;
				}
				screen.markDirty(super.index);
				return;

			default:
				return;
			}
		}
	}

	/**
	 * A year divisible by 100 is a leap year only when it is also divisible by 400, so 1900 is not
	 * and 2000 is; other years are leap years when divisible by 4.
	 */
	private static boolean isLeapYear(int year) {
		if (year % 100 == 0) {
			if (year % 400 == 0) {
				return true;
			} else {
				return false;
			}
		}
		if (year % 4 == 0) {
			return true;
		} else {
			return false;
		}
	}

	private int daysInMonth(int month, int year) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;

		case 4:
		case 6:
		case 9:
		case 11:
			return 30;

		case 2:
			if (isLeapYear(year)) {
				return 29;
			} else {
				return 28;
			}
		}
		// Returns zero for a month outside 1..12; clampDate clamps the month first, so it never
		// reaches this.
		return 0;
	}

	/**
	 * Clamps the year, then the month, then the day, because the day limit depends on both; for
	 * example, 31/2/2023 becomes 28/2/2023.
	 */
	private void clampDate() {
		if (year < 1700) {
			year = 1700;
		} else if (year > 2099) {
			year = 2099;
		}

		if (month <= 0) {
			month = 1;
		} else if (month > 12) {
			month = 12;
		}

		if (day <= 0) {
			day = 1;
		} else if (day > daysInMonth(month, year)) {
			day = daysInMonth(month, year);
		}
	}
}
