/*
 * Looks up a text for a typed name. The name's letters are summed into a number from 1 to 9, and
 * the data record for that number is read and split on '|' into four options, shown one at a time.
 * Key -5 switches between editing the name and browsing the options, and -4 and -3 step through
 * the options only while browsing. Each key goes first to inputField and then to the form's own
 * switch. Records are cached per number, so each one is read at most once per form.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

public final class LetterLookupForm extends FormCanvas {

    public TextItem titleLabel;
    public LayoutContainer buttonLayout;
    public TextItem deleteLabel;
    public TextItem middleLabel;
    public TextItem softLeftLabel;
    public InputField inputField;
    public TextItem noteLabel;
    public TextItem answerLabel;
    /**
     * Browsed by optionIndex in 0..3. It is replaced by the split record, so a record must yield
     * at least four parts.
     */
    public String[] options;
    /**
     * True while options are browsed and inputField has no focus.
     */
    public boolean listMode = false;
    public int optionIndex = 0;
    /**
     * Raw record text for each name number; only indices 1 to 9 are filled, index 0 is never used.
     */
    public String[] cachedOptions;
    /**
     * Text before '#' in the current option; currentText holds the text after it, or the whole
     * option when there is no '#'.
     */
    public String caption;
    public String currentText;

    public LetterLookupForm(Tuvi app) {
      caption = "";
      currentText = "";
      this.app = app;
      options = new String[4];
      cachedOptions = new String[10];
      buildControls();
   }

    private void buildControls() {
      titleLabel = new TextItem(this, "", 0, 0);
      titleLabel.setMargins(0, 0, 1, 1);
      titleLabel.setAlignment((byte)0);
      titleLabel.setFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      softLeftLabel = new TextItem(this, "", 0, 0);
      softLeftLabel.setAlignment((byte)0);
      middleLabel = new TextItem(this, "", 0, 0);
      middleLabel.setAlignment((byte)0);
      deleteLabel = new TextItem(this, "", 0, 0);
      deleteLabel.setAlignment((byte)0);
      // Holds at most 125 characters; its language mode comes from app.nInput.
      inputField = new InputField(this, "", "", 0, 0, (byte)0, false, false);
      inputField.setMargins(1, 1, 0, 0);
      inputField.maxLength = 125;
      inputField.languageMode = app.nInput;
      inputField.setFocused(true);
      answerLabel = new TextItem(this, "", 0, 0);
      answerLabel.setMargins(2, 2, 1, 1);
      answerLabel.setAlignment((byte)1);
      answerLabel.setHighlighted(true);
      // Stays in effect only until the first option is shown.
      currentText = app.arrText2[4];
      noteLabel = new TextItem(this, "", 0, 0);
      noteLabel.setAlignment((byte)0);
      noteLabel.setMargins(1, 1, 1, -1);
      buttonLayout = new LayoutContainer(this, width, 23);
      buttonLayout.addChild(softLeftLabel, (byte)0);
      buttonLayout.addChild(deleteLabel, (byte)1);
      buttonLayout.addChild(middleLabel, (byte)4);
      this.addComponent(titleLabel, (byte)2);
      this.addComponent(inputField, (byte)2);
      this.addComponent(noteLabel, (byte)2);
      this.addComponent(buttonLayout, (byte)3);
      this.addComponent(answerLabel, (byte)4);
      layoutControls();
   }

    public final void layoutControls() {
      titleLabel.backColor = textColor;
      titleLabel.foreColor = backgroundColor;
      softLeftLabel.backColor = focusColor;
      softLeftLabel.foreColor = 0;
      middleLabel.backColor = focusColor;
      middleLabel.foreColor = 0;
      answerLabel.backColor = backgroundColor;
      answerLabel.foreColor = 0;
      deleteLabel.backColor = focusColor;
      deleteLabel.foreColor = 0;
      noteLabel.backColor = fieldColor;
      noteLabel.foreColor = textColor;
      inputField.backColor = fieldColor;
      buttonLayout.backColor = focusColor;
   }

    public final synchronized void keyPressed(int keyCode) {
      // Every key, soft keys included, reaches the input field before the form handles it.
      inputField.keyPressed(keyCode);
      switch(keyCode) {
      case -7:
         // Key -7 always leaves browse mode and gives focus back to the input field.
         listMode = false;
         inputField.setFocused(true);
         answerLabel.enabled = false;
         noteLabel.backColor = fieldColor;
         // Deletes the character before the cursor (the key is labelled "Xóa").
         if(inputField.focused)
             this.inputField.keyPressed(-8);
         markAllDirty();
         break;
      case -6:
         app.switchMainForm();
         return;
      case -5:
         // Each lookup or return starts from the first option.
         optionIndex = 0;
         if (listMode) {
            inputField.setFocused(true);
            answerLabel.enabled = false;
            noteLabel.backColor = fieldColor;
         } else {
            noteLabel.backColor = captionColor;
            // loadOptions must fill options before options[0] is read below.
            loadOptions();
              int hashPos = 0;
            answerLabel.setText("");
            // an option may carry a caption before '#'
            if ((hashPos = options[optionIndex].indexOf("#")) != -1) {
               caption = options[optionIndex].substring(0, hashPos);
               currentText = options[optionIndex].substring(hashPos + 1, options[optionIndex].length());
               noteLabel.setText(app.convertCharSets(caption));
               answerLabel.setText(app.returnString(app.convertCharSets(currentText)));
            } else {
               currentText = options[optionIndex];
               answerLabel.setText(app.convertCharSets(app.returnString(currentText)));
            }

            inputField.setFocused(false);
            answerLabel.enabled = true;
         }

         // Toggled after either branch, so the next -5 press returns to editing.
         listMode = !listMode;
         markAllDirty();
         return;
      case -4:
         answerLabel.setText("");
         if (listMode) {
             int hashPos = 0;
            ++optionIndex;
            // Clamped to the four options; pressing -4 on the last option redraws it.
            if (optionIndex > 3) {
               optionIndex = 3;
            }

            if ((hashPos = options[optionIndex].indexOf("#")) != -1) {
               caption = options[optionIndex].substring(0, hashPos);
               currentText = options[optionIndex].substring(hashPos + 1, options[optionIndex].length());
               noteLabel.setText(app.convertCharSets(caption));
               answerLabel.setText(app.returnString(app.convertCharSets(currentText)));
            } else {
               currentText = options[optionIndex];
               answerLabel.setText(app.convertCharSets(app.returnString(currentText)));
            }
            markAllDirty();
            return;
         }
         // When not browsing, the key has only gone to inputField.
         break;
      case -3:
         answerLabel.setText("");
         if (listMode) {
             int hashPos = 0;
            --optionIndex;
            if (optionIndex < 0) {
               optionIndex = 0;
            }

            if ((hashPos = options[optionIndex].indexOf("#")) != -1) {
               caption = options[optionIndex].substring(0, hashPos);
               currentText = options[optionIndex].substring(hashPos + 1, options[optionIndex].length());
               noteLabel.setText(app.convertCharSets(caption));
               answerLabel.setText(app.returnString(app.convertCharSets(currentText)));
            } else {
               currentText = options[optionIndex];
               answerLabel.setText(app.convertCharSets(app.returnString(currentText)));
            }
            markAllDirty();
            return;
         }
         break;
      case -2:
         // Paging applies only while browsing, and it moves focus to the answer only when there
         // was more text to show.
         if (listMode && answerLabel.pageDown()) {
            inputField.setFocused(false);
            answerLabel.enabled = true;
            this.setFocus(answerLabel);
         }

         return;
      case -1:
          if(listMode && answerLabel.pageUp()) {
            this.inputField.setFocused(false);
            this.answerLabel.enabled = true;
            this.setFocus(answerLabel);
         }

         return;
      }

   }

   // digit value of an upper-case letter; other characters count 0
   private static int letterValue(char c) {

      // The letter's index in alphabet picks the digit at the same index in mapping, and parseInt
      // turns that character into its value.
      String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
      String mapping = "12345678812345678912345677";
      for (int i = 0; i < 26; i++) {
          if (c == alphabet.charAt(i)) {
              return Integer.parseInt("" + mapping.charAt(i));
          }
      }
      return 0;
   }

   /**
    * Works out the name number and loads its record into options, reading the data file only the
    * first time that number is seen. A name whose sum gives no number fills all four options with
    * a fixed text and blanks the note.
    */
   private void loadOptions() {
      String query = inputField.getText();
      query = app.convertCharSets(query, 0);

      if (nameNumber(query) != -1) {
         // id is between 1 and 9 here, which fits the ten-slot cache.
         int id = nameNumber(query);
         if (cachedOptions[id] == null) {
            // Records are numbered from 0, so name number 1 reads record 0.
            cachedOptions[id] = app.ReadDataFile(2, id - 1, -1);
         }

         options = app.splitString(cachedOptions[id], "|");
      } else {
         options[0] = app.arrText2[5];
         options[1] = options[0];
         options[2] = options[0];
         options[3] = options[0];
         noteLabel.setText(" ");
      }

   }

   // reduces the letter sum to 1..9; sums of 9 or less give -1
   private int nameNumber(String name) {
      int sum = 0;
      // Upper-casing first lets lower-case letters count; characters outside A to Z add nothing.
      String n = name.toUpperCase();

      for (int i = 0; i < n.length(); i++) {
         sum += letterValue(n.charAt(i));
      }
      // Example: sum 23 gives 23 % 9 = 5; sum 27 gives 9, since a remainder of 0 maps to 9.
      if (sum > 9) {
         if (sum % 9 != 0) {
            return (sum % 9);
         } else {
            return 9;
         }
      }
      return -1;
   }

    /**
     * Codes -1 to -4 replay keyPressed first. Then, while the field has focus, -7, -3 and -4 get
     * their own field actions and every other code goes to the field's keyRepeated.
     */
    public final synchronized void keyRepeated(int keyCode) {
      if(keyCode < 0 && keyCode > -5)
         keyPressed(keyCode);

      if(inputField.focused) {
          if(keyCode == -7)
              this.inputField.deleteToCursor();
          else if(keyCode == -3)
              this.inputField.resetCursor();
          else if(keyCode == -4)
              this.inputField.refresh();
          else
              this.inputField.keyRepeated(keyCode);
      }

   }

    /**
     * Forwards the release to the field only while it has focus; no key code is passed.
     */
    public final synchronized void keyReleased(int keyCode) {
      if(this.inputField.focused)
          this.inputField.keyReleased();

   }

}
