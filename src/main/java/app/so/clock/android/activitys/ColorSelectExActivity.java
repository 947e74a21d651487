/*
 * Lets the user compose an RGB color on three wheels and return it to the caller. onCreate reads
 * the starting r, g and b extras, sets each wheel to the range 0..255 at that value, attaches a
 * change listener to each wheel, and paints the preview button. btnClicked then either returns the
 * wheel values with result code 1 or closes without a result.
 */
package app.so.clock.android.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.so.clock.android.R;
import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

public class ColorSelectExActivity extends BaseActivity{
    WheelView redWheel = null;
    WheelView greenWheel = null;
    WheelView blueWheel = null;
    Button colorButton;
    int red = 0;
    int green = 0;
    int blue = 0;
    LinearLayout bgLayout = null;
    /**
     * Paints the preview button from the red, green and blue fields. These start at 0 and are
     * replaced by the intent extras in onCreate.
     */
    final void updateColor(){
        colorButton.setBackgroundColor(Color.rgb(red, green, blue));
    }
    public void btnClicked(View v){
        int id = v.getId();
        switch (id) {
        case R.id.btn_ok:
            Intent it = new Intent();
            // Each adapter starts at 0, so a wheel's current item index is used directly as the
            // 0..255 component value.
            it.putExtra("r", redWheel.getCurrentItem());
            it.putExtra("g", greenWheel.getCurrentItem());
            it.putExtra("b", blueWheel.getCurrentItem());
            // Result code 1 is the value ColorSetActivity checks before it reads the r, g and b
            // extras.
            this.setResult(1, it);
            finish();
            break;
        // Cancel and a tap on the background layout both finish with no result set. The caller
        // then gets null data, and ColorSetActivity ignores it.
        case R.id.btn_cancel:
            finish();
            break;
        case R.id.layout_bg:
            finish();
            break;
        default:
            break;
        }
    } 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_color_select);
        redWheel = (WheelView)findViewById(R.id.color_r);
        greenWheel = (WheelView)findViewById(R.id.color_g);
        blueWheel = (WheelView)findViewById(R.id.color_b);
        colorButton = (Button)findViewById(R.id.btn_color);
        bgLayout = (LinearLayout)findViewById(R.id.layout_bg);
        // An alpha of 10 out of 255 leaves the background layer nearly transparent.
        bgLayout.getBackground().setAlpha(10);
        // A missing extra keeps the field's value of 0, so an intent without extras starts at
        // black.
        red = getIntent().getIntExtra("r", red);
        green = getIntent().getIntExtra("g", green);
        blue= getIntent().getIntExtra("b", blue);
        redWheel.setViewAdapter(new NumericWheelAdapter(0, 255, null));
        redWheel.setCurrentItem(red);
        redWheel.refresh();
        
        greenWheel.setViewAdapter(new NumericWheelAdapter(0, 255, null));
        greenWheel.setCurrentItem(green);
        greenWheel.refresh();
        
        blueWheel.setViewAdapter(new NumericWheelAdapter(0, 255, null));
        blueWheel.setCurrentItem(blue);
        blueWheel.refresh();
        
        RedWheelListener lt = new RedWheelListener(this);
        redWheel.addChangingListener(lt);
        BlueWheelListener ltblue = new BlueWheelListener(this);
        blueWheel.addChangingListener(ltblue);
        GreenWheelListener ltgreen = new GreenWheelListener(this);
        greenWheel.addChangingListener(ltgreen);
        // Runs once after the fields are loaded, so the preview matches the wheels before any
        // wheel moves.
        updateColor();
    }
}
