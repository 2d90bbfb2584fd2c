/*
 * Shows a date and lets the user switch between editing it and paging through ten "name#detail"
 * entries chosen for that date. Keys -5 and -7 toggle inEntryMode. Entering the mode runs
 * fillEntries, which picks a data block 0..11 from day and month, caches it, splits it on "|" and
 * fills slot 0 with a fixed record, slot 1 by weekday and slots 2..9 from later records. -4 and -3
 * step through the entries and -2 and -1 page the detail text. -6 saves the date into app and
 * returns to the main form.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

public final class FortuneListForm extends FormCanvas {

    /**
     * false means keys go to the date field; true means the entries are being browsed.
     */
    public boolean inEntryMode=false;

	public DateField dateField;
    public TextItem headerLabel;
    public TextItem leftLabel;
    public TextItem rightLabel;
	public TextItem statusLabel;//mode
	public TextItem detailLabel;//entryDetail
	public LayoutContainer softKeyRow;
	/**
	 * Cache of raw block text indexed by block number 0..11, each read at most once.
	 */
	public String[] loadedBlocks;
	public String entryData[];
	/**
	 * Ten entries rebuilt by fillEntries each time entry mode is entered.
	 */
	public String[] entries;
	/**
	 * Kept within 0..9 by the -4 and -3 handlers.
	 */
	public int entryIndex=0;
	public String currentEntry="";
	public String entryName="";public String entryDetail="";
	public BirthChart birthChart;

    // ===== Ctor =====

    public FortuneListForm(Tuvi midlet) {
        // app is set first because buildComponents reads its text arrays and saved date.
        this.app = midlet;
        birthChart=new BirthChart();
        entries=new String[10];
        loadedBlocks=new String[12];
        buildComponents();
    }
    private void buildComponents(){
		headerLabel=new TextItem(this,"",0,0);headerLabel.setMargins(0,0,1,1);headerLabel.setAlignment((byte)0);headerLabel.setFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
		leftLabel=new TextItem(this,"",0,0);leftLabel.setMargins(0,0,0,0);leftLabel.setAlignment((byte)0);
		rightLabel=new TextItem(this,"",0,0);rightLabel.setMargins(0,0,0,0);rightLabel.setAlignment((byte)0);
		statusLabel=new TextItem(this,"  ",0,0);statusLabel.setAlignment((byte)0);statusLabel.setMargins(1,1,1,-1);
		dateField=new DateField(this,"");dateField.setMargins(1,1,0,0);dateField.setFocused(true);
		detailLabel=new TextItem(this,"",0,0);detailLabel.setMargins(2,2,1,1);detailLabel.setAlignment((byte)1);
		detailLabel.setHighlighted(true);//multiline
		// Default detail text shown until an entry is opened.
		entryDetail=app.arrText6[4];
		syncDate();

		softKeyRow=new LayoutContainer(this,width,23); softKeyRow.setMargins(0,0,0,0); softKeyRow.addChild(leftLabel,(byte)0); softKeyRow.addChild(rightLabel,(byte)1);

        addComponent(headerLabel,(byte)2);
        addComponent(dateField,(byte)2);
        addComponent(statusLabel,(byte)2);
        addComponent(softKeyRow,(byte)3);
        addComponent(detailLabel,(byte)4);
        applyColors();
    }

    public final void syncDate() {
    	// Compared before setDate, so a saved day or month that differs from the field resets the
    	// status and detail to the default text.
    	if(app._thang!=dateField.month||app._ngay!=dateField.day){
    		statusLabel.setText(" ");
    		detailLabel.setText(app.convertCharSets(app.arrText6[4]));
    		markAllDirty();
    	}
    	if(app._nam!=0){
    		dateField.setDate(app._ngay,app._thang,app._nam);
		}
	}

    public final void applyColors() {
		headerLabel.backColor=textColor;
		headerLabel.foreColor=backgroundColor;

	    leftLabel.backColor=focusColor;leftLabel.foreColor=0;
	    detailLabel.backColor=backgroundColor;detailLabel.foreColor=0;
	    statusLabel.backColor=fieldColor;statusLabel.foreColor=textColor;
		rightLabel.backColor=focusColor;rightLabel.foreColor=0;

		dateField.backColor=fieldColor;

	    softKeyRow.backColor=focusColor;
    }
    // ===== Input handling =====

    public final synchronized void keyPressed(int keyCode) {
        //date entry mode: the date field takes the key
		if(!inEntryMode){
			// In date mode every key, including -5 and -7, is handled by the date field before the
			// switch.
			dateField.setFocused(true);
			detailLabel.enabled=false;
			dateField.handleKey(keyCode);
		}
    	switch (keyCode) {
    		case -7:
    		case -5://switch between date entry and entry view
    			// Each toggle restarts at the first entry.
    			entryIndex=0;
    			if(inEntryMode){
    				dateField.setFocused(true);
    				statusLabel.backColor=fieldColor;
	    			detailLabel.enabled=false;
    			}else{
    				dateField.setFocused(false);
    				statusLabel.backColor=captionColor;
        			// entries must be filled before slot 0 is read. Each entry must contain "#":
        			// the name is the text before the first "#" and the detail is the text after
        			// it.
        			fillEntries();
        			currentEntry=entries[entryIndex];
        			int hashPos=currentEntry.indexOf("#");
        			entryName=currentEntry.substring(0,hashPos);
        			entryDetail=currentEntry.substring(hashPos+1,currentEntry.length());
    				statusLabel.setText(app.convertCharSets(entryName));
    				detailLabel.setText(app.convertCharSets(entryDetail));
	    			detailLabel.enabled=true;
    			}
    			inEntryMode=!inEntryMode;
		        markAllDirty();
    			break;
    		case -6://save and go back
    			app._ngay=dateField.day;app._thang=dateField.month;app._nam=dateField.year;//giữ lại giá trị được lưu
    			app.switchMainForm();
    			return;
			case -4://next entry
				if(inEntryMode){
	    			// Clamped at 9, so pressing -4 on the last entry shows it again.
	    			entryIndex++;if(entryIndex>9)entryIndex=9;
	    			currentEntry=entries[entryIndex];
	    			int hashPos=currentEntry.indexOf("#");
	    			entryName=currentEntry.substring(0,hashPos);
	    			entryDetail=currentEntry.substring(hashPos+1,currentEntry.length());
					statusLabel.setText(app.convertCharSets(entryName));
					detailLabel.setText(app.convertCharSets(entryDetail));
	    			detailLabel.enabled=true;
			        markAllDirty();
    				return;
				}
				break;
    		case -3://previous entry
				if(inEntryMode){
	    			entryIndex--;if(entryIndex<0)entryIndex=0;
	    			currentEntry=entries[entryIndex];
	    			int hashPos=currentEntry.indexOf("#");
	    			entryName=currentEntry.substring(0,hashPos);
	    			entryDetail=currentEntry.substring(hashPos+1,currentEntry.length());
					statusLabel.setText(app.convertCharSets(entryName));
					detailLabel.setText(app.convertCharSets(entryDetail));
	    			detailLabel.enabled=true;
			        markAllDirty();
    				return;
				}
				break;
    		case -2://scroll the detail down
    			// Detail focus changes only when pageDown returns true; otherwise the key falls
    			// out with no repaint.
    			if(inEntryMode&&detailLabel.pageDown()){
    				dateField.setFocused(false);
    				detailLabel.enabled=true;
    				setFocus(detailLabel);
    				return;
    			}
    			break;
    		case -1://scroll the detail up
    			if(inEntryMode&&detailLabel.pageUp()){
    				dateField.setFocused(false);
    				detailLabel.enabled=true;
    				setFocus(detailLabel);
    				return;
    			}
    		}
	}

	public final synchronized void keyRepeated(int keyCode) {
	//arrow keys repeat as presses
		if(keyCode<0&&keyCode>-5){
            keyPressed(keyCode);
			return;
		}
	}


    private void loadEntryBlock(String index){
    	// The block code string is parsed back to an index 0..11 into loadedBlocks.
    	int blockNumber=Integer.parseInt(index);
    	if(loadedBlocks[blockNumber]==null)
    		loadedBlocks[blockNumber]=app.ReadDataFile(1,blockNumber,-1);
        entryData=app.splitString(loadedBlocks[blockNumber],"|");
    }
    // block number 0..11 from day and month
    private static String selectBlockCode(int day,int month){
    	// Each month splits at a day threshold. Example: March 21 gives "2" and March 20 gives
    	// "1". Any month outside 1..11 uses the December rule.
    	switch(month){
		case 1:
			return day>20?"0":"11";
		case 2:
			return day>19?"1":"0";
		case 3:
			return day>20?"2":"1";
		case 4:
			return day>20?"3":"2";
		case 5:
			return day>20?"4":"3";
		case 6:
			return day>21?"5":"4";
		case 7:
			return day>22?"6":"5";
		case 8:
			return day>23?"7":"6";
		case 9:
			return day>22?"8":"7";
		case 10:
			return day>23?"9":"8";
		case 11:
			return day>22?"10":"9";
		default://12
			return day>21?"11":"10";
		}
    }
    private void fillEntries(){
		birthChart.setYear(dateField.year);
		birthChart.setMonth(dateField.month);
		birthChart.setDay(dateField.day);

        loadEntryBlock(selectBlockCode(dateField.day,dateField.month));
		// Read after the chart's date is set, since the weekday comes from that date.
		int weekday=birthChart.dayOfWeek();
	    //
	    entries[0]=entryData[0];
	    // When dayOfWeek is 1, entryData[7] is used; values 2..7 use entryData[1..6], so slots
	    // 1..7 each belong to one weekday.
	    if(weekday!=1){
		    // Example: weekday 3 takes entryData[2]. Weekday 1 takes entryData[7], so slots 1..7
		    // each belong to one weekday.
		    entries[1]=entryData[weekday-1];
	    }else{
		    entries[1]=entryData[7];
	    }
	    //
	    for(int i=2;i<10;i++){
		    // Slots 2..9 take entryData[8..15], so each block needs at least sixteen "|" parts.
		    entries[i]=entryData[i+6];
	    }
	    return;
    }

}
