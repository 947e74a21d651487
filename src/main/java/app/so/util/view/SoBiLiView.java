/*
 * Draws a pie chart of PieEntry slices with a percent label for each. onDraw stops early with no
 * slices, an empty view, a radius of 10 or less, or a non-positive total; otherwise one pass fills
 * each slice as a sector and a second pass repeats the angle arithmetic to place each label at
 * half the radius along the slice's middle angle.
 */
package app.so.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class SoBiLiView extends View 
{
	/**
	 * Raw list whose elements are cast to PieEntry when read.
	 */
	private ArrayList slices = new ArrayList();
	/**
	 * Sum of slice values; every angle and percent scales a value against it.
	 */
	private int total = 0;
	private int offset = 0;
	Rect bounds = new Rect();
	RectF arcBounds = new RectF();
	
	Paint paint = new Paint();
	public SoBiLiView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        if(slices.size()>0)
        {
            // Only width and height are used from these parent-relative bounds; the centre is
            // taken as half of each.
            bounds.left = this.getLeft();
        	bounds.top = this.getTop();
        	bounds.bottom = this.getBottom();
        	bounds.right = this.getRight();
        }
        else return;
        if(bounds.height()<=0 || bounds.width()<=0) return;
        
        int startArg = 0;
        int endArg = 0;
        
        int radiusW = bounds.width()/2;
        int radiusH = bounds.height()/2;
        bounds.height();
        bounds.width();
        int textTop = 10;
        int textLeft = 10;
        int width = (bounds.width()-textLeft-textTop)/slices.size();
  
        // Smaller half-size minus a 50 pixel margin, e.g. 400 by 300 gives min(200,150)-50 = 100.
        int radius = radiusH<radiusW?radiusH:radiusW;
        radius -= 50;
        if(radius>10)
        {
            arcBounds.set(radiusW-radius, radiusH-radius, radiusW+radius, radiusH+radius);
            paint.setColor(Color.GREEN);
            if(total<=0) return;
            for(int i=0; i<slices.size(); i++)
            {
                paint.setColor(((PieEntry)slices.get(i)).color);
                // startArg adds the previous sweep, so each slice begins where the last ended.
                startArg += endArg;
                // The last slice takes the remainder, so truncation leaves no gap: values 1 and 2
                // of total 3 give 120 then 240.
                if(i==slices.size()-1)
                {
                	endArg = 360-startArg;
                }
                else
                {
                	endArg = 360*((PieEntry)slices.get(i)).value/total;
                }
                // A non-zero value too small for a whole degree still gets 1, e.g. 1 of 1000 gives
                // 0 then 1.
                if(endArg==0 && ((PieEntry)slices.get(i)).value>0) endArg = 1;
                Log.i("drawCircle", "startArg:"+startArg+" endArg:"+endArg);
                canvas.drawArc(arcBounds, startArg, endArg, true, paint);
            }
            startArg = 0;
            endArg = 0;
            int ratio = 0;
            int ratioTotal = 0;
            for(int i=0; i<slices.size(); i++)
            {
                paint.setColor(((PieEntry)slices.get(i)).color);
                startArg += endArg;
            	ratioTotal += ratio;
                if(i==slices.size()-1)
                {
                	endArg = 360-startArg;
                	// Percents use the same remainder rule: values 1,1,1 give 33, 33 and 34.
                	ratio = 100-ratioTotal;
                }
                else
                {
                	endArg = 360*((PieEntry)slices.get(i)).value/total;

                	ratio = 100*((PieEntry)slices.get(i)).value/total;
                }
                if(endArg==0 && ((PieEntry)slices.get(i)).value>0) endArg = 1;
                if(ratio==1 && ((PieEntry)slices.get(i)).value>0) ratio = 1;
                // midArg bisects the sweep; the next line converts it from degrees to radians.
                int midArg = startArg+endArg/2;
                double tan = (2.0*midArg*3.1415926)/360.0;
                // Canvas angles start at 3 o'clock and run clockwise with y downward, so cos and
                // sin give the offset matching the drawn arc.
                int x = (int)(Math.cos(tan)*radius);
                int y = (int)(Math.sin(tan)*radius);
                
                Rect br = new Rect();
                br.left = 0x0a+width*i;
                br.top = 0x0a;
                br.bottom = br.top+0x14;
                br.right = br.left+width-0x0a;
                paint.setColor(Color.rgb(68, 136, 255));
                paint.setTextSize(12);
                // The label, e.g. A25%, starts at half the radius out from the centre along the
                // middle angle.
                canvas.drawText(((PieEntry)slices.get(i)).label+ratio+"%", radiusW+x/2, radiusH+y/2, paint);
            }
        }
    }

}
