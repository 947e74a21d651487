/*
 * Edits ten custom UI colors, each kept in a numbered Preferences slot from 0 to 9 and shown as
 * the background of its own button. Tapping a button opens ColorSelectExActivity with that slot's
 * current RGB and uses the slot number as the request code. onActivityResult then stores the
 * returned color in the slot named by that code, repaints the buttons, broadcasts the
 * color-changed action and reapplies the theme. Opening the screen also switches the app's color
 * type to 10 and broadcasts that change.
 */
package app.so.clock.android.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.clock.android.settings.BackgroundHelper;
import app.so.clock.android.settings.Preferences;
import app.so.clock.android.settings.ThemeColors;

public class ColorSetActivity extends BaseActivity{
    Button bgButton;
    Button titleBgButton;
    Button titleButtonBgButton;
    Button titleButtonTxtButton;
    Button titleTxtButton;
    Button tabBgButton;
    Button tabSelectBgButton;
    Button tabTxtButton;
    Button menuBgButton;
    Button menuTxtButton;
    
    /**
     * The request code is the slot number, and that is how onActivityResult knows which slot to
     * write.
     */
    private void startColorSelect(int id){
        int color = Preferences.getColor(this, id);
        Intent it = new Intent(this,ColorSelectExActivity.class);
        // Color.red, green and blue split the stored int into 0..255 components and drop alpha, so
        // the picker starts on the slot's current color.
        it.putExtra("r", Color.red(color));
        it.putExtra("g", Color.green(color));
        it.putExtra("b", Color.blue(color));
        this.startActivityForResult(it, id);
    }
    /**
     * Checks the config flag and seeds all ten slots once if needed, then paints every button from
     * its slot.
     */
    private void refreshColors(){
        SharedPreferences cfg= getSharedPreferences("config", Context.MODE_PRIVATE);
        boolean b = false;
        if(cfg != null)
            b = cfg.getBoolean("isSetCorlor", false);
        
        // On first use, seed the custom colors from the current theme
        if(false == b){
            cfg= getSharedPreferences("config", Context.MODE_PRIVATE);
            if(cfg != null){
                SharedPreferences.Editor edit = cfg.edit(); 
                // Once this flag is committed, later calls skip the seeding, so colors the user
                // has picked are not overwritten by theme colors.
                edit.putBoolean("isSetCorlor", true);
                edit.commit();
            }
            // Each slot takes the current color type's theme color with its own third argument.
            // onCreate calls this before it sets the type to 10, so the first seeding copies
            // whichever preset was active.
            Preferences.setColor(this, 0, ThemeColors.getThemeColor(this, Preferences.getColorType(this), 1));
            Preferences.setColor(this, 1, ThemeColors.getThemeColor(this, Preferences.getColorType(this), 2));
            Preferences.setColor(this, 2, ThemeColors.getThemeColor(this, Preferences.getColorType(this), 10));
            Preferences.setColor(this, 3, ThemeColors.getThemeColor(this, Preferences.getColorType(this), 8));
            Preferences.setColor(this, 4, ThemeColors.getThemeColor(this, Preferences.getColorType(this), 7));
            Preferences.setColor(this, 5, ThemeColors.getThemeColor(this, Preferences.getColorType(this), 4));
            Preferences.setColor(this, 6, ThemeColors.getThemeColor(this, Preferences.getColorType(this), 5));
            Preferences.setColor(this, 7, ThemeColors.getThemeColor(this, Preferences.getColorType(this), 12));
            Preferences.setColor(this, 8, ThemeColors.getThemeColor(this, Preferences.getColorType(this), 3));
            Preferences.setColor(this, 9, ThemeColors.getThemeColor(this, Preferences.getColorType(this), 11));
        }
        // Slot order is not field order: slot 5 is the tab-selected background and slot 8 is the
        // tab background, matching the mapping in btnClicked.
        bgButton.setBackgroundColor(Preferences.getColor(this, 0));
        titleBgButton.setBackgroundColor(Preferences.getColor(this, 1));
        titleButtonBgButton.setBackgroundColor(Preferences.getColor(this, 2));
        titleButtonTxtButton.setBackgroundColor(Preferences.getColor(this, 3));
        titleTxtButton.setBackgroundColor(Preferences.getColor(this, 4));
        tabSelectBgButton.setBackgroundColor(Preferences.getColor(this, 5));
        tabTxtButton.setBackgroundColor(Preferences.getColor(this, 6));
        menuBgButton.setBackgroundColor(Preferences.getColor(this, 7));
        tabBgButton.setBackgroundColor(Preferences.getColor(this, 8));
        menuTxtButton.setBackgroundColor(Preferences.getColor(this, 9));
    }
    public void btnClicked(View v){
        int id = v.getId();
        switch (id) {
        case R.id.btn_cancel:
            finish();
            break;
        case R.id.btn_color_bg:
            startColorSelect(0);
            break;
        case R.id.btn_color_titlebg:
            startColorSelect(1);
            break;
        case R.id.btn_color_title_buttonbg:
            startColorSelect(2);
            break;
        case R.id.btn_color_title_button_txt:
            startColorSelect(3);
            break;
        case R.id.btn_color_title_txt:
            startColorSelect(4);
            break;
        case R.id.btn_color_tab_bg:
            // The tab background uses slot 8 here, the same slot refreshColors paints it from.
            startColorSelect(8);
            break;
        case R.id.btn_color_tab_selectbg:
            startColorSelect(5);
            break;
        case R.id.btn_color_tab_txt:
            startColorSelect(6);
            break;
        case R.id.btn_color_menu_bg:
            startColorSelect(7);
            break;
        case R.id.btn_color_menu_txt:
            startColorSelect(9);
            break;
        default:
            break;
        }
    } 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns data only with result code 1 from its OK button. Cancel, background
        // tap or back leave data null, and nothing changes.
        if(data != null){
            if(1 == resultCode){
                // Returned values r=255, g=128, b=0 give the opaque color 0xFFFF8000. A missing
                // extra counts as 0.
                int clr = Color.rgb(data.getIntExtra("r", 0), data.getIntExtra("g", 0), data.getIntExtra("b", 0));
                // requestCode is the slot number passed by startColorSelect, for example 7 for the
                // menu background.
                Preferences.setColor(this, requestCode, clr);
                // The color is saved before the repaint, broadcast and theme apply, so all three
                // read the new value.
                refreshColors();
                Intent itColor = new Intent();
                itColor.setAction("app.so.clock.android.config.SysColorManager.colorChanged");
                this.sendBroadcast(itColor);
                BackgroundHelper.applyTheme(this);
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_color_set);
        bgButton = (Button)findViewById(R.id.btn_color_bg);
        titleBgButton = (Button)findViewById(R.id.btn_color_titlebg);
        titleButtonBgButton = (Button)findViewById(R.id.btn_color_title_buttonbg);
        titleButtonTxtButton = (Button)findViewById(R.id.btn_color_title_button_txt);
        titleTxtButton = (Button)findViewById(R.id.btn_color_title_txt);
        tabBgButton = (Button)findViewById(R.id.btn_color_tab_bg);
        tabSelectBgButton = (Button)findViewById(R.id.btn_color_tab_selectbg);
        tabTxtButton = (Button)findViewById(R.id.btn_color_tab_txt);
        menuBgButton = (Button)findViewById(R.id.btn_color_menu_bg);
        menuTxtButton = (Button)findViewById(R.id.btn_color_menu_txt);
        
        // All ten buttons must be found before this call, because refreshColors paints each of
        // them.
        refreshColors();
        // Type 10 is not among the preset ids in ColorSelectActivity's grid. The broadcast that
        // follows tells listeners the type has changed.
        Preferences.setColorType(this, 10);
        Intent itColor = new Intent();
        itColor.setAction("app.so.clock.android.config.SysColorManager.colorChanged");
        this.sendBroadcast(itColor);
        MyProductActivity.doNothing();
        TextView tv_title = (TextView)findViewById(R.id.title);
        tv_title.setText("自定义风格");
    }
}
