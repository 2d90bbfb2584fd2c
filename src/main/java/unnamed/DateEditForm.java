package unnamed;

import javax.microedition.lcdui.Font;

import AlneTor.Tuvi;

/**
 * Cửa sổ nhập thông tin ngày, tháng, năm sinh
 */
public final class DateEditForm extends FormCanvas
{

  public TextItem headerField, leftField, displayField, resultField;
  public DateField dateField;
  public TextItem rightField;
  public LayoutContainer bottomRow;
  public boolean showingResult = false;

  public DateEditForm(Tuvi app)
  {
    // Tham trỏ về đối tượng cha
    super.app = app;
    // Khởi tạo đối tượng tính toán
    calculator = new BirthChart();
    // Tạo các component của lớp
    initComponents();
  }

  /**
   * Khởi tạo các đối tượng view cần thiết cho cửa sổ nhập thông tin ngày sinh
   */
  private void initComponents()
  {
    // Tiêu đề
    headerField = new TextItem(this, "", 0, 0);
    headerField.setMargins(0, 0, 1, 1);
    headerField.setAlignment((byte) 0);
    headerField.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    // Nhãn phím mềm trái và phải
    leftField = new TextItem(this, "", 0, 0);
    leftField.setAlignment((byte) 0);
    rightField = new TextItem(this, "", 0, 0);
    rightField.setAlignment((byte) 0);

    // Màn hình thông báo
    displayField = new TextItem(this, "  ", 0, 0);
    displayField.setAlignment((byte) 0);

    // Nhập các thông tin năm
    displayField.setMargins(1, 1, 1, -1);
    dateField = new DateField(this, "");
    dateField.setMargins(1, 1, 0, 0);
    dateField.setFocused(true);

    // Hiện kết quả
    resultField = new TextItem(this, "", 0, 0);
    resultField.setMargins(2, 2, 1, 1);
    resultField.setAlignment((byte) 1);
    resultField.setHighlighted(true);
    bodyText = app.arrText5[4];
    updateDisplay();

    // Các thành phần tiêu đề
    bottomRow = new LayoutContainer(this, this.width, 23);
    bottomRow.addChild(leftField, (byte) 0);
    bottomRow.addChild(rightField, (byte) 1);

    // Thêm các thành phần chôn trên màn hình
    addComponent(headerField, (byte) 2);

    // Các thành phần còn lại của màn hình
    addComponent(dateField, (byte) 2);
    addComponent(displayField, (byte) 2);
    addComponent(bottomRow, (byte) 3);
    addComponent(resultField, (byte) 4);

    // Màu sắc cho các thành phần của màn hình
    layoutComponents();
  }

  /**
   * Cập nhật năm dương lịch nhập vào 
   */
  public final void updateDisplay()
  {
    // A year that differs from the stored one means the shown result is stale, so the result text
    // is cleared back to the prompt text.
    if (app._nam != dateField.year)
    {
      displayField.setText(" ");
      resultField.setText(app.convertCharSets(app.arrText5[4]));
      markAllDirty();

    }
    // A stored year of 0 means no date has been saved yet, so the date field keeps its own
    // defaults.
    if (app._nam != 0)
    {
      dateField.setDate(app._ngay, app._thang, app._nam);
    }
  }

  /**
   * Đặt màu cho các thành phần của màn hình
   */
  public final void layoutComponents()
  {
    headerField.backColor = textColor;
    headerField.foreColor = backgroundColor;
    leftField.backColor = focusColor;
    leftField.foreColor = 0;
    resultField.backColor = backgroundColor;
    resultField.foreColor = 0;

    displayField.backColor = fieldColor;
    displayField.foreColor = textColor;
    rightField.backColor = focusColor;
    rightField.foreColor = 0;

    dateField.backColor = fieldColor;
    bottomRow.backColor = focusColor;

  }

  /**
   * Điều khiển bàn phím để nhập các thông tin ngày sinh dương lịch
   * 
   * @param keyCode int
   */
  public final synchronized void keyPressed(int keyCode)
  {
    // While the date is being entered, every key goes to the date field first and then also falls
    // through to the switch below.
    if (!showingResult)
    {
      dateField.setFocused(true);
      resultField.enabled = false;
      dateField.handleKey(keyCode);
    }
    switch (keyCode)
    {
      // Saves the entered date into the app before switching forms, so a later updateDisplay sees
      // the same year and keeps the result.
      case -6:
        app._ngay = dateField.day;
        app._thang = dateField.month;
        app._nam = dateField.year;
        app.switchMainForm();
        return;

      // Up and down scroll the result only while it is shown; otherwise they fall through and do
      // nothing here.
      case -2:
        if (showingResult && resultField.pageDown())
        {
          dateField.setFocused(false);
          resultField.enabled = true;
          setFocus(resultField);
          return;
        }
        break;

      case -1:
        if (showingResult && resultField.pageUp())
        {
          dateField.setFocused(false);
          resultField.enabled = true;
          setFocus(resultField);
          return;
        }
        break;

      // Left and right switch between the detailed result and the summary while the result is
      // shown.
      case -3:
        if (showingResult)
        {
          titleText = app.arrText5[5];
          bodyText = resultText;
          displayField.setText(app.convertCharSets(titleText));
          resultField.setText(app.convertCharSets(bodyText));
          resultField.enabled = true;
          markAllDirty();

          return;
        }
        break;

      case -4:
        if (showingResult)
        {
          titleText = app.arrText5[6];
          bodyText = summaryText;
          displayField.setText(app.convertCharSets(titleText));
          resultField.setText(app.convertCharSets(bodyText));
          resultField.enabled = true;
          markAllDirty();
          return;

        }
        break;

      // Both keys toggle between entering a date and showing its result, so showingResult is true
      // while the result is on screen.
      case -7:
      case -5:
        {
          // The data must be loaded before computing, because computeResult indexes into
          // dataParts.
          loadData();
          computeResult();

          if (showingResult)
          {
            displayField.backColor = fieldColor;
            dateField.setFocused(true);
            resultField.enabled = false;
          }
          else
          {
            // hiển thị kết quả ở dòng trên
            displayField.backColor = captionColor;
            titleText = app.arrText5[5];
            bodyText = resultText;
            displayField.setText(app.convertCharSets(titleText));
            resultField.setText(app.convertCharSets(bodyText));

            dateField.setFocused(false);
            resultField.enabled = true;

          }
          showingResult = !showingResult;
          markAllDirty();

        }
        break;
      default:
        break;
    }
  }

  public String resultText = "";
  public String summaryText = "";

  public boolean dataLoaded = false;
  public String[] dataParts;
  public BirthChart calculator;

  /**
   * Đọc dữ liệu từ tập tin (chỉ đọc một lần)
   */
  public final void loadData()
  {
    // Tải dữ liệu từ tệp vào mảng dataParts[]
    if (!dataLoaded)
    {
      dataParts = app.splitString(app.ReadDataFile(0, 3, -1), "|");
      dataLoaded = !dataLoaded;
    }
  }

  /**
   * Lặp lại xử lý khi giữ phím có mã từ -1 đến -4
   * 
   * @param keyCode int
   */
  public final synchronized void keyRepeated(int keyCode)
  {
    // chỉ gọi lại hàm keyPressed với các mã phím -1, -2, -3, -4
    if (keyCode < 0 && keyCode > -5)
    {
      keyPressed(keyCode);
    }
  }

  // Bảng mã dùng để ghép chuỗi kết quả
  public String[][] codeTable =
  {
    {
      "804", "26A", "B37", "591"
    },
    {
      "234", "89A", "567", "B01"
    }
  };

  /**
   * Lấy đoạn văn bản ứng với mã idx (mỗi đoạn dùng cho hai mã liền nhau)
   * 
   * @param idx int
   * @return String
   */
  public final String getPartText(int idx)
  {
    // Two adjacent codes share one text part: for example 6 and 7 both give dataParts[3].
    idx = idx / 2;
    return app.returnString(dataParts[idx]);

  }

  /**
   * Ghép chuỗi kết quả cho mã code
   * 
   * @param code int
   * @return String
   */
  private String buildResultText(int code)
  {
    // Codes 10 and 11 become the single characters "A" and "B" so they can be looked up in
    // codeTable.
    String label = (code == 10 ? "A" : (code == 11 ? "B" : Integer.toString(code)));
    // The first row-0 entry containing the label picks the row-1 entry in the same column. For
    // example, code 2 is found in "26A" and gives "D2E89A". A label found in no entry, such as
    // "12" for code 12, is kept unchanged.
    for (int i = 0; i < 4; ++i)
      if (codeTable[0][i].indexOf(label) != -1)
      {
        label = "D" + label + "E" + codeTable[1][i];
        break;
      }

    String translated = "";
    for (int i = 0; i < label.length(); ++i)
    {
      // Each character becomes a text from arrText5; 'E' has no case of its own and takes the
      // default text.
      translated += digitLabel(label.charAt(i));
    }
    String result = app.arrText5[8] + "\n" + translated;
    result += "\n______\n" + app.arrText5[9] + "\n";
    // The detail text for a code is stored 30 entries after the start of dataParts.
    result += app.arrText5[10] + dataParts[code + 30] + app.arrText5[11];
    return result;

  }

  /**
   * Lấy đoạn văn bản tóm tắt ứng với mã idx
   * 
   * @param idx int
   * @return String
   */
  private String getSummaryText(int idx)
  {
    // Summary texts start 42 entries into dataParts, one per code.
    return dataParts[idx + 42];

  }

  /**
   * Tính kết quả cho ngày đã nhập
   */
  private void computeResult()
  {
    // All three date parts must be set before computeLunarDate(), as the codes read below come from
    // that calculation.
    calculator.setYear(dateField.year);
    calculator.setMonth(dateField.month);
    calculator.setDay(dateField.day);
    calculator.computeLunarDate();

    resultText = app.arrText5[7] + getPartText(calculator.getYearCycle()) + "\n______\n";
    int n = calculator.getYearBranch();
    resultText = resultText + buildResultText(n);
    summaryText = app.returnString(getSummaryText(n));
  }

  /**
   * Chuyển một kí tự mã sang chuỗi văn bản tương ứng
   * 
   * @param character char
   * @return String
   */
  private String digitLabel(char character)
  {
    String outputString = null;
    switch (character)
    {
      case '0':
        outputString = app.arrText5[12];
        break;
      case '1':
        outputString = app.arrText5[13];
        break;
      case '2':
        outputString = app.arrText5[14];
        break;
      case '3':
        outputString = app.arrText5[15];
        break;
      case '4':
        outputString = app.arrText5[16];
        break;
      case '5':
        outputString = app.arrText5[17];
        break;
      case '6':
        outputString = app.arrText5[18];
        break;
      case '7':
        outputString = app.arrText5[19];
        break;
      case '8':
        outputString = app.arrText5[20];
        break;
      case '9':
        outputString = app.arrText5[21];
        break;
      case 'A':
        outputString = app.arrText5[22];
        break;
      case 'B':
        outputString = app.arrText5[23];
        break;
      case 'D':
        outputString = app.arrText5[24];
        break;
      // Any character not listed above, including 'E', uses arrText5[25].
      default:
        outputString = app.arrText5[25];

    }
    return outputString;
  }

  public String titleText = "";
  public String bodyText = "";
}
