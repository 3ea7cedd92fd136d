/*
 * Tests the search screen that is reached from the home feed's search bar. The cases are tapping a
 * hot keyword, loading the next hot keywords, refusing an empty keyword, and keeping the latest
 * keyword's results. Each test opens the screen through openSearch and drives it through the
 * EditText and the IME search action. The tests tell whether a search went out by counting
 * findList requests with a keyword in the stub server's request log.
 */
package com.alsano.mrht.browse;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActSearchNew;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Search: hot keywords, their next page, the results of a keyword, an empty keyword. */
public class SearchTest extends BrowseTest {

    static ActSearchNew openSearch() {
        ActMain main = openMain();
        // Waiting for the feed first makes sure the main screen has loaded before the search bar
        // is tapped.
        await("the feed", () -> anyRowHas(HomeFeedTest.feedList(main), "冬季护肤指南"));
        click(main.findViewById(R.id.jingxuan_sousuo_layout));
        return follow(ActSearchNew.class);
    }

    static long searches() {
        // Counts every logged /article/findList? request that carries a keyword= parameter, and
        // tests compare the count before and after a step.
        return server.requestLog().stream().filter(l -> l.contains("/article/findList?") && l.contains("keyword=")).count();
    }

    @Test
    public void hotKeywordSearchesAndRefreshShowsTheNextKeywords() {
        ActSearchNew search = openSearch();
        ViewGroup hot = search.findViewById(R.id.fragment_search_al_refresh);
        // The hot keywords are laid out as ten child views. The first reads 面霜, and tapping the
        // second searches for 耳机, as the assertion on the box below shows.
        await("hot keywords", () -> hot.getChildCount() == 10);
        assertEquals("面霜", texts(hot).get(0));
        click(hot.getChildAt(1));
        ListView results = HomeFeedTest.feedList(search);
        await("results", () -> anyRowHas(results, "蓝牙耳机深度测评"));
        assertTrue(anyRowHas(results, "耳机开箱视频"));
        assertFalse(anyRowHas(results, "冬季护肤指南"));
        // The tapped keyword is also written into the search box.
        assertEquals("耳机", ((EditText) search.findViewById(R.id.search_edit_text)).getText().toString());

        click(search.findViewById(R.id.fragment_search_tv_refresh));
        // The refresh must show the next batch, in which 开箱 appears and 面霜 is gone.
        await("the next keywords", () -> texts(hot).contains("开箱") && !texts(hot).contains("面霜"));

        // Measured as wrap_content, the labels take width and wrap as they do at full width.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The height measured with the width fixed to the view's own width serves as the
        // reference.
        hot.measure(View.MeasureSpec.makeMeasureSpec(hot.getWidth(), View.MeasureSpec.EXACTLY), unspecified);
        int fullWidthHeight = hot.getMeasuredHeight();
        // The second measure gives that width only as a limit, and the labels must still take some
        // width and wrap into the same rows, so the height stays equal.
        hot.measure(View.MeasureSpec.makeMeasureSpec(hot.getWidth(), View.MeasureSpec.AT_MOST), unspecified);
        assertTrue(hot.getMeasuredWidth() > 0);
        assertEquals(fullWidthHeight, hot.getMeasuredHeight());
    }

    @Test
    public void emptyKeywordSearchesNothing() {
        ActSearchNew search = openSearch();
        long before = searches();
        EditText box = search.findViewById(R.id.search_edit_text);
        // An empty keyword sent with the search action must not produce a request within a second.
        type(box, "");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1000);
        assertEquals(before, searches());
        // A real keyword sent afterwards produces exactly one request, which shows that searching
        // still works.
        type(box, "面霜");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("a search", () -> searches() == before + 1);
    }

    @Test
    public void aKeywordSearchedWhileTheLastOneLoadsShowsItsOwnResults() {
        ActSearchNew search = openSearch();
        EditText box = search.findViewById(R.id.search_edit_text);
        ListView results = HomeFeedTest.feedList(search);
        // Both searches are sent while this test holds server.store's lock. Any response that
        // needs the store therefore waits until both have gone out, so the first search is still
        // loading when the second starts.
        synchronized (server.store) {
            type(box, "耳机");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            type(box, "面霜");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // The test waits for either keyword's results, then requires that only the later keyword's
        // results are shown.
        await("results", () -> anyRowHas(results, "保湿面霜一个月测评") || anyRowHas(results, "蓝牙耳机深度测评"));
        assertFalse(anyRowHas(results, "蓝牙耳机深度测评"));
        assertTrue(anyRowHas(results, "保湿面霜一个月测评"));
    }

    @Test
    public void keywordsWithAnAmpersandOrASpaceReachTheServerWhole() {
        ActSearchNew search = openSearch();
        EditText box = search.findViewById(R.id.search_edit_text);
        ListView results = HomeFeedTest.feedList(search);
        type(box, "面霜&保湿");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The stub answers with a zero-result line that echoes the keyword it received. Seeing the
        // keyword whole shows that the & and the space did not split the query.
        await("the answer for 面霜&保湿", () -> anyRowHas(results, "共搜索到 面霜&保湿 相关内容 0 篇"));
        type(box, "耳机 测评");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await("the answer for 耳机 测评", () -> anyRowHas(results, "共搜索到 耳机 测评 相关内容 0 篇"));
    }
}
