/*
 * Derives three colours from one base colour through ColorUtil.shade with factors -0.17, -0.29 and
 * -0.38. All are computed once in the constructor, and the getters return the stored values.
 */
package app.ui2;

import app.graphics.ColorUtil;

public class ShadePalette implements Palette {

	protected int base;
	protected int light;
	protected int dark;
	protected int darker;
	
	public ShadePalette(int base) {
		this.base = base;
		this.light = ColorUtil.shade(base, -0.17f);
		this.dark = ColorUtil.shade(base, -0.29f);
		this.darker = ColorUtil.shade(base, -0.38f);
	}
	
	@Override
	public int getLight() {
		return light;
	}
	
	@Override
	public int getBase() {
		return base;
	}
	
	@Override
	public int getDark() {
		return dark;
	}
	
	@Override
	public int getDarker() {
		return darker;
	}
}
