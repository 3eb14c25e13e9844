/*
 * Shows a paged list of articles, either those under a tag id or those found for a keyword, and
 * keeps it in step with the article detail screen. onCreate binds the views and reads the extras,
 * and initView builds the adapter, header, scroll and click listeners before asking for the first
 * page. reqData picks the tag call when an id is given and the keyword call otherwise; both share
 * one page counter, the article list, the footer and the empty-result flag, and a successful first
 * page requests the second at once. Later pages come when the list is scrolled to its last row.
 */
package valreria.com.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.data.response.ArticleListRes;
import valreria.com.patient.data.response.SearchMoreRes;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.utils.UiUtils;
import valreria.com.patient.widget.ProgressDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ArticleMoreActivity extends BaseAct implements View.OnClickListener {

    /**
     * A non-empty EXTRA_ID selects tag mode, otherwise EXTRA_KEYWORD is searched; EXTRA_TITLE,
     * when non-empty, replaces the title text.
     */
    public final static String EXTRA_ID = "extra_id";
    public final static String EXTRA_TITLE = "extra_title";
    public final static String EXTRA_KEYWORD = "extra_keyword";

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.no_article_tip)
    TextView mNoArticleTip;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.list_view)
    ListView mListView;

    public String mID;
    public String mTitleString;
    public String mKeyword;
    private ArrayList<Article> mArticles = new ArrayList<>();
    private BaseAdapter mAdapter;
    private LayoutInflater mInflater;
    /**
     * Last page number asked for; it starts at 0, is raised before each request and lowered on
     * failure, so the first page asked for is 1.
     */
    private int mCurrentPage = 0;
    private ProgressDialogFragment mProgressDialog;
    /** The latest page request; while it runs, scrolling asks for no further page. */
    private Subscription mSubscription;
    /**
     * Set once an answer holds no articles, which stops scrolling from asking for more; a later
     * non-empty page clears it.
     */
    private boolean mIsLastReqEmpty;
    /**
     * The end-of-list footer, null while none is attached, so at most one is ever added.
     */
    private View mFooterView;
    /**
     * Adapter position of the article last opened for a result; onActivityResult writes the
     * returned values into this item.
     */
    private int mOpenedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_more);

        // Binding must come before initView and the title text below, since both use the bound
        // fields.
        ButterKnife.bind(this);
        mID = getIntent().getStringExtra(EXTRA_ID);
        mTitleString = getIntent().getStringExtra(EXTRA_TITLE);
        mKeyword = getIntent().getStringExtra(EXTRA_KEYWORD);

        initView();
        setListener();

        // With no title extra the layout's own title text stays.
        if (!TextUtils.isEmpty(mTitleString)) {
            mTitle.setText(mTitleString);
        }
    }

    private void setListener() {
        mBack.setOnClickListener(this);
    }

    private void initView() {
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return mArticles.size();
            }

            @Override
            public Article getItem(int i) {
                return mArticles.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup viewGroup) {
                ArticleViewHolder holder;
                // Rows are recycled: a row is inflated and its holder stored as the tag only when
                // the list offers none; otherwise the stored holder is reused, and every view is
                // set again below so nothing from the row's earlier article remains.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_doctor_article,
                            viewGroup, false);
                    holder = new ArticleViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ArticleViewHolder) convertView.getTag();
                }

                Article article = getItem(position);
                // An empty icon string is turned into null, which Picasso treats as no image and
                // shows the placeholder, whereas an empty path would make load throw.
                Picasso.with(ArticleMoreActivity.this)
                        .load(TextUtils.isEmpty(article.icon) ? null : article.icon)
                        .placeholder(R.drawable.jingxuan_placeholder)
                        .into(holder.mImage);
                holder.mCommentNum.setText("" + article.commentNum);
                holder.mLikeNum.setText("" + article.likeNum);
                holder.mTitle.setText(article.title);

                // pubdate is in seconds; 1000L makes the product a long in milliseconds, e.g.
                // 86400 becomes 86,400,000 ms, shown as 1970/01/02 in a UTC zone; the format uses
                // the device's default zone.
                Date date = new Date(article.pubdate * 1000L);
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                holder.mTime.setText(df.format(date));

                holder.mReadNum.setText("" + article.readNum);

                // A new listener is set on every bind so a recycled row opens the article at its
                // current position, in comment mode, not the one it was first made for.
                holder.mComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ArticleMoreActivity.this,
                                ArticleActivity.class);
                        intent.putExtra("type", "comment");
                        intent.putExtra("article", getItem(position));
                        mOpenedPosition = position;
                        startActivityForResult(intent, 0);
                    }
                });

                if (article.isLikes) {
                    holder.mLikeImage.setImageResource(R.drawable.like_select);
                } else {
                    holder.mLikeImage.setImageResource(R.drawable.like_normal);
                }

                // Only VIP articles show the type badge, with one image when readAccess is true
                // and another when false; other rows hide it with GONE so a recycled badge never
                // lingers.
                if (article.isVip) {
                    holder.mArticleTypeImage.setVisibility(View.VISIBLE);
                    if (article.readAccess) {
                        holder.mArticleTypeImage.setImageResource(R.drawable.shoufei_pressed);
                    } else {
                        holder.mArticleTypeImage.setImageResource(R.drawable.shoufei_normal);
                    }
                } else {
                    holder.mArticleTypeImage.setVisibility(View.GONE);
                }
                return convertView;
            }
        };

        // The header is added before setAdapter, as older platform versions require; it shifts
        // every list position by the header count, which the item click handler subtracts.
        View headerView = mInflater.inflate(R.layout.division_low_without_top_line, null);

        mListView.addHeaderView(headerView);
        mListView.setAdapter(mAdapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // getCount includes the header and any footer, so this fires when the very bottom
                // row is on screen, e.g. with one header and 20 articles, when position 20 is
                // visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    // An empty list means the first load found nothing, so scrolling must not keep
                    // requesting pages. A page still loading is waited for.
                    if (mArticles.size() > 0 && !mIsLastReqEmpty && mSubscription.isUnsubscribed()) {
                        reqData(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With one header, list position 3 is article index 2.
                int position = i - mListView.getHeaderViewsCount();
                // header and footer rows are not articles
                if (position < 0 || position >= mArticles.size()) {
                    return;
                }
                Intent intent = new Intent(ArticleMoreActivity.this, ArticleActivity.class);
                intent.putExtra("type", "article");
                intent.putExtra("article", (Article) mAdapter.getItem(position));
                mOpenedPosition = position;
                startActivityForResult(intent, 0);
            }
        });

        // The first page is asked for as soon as the list is set up.
        reqData(true);
    }

    private void reqData(final boolean isInit) {
        if (isInit) {
            // Only the first load shows the blocking progress dialog; pages asked for by scrolling
            // load without it.
            mProgressDialog = UiUtils.showProgressDialog(this, "加载中...", mProgressDialog);
        }

        if (TextUtils.isEmpty(mID)) {
            // ++mCurrentPage runs before the call, so the first request asks for page 1, and the
            // search is limited to articles.
            mSubscription = HmDataService.getInstance().getMoreByKeyword(mKeyword, "article", ++mCurrentPage)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SearchMoreRes>() {
                                   @Override
                                   public void call(SearchMoreRes res) {
                                       // An answer with no data, no article list or an empty list
                                       // counts as the end of the results.
                                       if (res.data == null || res.data.articles == null ||
                                               res.data.articles.size() == 0) {
                                           mIsLastReqEmpty = true;

                                           // The footer is added only when something is already
                                           // listed; with nothing listed the empty tip is shown
                                           // instead.
                                           if (mFooterView == null && mArticles.size() > 0) {
                                               mFooterView = LayoutInflater.from(ArticleMoreActivity.this)
                                                       .inflate(R.layout.footer_no_more, null);
                                               mListView.addFooterView(mFooterView);
                                           }

                                           if (mArticles.size() == 0) {
                                               mNoArticleTip.setVisibility(View.VISIBLE);
                                           } else {
                                               mNoArticleTip.setVisibility(View.GONE);
                                           }
                                       } else {
                                           // A non-empty page removes any footer left from an
                                           // earlier empty answer, so new rows never sit below it.
                                           if (mFooterView != null) {
                                               mListView.removeFooterView(mFooterView);
                                               mFooterView = null;
                                           }
                                           mIsLastReqEmpty = false;
                                           // load the second page right after the first one
                                           if (mCurrentPage == 1) {
                                               // This request replaces mSubscription, so the scroll
                                               // check then waits for the second page as well.
                                               reqData(false);
                                           }
                                       }

                                       // Adding happens after both branches, so an empty list adds
                                       // nothing and a null one is skipped.
                                       if (res.data != null && res.data.articles != null) {
                                           mArticles.addAll(res.data.articles);
                                       }

                                       if (isInit) {
                                           // Only the first load created the dialog, so only it
                                           // dismisses it.
                                           mProgressDialog.dismiss();
                                       }
                                       // Redraws the rows for the added articles and any footer or
                                       // tip change above.
                                       mAdapter.notifyDataSetChanged();

                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       // The page counter steps back, so the next scroll asks
                                       // for that page again.
                                       UiUtils.dealError(ArticleMoreActivity.this, throwable);
                                       mCurrentPage--;
                                       if (isInit) {
                                           mProgressDialog.dismiss();
                                       }
                                   }
                               }
                    );
        } else {
            // Tag mode: the page counter is pre-incremented, so pages start at 1; a failed call
            // steps it back.
            mSubscription = HmDataService.getInstance().getArticleByTag(mID, ++mCurrentPage)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ArticleListRes>() {
                                   @Override
                                   public void call(ArticleListRes res) {
                                       // Same handling as the keyword branch, except that the
                                       // answer is a bare list and the end footer uses a layout
                                       // with a margin.
                                       if (res.data == null || res.data.size() == 0) {
                                           mIsLastReqEmpty = true;

                                           if (mFooterView == null && mArticles.size() > 0) {
                                               mFooterView = LayoutInflater.from(ArticleMoreActivity.this)
                                                       .inflate(R.layout.footer_no_more_with_margin, null);
                                               mListView.addFooterView(mFooterView);
                                           }

                                           if (mArticles.size() == 0) {
                                               mNoArticleTip.setVisibility(View.VISIBLE);
                                           } else {
                                               mNoArticleTip.setVisibility(View.GONE);
                                           }
                                       } else {
                                           if (mFooterView != null) {
                                               mListView.removeFooterView(mFooterView);
                                               mFooterView = null;
                                           }
                                           mIsLastReqEmpty = false;
                                           // load the second page right after the first one
                                           if (mCurrentPage == 1) {
                                               reqData(false);
                                           }
                                       }

                                       if (res.data != null && res.data != null) {
                                           mArticles.addAll(res.data);
                                       }

                                       if (isInit) {
                                           mProgressDialog.dismiss();
                                       }
                                       mAdapter.notifyDataSetChanged();
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    UiUtils.dealError(ArticleMoreActivity.this, throwable);
                                    mCurrentPage--;
                                    if (isInit) {
                                        mProgressDialog.dismiss();
                                    }
                                }
                            }
                    );
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so other ids do nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An answer still pending would otherwise reach this closed screen.
        mSubscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Copies back only the like state, counts and read access from the returned article; other
        // fields of the listed item stay as they were.
        if (resultCode == RESULT_OK && requestCode == 0) {
            // Request code 0 is the one both click paths use, and the detail screen must return
            // the article under "article" with RESULT_OK.
            Article returnArticle = data.getParcelableExtra("article");
            ((Article) mAdapter.getItem(mOpenedPosition)).isLikes = returnArticle.isLikes;
            ((Article) mAdapter.getItem(mOpenedPosition)).likeNum = returnArticle.likeNum;
            ((Article) mAdapter.getItem(mOpenedPosition)).commentNum = returnArticle.commentNum;
            ((Article) mAdapter.getItem(mOpenedPosition)).readAccess = returnArticle.readAccess;
            // Redraws so the changed like icon and counts show on the row at once.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views; the constructor binds them from that inflated row, so its lookups
     * never reach the rest of the screen.
     */
    static class ArticleViewHolder {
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

        ArticleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
