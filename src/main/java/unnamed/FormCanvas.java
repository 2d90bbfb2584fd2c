/*
 * Full-screen canvas base that places a Vector of Widgets by edge-anchored layout modes and
 * repaints only widgets marked dirty. addComponent records each widget's mode and index; the first
 * full paint after reset runs layoutComponent on every widget in add order, consuming the cursor
 * and remaining-size area, then sets laidOut. markDirty, markAllDirty and setFocus record what to
 * draw and merge repaint requests through the repainting and repaintPending flags, so a request
 * made while one is outstanding schedules one more repaint after the current paint. Subclasses
 * override onKeyEvent and onItemAction to react to input and widget actions.
 */
package unnamed;

import AlneTor.Tuvi;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/*
Lớp cơ sở cho các màn hình
*/
public class FormCanvas extends Canvas
{
  public Tuvi app;
  // Toạ độ bắt đầu vẽ gốc
  public int originX;
  public int originY;
  // Toạ độ điểm cuối lề vẽ
  public int width, height;
  // Toạ độ xuống hình dòng mới
  public int cursorX, cursorY;
  /**
   * Space not yet claimed by laid-out widgets; layoutComponent shrinks it as widgets take edges.
   */
  public int remainingHeight, remainingWidth;
  // Thành phần màu sắc
  public int backgroundColor, 
             fieldColor,
             textColor,
             borderColor,
             focusColor,
             captionColor;

  // Components
  public Vector components;
  /**
   * Per-widget repaint flags indexed by Widget.index; rebuilt at the current component count
   * whenever layout is not done yet.
   */
  private boolean[] dirty;
  /**
   * Forces a full background fill on the next full paint.
   */
  private boolean needsBackground = true;
  /**
   * True from a repaint request until paint finishes.
   */
  private boolean repainting;
  /**
   * Set when another repaint is requested while one is still outstanding.
   */
  private boolean repaintPending;
  /**
   * Widget redrawn alone on the next paint, set by setFocus.
   */
  private Widget focusedWidget;
  private boolean hasFocusChange;
  /**
   * False until a full paint has run layoutComponent on every widget; reset clears it.
   */
  public boolean laidOut;
    
  public FormCanvas()
  {
    // Width and height are read after full-screen mode is set, so they take the full-screen size.
    this.setFullScreenMode( true );
    //Toạ độ bắt đầu vẽ gốc
    this.width = this.getWidth();
    this.height = this.getHeight();
    this.originY = 0;
    this.originX = 0;
    // Toạ độ hạ dòng mới
    this.cursorY = 0;
    this.cursorX = 0;
    this.remainingWidth = this.width;
    this.remainingHeight = this.height;
    // Components list
    components = new Vector();
  }
  // Màu hệ thống
  public final void applyTheme(int theme)
  {
    // Values are packed colour ints handed to Graphics.setColor, which uses only their low 24
    // bits; any theme other than 1 to 4 gets the last set.
    if(theme == 1)
    {
      this.backgroundColor = -2097174;
      this.fieldColor = -17;
      this.textColor = -2555904;
      this.borderColor = -32640;
      this.focusColor = -32640;
      this.captionColor = -10795;
    } else 
    if(theme == 2)
    {
      this.backgroundColor = -3606;
      this.fieldColor = -1510687;
      this.textColor = -10975687;
      this.borderColor = -8275621;
      this.focusColor = -8275621;
      this.captionColor = -4531802;
    } else 
    if(theme == 3)
    {
      this.backgroundColor = -1245697;
      this.fieldColor = -3362;
      this.textColor = -1422080;
      this.borderColor = -29869;
      this.focusColor = -29869;
      this.captionColor = -15706;
    } else 
    if(theme == 4)
    {
      this.backgroundColor = -2949122;
      this.fieldColor = -1316609;
      this.textColor = -8781668;
      this.borderColor = -4045590;
      this.focusColor = -4045590;
      this.captionColor = -2180353;
    } else
    {
      this.backgroundColor = -1;
      this.fieldColor = -2429702;
      this.textColor = -16750934;
      this.borderColor = -16742689;
      this.focusColor = -16742689;
      this.captionColor = -6764047;
    }
  }
  /**
   * Resizes the free area but leaves laidOut as is, so positions stay until reset is called.
   */
  public final void sizeChanged(int w, int h)
  {
    this.width = w;
    this.height = h;
    this.remainingWidth = this.width;
    this.remainingHeight = this.height;
  }
  /**
   * Rewinds the cursor and free area and clears laidOut, so the next full paint places every
   * widget again from scratch.
   */
  public final void reset()
  {
    // Tạo điểm gốc
    this.width = this.getWidth();
    this.height = this.getHeight();
    this.originY = 0;
    this.originX = 0;
    // Hạ dòng mới
    this.cursorY = 0;
    this.cursorX = 0;
    this.remainingWidth = this.width;
    this.remainingHeight = this.height;
    laidOut = false;
  }
  public final void addComponent(Widget comp, byte layoutMode)
  {
    comp.layoutMode = layoutMode;
    // The index is the widget's position in components, which markDirty uses to address dirty.
    comp.index = (byte)this.components.size();
    this.components.addElement(comp);    
  }
  public final void layoutComponent(Widget component, byte layout)
  {
    // Mode 0 takes the left side at the widget's width, 1 the right side, 2 the top at its height,
    // 3 the bottom, 4 fills the rest, and 5 spans the screen width at the bottom without consuming
    // space; for example a mode-2 widget 20 high with top margin 1 on a 240-high screen gets posY
    // 1, leaving cursorY 21 and remainingHeight 219.
    switch(layout)
    {
      case 0:
      component.posX = cursorX + component.marginLeft;
      component.posY = cursorY + component.marginTop;
      component.height = remainingHeight - (component.marginBottom + component.marginTop);
      cursorX += component.width + component.marginLeft + component.marginRight;
      remainingWidth -= component.width + component.marginLeft + component.marginRight;
      break;
      case 1:
      // With remainingWidth 200, cursorX 40, width 50 and marginRight 2, posX is 188.
      component.posX = remainingWidth  - component.width + cursorX - component.marginRight;
      component.posY = cursorY + component.marginTop;
      component.height = remainingHeight - component.marginBottom - component.marginTop;
      remainingWidth -= component.width + component.marginLeft + component.marginRight;
      break;
      // North
      case 2:
      component.posX = cursorX + component.marginLeft;
      component.posY = cursorY + component.marginTop;
      component.width = remainingWidth - (component.marginLeft + component.marginRight);
      cursorY += component.height + component.marginTop + component.marginBottom;
      remainingHeight -= component.height + component.marginTop + component.marginBottom;
      break;
      // South
      case 3:
      component.posX = cursorX + component.marginLeft;
      // The free area's bottom edge is cursorY + remainingHeight.
      component.posY = remainingHeight - component.height + cursorY - component.marginBottom;
      component.width = remainingWidth - (component.marginLeft + component.marginRight);
      remainingHeight -= component.height + (component.marginTop + component.marginBottom);
      break;
      case 4:
      component.posX = cursorX + component.marginLeft;
      component.posY = cursorY + component.marginTop;
      component.width = remainingWidth - (component.marginLeft + component.marginRight);
      component.height = remainingHeight - (component.marginTop + component.marginBottom);
      // Fill mode leaves nothing for widgets laid out after it.
      remainingHeight = 0;
      remainingWidth = 0;
      break;
      // Full width, anchored to the bottom of the screen
      case 5:
      component.posX =  component.marginLeft;
      component.posY =  height - component.height - component.marginBottom;
      component.width = width - (component.marginLeft + component.marginRight);
      break;
    }
    // The widget's own layout runs only once its position and size are set.
    component.layout(width, height);
    component.layoutMode = layout;
  }
  // Mặc định không xử lý
  public void onKeyEvent(int keyCode){}
  /**
   * Default does nothing; CheckList reports a row index or a key code as choice here.
   */
  public void onItemAction(Widget component, int choice, boolean flag){}
  public final void markDirty(byte index)
  {
    // Indexes beyond the component list are ignored.
    if(index >= components.size())
      return;
    // Before layout the flag array is rebuilt at the current component count, which drops earlier
    // flags.
    if(!laidOut)
      dirty = new boolean[components.size()];
    dirty[index] = true;
    // While a repaint is outstanding only repaintPending is set, and paint issues the follow-up.
    if (repainting) {
      repaintPending = true;
    } else {
      repainting = true;
      this.repaint();
    }
  }
  public final void setFocus(Widget widget)
  {
    this.focusedWidget = widget;
    // The lone-widget paint happens only if no other repaint is pending when paint runs; otherwise
    // the full dirty-widget paint runs and the focus request stays recorded.
    this.hasFocusChange = true;
    if (repainting) {
      repaintPending = true;
    } else {
      repainting = true;
      this.repaint();
    }
  }
  public final void markAllDirty()
  {
    if(!laidOut)
      dirty = new boolean[components.size()];
    for(int i=0; i<components.size(); i++)
    {
      dirty[i] = true;
    }
    // The background is refilled too, so widgets are drawn over a cleared screen.
    needsBackground = true;
    if (repainting) {
      repaintPending = true;
    } else {
      repainting = true;
      this.repaint();
    }    
  }

  public final synchronized void paint(Graphics g)
  {
    // The fast path fills the focused widget's rectangle with its back colour and paints it,
    // touching nothing else.
    if( hasFocusChange && !repaintPending )
    {
      // Repaint only the focused widget over its background
      g.setColor(focusedWidget.backColor);
      g.fillRect(focusedWidget.posX, focusedWidget.posY,
                    focusedWidget.width, focusedWidget.height);      
      if(focusedWidget.visible)
        focusedWidget.paint(g);
      focusedWidget = null;
      hasFocusChange = false;
    } else {
      if (needsBackground)
      {
        g.setColor(backgroundColor);
        g.fillRect(originX, originY, width, height);
        needsBackground = false;
      }
    
      // Widgets are laid out in add order, so earlier ones claim space first; top and bottom
      // widgets must be added before a fill-mode widget.
      for (int i = 0; i < components.size(); i++) {
        Widget component = (Widget)components.elementAt(i);
        // Layout component
        if( ! laidOut ) {
          this.layoutComponent(component, component.layoutMode);
        }

        // Only flagged widgets are painted, and the flag is cleared even for invisible ones.
        if (dirty[i]) {
          if(component.visible)
            component.paint(g);
          // Have painted
          dirty[i] = false;
        }
      }
      // Finish layout
      laidOut = true;      
    }
    // If a repaint was requested while painting, schedule another one.

    repainting = false;
    // A request made during this paint triggers one more repaint.
    if (repaintPending) {
      repaintPending = false;
      repainting = true;
      this.repaint();
    }
  }
}
