/*
 * Tests the interest picker on ActGuide at first run and on ActModifyFeatures from the profile.
 * Each test finds views through the shown fragment, clears interests that come ticked, ticks rows
 * by position, submits, then compares the server's stored user with what was picked.
 */
package com.alsano.mrht.account;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.net.bean.FirstInterceptList;
import com.alsano.mrht.ui.act.ActGuide;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActModifyFeatures;
import com.alsano.mrht.ui.act.ActUserInfo;
import com.alsano.mrht.ui.fragment.FragmentGuide1;
import com.alsano.mrht.ui.fragment.FragmentGuide2;
import com.bramezo.ui.base.BaseActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first-run guide (sex, then interests) and the interests changed later from the profile.
 */
public class GuideTest extends AccountTest {

    /**
     * Searches the view of the fragment shown now, which is null until that fragment has created
     * its views.
     */
    private static View find(BaseActivity screen, int id) {
        return screen.currentFragment.getView().findViewById(id);
    }

    /**
     * Waits for the interests and unticks those that come ticked (the server keeps a device's guest by
     * its clientId, so an earlier run's choice comes back).
     */
    private static ListView freshInterests(BaseActivity screen) {
        // The wait asks for more than two rows because the tests tick the row at index 2.
        await("the interests", () -> screen.currentFragment instanceof FragmentGuide2
                && ((ListView) find(screen, R.id.pull_list)).getCount() > 2);
        ListView interests = (ListView) find(screen, R.id.pull_list);
        for (int row = 0; row < interests.getCount(); row++) {
            if (interest(interests, row).selected) {
                // A click toggles the row, so after this loop nothing is ticked and only the
                // test's own ticks get sent.
                interests.performItemClick(null, row, 0);
            }
        }
        return interests;
    }

    /** Ticks the interest at that row; answers its id. */
    private static long tick(ListView interests, int row) {
        interests.performItemClick(null, row, 0);
        // The id is read from the adapter's item at that row.
        return interest(interests, row).id;
    }

    private static FirstInterceptList interest(ListView interests, int row) {
        return (FirstInterceptList) interests.getAdapter().getItem(row);
    }

    private static Store.User serverUser(long id) {
        // Reads the user map while holding the store's lock, since the server may handle requests
        // on other threads.
        synchronized (server.store) {
            return server.store.users.get(id);
        }
    }

    @Test
    public void theFirstLaunchAsksSexThenInterestsAndTheServerKeepsThem() {
        startAsGuest();
        ActGuide guide = follow(ActGuide.class);
        freshInterests(guide);
        tap(find(guide, R.id.guide2_bottom));
        // Nothing is ticked, so submitting is refused with this toast.
        assertEquals("请选择您感兴趣的话题", latestToast());

        tap(find(guide, R.id.guide2_back));
        assertTrue(guide.currentFragment instanceof FragmentGuide1);
        tap(find(guide, R.id.guide1_btn1));
        tap(find(guide, R.id.guide1_next));
        long interest = tick(freshInterests(guide), 2);
        tap(find(guide, R.id.guide2_bottom));
        follow(ActMain.class);

        // The guest that the splash logged in is the user the server updated, and the session
        // holds its id.
        Store.User guest = serverUser(UserSession.getUserIdValue());
        assertTrue(guest.guest);
        assertEquals("MALE", guest.sex);
        assertEquals(new HashSet<>(Arrays.asList(interest)), guest.features);
    }

    @Test
    public void theInterestsAreChangedLaterFromTheProfile() {
        loginAs("13800000002", "123456");
        ActUserInfo info = launch(ActUserInfo.class);
        click(info.findViewById(R.id.like_layout));
        ActModifyFeatures features = follow(ActModifyFeatures.class);
        ListView interests = freshInterests(features);
        long first = tick(interests, 0);
        long third = tick(interests, 2);
        tap(find(features, R.id.guide2_bottom));

        await("saved", features::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(features).getResultCode());
        // Because the loop in freshInterests unticked everything, the stored set must be exactly
        // the two ticked ids.
        assertEquals(new HashSet<>(Arrays.asList(first, third)), serverUser(2).features);
        assertFalse(serverUser(2).guest);
    }
}
