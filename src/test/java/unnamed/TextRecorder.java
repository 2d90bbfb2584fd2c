/*
 * Forwards every drawing and state call to a wrapped Graphics, and for text it first appends the
 * string and a newline to a StringBuffer the caller owns. The substring, char and char-array calls
 * each build a String and route it through drawString. As a result every kind of text is recorded
 * the same way, in drawing order. Shapes, lines, images and RGB data reach the wrapped Graphics
 * but leave no trace in the buffer.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Draws onto an off-screen image and writes down each string drawn, one a line. */
final class TextRecorder extends Graphics {
    /**
     * Receives every call; clip, colour, font, stroke and translation live only here, so the
     * wrapper keeps no drawing state of its own.
     */
    private final Graphics g;
    /**
     * Only appended to, never cleared or read here.
     */
    private final StringBuffer out;

    TextRecorder(Graphics g, StringBuffer out) {
        this.g = g;
        this.out = out;
    }

    /**
     * The string is recorded before it is drawn, and its position and anchor play no part in what
     * is recorded.
     */
    public void drawString(String s, int x, int y, int anchor) {
        out.append(s).append('\n');
        g.drawString(s, x, y, anchor);
    }

    public void drawSubstring(String s, int offset, int len, int x, int y, int anchor) {
        // offset and len become substring(offset, offset + len): ("Vận hạn", 4, 3) records "hạn".
        drawString(s.substring(offset, offset + len), x, y, anchor);
    }

    public void drawChar(char c, int x, int y, int anchor) {
        // A lone char is recorded as its own line, so text drawn one char at a time shows up one
        // char per line.
        drawString(String.valueOf(c), x, y, anchor);
    }

    public void drawChars(char[] c, int offset, int len, int x, int y, int anchor) {
        drawString(new String(c, offset, len), x, y, anchor);
    }

    /**
     * The getters return the wrapped object's values, so code that saves and restores colour, font
     * or clip around its drawing sees the real state.
     */
    public void clipRect(int x, int y, int w, int h) { g.clipRect(x, y, w, h); }
    public void drawArc(int x, int y, int w, int h, int s, int a) { g.drawArc(x, y, w, h, s, a); }
    public void drawImage(Image i, int x, int y, int a) { g.drawImage(i, x, y, a); }
    public void drawLine(int x1, int y1, int x2, int y2) { g.drawLine(x1, y1, x2, y2); }
    public void drawRect(int x, int y, int w, int h) { g.drawRect(x, y, w, h); }
    public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) { g.drawRoundRect(x, y, w, h, aw, ah); }
    public void fillArc(int x, int y, int w, int h, int s, int a) { g.fillArc(x, y, w, h, s, a); }
    public void fillRect(int x, int y, int w, int h) { g.fillRect(x, y, w, h); }
    public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) { g.fillRoundRect(x, y, w, h, aw, ah); }
    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) { g.fillTriangle(x1, y1, x2, y2, x3, y3); }
    public void drawRegion(Image i, int sx, int sy, int w, int h, int t, int x, int y, int a) { g.drawRegion(i, sx, sy, w, h, t, x, y, a); }
    public void drawRGB(int[] rgb, int o, int sl, int x, int y, int w, int h, boolean alpha) { g.drawRGB(rgb, o, sl, x, y, w, h, alpha); }
    public int getClipHeight() { return g.getClipHeight(); }
    public int getClipWidth() { return g.getClipWidth(); }
    public int getClipX() { return g.getClipX(); }
    public int getClipY() { return g.getClipY(); }
    public int getColor() { return g.getColor(); }
    public Font getFont() { return g.getFont(); }
    public void setClip(int x, int y, int w, int h) { g.setClip(x, y, w, h); }
    public void setColor(int c) { g.setColor(c); }
    public void setColor(int r, int gr, int b) { g.setColor(r, gr, b); }
    public void setFont(Font f) { g.setFont(f); }
    public void setStrokeStyle(int s) { g.setStrokeStyle(s); }
    public int getStrokeStyle() { return g.getStrokeStyle(); }
    public void translate(int x, int y) { g.translate(x, y); }
    public int getTranslateX() { return g.getTranslateX(); }
    public int getTranslateY() { return g.getTranslateY(); }
}
