/*
 * Implements a three-page date screen that turns a birth date and a target date into reading texts
 * and one summary grade. keyPressed moves a highlight and focus between the birth-date page, the
 * target-date page and a page that flips altMode, and forwards keys to the focused DateField. On
 * the view key it fills targetChart and birthChart, loads the data tables once, then runs a fixed
 * chain of builders that leave pp, kq and score values in fields. computeFinalScore folds those
 * fields into an "x.y" string, hands it to app.xemForm and shows that form, so every field-setting
 * step must run before it.
 */
package unnamed;

import AlneTor.Tuvi;
import javax.microedition.lcdui.Font;

/**
 * Màn hình nhập ngày sinh, ngày cần xem và tính toán kết quả xem ngày
 */
public final class FortuneForm extends FormCanvas {
    
    ///////////////////////////////////////////////////////////////////////////////
    //PHẦN KHAI BÁO
    ///////////////////////////////////////////////////////////////////////////////
    
    //Tiêu đề và nhóm hai tuỳ chọn
    public TextItem titleField;
    /**
     * leftOptionField and rightOptionField sit in slots 0 and 1 of optionGroup, and bindWidgets
     * gives both the field colour with a foreground of 0x0.
     */
    public TextItem leftOptionField;
    public TextItem rightOptionField;
    public LayoutContainer optionGroup;
    
    //Trang 3: nút chuyển chế độ
    public TextItem toggleField;
    
    //Trang 2: ngày cần xem
    public TextItem summaryField;
    /**
     * On the view key its day, month and year feed targetChart. getMansionDetail and calcPP5 also
     * read them directly, so both see the same date as targetChart.
     */
    public DateField targetDateInput;
        
    //Trang 1: ngày sinh
    public TextItem dayField;
    /**
     * Its day, month and year are copied into app._ngay, app._thang and app._nam on the view key.
     * loadBirthDate copies them back in when the stored year is non-zero.
     */
    public DateField birthDateInput;
    
    //Số trang
    public int pageMode = 1;
        
    //Chế độ chọn ở trang 3
    public boolean altMode = false;
    
    //Cho biết dữ liệu đã được nạp hay chưa
    public boolean dataLoaded = false;
    
    //Các bảng dữ liệu đọc từ file
    public String compatibilityTexts[];     
    /**
     * Alternates name and code list: for i from 1 to 14, entry 2i-2 is a name and entry 2i-1 a
     * string of two-character cycle codes, so lookupPairNames needs at least 28 entries.
     */
    public String[] pairTable;
    /**
     * Holds two entries per computeMansionIndex result, a title at 2*index and a body at
     * 2*index+1, so 28 positions need 56 entries.
     */
    public String mansionTexts[];
    /**
     * Indexed by computeSeasonIndex, whose result lies in 0..11.
     */
    public String adviceTexts[];
    /**
     * Entries 0 to 5 are per-month strings with one character per day branch: a digit, or A and B
     * for 10 and 11. Entries 6 to 17 are the names that getPeriodName returns.
     */
    public String branchNames[];
    /**
     * Holds the data file split on "$". loadDataSections splits sections 0 to 11 on "|" into the
     * other tables, so the file needs at least 12 sections.
     */
    public String sectionTexts[];
    /**
     * getDetailTextA reads entries 0 to 14, and getDetailTextB reads entry 0 and entries 15 to 34.
     * computeScore reads two digit tables at length-3 and length-2, and buildGoodDaysText splits
     * the last entry on "#".
     */
    public String starTexts[];
    /**
     * Entry 0 is a 120-digit index table read by formatPairText. The last two entries are
     * 120-digit tables of 1-based cycle numbers, and entries length-6 to length-3 are the labels
     * getLuckyHours picks from.
     */
    public String elementTexts[];
    /**
     * Entry 0 is the 24-digit branch table for getDirectionText, and entries 1 and 2 are its two
     * results. Entries 3 to 6 are the labels that getBranchLabel returns.
     */
    public String relationTexts[];
    /**
     * Entry 0 remaps year gaps, and entries 1 to 27 are three blocks of nine texts for
     * getStarText. getAltText chooses among the last eight entries.
     */
    public String conflictTexts[];
    /**
     * Holds one entry per lunar month, read as dayNotes[lunarMonth - 1] and passed to returnString
     * with "#".
     */
    public String dayNotes[];
    /**
     * Needs 60 entries, because buildHourLine reads the entry whose index equals the target day
     * cycle, 0..59.
     */
    public String hourNames[];
    /**
     * Entries 0 to 11 are the headings in buildDetailReport, and entries 12 to 24 are the results
     * that the getRule methods return.
     */
    public String sectionTitles[];
    
    //Lịch cần tính
    public BirthChart targetChart;
    /**
     * Both charts are created once in the constructor and refilled on every view key. The lunar
     * fields and cycle getters read later rely on computeLunarDate having run after the setters.
     */
    public BirthChart birthChart;
    
    //Phần bình giải
    public String pp1Value="0",pp2Value="0",pp3Value="0",pp4Value="0",pp5Value="0",pp6Value="0",kq1Text="0",kq2Text="0",kq3Text="0",kq4Text="0";
    
    //Tổng kết
    public int score = 0;
    
    //****************************************************************************/
    /**
     * Hàm dựng, khởi tạo lịch và các control
     * @param app Đối tượng của lớp Tuvi
     */
    public FortuneForm(Tuvi app) {
        // app must be set before initComponents, because loadBirthDate inside it reads the saved
        // birth date from app.
        super.app = app;
        targetChart = new BirthChart();
        birthChart = new BirthChart();
        initComponents();
    }

    /**
     * Khởi tạo các control và thêm vào màn hình
     */
    private void initComponents() {
        //Tiêu đề và hai tuỳ chọn
        titleField = new TextItem(this, "", 0, 0);
        titleField.setMargins(0, 0, 1, 0);
        titleField.setAlignment((byte) 0);
        titleField.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        leftOptionField = new TextItem(this, "", 0, 0);
        leftOptionField.setAlignment((byte) 0);
        rightOptionField = new TextItem(this, "", 0, 0);
        rightOptionField.setAlignment((byte) 0);
        //Gom 2 tuỳ chọn vào 1 panel
        optionGroup = new LayoutContainer(this, width, 23);
        optionGroup.addChild(leftOptionField, (byte) 0);
        optionGroup.addChild(rightOptionField, (byte) 1);
        
        //Trang 3 -> đảo chế độ
        toggleField = new TextItem(this, "", 0, 0);
        toggleField.setMargins(1, 1, 2, 1);        
        
        //Trang 2
        summaryField = new TextItem(this, "", 0, 0);
        summaryField.setMargins(1, 1, 2, 0);
        //DateField để người dùng chọn ngày cần xem        
        targetDateInput = new DateField(this, "");
        targetDateInput.setMargins(1, 1, 0, 0);
        
        //Trang 1
        dayField = new TextItem(this, "", 0, 0);
        dayField.setMargins(1, 1, 1, 0);
        //DateField để chọn ngày sinh        
        birthDateInput = new DateField(this, "");
        birthDateInput.setMargins(1, 1, 0, 0);
        // pageMode starts at 1, so the birth-date field starts focused. This matches the caption
        // colour that bindWidgets gives dayField.
        birthDateInput.setFocused(true);
        //Nạp
        loadBirthDate();
        
        //Thêm các control vào màn hình
        this.addComponent(titleField, (byte) 2);
        this.addComponent(dayField, (byte) 2);
        this.addComponent(birthDateInput, (byte) 2);
        this.addComponent(summaryField, (byte) 2);
        this.addComponent(targetDateInput, (byte) 2);
        this.addComponent(toggleField, (byte) 2);
        this.addComponent(optionGroup, (byte) 3);
        //Đồng bộ
        bindWidgets();
    }
    
    //Nạp ngày sinh đã lưu
    public final void loadBirthDate() {
        // A stored year of 0 counts as no saved date, and birthDateInput then keeps the date it
        // was created with.
        if (super.app._nam != 0) {
            birthDateInput.setDate(super.app._ngay, super.app._thang, super.app._nam);
        }
    }
             
    //Đồng bộ màu
    public final void bindWidgets() {
        // titleField swaps the form's text and background colours. dayField gets captionColor
        // because page 1 is highlighted at start; clearHighlight and restoreHighlight later move
        // that colour among dayField, summaryField and toggleField.
        titleField.backColor = super.textColor;
        titleField.foreColor = super.backgroundColor;
        leftOptionField.backColor = super.fieldColor;
        leftOptionField.foreColor = 0x0;
        rightOptionField.backColor = super.fieldColor;
        rightOptionField.foreColor = 0x0;
        summaryField.backColor = super.fieldColor;
        summaryField.foreColor = 0x0;
        dayField.backColor = super.captionColor;
        dayField.foreColor = 0x0;
        toggleField.backColor = super.fieldColor;
        toggleField.foreColor = 0x0;
        birthDateInput.backColor = super.fieldColor;
        targetDateInput.backColor = super.fieldColor;
        this.optionGroup.backColor = super.fieldColor;
    }
    
    //Sự kiện nhấn phím
    public final synchronized void keyPressed(int keyCode) {
        //Đối với phím sang trang
        if (keyCode == -5) {
            // The highlight is cleared while pageMode still names the old page and restored after
            // the change, so one item at a time carries captionColor.
            clearHighlight();
            // Pages cycle 1, 2, 3, 1; for example, pressing -5 on page 3 returns to page 1.
            pageMode++;  
            if (pageMode > 3) {
                pageMode = 1;
            }
            restoreHighlight();
        }          
        //Trang 1: điều khiển ngày sinh
      if (pageMode == 1) {
            // Every key, including -5, -6 and -7, goes to the current page's date field once focus
            // is set. After a page switch, the same -5 also reaches the newly focused field.
            toggleField.enabled = false;
            birthDateInput.setFocused(true); 
            targetDateInput.setFocused(false);       
            birthDateInput.handleKey(keyCode);
        } //Trang 2: điều khiển ngày cần xem
        else if (pageMode == 2) {
            toggleField.enabled = false;
            targetDateInput.setFocused(true);
            birthDateInput.setFocused(false);  
            targetDateInput.handleKey(keyCode);
        } //Trang 3: đổi chế độ
        else {   
            // On page 3 neither date field is focused, so keys other than -3 and -4 reach only the
            // -6 and -7 checks below.
            targetDateInput.setFocused(false); //Tắt chọn ngày cần xem
            birthDateInput.setFocused(false); //Tắt chọn ngày sinh
            toggleField.enabled = true;
            // Both -3 and -4 flip altMode. The toggle text then shows arrText8[5] when altMode is
            // false and arrText8[6] when it is true.
            if (keyCode == -3 || keyCode == -4) {
                altMode = !altMode;
                if (!altMode) {
                    toggleField.setText(super.app.convertCharSets(super.app.arrText8[5]));
                } else {
                    toggleField.setText(super.app.convertCharSets(super.app.arrText8[6]));
                }                
            }
        }
        
        //Vẽ lại
        markAllDirty();
        //Nếu ấn quay về thì quay về
        if (keyCode == -6) {
            // By this point the key has already gone to the current page's field and the form has
            // been marked dirty.
            super.app.switchMainForm();
        }
        
        //Nếu ấn xem
        if (keyCode == -7) {
            // The birth date is saved into app so that loadBirthDate can restore it when this form
            // is built again.
            super.app._ngay = this.birthDateInput.day;
            super.app._thang = this.birthDateInput.month;
            super.app._nam = this.birthDateInput.year;
            // Each chart's setters are followed by computeLunarDate, because every step below
            // reads lunarDay, lunarMonth and lunarYear as well as the cycle getters.
            targetChart.setYear(this.targetDateInput.year);
            targetChart.setMonth(this.targetDateInput.month);
            targetChart.setDay(this.targetDateInput.day);
            targetChart.computeLunarDate();
            birthChart.setYear(this.birthDateInput.year);
            birthChart.setMonth(this.birthDateInput.month);
            birthChart.setDay(this.birthDateInput.day);
            birthChart.computeLunarDate();
            
            ///////////////////////////////////////////////////////////////////////////////////////////////
            //Thực hiện tính toán --------------------------------------------------------------------
            loadDataSections();
            // Return values are dropped here. calcPP1 to calcPP5 and buildGoodDaysText set
            // pp1Value to pp6Value; buildFortuneText sets kq1Text, computeKQ2 sets kq2Text,
            // buildRelationText sets kq3Text, buildConflictText sets kq4Text and buildDetailReport
            // sets score. All must run before computeFinalScore reads them.
            buildFullReport();
            buildPillarSummary();
            calcPP1();
            getPeriodName();
            calcPP2();
            calcPP3();
            getDayDetail();
            calcPP4();
            getMansionDetail();
            calcPP5();
            buildGoodDaysText();
            getPP6Text();   
            buildFortuneText();            
            getKQ1();
            buildElementText();
            computeKQ2();
            buildRelationText();
            getKQ3();
            buildConflictText();            
            getKQ4();
            // buildDetailReport resets score to 1000 and applies the twelve rules. getOffsetText
            // and computeFinalScore both read the resulting score.
            buildDetailReport();  
            getOffsetText();
            //Thực hiện tổng kết       
            super.app.xemForm.resultCode = computeFinalScore();

            //Hiển thị lên màn hình 
            super.app.switchXemForm();
        }
    }
    
    //Đọc và tách dữ liệu một lần
    private void loadDataSections() {
        if (!this.dataLoaded) {
            // Runs once per form: the file is read and split on "$", then sections 0 to 11 are
            // split on "|" into the tables.
            String line = super.app.ReadDataFile(0, 2, -1);
            sectionTexts = super.app.splitString(line, "$");
            pairTable = super.app.splitString(sectionTexts[0], "|");
            branchNames = super.app.splitString(sectionTexts[1], "|");
            adviceTexts = super.app.splitString(sectionTexts[2], "|");
            compatibilityTexts = super.app.splitString(sectionTexts[3], "|");
            mansionTexts = super.app.splitString(sectionTexts[4], "|");
            starTexts = super.app.splitString(sectionTexts[5], "|");
            elementTexts = super.app.splitString(sectionTexts[6], "|");
            relationTexts = super.app.splitString(sectionTexts[7], "|");
            conflictTexts = super.app.splitString(sectionTexts[8], "|");
            dayNotes = super.app.splitString(sectionTexts[9], "|");
            hourNames = super.app.splitString(sectionTexts[10], "|");
            sectionTitles = super.app.splitString(sectionTexts[11], "|");
            // The block runs only when dataLoaded is false, so this flip sets it to true, and
            // later view keys reuse the tables.
            this.dataLoaded = !this.dataLoaded;
        }
    }
    
    //Bỏ màu chọn của trang hiện tại
    private void clearHighlight() {
        // Gives the current page's item back the plain field colour; a pageMode outside 1..3
        // changes nothing.
        if (pageMode == 1) {
            dayField.backColor = super.fieldColor;
        }
        if (pageMode == 2) {
            summaryField.backColor = super.fieldColor;
        }
        if (pageMode == 3) {
            toggleField.backColor = super.fieldColor;
        }
    }
    
    //Tô màu chọn cho trang hiện tại
    private void restoreHighlight() {
        // Marks the new page's item with captionColor, the colour bindWidgets gives dayField at
        // start.
        if (pageMode == 1) {
            dayField.backColor = super.captionColor;
        }
        if (pageMode == 2) {
            summaryField.backColor = super.captionColor;
        }
        if (pageMode == 3) {
            toggleField.backColor = super.captionColor;
        }
    }
    
    ///////////////////////////////////////////////////////////////////////
    //CÁC PHƯƠNG THỨC XEM NGÀY
    ///////////////////////////////////////////////////////////////////////   
    
    //Tạo dữ liệu cho cặp Can - Chi của ngày, tháng, năm
    public final String buildPillarSummary() {
        // Builds three lines, one each for the target day, month and year cycles. Each line holds
        // a label from arrText8[29..31], the cycle's stem and branch names and the pair names
        // whose code lists contain its code.
        String text = "";
        text = lookupPairNames(getCycleCode(targetChart.getJulianDayCycle()));
        text = " - " + super.app.arrText8[29] + describeCycleCode(getCycleCode(targetChart.getJulianDayCycle())) + ": " + text;
        String text2 = lookupPairNames(getCycleCode(targetChart.getMonthCycle()));
        text = text + "\n - " + super.app.arrText8[30] + describeCycleCode(getCycleCode(targetChart.getMonthCycle())) + ": " + text2;
        String text3 = lookupPairNames(getCycleCode(targetChart.getYearCycle()));
        text = text + "\n - " + super.app.arrText8[31] + describeCycleCode(getCycleCode(targetChart.getYearCycle())) + ": " + text3;
        return text;
    }

    //Trả về mã can chi gồm chữ số can và chữ cái chi (vd 0A) theo chỉ mục 0..59
    public static String getCycleCode(int index) {
        // Both strings repeat with the cycle, so charAt(index) gives the stem index%10 and the
        // branch index%12. For example, index 13 gives '3' and 'B', so "3B". An index outside
        // 0..59 throws.
        String stemDigits = "012345678901234567890123456789012345678901234567890123456789";
        String branchLetters = "ABCDEFGHIJKLABCDEFGHIJKLABCDEFGHIJKLABCDEFGHIJKLABCDEFGHIJKL";
         String code = "";
        code += stemDigits.charAt(index);
        code += branchLetters.charAt(index);
        return code;
    }

    //Tìm các tên trong bảng có chứa mã can chi, nối bằng dấu phẩy
    private String lookupPairNames(String cycleCode) {
        // Scans the 14 name and code-list pairs and collects, in table order, each name whose list
        // contains cycleCode as a substring.
        String names = "";
        for (int i = 1; i <= 14; i++) {
            String codeList = pairTable[i * 2 - 1];
            if (codeList.indexOf(cycleCode) != -1) {
                names += pairTable[2 * i - 2] + ", ";
            }
        }
        // Removes the final ", " after the last name. As a precondition, at least one pair must
        // contain the code.
        names = names.substring(0, names.length() - 2);
        return names;
    }

    //Mô tả mã can chi bằng tên Can và Chi
    public final String describeCycleCode(String cycleCode) {
        String desc = "";
        // The stem digit maps to arrText8[7 + digit] for '0'..'8'. Any other character, including
        // '9', gives arrText8[16], which is 7 + 9.
        switch (cycleCode.charAt(0)) {
            case '0':
                desc += super.app.arrText8[7];
                break;
            case '1':
                desc += super.app.arrText8[8];
                break;
            case '2':
                desc += super.app.arrText8[9];
                break;
            case '3':
                desc += super.app.arrText8[10];
                break;
            case '4':
                desc += super.app.arrText8[11];
                break;
            case '5':
                desc += super.app.arrText8[12];
                break;
            case '6':
                desc += super.app.arrText8[13];
                break;
            case '7':
                desc += super.app.arrText8[14];
                break;
            case '8':
                desc += super.app.arrText8[15];
                break;
            default:
                desc += super.app.arrText8[16];
        }
        desc += " ";
        // The branch letter likewise maps to arrText8[17 + offset] for 'A'..'K', and any other
        // character, including 'L', gives arrText8[28]. So "3B" yields arrText8[10] + " " +
        // arrText8[18].
        switch (cycleCode.charAt(1)) {
            case 'A':
                desc += super.app.arrText8[17];
                break;
            case 'B':
                desc += super.app.arrText8[18];
                break;
            case 'C':
                desc += super.app.arrText8[19];
                break;
            case 'D':
                desc += super.app.arrText8[20];
                break;
            case 'E':
                desc += super.app.arrText8[21];
                break;
            case 'F':
                desc += super.app.arrText8[22];
                break;
            case 'G':
                desc += super.app.arrText8[23];
                break;
            case 'H':
                desc += super.app.arrText8[24];
                break;
            case 'I':
                desc += super.app.arrText8[25];
                break;
            case 'J':
                desc += super.app.arrText8[26];
                break;
            case 'K':
                desc += super.app.arrText8[27];
                break;
            default:
                desc += super.app.arrText8[28];
        }
        return desc;
    }
    
    //Phần đầu của báo cáo ngày cần xem
    private String buildHeaderText() {
        // When dayOfWeek returns 1, the first line uses arrText8[70] alone; any other value is
        // printed as a number after arrText8[69]. The three lines after it pair each lunar number
        // with its cycle names.
        String text = super.app.arrText8[68];
        if (targetChart.dayOfWeek() != 1) {
            text += super.app.arrText8[69] + targetChart.dayOfWeek();
        } else {
            text += super.app.arrText8[70];
        }
        text += "\n";
        text += "- " + super.app.arrText8[29] + ": (" + targetChart.lunarDay + ") " + describeCycleCode(getCycleCode(targetChart.getJulianDayCycle())) + "\n";
        text += "- " + super.app.arrText8[30] + ": (" + targetChart.lunarMonth + ") " + describeCycleCode(getCycleCode(targetChart.getMonthCycle())) + "\n";
        text += "- " + super.app.arrText8[31] + ": (" + targetChart.lunarYear + ") " + describeCycleCode(getCycleCode(targetChart.getYearCycle())) + "\n";
        return text;
    }
    
    //Lấy tên theo tháng âm và chi ngày
    public final String getPeriodName() {        
        String line = "";
        // Lunar months m and m+6 share a row: 1 and 7 use branchNames[0], and so on up to 5 and
        // 11, which use branchNames[4]. Months 6 and 12, and any other value, fall to
        // branchNames[5].
        switch (targetChart.lunarMonth) {
            case 1:
            case 7:
                line = branchNames[0];
                break;
            case 2:
            case 8:
                line = branchNames[1];
                break;
            case 3:
            case 9:
                line = branchNames[2];
                break;
            case 4:
            case 10:
                line = branchNames[3];
                break;
            case 5:
            case 11:
                line = branchNames[4];
                break;
            default:
                line = branchNames[5];
        }
        // The day branch picks one character of that row, which must be a digit 0..9 or 'A'/'B'
        // for 10 and 11. The resulting 0..11 is shifted by 6, so 'A' returns branchNames[16].
        int index = targetChart.getJulianDayBranch();
        int position;
        if (line.charAt(index) == 'A') {
            position = 10;
        } else if (line.charAt(index) == 'B') {
            position = 11;
        } else {
            position = Integer.parseInt(line.charAt(index) + "");
        }
        
        //Trả về
        return branchNames[position + 6];
    }
    
    //Lời khuyên theo tiết
    public final String getAdvice() {         
        // Uses the season index of targetChart, so the result depends on both the solar date and
        // the day branch.
        return adviceTexts[computeSeasonIndex(targetChart)];
    }
    
    //Lấy chỉ mục theo ngày, tháng dương lịch và chi ngày
    private static int computeSeasonIndex(BirthChart chart) {
        // Splits the solar year at fixed day-of-month boundaries. Each band takes a value from 11
        // down to 1, and dates from 7 December to 5 January match no band and keep 0.
        int monthVal = 0;
        //Lấy ngày & tháng
        int day = chart.day;
        int month = chart.month;
        if ((month == 1 && day >= 6) || (month == 2 && day < 4)) {
            monthVal = 11;
        } else if ((month == 2 && day >= 4) || (month == 3 && day < 6)) {
            monthVal = 10;
        } else if ((month == 3 && day >= 6) || (month == 4 && day < 5)) {
            monthVal = 9;
        } else if ((month == 4 && day >= 5) || (month == 5 && day < 6)) {
            monthVal = 8;
        } else if ((month == 5 && day >= 6) || (month == 6 && day < 6)) {
            monthVal = 7;
        } else if ((month == 6 && day >= 6) || (month == 7 && day < 7)) {
            monthVal = 6;
        } else if ((month == 7 && day >= 7) || (month == 8 && day < 8)) {
            monthVal = 5;
        } else if ((month == 8 && day >= 8) || (month == 9 && day < 8)) {
            monthVal = 4;
        } else if ((month == 9 && day >= 8) || (month == 10 && day < 8)) {
            monthVal = 3;
        } else if ((month == 10 && day >= 8) || (month == 11 && day < 8)) {
            monthVal = 2;
        } else if ((month == 11 && day >= 8) || (month == 12 && day < 7)) {
            monthVal = 1;
        }
        // The band value is added to the day branch and wrapped into 0..11. For example, 10
        // February is in the band worth 10, so a day branch of 5 gives (5 + 10) % 12 = 3.
        return (chart.getJulianDayBranch() + monthVal) % 12;
    }
    
    
    //Lấy chi tiết mô tả ngày
    public final String getDayDetail() {
        // Recomputes targetChart's lunar date before reading lunarDay and lunarMonth; keyPressed
        // has already called it after setting the same date.
        targetChart.computeLunarDate();
        int index = computeDayOffset(targetChart.lunarDay, targetChart.lunarMonth);
        // compatibilityTexts holds a title and a body per offset, at 2*index and 2*index+1, so the
        // six offsets from computeDayOffset need 12 entries.
        String description = compatibilityTexts[2 * index] + "\n"
                + "  ----------- " + "\n";
        description += compatibilityTexts[2 * index + 1];
        return super.app.returnString(description);
    }
    
    //Lấy chỉ mục ngày (0..5) theo ngày và tháng âm
    private static int computeDayOffset(int lunarDay, int lunarMonth) {
        // There is one digit per lunar month 1..12, so lunarMonth 0 or above 12 throws. For
        // example, month 1 gives 2, and lunar day 1 then gives (2+1-1) % 6 = 2.
        String months = "214503214503";
        int monthIndex = Integer.parseInt(months.charAt(lunarMonth - 1) + "");
        int Ngay = monthIndex + lunarDay;
        Ngay--;
        return Ngay % 6;
    }
    
    //Lấy mô tả theo ngày cần xem
    public final String getMansionDetail() {
        // Reads the date from targetDateInput instead of targetChart; on the view key both hold
        // the same day, month and year.
        int index = computeMansionIndex(targetDateInput.day, targetDateInput.month, targetDateInput.year);
        String description = mansionTexts[2 * index] + "\n"  + "  ----------- " + "\n";
        description += mansionTexts[2 * index + 1];
        return super.app.returnString(description);
    }
        
    //Lấy chỉ mục theo chu kỳ 28 ngày
    private int computeMansionIndex(int day, int monthNum, int year) {
        // Shifts the day number by 17 and wraps it by 28. For day numbers of 17 or more the result
        // is in 0..27; for example, 45 gives (45 - 17) % 28 = 0.
        int dayNumber = CalendarUtil.toJulianDay(day, monthNum, year);
        dayNumber -= 17;
        return dayNumber % 28;
    }  

    ///////////////////////FUNCTION: xem van tuong lai theo ngay/////////////
    public final String buildFortuneText() {
        String line = "";
        //Nếu sinh sau ngày cần tính
        if (birthChart.toJulianDay() > targetChart.toJulianDay()) {
            this.kq1Text = "0";
            line = super.app.arrText7[31];
            return line;
        }
        //Phân loại ngày vừa chọn
        String category = classifyCategory(targetChart);
        String sao = getRelationCode(birthChart.getYearCycle());
        //Ghép mã
        String code = buildCompositeCode(sao, category);

        //Nội dung
        line = "";
        // The header shows the birth chart's day, month and year as lunar number plus cycle names,
        // then the age from computeDifference between arrText7[16] and arrText7[26].
        line += super.app.arrText7[15] + "\n";
        line += "- " + super.app.arrText8[29] + ": (" + birthChart.lunarDay + ") " + describeCycleCode(getCycleCode(birthChart.getJulianDayCycle())) + "\n";
        line += "- " + super.app.arrText8[30] + ": (" + birthChart.lunarMonth + ") " + describeCycleCode(getCycleCode(birthChart.getMonthCycle())) + "\n";
        line += "- " + super.app.arrText8[31] + ": (" + birthChart.lunarYear + ") " + describeCycleCode(getCycleCode(birthChart.getYearCycle())) + "\n";
        line += super.app.arrText7[16] + computeDifference() + super.app.arrText7[26]+"\n";
        //Giải nghĩa
        switch (code.charAt(0)) {
            case '1':
                line += super.app.arrText8[42];
                break;
            case '2':
                line += super.app.arrText8[43];
                break;
            case '3':
                line += super.app.arrText8[44];
                break;
            case '4':
                line += super.app.arrText8[45];
                break;            
            default:
                line += super.app.arrText8[46];
        }
        // Characters 1 to 10 are the letter-digit row. describeDigit overwrites kq1Text on each
        // letter, so after this loop and the calls below kq1Text holds the score of the last
        // letter described, the paired letter at position 12.
        for (int i = 1; i < 11; i++) {
            line += describeDigit(code.charAt(i));
        }
        //Cắt 3 ký tự cuối
        line = line.substring(0, line.length() - 3);
        //Nối
        line += super.app.arrText8[47] + " " + describeDigit(code.charAt(11)).substring(1, describeDigit(code.charAt(11)).length() - 3);

        //Trả về
        return line + "->" + describeDigit(code.charAt(12));
    }
    
    //Phân loại ngày theo tháng âm và ngày trong năm
    private static String classifyCategory(BirthChart date) {
        // Lunar months 3, 6, 9 and 12 give "5". Otherwise the day of year picks a band: up to 35
        // gives "4", up to 127 "1", up to 221 "2", up to 312 "3", and later days "4" again. Day
        // 200 in lunar month 5 gives "2".
        String KQ = "";
        if (date.lunarMonth == 3 || date.lunarMonth == 6 || date.lunarMonth == 9 || date.lunarMonth == 12) {
            KQ = "5";
        } else if (date.dayOfYear() <= 35) {
            KQ = "4";
        } else if (date.dayOfYear() <= 127) {
            KQ = "1";
        } else if (date.dayOfYear() <= 221) {
            KQ = "2";
        } else if (date.dayOfYear() <= 312) {
            KQ = "3";
        } else {
            KQ = "4";
        }
        return KQ;
    }

    //Lấy mã theo can chi năm
    private static String getRelationCode(int cycleIndex) {
        // The table holds one digit, 1..5, per cycle index 0..59.
        String codeTable = "114422551144335511223355442233114422551144335511223355442233";
        return codeTable.charAt(cycleIndex) + "";
    }
    
    //Tạo mã ghép
    private static String buildCompositeCode(String sao, String ngay) {
        // rows holds five 10-character rows, one per sao digit 1..5, each pairing the letters A..E
        // with the digits 1..5. For sao "1" and ngay "4" the row is "A3B5C4D1E2", and digit 4 sits
        // at index 5. The paired letter is therefore 'C', and the code is "1A3B5C4D1E24C".
        int num = Integer.parseInt(sao);
        String rows = "A3B5C4D1E2A1B4C2D5E3A4B3C1D2E5A2B1C5D3E4A5B2C3D4E1";
        String row = rows.substring((num - 1) * 10, num * 10);
        String selected = row + ngay;
        // Each row holds every digit 1..5 once, and classifyCategory returns only those digits. So
        // indexOf finds ngay at an odd index, and the character before it is a letter.
        String pairedLetter = row.charAt(row.indexOf(ngay) - 1) + "";
        return sao + selected + pairedLetter;
    }    
                    
    //Giải mã một ký tự, các chữ cái còn ghi điểm KQ
    private String describeDigit(char symbol) {
        // Digits '1'..'5' map to arrText8[32..36] and leave kq1Text alone. 'A' to 'D' map to
        // arrText8[37..40] and set kq1Text to "+1", "+0.5", "+0.2" and "-0.5". Any other
        // character, such as 'E', gives arrText8[41] and "-1".
        String part = "";
        switch (symbol) {
            case '1':
                part += super.app.arrText8[32];
                break;
            case '2':
                part += super.app.arrText8[33];
                break;
            case '3':
                part += super.app.arrText8[34];
                break;
            case '4':
                part += super.app.arrText8[35];
                break;
            case '5':
                part += super.app.arrText8[36];
                break;
            case 'A':
                part += super.app.arrText8[37];
                this.kq1Text = "+1";
                break;
            case 'B':
                part += super.app.arrText8[38];
                this.kq1Text = "+0.5";
                break;
            case 'C':
                part += super.app.arrText8[39];
                this.kq1Text = "+0.2";
                break;
            case 'D':
                part += super.app.arrText8[40];
                this.kq1Text = "-0.5";
                break;
            default:
                part += super.app.arrText8[41];
                this.kq1Text = "-1";
        }
        return part;
    }
        
    //Hiệu số năm cộng 1
    private int computeDifference() {
        // Counts both end years: a birth lunar year of 1990 and a target lunar year of 2024 give
        // 2024 - 1990 + 1 = 35.
        return targetChart.lunarYear - birthChart.lunarYear + 1;
    }
        
    ///////////////////////////////////////////////////////////////////
    //Tạo văn bản về sao ngày, giờ và ghi điểm PP6
    public final String buildGoodDaysText() {
        String chuoi = "";        
        // The last starTexts entry is split on "#". Its last two parts are the two day texts, and
        // the hour index and hour category below reach parts up to index 12.
        String relations[] = super.app.splitString(this.starTexts[starTexts.length - 1], "#");
        chuoi = super.app.arrText7[10]
                + "\n - " + getDetailTextA(starTexts, targetChart);
        chuoi += "\n     \n" + super.app.arrText7[11]
                + "\n - " + getDetailTextB(starTexts, targetChart);
        // When isNeutralSign returns 0, the second-to-last part is used; otherwise the last part
        // is.
        int choice = isNeutralSign(targetChart);
        chuoi += "\n     \n" + super.app.arrText7[12]
                + "\n - " + super.app.arrText8[29] + describeCycleCode(getCycleCode(targetChart.getJulianDayCycle())) + super.app.convertCharSets(" là ngày ");
        if (choice == 0) {
            chuoi += super.app.convertCharSets(relations[relations.length - 2]);
        } else {
            chuoi += super.app.convertCharSets(relations[relations.length - 1]);
        }
        // computeHourIndex returns 0..10 and computeHourCategory returns 0, 11 or 12. Both are
        // used directly as indexes into the same split parts.
        choice = computeHourIndex();
        chuoi += "\n     \n" + super.app.arrText7[13]
                + "\n - " + relations[choice];
        choice = computeHourCategory(targetChart);
        chuoi += "\n     \n" + super.app.arrText7[14]
                + "\n - " + relations[choice];
        
        // The three helper values are computed again from the same inputs for computeScore, which
        // stores its "x.y" result in pp6Value.
        this.pp6Value = computeScore(starTexts, targetChart, isNeutralSign(targetChart), computeHourIndex(), computeHourCategory(targetChart));
        
        return chuoi;        
    }
    
    //Lấy nội dung theo tháng âm và chi ngày (phần đầu bảng)
    private static String getDetailTextA(String[] states, BirthChart chart) {
        // Looks up the lunar month, then the day branch. Each case either names one entry through
        // entryIndex or joins several entries with "\n - " in chuoi, using entries 0 to 14 of
        // states. A month outside 1..12 leaves both unset and returns "".
        String chuoi = "";
        int entryIndex = -1;
        int gDay = chart.getJulianDayBranch();
        int gMonth = chart.lunarMonth;
        switch (gMonth) {
            case 1:
                if (gDay == 0) {
                    entryIndex = 7;
                } else if (gDay == 1) {
                    entryIndex = 0;
                } else if (gDay == 2) {
                    entryIndex = 0;
                } else if (gDay == 3) {
                    entryIndex = 0;
                } else if (gDay == 4) {
                    entryIndex = 0;
                } else if (gDay == 5) {
                    entryIndex = 1;
                } else if (gDay == 6) {
                    chuoi = states[3] + "\n - " + states[6] + "\n - " + states[10];
                } else if (gDay == 7) {
                    entryIndex = 8;
                } else if (gDay == 8) {
                    entryIndex = 12;
                } else if (gDay == 9) {
                    entryIndex = 11;
                } else if (gDay == 10) {
                    chuoi = states[4] + "\n - " + states[9] + "\n - " + states[13];
                } else if (gDay == 11) {
                    chuoi = states[2] + "\n - " + states[14];
                }
                break;
            case 2:
                if (gDay == 0) {
                    entryIndex = 9;
                } else if (gDay == 1) {
                    chuoi = states[7] + "\n - " + states[13];
                } else if (gDay == 2) {
                    entryIndex = 0;
                } else if (gDay == 3) {
                    entryIndex = 0;
                } else if (gDay == 4) {
                    entryIndex = 0;
                } else if (gDay == 5) {
                    entryIndex = 0;
                } else if (gDay == 6) {
                    entryIndex = 0;
                } else if (gDay == 7) {
                    chuoi = states[1] + "\n - " + states[6];
                } else if (gDay == 8) {
                    chuoi = states[3] + "\n - " + states[5] + "\n - " + states[10];
                } else if (gDay == 9) {
                    entryIndex = 8;
                } else if (gDay == 10) {
                    chuoi = states[2] + "\n - " + states[14];
                } else if (gDay == 11) {
                    entryIndex = 4;
                }
                break;
            case 3:
                if (gDay == 0) {
                    entryIndex = 4;
                } else if (gDay == 1) {
                    entryIndex = 0;
                } else if (gDay == 2) {
                    chuoi = states[7] + "\n - " + states[9] + "\n - " + states[13];
                } else if (gDay == 3) {
                    entryIndex = 5;
                } else if (gDay == 4) {
                    entryIndex = 0;
                } else if (gDay == 5) {
                    entryIndex = 0;
                } else if (gDay == 6) {
                    entryIndex = 0;
                } else if (gDay == 7) {
                    entryIndex = 0;
                } else if (gDay == 8) {
                    entryIndex = 0;
                } else if (gDay == 9) {
                    chuoi = states[1] + "\n - " + states[2];
                } else if (gDay == 10) {
                    chuoi = states[3] + "\n - " + states[10] + "\n - " + states[12];
                } else if (gDay == 11) {
                    entryIndex = 8;
                }
                break;
            case 4:
                if (gDay == 0) {
                    entryIndex = 3;
                } else if (gDay == 1) {
                    chuoi = states[4] + "\n - " + states[8];
                } else if (gDay == 2) {
                    entryIndex = 0;
                } else if (gDay == 3) {
                    entryIndex = 0;
                } else if (gDay == 4) {
                    entryIndex = 9;
                } else if (gDay == 5) {
                    entryIndex = 13;
                } else if (gDay == 6) {
                    entryIndex = 0;
                } else if (gDay == 7) {
                    entryIndex = 0;
                } else if (gDay == 8) {
                    chuoi = states[2] + "\n - " + states[14];
                } else if (gDay == 9) {
                    chuoi = states[5] + "\n - " + states[6];
                } else if (gDay == 10) {
                    entryIndex = 12;
                } else if (gDay == 11) {
                    entryIndex = 1;
                }
                break;
            case 5:
                if (gDay == 0) {
                    entryIndex = 12;
                } else if (gDay == 1) {
                    entryIndex = 1;
                } else if (gDay == 2) {
                    chuoi = states[3] + "\n - " + states[4] + "\n - " + states[10];
                } else if (gDay == 3) {
                    entryIndex = 8;
                } else if (gDay == 4) {
                    chuoi = states[5] + "\n - " + states[7];
                } else if (gDay == 5) {
                    entryIndex = 0;
                } else if (gDay == 6) {
                    entryIndex = 9;
                } else if (gDay == 7) {
                    chuoi = states[14] + "\n - " + states[2];
                } else if (gDay == 8) {
                    entryIndex = 0;
                } else if (gDay == 9) {
                    entryIndex = 13;
                } else if (gDay == 10) {
                    entryIndex = 0;
                } else if (gDay == 11) {
                    entryIndex = 11;
                }
                break;
            case 6:
                if (gDay == 0) {
                    entryIndex = 12;
                } else if (gDay == 1) {
                    entryIndex = 0;
                } else if (gDay == 2) {
                    entryIndex = 0;
                } else if (gDay == 3) {
                    chuoi = states[4] + "\n - " + states[13];
                } else if (gDay == 4) {
                    chuoi = states[3] + "\n - " + states[10];
                } else if (gDay == 5) {
                    chuoi = states[7] + "\n - " + states[8] + "\n - " + states[11];
                } else if (gDay == 6) {
                    chuoi = states[2] + "\n - " + states[14];
                } else if (gDay == 7) {
                    entryIndex = 0;
                } else if (gDay == 8) {
                    entryIndex = 9;
                } else if (gDay == 9) {
                    entryIndex = 0;
                } else if (gDay == 10) {
                    entryIndex = 5;
                } else if (gDay == 11) {
                    entryIndex = 0;
                }
                break;
            case 7:
                if (gDay == 0) {
                    chuoi = states[6] + "\n - " + states[11] + "\n - " + states[13];
                } else if (gDay == 1) {
                    entryIndex = 0;
                } else if (gDay == 2) {
                    entryIndex = 12;
                } else if (gDay == 3) {
                    entryIndex = 0;
                } else if (gDay == 4) {
                    entryIndex = 4;
                } else if (gDay == 5) {
                    chuoi = states[1] + "\n - " + states[2] + "\n - " + states[5];
                } else if (gDay == 6) {
                    chuoi = states[3] + "\n - " + states[7] + "\n - " + states[10];
                } else if (gDay == 7) {
                    entryIndex = 8;
                } else if (gDay == 8) {
                    entryIndex = 0;
                } else if (gDay == 9) {
                    entryIndex = 0;
                } else if (gDay == 10) {
                    entryIndex = 9;
                } else if (gDay == 11) {
                    entryIndex = 0;
                }
                break;
            case 8:
                if (gDay == 0) {
                    entryIndex = 0;
                } else if (gDay == 1) {
                    chuoi = states[1] + "\n - " + states[2] + "\n - " + states[14];
                } else if (gDay == 2) {
                    chuoi = states[3] + "\n - " + states[10] + "\n - " + states[11];
                } else if (gDay == 3) {
                    entryIndex = 8;
                } else if (gDay == 4) {
                    entryIndex = 6;
                } else if (gDay == 5) {
                    entryIndex = 0;
                } else if (gDay == 6) {
                    entryIndex = 9;
                } else if (gDay == 7) {
                    entryIndex = 5;
                } else if (gDay == 8) {
                    entryIndex = 4;
                } else if (gDay == 9) {
                    entryIndex = 0;
                } else if (gDay == 10) {
                    entryIndex = 7;
                } else if (gDay == 11) {
                    entryIndex = 0;
                }
                break;
            case 9:
                if (gDay == 0) {
                    entryIndex = 0;
                } else if (gDay == 1) {
                    entryIndex = 11;
                } else if (gDay == 2) {
                    chuoi = states[6] + "\n - " + states[9];
                } else if (gDay == 3) {
                    entryIndex = 2;
                } else if (gDay == 4) {
                    entryIndex = 12;
                } else if (gDay == 5) {
                    entryIndex = 0;
                } else if (gDay == 6) {
                    chuoi = states[4] + "\n - " + states[5];
                } else if (gDay == 7) {
                    entryIndex = 8;
                } else if (gDay == 8) {
                    chuoi = states[10] + "\n - " + states[13];
                } else if (gDay == 9) {
                    entryIndex = 1;
                } else if (gDay == 10) {
                    chuoi = states[3] + "\n - " + states[10];
                } else if (gDay == 11) {
                    entryIndex = 0;
                }
                break;
            case 10:
                if (gDay == 0) {
                    chuoi = states[3] + "\n - " + states[5] + "\n - " + states[10];
                } else if (gDay == 1) {
                    entryIndex = 8;
                } else if (gDay == 2) {
                    entryIndex = 2;
                } else if (gDay == 3) {
                    chuoi = states[6] + "\n - " + states[14];
                } else if (gDay == 4) {
                    chuoi = states[9] + "\n - " + states[12] + "\n - " + states[13];
                } else if (gDay == 5) {
                    entryIndex = 0;
                } else if (gDay == 6) {
                    entryIndex = 0;
                } else if (gDay == 7) {
                    chuoi = states[4] + "\n - " + states[11];
                } else if (gDay == 8) {
                    entryIndex = 0;
                } else if (gDay == 9) {
                    entryIndex = 7;
                } else if (gDay == 10) {
                    entryIndex = 0;
                } else if (gDay == 11) {
                    entryIndex = 0;
                }
                break;
            case 11:
                if (gDay == 0) {
                    entryIndex = 0;
                } else if (gDay == 1) {
                    chuoi = states[1] + "\n - " + states[2] + "\n - " + states[14];
                } else if (gDay == 2) {
                    chuoi = states[3] + "\n - " + states[10] + "\n - " + states[11];
                } else if (gDay == 3) {
                    entryIndex = 8;
                } else if (gDay == 4) {
                    entryIndex = 6;
                } else if (gDay == 5) {
                    entryIndex = 0;
                } else if (gDay == 6) {
                    chuoi = states[9] + "\n - " + states[12];
                } else if (gDay == 7) {
                    entryIndex = 5;
                } else if (gDay == 8) {
                    entryIndex = 2;
                } else if (gDay == 9) {
                    entryIndex = 0;
                } else if (gDay == 10) {
                    entryIndex = 7;
                } else if (gDay == 11) {
                    entryIndex = 0;
                }
                break;
            case 12:
                if (gDay == 0) {
                    chuoi = states[2] + "\n - " + states[14];
                } else if (gDay == 1) {
                    entryIndex = 5;
                } else if (gDay == 2) {
                    entryIndex = 0;
                } else if (gDay == 3) {
                    entryIndex = 1;
                } else if (gDay == 4) {
                    chuoi = states[3] + "\n - " + states[10];
                } else if (gDay == 5) {
                    chuoi = states[6] + "\n - " + states[8];
                } else if (gDay == 6) {
                    entryIndex = 12;
                } else if (gDay == 7) {
                    entryIndex = 13;
                } else if (gDay == 8) {
                    chuoi = states[9] + "\n - " + states[11];
                } else if (gDay == 9) {
                    entryIndex = 4;
                } else if (gDay == 10) {
                    entryIndex = 0;
                } else if (gDay == 11) {
                    entryIndex = 0;
                }
        }
        //Trả về
        if (entryIndex == -1) {
            // entryIndex stays -1 only when a joined list was built or nothing matched; a set
            // index takes priority over chuoi.
            return chuoi;
        } else {
            return states[entryIndex];
        }
    }

    //Lấy nội dung theo tháng âm và chi ngày (phần sau bảng)
    private static String getDetailTextB(String[] states, BirthChart chart) {
        // Same shape as getDetailTextA, but its cases draw on entry 0 and entries 15 to 34. It
        // supplies the second section of buildGoodDaysText.
        String chuoi = "";
        int entryIndex = -1;
        int gDay = chart.getJulianDayBranch();
        int gMonth = chart.lunarMonth;
        switch (gMonth) {
            case 1:
                if (gDay == 0) {
                    entryIndex = 22;
                } else if (gDay == 1) {
                    chuoi = states[24] + "\n - " + states[27];
                } else if (gDay == 2) {
                    entryIndex = 29;
                } else if (gDay == 3) {
                    entryIndex = 0;
                } else if (gDay == 4) {
                    chuoi = states[18] + "\n - " + states[31] + "\n - " + states[34];
                } else if (gDay == 5) {
                    chuoi = states[15] + "\n - " + states[20] + "\n - " + states[21] + "\n - " + states[26];
                } else if (gDay == 6) {
                    entryIndex = 17;
                } else if (gDay == 7) {
                    entryIndex = 0;
                } else if (gDay == 8) {
                    entryIndex = 0;
                } else if (gDay == 9) {
                    entryIndex = 0;
                } else if (gDay == 10) {
                    chuoi = states[16] + "\n - " + states[19] + "\n - " + states[23] + "\n - " + states[30];
                } else if (gDay == 11) {
                    entryIndex = 0;
                }
                break;
            case 2:
                if (gDay == 0) {
                    chuoi = states[15] + "\n - " + states[21] + "\n - " + states[26];
                } else if (gDay == 1) {
                    entryIndex = 0;
                } else if (gDay == 2) {
                    entryIndex = 19;
                } else if (gDay == 3) {
                    chuoi = states[18] + "\n - " + states[22];
                } else if (gDay == 4) {
                    entryIndex = 16;
                } else if (gDay == 5) {
                    chuoi = states[29] + "\n - " + states[31];
                } else if (gDay == 6) {
                    entryIndex = 20;
                } else if (gDay == 7) {
                    chuoi = states[17] + "\n - " + states[24];
                } else if (gDay == 8) {
                    entryIndex = 0;
                } else if (gDay == 9) {
                    chuoi = states[23] + "\n - " + states[25] + "\n - " + states[24];
                } else if (gDay == 10) {
                    entryIndex = 0;
                } else if (gDay == 11) {
                    chuoi = states[28] + "\n - " + states[30];
                }
                break;
            case 3:
                if (gDay == 0) {
                    chuoi = states[27] + "\n - " + states[30];
                } else if (gDay == 1) {
                    entryIndex = 26;
                } else if (gDay == 2) {
                    chuoi = states[18] + "\n - " + states[24] + "\n - " + states[34];
                } else if (gDay == 3) {
                    entryIndex = 0;
                } else if (gDay == 4) {
                    entryIndex = 0;
                } else if (gDay == 5) {
                    entryIndex = 0;
                } else if (gDay == 6) {
                    chuoi = states[22] + "\n - " + states[21];
                } else if (gDay == 7) {
                    chuoi = states[15] + "\n - " + states[20] + "\n - " + states[21];
                } else if (gDay == 8) {
                    chuoi = states[17] + "\n - " + states[19] + "\n - " + states[23];
                } else if (gDay == 9) {
                    entryIndex = 0;
                } else if (gDay == 10) {
                    entryIndex = 25;
                } else if (gDay == 11) {
                    chuoi = states[16] + "\n - " + states[28];
                }
                break;
            case 4:
                if (gDay == 0) {
                    entryIndex = 0;
                } else if (gDay == 1) {
                    chuoi = states[18] + "\n - " + states[27] + "\n - " + states[30];
                } else if (gDay == 2) {
                    chuoi = states[28] + "\n - " + states[15];
                } else if (gDay == 3) {
                    entryIndex = 21;
                } else if (gDay == 4) {
                    entryIndex = 0;
                } else if (gDay == 5) {
                    entryIndex = 16;
                } else if (gDay == 6) {
                    entryIndex = 0;
                } else if (gDay == 7) {
                    chuoi = states[19] + "\n - " + states[23] + "\n - " + states[31] + "\n - " + states[34];
                } else if (gDay == 8) {
                    chuoi = states[20] + "\n - " + states[24] + "\n - " + states[26];
                } else if (gDay == 9) {
                    entryIndex = 17;
                } else if (gDay == 10) {
                    entryIndex = 0;
                } else if (gDay == 11) {
                    chuoi = states[25] + "\n - " + states[29];
                }
                break;
            case 5:
                if (gDay == 0) {
                    chuoi = states[22] + "\n - " + states[16] + "\n - " + states[18] + "\n - " + states[25] + "\n - " + states[27];
                } else if (gDay == 1) {
                    entryIndex = 0;
                } else if (gDay == 2) {
                    chuoi = states[30] + "\n - " + states[28] + "\n - " + states[27];
                } else if (gDay == 3) {
                    entryIndex = 0;
                } else if (gDay == 4) {
                    entryIndex = 0;
                } else if (gDay == 5) {
                    entryIndex = 0;
                } else if (gDay == 6) {
                    chuoi = states[19] + "\n - " + states[23];
                } else if (gDay == 7) {
                    entryIndex = 0;
                } else if (gDay == 8) {
                    chuoi = states[21] + "\n - " + states[31];
                } else if (gDay == 9) {
                    chuoi = states[20] + "\n - " + states[15];
                } else if (gDay == 10) {
                    entryIndex = 17;
                } else if (gDay == 11) {
                    entryIndex = 0;
                }
                break;
            case 6:
                if (gDay == 0) {
                    entryIndex = 17;
                } else if (gDay == 1) {
                    entryIndex = 25;
                } else if (gDay == 2) {
                    entryIndex = 28;
                } else if (gDay == 3) {
                    entryIndex = 30;
                } else if (gDay == 4) {
                    entryIndex = 15;
                } else if (gDay == 5) {
                    chuoi = states[19] + "\n - " + states[23];
                } else if (gDay == 6) {
                    chuoi = states[16] + "\n - " + states[29];
                } else if (gDay == 7) {
                    entryIndex = 0;
                } else if (gDay == 8) {
                    entryIndex = 0;
                } else if (gDay == 9) {
                    chuoi = states[24] + "\n - " + states[31];
                } else if (gDay == 10) {
                    chuoi = states[20] + "\n - " + states[21] + "\n - " + states[26];
                } else if (gDay == 11) {
                    chuoi = states[17] + "\n - " + states[18];
                }
                break;
            case 7:
                if (gDay == 0) {
                    entryIndex = 17;
                } else if (gDay == 1) {
                    chuoi = states[16] + "\n - " + states[27];
                } else if (gDay == 2) {
                    entryIndex = 0;
                } else if (gDay == 3) {
                    chuoi = states[19] + "\n - " + states[23] + "\n - " + states[24] + "\n - " + states[30];
                } else if (gDay == 4) {
                    entryIndex = 28;
                } else if (gDay == 5) {
                    entryIndex = 22;
                } else if (gDay == 6) {
                    entryIndex = 0;
                } else if (gDay == 7) {
                    entryIndex = 0;
                } else if (gDay == 8) {
                    entryIndex = 0;
                } else if (gDay == 9) {
                    entryIndex = 29;
                } else if (gDay == 10) {
                    chuoi = states[18] + "\n - " + states[31] + "\n - " + states[34];
                } else if (gDay == 11) {
                    chuoi = states[20] + "\n - " + states[21] + "\n - " + states[26];
                }
                break;
            case 8:
                if (gDay == 0) {
                    chuoi = states[20] + "\n - " + states[29] + "\n - " + states[31];
                } else if (gDay == 1) {
                    chuoi = states[17] + "\n - " + states[21];
                } else if (gDay == 2) {
                    chuoi = states[18] + "\n - " + states[27];
                } else if (gDay == 3) {
                    chuoi = states[19] + "\n - " + states[23] + "\n - " + states[25] + "\n - " + states[34];
                } else if (gDay == 4) {
                    entryIndex = 0;
                } else if (gDay == 5) {
                    entryIndex = 28;
                } else if (gDay == 6) {
                    chuoi = states[15] + "\n - " + states[26];
                } else if (gDay == 7) {
                    entryIndex = 16;
                } else if (gDay == 8) {
                    entryIndex = 0;
                } else if (gDay == 9) {
                    entryIndex = 22;
                } else if (gDay == 10) {
                    entryIndex = 24;
                } else if (gDay == 11) {
                    entryIndex = 31;
                }
                break;
            case 9:
                if (gDay == 0) {
                    chuoi = states[22] + "\n - " + states[27] + "\n - " + states[31];
                } else if (gDay == 1) {
                    chuoi = states[15] + "\n - " + states[20];
                } else if (gDay == 2) {
                    chuoi = states[17] + "\n - " + states[16] + "\n - " + states[19];
                } else if (gDay == 3) {
                    entryIndex = 0;
                } else if (gDay == 4) {
                    entryIndex = 25;
                } else if (gDay == 5) {
                    chuoi = states[24] + "\n - " + states[28];
                } else if (gDay == 6) {
                    chuoi = states[21] + "\n - " + states[30];
                } else if (gDay == 7) {
                    entryIndex = 26;
                } else if (gDay == 8) {
                    chuoi = states[18] + "\n - " + states[34];
                } else if (gDay == 9) {
                    entryIndex = 0;
                } else if (gDay == 10) {
                    entryIndex = 0;
                } else if (gDay == 11) {
                    entryIndex = 0;
                }
                break;
            case 10:
                if (gDay == 0) {
                    entryIndex = 0;
                } else if (gDay == 1) {
                    chuoi = states[19] + "\n - " + states[27] + "\n - " + states[23] + "\n - " + states[31] + "\n - " + states[34];
                } else if (gDay == 2) {
                    chuoi = states[20] + "\n - " + states[26];
                } else if (gDay == 3) {
                    chuoi = states[17] + "\n - " + states[22];
                } else if (gDay == 4) {
                    entryIndex = 0;
                } else if (gDay == 5) {
                    entryIndex = 25;
                } else if (gDay == 6) {
                    entryIndex = 0;
                } else if (gDay == 7) {
                    chuoi = states[18] + "\n - " + states[29] + "\n - " + states[30];
                } else if (gDay == 8) {
                    chuoi = states[15] + "\n - " + states[16] + "\n - " + states[28];
                } else if (gDay == 9) {
                    entryIndex = 0;
                } else if (gDay == 10) {
                    entryIndex = 0;
                } else if (gDay == 11) {
                    entryIndex = 24;
                }
                break;
            case 11:
                if (gDay == 0) {
                    chuoi = states[19] + "\n - " + states[23] + "\n - " + states[24];
                } else if (gDay == 1) {
                    entryIndex = 0;
                } else if (gDay == 2) {
                    entryIndex = 27;
                } else if (gDay == 3) {
                    chuoi = states[16] + "\n - " + states[15] + "\n - " + states[20];
                } else if (gDay == 4) {
                    entryIndex = 17;
                } else if (gDay == 5) {
                    entryIndex = 0;
                } else if (gDay == 6) {
                    chuoi = states[18] + "\n - " + states[22] + "\n - " + states[25] + "\n - " + states[34];
                } else if (gDay == 7) {
                    entryIndex = 0;
                } else if (gDay == 8) {
                    entryIndex = 28;
                } else if (gDay == 9) {
                    entryIndex = 26;
                } else if (gDay == 10) {
                    entryIndex = 29;
                } else if (gDay == 11) {
                    entryIndex = 0;
                }
                break;
            case 12:
                if (gDay == 0) {
                    entryIndex = 27;
                } else if (gDay == 1) {
                    entryIndex = 0;
                } else if (gDay == 2) {
                    entryIndex = 0;
                } else if (gDay == 3) {
                    entryIndex = 31;
                } else if (gDay == 4) {
                    chuoi = states[20] + "\n - " + states[21] + "\n - " + states[26];
                } else if (gDay == 5) {
                    chuoi = states[17] + "\n - " + states[19];
                } else if (gDay == 6) {
                    entryIndex = 24;
                } else if (gDay == 7) {
                    entryIndex = 25;
                } else if (gDay == 8) {
                    entryIndex = 28;
                } else if (gDay == 9) {
                    chuoi = states[30] + "\n - " + states[16] + "\n - " + states[22];
                } else if (gDay == 10) {
                    entryIndex = 15;
                } else if (gDay == 11) {
                    chuoi = states[34] + "\n - " + states[23];
                }
        }
        //Trả về
        if (entryIndex == -1) {
            // Returns the single entry when entryIndex was set, and otherwise the joined list,
            // which is empty for a month outside 1..12.
            return chuoi;
        } else {
            return states[entryIndex];
        }
    }

    //Trả về 0 nếu ngày âm là 3, 4, 5, 9, 10, 11; ngược lại 1
    private static int isNeutralSign(BirthChart chart) {
        // The result feeds computeScore as v2: a 1 counts 10 toward base and a 0 counts 1.
        if (chart.lunarDay == 3 || chart.lunarDay == 4 || chart.lunarDay == 5 || chart.lunarDay == 9 || chart.lunarDay == 10 || chart.lunarDay == 11) {
            return 0;
        } else {
            return 1;
        }
    }
    
    //Tính chỉ mục theo số ngày
    private int computeHourIndex() {
        int index = 0;
        // Subtracts 10 from the day number and wraps it into 0..59, then maps pairs of
        // neighbouring positions to an index 1..10; every other position keeps 0. For example,
        // 2460001 gives 2459991 % 60 = 51, which maps to 1.
        int position = (targetChart.toJulianDay() - 10) % 60;
        switch (position) {
            case 3:
            case 4:
                index = 2;
                break;
            case 9:
            case 10:
                index = 9;
                break;
            case 15:
            case 16:
                index = 3;
                break;
            case 21:
            case 22:
                index = 6;
                break;
            case 27:
            case 28:
                index = 4;
                break;
            case 33:
            case 34:
                index = 7;
                break;
            case 39:
            case 40:
                index = 5;
                break;
            case 45:
            case 46:
                index = 10;
                break;
            case 51:
            case 52:
                index = 1;
                break;
            case 57:
            case 58:
                index = 8;
                break;
            default:
        }
        //Trả về
        return index;
    }
    
    //Trả về 11, 12 hoặc 0 theo số ngày và can chi năm
    private static int computeHourCategory(BirthChart chart) {
        // The day digit is the last digit of the same 0..59 position computeHourIndex uses, and
        // the year digit is (yearCycle + 1) % 10. A day digit of 5 or 6 returns 11 before the year
        // test. For example, position 51 gives digit 1, and year cycle 4 then gives 5 and returns
        // 12.
        int dayDigit = (chart.toJulianDay() - 10) % 60 % 10;
        int yearDigit = (chart.getYearCycle() + 1) % 10;
        if (dayDigit == 5 || dayDigit == 6) {
            return 11;
        } else if (yearDigit == 5 || yearDigit == 6) {
            return 12;
        } else {
            return 0;
        }
    }
    
    //Tính điểm PP6 dạng "x.y"
    private static String computeScore(String[] texts, BirthChart chart, int v2, int v3, int v4) {
        // A day branch of 5 or 6 in lunar month 6 returns a fixed result before any table is read.
        int dayBranch = chart.getJulianDayBranch();
        int lunarMonth = chart.lunarMonth;
        if (dayBranch == 5 && lunarMonth == 6) {
            return "3.1";
        }
        if (dayBranch == 6 && lunarMonth == 6) {
            return "6.7";
        }

        //Vị trí trong bảng theo tháng âm và chi ngày
        int position = 12 * (chart.lunarMonth - 1) + chart.getJulianDayBranch();
        //Dữ liệu
        String data1 = texts[texts.length - 3];
        // position runs from 0 (month 1, branch 0) to 143 (month 12, branch 11), so both digit
        // tables need at least 144 characters. One digit is read from each.
        int one = Integer.parseInt(data1.substring(position, position + 1));
        String data2 = texts[texts.length - 2];
        int two = Integer.parseInt(data2.substring(position, position + 1));

        //Hệ số cơ bản
        if (one == 0) {
            // Maps a table digit 0..4 to 5..9 and any larger digit to 10.
            one = 5;
        } else if (one == 1) {
            one = 6;
        } else if (one == 2) {
            one = 7;
        } else if (one == 3) {
            one = 8;
        } else if (one == 4) {
            one = 9;
        } else if (one > 4) {
            one = 10;
        }

        //Hệ số cơ bản
        if (two == 0) {
            // Maps 0 to 8, 1 to 4, 2 to 3, 3 to 2, and 4 or more to 1, so a higher digit weighs
            // less.
            two = 8;
        } else if (two == 1) {
            two = 4;
        } else if (two == 2) {
            two = 3;
        } else if (two == 3) {
            two = 2;
        } else if (two >= 4) {
            two = 1;
        }
        
        int v1, v5, v6; 

        // v2 comes from isNeutralSign. v3 comes from computeHourIndex: 0 gives 7, 1..5 give 10 and
        // 6..10 give 3. v4 comes from computeHourCategory: 0 gives 8, and 11 or 12 give 1.
        if (v2 == 1) {
            v1 = 10;
        } else {
            v1 = 1;
        }
        
        if (v3 == 0) {
            v5 = 7;
        } else if (v3 < 6) {
            v5 = 10;
        } else {
            v5 = 3;
        }
        
        int base = 2 * one + v1 + 2 * v5;
        if (v4 == 0) {
            v6 = 8;
        } else {
            v6 = 1;
        }

        // Worked through: one 7, two 8, v1 10, v5 7 and v6 8 give base 14 + 10 + 14 = 38 and total
        // 5 * (76 + 80) = 780, shown as "7.8". The bounds are 220 and 900, so outside the two
        // fixed cases the text runs from "2.2" to "9.0".
        int total = 5 * (2 * base + 5 * (two + v6));

        // total is in hundredths and its last digit is dropped, so 785 would also give "7.8". The
        // one-decimal text is read back as tenths by parseSignedTenths in computeFinalScore.
        return total / 100 + "." + total % 100 / 10;
    }
    
    //Lấy nội dung theo can chi năm sinh
    private String formatPairText(String[] texts) {        
        int idx = birthChart.getYearCycle();
        // texts[0] stores a two-digit entry index for each birth-year cycle, 120 characters in all.
        // '#' in the chosen entry is shown as " <-> ".
        int entryIndex = Integer.parseInt(texts[0].substring(2 * idx, (2 * idx) + 2));
        return EncodedText.replaceAll(texts[entryIndex], "#", " <-> ");
    }

    //Lấy hai cặp can chi theo năm sinh
    private String getDateRangeText(String[] texts) {
        // Both table entries give a two-digit, 1-based cycle number for the birth year cycle.
        // After subtracting 1, the stem and branch names come from arrText8[7 + i%10] and
        // arrText8[17 + i%12], the slots describeCycleCode uses. A stored "14" becomes 13, naming
        // arrText8[10] and arrText8[18], as for "3B".
        String pairNames = "";
        int idx = birthChart.getYearCycle();
        int cycleIndex = Integer.parseInt(texts[texts.length - 2].substring(2 * idx, (2 * idx) + 2));
        cycleIndex--;
        pairNames = super.app.arrText8[7 + (cycleIndex % 10)] + " " + super.app.arrText8[17 + (cycleIndex % 12)];
        cycleIndex = Integer.parseInt(texts[texts.length - 1].substring(2 * idx, (2 * idx) + 2));
        cycleIndex--;
        pairNames = pairNames + ", " + super.app.arrText8[7 + (cycleIndex % 10)] + " " + super.app.arrText8[17 + (cycleIndex % 12)];

        return pairNames;
    }

    //So can chi ngày, tháng, năm của lịch với hai cặp theo năm sinh
    private String getLuckyHours(String[] texts, BirthChart chart) {        
        // Reads the same two cycle numbers as getDateRangeText and tests the target day, month and
        // year cycles against either of them.
        int idx = birthChart.getYearCycle();        
        int cycleIndex1 = Integer.parseInt(texts[texts.length - 2].substring(2 * idx, (2 * idx) + 2));
        int cycleIndex2 = Integer.parseInt(texts[texts.length - 1].substring(2 * idx, (2 * idx) + 2));
        cycleIndex1--;
        cycleIndex2--;
        String label = "";
        // Each later match replaces label, so a year match takes precedence over a month match,
        // and a month match over a day match.
        if (chart.getJulianDayCycle() == cycleIndex1 || chart.getJulianDayCycle() == cycleIndex2) {
            label = texts[texts.length - 5] + ", ";
        }
        if (chart.getMonthCycle() == cycleIndex1 || chart.getMonthCycle() == cycleIndex2) {
            label = texts[texts.length - 4] + ", ";
        }
        if (chart.getYearCycle() == cycleIndex1 || chart.getYearCycle() == cycleIndex2) {
            label = texts[texts.length - 3] + ", ";
        }
        // A match has its trailing ", " cut; with no match, the label from texts[length-6] is
        // used.
        if (label.length() > 0) {
            label = label.substring(0, label.length() - 2);
        } else {
            label = texts[texts.length - 6];
        }

        return label;
    }
            
    //Lấy nội dung theo chi năm sinh
    private String getBranchLabel(String[] texts) {                
        // The birth year branch modulo 4 picks the label: 0 gives texts[3], 2 gives texts[4], 3
        // gives texts[5], and 1 falls through to texts[6].
        if (birthChart.getYearBranch() % 4 == 0) {
            return texts[3];
        } else if (birthChart.getYearBranch() % 4 == 2) {
            return texts[4];
        } else if (birthChart.getYearBranch() % 4 == 3) {
            return texts[5];
        }
        return texts[6];
    }
        
    //So chi năm của lịch với bảng theo năm sinh, ghi điểm KQ3
    private String getDirectionText(String[] texts, BirthChart chart) {        
        int chartBranch = chart.getYearBranch();
        int birthGroup = birthChart.getYearBranch() % 4;
        // texts[0] holds three two-digit branches for each group 0..3. A match with the target year
        // branch sets KQ3 to -1.5, and no match sets +0.2.
        for (int i = 0; i < 6; i += 2) {
            // For a birth branch of 5 the group is 1, so the three numbers come from substrings
            // 6..8, 8..10 and 10..12 of texts[0].
            if (chartBranch == Integer.parseInt(texts[0].substring(6 * birthGroup + i, 6 * birthGroup + 2 + i))) {
                this.kq3Text = "-1.5";
                return texts[1];
            }
        }
        this.kq3Text = "+0.2";
        return texts[2];
    }
    
    //Lấy nội dung theo số năm chênh lệch, ghi điểm KQ4
    private String getStarText(String[] texts, int offset, boolean alternate) {
        // A target lunar year earlier than the birth year returns a message and resets kq4Text.
        if (offset < 0) {
            this.kq4Text = "0";
            return super.app.arrText7[32];
        }        
        String score = "";
        // The year gap is reduced mod 9. When alternate is false, the offset is also remapped
        // through texts[0]. Both the score and the texts below use the final offset.
        offset = offset % 9;
        if (!alternate) {
            offset = Integer.parseInt(texts[0].substring(offset, offset + 1));
            // Each remapped offset from 0 to 8 gives a fixed signed score in whole or half units.
            switch (offset) {
                case 0:
                    score = "-0.5";
                    break;
                case 1:
                    score = "-1";
                    break;
                case 2:
                    score = "-0.5";
                    break;
                case 3:
                    score = "-1";
                    break;
                case 4:
                    score = "-0.5";
                    break;
                case 5:
                    score = "-1";
                    break;
                case 6:
                    score = "-2";
                    break;
                case 7:
                    score = "0";
                    break;
                case 8:
                    score = "1";
                    break;
                default:
            }
        } else {
            // In alternate mode the raw offset 0..8 picks its score directly from a different set
            // of values.
            switch (offset) {
                case 0:
                    score = "-1";
                    break;
                case 1:
                    score = "-1";
                    break;
                case 2:
                    score = "0";
                    break;
                case 3:
                    score = "-0.5";
                    break;
                case 4:
                    score = "1";
                    break;
                case 5:
                    score = "-1";
                    break;
                case 6:
                    score = "-1";
                    break;
                case 7:
                    score = "1";
                    break;
                case 8:
                    score = "1";
                    break;
                default:
            }
        }

        // kq4Text starts at "+0" and moves by half a unit only when the target lunar month is one
        // listed for the current offset. For example, offset 4 in lunar month 10 sets "+0.5".
        this.kq4Text = "+0";
        switch (offset) {
            case 0:
                if (targetChart.lunarMonth == 1 || targetChart.lunarMonth == 7) {
                    this.kq4Text = "-0.5";
                }
                break;
            case 1:
                if (targetChart.lunarMonth == 4 || targetChart.lunarMonth == 8) {
                    this.kq4Text = "-0.5";
                }
                break;
            case 2:
                if (targetChart.lunarMonth == 4 || targetChart.lunarMonth == 8) {
                    this.kq4Text = "-0.5";
                }
                break;
            case 3:
                if (targetChart.lunarMonth == 5) {
                    this.kq4Text = "-0.5";
                }
                break;
            case 4:
                if (targetChart.lunarMonth == 6 || targetChart.lunarMonth == 10) {
                    this.kq4Text = "+0.5";
                }
                break;
            case 5:
                if (targetChart.lunarMonth == 2 || targetChart.lunarMonth == 8) {
                    this.kq4Text = "-0.5";
                }
                break;
            case 6:
                if (targetChart.lunarMonth == 3 || targetChart.lunarMonth == 9) {
                    this.kq4Text = "-0.5";
                }
                break;
            case 7:
                if (targetChart.lunarMonth == 9 || targetChart.lunarMonth == 11) {
                    this.kq4Text = "-0.5";
                }
                break;
            case 8:
                if (targetChart.lunarMonth == 10 || targetChart.lunarMonth == 12) {
                    this.kq4Text = "+0.5";
                }
                break;
            default:
        }
        //Cộng hai điểm và ghi lại dạng có dấu
        int sumTenths = parseSignedTenths(score) + parseSignedTenths(this.kq4Text);
        // The combined tenths are written back with a sign. 10 gives "+1.0", and -15 gives "-1.5"
        // through the middle branch. -5 gives "-0.5" through the last branch, which also turns 0
        // into "-0.0", read back as 0.
        if (sumTenths > 0) {
            this.kq4Text = "+" + sumTenths / 10 + "." + sumTenths % 10;
        } else if (sumTenths / 10 != 0) {
            this.kq4Text = (sumTenths / 10) + "." + ((-sumTenths) % 10);
        } else {
            this.kq4Text = "-" + (sumTenths / 10) + "." + ((-sumTenths) % 10);
        }
        // texts holds three blocks of 9 texts, at offsets 1, 10 and 19.
        return texts[offset + 1] + ": " + texts[offset + 10] + "\n -> " + texts[offset + 19];
    }
    
    //Lấy 1 mục theo can hoặc chi năm sinh
    private String getAltText(String[] texts) {
        // With altMode on, the year stem halved (0..4 for stems 0..9) picks one of the last five
        // entries. Otherwise the year branch mod 3 picks one of the three entries before them. For
        // example, stem 7 gives texts[length-5+3].
        int idx = 0;
        if (altMode) {
            idx = birthChart.getYearStem();
            idx = idx / 2;
            return texts[texts.length - 5 + idx];
        } else {
            idx = birthChart.getYearBranch();
            idx = idx % 3;
            return texts[texts.length - 8 + idx];
        }
    }

    //Mô tả chi theo chi năm và chế độ
    public final String describeBranchFromYear(BirthChart chart, boolean alternate) {
        int branchIndex = chart.getYearBranch();
        if (alternate) {
            // In alternate mode the branch is seven places on. Otherwise it is 12 - ((b+9) mod 12),
            // with 12 wrapped to 0. For example, b=0 gives 3 and b=3 gives 0.
            int follow = (branchIndex + 7) % 12;
            return super.app.arrText7[28] + " " + super.app.arrText8[17 + follow];
        }
        int follow = ((branchIndex + 9) % 12);
        follow = 12 - follow;
        if (follow == 12) {
            follow = 0;
        }
        return super.app.arrText7[27] + " " + super.app.arrText8[17 + follow];
    }

    //So chi năm của lịch với chi tính từ năm sinh
    private String getDayRelation(BirthChart chart) {
        int chartBranchIndex = chart.getYearBranch();
        int branchIndex = birthChart.getYearBranch();
        // This uses the same formulas as describeBranchFromYear, so the label shown there matches
        // this comparison.
        int follow = -1;
        if (altMode) {
            follow = (branchIndex + 7) % 12;
        } else {
            follow = 12 - ((branchIndex + 9) % 12);
            if (follow == 12) {
                follow = 0;
            }
        }
        if (chartBranchIndex == follow) {
            return super.app.arrText7[30];
        } else {
            return super.app.arrText7[29];
        }
    }
    
    //Tổng hợp toàn bộ thông tin ngày cần xem
    public final String buildFullReport() {
        // Joins the header with five sections separated by dashes: the day-number line with its
        // hour name, the twelve cycle pairs for the day stem, the month quality, the four time
        // windows and the month note.
        String report = buildHeaderText();
        report += "---------------\n";
        report += super.app.arrText8[50] + "\n";
        report += buildHourLine();
        report += "\n---------------\n";
        report += super.app.arrText8[51] + "\n";
        report += buildCycleRow();        
        report += "\n---------------\n";
        report += super.app.arrText8[52] + "\n";
        report += getDayQuality();
        report += "\n" + "---------------" + "\n";
        report += getTimeWindows();
        report += "\n---------------\n";
        report += super.app.arrText8[53] + "\n";
        report += getDayNote();
        return report;
    }

    //Ghi chú theo tháng âm
    private String getDayNote() {
        // lunarMonth 1..12 maps to dayNotes[0..11].
        int index = targetChart.lunarMonth - 1;
        return super.app.returnString(dayNotes[index], "#");
    }
    
    //Liệt kê 12 can chi bắt đầu theo can ngày
    private String buildCycleRow() {        
        // Day stems s and s+5 share a start stem of 2*(s%5): 0 or 5 give 0, 1 or 6 give 2, and so
        // on up to 4 or 9, which give 8.
        int start = targetChart.getJulianDayStem();
        switch (start) {
            case 5:
            case 0:
                start = 0;
                break;
            case 1:
            case 6:
                start = 2;
                break;
            case 2:
            case 7:
                start = 4;
                break;
            case 3:
            case 8:
                start = 6;
                break;
            case 4:
            case 9:
                start = 8;
                break;
            default:
        }
        String branchLetters = "ABCDEFGHIJKL";
        String stemDigits = "0123456789012345678901";
        //Tìm vị trí bắt đầu
        for (int i = 0; i < stemDigits.length(); i++) {
            // The first occurrence of a digit in stemDigits is at the index equal to the digit, so
            // start becomes that stem's position in the 22-character string.
            if (stemDigits.charAt(i) == Integer.toString(start).charAt(0)) {
                start = i;
                break;
            }
        }
        //Giải mã
        String pairs = "";
        // Twelve codes pair consecutive stems with branches A..L. A day stem of 7 gives start 4,
        // so the codes run "4A", "5B", up to "9F", then "0G" and on to "5L". The highest start, 8,
        // reaches index 19, inside the 22 characters.
        for (int i = start; i < start + 12; i++) {
            String cycleCode = stemDigits.charAt(i) + "" + branchLetters.charAt(i - start);
            pairs += describeCycleCode(cycleCode);
            if (i < start + 11) {
                pairs += ", ";
            }
        }
        //Trả về
        return pairs;
    }
    
    //Dòng mô tả theo số ngày, kèm tên theo can chi ngày kế tiếp
    private String buildHourLine() {
        String trend = "";        
        int dayNumber = targetChart.toJulianDay();
        // (dayNumber + 1) % 12 values six apart share a text: 2 and 8 give arrText8[54], 3 and 9
        // give [55], up to 0 and 6 giving [58]. 1 and 7 take the default arrText8[59].
        int logicalIndex = (dayNumber + 1) % 12;
        switch (logicalIndex) {
            case 2:
            case 8:
                trend = super.app.arrText8[54];
                break;
            case 3:
            case 9:
                trend = super.app.arrText8[55];
                break;
            case 4:
            case 10:
                trend = super.app.arrText8[56];
                break;
            case 5:
            case 11:
                trend = super.app.arrText8[57];
                break;
            case 0:
            case 6:
                trend = super.app.arrText8[58];
                break;
            default:
                trend = super.app.arrText8[59];
        }
        // For a day cycle of 0..59 the steps below give 1..60, so hourNames is read at the cycle
        // itself. Cycle 59 becomes 60 and reads hourNames[59].
        int saoIndex = targetChart.getJulianDayCycle();
        saoIndex += 1;
        if (saoIndex > 60) {
            saoIndex -= 60;
        }
        if (saoIndex % 60 == 0) {
            saoIndex = 60;
        } else {
            saoIndex = saoIndex % 60;
        }
        trend += " (" + hourNames[saoIndex - 1] + ")";
        return trend;
    }
    
    //Đánh giá theo tháng âm
    private String getDayQuality() {
        // Lunar months 1, 4, 7 and 10 give arrText8[60], months 2, 5, 8 and 11 give arrText8[61],
        // and every other value gives arrText8[62].
        int month = targetChart.lunarMonth;        
        String trend = "";
        switch (month) {
            case 10:
            case 7:
            case 4:
            case 1:
                trend = super.app.arrText8[60];
                break;
            case 8:
            case 5:
            case 2:
            case 11:
                trend = super.app.arrText8[61];
                break;
            default:
                trend = super.app.arrText8[62];
        }
        return trend;
    }
    
    //Bốn mốc giờ theo tháng âm
    private String getTimeWindows() {
        // The four times shift with the lunar month. Months 2 and 8 start at 5.00, 3 and 7 at
        // 5.05, 4 to 6 at 5.10, and any other month at 4.55. The later three times fall 2, 6 and 8
        // hours after the first.
        String text = super.app.arrText8[63];
        String first;
        String second;
        String third;
        String fourth;
        switch (targetChart.lunarMonth) {
            case 2:
            case 8:
                first = " 5.00 AM";
                second = " 7.00 AM";
                third = " 11.00";
                fourth = " 13.00";
                break;
            case 3:
            case 7:
                first = " 5.05 AM";
                second = " 7.05 AM";
                third = " 11.05";
                fourth = " 13.05";
                break;
            case 4:
            case 5:
            case 6:
                first = " 5.10 AM";
                second = " 7.10 AM";
                third = " 11.10";
                fourth = " 13.10";
                break;
            default:
                first = " 4.55 AM";
                second = " 6.55 AM";
                third = " 10.55";
                fourth = " 12.55";
        }
        text += first + "\n" + super.app.arrText8[64] + second + "\n";
        text += super.app.arrText8[65] + third + "\n";
        text += super.app.arrText8[66] + fourth;
        return text;
    }
    
    ///////////////////////////////////////////////////////////////////
    //===> CÁC PHẦN ĐIỂM
    ///////////////////////////////////////////////////////////////////    
    //PP1: theo can chi ngày, tháng, năm
    public final String calcPP1(){
        // data holds two digits for each of the 60 cycles. The day cycle's value counts eight
        // times and the month and year values once each; values 5, 3 and 10 would sum to 40 + 3 +
        // 10 = 53.
        String data = "050310100508020804040304021002020802030201011001040504040203070303020504100810100306031005050806030202021003080503030303";
        int pillar;
        pillar = 8*Integer.parseInt(data.substring( 2*targetChart.getJulianDayCycle() , 2*targetChart.getJulianDayCycle()+2))+
                        Integer.parseInt(data.substring(2*targetChart.getMonthCycle() , 2*targetChart.getMonthCycle() +2 ));        
        pillar+= Integer.parseInt(data.substring(2 * targetChart.getYearCycle() , 2*targetChart.getYearCycle()+2 ));
        // The sum is written as tenths, so 53 becomes "5.3", which parseSignedTenths reads back as
        // 53.
        this.pp1Value=pillar/10+"."+pillar%10;
        return "PP1= "+this.pp1Value;
    }
    
    //PP2: theo tên lấy từ getPeriodName
    public final String calcPP2(){
        // Keeps the text after the first '-', converts it with convertCharSets(..., 0) and
        // compares it with " hac dao"; a name without '-' is compared whole. A match scores "3",
        // anything else "10".
        String name=getPeriodName();
        for(int i=0;i<name.length();i++)if(name.charAt(i)=='-'){
            name=super.app.convertCharSets(name.substring(i+1,name.length()),0);
            break;
        }
        if(name.equals(" hac dao"))this.pp2Value="3";
        else this.pp2Value="10";
        return "PP2= "+this.pp2Value;
    }
    
    //PP3: theo chỉ mục tiết
    public final String calcPP3(){
        // data holds two digits for each season index 0..11 from computeSeasonIndex. The value is
        // stored as a whole number, so parseSignedTenths later multiplies it by 10.
        String data="030702090506010010080900";
        int position=computeSeasonIndex(targetChart);
        int value=Integer.parseInt(data.substring(position*2,position*2+2));
        this.pp3Value=""+value;
        return "PP3= "+this.pp3Value;
    }
    
    //PP4: theo ngày và tháng âm
    public final String calcPP4(){
        // Two digits for each of the six offsets from computeDayOffset, the same offset
        // getDayDetail uses to pick its texts.
        String data="100107030900";
        int index=computeDayOffset(targetChart.lunarDay,targetChart.lunarMonth);
        int Result=Integer.parseInt(data.substring(index*2,index*2+2));
        this.pp4Value=""+Result;
        return "PP4= "+this.pp4Value;
    }
    
    //PP5: theo chu kỳ 28 ngày của ngày cần xem
    public final String calcPP5(){
        // The data holds two digits for each of the 28 positions from computeMansionIndex.
        String data="07050305010506060103060110100510060310030706020104100307";
        // Indexes the same mansion position as getMansionDetail, so the score belongs to the text
        // shown there.
        int position = computeMansionIndex(this.targetDateInput.day, this.targetDateInput.month, this.targetDateInput.year);
        int Result=Integer.parseInt(data.substring(position*2,position*2+2));
        this.pp5Value=""+Result;
        return "PP5= "+this.pp5Value;
    }    
    
    //PP6
    public final String getPP6Text(){
        // pp6Value is filled only by buildGoodDaysText; before that it holds "0".
        return "PP6= "+this.pp6Value;
    }

    //KQ1
    public final String getKQ1(){
        // Reports kq1Text as last set by buildFortuneText, through describeDigit or the early
        // return.
        return "KQ "+this.kq1Text;
    }
    //KQ2: theo kết quả so can chi
    public final String computeKQ2(){
        String Result=null;
        // The label from getLuckyHours is converted with convertCharSets(..., 0) and matched
        // against two fixed texts. The first gives "-1", the second "+0.1", and any other label
        // "-0.5".
        Result=getLuckyHours(this.elementTexts,this.targetChart);
        Result=super.app.convertCharSets(Result,0);
        if(Result.equals("KHAC voi HANH cua NGAY DANG XET"))this.kq2Text="-1";
        else if(Result.equals("Khong bi KHAC voi HANH"))kq2Text="+0.1";
        else kq2Text="-0.5";
        return "KQ "+this.kq2Text;
    }    
    //KQ3
    public final String getKQ3(){
        // kq3Text is set by getDirectionText during buildRelationText.
        return "KQ "+this.kq3Text;
    }
    //KQ4
    public final String getKQ4(){
        // kq4Text is set by getStarText during buildConflictText.
        return "KQ "+this.kq4Text;
    }
    
    //Văn bản theo bảng elementTexts
    public final String buildElementText(){
        // Chains formatPairText, getDateRangeText and getLuckyHours over elementTexts, all keyed
        // to the birth year cycle.
        String chuoi=super.app.arrText7[18]+" "+formatPairText(this.elementTexts);
        chuoi+="\n - "+super.app.arrText7[19]+": "+getDateRangeText(this.elementTexts);
        return chuoi+"\n => "+getLuckyHours(this.elementTexts,this.targetChart);
    }
    
    //Văn bản theo bảng relationTexts
    public final String buildRelationText(){
        // getBranchLabel gives the label for the birth branch group. getDirectionText then checks
        // the target year branch and sets kq3Text.
        String chuoi=super.app.arrText7[21]+" "+getBranchLabel(this.relationTexts);
        return chuoi+"\n => "+getDirectionText(this.relationTexts,this.targetChart);
    }
    
    //Văn bản theo bảng conflictTexts
    public final String buildConflictText(){
        // The offset is target lunar year minus birth lunar year, without the +1 of
        // computeDifference. A negative gap makes getStarText return its message with kq4Text set
        // to "0".
        String chuoi=super.app.arrText7[23]+" "+getStarText(this.conflictTexts,targetChart.lunarYear-birthChart.lunarYear,altMode);
        if(altMode){
            chuoi+="\n   \n"+super.app.arrText7[25];
        }else{
            chuoi+="\n   \n"+super.app.arrText7[24];
        }
        // The closing lines describe the birth year cycle, pick a getAltText entry and compare the
        // branch from describeBranchFromYear with the target year through getDayRelation, all
        // under the current altMode.
        chuoi+=describeCycleCode(getCycleCode(birthChart.getYearCycle()))+"\n - ";
        chuoi+=getAltText(this.conflictTexts);
        chuoi+="\n"+describeBranchFromYear(birthChart,altMode);
        return chuoi+"\n => "+getDayRelation(targetChart);
    }
    
    //Tính điểm tổng kết dạng "x.y"
    private String computeFinalScore(){
        //Tổng các điểm KQ
        int sumSc2=parseSignedTenths(kq1Text)+parseSignedTenths(kq2Text)+parseSignedTenths(kq3Text)+parseSignedTenths(kq4Text);
        // The four kq values above are summed in tenths. computeAdjustment returns -2 or 1..4,
        // which is added to that tenths total unchanged.
        int adjustment=computeAdjustment();
        int sumSc3=sumSc2+adjustment;
        // Adds one tenth. before keeps this total so that the extra penalty below is charged only
        // when a conflict test fired.
        sumSc3++;
        int before=sumSc3;
        //Can chi ngày
        if(isConflict(targetChart.getJulianDayStem(),targetChart.getJulianDayBranch()))sumSc3-=10;
        //Can chi tháng
        if(isConflict(targetChart.getMonthStem(),targetChart.getMonthBranch()))sumSc3-=5;
        //Can chi năm
        if(isConflict(targetChart.getYearStem(),targetChart.getYearBranch()))sumSc3-=5;
        //Có trừ điểm thì trừ thêm 1
        if(sumSc3!=before)sumSc3--;
        // The six pp values are weighted 5, 3, 3, 2, 2 and 2, seventeen in all, and summed in
        // tenths.
        int Result=parseSignedTenths(pp1Value)*5+parseSignedTenths(pp2Value)*3+parseSignedTenths(pp3Value)*3
                +parseSignedTenths(pp4Value)*2+parseSignedTenths(pp5Value)*2+parseSignedTenths(pp6Value)*2;
        // Dividing by 510 later gives the weighted mean of the pp values, plus two thirds of the
        // getOffsetText value, plus sumSc3 read as tenths. With every pp at "5", offset "-1.0" and
        // sumSc3 of 5, Result is 2550 - 340 + 255 = 2465.
        Result=Result*3+parseSignedTenths(getOffsetText())*2*17+sumSc3*17*3;
        // A negative total is made positive before it is split into whole and fraction.
        if(Result<0)Result=-Result;
        // 2465 splits into whole 4 (2040) and fraction 425 * 10 / 510 = 8, giving "4.8". A whole
        // part of 10 or more is shown as "9.9".
        int whole=Result/510;
        int fraction=Result%510*10/510;
        if(whole>=10){
            whole=9;
            fraction=9;
        }
        return whole+"."+fraction;
    }
    //Kiểm tra can chi (và can +6, chi +6) có trùng can chi năm sinh không
    private boolean isConflict(int stem,int branch){
        // Tests four stem-branch pairs against the birth year cycle: the given pair, the pair with
        // the branch six on, and both again with the stem six on modulo 10. Adding 6 keeps the
        // parity of stem and branch. A pair whose parities differ gets -1 from findIndex and
        // cannot equal a cycle of 0..59.
        boolean Result=false;
        Result=Result||findIndex(stem,branch)==this.birthChart.getYearCycle();
        Result=Result||findIndex(stem,oppositeBranch(branch))==this.birthChart.getYearCycle();
        // The stem is shifted by 6 and wrapped into 0..9. A stem of 5 becomes 11 and then 1. A stem
        // of 4 becomes 10 and then 0.
        stem+=6;
        stem%=10;
        Result=Result||findIndex(stem,branch)==this.birthChart.getYearCycle();
        Result=Result||findIndex(stem,oppositeBranch(branch))==this.birthChart.getYearCycle();
        return Result;
    }
    private static int oppositeBranch(int branch){
        // Adds six and wraps into 0..11 for inputs 0..11; for example, 8 gives 14 - 12 = 2.
        int Result=branch;
        Result=Result+6;
        if(Result>11)Result-=12;
        return Result;
    }
    //Tìm chỉ mục 0..59 của cặp can chi, -1 nếu không có
    private static int findIndex(int stem,int branch){
        // Scans all 60 cycle positions for one whose stem digit and branch letter both match. Stem
        // 3 with branch 1 ("B") gives 13, the index getCycleCode turns back into "3B". A stem of
        // 10 or more, or a stem and branch of different parity, matches nothing and returns -1.
        String stemDigits = "012345678901234567890123456789012345678901234567890123456789";
        String branchLetters = "ABCDEFGHIJKLABCDEFGHIJKLABCDEFGHIJKLABCDEFGHIJKLABCDEFGHIJKL";
        String stemText = "";
        stemText=stem+"";
        String branchText = branchLetters.charAt(branch)+"";
        for(int i=0;i<60;i++)if(stemText.equals(stemDigits.charAt(i)+""))
            if(branchText.equals(branchLetters.charAt(i)+""))
                return i;
        return -1;
    }
    private int computeAdjustment(){
        // Calls computeResultCode on app.xemQueForm with birthChart and the opposite of altMode.
        // Codes 1, 3, 7 and 8 choose the branch group "12789AB", and any other code chooses
        // "03456".
        String group=null;
        //Xác định nhóm cần tính toán
        int resultCode=super.app.xemQueForm.computeResultCode(this.birthChart,!this.altMode,1,1,1);
        switch(resultCode){
            case 1:group="12789AB";
                    break;
            case 3:group="12789AB";
                    break;
            case 7:group="12789AB";
                    break;
            case 8:group="12789AB";
                    break;
            default:group="03456";
        }
        int Result=0;
        // A day branch in the group counts 2, and the month and year branches count 1 each, so a
        // full match gives 4.
        if(containsBranch(group,targetChart.getJulianDayBranch()))Result+=2;
        if(containsBranch(group,targetChart.getMonthBranch()))Result++;
        if(containsBranch(group,targetChart.getYearBranch()))Result++;
        // No match at all turns 0 into -2, so the result is -2, 1, 2, 3 or 4.
        if(Result==0)Result-=2;
        return Result;
    }
    private static boolean containsBranch(String group,int idBranch){
        // Branches 10 and 11 are written as 'A' and 'B' to match the one-character group strings.
        // Other branches use their decimal text and only its first character is compared, so 7 is
        // found in "12789AB".
        String branchText=null;
        if(idBranch==10)branchText="A";
        else if(idBranch==11)branchText="B";
        else branchText=idBranch+"";
        for(int i=0;i<group.length();i++){
            if(group.charAt(i)==branchText.charAt(0))
                return true;
        }
        return false;
    }
    //Đổi chuỗi điểm có dấu (vd "+0.5", "-1") sang số phần mười
    private static int parseSignedTenths(String value){
        // Returns tenths: "+0.5" gives 5, "-1.5" gives -15, "-1" gives -10 and "10" gives 100. A
        // leading '+' is dropped before the '-' test. The text may carry at most one digit after
        // the point to be read as tenths.
        boolean negative=false;
        boolean whole=true;
        if(value.charAt(0)=='+'){
            value=value.substring(1);
        }
        if(value.charAt(0)=='-'){
            negative=true;
            value=value.substring(1);
        }
        for(int i=0;i<value.length();i++){
            if(value.charAt(i)=='.'){
                whole=false;
                value=value.substring(0,i)+value.substring(i+1);
            }
        }
        int Result=Integer.parseInt(value);
        if(negative)Result=-Result;
        if(whole)Result*=10;
        return Result;
    }
    
    //Độ lệch của điểm so với 1000, dạng có dấu
    public final String getOffsetText(){
        // Writes the gap from 1000 as a signed tenths string. A score of 960 gives "-4.0" and 1005
        // gives "+0.5". A score of 1000 gives "-0.0", which parseSignedTenths reads as 0.
        int gap=1000-this.score;
        if(gap<0)return "+"+(-gap)/10+"."+(-gap)%10;
        return "-"+gap/10+"."+gap%10;
    }
    
    //Báo cáo chi tiết, đồng thời tính điểm score
    public final String buildDetailReport(){
        // score is reset on each call, so repeated view keys do not accumulate. The rules can
        // lower it by at most 91 and raise it by at most 5, so it ends within 909..1005.
        this.score=1000;
        // Headings come from sectionTitles[0..11] in rule order; the rule texts come from later
        // entries of the same table.
        String chuoi=this.sectionTitles[0]+"\n";
        chuoi+="- "+getRule1();
        chuoi+="\n     \n";

        chuoi+=this.sectionTitles[1]+"\n";
        chuoi+="- "+getRule2();
        chuoi+="\n     \n";
        
        chuoi+=this.sectionTitles[2]+"\n";
        chuoi+="- "+getRule3();
        chuoi+="\n     \n";
                
        chuoi+=this.sectionTitles[3]+"\n";
        chuoi+="- "+getRule4();
        chuoi+="\n---------\n";
        
        chuoi+=this.sectionTitles[4]+"\n";
        chuoi+="- "+getRule5();
        chuoi+="\n     \n";
        
        
        chuoi+=this.sectionTitles[5]+"\n";
        chuoi+="- "+getRule6();
        chuoi+="\n     \n";
        
        
        chuoi+=this.sectionTitles[6]+"\n";
        chuoi+="- "+getRule7();
        chuoi+="\n     \n";
        
        
        chuoi+=this.sectionTitles[7]+"\n";
        chuoi+="- "+getRule8();
        chuoi+="\n---------\n";
        
        
        chuoi+=this.sectionTitles[8]+"\n";
        chuoi+="- "+getRule9();
        chuoi+="\n     \n";
        
        chuoi+=this.sectionTitles[9]+"\n";
        chuoi+="- "+getRule10();
        chuoi+="\n     \n";
        
        chuoi+=this.sectionTitles[10]+"\n";
        chuoi+="- "+getRule11();
        chuoi+="\n     \n";
        
        chuoi+=this.sectionTitles[11]+"\n";
        chuoi+="- "+getRule12();
        
        return chuoi;
    }
    
    private String getRule1(){
        // Lunar days 3, 7, 13, 18, 22 and 27 cost 15 and return sectionTitles[12]; any other day
        // returns sectionTitles[13] with no change.
        String chuoi;
        switch(targetChart.lunarDay){
            case 3:
            case 7:
            case 13:
            case 18:
            case 22:
            case 27:
                chuoi=sectionTitles[12];
                score-=15;
                break;
            default:
                chuoi=sectionTitles[13];
        }
        return chuoi;
    }
    
    
    private String getRule2(){
        // For each lunar month, a set of lunar days costs 10 and returns sectionTitles[15]; other
        // days return sectionTitles[14]. A month outside 1..12 returns sectionTitles[13]. Months
        // share a case where their day sets agree, as 11 with 12.
        String chuoi;
        int iItem,idx;
        iItem=targetChart.lunarDay;
        idx=targetChart.lunarMonth;
        switch(idx){
            case 11:
            case 12:
                switch(iItem){
                    case 7:
                    case 8:
                    case 19:
                    case 20:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 2:
            case 3:
                switch(iItem){
                    case 4:
                    case 5:
                    case 16:
                    case 28:
                    case 29:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 1:
                switch(iItem){
                    case 5:
                    case 6:
                    case 17:
                    case 18:
                    case 29:
                    case 30:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 4:
                switch(iItem){
                    case 2:
                    case 3:
                    case 14:
                    case 15:
                    case 26:
                    case 27:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 8:
            case 9:
                switch(iItem){
                    case 10:
                    case 11:
                    case 22:
                    case 23:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 5:
            case 6:
                switch(iItem){
                    case 1:
                    case 2:
                    case 13:
                    case 14:
                    case 25:
                    case 26:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 7:
                switch(iItem){
                    case 11:
                    case 12:
                    case 23:
                    case 24:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 10:
                switch(iItem){
                    case 8:
                    case 9:
                    case 20:
                    case 21:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            default:
                chuoi=sectionTitles[13];
        }
        return chuoi;
    }
    
    
    private String getRule3(){
        // Same layout as getRule2 with smaller day sets per month; for example, lunar day 19 in
        // month 1 costs 10.
        String chuoi;
        int iItem,idx;
        iItem=targetChart.lunarDay;
        idx=targetChart.lunarMonth;
        switch(idx){
            case 2:
            case 3:
                switch(iItem){
                    case 18:
                    case 6:
                    case 30:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 1:
                switch(iItem){
                    case 19:
                    case 7:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 4:
                switch(iItem){
                    case 4:
                    case 16:
                    case 28:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 7:
                switch(iItem){
                    case 25:
                    case 1:
                    case 2:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 8:
            case 9:
                switch(iItem){
                    case 10:
                    case 11:
                    case 22:
                    case 23:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 10:
                switch(iItem){
                    case 10:
                    case 22:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 5:
            case 6:
                switch(iItem){
                    case 15:
                    case 3:
                    case 27:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 11:
            case 12:
                switch(iItem){
                    case 9:
                    case 21:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            default:
                chuoi=sectionTitles[13];
        }
        return chuoi;
    }
    
    
    private String getRule4(){
        // Same layout again with its own pairing of months and days; for example, lunar day 4 in
        // month 5 or 6 costs 10.
        String chuoi;
        int iItem,idx;
        iItem=targetChart.lunarDay;
        idx=targetChart.lunarMonth;
        switch(idx){
            case 5:
            case 6:
                switch(iItem){
                    case 4:
                    case 5:
                    case 16:
                    case 28:
                    case 29:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 11:
            case 12:
                switch(iItem){
                    case 10:
                    case 11:
                    case 22:
                    case 23:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 7:
                switch(iItem){
                    case 2:
                    case 3:
                    case 14:
                    case 15:
                    case 26:
                    case 27:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 4:
                switch(iItem){
                    case 5:
                    case 6:
                    case 17:
                    case 18:
                    case 29:
                    case 30:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 8:
            case 9:
                switch(iItem){
                    case 1:
                    case 2:
                    case 13:
                    case 14:
                    case 25:
                    case 26:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 1:
                switch(iItem){
                    case 8:
                    case 9:
                    case 20:
                    case 21:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 10:
                switch(iItem){
                    case 11:
                    case 12:
                    case 23:
                    case 24:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            case 2:
            case 3:
                switch(iItem){
                    case 7:
                    case 8:
                    case 19:
                    case 20:
                        score-=10;
                        chuoi=sectionTitles[15];
                        break;
                    default:
                        chuoi=sectionTitles[14];
                }
                break;
            default:
                chuoi=sectionTitles[13];
        }
        return chuoi;
    }
    
    private String getRule5(){
        // Lunar days 5, 14 and 23 cost 9 and return sectionTitles[16], whatever the month.
        String chuoi;
        int iItem;
        iItem=targetChart.lunarDay;
        switch(iItem){
            case 5:
            case 14:
            case 23:
                score-=9;
                chuoi=sectionTitles[16];
                break;
            default:
                chuoi=sectionTitles[13];
        }
        return chuoi;
    }
    
    
    
    
    private static int getElementIndex(BirthChart chart){
        // Uses the same day-of-year bands as classifyCategory but ignores the lunar month,
        // returning 1..4. Days up to 35 and days after 312 both give 4.
        int group=4;
        if(chart.dayOfYear()<=35)group=4;
        else if(chart.dayOfYear()<=127)group=1;
        else if(chart.dayOfYear()<=221)group=2;
        else if(chart.dayOfYear()<=312)group=3;
        else group=4;
        return group;
    }
    
    private String getRule6(){
        // Each group from getElementIndex lists five day cycles that cost 6 and return
        // sectionTitles[17]. Cycle 48 is listed under groups 1, 2 and 4.
        String chuoi;
        int iItem,idx;
        iItem=getElementIndex(targetChart);
        idx=targetChart.getJulianDayCycle();
        switch(iItem){
            case 1:
                switch(idx){
                    case 0:
                    case 11:
                    case 48:
                    case 56:
                    case 57:
                        score-=6;
                        chuoi=sectionTitles[17];
                        break;
                    default:
                        chuoi=sectionTitles[13];
                }
                break;
            case 2:
                switch(idx){
                    case 12:
                    case 23:
                    case 48:
                    case 51:
                    case 59:
                        score-=6;
                        chuoi=sectionTitles[17];
                        break;
                    default:
                        chuoi=sectionTitles[13];
                }
                break;
            case 3:
                switch(idx){
                    case 36:
                    case 47:
                    case 50:
                    case 51:
                    case 54:
                        score-=6;
                        chuoi=sectionTitles[17];
                        break;
                    default:
                        chuoi=sectionTitles[13];
                }
                break;
            case 4:
                switch(idx){
                    case 42:
                    case 48:
                    case 53:
                    case 57:
                    case 59:
                        score-=6;
                        chuoi=sectionTitles[17];
                        break;
                    default:
                        chuoi=sectionTitles[13];
                }
                break;
            default:
                chuoi=sectionTitles[13];
        }
        return chuoi;
    }
    
    private String getRule7(){
        // Eight day cycles from 48 to 59 cost 3 and return sectionTitles[18], whatever the month.
        String chuoi;
        switch(targetChart.getJulianDayCycle()){
            case 48:
            case 50:
            case 51:
            case 53:
            case 55:
            case 56:
            case 57:
            case 59:
                score-=3;
                chuoi=sectionTitles[18];
                break;
            default:
                chuoi=sectionTitles[13];
        }
        return chuoi;
    }
    
    
    private String getRule8(){
        int iItem,idx;
        iItem=targetChart.lunarDay;
        idx=targetChart.lunarMonth;
        // Takes 3 first and gives it back on every path except a match, so only the listed lunar
        // day of each month keeps the deduction. Month 7 has two such days, 8 and 29.
        score-=3;
        switch(idx){
            case 1:
                if(iItem==13)return sectionTitles[19];
                break;
            case 2:
                if(iItem==11)return sectionTitles[19];
                break;
            case 3:
                if(iItem==9)return sectionTitles[19];
                break;
            case 4:
                if(iItem==7)return sectionTitles[19];
                break;
            case 5:
                if(iItem==5)return sectionTitles[19];
                break;
            case 6:
                if(iItem==3)return sectionTitles[19];
                break;
            case 7:
                if(iItem==8||iItem==29)return sectionTitles[19];
                break;
            case 8:
                if(iItem==27)return sectionTitles[19];
                break;
            case 9:
                if(iItem==25)return sectionTitles[19];
                break;
            case 10:
                if(iItem==23)return sectionTitles[19];
                break;
            case 11:
                if(iItem==21)return sectionTitles[19];
                break;
            case 12:
                if(iItem==19)return sectionTitles[19];
                break;
            default:
                score+=3;
                return sectionTitles[13];
        }
        //Không khớp thì hoàn lại điểm
        score+=3;
        return sectionTitles[13];
    }
    
    
    private String getRule9(){
        int idx,idx2;
        idx=targetChart.lunarMonth;
        idx2=targetChart.getJulianDayStem();
        // Uses the same take-then-refund pattern as getRule8 with 10 points, matching the day stem
        // against one stem per lunar month. Months 6 and 9 share stem 5.
        score-=10;
        switch(idx){
            case 1:
                if(idx2==0)return sectionTitles[20];
                break;
            case 2:
                if(idx2==1)return sectionTitles[20];
                break;
            case 3:
                if(idx2==4)return sectionTitles[20];
                break;
            case 4:
                if(idx2==2)return sectionTitles[20];
                break;
            case 5:
                if(idx2==3)return sectionTitles[20];
                break;
            case 6:
                if(idx2==5)return sectionTitles[20];
                break;
            case 7:
                if(idx2==6)return sectionTitles[20];
                break;
            case 8:
                if(idx2==7)return sectionTitles[20];
                break;
            case 9:
                if(idx2==5)return sectionTitles[20];
                break;
            case 10:
                if(idx2==8)return sectionTitles[20];
                break;
            case 11:
                if(idx2==9)return sectionTitles[20];
                break;
            case 12:
                if(idx2==4)return sectionTitles[20];
                break;
            default:
                score+=10;
                return sectionTitles[21];
        }
        //Không khớp thì hoàn lại điểm
        score+=10;
        return sectionTitles[21];
    }
    
    
    private String getRule10(){
        int idx,idx2;
        idx=targetChart.lunarMonth;
        idx2=targetChart.getJulianDayStem();
        // Costs 5 and returns sectionTitles[22] when the day stem equals the stem listed for the
        // lunar month. Months 3 and 9 share stem 5, and months 6 and 12 share stem 4.
        score-=5;
        switch(idx){
            case 1:
                if(idx2==6)return sectionTitles[22];
                break;
            case 2:
                if(idx2==7)return sectionTitles[22];
                break;
            case 3:
                if(idx2==5)return sectionTitles[22];
                break;
            case 4:
                if(idx2==8)return sectionTitles[22];
                break;
            case 5:
                if(idx2==9)return sectionTitles[22];
                break;
            case 6:
                if(idx2==4)return sectionTitles[22];
                break;
            case 7:
                if(idx2==0)return sectionTitles[22];
                break;
            case 8:
                if(idx2==1)return sectionTitles[22];
                break;
            case 9:
                if(idx2==5)return sectionTitles[22];
                break;
            case 10:
                if(idx2==2)return sectionTitles[22];
                break;
            case 11:
                if(idx2==3)return sectionTitles[22];
                break;
            case 12:
                if(idx2==4)return sectionTitles[22];
                break;
            default:
                score+=5;
                return sectionTitles[13];
        }
        //Không khớp thì hoàn lại điểm
        score+=5;
        return sectionTitles[13];
    }
    
    private String getRule11(){
        int idx,idx2;
        idx=getElementIndex(targetChart);
        idx2=targetChart.getJulianDayBranch();
        // Costs 5 and returns sectionTitles[15] when the day branch is the one listed for the
        // getElementIndex group: 8, 2, 5 or 11 for groups 1 to 4. Otherwise the points are
        // refunded and sectionTitles[14] is returned.
        score-=5;
        switch(idx){
            case 1:
                if(idx2==8)return sectionTitles[15];
                break;
            case 2:
                if(idx2==2)return sectionTitles[15];
                break;
            case 3:
                if(idx2==5)return sectionTitles[15];
                break;
            case 4:
                if(idx2==11)return sectionTitles[15];
                break;
            default:
        }
        //Không khớp thì hoàn lại điểm
        score+=5;
        return sectionTitles[14];
    }
    
    
    private String getRule12(){
        String chuoi;
        int iItem;
        iItem=targetChart.getJulianDayCycle();
        // The only rule that can add points: the 18 listed day cycles add 5 and return
        // sectionTitles[23]. Every other cycle costs 5 and returns sectionTitles[24].
        switch(iItem){
            case 2:
            case 3:
            case 6:
            case 8:
            case 9:
            case 12:
            case 18:
            case 20:
            case 21:
            case 26:
            case 36:
            case 38:
            case 39:
            case 42:
            case 45:
            case 50:
            case 56:
            case 57:
                score+=5;
                chuoi=sectionTitles[23];
                break;
            default:
                score-=5;
                chuoi=sectionTitles[24];
        }
        return chuoi;
    }
    
    
}
