/*
 * Opens the article screen for the seeded articles and follows each place it leads. Cases cover an
 * article, a video and a review, plus an id the server does not have, which offers a reload.
 * Others cover the report button, which opens a web page, and the image viewer, which saves the
 * shown image to storage. The last case launches the related-articles pager directly, then checks
 * its pages, a share that reaches the server, and the intent that opens an article.
 */
package com.alsano.mrht.article;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.act.ActImageViews;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.act.ActXiangGuanCheck;
import com.alsano.mrht.ui.widget.DiscoverVideo;
import com.alsano.mrht.ui.widget.StarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article screen for each kind of article, and where it leads: report, images, related articles. */
public class ArticleDetailTest extends ReaderTest {

    @Test
    public void showsAnArticleAVideoAndAReview() {
        // openArticle returns the screen's controller, and get() takes the activity from it.
        ActArticleDetail article = openArticle(1).get();
        List<String> shown = texts(article);
        assertTrue(shown.containsAll(Arrays.asList("冬季护肤指南", "海苔君", "天气转冷，皮肤容易干燥。", "保湿面霜",
                "相关推荐")));

        ActArticleDetail video = openArticle(2).get();
        assertTrue(texts(video).contains("耳机开箱视频"));
        // Collects every view with the video widget's id inside the entries layout. Both the cover
        // and the video entry use it, which gives two.
        List<View> players = views(video.findViewById(R.id.entrys_layout), R.id.discover_video);
        assertEquals(2, players.size()); // the cover and the video entry
        DiscoverVideo player = (DiscoverVideo) players.get(0);
        player.triggerPlay();
        await("video playing", () -> player.getStatus() == 2);

        // Adds a category-1 comment by user 2 on article 3 before that article opens. The review's
        // star view then has a stored value to show.
        synchronized (server.store) {
            Store.Comment like = new Store.Comment();
            like.id = server.store.next("comment");
            like.articleId = 3;
            like.userId = 2;
            like.category = 1;
            server.store.comments.put(like.id, like);
        }
        ActArticleDetail review = openArticle(3).get();
        assertTrue(texts(review).containsAll(Arrays.asList("蓝牙耳机深度测评", "用了两周，说说感受。")));
        StarView stars = review.findViewById(R.id.heart_view);
        assertEquals(View.VISIBLE, stars.getVisibility());
        // The star view must be shown and hold a value above zero.
        assertTrue(stars.getCurrentHeart() > 0);
    }

    @Test
    public void anArticleThatDoesNotExistOffersAReload() {
        // Id 9999 is not in the store, so the server answers that the article is missing.
        ActArticleDetail detail = openArticle(9999).get();
        assertEquals("内容不存在或已删除", latestToast());
        View reload = detail.findViewById(R.id.reload_layout);
        assertEquals(View.VISIBLE, reload.getVisibility());
        // The request count is taken before the click, so the entry at that index is the first
        // request the reload sends.
        int requests = server.requestLog().size();
        click(reload);
        await("loaded again", () -> server.requestLog().size() > requests);
        assertTrue(server.requestLog().get(requests).contains("/article/detail/9999"));
    }

    @Test
    public void reportOpensTheComplaintPage() {
        ActArticleDetail detail = openArticle(1).get();
        // On a device the WebView's own start makes CookieSyncManager available; here it is made first.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        click(detail.findViewById(R.id.tousu_btn));
        ActWebView page = follow(ActWebView.class);
        assertTrue(texts(page).contains("我要举报"));
        // The web view is found through the window's decor view, not through the activity's
        // content lookup.
        WebView web = (WebView) views(page.getWindow().getDecorView(), R.id.webview).get(0);
        // The complaint URL carries the article id as a query parameter.
        assertEquals(ApiConfig.complaintWebUrl + "?id=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void imageViewerSavesTheImageItShows() {
        // Saving writes to external storage, so the permission is granted before the viewer opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActArticleDetail detail = openArticle(4).get();
        // Gives the entry images time to load before one is clicked.
        idle(1000);
        // The second image entry (index 1) opens the viewer, so its counter reads "(2/3)".
        click(views(detail.findViewById(R.id.entrys_layout), R.id.entry_image).get(1));
        ActImageViews viewer = follow(ActImageViews.class);
        assertTrue(texts(viewer).contains("(2/3)"));
        ((ViewPager) viewer.findViewById(R.id.view_pager)).setCurrentItem(2);
        assertTrue(texts(viewer).contains("(3/3)"));
        // Lets the third image load before saving it.
        idle(1000);

        click(viewer.findViewById(R.id.image_views_save));
        assertEquals("图片已成功保存到相册", latestToast());
        // Exactly one file is expected in the save folder, and it must be a non-empty .jpg.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "HaiTaiJun").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void relatedPagerFollowsThePagesAndShares() {
        // The share is made as a logged-in user.
        logIn();
        Article first = new Article();
        first.id = 4L;
        first.summary = "新入手的面霜，很好用";
        first.authorName = "小美";
        first.cover = "http://img.api.example/seed/cream1.png";
        first.thumbnail = Arrays.asList("http://img.api.example/seed/cream2.png");
        Article second = new Article();
        second.id = 5L;
        second.summary = "周末布置的小角落";
        second.authorName = "阿杰";
        second.cover = "http://img.api.example/seed/corner1.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActXiangGuanCheck.class)
                .putExtra("GOODS_NAME", "保湿面霜")
                .putExtra("ARTICLE_LIST", JSON.toJSONString(Arrays.asList(first, second)))
                .putExtra("ARTICLE_CHECK_INDEX", 1);
        // The pager lays the articles out as pages: the first article's cover and thumbnail take
        // pages 0 and 1, and the second article's cover takes page 2. An ARTICLE_CHECK_INDEX of 1
        // therefore opens on page 2.
        ActXiangGuanCheck pager = launch(ActXiangGuanCheck.class, intent);
        ViewPager pages = pager.findViewById(R.id.view_pager);
        assertEquals(2, pages.getCurrentItem()); // the first article has a cover and one more image
        assertTrue(texts(pager).containsAll(Arrays.asList("# 保湿面霜 #", "周末布置的小角落", "阿杰")));
        // Page 1 is still the first article, so its summary and author are shown.
        pages.setCurrentItem(1);
        assertTrue(texts(pager).containsAll(Arrays.asList("新入手的面霜，很好用", "小美")));

        // The share count is taken first, so the entry at that index is the share this click
        // makes.
        int shares = server.shares().size();
        click(pager.findViewById(R.id.share_btn));
        Dialog share = ShadowDialog.getLatestDialog();
        click(share.findViewById(R.id.share_weibo));
        await("share logged", () -> server.shares().size() > shares);
        // The share is recorded for article 4 with articleType 3.
        assertEquals(4L, server.shares().get(shares).getLongValue("articleId"));
        assertEquals(3, server.shares().get(shares).getIntValue("articleType"));

        // The tap starts the article screen for the article whose page is shown, so it carries id
        // 4.
        click(pager.findViewById(R.id.artice_info_layout));
        Intent opened = nextStarted();
        assertNotNull(opened);
        assertEquals(ActArticleDetail.class.getName(), opened.getComponent().getClassName());
        assertEquals(4L, opened.getLongExtra("id", 0));
    }
}
