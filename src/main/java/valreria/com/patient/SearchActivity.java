/*
 * Runs a search screen with three panels: saved history keywords, live suggestions, and a full
 * result panel with tag rows and an article list. Each edit of the search box toggles the panels
 * and requests suggestions through getBlurData. A search started by the button, the keyboard's
 * search action, or a tapped history keyword goes through onSearchClick, which records the keyword
 * and fills mRelateSearchRes, mArticles and the tag rows from relateSearch. The history list is
 * loaded once in initView, kept newest-first in memory, and written back in onPause. mKeyword is
 * the shared query: every path sets it before onSearchClick reads it. mOpenedPosition links an
 * article opened for result to the reply handled in onActivityResult.
 */
package valreria.com.patient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.data.response.BlurSearchRes;
import valreria.com.patient.data.response.RelateSearchRes;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.utils.CommonUtils;
import valreria.com.patient.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchActivity extends BaseAct implements View.OnClickListener{

    @BindView(R.id.search_bt)
    ImageView mSearchBt;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.his_list_view)
    ListView mHisListView;
    @BindView(R.id.history_ll)
    LinearLayout mHistoryLl;
    @BindView(R.id.search_word)
    EditText mSearchWord;
    @BindView(R.id.simple_result)
    ListView mSimpleResult;
    @BindView(R.id.tag_ll)
    LinearLayout mTagLl;
    @BindView(R.id.tags_contain)
    LinearLayout mTagsContain;
    @BindView(R.id.title_lv)
    ListView mTitleLv;
    @BindView(R.id.articles_contain)
    LinearLayout mArticlesContain;
    @BindView(R.id.tag_detail)
    ImageView mTagDetail;
    @BindView(R.id.article_detail)
    ImageView mArticleDetail;
    @BindView(R.id.search_clear)
    ImageView mSearchClear;
    @BindView(R.id.no_data_tip)
    LinearLayout mNoDataTip;
    @BindView(R.id.big_result)
    FrameLayout mBigResult;


    /**
     * Set in initView and used by all three adapters and by refreshTagLL. It must exist before any
     * list row is drawn.
     */
    private LayoutInflater mInflater;
    /**
     * Backs mSimpleAdapter. It is cleared and refilled on each suggestion reply.
     */
    private ArrayList<BlurSearchRes.SearchInfo> mBlurInfos = new ArrayList<>();
    private BaseAdapter mHisBaseAdapter;
    private BaseAdapter mSimpleAdapter;
    /**
     * Newest keyword is at index 0. Each add is guarded by a contains check, so one spelling
     * appears only once. Keywords are compared as typed, not trimmed.
     */
    private ArrayList<String> mHisKeyword;
    /**
     * This is the most recent full-search reply. refreshTagLL reads it, so it is assigned before
     * that call.
     */
    private RelateSearchRes mRelateSearchRes;
    private BaseAdapter mArticleAdapter;
    /**
     * Backs mArticleAdapter. It is replaced wholesale on each full-search reply.
     */
    private ArrayList<Article> mArticles = new ArrayList<>();
    /**
     * Holds the current query. It is overwritten on every text change and before each
     * onSearchClick call, and the two "more" buttons also read it.
     */
    private String mKeyword;
    /**
     * Index into mArticles of the article last opened with startActivityForResult.
     * onActivityResult writes the returned counts back to this position.
     */
    private int mOpenedPosition;
    /** The latest suggestion request. */
    private Subscription mBlurSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // initView must run before setListener. The text watcher calls mHisBaseAdapter, which
        // initView creates.
        initView();
        setListener();
    }

    private void setListener() {
        mSearchBt.setOnClickListener(this);
        // Setting the listener made it clickable; it stays off until there is text.
        mSearchBt.setClickable(false);
        mCancel.setOnClickListener(this);
        mTagDetail.setOnClickListener(this);
        mArticleDetail.setOnClickListener(this);
        mSearchClear.setOnClickListener(this);

        mSearchWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any edit, including clearing the text, hides the full result panel. Typing after
                // a search therefore returns to suggestions or history.
                mBigResult.setVisibility(View.GONE);
                // One suggestion request is sent per change. Typing "ab" one letter at a time
                // sends a request for "a" and then for "ab"; the first is unsubscribed inside
                // getBlurData, so its reply is dropped.
                if (s.toString().length() > 0) {
                    mSimpleResult.setVisibility(View.VISIBLE);
                    mHistoryLl.setVisibility(View.GONE);
                    mSearchBt.setClickable(true);
                    // 在这里请求网络数据
                    getBlurData(s.toString());

                    mSearchClear.setVisibility(View.VISIBLE);
                    mSearchBt.setImageResource(R.drawable.search_pressed);
                } else {
                    // The history panel is shown here, but the adapter's notifyDataSetChanged
                    // override hides it again when no keywords are stored.
                    mSimpleResult.setVisibility(View.GONE);
                    mHistoryLl.setVisibility(View.VISIBLE);
                    mHisBaseAdapter.notifyDataSetChanged();
                    mSearchBt.setClickable(false);
                    mSearchClear.setVisibility(View.GONE);
                    mSearchBt.setImageResource(R.drawable.search_normal);
                }

                // Stored untrimmed. onSearchClick trims only the copy sent to the server.
                mKeyword = s.toString();

            }
        });
        mSearchWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a search, and empty text is ignored. Returning
                // false lets the editor still run its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyword = mSearchWord.getText().toString();
                    if (!TextUtils.isEmpty(mKeyword)) {
                        onSearchClick();
                    }

                }
                return false;
            }
        });

    }

    private void getBlurData(String keyword) {
        // Suggestions for an older keyword still pending would replace the current ones.
        if (mBlurSubscription != null) {
            mBlurSubscription.unsubscribe();
        }
        // Results are delivered on the main thread because the callback changes the adapter's
        // backing list and redraws the list.
        mBlurSubscription = HmDataService.getInstance().blurSearch(keyword)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BlurSearchRes>() {
                    @Override
                    public void call(BlurSearchRes blurSearchRes) {
                        mBlurInfos.clear();
                        // A null reply leaves the suggestion list empty instead of showing stale
                        // entries.
                        if (blurSearchRes != null) {
                            mBlurInfos.addAll(blurSearchRes.data);
                        }
                        mSimpleAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list is not cleared, so the previous suggestions stay
                        // visible.
                        UiUtils.dealError(SearchActivity.this, throwable);
                    }
                });
    }

    private void initView() {
        // This starting state matches the empty-text branch of the watcher: history shown,
        // suggestions and results hidden, search disabled.
        mBigResult.setVisibility(View.GONE);
        mSimpleResult.setVisibility(View.GONE);
        mHistoryLl.setVisibility(View.VISIBLE);
        mSearchBt.setClickable(false);
        mSearchClear.setVisibility(View.GONE);
        mSearchBt.setImageResource(R.drawable.search_normal);

        mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // 处理历史关键字
        mHisKeyword = CommonUtils.getHistoryKeyword();

        // 历史关键字的 adapter
        mHisBaseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // At most five rows are shown even when more keywords are stored. With 8 stored,
                // the 5 newest appear, because new keywords go to index 0.
                return mHisKeyword.size() <= 5? mHisKeyword.size(): 5;
            }

            @Override
            public Object getItem(int position) {
                return mHisKeyword.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // Rows are recycled. A new row is inflated only when the ListView has none to
                // reuse, and its holder travels in the view's tag.
                HisViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_search_history, parent, false);
                    holder = new HisViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (HisViewHolder) convertView.getTag();
                }

                holder.hisKeyword.setText(mHisKeyword.get(position));

                // Listeners are set again on every getView, so a recycled row always acts on its
                // current position. Deleting index 2 of 8 brings the sixth stored keyword into the
                // visible five.
                holder.hisDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 通知 ListView 刷新数据
                        mHisKeyword.remove(position);
                        notifyDataSetChanged();
                    }
                });

                holder.hisKeyword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 关键字被点击则填充到输入框
                        mKeyword = mHisKeyword.get(position);
                        // setText fires the watcher, which shows suggestions and sends a
                        // suggestion request. onSearchClick runs after it, so its panel switch to
                        // the full results takes effect last.
                        mSearchWord.setText(mKeyword);
                        onSearchClick();
                    }
                });

                return convertView;
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                if(mHisKeyword.size() == 0) {
                    mHistoryLl.setVisibility(View.GONE);
                } else {
                    mHistoryLl.setVisibility(View.VISIBLE);
                }
            }
        };

        mHisListView.setAdapter(mHisBaseAdapter);
        // The first notify hides the history panel when nothing was saved.
        mHisBaseAdapter.notifyDataSetChanged();

        // 模糊查询的 Adapter
        mSimpleAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mBlurInfos.size();
            }

            @Override
            public BlurSearchRes.SearchInfo getItem(int position) {
                return mBlurInfos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SimViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_search_hint, parent, false);
                    holder = new SimViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (SimViewHolder) convertView.getTag();
                }
                // Only the type "article" gets the first label. Every other type, including a
                // missing one, gets the second.
                holder.type.setText("article".equals(getItem(position).type) ? "文章:" : "标签:");
                holder.title.setText(getItem(position).name);
                return convertView;
            }
        };
        mSimpleResult.setAdapter(mSimpleAdapter);
        mSimpleResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tag suggestions open the tag's article list, and openArticles records the
                // history itself. Every other suggestion is treated as a single article, opened by
                // its _id after its name is added to history.
                if("tag".equals(((BlurSearchRes.SearchInfo) mSimpleAdapter.getItem(position)).type)) {
                    openArticles((BlurSearchRes.SearchInfo) mSimpleAdapter.getItem(position));
                } else {
                    // 增加历史记录并刷新视图
                    String keyword = ((BlurSearchRes.SearchInfo) mSimpleAdapter.getItem(position)).name;
                    if(!mHisKeyword.contains(keyword) && !TextUtils.isEmpty(keyword)) {
                        mHisKeyword.add(0, keyword);
                        mHisBaseAdapter.notifyDataSetChanged();
                        // This re-hides the panel that the notify override just made visible.
                        mHistoryLl.setVisibility(View.GONE);
                    }
                    openArticle(((BlurSearchRes.SearchInfo) mSimpleAdapter.getItem(position))._id);
                }

            }
        });


        // 处理最下面的嵌套的列表的数据
        mArticleAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mArticles.size();
            }

            @Override
            public Article getItem(int position) {
                return mArticles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ArticleViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_doctor_article, parent, false);
                    holder = new ArticleViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ArticleViewHolder) convertView.getTag();
                }

                Article article = getItem(position);
                // An empty icon is passed as a null path, so Picasso shows only the placeholder
                // instead of attempting a load.
                Picasso.with(SearchActivity.this).load(TextUtils.isEmpty(article.icon) ? null : article.icon).placeholder(R.drawable.jingxuan_placeholder).into(holder.mImage);
                holder.mCommentNum.setText("" + article.commentNum);
                holder.mLikeNum.setText("" + article.likeNum);
                holder.mTitle.setText(article.title);

                // pubdate is in seconds. The long literal keeps the multiplication in long
                // arithmetic, so 86400 becomes 86,400,000 ms without int overflow.
                Date date = new Date(article.pubdate * 1000L);
                // The day is formatted with the device's default locale and time zone.
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

                holder.mTime.setText(format.format(date));
                holder.mReadNum.setText("" + article.readNum);

                // The comment button and the row click both open ArticleActivity with request code
                // 0, differing only in the "type" extra. Both record the position so the reply can
                // update that row.
                holder.mComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SearchActivity.this, ArticleActivity.class);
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

                // 根据是否是 vip 来设定对应的图片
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

        mTitleLv.setAdapter(mArticleAdapter);
        mTitleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, ArticleActivity.class);
                intent.putExtra("type", "article");
                intent.putExtra("article", (Article) mArticleAdapter.getItem(position));
                mOpenedPosition = position;
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * Rebuilt on every full-search reply. removeAllViews comes first so rows from the previous
     * search do not accumulate. Null tags leave the container empty.
     */
    private void refreshTagLL() {
        mTagLl.removeAllViews();
        final ArrayList<BlurSearchRes.SearchInfo> tags = mRelateSearchRes.data.tags;
        if (tags == null) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            final int position = i;
            // With a root and no attach flag, the divider is added to mTagLl directly. Each tag
            // therefore contributes two children: 3 tags make 6 views.
            mInflater.inflate(R.layout.divider_line, mTagLl);
            // Inflated unattached so the row can be adjusted before the explicit addView below.
            View itemView = mInflater.inflate(R.layout.item_search_hint, mTagLl, false);
            // The suggestion-row layout is reused here, with its type label and its own divider
            // hidden.
            itemView.findViewById(R.id.type).setVisibility(View.GONE);
            itemView.findViewById(R.id.divider).setVisibility(View.GONE);
            TextView title = (TextView) itemView.findViewById(R.id.title);
            title.setText(tags.get(i).name);
            mTagLl.addView(itemView);
            // The captured final tags list is this reply's list. A tap still opens the right tag
            // even after mRelateSearchRes is replaced.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openArticles(tags.get(position));
                    mHistoryLl.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 打开具体文章
     */
    private void openArticle(String articleID) {
        // Started without a result, so like and comment changes made there are not copied back
        // into any list. Only the id is passed, not an Article.
        Intent intent = new Intent(this, ArticleActivity.class);
        intent.putExtra("type", "article");
        intent.putExtra("article_id", articleID);
        startActivity(intent);
    }
    /**
     *
     * @param searchInfo  标签信息
     */
    public void openArticles(BlurSearchRes.SearchInfo searchInfo) {
        // Records the tag name in history under the same rules as a typed keyword, then opens
        // ArticleMoreActivity by the tag's id and title.
        if(!mHisKeyword.contains(searchInfo.name) && !TextUtils.isEmpty(searchInfo.name)) {
            mHisKeyword.add(0, searchInfo.name);
            mHisBaseAdapter.notifyDataSetChanged();
            mHistoryLl.setVisibility(View.GONE);
        }
        Intent intent = new Intent(this, ArticleMoreActivity.class);
        intent.putExtra("extra_id", searchInfo._id);
        intent.putExtra("extra_title", searchInfo.name);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Cancel works in two stages. From the result panel it clears the text and returns
                // to history; otherwise it closes the screen.
                if (mBigResult.getVisibility() == View.VISIBLE) {
                    // 结果框显示时，清空输入并回到历史记录
                    mBigResult.setVisibility(View.GONE);
                    // Clearing the text fires the watcher's empty branch, which also disables the
                    // search button and hides the clear icon.
                    mSearchWord.setText("");
                    mHistoryLl.setVisibility(View.VISIBLE);
                } else {
                    // 当不显示大框的时候可以退出
                    finish();
                }
                break;
            case R.id.search_bt:
                // The button is clickable only while the box has text, so this path does not start
                // an empty search.
                mKeyword = mSearchWord.getText().toString();
                onSearchClick();
                break;
            case R.id.search_clear:
                // All panel changes come from the text watcher reacting to the empty text.
                mSearchWord.setText("");
                break;
            case R.id.tag_detail:
                // 标签的更多
                Intent tagIntent = new Intent(this, TagMoreActivity.class);
                tagIntent.putExtra("extra_keyword", mKeyword);
                startActivity(tagIntent);
                break;
            case R.id.article_detail:
                // 文章的详情界面
                Intent articleIntent = new Intent(this, ArticleMoreActivity.class);
                articleIntent.putExtra("extra_keyword", mKeyword);
                startActivity(articleIntent);
                break;

            default:
                break;
        }

    }

    /**
     * Precondition: mKeyword is non-null. Every caller sets it just before. The panels switch at
     * once, so the previous results stay visible until the new reply arrives.
     */
    public void onSearchClick() {
        // 键盘收回
        UiUtils.hideKeyBoard(this);

        // 把历史关键字加入到历史列表
        if(!mHisKeyword.contains(mKeyword) && !TextUtils.isEmpty(mKeyword)) {
            // An empty keyword is never stored. A repeated keyword keeps its old position instead
            // of moving to the top.
            mHisKeyword.add(0, mKeyword);
            mHisBaseAdapter.notifyDataSetChanged();
        }

        // Hidden after the notify, which would otherwise show the panel whenever history is
        // non-empty.
        mHistoryLl.setVisibility(View.GONE);


        // History keeps the text as typed, but the server gets it trimmed: " flu " is stored with
        // spaces and queried as "flu".
        HmDataService.getInstance().relateSearch(mKeyword.trim())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RelateSearchRes>() {
                    @Override
                    public void call(RelateSearchRes relateSearchRes) {
                        // Assigned before refreshTagLL, which reads the field rather than the
                        // argument.
                        mRelateSearchRes = relateSearchRes;
                        refreshTagLL();

                        mArticles.clear();
                        if (relateSearchRes.data.articles != null) {
                            mArticles.addAll(relateSearchRes.data.articles);
                        }
                        mArticleAdapter.notifyDataSetChanged();

                        // Each section is shown only when it has entries, and the no-data tip only
                        // when both are empty. For example, one tag and no articles shows the
                        // tags, hides the articles, and hides the tip.
                        if (relateSearchRes.data.tags == null || relateSearchRes.data.tags.size() == 0) {
                            mTagsContain.setVisibility(View.GONE);
                        } else {
                            mTagsContain.setVisibility(View.VISIBLE);
                        }

                        if (relateSearchRes.data.articles == null || relateSearchRes.data.articles.size() == 0) {
                            mArticlesContain.setVisibility(View.GONE);
                        } else {
                            mArticlesContain.setVisibility(View.VISIBLE);
                        }
                        // 这种结果应该展示没有结果的操作
                        if ((relateSearchRes.data.tags == null || relateSearchRes.data.tags.size() == 0)
                                && (relateSearchRes.data.articles == null || relateSearchRes.data.articles.size() == 0)) {
                            mNoDataTip.setVisibility(View.VISIBLE);
                        } else {
                            mNoDataTip.setVisibility(View.GONE);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(SearchActivity.this, throwable);
                    }
                });
        // Runs right after the request is sent, without waiting for the reply.
        mBigResult.setVisibility(View.VISIBLE);
        mSimpleResult.setVisibility(View.GONE);
        mHistoryLl.setVisibility(View.GONE);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause covers leaving the screen by any route. The saved list can hold
        // more than the five rows shown.
        CommonUtils.saveHistoryKeyword(mHisKeyword);
    }

    public static class HisViewHolder {
        @BindView(R.id.his_keyword)
        TextView hisKeyword;
        @BindView(R.id.his_delete)
        View hisDelete;

        /**
         * Binds through SearchActivity$HisViewHolder$$ViewBinder. hisDelete needs only a click
         * listener, so it is kept as a plain View.
         */
        HisViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    public static class SimViewHolder {
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.title)
        TextView title;

        SimViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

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

        /**
         * Binds the ten row views through SearchActivity$ArticleViewHolder$$ViewBinder. A row
         * layout missing any of those ids fails here.
         */
        ArticleViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used by both article launches in mArticleAdapter. openArticle
        // starts ArticleActivity without a result and never reaches this.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // Read under the same "article" key that was sent. mOpenedPosition must still point at
            // the article that was opened.
            Article returnArticle = data.getParcelableExtra("article");
            ((Article) mArticleAdapter.getItem(mOpenedPosition)).isLikes = returnArticle.isLikes;
            ((Article) mArticleAdapter.getItem(mOpenedPosition)).likeNum = returnArticle.likeNum;
            ((Article) mArticleAdapter.getItem(mOpenedPosition)).commentNum = returnArticle.commentNum;
            ((Article) mArticleAdapter.getItem(mOpenedPosition)).readAccess = returnArticle.readAccess;
            // Copies only the like, comment and read access fields back, then redraws the list.
            mArticleAdapter.notifyDataSetChanged();
        }
    }

}
