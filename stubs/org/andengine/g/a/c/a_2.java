// Stand-in for the engine's colour.
package org.andengine.g.a.c;

public class a_2 {

	/** Transparent. */
	public static final a_2 i = new a_2(0, 0, 0, 0);
	/** Black. */
	public static final a_2 b_3 = new a_2(0, 0, 0, 1);

	final float red, green, blue, alpha;

	public a_2(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}
}
