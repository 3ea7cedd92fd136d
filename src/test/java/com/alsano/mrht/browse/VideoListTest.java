/*
 * Checks that a video card in the home feed opens the video list and that the list asks the stub
 * server for its next page. With a Wi-Fi network set active on the shadow connectivity manager,
 * the first row's player must reach status 2 without a tap.
 */
package com.alsano.mrht.browse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActVideoList;
import com.alsano.mrht.ui.widget.DiscoverVideo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video list with inline play. */
public class VideoListTest extends BrowseTest {

    @Test
    public void videoCardOpensTheVideoListWhichPlaysOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected Wi-Fi network is set before the main screen opens, so the app sees it from
        // the start.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActMain main = openMain();
        ListView feed = HomeFeedTest.feedList(main);
        click(shownRow(feed, "耳机开箱视频").findViewById(R.id.discover_video_play_image));
        ActVideoList videos = follow(ActVideoList.class);
        ListView list = videos.findViewById(R.id.video_list);
        assertTrue(anyRowHas(list, "耳机开箱视频"));
        // A logged findVideo request with pageid=2 shows that the list went on to ask for its next
        // page.
        await("the next page asked", () -> server.requestLog().stream().anyMatch(l -> l.contains("/article/findVideo") && l.contains("pageid=2")));
        idle(1500);
        // The first drawn row holds the card that was tapped, and its video view is the one
        // watched for play.
        DiscoverVideo video = list.getChildAt(0).findViewById(R.id.discover_video);
        await("playing", () -> video.getStatus() == 2);
    }
}
