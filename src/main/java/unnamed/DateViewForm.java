package unnamed;

import AlneTor.Tuvi;

/**
 * Shows one of twelve readings at a time, each either as its value or as its answer text, with
 * left and right stepping between them.
 */
public final class DateViewForm extends FormCanvas {

    public TextItem dateLabel;
    public LayoutContainer captionRow;
    public LayoutContainer valueRow;
    public TextItem resultLabel;
    public TextItem hintLabel;
    public TextItem birthLabel;
    public TextItem captionLabel;
    public TextItem valueLabel;
    /**
     * Reading number, kept in 1..12; updateDisplay has a branch for each.
     */
    public int selectedIndex = 1;
    public boolean showingResult = false;
    public String[] answerParts;
    public boolean answersLoaded = false;
    /**
     * Shown on reading 1 only; stays empty unless set from outside.
     */
    public String resultCode = "";

    public DateViewForm(Tuvi app) {
      parent = app;
      buildControls();
   }

    private void buildControls() {
      dateLabel = new TextItem(this, "", 0, 0);
      dateLabel.setInsets(0, 0, 1, 0);
      dateLabel.setAlignment((byte)0);
      dateLabel.setSpacing(0, 1, 0);
      resultLabel = new TextItem(this, "", 0, 0);
      resultLabel.setAlignment((byte)0);
      resultLabel.setInsets(15, 15, 0, 1);
      birthLabel = new TextItem(this, "", 0, 0);
      birthLabel.setAlignment((byte)0);
      captionLabel = new TextItem(this, "", 0, 0);
      captionLabel.setInsets(1, 1, 1, -1);
      captionLabel.setAlignment((byte)0);
      valueLabel = new TextItem(this, "", 0, 0);
      valueLabel.setFocusable(true);
      valueLabel.setAlignment((byte)1);
      valueLabel.setInsets(1, 1, 1, 1);
      valueLabel.active = true;
      valueLabel.setSelected(true);
      hintLabel = new TextItem(this, "", 0, 0);
      hintLabel.setInsets(0, 0, 0, 0);
      hintLabel.setAlignment((byte)0);
      captionRow = new LayoutContainer(this, width, 23);
      captionRow.addChild(resultLabel, (byte)4);
      valueRow = new LayoutContainer(this, width, 23);
      valueRow.addChild(birthLabel, (byte)0);
      valueRow.addChild(hintLabel, (byte)1);
      this.addComponent(dateLabel, (byte)2);
      this.addComponent(captionLabel, (byte)2);
      this.addComponent(valueRow, (byte)3);
      this.addComponent(captionRow, (byte)3);
      this.addComponent(valueLabel, (byte)4);
      layoutControls();
   }

    public final void layoutControls() {
      dateLabel.textColor = textColor;
      dateLabel.backgroundColor = backgroundColor;
      captionLabel.textColor = focusColor;
      captionLabel.backgroundColor = fieldColor;
      valueLabel.textColor = backgroundColor;
      valueLabel.backgroundColor = 0;
      birthLabel.textColor = focusColor;
      birthLabel.backgroundColor = 0;
      hintLabel.textColor = focusColor;
      hintLabel.backgroundColor = 0;
      valueRow.textColor = focusColor;
      captionRow.textColor = backgroundColor;
      resultLabel.textColor = captionColor;
   }

    public final synchronized void keyPressed(int keyCode) {
        valueLabel.setSelected(true);
      switch(keyCode) {
      case -7:
         // Answers are loaded before the display is rebuilt, since the result branches index
         // answerParts.
         showingResult = true;
         loadAnswers();
         updateDisplay(true);
         break;
      case -6:
         if (showingResult) {
            showingResult = false;
            updateDisplay(true);
            return;
         }

         // Back leaves the form only when no answer is shown; otherwise it first returns to the
         // value view.
         parent.switchxemNgayForm();
         return;
      case -4:
          // Moving to another reading always drops back to the value view.
          if(showingResult)
              showingResult = !showingResult;
         ++selectedIndex;
         if (selectedIndex > 12) {
            selectedIndex = 12;
         }

         updateDisplay(true);
         return;
      case -3:
          if(showingResult)
              showingResult = !showingResult;
         --selectedIndex;
         if (selectedIndex < 1) {
            selectedIndex = 1;
            // At the lower bound the display is not refreshed, while the upper bound still
            // refreshes.
            return;
         }

         updateDisplay(true);
         return;
      case -2:
          // Left and right only move focus to the value text when it has more to scroll.
          if(valueLabel.canScrollLeft())
              this.setFocus(valueLabel);
         return;
      case -1:
          if(valueLabel.canScrollRight())
              this.setFocus(valueLabel);
         return;
      }

   }

    public final synchronized void keyRepeated(int keyCode) {
      // Only the four direction keys (-1..-4) repeat; soft keys are not retriggered.
      if(keyCode < 0 && keyCode > -5)
         keyPressed(keyCode);

   }

   private void loadAnswers() {
      if (!answersLoaded) {
         // Read and split only once per form; answersLoaded guards later calls.
         answerParts = parent.splitString(parent.ReadDataFile(0, 1, -1), "|");
         answersLoaded = !answersLoaded;
      }

   }

    public final void updateDisplay(boolean update) {
      String punct = " điểm";
      // Readings 8 to 11 are about the birth date, the rest about the viewing date.
      if (selectedIndex >= 8 && selectedIndex <= 11) {
         dateLabel.setText(parent.convertCharSets("Ngày sinh:") + parent.xemNgayForm.birthLabel.getText());
      } else {
         dateLabel.setText(parent.convertCharSets("Ngày xem:") + parent.xemNgayForm.viewDateLabel.getText());
      }

      if (selectedIndex == 1) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue1()));
          else
              this.valueLabel.setText(parent.convertCharSets(parent.returnString(this.answerParts[11], "#")));
          this.captionLabel.setText(parent.convertCharSets(parent.arrText8[67]));
          this.resultLabel.setText(parent.convertCharSets("KQ= " + this.resultCode + punct));
      }

      if (selectedIndex == 2) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue2()));
          else
              this.valueLabel.setText(parent.convertCharSets(parent.returnString(this.answerParts[0])));
          this.captionLabel.setText(parent.convertCharSets(parent.arrText7[2]));
          this.resultLabel.setText(parent.convertCharSets(parent.xemNgayForm.getCaption2() + punct));
      }

      if (selectedIndex == 3) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue3()));
          else
              this.valueLabel.setText(parent.convertCharSets(parent.returnString(this.answerParts[1])));
          this.captionLabel.setText(parent.convertCharSets(parent.arrText7[3]));
          this.resultLabel.setText(parent.convertCharSets(parent.xemNgayForm.getCaption3() + punct));
      }

      if (selectedIndex == 4) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue4()));
          else
              this.valueLabel.setText(parent.convertCharSets(parent.returnString(this.answerParts[2])));
          this.captionLabel.setText(parent.convertCharSets(parent.arrText7[4]));
          this.resultLabel.setText(parent.convertCharSets(parent.xemNgayForm.getCaption4() + punct));
      }

      if (selectedIndex == 5) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue5()));
          else
              this.valueLabel.setText(parent.convertCharSets(parent.returnString(this.answerParts[3])));
          this.captionLabel.setText(parent.convertCharSets(parent.arrText7[5]));
          this.resultLabel.setText(parent.convertCharSets(parent.xemNgayForm.getCaption5() + punct));
      }

      if (selectedIndex == 6) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue6()));
          else
              this.valueLabel.setText(parent.convertCharSets(parent.returnString(this.answerParts[4])));
          this.captionLabel.setText(parent.convertCharSets(parent.arrText7[6]));
          this.resultLabel.setText(parent.convertCharSets(parent.xemNgayForm.getCaption6() + punct));
      }

      if (selectedIndex == 7) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue7()));
          else
              this.valueLabel.setText(parent.convertCharSets(parent.returnString(this.answerParts[6])));
          this.captionLabel.setText(parent.convertCharSets(parent.arrText7[9]));
          this.resultLabel.setText(parent.convertCharSets(parent.xemNgayForm.getCaption7() + punct));
      }

      if (selectedIndex == 8) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue8()));
          else
              this.valueLabel.setText(parent.convertCharSets(parent.returnString(this.answerParts[5])));
          this.captionLabel.setText(parent.convertCharSets(parent.arrText7[8]));
          this.resultLabel.setText(parent.convertCharSets(parent.xemNgayForm.getCaption8() + punct));
      }

      if (selectedIndex == 9) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue9()));
          else
              this.valueLabel.setText(parent.convertCharSets(parent.returnString(this.answerParts[7])));
          this.captionLabel.setText(parent.convertCharSets(parent.arrText7[17]));
          this.resultLabel.setText(parent.convertCharSets(parent.xemNgayForm.getCaption9() + punct));
      }

      if (selectedIndex == 10) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue10()));
          else
              this.valueLabel.setText(parent.convertCharSets(parent.returnString(this.answerParts[8])));
          this.captionLabel.setText(parent.convertCharSets(parent.arrText7[20]));
          this.resultLabel.setText(parent.convertCharSets(parent.xemNgayForm.getCaption10() + punct));
      }

      if (selectedIndex == 11) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue11()));
          else
              this.valueLabel.setText(parent.convertCharSets(parent.returnString(this.answerParts[9])));
          this.captionLabel.setText(parent.convertCharSets(parent.arrText7[22]));
          this.resultLabel.setText(parent.convertCharSets(parent.xemNgayForm.getCaption11() + punct));
      }

      if (selectedIndex == 12) {
          if (!this.showingResult)
              this.valueLabel.setText(parent.convertCharSets( parent.xemNgayForm.getValue12()));
          else {
              // Unlike the other readings this text is not passed through convertCharSets.
              this.valueLabel.setText(parent.returnString(this.answerParts[12], "#"));

              parent.xemNgayForm.getValue12();
          }

          this.captionLabel.setText(parent.convertCharSets(parent.xemNgayForm.labelTexts[25]));
          this.resultLabel.setText(parent.convertCharSets("KQ " + parent.xemNgayForm.getCaption12() + punct));
      }

      // The hint is hidden while an answer is shown.
      if(this.showingResult) {
          this.hintLabel.setText("");
      } else {
          this.hintLabel.setText(this.parent.convertCharSets(parent.arrText7[1]));
      }

      valueLabel.setSelected(true);
      // Passing false sets the texts without repainting.
      if(update)
          markAllDirty();

   }

}
