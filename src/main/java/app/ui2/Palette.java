/*
 * Exposes four named colour values: light, base, dark and darker.
 */
package app.ui2;

public interface Palette {
	
	public int getLight();
	
	public int getBase();
	
	public int getDark();
	
	public int getDarker();
}
