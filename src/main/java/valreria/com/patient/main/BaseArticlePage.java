/*
 * Shows one paged article list inside a swipe-to-refresh list view, for one of three list kinds
 * chosen by mType. The list data lives in the owning ArticleListFragment (mMayoArticles,
 * mOrgArticles or mSelArticles). This page fetches pages through HmDataService, writes them into
 * that list and redraws through the subclass's adapter from createAdapter. Page 1 loads on
 * construction with a progress dialog and again on pull-to-refresh, and later pages load when
 * scrolling stops at the last row. Tapping a row opens ArticleActivity; the fragment then routes
 * the result back to onActivityResult, which copies the returned article onto the tapped one.
 */
package valreria.com.patient.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Target;

import valreria.com.patient.ArticleActivity;
import valreria.com.patient.R;
import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.data.response.ArticleListRes;
import valreria.com.patient.utils.UiUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public abstract class BaseArticlePage extends LinearLayout implements ServiceInterface.ActivityResult {
    /**
     * Last page number that loaded successfully; the next scroll asks for one past it.
     */
    private int mCurrentNum = 1;
    ArticleListFragment mArticleListFragment;
    /**
     * 1, 2 or any other value picks the fragment list used; 1 also means no header row.
     */
    protected int mType;

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private BaseAdapter mAdapter;
    private View mFooterView;
    /**
     * Set when the newest response was empty, which stops further scroll loads until a non-empty
     * page arrives.
     */
    private boolean mIsLastReqEmpty = false;


    public BaseArticlePage(ArticleListFragment articleListFragment, int type) {
        super(articleListFragment.getActivity());
        mArticleListFragment = articleListFragment;
        mType = type;
        initView();
        reqData(1);
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) mArticleListFragment.getActivity().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.page_article_list, BaseArticlePage.this);

        // Fills mListView and mSwipeRefreshLayout, so it must follow the inflate above and precede
        // the first request, whose callback touches both views.
        ButterKnife.bind(BaseArticlePage.this);

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled so a second pull cannot start while this load runs; both result
                // callbacks enable it again.
                mSwipeRefreshLayout.setEnabled(false);
                reqData(1, false);
            }
        });

        // A header shifts adapter positions by one, which onItemClick undoes with
        // getHeaderViewsCount.
        if (mType != 1) {
            View headerView = mInflater.inflate(R.layout.division_low_without_top_line, null);
            mListView.addHeaderView(headerView);
        }

        mAdapter = createAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: with the header present, list position 3 becomes adapter index 2.
                i = i - mListView.getHeaderViewsCount();
                // header and footer rows are not articles
                if (i < 0 || i >= mAdapter.getCount()) {
                    return;
                }
                Intent intent = new Intent(mArticleListFragment.getActivity(), ArticleActivity.class);
                intent.putExtra("type", "article");
                intent.putExtra("article", (Article)mAdapter.getItem(i));
                // The index is kept on the fragment so onActivityResult knows which adapter item
                // to update, and the fragment is told to send the result to this page.
                mArticleListFragment.mOpenedPosition = i;
                mArticleListFragment.setActivityResultDealer(BaseArticlePage.this);
                // Request code 0 is the only one onActivityResult accepts.
                mArticleListFragment.getActivity().startActivityForResult(intent, 0);
            }
        });
        mListView.setDivider(null);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if(scrollState == SCROLL_STATE_IDLE){
                    // getCount includes header and footer rows, so this fires when the bottom row
                    // of any kind is visible.
                    if(absListView.getLastVisiblePosition() == absListView.getCount()-1){
                        ArrayList<Article> articles;
                        if (mType == 1) {
                            articles = mArticleListFragment.mMayoArticles;
                        } else if (mType == 2){
                            articles = mArticleListFragment.mOrgArticles;
                        } else {
                            articles = mArticleListFragment.mSelArticles;
                        }
                        // Nothing is requested while the list is still empty or the last page came
                        // back empty; the page counter moves only when the page arrives.
                        if (articles.size() > 0 && !mIsLastReqEmpty) {
                            reqData(mCurrentNum + 1, false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    private void reqData(final int pageNum) {
        reqData(pageNum, true);
    }

    /**
     * showPro true puts up the fragment's shared progress dialog, but only if the fragment holds
     * none yet. Refresh and paging pass false, where the swipe spinner or nothing shows instead.
     */
    private void reqData(final int pageNum, boolean showPro) {
        if (showPro && mArticleListFragment.mProgressDialog == null) {
            mArticleListFragment.mProgressDialog = UiUtils.showProgressDialog(
                    mArticleListFragment.getActivity(), "加载中...", mArticleListFragment.mProgressDialog);
        }

        final boolean finalShowPro = showPro;
        HmDataService.getInstance().getArticleList(mType, pageNum).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArticleListRes>() {
                    @Override
                    public void call(ArticleListRes articleListRes) {
                        // Stored only on success, so after a failed request the next scroll asks
                        // for the same page again.
                        mCurrentNum = pageNum;
                        ArrayList<Article> articles;
                        if (mType == 1) {
                            articles = mArticleListFragment.mMayoArticles;
                        } else if (mType == 2){
                            articles = mArticleListFragment.mOrgArticles;
                        } else {
                            articles = mArticleListFragment.mSelArticles;
                        }

                        // Example: page 4 comes back empty with 20 articles shown, so the flag is
                        // set and a single no-more footer is added; a later non-empty page removes
                        // it.
                        if (articleListRes.data == null || articleListRes.data.size() == 0) {
                            mIsLastReqEmpty = true;
                            if (mFooterView == null && articles.size() > 0) {
                                mFooterView = LayoutInflater.from(mArticleListFragment.getActivity()).inflate(
                                        R.layout.footer_no_more, null);
                                mListView.addFooterView(mFooterView);
                            }
                        } else {
                            if (mFooterView != null) {
                                mListView.removeFooterView(mFooterView);
                                mFooterView = null;
                            }
                            mIsLastReqEmpty = false;
                        }

                        // Page 1 replaces the whole list, so a refresh drops anything paged in
                        // before.
                        if (pageNum == 1) {
                            articles.clear();
                            if (articleListRes.data != null) {
                                articles.addAll(articleListRes.data);
                            }
                        } else if (articleListRes.data != null && articleListRes.data.size() != 0){
                            // drop loaded articles that are already in the list
                            for (Article article : articles) {
                                for (Article resArticle : articleListRes.data) {
                                    // Example: shown ids a, b and response b, c leave only c to
                                    // append. Each shown article removes at most one match, and
                                    // the break ends the inner loop right after the removal, so
                                    // iteration does not continue over the changed list.
                                    if (article._id.equals(resArticle._id)) {
                                        articleListRes.data.remove(resArticle);
                                        break;
                                    }
                                }
                            }
                            articles.addAll(articleListRes.data);
                        }

                        mAdapter.notifyDataSetChanged();
                        if (finalShowPro && mArticleListFragment.mProgressDialog != null) {
                            mArticleListFragment.mProgressDialog.dismiss();
                        }
                        // Both calls run for every outcome, here and in the error path, which ends
                        // the refresh spinner and reverses the disable done in onRefresh.
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mSwipeRefreshLayout.setEnabled(true);
                        // Hands the error to UiUtils.dealError; list data, page counter and flags
                        // are left unchanged.
                        UiUtils.dealError(mArticleListFragment.getActivity(), throwable);
                        if (finalShowPro) {
                            mArticleListFragment.mProgressDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 results that ended with RESULT_OK are applied.
        if (resultCode != Activity.RESULT_OK || requestCode != 0) {
            return;
        }

        Article returnArticle = data.getParcelableExtra("article");
        // Copies every declared field of Article, one by one, from the returned copy onto the
        // adapter item at the tapped position. The object in the shared list is thereby updated in
        // place, and notifyDataSetChanged shows the change.
        for (int i = 0; i < Article.class.getDeclaredFields().length; i++) {
            Field field = Article.class.getDeclaredFields()[i];

            try {
                field.set(mAdapter.getItem(mArticleListFragment.mOpenedPosition), field.get(returnArticle));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Subclasses supply the adapter that draws rows; it is created once in initView and is what
     * getItem, getCount and the redraws use.
     */
    protected abstract BaseAdapter createAdapter();

    /**
     * Holds one row's views, filled by ButterKnife.bind in the constructor from the row view
     * passed in.
     */
    static class ViewHolder {
        @BindView(R.id.like)
        LinearLayout mLike;
        @BindView(R.id.image)
        ImageView mImage;
        @BindView(R.id.like_num)
        TextView mLikeNum;
        @BindView(R.id.comment)
        LinearLayout mComment;
        @BindView(R.id.comment_num)
        TextView mCommentNum;
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.like_image)
        ImageView mLikeImage;
        @BindView(R.id.read_num)
        TextView mReadNum;
        @BindView(R.id.article_type_image)
        ImageView mArticleTypeImage;
        /** The row's ratio-sizing image load; see MayoArticlePage. */
        Target mTarget;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
