/*
 * Sets the colors and optional background image of an activity's standard views from saved
 * preferences. applyTheme is the entry point: it looks up each known view id, skips any id the
 * current layout lacks, and takes colors from ThemeColors using the stored color type. For the
 * main layout it first tries the stored background image path. loadScaledDrawable decodes that
 * image at a sample size matched to the screen width, and the plain color is used only when no
 * drawable results.
 */
package app.so.clock.android.settings;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.so.clock.android.R;
import app.so.util.file.FileStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class BackgroundHelper {

    /**
     * Reads the file twice. A bounds-only pass allocates no pixels, then a real decode uses the
     * chosen sample size. Each pass opens its own stream because the first one is consumed.
     * Returns null when the file cannot be opened; other runtime failures propagate to the caller.
     */
    private static Drawable loadScaledDrawable(File file, Activity activity) {
        Drawable return_drawable = null;
        try{


                //First decode with inJustDecodeBounds=true to check dimensions
                final BitmapFactory.Options options=new BitmapFactory.Options();
                options.inJustDecodeBounds=true;
                FileInputStream boundsStream = new FileInputStream(file);
                try {
                    BitmapFactory.decodeStream(boundsStream, null, options);
                } finally {
                    closeQuietly(boundsStream);
                }

                //Width (and height) we want to scale to
                int IMAGE_MAX_SIZE = activity.getWindowManager().getDefaultDisplay().getWidth();

                //Only scale if we need to
                int scale=1;
                // Doubles scale while both halved dimensions still reach the screen width. Example
                // with a 4000x3000 image and width 720: at scale 1 the halves are 2000 and 1500,
                // at scale 2 they are 1000 and 750, and both pass. At scale 4 the width half is
                // 500, so the loop stops at 4 and decodes about 1000x750.
                while( options.outWidth / scale / 2 >= IMAGE_MAX_SIZE &&
                        options.outHeight / scale / 2 >= IMAGE_MAX_SIZE ) scale*=2;

                //Decode with inSampleSize
                BitmapFactory.Options options2 = new BitmapFactory.Options();
                options2.inSampleSize = scale;
                Bitmap scaled_bitmap;
                FileInputStream imageStream = new FileInputStream(file);
                try {
                    scaled_bitmap = BitmapFactory.decodeStream(imageStream, null, options2);
                } finally {
                    closeQuietly(imageStream);
                }

                //generate drawable
                ImageView tmpView = new ImageView(activity);
                tmpView.setImageBitmap(scaled_bitmap);
                return_drawable = tmpView.getDrawable();

        }catch(FileNotFoundException e){}

        return return_drawable;
    }

    private static void closeQuietly(FileInputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {}
    }

    /**
     * Returns true only when a drawable was actually set. An empty or unreadable path, a null
     * drawable or any exception leaves the layout untouched, so applyTheme paints the theme color
     * instead.
     */
    private static boolean applyBackgroundImage(LinearLayout layout, Activity activity){
        boolean success = false;
        String prefValue = Preferences.getBgImgFile(activity);
        try{
            if(prefValue != null && !prefValue.equals("") && FileStorage.canReadFile(prefValue)){
                Drawable drawable = loadScaledDrawable(new File(prefValue), activity);
                if(drawable != null){
                    success = true;
                    layout.setBackgroundDrawable(drawable);
                }
            }
        }catch(Exception e){}
        return success;
    }

    public static void applyTheme(Activity activity){
        int themeType = Preferences.getColorType(activity);
        if (activity.findViewById(R.id.bg_layout) != null) {		//设置窗体颜色
            LinearLayout layout = (LinearLayout) activity.findViewById(R.id.bg_layout);
            if(applyBackgroundImage(layout, activity) == false){	//如果有背景图片就不用设置颜色了
                layout.setBackgroundColor(ThemeColors.getThemeColor(activity, themeType, 1));
            }
        }
        if (activity.findViewById(R.id.title_layout) != null) {		//设置表头颜色
            FrameLayout layout = (FrameLayout) activity.findViewById(R.id.title_layout);
            layout.setBackgroundColor(ThemeColors.getThemeColor(activity, themeType, 2));
            Display d = activity.getWindowManager().getDefaultDisplay();
            int h = d.getHeight();
            // The title bar height scales with screen height at a ratio of 50/479 using integer
            // math; a 1920 pixel tall screen gives 96000 / 479 = 200 pixels.
            LayoutParams layoutparamas = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h * 50 / 479);
            layout.setLayoutParams(layoutparamas);
        }
        if (activity.findViewById(R.id.title) != null) {			//设置表头字符颜色
            TextView title = (TextView) activity.findViewById(R.id.title);
            title.setTextColor(ThemeColors.getThemeColor(activity, themeType, 7));
        }
        if (activity.findViewById(R.id.btn_ok) != null) {			//设置按钮颜色
            Button btn = (Button)activity.findViewById(R.id.btn_ok);
            if(btn.getText().toString().length() > 1){	//按钮文字长度大于1时才设置
                btn.setBackgroundColor(ThemeColors.getThemeColor(activity, themeType, 10));
                btn.setTextColor(ThemeColors.getThemeColor(activity, themeType, 8));
            }
        }
    }
}
