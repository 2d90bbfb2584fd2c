/*
 * Shows a title item, a multi-line info item and a command bar holding a Back item, and
 * updateColors maps the screen's colours onto them. Key -5 calls app.switchQueForm, while -1 and
 * -2 page the info item and refocus it only when it actually moved.
 */
package unnamed;

import AlneTor.Tuvi;

import javax.microedition.lcdui.Font;

public final class MainForm2 extends FormCanvas {

	public TextItem queItem;
	public TextItem backItem;
	public TextItem infoItem;
	public LayoutContainer commandBar;

	public MainForm2(Tuvi app) {
		super.app = app;
		buildItems();
	}

	private void buildItems() {
		queItem = new TextItem(this, "Que Bat Quai", 0, 0);
		queItem.setMargins(0, 0, 1, 0);
		queItem.setAlignment((byte) 0);
		queItem.setFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		queItem.setMargins(1, 1, 1, -1);
		infoItem = new TextItem(this, "", 0, 0);
		infoItem.setMargins(1, 1, 1, 1);
		infoItem.setAlignment((byte) 1);
		infoItem.setHighlighted(true);
		infoItem.enabled = true;
		backItem = new TextItem(this, "Back", 0, 0);
		backItem.setAlignment((byte) 0);
		commandBar = new LayoutContainer(this, super.width, 23);
		commandBar.addChild(backItem, (byte) 4);
		super.addComponent(queItem, (byte) 2);
		super.addComponent(commandBar, (byte) 3);
		super.addComponent(infoItem, (byte) 4);
		updateColors();
	}

	public final void updateColors() {
		queItem.backColor = super.textColor;
		queItem.foreColor = super.backgroundColor;
		
		infoItem.backColor = super.backgroundColor;
		infoItem.foreColor = 0;
		backItem.backColor = super.focusColor;
		backItem.foreColor = 0;
		commandBar.backColor = super.captionColor;
	}

	public final synchronized void keyPressed(int keyCode) {
		switch (keyCode) {
		case -7:
			return;

		case -6:
			return;

		case -5:
			super.app.switchQueForm();
			break;

		case -1:
			if (infoItem.pageUp()) {
				super.setFocus(infoItem);
				return;
			}

			break;

		case -2:
			if (infoItem.pageDown()) {
				super.setFocus(infoItem);
				return;
			}
			break;
		}
	}

	/**
	 * Only codes -1 to -4 repeat, so holding one keeps paging, while -5 to -7 fire once per press.
	 */
	public final synchronized void keyRepeated(int keyCode) {
		if (keyCode < 0 && keyCode > -5) {
			keyPressed(keyCode);
		}
	}
}
