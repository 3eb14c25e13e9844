/*
 * Shows a list of articles under one of three tabs chosen from a side drawer, along with a user
 * header in that drawer. onCreate binds the views, routes clicks to onClick, builds two list
 * adapters and opens the Mayo tab. Each tab click swaps the ListView's adapter and calls loadData,
 * which fetches page 1 and refreshes the matching adapter on the main thread. The Mayo tab has its
 * own list, while the Original and Better tabs share mOrgArticles and mOrgAdapter, with
 * mCurrentType telling handlers which adapter is live. Opening a row starts ArticleActivity for a
 * result, and onActivityResult copies the returned counters back onto the row at mOpenedPosition.
 */
package valreria.com.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import valreria.com.patient.data.AccountManager;
import valreria.com.patient.data.DataManager;
import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.data.entity.User;
import valreria.com.patient.data.response.ArticleListRes;
import valreria.com.patient.data.response.BaseResponse;
import valreria.com.patient.utils.UiUtils;
import valreria.com.patient.widget.ProgressDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The activity itself is the click listener for the menu button, the login and log-out controls,
 * the three tab rows and the drawer; onClick dispatches on view id.
 */
public class MainActivity extends BaseAct implements View.OnClickListener {
    @BindView(R.id.menu)
    ImageView mMenu;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.main_content)
    FrameLayout mMainContent;
    @BindView(R.id.login)
    LinearLayout mLogin;
    @BindView(R.id.type_mayo)
    LinearLayout mTypeMayo;
    @BindView(R.id.type_original)
    LinearLayout mTypeOriginal;
    @BindView(R.id.type_better)
    LinearLayout mTypeBetter;
    @BindView(R.id.left_drawer)
    LinearLayout mLeftDrawer;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.portrait)
    ImageView mPortrait;
    @BindView(R.id.user_name)
    TextView mUserName;
    @BindView(R.id.log_out)
    TextView mLogOut;
    @BindView(R.id.mayo_image)
    ImageView mMayoImage;
    @BindView(R.id.org_image)
    ImageView mOrgImage;
    @BindView(R.id.better_image)
    ImageView mBetterImage;
    @BindView(R.id.mayo_text)
    TextView mMayoText;
    @BindView(R.id.org_text)
    TextView mOrgText;
    @BindView(R.id.better_text)
    TextView mBetterText;
    @BindView(R.id.mayo_text_selected)
    TextView mMayoTextSelected;
    @BindView(R.id.org_text_selected)
    TextView mOrgTextSelected;
    @BindView(R.id.better_text_selected)
    TextView mBetterTextSelected;


    /**
     * Both adapters are built in initView and must exist before clickMayo runs, because the
     * loadData callback calls notifyDataSetChanged on them.
     */
    private BaseAdapter mMayoAdapter;
    private BaseAdapter mOrgAdapter;
    /**
     * Holds whichever dialog loadData or logout showed last. Each success or error callback
     * dismisses whatever is stored here when it runs.
     */
    private ProgressDialogFragment mProgressDialog;
    /** The latest list request, dropped when this screen closes. */
    private Subscription mSubscription;
    /**
     * Type of the tab shown, set when loadData starts. Click and result
     * handlers use it to pick the adapter: 1 means the Mayo adapter, anything else means the
     * shared adapter.
     */
    private int mCurrentType;
    /**
     * Request code of the article screen, checked in onActivityResult.
     */
    public final int REQ_ARTICLE_DETAIL = 0x0;
    /**
     * Backs mMayoAdapter. It is changed in place and followed by notifyDataSetChanged, so the
     * adapter always reads this same list object.
     */
    public ArrayList<Article> mMayoArticles = new ArrayList<>();
    /**
     * Backs mOrgAdapter for both type 2 (Original) and type 3 (Better), so only one of those tabs'
     * rows is held at a time.
     */
    public ArrayList<Article> mOrgArticles = new ArrayList<>();
    public ArrayList<Article> mSelArticles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. ButterKnife.bind must come before setListener and initView,
        // which use the bound fields. initView must come before clickMayo, which sets mMayoAdapter
        // on the list and loads into it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setListener();
        initView();
        clickMayo();
    }


    /**
     * Picasso loads the portrait into mPortrait asynchronously. Showing mLogOut also acts as the
     * flag onResume checks, so it does not refill the header.
     */
    private void initUserView(User user) {
        Picasso.with(this)
                .load(user.portrait)
                .into(mPortrait);
        mUserName.setText(user.name);
        mLogOut.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        mMenu.setOnClickListener(this);
        mLogin.setOnClickListener(this);
        mLogOut.setOnClickListener(this);
        mTypeMayo.setOnClickListener(this);
        mTypeOriginal.setOnClickListener(this);
        mTypeBetter.setOnClickListener(this);
        // mLeftDrawer has a listener but no case in onClick, so a tap on an empty part of the
        // drawer is taken by the drawer and does nothing.
        mLeftDrawer.setOnClickListener(this);
    }

    private void initView() {
        // This one inflater is captured by both adapters' getView.
        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reads mOrgArticles by position. Item ids are just positions, so they change whenever the
        // list is reloaded.
        mOrgAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mOrgArticles.size();
            }

            @Override
            public Article getItem(int position) {
                return mOrgArticles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A new row is inflated, with parent passed but not attached, and its holder is
                // stored in the tag. A recycled row gets its holder back from the tag, so the
                // views are bound only once per inflated row.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_org_article, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final Article article = getItem(position);

                Picasso.with(MainActivity.this)
                        .load(article.icon)
                        .into(holder.mImage);
                // A zero count shows a single space instead of 0: commentNum 0 gives " ", while 12
                // gives "12". The same rule applies to the like and read counts.
                holder.mCommentNum.setText(article.commentNum == 0 ? " " : article.commentNum + "");
                holder.mLikeNum.setText(article.likeNum == 0 ? " " : article.likeNum + "");
                holder.mContent.setText(article.description);
                holder.mTitle.setText(article.title);
                // createdAt is a long in seconds, so the millisecond value cannot overflow; for
                // example, 1500000000 becomes 1500000000000 ms.
                Date date = new Date(article.createdAt * 1000);
                // The formatter uses the device's default locale and time zone, so 1500000000
                // seconds prints as 2017/07/14 in UTC but may show a different day elsewhere.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                String time = formatter.format(date);
                holder.mTime.setText(time);
                holder.mReadNum.setText(article.readNum == 0 ? " " : article.readNum + "");
                // The listener is set again on every bind, so a recycled row's comment area opens
                // the article for its current position, not the row it showed before.
                holder.mComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, ArticleActivity.class);
                        intent.putExtra("type", "comment");
                        BaseAdapter mAdapter;
                        // The article is looked up through mCurrentType, not through this adapter.
                        // Only one adapter is on the list at a time, so both lead to the same
                        // list.
                        if (mCurrentType == 1) {
                            mAdapter = mMayoAdapter;
                        } else {
                            mAdapter = mOrgAdapter;
                        }
                        Article article = (Article) mAdapter.getItem(position);
                        intent.putExtra("article", article);
                        // Remembers the row so onActivityResult can patch this article when the
                        // detail screen returns.
                        mOpenedPosition = position;
                        startActivityForResult(intent, REQ_ARTICLE_DETAIL);
                    }
                });

                // The icon is chosen on every bind; otherwise a recycled row would keep the
                // previous article's like image.
                if (article.isLikes) {
                    holder.mLikeImage.setImageResource(R.drawable.title_like_highlight);
                } else {
                    holder.mLikeImage.setImageResource(R.drawable.title_like_selector);
                }
                holder.mLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the token check returns false, no like request is sent.
                        if (UiUtils.checkTokenAndShowTips(MainActivity.this)) {
                            // Passing mOrgAdapter means a successful like updates the shared
                            // Original/Better list.
                            likeArticle(getItem(position)._id, mOrgAdapter, position);
                        }
                    }
                });
                return convertView;
            }
        };

        // Uses the same row logic as mOrgAdapter, but reads mMayoArticles and inflates
        // item_mayo_article.
        mMayoAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mMayoArticles.size();
            }

            @Override
            public Article getItem(int position) {
                return mMayoArticles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_mayo_article, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final Article article = getItem(position);

                Picasso.with(MainActivity.this)
                        .load(article.icon)
                        .into(holder.mImage);
                holder.mCommentNum.setText(article.commentNum == 0 ? " " : article.commentNum + "");
                holder.mLikeNum.setText(article.likeNum == 0 ? " " : article.likeNum + "");
                holder.mContent.setText(article.description);
                holder.mTitle.setText(article.title);
                Date date = new Date(article.createdAt * 1000);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                String time = formatter.format(date);
                holder.mTime.setText(time);
                holder.mReadNum.setText(article.readNum == 0 ? " " : article.readNum + "");
                holder.mComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, ArticleActivity.class);
                        intent.putExtra("type", "comment");
                        BaseAdapter mAdapter;
                        if (mCurrentType == 1) {
                            mAdapter = mMayoAdapter;
                        } else {
                            mAdapter = mOrgAdapter;
                        }
                        Article article = (Article) mAdapter.getItem(position);
                        intent.putExtra("article", article);
                        mOpenedPosition = position;
                        startActivityForResult(intent, REQ_ARTICLE_DETAIL);
                    }
                });
                if (article.isLikes) {
                    holder.mLikeImage.setImageResource(R.drawable.title_like_highlight);
                } else {
                    holder.mLikeImage.setImageResource(R.drawable.title_like_selector);
                }
                holder.mLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UiUtils.checkTokenAndShowTips(MainActivity.this)) {
                            // A successful like here updates mMayoArticles.
                            likeArticle(getItem(position)._id, mMayoAdapter, position);
                        }
                    }
                });
                return convertView;
            }
        };
        // Starts on the Mayo adapter, matching the clickMayo call at the end of onCreate.
        mListView.setAdapter(mMayoAdapter);
        // A row tap opens ArticleActivity with type "article", while the comment area sends
        // "comment". Both use REQ_ARTICLE_DETAIL, so one result path handles both.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, ArticleActivity.class);
                intent.putExtra("type", "article");
                BaseAdapter mAdapter;
                if (mCurrentType == 1) {
                    mAdapter = mMayoAdapter;
                } else {
                    mAdapter = mOrgAdapter;
                }
                Article article = (Article) mAdapter.getItem(position);
                intent.putExtra("article", article);
                mOpenedPosition = position;
                startActivityForResult(intent, REQ_ARTICLE_DETAIL);
            }
        });
        mListView.setDivider(null);


        // The header is filled only when a user is stored. Otherwise it keeps its layout defaults
        // until onResume finds a user.
        User user = AccountManager.getInstance().getUser();
        if (user != null) {
            initUserView(user);
        }
    }

    /**
     * Fetches page 1 of a type into the given list on the main thread. The list is cleared only
     * when the result arrives, so on failure the previous contents stay. Each call replaces
     * mProgressDialog, so only the latest dialog is kept for dismissal.
     */
    private void loadData(final int articleType, final ArrayList<Article> articles) {
        // Set before the request, so click handlers switch to the new tab's adapter even if the
        // request later fails.
        mCurrentType = articleType;
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        // The result is observed on the main thread because the callback changes the adapters and
        // dismisses a dialog.
        mSubscription = HmDataService.getInstance().getArticleList(articleType, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArticleListRes>() {
                    @Override
                    public void call(ArticleListRes articleListRes) {
                        articles.clear();
                        // When data is null, the list stays empty after the clear.
                        if (articleListRes.data != null) {
                            articles.addAll(articleListRes.data);
                        }
                        // The adapter is chosen from the articleType captured for this call, not
                        // from mCurrentType. For example, a type 3 result refreshes mOrgAdapter
                        // even if the user has already switched tabs.
                        if (articleType == 1) {
                            mMayoAdapter.notifyDataSetChanged();
                        } else {
                            mOrgAdapter.notifyDataSetChanged();
                        }
                        mProgressDialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the list is left untouched; dealError reports the throwable.
                        UiUtils.dealError(MainActivity.this, throwable);
                        mProgressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu:
                mDrawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.login:
                // LoginActivity is started without asking for a result. The header is refreshed in
                // onResume when this screen comes back.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;

            case R.id.type_mayo:
                clickMayo();
                break;
            case R.id.type_original:
                // The Original tab loads type 2 into the shared list and adapter.
                mTitle.setText("原创");
                // Clearing before the load empties the shared list right away.
                mOrgArticles.clear();
                mListView.setAdapter(mOrgAdapter);
                loadData(2, mOrgArticles);
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                // renew resets every tab, so this tab must be marked selected afterwards;
                // reversing the order would undo the marking.
                renew();
                mOrgImage.setImageResource(R.drawable.yuanchuang_icon_select);
                // Making the active tab unclickable stops a second tap from reloading it. renew
                // restores clickability when another tab is chosen.
                mTypeOriginal.setClickable(false);
                mOrgTextSelected.setVisibility(View.VISIBLE);
                break;
            // The Better tab loads type 3 into the same list and adapter as Original. Its drawer
            // is closed by renew.
            case R.id.type_better:
                mTitle.setText("精选");
                mOrgArticles.clear();
                mListView.setAdapter(mOrgAdapter);
                loadData(3, mOrgArticles);
                renew();
                mBetterImage.setImageResource(R.drawable.jingxuan_icon_select);
                mTypeBetter.setClickable(false);
                mBetterTextSelected.setVisibility(View.VISIBLE);
                break;
            case R.id.log_out:
                // The log-out request runs asynchronously while LoginActivity is started at once.
                // The header is reset only when the response arrives.
                logout();
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent1 = new Intent(this, LoginActivity.class);
                startActivity(intent1);

                break;
        }
    }

    /**
     * Unlike the shared list, mMayoArticles is not cleared first, so the old Mayo rows stay
     * visible until the result replaces them.
     */
    private void clickMayo() {
        mTitle.setText("Mayo");
        mListView.setAdapter(mMayoAdapter);
        loadData(1, mMayoArticles);
        renew();
        mMayoImage.setImageResource(R.drawable.mayo_icon_select);
        mTypeMayo.setClickable(false);
        mMayoTextSelected.setVisibility(View.VISIBLE);
    }


    /**
     * Restores all three tab icons to their selector drawables, makes every tab clickable, hides
     * every selected marker and closes the drawer. The caller then marks the chosen tab.
     */
    private void renew() {
        mBetterImage.setImageResource(R.drawable.better_article_selector);
        mOrgImage.setImageResource(R.drawable.original_article_selector);
        mMayoImage.setImageResource(R.drawable.mayo_article_selector);

        mTypeBetter.setClickable(true);
        mTypeMayo.setClickable(true);
        mTypeOriginal.setClickable(true);
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        mBetterTextSelected.setVisibility(View.INVISIBLE);
        mOrgTextSelected.setVisibility(View.INVISIBLE);
        mMayoTextSelected.setVisibility(View.INVISIBLE);
    }

    /**
     * On success, the stored data and user are cleared and the app data is reinitialised before
     * the header is reset. Hiding mLogOut lets onResume fill the header again after the next
     * login.
     */
    private void logout() {
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...");
        HmDataService.getInstance().logout().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        DataManager.getInstance().remove();
                        AccountManager.getInstance().clearUser();
                        App.getApp().initData();

                        UiUtils.showToast(MainActivity.this, baseResponse.message);
                        // Picasso puts the bundled default avatar in place of the departed user's
                        // portrait.
                        Picasso.with(MainActivity.this)
                                .load(R.drawable.default_avatar)
                                .into(mPortrait);
                        mUserName.setText("请登录");
                        mLogOut.setVisibility(View.INVISIBLE);
                        mProgressDialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(MainActivity.this, throwable);
                        mProgressDialog.dismiss();
                    }
                });
    }

    /**
     * On success, the row is changed locally instead of being fetched again: likeNum goes up by
     * one (4 becomes 5) and isLikes is set. The row is looked up in the given adapter by position
     * when the response arrives.
     */
    private void likeArticle(String id, final BaseAdapter adapter, final int position) {
        HmDataService.getInstance().likeArticle(id).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        ((Article) adapter.getItem(position)).likeNum++;
                        ((Article) adapter.getItem(position)).isLikes = true;
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(MainActivity.this, throwable);
                    }
                });
    }

    /**
     * One holder per inflated row, kept in the row's tag. Its constructor binds the ten fields
     * through the holder binder.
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the header only when a user exists and the log-out control is hidden. This
        // happens after logging in from this screen, because initUserView shows mLogOut.
        if (AccountManager.getInstance().getUser() != null && mLogOut.getVisibility() != View.VISIBLE) {
            initUserView(AccountManager.getInstance().getUser());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An answer still pending would otherwise reach this closed screen.
        mSubscription.unsubscribe();
    }

    /**
     * The index of the last row opened, set by both the row click and the comment click.
     */
    private int mOpenedPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to REQ_ARTICLE_DETAIL is handled; the returned article is read
        // from the "article" extra.
        if (resultCode == RESULT_OK && requestCode == REQ_ARTICLE_DETAIL) {
            BaseAdapter mAdapter;
            if (mCurrentType == 1) {
                mAdapter = mMayoAdapter;
            } else {
                mAdapter = mOrgAdapter;
            }
            // The like state, comment count and read access from the detail screen are copied onto
            // the cached row, so the list matches without a reload.
            Article returnArticle = data.getParcelableExtra("article");
            ((Article) mAdapter.getItem(mOpenedPosition)).isLikes = returnArticle.isLikes;
            ((Article) mAdapter.getItem(mOpenedPosition)).likeNum = returnArticle.likeNum;
            ((Article) mAdapter.getItem(mOpenedPosition)).commentNum = returnArticle.commentNum;
            ((Article) mAdapter.getItem(mOpenedPosition)).readAccess = returnArticle.readAccess;
            // Redraws the visible rows so the patched counters appear.
            mAdapter.notifyDataSetChanged();
        }
    }

    //退出
    private Toast mToast;
    /**
     * Time in ms of the previous back press. It starts at 0, so the first press never exits.
     */
    private long back_pressed;

    @Override
    public void onBackPressed() {
        // Cancels the previous toast so repeated presses don't queue several messages.
        if (mToast != null) {
            mToast.cancel();
        }
        // Exits only if the previous press was under 2000 ms ago. For example, presses at 10000
        // and 11500 exit, since 12000 > 11500; a second press at 12500 shows the toast again.
        if (back_pressed + 2000 > System.currentTimeMillis()) super.onBackPressed();
        else {
            mToast = Toast.makeText(this, "再按一次退出" + this.getString(R.string.app_name), Toast.LENGTH_SHORT);
            mToast.show();
        }
        // Updated on every press, so each press that does not exit starts a new two-second window.
        back_pressed = System.currentTimeMillis();
    }
}
