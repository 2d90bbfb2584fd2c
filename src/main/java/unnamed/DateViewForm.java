/*
 * Shows one of twelve pages of a date reading, picked by selectedIndex, each with a caption, a
 * body text and a score line taken from the app's xemNgayForm. Key -7 switches the body to a
 * stored answer. That answer is read once from the app's data file and split on '|' into
 * answerParts. Key -6 leaves that view, or goes back to the xemNgayForm screen. Keys -4 and -3
 * step the page, and every change ends in updateDisplay, which rewrites the labels and marks them
 * for repaint.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

public final class DateViewForm extends FormCanvas {

    public TextItem dateLabel;
    public LayoutContainer resultRow;
    public LayoutContainer softKeyRow;
    public TextItem resultLabel;
    public TextItem hintLabel;
    public TextItem backLabel;
    public TextItem captionLabel;
    public TextItem valueLabel;
    /**
     * Current page, kept in 1..12 by the key handlers.
     */
    public int selectedIndex = 1;
    /**
     * True while the body shows the stored answer instead of the text computed by xemNgayForm.
     */
    public boolean showingResult = false;
    /**
     * Null until loadAnswers runs; the pages read indices 0 through 12, so the split record needs
     * at least 13 parts.
     */
    public String[] answerParts;
    /**
     * Guards loadAnswers so the data file is read at most once per form.
     */
    public boolean answersLoaded = false;
    public String resultCode = "";

    public DateViewForm(Tuvi app) {
      this.app = app;
      buildControls();
   }

    /**
     * Builds the labels and puts resultLabel in one row and the back and hint labels in another.
     * It then registers everything with the form and applies colors. valueLabel is the only label
     * made highlighted, enabled and focused, so it is the one that takes scroll focus.
     */
    private void buildControls() {
      dateLabel = new TextItem(this, "", 0, 0);
      dateLabel.setMargins(0, 0, 1, 0);
      dateLabel.setAlignment((byte)0);
      dateLabel.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      resultLabel = new TextItem(this, "", 0, 0);
      resultLabel.setAlignment((byte)0);
      resultLabel.setMargins(15, 15, 0, 1);
      backLabel = new TextItem(this, "", 0, 0);
      backLabel.setAlignment((byte)0);
      captionLabel = new TextItem(this, "", 0, 0);
      captionLabel.setMargins(1, 1, 1, -1);
      captionLabel.setAlignment((byte)0);
      valueLabel = new TextItem(this, "", 0, 0);
      valueLabel.setHighlighted(true);
      valueLabel.setAlignment((byte)1);
      valueLabel.setMargins(1, 1, 1, 1);
      valueLabel.enabled = true;
      valueLabel.setFocused(true);
      hintLabel = new TextItem(this, "", 0, 0);
      hintLabel.setMargins(0, 0, 0, 0);
      hintLabel.setAlignment((byte)0);
      // Both rows take the form's width as it is when the controls are built.
      resultRow = new LayoutContainer(this, width, 23);
      resultRow.addChild(resultLabel, (byte)4);
      softKeyRow = new LayoutContainer(this, width, 23);
      softKeyRow.addChild(backLabel, (byte)0);
      softKeyRow.addChild(hintLabel, (byte)1);
      this.addComponent(dateLabel, (byte)2);
      this.addComponent(captionLabel, (byte)2);
      this.addComponent(softKeyRow, (byte)3);
      this.addComponent(resultRow, (byte)3);
      this.addComponent(valueLabel, (byte)4);
      layoutControls();
   }

    /**
     * Reads the theme colors inherited from FormCanvas, so labels change color only when this runs
     * again. dateLabel takes textColor as its background and backgroundColor as its text, so the
     * header is drawn inverted.
     */
    public final void layoutControls() {
      dateLabel.backColor = textColor;
      dateLabel.foreColor = backgroundColor;
      captionLabel.backColor = focusColor;
      captionLabel.foreColor = fieldColor;
      valueLabel.backColor = backgroundColor;
      valueLabel.foreColor = 0;
      backLabel.backColor = focusColor;
      backLabel.foreColor = 0;
      hintLabel.backColor = focusColor;
      hintLabel.foreColor = 0;
      softKeyRow.backColor = focusColor;
      resultRow.backColor = backgroundColor;
      resultLabel.backColor = captionColor;
   }

    public final synchronized void keyPressed(int keyCode) {
        // Focus goes back to valueLabel before every key, so paging always acts on the body text.
        valueLabel.setFocused(true);
      switch(keyCode) {
      case -7:
         // loadAnswers must fill answerParts before updateDisplay reads it in result mode.
         showingResult = true;
         loadAnswers();
         updateDisplay(true);
         break;
      case -6:
         // In result view the first press only returns to the computed text; a second press leaves
         // the screen.
         if (showingResult) {
            showingResult = false;
            updateDisplay(true);
            return;
         }

         app.switchxemNgayForm();
         return;
      case -4:
          // Changing page always drops back to the computed text.
          if(showingResult)
              showingResult = !showingResult;
         ++selectedIndex;
         // Example: on page 12, key -4 makes 13, which is clamped back to 12; the display is still
         // refreshed and result mode is still cleared.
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
         }

         updateDisplay(true);
         return;
      case -2:
          // Down and up page the value text and move focus to it when it has more to scroll.
          if(valueLabel.pageDown())
              this.setFocus(valueLabel);
         return;
      case -1:
          if(valueLabel.pageUp())
              this.setFocus(valueLabel);
         return;
      }

   }

    /**
     * Only codes -1 to -4 repeat while held, so holding -6 or -7 doesn't toggle views over and
     * over.
     */
    public final synchronized void keyRepeated(int keyCode) {
      if(keyCode < 0 && keyCode > -5)
         keyPressed(keyCode);

   }

   /**
    * Reads record (0, 1, -1) on the first call only; later calls reuse the same answerParts.
    */
   private void loadAnswers() {
      if (!answersLoaded) {
         answerParts = app.splitString(app.ReadDataFile(0, 1, -1), "|");
         answersLoaded = !answersLoaded;
      }

   }

    /**
     * Sets the header and then runs the one block that matches selectedIndex. A value outside
     * 1..12 would leave caption, body and score unchanged. Passing false skips markAllDirty; every
     * caller in this form passes true.
     */
    public final void updateDisplay(boolean update) {
      String pointsSuffix = " điểm";
      // Pages 8 to 11 label the header with the birth date input; all other pages use the target
      // date input.
      if (selectedIndex >= 8 && selectedIndex <= 11) {
         dateLabel.setText(app.convertCharSets("Ngày sinh:") + app.xemNgayForm.birthDateInput.getDisplayText());
      } else {
         dateLabel.setText(app.convertCharSets("Ngày xem:") + app.xemNgayForm.targetDateInput.getDisplayText());
      }

      // Pages 1 and 12 pass "#" to returnString for their stored answer; the other pages use the
      // one-argument form.
      if (selectedIndex == 1) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.buildFullReport()));
          else
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[11], "#")));
          this.captionLabel.setText(app.convertCharSets(app.arrText8[67]));
          // The page 1 score line shows resultCode as stored in this form, not a value computed by
          // xemNgayForm.
          this.resultLabel.setText(app.convertCharSets("KQ= " + this.resultCode + pointsSuffix));
      }

      if (selectedIndex == 2) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.buildPillarSummary()));
          else
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[0])));
          this.captionLabel.setText(app.convertCharSets(app.arrText7[2]));
          this.resultLabel.setText(app.convertCharSets(app.xemNgayForm.calcPP1() + pointsSuffix));
      }

      if (selectedIndex == 3) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.getPeriodName()));
          else
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[1])));
          this.captionLabel.setText(app.convertCharSets(app.arrText7[3]));
          this.resultLabel.setText(app.convertCharSets(app.xemNgayForm.calcPP2() + pointsSuffix));
      }

      if (selectedIndex == 4) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.getAdvice()));
          else
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[2])));
          this.captionLabel.setText(app.convertCharSets(app.arrText7[4]));
          this.resultLabel.setText(app.convertCharSets(app.xemNgayForm.calcPP3() + pointsSuffix));
      }

      if (selectedIndex == 5) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.getDayDetail()));
          else
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[3])));
          this.captionLabel.setText(app.convertCharSets(app.arrText7[5]));
          this.resultLabel.setText(app.convertCharSets(app.xemNgayForm.calcPP4() + pointsSuffix));
      }

      if (selectedIndex == 6) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.getMansionDetail()));
          else
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[4])));
          this.captionLabel.setText(app.convertCharSets(app.arrText7[6]));
          this.resultLabel.setText(app.convertCharSets(app.xemNgayForm.calcPP5() + pointsSuffix));
      }

      // Page 7 reads answerParts[6] while page 8 reads answerParts[5], so answer order doesn't
      // follow page order here.
      if (selectedIndex == 7) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.buildGoodDaysText()));
          else
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[6])));
          this.captionLabel.setText(app.convertCharSets(app.arrText7[9]));
          this.resultLabel.setText(app.convertCharSets(app.xemNgayForm.getPP6Text() + pointsSuffix));
      }

      if (selectedIndex == 8) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.buildFortuneText()));
          else
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[5])));
          this.captionLabel.setText(app.convertCharSets(app.arrText7[8]));
          this.resultLabel.setText(app.convertCharSets(app.xemNgayForm.getKQ1() + pointsSuffix));
      }

      if (selectedIndex == 9) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.buildElementText()));
          else
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[7])));
          this.captionLabel.setText(app.convertCharSets(app.arrText7[17]));
          this.resultLabel.setText(app.convertCharSets(app.xemNgayForm.computeKQ2() + pointsSuffix));
      }

      if (selectedIndex == 10) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.buildRelationText()));
          else
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[8])));
          this.captionLabel.setText(app.convertCharSets(app.arrText7[20]));
          this.resultLabel.setText(app.convertCharSets(app.xemNgayForm.getKQ3() + pointsSuffix));
      }

      if (selectedIndex == 11) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.buildConflictText()));
          else
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[9])));
          this.captionLabel.setText(app.convertCharSets(app.arrText7[22]));
          this.resultLabel.setText(app.convertCharSets(app.xemNgayForm.getKQ4() + pointsSuffix));
      }

      if (selectedIndex == 12) {
          if (!this.showingResult)
              this.valueLabel.setText(app.convertCharSets( app.xemNgayForm.buildDetailReport()));
          else {
              this.valueLabel.setText(app.convertCharSets(app.returnString(this.answerParts[12], "#")));

              // Its returned text is dropped, so on page 12 buildDetailReport runs in both the
              // computed and the result view.
              app.xemNgayForm.buildDetailReport();
          }

          // Page 12 takes its caption from xemNgayForm.sectionTitles instead of arrText7, and its
          // score line uses the prefix "KQ ".
          this.captionLabel.setText(app.convertCharSets(app.xemNgayForm.sectionTitles[25]));
          this.resultLabel.setText(app.convertCharSets("KQ " + app.xemNgayForm.getOffsetText() + pointsSuffix));
      }

      // The hint text is shown only in the computed view.
      if(this.showingResult) {
          this.hintLabel.setText("");
      } else {
          this.hintLabel.setText(this.app.convertCharSets(app.arrText7[1]));
      }

      valueLabel.setFocused(true);
      if(update)
          markAllDirty();

   }

}
