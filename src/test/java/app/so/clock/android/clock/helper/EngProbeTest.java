package app.so.clock.android.clock.helper;

import android.os.SystemClock;
import app.so.clock.android.AppTestBase;
import app.so.util.common.DateInfo;
import org.junit.Test;

public class EngProbeTest extends AppTestBase {
    @Test
    public void probe() {
        long real = System.currentTimeMillis();
        System.out.println("PROBE app=" + DateInfo.now().timeMillis + " test=" + real + " sc=" + SystemClock.currentThreadTimeMillis());
        SystemClock.setCurrentTimeMillis(1700000000000L);
        System.out.println("PROBE after set app=" + DateInfo.now().timeMillis + " test=" + System.currentTimeMillis());
    }
}
