package com.alsano.mrht.scratch;

import android.os.Looper;
import com.alsano.mrht.ui.act.ActNewSplash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import java.time.Duration;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void start() throws Exception {
        System.setProperty("ndkey.server.0.3", "http://ndk.api.example");
        System.setProperty("ndkey.value.9", "k9");
        android.app.Activity a = Robolectric.buildActivity(ActNewSplash.class).setup().get();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); Thread.sleep(20); }
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        android.content.Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next);
    }
}
