/*
 * Holds one pie slice's label, value, tag and color; SoBiLiView sizes slices by value and colors
 * them by color.
 */
package app.so.util.view;

import android.graphics.Color;

public final class PieEntry 
{
	public String label = "";
	public int value = 0;
	public String tag = "";
	public int color = Color.GREEN;
}
