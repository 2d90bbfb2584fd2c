/*
 * One screen where the user enters an age, chooses one of two modes and then reads a text built
 * from the app's data. Key -5 cycles stage 0 (keys go to ageInput), stage 1 (codes -3 and -4 flip
 * the mode) and stage 2 (the result is built and scrolled with -1 and -2); each key press ends
 * with a full repaint request. Widgets are added with the title, age row and toggle at the top,
 * the button bar at the bottom and the result filling what remains, which FormCanvas lays out in
 * that order.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

public final class MainForm extends FormCanvas
{
  public TextItem titleLabel;
  public TextItem toggleLabel;
  public TextItem resultLabel;
  public TextItem backButton, chooseButton, deleteButton, ageLabel;
  public NumberField ageInput;
  public LayoutContainer buttonRow, ageRow;

  /**
   * Selects the lookup: true takes the entry straight from the age, false remaps it through a
   * digit string.
   */
  public boolean nameMode = true;
  /**
   * Current stage, 0 to 2; see keyPressed.
   */
  public int stage = 0;
  /**
   * Pipe-separated strings loaded once; entries 0 to 8 hold '#'-separated fields and 9 to 30 hold
   * fixed text pieces.
   */
  public String[] nameValues;
  public String[] values;
  /**
   * Guards the one-time load in buildInfoText.
   */
  public boolean initValues = false;
    
  public MainForm(Tuvi app)
  {
    super.app = app;
    buildComponents();
  }
  // Build GUI for this screen
  private void buildComponents()
  {
    // First row
    titleLabel = new TextItem(this, "Van Han", 0, 0);
    titleLabel.setMargins(0, 0, 1, 0);
    titleLabel.setAlignment((byte) 0);
    titleLabel.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    // Second row
    toggleLabel = new TextItem(this, app.convertCharSets(app.arrText8[6]), 0, 0);
    toggleLabel.setMargins(1, 1, 1, 0);
    toggleLabel.setAlignment((byte) 1);
    // Result row
    resultLabel = new TextItem(this, "", 0, 0);
    resultLabel.setMargins(1, 1, 1, 1);
    resultLabel.setAlignment((byte) 1);
resultLabel.setHighlighted(true);
    // Buttons
    backButton = new TextItem(this, "Tro ve", 0, 0);
    backButton.setAlignment((byte) 0);
    chooseButton = new TextItem(this, "Chon", 0, 0);
    chooseButton.setAlignment((byte) 0);
    deleteButton = new TextItem(this, "Xoa", 0, 0);
    deleteButton.setAlignment((byte) 0);
    // Age row
    ageLabel = new TextItem(this, "Tuoi chu su: ", 0, 0);
    ageLabel.setAlignment((byte) 1);
    ageInput = new NumberField(this, null, 0, 0);
    ageInput.setRange(3, 10, 150);
    ageInput.setText("10");
    ageInput.visible = true;
    // Both rows are 23 pixels high and start at the canvas width.
    ageRow = new LayoutContainer(this, width, 23);
    ageRow.setMargins(1, 1, 1, 0);    
    ageRow.addChild(ageLabel, (byte) 0);
    ageRow.addChild(ageInput, (byte) 0);
    // ButtonBar
    buttonRow = new LayoutContainer(this, width, 23);
    buttonRow.addChild(backButton, (byte) 0);
    buttonRow.addChild(deleteButton, (byte) 1);
    buttonRow.addChild(chooseButton, (byte) 4);    
    // Append GUI objects into Layout screen
    this.addComponent(titleLabel, (byte) 2);
    this.addComponent(ageRow, (byte) 2);
    this.addComponent(toggleLabel, (byte) 2);    
    this.addComponent(buttonRow, (byte) 3);
    this.addComponent(resultLabel, (byte) 4);
    // Build screen layout
    layoutComponents();
  }

  public final void layoutComponents()
  {
    // Colours are copied from the theme fields, so this must run again after applyTheme for new
    // colours to show.
    titleLabel.backColor = textColor;
    titleLabel.foreColor = backgroundColor;
    backButton.backColor = focusColor;
    backButton.foreColor = 0;
    chooseButton.backColor = focusColor;
    chooseButton.foreColor = 0;
    deleteButton.backColor = focusColor;
    deleteButton.foreColor = 0;
    toggleLabel.backColor = fieldColor;
    toggleLabel.foreColor = 0;
    resultLabel.backColor = backgroundColor;
    resultLabel.foreColor = 0;
    ageLabel.backColor = captionColor;
    ageLabel.foreColor = 0;
    ageInput.backColor = fieldColor;
    // Set background color for buttonRow and ageRow
    buttonRow.backColor = focusColor;
    ageRow.backColor = captionColor;
  }
  private String buildInfoText()
  {
    // Xây dựng lời giải
    if(! initValues) {
      nameValues = app.splitString(app.ReadDataFile(0, 6, -1), "|");
      initValues = !initValues;
    }
    int age = ageInput.getValue();
    // Age 0 returns a fixed text; other ages map to entries 0 to 8 cyclically, so age 12 gives (12
    // - 1) % 9 = 2.
    if( age == 0 ) return nameValues[9];
    age -= 1;
    int entryIndex = age % 9;
      if( ! nameMode) {
        // In the other mode the entry is replaced by the digit at that position of the string, so
        // entry 2 becomes 8.
        entryIndex = Integer.parseInt("658710432".substring(entryIndex, entryIndex + 1));
      }
    // Each entry must split into at least 11 '#'-separated fields, since values[0] to values[10]
    // are read below.
    this.values = app.splitString(nameValues[entryIndex], "#");
    String info_str = nameValues[10];
    info_str = info_str + "\n  \n" + nameValues[11] + values[0];
    info_str = info_str + "\n" + nameValues[12] + values[1];
    info_str = info_str + "\n" + nameValues[13] + values[2] + "\n -> " + values[3];
    info_str = info_str + "\n-----------\n" + nameValues[14];
    info_str = info_str + "\n- " + nameValues[15] + values[4];
    info_str = info_str + "\n- " + nameValues[16] + values[5];
    info_str = info_str + "\n- " + nameValues[17] + values[6] + nameValues[18] + values[7];
    info_str = info_str + "\n-----------\n" + nameValues[19] + "\n" + nameValues[20] + "\n" +
                                            nameValues[21] + "\n" + nameValues[22];
    // A '!' inside an entry field marks a line break.
    info_str = info_str + "\n" + nameValues[23] + "\n" + 
                                            values[8].replace('!', '\n') + 
                                  "\n" + nameValues[24] + values[4] + " " + nameValues[25] + 
                                  "\n" + nameValues[26] + values[9] + 
                                  "\n" + nameValues[27] + "\n" + nameValues[28] +
                                  "\n" + nameValues[29];
    info_str = info_str + "\n-----------\n" + nameValues[30] + "\n" + values[10].replace('!', '\n');
    // Chuyển đổi bảng mã nội dung
    info_str = app.convertCharSets(info_str);
    
   return info_str;
  }

  public final synchronized void keyPressed(int keyCode)
  {
    // Key -5 cycles through stages 0, 1, 2
    if(keyCode == -5)
    {
      // Advances the stage, wrapping 2 back to 0.
      stage += 1;
      if(stage > 2) stage = 0;
      // Stage 2
      if(stage == 2)
      {
        // The result is rebuilt each time stage 2 is entered; ages of 9 or less get a short notice
        // instead.
        if(ageInput.getValue() > 9)
        {
          resultLabel.setText(this.buildInfoText());      
        } else {
          resultLabel.setText(app.convertCharSets("Tuổi <10 "));      
        }
      }
      // Stage 1, 2
      if(stage != 0)         
        ageLabel.setText(app.convertCharSets("Tuổi chủ sự (AL): " + String.valueOf(ageInput.getValue())));
      // Clamp the age
      if(ageInput.getValue() > 150)
        ageInput.setValue(150);
    }
    // Stage 0
    if(stage == 0)
    {
      // In stage 0 every key, -5 included, also goes to the age field; the other stages hide the
      // field and recolour the age row.
      ageInput.visible = true;
      ageLabel.backColor = captionColor;
      ageRow.backColor = captionColor;
      ageInput.handleKey( keyCode );
    } else {
      ageInput.visible = false;
      ageLabel.backColor = fieldColor;
      ageRow.backColor = fieldColor;
    }
    // Stage 1
    if(stage == 1) {
      toggleLabel.backColor = captionColor;
    } else {
      toggleLabel.backColor = fieldColor;
    }
    // Stage 2
    if(stage == 2)
    {
      // The result is focused only in stage 2, which gates the scroll codes below.
      resultLabel.setFocused(true);
      // Sets the field directly as well as through setFocused.
      resultLabel.focused = true;
    } else {
      resultLabel.focused = false;
    }
    // KeyCode
    switch(keyCode)
    {
      case -3:
      case -4:
      if(stage == 1)
      {
        // The label shown is the one for the mode being switched to: arrText8[5] when leaving the
        // direct mode, arrText8[6] when returning to it.
        if(!nameMode)
          toggleLabel.setText(app.convertCharSets(app.arrText8[6]));
        else 
          toggleLabel.setText(app.convertCharSets(app.arrText8[5]));
        nameMode = !nameMode;
      }
      break;
        
      case -7:
      // In stage 0, -7 is passed to the age field as -8.
      if(stage == 0)
        ageInput.handleKey(-8);
      break;
        
      case -6:
      app.switchMainForm();
      break;
      
      case -1:
      // pageUp and pageDown act only while the result is focused, and setFocus is requested only
      // when they return true.
      if(resultLabel.focused && resultLabel.pageUp())
        this.setFocus(resultLabel);
      break;
      case -2:
      if(resultLabel.focused && resultLabel.pageDown())
        this.setFocus(resultLabel);
      break;
    }
    // This full repaint request merges with any setFocus request above through the pending flag.
    this.markAllDirty();
  }
  /**
   * Auto-repeat is forwarded only for codes -1 to -4, so holding -5 never cycles stages.
   */
  public final synchronized void keyRepeated(int keyCode)
  {
    // Chỉ lặp lại các phím điều hướng
    if(keyCode < 0 && keyCode > -5)
    this.keyPressed(keyCode);
  }
}
