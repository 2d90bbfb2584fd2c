/*
 * Shows one of four pages chosen by selectedIndex, each with a label, a unit line and a multi-line
 * body built by app.quanHeForm, above a command bar with back and help items. keyPressed moves
 * selectedIndex and calls updateTexts, which takes the label and unit strings from app.arrText8.
 * updateTexts passes every string through app.convertCharSets and sets it on its item. Key -5
 * calls app.switchQuanHeForm, and -1 and -2 page the body.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

public final class RelationForm extends FormCanvas {

	public TextItem labelItem;
	public LayoutContainer commandBar;
	public TextItem prevPageItem;
	public TextItem backItem;
	public TextItem nextPageItem;
	public TextItem subtitleItem;
	public TextItem bodyItem;
	/**
	 * Page number from 1 to 4; the keys clamp it rather than wrapping.
	 */
	public int selectedIndex = 1;
	public String labelText = "";
	public String subtitleText = "";
	public String bodyText = "";

	public RelationForm(Tuvi app) {
		super.app = app;
		buildItems();
	}

	private void buildItems() {
		labelItem = new TextItem(this, "", 0, 0);
		labelItem.setMargins(0, 0, 1, 0);
		labelItem.setAlignment((byte) 0);
		labelItem.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		subtitleItem = new TextItem(this, "", 0, 0);
		subtitleItem.setAlignment((byte) 0);
		subtitleItem.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		prevPageItem = new TextItem(this, "Tro ve", 0, 0);
		prevPageItem.setAlignment((byte) 0);
		backItem = new TextItem(this, "p", 0, 0);
		backItem.setAlignment((byte) 0);
		nextPageItem = new TextItem(this, "Tro giup", 0, 0);
		nextPageItem.setAlignment((byte) 0);
		bodyItem = new TextItem(this, "", 0, 0);
		bodyItem.setHighlighted(true);
		bodyItem.setAlignment((byte) 1);
		bodyItem.setMargins(1, 1, 1, 1);
		bodyItem.enabled = true;
		bodyItem.setFocused(true);
		commandBar = new LayoutContainer(this, super.width, 23);
		commandBar.setMargins(0, 0, 0, 0);
		commandBar.addChild(prevPageItem, (byte) 0);
		commandBar.addChild(nextPageItem, (byte) 1);
		commandBar.addChild(backItem, (byte) 4);
		super.addComponent(labelItem, (byte) 2);
		super.addComponent(subtitleItem, (byte) 2);
		super.addComponent(commandBar, (byte) 3);
		super.addComponent(bodyItem, (byte) 4);
		updateColors();
	}

	public final void updateColors() {
		labelItem.backColor = super.focusColor;
		labelItem.foreColor = super.backgroundColor;
		subtitleItem.backColor = super.focusColor;
		subtitleItem.foreColor = super.fieldColor;
		bodyItem.backColor = super.backgroundColor;
		bodyItem.foreColor = 0;
		prevPageItem.backColor = super.focusColor;
		prevPageItem.foreColor = super.backgroundColor;
		backItem.backColor = super.focusColor;
		backItem.foreColor = 0;
		nextPageItem.backColor = super.focusColor;
		nextPageItem.foreColor = super.backgroundColor;
		commandBar.backColor = super.focusColor;
	}

	public final synchronized void keyPressed(int keyCode) {
		// Every key first puts focus back on bodyItem.
		bodyItem.setFocused(true);
		switch (keyCode) {
		default:
			break;

		case -7:
		case -4:
			// -7 and -4 go to the next page and -6 and -3 to the previous one, staying within
			// 1..4; the page texts are then rebuilt and repainted.
			selectedIndex++;
			if (selectedIndex > 4) {
				selectedIndex = 4;
			}

			updateTexts(true);
			return;

		case -6:
		case -3:
			selectedIndex--;
			if (selectedIndex < 1) {
				selectedIndex = 1;
			}

			updateTexts(true);
			return;

		case -5:
			super.app.switchQuanHeForm();
			break;

		case -1:
			if (bodyItem.pageUp()) {
				super.setFocus(bodyItem);
				return;
			}

			break;

		case -2:
			if (bodyItem.pageDown()) {
				super.setFocus(bodyItem);
				return;
			}
			break;
		}
	}

	/**
	 * Only -1 to -4 repeat, so holding one keeps paging the body or switching pages.
	 */
	public final synchronized void keyRepeated(int keyCode) {
		if (keyCode < 0 && keyCode > -5) {
			keyPressed(keyCode);
		}
	}

	public final void updateTexts(boolean paintScreen) {
		// Both command labels start in backgroundColor. On page 1 prevPageItem, and on page 4
		// nextPageItem, is given focusColor, the same as its backColor, so that label is hidden.
		prevPageItem.foreColor = super.backgroundColor;
		nextPageItem.foreColor = super.backgroundColor;
		if (selectedIndex == 1) {
			prevPageItem.foreColor = super.focusColor;
			labelText = super.app.arrText8[129];
			subtitleText = super.app.arrText8[130];
			bodyText = super.app.quanHeForm.buildRelationSummary();
		}

		if (selectedIndex == 2) {
			labelText = super.app.arrText8[131];
			subtitleText = super.app.arrText8[132];
			bodyText = super.app.quanHeForm.buildDetailReport();
		}

		if (selectedIndex == 3) {
			labelText = super.app.arrText8[131];
			subtitleText = super.app.arrText8[133];
			bodyText = super.app.quanHeForm.buildYearReport();
		}

		if (selectedIndex == 4) {
			nextPageItem.foreColor = super.focusColor;
			labelText = super.app.arrText8[134];
			subtitleText = "";
			bodyText = super.app.quanHeForm.buildDateReport();
		}

		labelItem.setText(super.app.convertCharSets(labelText));
		subtitleItem.setText(super.app.convertCharSets(subtitleText));
		// setText clears bodyItem's wrap state, so the new body is re-wrapped from its first line
		// on the next paint.
		bodyItem.setText(super.app.convertCharSets(bodyText));

		// Passing false updates the items without marking the screen dirty.
		if (paintScreen) {
			super.markAllDirty();
		}
	}
}
