/*
 * Nine int getters: text, shadow, cell and border colours, each plain and primary, plus a hint
 * colour.
 */
package words.gui.android.views;

/** The colours of the board's tiles. */
public interface FieldTheme {
	int getTextColor();

	int getShadowColor();

	int getCellColor();

	int getCellBorderColor();

	int getPrimaryTextColor();

	int getPrimaryShadowColor();

	int getPrimaryCellColor();

	int getPrimaryCellBorderColor();

	int getHintColor();
}
