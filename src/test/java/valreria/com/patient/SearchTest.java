/*
 * Exercises search, from typing a keyword to the paged article list of a tag or keyword.
 * SearchActivity shows quick results while the user types and fuller results on the keyboard's
 * search key. Its tag rows open ArticleMoreActivity, which loads pages of 20 and ends with a
 * footer view, or shows a tip when nothing is found. Search history is kept across a new search
 * screen. Seeded and added server articles decide every count the tests check.
 */
package valreria.com.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import patientserver.StubServer;

public class SearchTest extends AppTestBase {

    /** Types a keyword and presses the keyboard's search key. */
    private static void search(SearchActivity activity, String keyword) {
        EditText word = (EditText) activity.findViewById(R.id.search_word);
        word.setText(keyword);
        // The search key, not the typed text alone, triggers the full search with its tag and
        // article sections.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ListView list(View root, int id) {
        return (ListView) root.findViewById(id);
    }

    private static ArticleMoreActivity openArticleMore(Intent intent) throws Exception {
        final ArticleMoreActivity activity = Robolectric.buildActivity(ArticleMoreActivity.class, intent).setup().get();
        // Loading has finished once either the list has its end footer or the no-article tip is
        // shown.
        idleUntil(() -> list(activity.getWindow().getDecorView(), R.id.list_view).getFooterViewsCount() == 1
                || activity.findViewById(R.id.no_article_tip).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void searchFromTypingToTheArticlesOfATag() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.search_word)).setText("糖尿病");
        idleUntil(() -> list(root, R.id.simple_result).getCount() == 4); // tag t2 and three titles
        assertEquals("标签:", text(row(list(root, R.id.simple_result), 0), R.id.type));
        assertEquals("糖尿病", text(row(list(root, R.id.simple_result), 0), R.id.title));
        assertEquals("文章:", text(row(list(root, R.id.simple_result), 1), R.id.type));

        ((EditText) activity.findViewById(R.id.search_word)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The full search lists the same three titles the quick results showed.
        idleUntil(() -> list(root, R.id.title_lv).getCount() == 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.big_result).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_tip).getVisibility());
        LinearLayout tags = (LinearLayout) activity.findViewById(R.id.tag_ll);
        assertEquals(2, tags.getChildCount()); // a divider and the tag's row
        tags.getChildAt(1).performClick();

        ArticleMoreActivity articles = openArticleMore(shadowOf(activity).getNextStartedActivity());
        assertEquals("糖尿病", text(articles.getWindow().getDecorView(), R.id.title));
        // Tag 糖尿病 has five articles.
        assertEquals(5, DoctorFollowTest.rows(list(articles.getWindow().getDecorView(), R.id.list_view)));
    }

    @Test
    public void historySurvivesANewSearchScreenNewestFirstFiveShown() throws Exception {
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
        // Six keywords are searched, but only five are kept. Newest first, 饮食 leads and 糖 is
        // fifth, so 睡眠, the oldest, drops out.
        for (String keyword : new String[]{"睡眠", "糖", "血", "癌", "儿童", "饮食"}) {
            search(first.get(), keyword);
        }
        // Lets the searches run and the history be kept before the screen is destroyed.
        idleFor(300);
        // The history must survive the first screen's full shutdown to show on a new one.
        first.pause().stop().destroy();

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView history = list(again.getWindow().getDecorView(), R.id.his_list_view);
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_ll).getVisibility());
        assertEquals(5, history.getCount());
        assertEquals("饮食", text(row(history, 0), R.id.his_keyword));
        assertEquals("糖", text(row(history, 4), R.id.his_keyword));
    }

    @Test
    public void pagingEndsWithTheFooterAfterAFullLastPage() throws Exception {
        // "的" is in exactly ten titles: page 1 is full, page 2 comes back empty
        final ArticleMoreActivity activity = openArticleMore(new Intent(App.getApp(), ArticleMoreActivity.class)
                .putExtra(ArticleMoreActivity.EXTRA_KEYWORD, "的"));
        ListView list = list(activity.getWindow().getDecorView(), R.id.list_view);
        // Ten rows fill page 1. The empty page 2 then ends the list with the footer and no tip.
        assertEquals(10, DoctorFollowTest.rows(list));
        assertEquals(1, list.getFooterViewsCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_article_tip).getVisibility());
    }

    @Test
    public void aFailedPageIsAskedForAgainByKeywordAndByTag() throws Exception {
        // 22 articles make one page of 20 and a second page of 2 for the keyword, and of 6 for the
        // tag.
        for (int i = 0; i < 22; i++) {
            StubServer.addArticle("测试文章" + i, "t6");
        }
        Intent byKeyword = new Intent(App.getApp(), ArticleMoreActivity.class).putExtra(ArticleMoreActivity.EXTRA_KEYWORD, "测试文章");
        Intent byTag = new Intent(App.getApp(), ArticleMoreActivity.class).putExtra(ArticleMoreActivity.EXTRA_ID, "t6");
        for (Intent intent : new Intent[]{byKeyword, byTag}) {
            final int all = intent == byTag ? 4 + 22 : 22; // tag t6 also has four seeded articles
            final ListView list = list(Robolectric.buildActivity(ArticleMoreActivity.class, intent).setup().get()
                    .getWindow().getDecorView(), R.id.list_view);
            // The first page holds 20 rows, the page size, before the next page is made to fail
            // once.
            idleUntil(() -> DoctorFollowTest.rows(list) == 20);
            scrollToEndFailingThenAgain(list);
            idleUntil(() -> DoctorFollowTest.rows(list) == all);
        }
    }

    @Test
    public void nothingFoundShowsTheNoDataTips() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A keyword matching nothing hides both the tag and article sections and shows the no-data
        // tip.
        search(activity, "无此内容");
        idleUntil(() -> activity.findViewById(R.id.no_data_tip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.tags_contain).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.articles_contain).getVisibility());

        ArticleMoreActivity articles = openArticleMore(new Intent(App.getApp(), ArticleMoreActivity.class)
                .putExtra(ArticleMoreActivity.EXTRA_KEYWORD, "无此内容"));
        assertEquals(View.VISIBLE, articles.findViewById(R.id.no_article_tip).getVisibility());
        // An empty result shows the tip instead of the end footer.
        assertEquals(0, list(articles.getWindow().getDecorView(), R.id.list_view).getFooterViewsCount());
    }
}
