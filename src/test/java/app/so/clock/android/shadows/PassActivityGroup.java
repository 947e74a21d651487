package app.so.clock.android.shadows;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Empty pass-through shadow: the real ActivityGroup runs instead of Robolectric's fake. */
@Implements(ActivityGroup.class)
public class PassActivityGroup extends ShadowActivity {
}
