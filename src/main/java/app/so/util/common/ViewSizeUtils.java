/*
 * Gives a GridView or ListView a fixed height large enough for all its rows, so it never needs to
 * scroll inside its parent. The height comes from measuring adapter views and adding padding and
 * spacing, and it is written into the layout params.
 */
package app.so.util.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class ViewSizeUtils {
  
  // sizes the grid to show all rows, measured from the first item
  public static void fitGridHeight(GridView grd, int cols)
  {
    // This 25-pixel spacing is applied to the grid below and counted once per row.
    int verticalSpacing = 25;
    ListAdapter localListAdapter = grd.getAdapter();
    if ((localListAdapter == null) || (localListAdapter.getCount() == 0)) {
        return;
    }

      int mearsureSpec = 0;    
    int rows = 0;

        // Rounds the row count up, e.g. 7 items in 3 columns give 3 rows.
        rows = localListAdapter.getCount() / cols;
        if (localListAdapter.getCount() % cols != 0){
        rows++;
       }

    int totalHeight = 0;

      View view = localListAdapter.getView(0, null, grd);

      // A spec of 0 is MeasureSpec UNSPECIFIED, which lets the view report its natural height.
      view.measure(mearsureSpec, 
                        mearsureSpec);
      
      totalHeight = view.getMeasuredHeight() * rows;

    // For example, 3 rows of 100 px with 10 px top and bottom padding give 300 + 75 + 20 = 395.
    totalHeight += verticalSpacing * rows;

    totalHeight += grd.getPaddingTop() + grd.getPaddingBottom();
    
    grd.setVerticalSpacing(verticalSpacing) ;

    // The grid must already have layout params, as it does once it is inside a layout.
    ViewGroup.LayoutParams params = grd.getLayoutParams();
 
    params.height = totalHeight;

    grd.setLayoutParams(params);
  }
  
  /**
   * Every item is measured, so rows of different heights are summed exactly.
   */
  public static void fitListHeight(ListView lst) {
      ListAdapter localListAdapter = lst.getAdapter();
      if (localListAdapter != null) {
          int j = 0;
          int k = localListAdapter.getCount();

          for (int m = 0; m < k; m++) {
              View localView = localListAdapter.getView(m, null, lst);
              localView.measure(0, 0);
              j += localView.getMeasuredHeight();
          }
          ViewGroup.LayoutParams localLayoutParams = lst.getLayoutParams();
          // One divider is counted per item; 4 rows of 50 px with a 1 px divider and no padding
          // give 204.
          localLayoutParams.height = (j + lst.getPaddingTop() + lst.getPaddingBottom() + lst.getDividerHeight() * localListAdapter.getCount());
          lst.setLayoutParams(localLayoutParams);
      }
  }

}
