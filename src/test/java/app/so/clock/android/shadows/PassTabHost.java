package app.so.clock.android.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Empty pass-through shadow: the real TabHost runs instead of Robolectric's fake. */
@Implements(TabHost.class)
public class PassTabHost extends ShadowViewGroup {
}
