package com.alsano.mrht.browse;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActLogin;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActNewDeliver;
import com.alsano.mrht.ui.act.ActThemeHistoryList;
import com.alsano.mrht.ui.act.ActThemeTogether;
import com.alsano.mrht.ui.act.ActThemeTogetherInfo;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.alsano.mrht.ui.act.ActWebView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page and its mrht://invokeApp links, the topic pages they open. */
public class WebAndTopicTest extends BrowseTest {

    /** A link as the pages write it: the query encrypted under the web pages' key. */
    static String invokeLink(String query) throws Exception {
        // The key is read from the cryptokeys.urlKey system property, which is null if unset, so
        // the test setup must define it.
        return invokeAppLink(query, System.getProperty("cryptokeys.urlKey"));
    }

    /** The topic ad of the feed's banner opens its page in the app's web view. */
    static ActWebView openTopicAd() {
        ActMain main = openMain();
        ListView feed = HomeFeedTest.feedList(main);
        await("the feed", () -> anyRowHas(feed, "冬季护肤指南"));
        // The pager comes from a view the adapter builds for position 1, not from a drawn row, and
        // the next wait lets it fill with ad pages.
        ViewPager ads = feed.getAdapter().getView(1, null, feed).findViewById(R.id.header_viewpager);
        await("the ads shown", () -> ads.getChildCount() > 0);
        click(ads.getChildAt(0));
        return follow(ActWebView.class);
    }

    @Test
    public void adPageLoadsWithTheAppsUserAgentAndItsLinksOpenTheApp() throws Exception {
        ActWebView web = openTopicAd();
        WebView view = web.findViewById(R.id.webview);
        assertEquals("http://test.api.example/app-weisite/topic?id=1", shadowOf(view).getLastLoadedUrl());
        // Only the suffix of the user agent is checked, so whatever precedes " mrht_android" may
        // change.
        assertTrue(view.getSettings().getUserAgentString().endsWith(" mrht_android"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        assertTrue(texts(web).contains("冬日好物专题"));

        // An ordinary http link loads in the same web view and becomes the last loaded URL, while
        // the invokeApp link below starts an activity instead.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://test.api.example/app-weisite/ugc?id=8");
        assertEquals("http://test.api.example/app-weisite/ugc?id=8", shadowOf(view).getLastLoadedUrl());
        // The id inside the decoded obj JSON becomes the long id extra of the started home page.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, invokeLink("type=user&obj={\"id\":1,\"name\":\"海苔君\"}"));
        Intent user = started(ActUserHomePage.class);
        assertEquals(1, user.getLongExtra("id", 0));
    }

    @Test
    public void topicLinkOpensTheTopicWithItsTabsRulesAndPastTopics() throws Exception {
        ActWebView web = openTopicAd();
        WebView view = web.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, invokeLink("type=topic&obj={\"id\":1}"));
        ActThemeTogether topic = follow(ActThemeTogether.class);
        await("the topic", () -> texts(topic).contains("我的冬日好物：香薰蜡烛"));
        assertTrue(texts(topic).contains("晒出你的冬日好物"));
        assertTrue(texts(topic).contains("1人参与"));
        click(topic.findViewById(R.id.hot_text));
        // The hot tab is confirmed through the request log by its findByActivity/1 query with
        // orderType=HOT.
        await("the hot list", () -> server.requestLog().stream().anyMatch(l -> l.contains("findByActivity/1?orderType=HOT")));
        RecyclerView list = topic.findViewById(R.id.pull_list);
        await("hot posts", () -> list.getAdapter().getItemCount() > 0);

        // Tapped as a guest, the post button goes to login with the post screen named as NEXT_ACT
        // and the topic's prompt as title.
        click(topic.findViewById(R.id.shaiwu_btn));
        Intent login = started(ActLogin.class);
        assertEquals(ActNewDeliver.class.getName(), login.getStringExtra("NEXT_ACT"));
        assertEquals("晒出你的冬日好物", login.getStringExtra("title"));

        click(topic.findViewById(R.id.rule_button));
        ActThemeTogetherInfo rules = follow(ActThemeTogetherInfo.class);
        assertTrue(texts(rules).contains("活动规则"));

        // The past-topics list is read with the feed's list helper. Three entries are expected,
        // and tapping the third must start the topic with activityId 1.
        click(topic.findViewById(R.id.ago_button));
        ActThemeHistoryList past = follow(ActThemeHistoryList.class);
        ListView topics = HomeFeedTest.feedList(past);
        await("past topics", () -> topics.getAdapter().getCount() == 3);
        topics.performItemClick(topics.getChildAt(2), 2, 0);
        assertEquals(1, started(ActThemeTogether.class).getLongExtra("activityId", 0));
    }
}
