package app.so.clock.android.shadows;

import android.app.TabActivity;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Empty pass-through shadow: the real TabActivity runs instead of Robolectric's fake. */
@Implements(TabActivity.class)
public class PassTabActivity extends ShadowActivity {
}
