package app.so.clock.android.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Empty pass-through shadow: the real TabHost.TabSpec runs instead of Robolectric's fake. */
@Implements(TabHost.TabSpec.class)
public class PassTabSpec {
}
