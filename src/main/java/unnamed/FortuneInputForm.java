/*
 * Collects a birth date, a male/female mode and three numbers, and turns them into a report for
 * another form. Key -5 moves focus through five stops in activeIndex (0 is the date, 1 is the mode
 * label, 2..4 are the number fields). commitField leaves the old stop and activateField enters the
 * new one. Key -6 opens resultList. Its item 0 computes a lunar chart from the date, reduces the
 * inputs to a result code 1..8 and fills the report from the matching data record. The chosen date
 * is written back to app._ngay/_thang/_nam so the other forms can restore it.
 */
package unnamed;

import javax.microedition.lcdui.Font;

import AlneTor.Tuvi;

public final class FortuneInputForm extends FormCanvas {

    public FortuneInputForm(Tuvi midlet) {
        // app is assigned before buildComponents because syncDate, called during the build, reads
        // the saved date from it.
        this.app = midlet;
        buildComponents();
    }


    private void buildComponents(){
    	//top panel
	    birthChart=new BirthChart();
		headerLabel=new TextItem(this," ",0,0);headerLabel.setMargins(0,0,1,1);headerLabel.setAlignment((byte)0);headerLabel.setFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
		leftLabel=new TextItem(this," ",0,0);leftLabel.setAlignment((byte)0);
		rightLabel=new TextItem(this," ",0,0);rightLabel.setAlignment((byte)0);
    //birthday field
    	birthDateField=new DateField(this," Ngay sinh chu su: "); birthDateField.setMargins(1,1,0,0);birthDateField.setFocused(true);
    	// Runs only after birthDateField exists, so a saved date replaces the field's initial
    	// date.
    	syncDate();
    //mode and number rows
		modeLabel=new TextItem(this," ",0,0);modeLabel.setMargins(1,1,0,1);modeLabel.setAlignment((byte)1);
		value1Label=new TextItem(this," ",0,0);value1Label.setAlignment((byte)1);
		value2Label=new TextItem(this," ",0,0);value2Label.setAlignment((byte)1);
		value3Label=new TextItem(this," ",0,0);value3Label.setAlignment((byte)1);
		// Field initializers run before the constructor body, so each field starts at its default
		// value (0 here). It starts unfocused because focus is handed out only by activateField.
		value1Field=new NumberField(this,null,0,0);value1Field.setRange(8,0,99999999);value1Field.setText(""+defaultValue1);value1Field.focused=false;
		value2Field=new NumberField(this,null,0,0);value2Field.setRange(8,0,99999999);value2Field.setText(""+defaultValue2);value2Field.focused=false;
		value3Field=new NumberField(this,null,0,0);value3Field.setRange(8,0,99999999);value3Field.setText(""+defaultValue3);value3Field.focused=false;
		// Each row pairs a caption label with its number field across the full form width.
		row1=new LayoutContainer(this,width,23); row1.setMargins(1,1,0,1);row1.addChild(value1Label,(byte)0);row1.addChild(value1Field,(byte)0);
		row2=new LayoutContainer(this,width,23); row2.setMargins(1,1,0,1);row2.addChild(value2Label,(byte)0);row2.addChild(value2Field,(byte)0);
		row3=new LayoutContainer(this,width,23); row3.setMargins(1,1,0,1);row3.addChild(value3Label,(byte)0);row3.addChild(value3Field,(byte)0);
	//bottom panel
		bottomRow=new LayoutContainer(this,width,23); bottomRow.setMargins(0,0,0,0); bottomRow.addChild(leftLabel,(byte)0); bottomRow.addChild(rightLabel,(byte)1);
	//result panel
		resultList= new ItemList();resultList.enabled = true;
		// The list's item order matters: onItemAction treats index 0 as "build report" and index 1
		// as "save and go back".
		resultList.addItem("");
		resultList.addItem("");
		resultList.setTitle("");
		resultList.setSubtitle("");

        addComponent(headerLabel,(byte)2);
        addComponent(birthDateField,(byte)2);
        addComponent(modeLabel,(byte)2);
        addComponent(row1,(byte)2);
        addComponent(row2,(byte)2);
        addComponent(row3,(byte)2);
        addComponent(bottomRow,(byte)3);
        addComponent(resultList,(byte)5);
        // Runs last because it assigns colors to every component and needs them all built.
        applyColors();
    }

	public final void syncDate(){
		// A saved year of 0 means nothing has been saved yet, so the field keeps its own date.
		if(app._nam!=0){
			birthDateField.setDate(app._ngay,app._thang,app._nam);
		}
	}
    public final void applyColors() {
        // These are the unfocused colors; activateField switches the active stop to captionColor
        // and commitField switches it back to fieldColor.
        resultList.backColor=fieldColor;

		headerLabel.backColor=textColor;
		headerLabel.foreColor=backgroundColor;

		birthDateField.backColor=fieldColor;

		rightLabel.backColor=focusColor;rightLabel.foreColor=0;
		leftLabel.backColor=focusColor;leftLabel.foreColor=0;
        modeLabel.backColor=fieldColor;modeLabel.foreColor=0;
        value1Label.backColor=fieldColor;value1Label.foreColor=0;
        value2Label.backColor=fieldColor;value2Label.foreColor=0;
        value3Label.backColor=fieldColor;value3Label.foreColor=0;

    	bottomRow.backColor=focusColor;
    	row1.backColor=fieldColor;
    	row2.backColor=fieldColor;
    	row3.backColor=fieldColor;
        value1Field.backColor=fieldColor;
        value2Field.backColor=fieldColor;
        value3Field.backColor=fieldColor;
    }

    // ===== Input handling =====

    public final synchronized void keyPressed(int keyCode) {
	//open result list takes all keys
		if (resultList.visible){
			// While the list is open it consumes every key, and the form neither changes focus nor
			// repaints.
			resultList.handleKey(keyCode);
			return;
		}
	//default forwarding
		if(keyCode!=-5){
			// Every key except -5 reaches the focused field first, so -6, -7, -3 and -4 are seen
			// by that field before the switch below acts on them.
			forwardKey(keyCode);
		}

        switch (keyCode) {
            case -6://show list
            	resultList.setLayout(this,2,true,height);
            	break;
            case -5://leave the current field, go to the next one
            	// commitField must run before the increment because it uses the old activeIndex to
            	// pick the stop to leave. For example, at stop 4 the third number is committed,
            	// the index wraps from 5 to 0 and the date field regains focus.
            	commitField();
            	activeIndex++;
            	if(activeIndex>4)activeIndex=0;

            	activateField();
            	break;
            case -7://backspace in the field being edited
            	// -7 is passed on as -8 to the focused number field; at most one number field
            	// holds focus at a time.
            	if(value1Field.focused)value1Field.handleKey(-8);
            	if(value2Field.focused)value2Field.handleKey(-8);
            	if(value3Field.focused)value3Field.handleKey(-8);
            	break;
            case -4:
            case -3://toggle the mode
            	// The mode flips only while stop 1 is active. The label shows the new mode
            	// (arrText8[5] for female, [6] for male), matching the line buildReportText
            	// writes, but it stays blank until the first toggle.
            	if(activeIndex==1){
            		if(!female){
        				modeLabel.setText(app.convertCharSets(app.arrText8[5]));
        			}else{
        				modeLabel.setText(app.convertCharSets(app.arrText8[6]));
        			}
            		female=!female;
            	}
            	break;
        }
        // Repaints after every key that reached the form.
        markAllDirty();
    }
    private void forwardKey(int keyCode){
		// Focus is checked in a fixed order and the first focused component gets the key.
		if(birthDateField.focused){
			birthDateField.handleKey(keyCode);return;
		}
    	if(value1Field.focused){
    		value1Field.handleKey(keyCode);
    		return;
    	}
    	if(value2Field.focused){
    		value2Field.handleKey(keyCode);
    		return;
    	}
    	if(value3Field.focused){
    		value3Field.handleKey(keyCode);
    		return;
    	}
    }
    private void commitField(){
    //MỨC ĐỘ 0: CHỈ Ở BIRTHDAY MỚI CHO nhập ngày
    	if(activeIndex==0){
    		birthDateField.setFocused(false);
    	}
    //MỨC ĐỘ 1: mode label
    	if(activeIndex==1){
    		modeLabel.backColor=fieldColor;
    	}

	//MỨC ĐỘ >1: number fields
    	if(activeIndex==2){
    		value1Label.backColor=fieldColor;row1.backColor=fieldColor;
    		value1Field.focused=false;
    		// A value above 99999999 falls back to the field's default. The caption then shows the
    		// value inline, e.g. caption "1: 42", and the field text is rewritten from the number.
    		currentValue=value1Field.getValue();
    		if(currentValue>99999999)currentValue=defaultValue1;
    		value1Label.setText(app.convertCharSets(app.arrText10[1])+"1: "+currentValue);
    		value1Field.setText(""+currentValue);
    	}
    	if(activeIndex==3){
    		value2Label.backColor=fieldColor;row2.backColor=fieldColor;
    		value2Field.focused=false;
    		currentValue=value2Field.getValue();
    		if(currentValue>99999999)currentValue=defaultValue2;
    		value2Label.setText(app.convertCharSets(app.arrText10[1])+"2: "+currentValue);
    		value2Field.setText(""+currentValue);
    	}
    	if(activeIndex==4){
    		value3Label.backColor=fieldColor;row3.backColor=fieldColor;
    		value3Field.focused=false;
    		currentValue=value3Field.getValue();
    		if(currentValue>99999999)currentValue=defaultValue3;
    		value3Label.setText(app.convertCharSets(app.arrText10[1])+"3: "+currentValue);
    		value3Field.setText(""+currentValue);
    	}
    }
    private void activateField(){
    //MỨC ĐỘ 0: CHỈ Ở BIRTHDAY MỚI CHO nhập ngày
    	if(activeIndex==0){
    		birthDateField.setFocused(true);
    	}
    //MỨC ĐỘ 1: mode label
    	if(activeIndex==1){
    		modeLabel.backColor=captionColor;
    	}

	//MỨC ĐỘ >1: number fields
    	if(activeIndex==2){
    		value1Label.backColor=captionColor;row1.backColor=captionColor;
    		// The field text is rebuilt from its numeric value, and the caption is cut back to
    		// "…1:" with the field moved right by the measured width of the caption text.
    		value1Field.setText(""+value1Field.getValue());
    		value1Label.setText(app.convertCharSets(app.arrText10[1])+"1:");
    		value1Field.setX(value1Label.getFont().stringWidth(app.arrText10[1]+"1: "));
    		value1Field.focused=true;
    	}
    	if(activeIndex==3){
    		value2Label.backColor=captionColor;row2.backColor=captionColor;
    		value2Field.setText(""+value2Field.getValue());
    		value2Label.setText(app.convertCharSets(app.arrText10[1])+"2:");
    		value2Field.setX(value1Label.getFont().stringWidth(app.arrText10[1]+"1: "));
    		value2Field.focused=true;
    	}
    	if(activeIndex==4){
    		value3Label.backColor=captionColor;row3.backColor=captionColor;
    		value3Field.setText(""+value3Field.getValue());
    		value3Label.setText(app.convertCharSets(app.arrText10[1])+"3:");
    		value3Field.setX(value1Label.getFont().stringWidth(app.arrText10[1]+"1: "));
    		value3Field.focused=true;
    	}
    }

    // ===== STATE =====
    public int activeIndex=0;
    /**
     * Scratch value used only inside commitField.
     */
    public int currentValue=0;
    /**
     * Fallback values used when a committed number is above 99999999.
     */
    public int defaultValue1=0;
    public int defaultValue2=0;
    public int defaultValue3=0;

	/**
	 * true at start. It selects the female table in computeResultCode and the mode line in the
	 * report.
	 */
	public boolean female=true;
    /**
     * Set once the data file has been read, so later reports reuse dataParts.
     */
    public boolean dataLoaded;
    /**
     * Records split on "|", indexed by result code minus one.
     */
    public String[] dataParts;
    /**
     * Fields of the chosen record split on "#"; the report reads indices 0..3.
     */
    public String[] dataFields;

    public DateField birthDateField;
    public TextItem headerLabel;
    public TextItem leftLabel;
    public TextItem rightLabel;
	public TextItem modeLabel;//mode
	public NumberField value1Field;
	public NumberField value2Field;
	public NumberField value3Field;
	public TextItem value1Label;
	public TextItem value2Label;
	public TextItem value3Label;
	public LayoutContainer row1;
	public LayoutContainer row2;
	public LayoutContainer row3;
	public LayoutContainer bottomRow;
	public ItemList resultList;
	public BirthChart birthChart;

    // ===== LOGIC =====

    private String buildReportText() {
        // A code of 1..8 maps to dataParts[0..7], so the data file needs at least eight "|"
        // records.
        int resIndex=computeResultIndex();
        dataFields=app.splitString(dataParts[resIndex-1],"#");

        String result="";
        // birthChart must already hold a computed lunar date; onItemAction calls computeLunarDate
        // before building this text.
        result+="-"+app.convertCharSets(app.arrText10[2])+" ("+birthChart.lunarYear+") "+app.convertCharSets(app.xemNgayForm.describeCycleCode(FortuneForm.getCycleCode(birthChart.getYearCycle())))+"\n";
        if(female){
        	result+="- "+app.convertCharSets(app.arrText8[5])+"\n";
        }else{
        	result+="- "+app.convertCharSets(app.arrText8[6])+"\n";
        }
        result+="- "+app.convertCharSets(app.arrText10[6])+"~\n";
        // The three inputs are listed as the fields report them, not the captions.
        result+="   "+value1Field.getValue()+", "+value2Field.getValue()+", "+value3Field.getValue();
        result+="\n-------\n";
    //field 1 info
        result+="* "+app.convertCharSets(app.arrText10[3])+"~\n";
        result+=app.convertCharSets(dataFields[0])+"\n-------\n";
    //field 2 info
        result+="* "+app.convertCharSets(app.arrText10[4])+"~\n";
        result+=app.returnString(app.convertCharSets(dataFields[1]),"!")+"\n-------\n";
    //field 3 info
        result+="* "+app.convertCharSets(app.arrText10[5])+"~\n";
        result+=app.returnString(app.convertCharSets(dataFields[2]),"!");
        result+="\n   \n";
        result+=app.returnString(app.convertCharSets(dataFields[3]),"!");

        return result;
    }
    private int computeResultIndex() {

		// Reads the live chart, mode and field values at the moment the report is built.
		return computeResultCode(birthChart,
        		female,
        		value1Field.getValue(),value2Field.getValue(),value3Field.getValue());
    }

    /**
     * Maps the chart's lunar year to a position 1..9 and looks up a table digit from the mode's
     * table. It takes three adjusted digit sums, one per input, and turns the pattern of odd and
     * even sums into a code 1..8.
     */
    public final int computeResultCode(BirthChart chart,
            						boolean isFemale,
            int soTuoi, int soNgayCamThuong_ready,
                                     int soNgay) {
    	int dieuKien=0;
    //position 1..9 from the chart value, mod 9
		int lunarYear=chart.lunarYear;

		// Worked example: lunarYear 1990 gives 1989%9 = 0, mapped to 9, for a female chart, and
		// 1986%9 = 6 for a male chart.
		int viTriSTRTrenLaSo;
		if(isFemale)
			viTriSTRTrenLaSo=(lunarYear-1)%9;
		else
			viTriSTRTrenLaSo=(lunarYear-4)%9;
		// Java's % keeps the sign of the dividend, so a lunarYear below 4 (or below 1 for a female
		// chart) gives a negative or zero position; only exactly 0 is mapped to 9, and a negative
		// value would fail the charAt lookup.
		if(viTriSTRTrenLaSo==0)viTriSTRTrenLaSo=9;
    //
		int branch;
		if(!isFemale)
			dieuKien=1;
		else
			dieuKien=2;
		// A female chart maps to the gai table (dieuKien 2), and a male one maps to trai (dieuKien 1).
		branch=lookupBranch(viTriSTRTrenLaSo,dieuKien);
        // Each input gets its own category (1, 2, 3), so the same table digit can add one to some
        // sums and not to others.
        int soAo = digitSumAdjusted(branch, soTuoi,1);
        int soBca = digitSumAdjusted(branch, soNgayCamThuong_ready,2);
        int soCuaCai = digitSumAdjusted(branch, soNgay,3);
    //result 1~8 from the parity of the three sums
        int oddCount=(soAo%2+soBca%2+soCuaCai%2);
    //all odd
        if(oddCount==3)
        	return 1;
    //all even
        if(oddCount==0)
        	return 7;
    //one odd, else two odd
        if(oddCount==1){
        	// With exactly one odd sum the code names which one: soAo gives 3, soBca gives 2,
        	// soCuaCai gives 4.
        	if((soAo%2)==1)return 3;
        	if((soBca%2)==1)return 2;
        	return 4;
        }
        else{
        	// With two odd sums the even one decides: soCuaCai gives 5, soBca gives 6, soAo gives
        	// 8. Example: sums 10, 11, 13 have soAo even, so the code is 8.
        	if((soCuaCai%2)==0)return 5;
        	if((soBca%2)==0)return 6;

        	return 8;
        }
    }


    // dieuKien 2 uses the gai table, anything else the trai table
    private static int lookupBranch(int index1Based,int dieuKien) {
        // index1Based must be 1..9. The result is the single digit at that position of the chosen
        // string.
        String trai="175472638";
        String gai="183627453";
        String chuoi="";
        if(dieuKien==2)
            chuoi=gai;
        else
            chuoi=trai;
        return Integer.parseInt(chuoi.charAt(index1Based - 1)+"");
    }
    // digit sum of inputNumber+12345678, plus one unless the branch is listed for this category
    private static int digitSumAdjusted(int lookedUpBranch, int inputNumber,int cate) {
    	// Example: input 0 gives "12345678", sum 36; input 99999999 gives 112345677, also sum 36.
    	// The sum fits an int for inputs up to 99999999.
    	String s = Integer.toString(inputNumber+12345678);
        int sum = 0;
        for (int i = 0; i < s.length(); i++) sum += Integer.parseInt(s.charAt(i)+"");
        // 1 keeps the sum, 2 adds one and flips its parity. A category outside 1..3 always keeps
        // the sum.
        int switchNumber=1;

        if(cate==1)
        	switch(lookedUpBranch){
        	case 1:
        	case 3:
        	case 5:
        	case 6:
        		switchNumber = 1;
        		break;
        	default:
        		switchNumber = 2;
        	}
        else if(cate==2)
        	switch(lookedUpBranch){
        	case 1:
        	case 2:
        	case 5:
        	case 8:
        		switchNumber = 1;
        		break;
        	default:
        		switchNumber = 2;
        	}
        else if(cate==3)
        	switch(lookedUpBranch){
        	case 1:
        	case 4:
        	case 6:
        	case 8:
        		switchNumber = 1;
        		break;
        	default:
        		switchNumber = 2;
        	}
        else
        	switchNumber = 1;

        if (switchNumber == 1) sum = sum;         // không +1
        else                   sum = sum + 1;     // +1
        return sum;
    }


    // ===== list callback =====

    public final void onItemAction(Widget widget, final int commandIndex, boolean isLeftClick){
        if (widget == resultList) {
        	// The list is hidden before any command is handled.
        	resultList.visible=false;
            switch (commandIndex) {
                case -1://close list
                	// A left-click close repaints at once; any other close just breaks out without
                	// repainting.
                	if(isLeftClick){
                		markAllDirty();
                		return;
                	}
                	break;
                case 0://build and show the report
    		// The chart is filled from the date and computed before buildReportText reads its
    		// lunar year and cycle.
    		birthChart.setYear(birthDateField.year);
			birthChart.setMonth(birthDateField.month);
			birthChart.setDay(birthDateField.day);
			birthChart.computeLunarDate();
	        app._ngay=birthDateField.day;app._thang=birthDateField.month;app._nam=birthDateField.year;//giữ lại giá trị được lưu
				if(!dataLoaded){
					// The data is read and split only on the first report; dataLoaded then flips
					// to true.
					dataParts=app.splitString(app.ReadDataFile(2,10,-1),"|");
					dataLoaded=!dataLoaded;
				}
        		// The report goes into the other form's item before switching to that form.
        		app.xemQueXem.infoItem.setText(buildReportText());
	            app.switchXemQueForm();
        		return;
				case 1://save and go back
		    		// Saves the date the same way as item 0 but without building a report.
		    		app._ngay=birthDateField.day;app._thang=birthDateField.month;app._nam=birthDateField.year;//giữ lại giá trị được lưu
	        		app.switchMainForm();
	            	break;
                default:
                	break;
            }
        }
    }
public final synchronized void keyRepeated(int keyCode) {
	//specific repeated key
	if (value1Field.focused){
		// While a key is held, the focused number field deletes before the caret for -7 and treats
		// any other key as a digit replacement. The date field and mode stop ignore repeats.
		if(keyCode==-7)
			value1Field.deleteBeforeCaret();
		else
			value1Field.replaceWithDigit(keyCode);
	}
	if (value2Field.focused){
		if(keyCode==-7)
			value2Field.deleteBeforeCaret();
		else
			value2Field.replaceWithDigit(keyCode);
	}
	if (value3Field.focused){
		if(keyCode==-7)
			value3Field.deleteBeforeCaret();
		else
			value3Field.replaceWithDigit(keyCode);
	}
}
}
