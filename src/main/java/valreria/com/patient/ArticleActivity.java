/*
 * Shows one article with its comment thread, or the thread alone, according to the type extra, and
 * handles liking, sharing, paying, commenting, replying and deleting. The article arrives as a
 * parcel or is fetched by id. initWithArticle then chooses between the pay panel and the comment
 * flow, builds the list through initView and requests comment pages with reqData. The adapter puts
 * one cached header at position 0 and one row per loaded comment after it. Fields such as
 * mSendType, mDeleteType and mChooseComment carry the user's last tap into sendComment and
 * deleteComment, and onBackPressed returns the updated article to the caller.
 */
package valreria.com.patient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import valreria.com.patient.data.AccountManager;
import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.data.entity.Comment;
import valreria.com.patient.data.entity.User;
import valreria.com.patient.data.response.ArticleResponse;
import valreria.com.patient.data.response.BaseResponse;
import valreria.com.patient.data.response.CommentsResponse;
import valreria.com.patient.data.response.SendChildCommentResponse;
import valreria.com.patient.data.response.SendCommentResponse;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.share.ShareActivity;
import valreria.com.patient.utils.CommonUtils;
import valreria.com.patient.utils.TimeUtil;
import valreria.com.patient.utils.UiUtils;
import valreria.com.patient.widget.CustomWebView;
import valreria.com.patient.widget.PortraitView;
import valreria.com.patient.widget.ProgressDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements View.OnClickListener itself, so the fixed buttons of the layout all route into the
 * single onClick switch, keyed by view id.
 */
public class ArticleActivity extends BaseAct implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.his_list_view)
    ListView mListView;
    @BindView(R.id.input_bt)
    LinearLayout mInputBt;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.send)
    TextView mSend;
    @BindView(R.id.show_edit)
    LinearLayout mShowEdit;
    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.like_num)
    TextView mLikeNum;
    @BindView(R.id.comment_num)
    TextView mCommentNum;
    @BindView(R.id.share)
    ImageView mShare;
    @BindView(R.id.right_buttons)
    LinearLayout mRightButtons;
    @BindView(R.id.like)
    LinearLayout mLike;
    @BindView(R.id.comment)
    LinearLayout mComment;
    @BindView(R.id.like_image)
    ImageView mLikeImage;

    /**
     * mContentMask covers the content while the input or delete panel is open and closes those
     * panels on touch. mActivityMask is handed to ShareActivity.openShareActivity. mSuspendView
     * appears once the header has scrolled out of view.
     */
    @BindView(R.id.content_mask)
    View mContentMask;
    @BindView(R.id.activity_mask)
    View mActivityMask;
    @BindView(R.id.suspend_view)
    View mSuspendView;

    /**
     * Delete panel (mModifyLL with its delete and cancel texts), the character counter under the
     * input, and the pay panel with its price and pay button.
     */
    @BindView(R.id.delete_tv)
    TextView mDeleteTv;
    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.modify_lL)
    LinearLayout mModifyLL;
    @BindView(R.id.num_hint)
    TextView mNumHint;
    @BindView(R.id.pay_lL)
    LinearLayout mPayLL;
    @BindView(R.id.money)
    TextView mMoneyText;
    @BindView(R.id.pay_money)
    TextView mPayMoney;

    /**
     * Rebuilt on every initView call; position 0 is the header, and positions 1..n map to
     * mComments[0..n-1].
     */
    private BaseAdapter mAdapter;

    /**
     * Web view of the cached header, set when the header is first built; onPageFinish, the height
     * samples and the pay refresh use it.
     */
    private CustomWebView mWebView;
    /**
     * The header row, inflated once and returned for position 0 every time, ignoring convertView;
     * setting it to null forces a rebuild on the next getView.
     */
    private View mCachedView;
    private Article mArticle;
    /**
     * EXTRA_TYPE_ARTICLE loads the article page in the header; any other value, such as
     * EXTRA_TYPE_COMMENT, shows the comment list only. initView calls mType.equals, so the intent
     * must carry this extra.
     */
    private String mType;
    private ProgressDialogFragment mProgressDialog;
    /**
     * Counts finished loading steps; reaching 2 triggers the first scroll and dismisses the
     * progress dialog. The steps are the page finishing, the first reqData response, and a 1 added
     * up front when one of those will not happen (the pay case in initWithArticle, the
     * comment-only case in initView).
     */
    private AtomicInteger mInitFinishReq = new AtomicInteger(0);
    private ArrayList<Comment> mComments = new ArrayList<>();
    /**
     * True after a page came back empty, which stops the scroll listener from paging until a page
     * with data arrives.
     */
    private boolean mIsLastReqEmpty = false;
    /**
     * Number of the last page that loaded successfully; the scroll listener pre-increments it to
     * request the next page.
     */
    private int mCurrentNum = 1;
    /**
     * Set once the initial dismiss-and-scroll has run, so the 500 ms fallback in reqData does not
     * run it again.
     */
    private boolean mIsScrollInit = false;
    /**
     * Pixel height of the header web view, sampled after loading; the comment button scrolls the
     * header up by this amount when there are no comments.
     */
    private int mWebViewHeight;
    private int mSendType = 0;//0:new comment;1:reply base comment;2:reply child comment
    private int mDeleteType = 0;//0:delete base;1:delete child

    /**
     * Intent extra keys; EXTRA_TYPE takes EXTRA_TYPE_ARTICLE or EXTRA_TYPE_COMMENT.
     */
    public static final String EXTRA_ID = "article_id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ARTICLE = "article";
    public static final String EXTRA_TYPE_ARTICLE = "article";
    public static final String EXTRA_TYPE_COMMENT = "comment";
    /**
     * Request codes for onActivityResult: REQ_COMMENT for the comment detail screen, REQ_PAY for
     * the pay screen.
     */
    public static final int REQ_COMMENT = 0;
    public static final int REQ_PAY = 1;
    /**
     * The "no more" footer; it is present only while the last page was empty and the list is not
     * empty.
     */
    private View mFooterView;
    /**
     * Reply targets set by the tap that opened the input: the base comment for mSendType 1 and 2,
     * and the child comment for 2.
     */
    private Comment.ChildComment mChooseChildComment;
    private Comment mChooseComment;
    /**
     * Starts as true but is recomputed in initWithArticle before the adapter reads it.
     */
    private boolean mIsNeedPay = true;
    /**
     * The child comment chosen for deletion and the body list it lives in, so deleteComment
     * removes it from the list that row was drawn from.
     */
    private Comment.ChildComment mDeleteChild;
    private ArrayList<Comment.ChildComment> mDeleteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // Views must be bound before setListener, which registers click handlers on them.
        ButterKnife.bind(this);

        mType = getIntent().getStringExtra(EXTRA_TYPE);
        mArticle = getIntent().getParcelableExtra(EXTRA_ARTICLE);
        setListener();
        // A parceled article is used directly. Otherwise only the id was passed and the article is
        // fetched, so no adapter exists until that response arrives.
        if (mArticle != null) {
            initWithArticle();
        } else {
            String articleId = getIntent().getStringExtra(EXTRA_ID);
            requestArticleInfo(articleId);
        }
    }

    /**
     * observeOn moves the response to the main thread, where initWithArticle touches views. A
     * failure is only reported through UiUtils.dealError.
     */
    private void requestArticleInfo(String articleId) {
        HmDataService.getInstance().getDetails(articleId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArticleResponse>() {
                    @Override
                    public void call(ArticleResponse articleRes) {
                        mArticle = articleRes.data;
                        initWithArticle();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(ArticleActivity.this, throwable);
                    }
                });
    }

    private void initWithArticle() {
        // Payment is required only for a VIP article without read access, opened as an article,
        // with a signed-in user. Example: isVip true, readAccess false, type article and a user
        // present give true. The same article with no user gives false: comments then load, and
        // the input button stays hidden because readAccess is false.
        mIsNeedPay = mArticle.isVip && !mArticle.readAccess && EXTRA_TYPE_ARTICLE.equals(mType) && AccountManager.getInstance().getUser() != null;
        if (mIsNeedPay) {
            // reqData does not run in this case, so its step is counted up front, and the page
            // finishing alone brings the counter to 2.
            mInitFinishReq.addAndGet(1);
        }

        initView();
        if (!mIsNeedPay) {
            reqData(1);

            // Only readers with access get the comment input button.
            if (mArticle.readAccess) {
                mInputBt.setVisibility(View.VISIBLE);
            } else {
                mInputBt.setVisibility(View.GONE);
            }

            mPayLL.setVisibility(View.GONE);
        } else {
            // The pay panel shows the price and routes the pay button into onClick.
            mPayLL.setVisibility(View.VISIBLE);
            mMoneyText.setText("¥ " + mArticle.price);
            mPayMoney.setOnClickListener(this);

            mInputBt.setVisibility(View.GONE);
        }

        // Reports the read once per article object for signed-in users; readArticle sets isReads
        // whether the call succeeds or fails.
        if (!mArticle.isReads && AccountManager.getInstance().getUser() != null) {
            readArticle(mArticle._id);
        }
    }

    /**
     * Called once from onCreate, before the article is known; initView adds the like listener
     * later, and only when the article is not liked yet.
     */
    private void setListener() {
        mBack.setOnClickListener(ArticleActivity.this);
        mInputBt.setOnClickListener(ArticleActivity.this);
        mCancel.setOnClickListener(ArticleActivity.this);
        mSend.setOnClickListener(ArticleActivity.this);
        mShare.setOnClickListener(ArticleActivity.this);
        // Send starts disabled; the text watcher in initView enables it once the input holds 1 to
        // 200 characters.
        mSend.setClickable(false);
        mComment.setOnClickListener(ArticleActivity.this);
        mModifyLL.setOnClickListener(this);
        mActivityMask.setOnClickListener(ArticleActivity.this);
        mDeleteTv.setOnClickListener(ArticleActivity.this);
        mContentMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOverlays();
            }
        });
        // A touch also hides the overlays, but returning false leaves the event unconsumed.
        mContentMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideOverlays();
                return false;
            }
        });

    }

    /**
     * Holder for the header at list position 0; its constructor binds the fields inside the given
     * view through its $$ViewBinder.
     */
    static class ViewHolderOfWebView {
        @BindView(R.id.web_view)
        CustomWebView mWebView;
        @BindView(R.id.top_pad)
        View mTopPad;
        @BindView(R.id.no_comment)
        TextView mNoComment;
        @BindView(R.id.article_title_ll)
        View mTitleLL;
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.tag_ll)
        LinearLayout mTagLl;
        @BindView(R.id.comment_head)
        LinearLayout mCommentHead;
        @BindView(R.id.pay_money_tip)
        LinearLayout mPayMoneyTip;
        @BindView(R.id.comment_tv)
        View mCommentTv;

        ViewHolderOfWebView(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for one comment row, stored as the row's tag so that recycled rows skip the view
     * lookups.
     */
    static class ViewHolder {

        @BindView(R.id.image)
        PortraitView mImage;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.content)
        TextView mContent;
        @BindView(R.id.comment)
        LinearLayout mComment;
        @BindView(R.id.child_comment_divider_line)
        View mChildDivider;
        @BindView(R.id.child_comment_1)
        TextView mChild1;
        @BindView(R.id.child_comment_2)
        TextView mChild2;
        @BindView(R.id.child_comment_3)
        TextView mChild3;
        @BindView(R.id.child_comment_more)
        TextView mMore;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void initView() {

        // The dialog opened here stays up until the counter reaches 2, the 500 ms fallback in
        // reqData runs, or reqData fails.
        mProgressDialog = UiUtils.showProgressDialog(ArticleActivity.this, "加载中...", mProgressDialog);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One extra item for the header, so an empty comment list still gives a count of
                // 1.
                return mComments.size() + 1;
            }

            @Override
            public Comment getItem(int position) {
                // The header position returns null, and comment rows shift by one. Example:
                // position 3 returns mComments.get(2).
                return position == 0 ? null : mComments.get(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getItemViewType(int position) {
                // Two view types, so ListView never hands a comment row to the header slot or the
                // other way round.
                return position == 0 ? 0 : 1;
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                final int type = getItemViewType(position);
                if (type == 0) {
                    // The header is built once; its texts and listeners are set only here, so
                    // later changes to mArticle reach it only after mCachedView is cleared.
                    if (mCachedView == null) {
                        mCachedView = mInflater.inflate(R.layout.article_header, parent, false);
                        ViewHolderOfWebView holderOfWebView = new ViewHolderOfWebView(mCachedView);
                        mCachedView.setTag(holderOfWebView);
                        String articleTitle = "";

                        // The title block shows only for articles of type 1 opened as an article;
                        // otherwise it is hidden.
                        if (mArticle.type == 1 && EXTRA_TYPE_ARTICLE.equals(mType)) {
                            holderOfWebView.mTitleLL.setVisibility(View.VISIBLE);
                            articleTitle = mArticle.title;
                            holderOfWebView.mTitle.setText(articleTitle);
                            // pubdate is taken as seconds and multiplied by 1000, because Date
                            // expects milliseconds.
                            Date date = new Date(mArticle.pubdate * 1000L);
                            SimpleDateFormat dateFm = new SimpleDateFormat("yyyy/MM/dd");
                            String time = dateFm.format(date);
                            holderOfWebView.mTime.setText(time);
                            holderOfWebView.mName.setText(mArticle.author);

                            // The author name is clickable, and shown in blue, only when a doctor
                            // id is present.
                            if (!TextUtils.isEmpty(mArticle.doctor)) {
                                holderOfWebView.mName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(ArticleActivity.this, DoctorInfoActivity.class);
                                        intent.putExtra("doctor_id", mArticle.doctor);
                                        startActivity(intent);
                                    }
                                });
                                holderOfWebView.mName.setTextColor(getResources().getColor(R.color.text_blue));
                            } else {
                                holderOfWebView.mName.setTextColor(getResources().getColor(R.color.text_light));
                            }

                            //标签
                            holderOfWebView.mTagLl.removeAllViews();
                            // Each tag becomes an inflated TextView with a 6 dp right margin, and
                            // tapping it opens ArticleMoreActivity with that tag's id. Without
                            // tags the whole tag row is hidden.
                            if (mArticle.tags != null && mArticle.tags.size() > 0) {
                                for (int i = 0; i < mArticle.tags.size(); i++) {
                                    final TextView tag = (TextView) mInflater.inflate(R.layout.item_article_tag, null);
                                    final String tagContent = mArticle.tags.get(i).name;
                                    final String tagId = mArticle.tags.get(i)._id;
                                    tag.setText(tagContent);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.setMargins(0, 0, UiUtils.dip2px(ArticleActivity.this, 6), 0);
                                    tag.setLayoutParams(params);
                                    holderOfWebView.mTagLl.addView(tag);

                                    tag.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ArticleActivity.this, ArticleMoreActivity.class);
                                            intent.putExtra("extra_id", tagId);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                holderOfWebView.mTagLl.setVisibility(View.GONE);
                            }
                        } else {
                            holderOfWebView.mTitleLL.setVisibility(View.GONE);
                        }

                        // Kept for the height samples and for the pay-refresh path in
                        // onActivityResult.
                        mWebView = holderOfWebView.mWebView;
                        if (mType.equals(EXTRA_TYPE_ARTICLE)) {
                            mWebView.getSettings().setBlockNetworkImage(false);
                            mWebView.getSettings().setJavaScriptEnabled(true);
                            holderOfWebView.mWebView.setWebViewClient(new WebViewClient() {
                                // Links inside the page load in the same web view. Any later
                                // page-finished call raises the counter past 2, and only the value
                                // 2 starts the initial scroll.
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }
                            });
                            holderOfWebView.mWebView.setListener(new CustomWebView.WebFinishListener() {
                                @Override
                                public void onPageFinish() {
                                    int count = mInitFinishReq.addAndGet(1);
                                    // Reaching 2 here means the comment step was already counted,
                                    // so this call completes the load.
                                    if (count == 2) {
                                        mIsScrollInit = true;
                                        mListView.setSelection(0);
                                        // post runs after the pending layout pass, so the web view
                                        // height is read after layout; exceptions in this block
                                        // are swallowed.
                                        mListView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    mProgressDialog.dismiss();
                                                    mListView.setSelection(0);
                                                    mContent.setVisibility(View.VISIBLE);
                                                    mWebViewHeight = mWebView.getHeight();
                                                } catch (Exception e) {

                                                }
                                            }
                                        });
                                        // The height is read again at 500, 1000 and 1500 ms, so
                                        // mWebViewHeight follows the web view if its height
                                        // changes after the first layout.
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mWebViewHeight = mWebView.getHeight();
                                            }
                                        }, 500);
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mWebViewHeight = mWebView.getHeight();
                                            }
                                        }, 1000);
                                        mListView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mWebViewHeight = mWebView.getHeight();
                                            }
                                        }, 1500);
                                    }
                                }
                            });
                            // Nothing loads without a network. In the flow without payment,
                            // reqData's 500 ms fallback still dismisses the dialog and shows the
                            // content.
                            if (CommonUtils.isNetworkAvailable()) {
                                holderOfWebView.mWebView.loadUrl(CommonUtils.getUrl(mArticle, 1));
                            }
                        } else {
                            // Comment-only mode hides the web view and its top pad.
                            holderOfWebView.mTopPad.setVisibility(View.GONE);
                            holderOfWebView.mWebView.setVisibility(View.GONE);
                        }

                        // Set only when the header is built; reqData and sendComment later hide
                        // the no-comment text once comments exist.
                        if (mComments.size() == 0) {
                            holderOfWebView.mNoComment.setVisibility(View.VISIBLE);
                        } else {
                            holderOfWebView.mNoComment.setVisibility(View.GONE);
                        }

                        if (!mIsNeedPay) {
                            holderOfWebView.mPayMoneyTip.setVisibility(View.GONE);
                            holderOfWebView.mCommentHead.setVisibility(View.VISIBLE);
                        } else {
                            // In the pay case a tip replaces the comment heading; its link opens
                            // this activity again in comment-only mode with the same article.
                            holderOfWebView.mPayMoneyTip.setVisibility(View.VISIBLE);
                            holderOfWebView.mCommentHead.setVisibility(View.GONE);
                            holderOfWebView.mCommentTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ArticleActivity.this, ArticleActivity.class);
                                    intent.putExtra(ArticleActivity.EXTRA_TYPE, ArticleActivity.EXTRA_TYPE_COMMENT);
                                    intent.putExtra(ArticleActivity.EXTRA_ARTICLE, mArticle);
                                    startActivity(intent);
                                }
                            });
                        }

                    }

                    return mCachedView;
                } else {
                    final ViewHolder holder;
                    // Rows are recycled through convertView; the holder is stored as the tag on
                    // first inflation.
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.item_comment, parent, false);
                        holder = new ViewHolder(convertView);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }
                    final Comment comment = getItem(position);
                    // A null body becomes an empty list, so the size checks below and later
                    // appends to it work.
                    if (comment.body == null) {
                        comment.body = new ArrayList<>();
                    }

                    holder.mContent.setText("" + comment.content);
                    holder.mName.setText(TextUtils.isEmpty(comment.name) ? "匿名用户" : comment.name);
                    holder.mName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // comment.role.equals requires role to be set; only doctors' names
                            // open a profile.
                            if (comment.role.equals("doctor")) {
                                Intent intent = new Intent(ArticleActivity.this, DoctorInfoActivity.class);
                                intent.putExtra("doctor_id", comment.uid);
                                startActivity(intent);
                            }
                        }
                    });
                    // An empty avatar string is passed as null, so Picasso shows the placeholder
                    // instead of being asked to load an empty path.
                    Picasso.with(ArticleActivity.this)
                            .load(TextUtils.isEmpty(comment.avatar) ? null : comment.avatar)
                            .placeholder(R.drawable.touxiang_placeholder)
                            .into(holder.mImage);
                    holder.mTime.setText(TimeUtil.getCommentTime(comment.createdAt));
                    holder.mComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the comment back through the adapter by position, then sets
                            // mSendType 1 so that sendComment replies to this base comment.
                            mChooseComment = (Comment) mAdapter.getItem(position);
                            showInputWindow("回复 " + mChooseComment.name);
                            mSendType = 1;
                        }
                    });
                    // A long press selects the comment but opens the delete panel only for the
                    // signed-in user's own comment; it returns true in every case, so no click
                    // follows.
                    holder.mComment.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mChooseComment = comment;
                            User user = AccountManager.getInstance().getUser();
                            if (user != null && !TextUtils.isEmpty(mChooseComment.uid) && mChooseComment.uid.equals(user.patientId)) {
                                mDeleteType = 0;
                                showDeleteView();
                            }

                            return true;
                        }
                    });

                    // Left empty when no user is signed in.
                    String userID = "";
                    if (AccountManager.getInstance().getUser() != null) {
                        userID = AccountManager.getInstance().getUser().patientId;
                    }

                    // Up to three replies show inline: body sizes 0, 1, 2 and 3 show that many
                    // lines. With 4 or more, the first three show and the "more" link opens the
                    // full thread.
                    if (comment.body.size() > 0) {
                        holder.mChildDivider.setVisibility(View.VISIBLE);
                        inflateChildComment(holder.mChild1, userID, comment.body.get(0), comment.body, comment);
                    } else {
                        holder.mChildDivider.setVisibility(View.GONE);
                        holder.mChild1.setVisibility(View.GONE);
                    }

                    if (comment.body.size() > 1) {
                        inflateChildComment(holder.mChild2, userID, comment.body.get(1), comment.body, comment);
                    } else {
                        holder.mChild2.setVisibility(View.GONE);
                    }

                    if (comment.body.size() > 2) {
                        inflateChildComment(holder.mChild3, userID, comment.body.get(2), comment.body, comment);
                    } else {
                        holder.mChild3.setVisibility(View.GONE);
                    }

                    // The detail screen receives the comment, the article id and the access flag.
                    // It answers through onActivityResult with REQ_COMMENT, where mChooseComment,
                    // set here, takes the updated replies.
                    if (comment.body.size() > 3) {
                        holder.mMore.setVisibility(View.VISIBLE);
                        holder.mMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ArticleActivity.this, CommentDetailActivity.class);
                                mChooseComment = comment;
                                intent.putExtra(CommentDetailActivity.EXTRA_COMMENT, comment);
                                intent.putExtra(CommentDetailActivity.EXTRA_ARTICLE_ID, mArticle._id);
                                intent.putExtra(CommentDetailActivity.EXTRA_ACCESS, mArticle.readAccess);
                                ArticleActivity.this.startActivityForResult(intent, REQ_COMMENT);
                            }
                        });
                    } else {
                        holder.mMore.setVisibility(View.GONE);
                    }

                    return convertView;
                }
            }


        };


        if (mType.equals(EXTRA_TYPE_ARTICLE)) {
            mTitle.setText("");
            // INVISIBLE rather than GONE keeps the content in the layout while hidden; it becomes
            // visible when loading completes or fails.
            mContent.setVisibility(View.INVISIBLE);
            // An already liked article gets the selected icon and no listener on mLike, so it
            // cannot be liked again from here.
            if (mArticle.isLikes) {
                mLikeImage.setImageResource(R.drawable.like_select);
                mLikeImage.setClickable(false);
                mLikeNum.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                mLikeNum.setTextColor(getResources().getColor(R.color.text_light));
                mLikeImage.setImageResource(R.drawable.like_selector);
                mLike.setOnClickListener(ArticleActivity.this);
            }
            // Zero counts show a word label instead of 0.
            if (mArticle.likeNum == 0) {
                mLikeNum.setText("点赞");
            } else {
                mLikeNum.setText("" + mArticle.likeNum);
            }
            if (mArticle.commentNum == 0) {
                mCommentNum.setText("评论");
            } else {
                mCommentNum.setText("" + mArticle.commentNum);
            }
        } else {
            // Comment-only mode loads no page, so the page-finished step is counted here, and the
            // first reqData response completes the load.
            mInitFinishReq.addAndGet(1);
            mRightButtons.setVisibility(View.GONE);
            mTitle.setText("评论列表");
        }
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging: when scrolling stops with the last item visible, the next page is
                // requested, unless there are no comments yet or the previous page was empty.
                // Example: with pages 1 and 2 loaded, mCurrentNum is 2 and this requests 3; a
                // failed request leaves mCurrentNum at 3.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (mComments.size() > 0 && !mIsLastReqEmpty) {
                            reqData(++mCurrentNum);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The suspend view appears when position 1 is the first visible item and hides at
                // position 0; other positions leave it unchanged.
                if (firstVisibleItem == 1) {
                    if (mSuspendView.getVisibility() == View.INVISIBLE) {
                        mSuspendView.setVisibility(View.VISIBLE);
                    }
                } else if (firstVisibleItem == 0) {
                    if (mSuspendView.getVisibility() == View.VISIBLE) {
                        mSuspendView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        mListView.setDivider(null);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter appears from 190 characters and shows how many of 200 remain, going
                // negative past the limit. Example: 195 characters show 5, and 205 show -5.
                mNumHint.setText(editable.toString().length() > 189 ? "" + (200 - editable.toString().length()) : "");

                // Send is enabled only for 1 to 200 characters; an empty or over-long input also
                // turns the counter red.
                if (TextUtils.isEmpty(editable.toString()) || editable.toString().length() > 200) {
                    mNumHint.setTextColor(getResources().getColor(R.color.text_red));
                    mSend.setTextColor(getResources().getColor(R.color.text_light));
                    mSend.setClickable(false);
                } else {
                    mNumHint.setTextColor(getResources().getColor(R.color.text_light));
                    mSend.setTextColor(getResources().getColor(R.color.text_blue));
                    mSend.setClickable(true);
                }
            }
        });

    }


    /**
     * Fills one inline reply line. It sets spannable text with clickable names and a tap that sets
     * mSendType 2 and opens the reply input. A long press offers deletion only for the signed-in
     * user's own reply.
     */
    private void inflateChildComment(TextView text, String userID, final Comment.ChildComment childComment,
                                     final ArrayList<Comment.ChildComment> body, final Comment comment) {
        text.setText(getTextOfChild(childComment));
        // LinkMovementMethod is needed for the ClickableSpans in the text to receive taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        text.setVisibility(View.VISIBLE);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseComment = comment;
                mChooseChildComment = childComment;
                mSendType = 2;
                showInputWindow("回复 " + childComment.uName);
            }
        });
        // childComment.uid must be set. The else branch installs a listener that returns false, so
        // a recycled row does not keep a delete handler from a previous reply.
        if (childComment.uid.equals(userID)) {
            text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mChooseComment = comment;
                    mDeleteType = 1;
                    // The body list is kept with the reply, so deleteComment removes it from the
                    // same list the row was drawn from.
                    mDeleteChild = childComment;
                    mDeleteList = body;
                    showDeleteView();
                    return true;
                }
            });
        } else {
            text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }
    }

    /**
     * Opens the delete panel over a tinted mask; taps on the mask and the back key close it
     * through hideOverlays.
     */
    private void showDeleteView() {
        UiUtils.animateView(mModifyLL);
        mContentMask.setVisibility(View.VISIBLE);
        mContentMask.setBackgroundResource(R.color.mask_background);
    }

    /**
     * Builds "name: content", or name, reply marker, parent name, then ": content" when the
     * reply's author differs from the parent. Each name sits in a blue clickable span that opens a
     * profile for the doctor role.
     */
    private SpannableStringBuilder getTextOfChild(final Comment.ChildComment childComment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(childComment.uName);
        //name
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.rgb(35, 129, 232));
                ds.setUnderlineText(false);

                ds.bgColor = Color.WHITE;
            }

            @Override
            public void onClick(View widget) {
                if (childComment.uRole.equals("doctor")) {
                    Intent intent = new Intent(ArticleActivity.this, DoctorInfoActivity.class);
                    intent.putExtra("doctor_id", childComment.uid);
                    startActivity(intent);
                }
            }

        };
        // The first span covers exactly the author's name, from 0 to its length.
        builder.setSpan(clickableSpan1, 0, childComment.uName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(!childComment.uid.equals(childComment.pid)) {
            builder.append("回复");
            builder.append(childComment.pName);
            //parent name
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.rgb(35, 129, 232));
                    ds.setUnderlineText(false);
                    ds.bgColor = Color.WHITE;
                }

                @Override
                public void onClick(View widget) {
                    if(childComment.pRole.equals("doctor")) {
                        Intent intent = new Intent(ArticleActivity.this, DoctorInfoActivity.class);
                        intent.putExtra("doctor_id", childComment.pid);
                        startActivity(intent);
                    }
                }
            };
            // The offset of 2 skips the two-character reply marker appended after the name.
            // Example: author "Ann" (3) and parent "Bob" (3) give a span from 5 to 8.
            builder.setSpan(clickableSpan2, childComment.uName.length() + 2, childComment.uName.length() + 2 + childComment.pName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Appended last, outside both spans, so the content itself is not clickable.
        builder.append(": " + childComment.content);

        return builder;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret;
        // Back while an overlay is open only closes it and consumes the event, so onBackPressed,
        // and the result it sets, is skipped.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mContentMask.getVisibility() == View.VISIBLE) {
            hideOverlays();
            ret = true;
        } else {
            ret = super.dispatchKeyEvent(event);
        }

        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The mask handed to ShareActivity.openShareActivity is hidden every time the activity
        // comes back to the foreground.
        mActivityMask.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.share:
                ShareActivity.openShareActivity(ArticleActivity.this, mArticle, mActivityMask);
                break;
            case R.id.pay_money:
                // Pay opens PayOrderActivity only after the token check; a RESULT_OK answer with
                // REQ_PAY reloads the article.
                if (UiUtils.checkTokenAndShowTips(this)) {
                    Intent intent = new Intent(ArticleActivity.this, PayOrderActivity.class);
                    intent.putExtra("article_article", mArticle);
                    startActivityForResult(intent, REQ_PAY);
                }
                break;
            case R.id.input_bt:
                // Type 0 means a new top-level comment; showInputWindow opens nothing without read
                // access.
                mSendType = 0;
                showInputWindow("");
                break;
            case R.id.like:
                if (UiUtils.checkTokenAndShowTips(this)) {
                    // Checked again because mLike keeps its listener after a successful like in
                    // this session.
                    if (mArticle.isLikes) {
                        UiUtils.showToast("已点赞");
                    } else {
                        likeArticle(mArticle._id);
                    }
                }
                break;
            case R.id.comment:
                // With comments, scroll smoothly to the first comment row; without, shift the
                // header up by mWebViewHeight pixels.
                if (mAdapter.getCount() > 1) {
                    mListView.smoothScrollToPosition(1);
                } else {
                    mListView.setSelectionFromTop(0, -mWebViewHeight);
                }

                break;
            case R.id.content_mask:
            case R.id.modify_lL:
                hideOverlays();
                break;
            case R.id.cancel:
                hideOverlays();
                break;
            case R.id.send:
                // The overlay closes as soon as the request starts; its outcome arrives later as a
                // toast and a list update.
                if(UiUtils.checkTokenAndShowTips(this)) {
                    sendComment(mEditText.getText().toString());
                    hideOverlays();
                }
                break;
            case R.id.delete_tv:
                hideOverlays();
                // Deleting needs a chosen comment; mDeleteType selects base or child removal.
                if (mChooseComment != null) {
                    deleteComment();
                }
                break;
            default:
                break;
        }

    }

    private void showInputWindow(String hintString) {
        // Without read access nothing opens. The mask is transparent here, unlike the tinted one
        // behind the delete panel, but it still closes the input on touch.
        if (mArticle.readAccess) {
            mContentMask.setVisibility(View.VISIBLE);
            mContentMask.setBackgroundColor(Color.TRANSPARENT);
            mInputBt.setVisibility(View.INVISIBLE);
            mEditText.setHint(hintString);
            UiUtils.animateView(mShowEdit);
            UiUtils.showKeyBoard(this, mEditText);
        }
    }

    /**
     * Loads the 1-based comment page pageNum, merges it into mComments on the main thread, and
     * then counts its loading step.
     */
    private void reqData(final int pageNum) {
        HmDataService.getInstance().getCommentList(mArticle._id, pageNum)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CommentsResponse>() {
                    @Override
                    public void call(CommentsResponse commentsRes) {
                        // Updated only on success.
                        mCurrentNum = pageNum;
                        // Missing or empty data marks the end of the thread; the "no more" footer
                        // is added once, and only if comments sit above it.
                        if (commentsRes.data == null || commentsRes.data.size() == 0) {
                            mIsLastReqEmpty = true;
                            if(mFooterView == null && mComments.size() > 0) {
                                mFooterView = LayoutInflater.from(ArticleActivity.this).inflate(R.layout.footer_no_more, null);
                                mListView.addFooterView(mFooterView);
                            }
                        } else {
                            if(mFooterView != null) {
                                mListView.removeFooterView(mFooterView);
                                mFooterView = null;
                            }
                            mIsLastReqEmpty = false;
                        }

                        // Page 1 replaces the list. Later pages drop comments whose _id is already
                        // loaded. Example: with ids a and b loaded, a response of b and c appends
                        // only c.
                        if (pageNum == 1) {
                            mComments.clear();
                            if(commentsRes.data != null && commentsRes.data.size() != 0) {
                                mComments.addAll(commentsRes.data);
                            }
                        } else {
                            if(commentsRes.data != null && commentsRes.data.size() != 0) {
                                for(Comment comment : mComments) {
                                    for(Comment resComment : commentsRes.data) {
                                        if(comment._id.equals(resComment._id)) {
                                            // Breaking out right after the remove keeps the inner
                                            // loop from iterating over the changed list; each
                                            // loaded comment removes at most one match.
                                            commentsRes.data.remove(resComment);
                                            break;
                                        }
                                    }
                                }
                                mComments.addAll(commentsRes.data);
                            }
                        }

                        // The displayed count only grows: it is raised to the loaded size when
                        // more comments arrived than commentNum said.
                        if (mComments.size() > mArticle.commentNum) {
                            mArticle.commentNum = mComments.size();
                            mCommentNum.setText("" + mComments.size());
                        }

                        // Binds a fresh holder to the cached header only to reach its no-comment
                        // view.
                        if(mComments.size() > 0 && mCachedView != null) {
                            ViewHolderOfWebView holderOfWebView = new ViewHolderOfWebView(mCachedView);
                            holderOfWebView.mNoComment.setVisibility(View.GONE);
                        }

                        mAdapter.notifyDataSetChanged();

                        // Each response counts one step. The response that makes the count 2 runs
                        // the initial scroll at once; otherwise a 500 ms fallback runs it unless
                        // it has already run. Later pages arrive with mIsScrollInit true, so their
                        // fallback does nothing.
                        int count = mInitFinishReq.addAndGet(1);
                        if (count == 2) {
                            mListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        mIsScrollInit = true;
                                        mProgressDialog.dismiss();
                                        mListView.setSelection(0);
                                        mContent.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else {
                            mListView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mIsScrollInit) {
                                        try {
                                            mIsScrollInit = true;
                                            mProgressDialog.dismiss();
                                            mListView.setSelection(0);
                                            mContent.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            }, 500);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the dialog is dismissed and the content is shown, so loading
                        // does not block the screen.
                        UiUtils.dealError(ArticleActivity.this, throwable);
                        mProgressDialog.dismiss();
                        mContent.setVisibility(View.VISIBLE);
                    }
                });
    }


    private void likeArticle(String id) {
        HmDataService.getInstance().likeArticle(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        // Updates the local article, so the article returned in onBackPressed
                        // carries the new like state.
                        mArticle.isLikes = true;
                        mArticle.likeNum++;
                        mLikeNum.setText("" + mArticle.likeNum);
                        mLikeImage.setImageResource(R.drawable.like_select);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(ArticleActivity.this, throwable);
                    }
                });
    }

    private void readArticle(String id) {
        HmDataService.getInstance().readArticle(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        mArticle.readNum++;
                        mArticle.isReads = true;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(ArticleActivity.this, throwable);
                        // Failure also sets isReads, so this article object does not report the
                        // read again.
                        mArticle.isReads = true;
                    }
                });
    }

    private void sendComment(String content) {
        // getUser() is dereferenced directly; onClick calls this only after checkTokenAndShowTips
        // succeeds.
        String userId = AccountManager.getInstance().getUser().patientId;
        if (mSendType == 0) {
            mProgressDialog = UiUtils.showProgressDialog(ArticleActivity.this, "加载中...", mProgressDialog);
            HmDataService.getInstance().sendComment(mArticle._id, content, userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SendCommentResponse>() {
                        @Override
                        public void call(SendCommentResponse response) {
                            UiUtils.showToast(ArticleActivity.this, response.message);
                            if (mComments == null) {
                                mComments = new ArrayList<>();
                            }

                            if(mComments.size() == 0) {
                                mIsLastReqEmpty = true;
                                if(mFooterView == null && mComments.size() > 0) {
                                    mFooterView = LayoutInflater.from(ArticleActivity.this).inflate(R.layout.footer_no_more, null);
                                    mListView.addFooterView(mFooterView);
                                }
                            }

                            // A new comment goes to the top of the list, directly under the
                            // header.
                            mComments.add(0, response.data);

                            if(mComments.size() > 0 && mCachedView != null) {
                                ViewHolderOfWebView holderOfWebView = new ViewHolderOfWebView(mCachedView);
                                holderOfWebView.mNoComment.setVisibility(View.GONE);
                            }

                            mAdapter.notifyDataSetChanged();
                            // The count shown in the bottom bar is raised in step with the local
                            // article.
                            mArticle.commentNum++;
                            mEditText.setText("");
                            mCommentNum.setText("" + mArticle.commentNum);
                            mProgressDialog.dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            UiUtils.dealError(ArticleActivity.this, throwable);
                            mProgressDialog.dismiss();
                        }
                    });
        } else if (mSendType == 1) {
            mProgressDialog = UiUtils.showProgressDialog(ArticleActivity.this, "加载中...", mProgressDialog);
            // Type 1 replies to the base comment's author: the request carries the base comment id
            // and that author's uid, name and role.
            HmDataService.getInstance().sendChildComment(mArticle._id, content, userId, mChooseComment._id,
                    mChooseComment.uid, mChooseComment.name, mChooseComment.role)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SendChildCommentResponse>() {
                        @Override
                        public void call(SendChildCommentResponse response) {
                            UiUtils.showToast(ArticleActivity.this, response.message);
                            if(mChooseComment.body == null) {
                                mChooseComment.body = new ArrayList<>();
                            }
                            // The returned reply is appended to the chosen comment's body, so it
                            // shows inline when it is among the first three.
                            mChooseComment.body.add(response.data);
                            mEditText.setText("");
                            mAdapter.notifyDataSetChanged();
                            mProgressDialog.dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            UiUtils.dealError(ArticleActivity.this, throwable);
                            mProgressDialog.dismiss();
                        }
                    });
        } else if (mSendType == 2) {
            mProgressDialog = UiUtils.showProgressDialog(ArticleActivity.this, "加载中...", mProgressDialog);
            // Type 2 keeps the base comment id but addresses the author of the chosen child reply.
            HmDataService.getInstance().sendChildComment(mArticle._id, content, userId, mChooseComment._id,
                    mChooseChildComment.uid, mChooseChildComment.uName, mChooseChildComment.uRole)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SendChildCommentResponse>() {
                        @Override
                        public void call(SendChildCommentResponse response) {
                            UiUtils.showToast(ArticleActivity.this, response.message);
                            if(mChooseComment.body == null) {
                                mChooseComment.body = new ArrayList<>();
                            }
                            mEditText.setText("");
                            mChooseComment.body.add(response.data);
                            mAdapter.notifyDataSetChanged();
                            mProgressDialog.dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            UiUtils.dealError(ArticleActivity.this, throwable);
                            mProgressDialog.dismiss();
                        }
                    });
        }
    }

    private void deleteComment() {
        // Shown before either request and dismissed on success or failure.
        mProgressDialog = UiUtils.showProgressDialog(ArticleActivity.this, "加载中...", mProgressDialog);
        if (mDeleteType == 0) {
            HmDataService.getInstance().deleteComment(mChooseComment._id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse response) {
                            UiUtils.showToast(ArticleActivity.this, response.message);
                            // mComments.remove relies on Comment.equals; the count label falls
                            // back to the word label when it reaches 0.
                            mComments.remove(mChooseComment);
                            mAdapter.notifyDataSetChanged();
                            mArticle.commentNum--;
                            if (mArticle.commentNum == 0) {
                                mCommentNum.setText("评论");
                            } else {
                                mCommentNum.setText("" + mArticle.commentNum);

                            }
                            mProgressDialog.dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            UiUtils.dealError(ArticleActivity.this, throwable);
                            mProgressDialog.dismiss();
                        }
                    });
        } else {
            HmDataService.getInstance().deleteChildComment(mChooseComment._id, mDeleteChild._id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponse>() {
                        @Override
                        public void call(BaseResponse response) {
                            UiUtils.showToast(ArticleActivity.this, response.message);
                            // Removes the reply from the body list captured at the long press.
                            mDeleteList.remove(mDeleteChild);
                            mAdapter.notifyDataSetChanged();
                            mProgressDialog.dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            UiUtils.dealError(ArticleActivity.this, throwable);
                            mProgressDialog.dismiss();
                        }
                    });
        }

    }

    /**
     * Shared close action for cancel, send, delete, mask taps and the back key: it hides the input
     * and delete panels and the mask, and closes the keyboard.
     */
    private void hideOverlays() {
        mInputBt.setVisibility(View.VISIBLE);
        mShowEdit.setVisibility(View.GONE);
        mModifyLL.setVisibility(View.GONE);
        mContentMask.setVisibility(View.GONE);
        UiUtils.hideKeyBoard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == REQ_COMMENT) {
            //refresh comment
            mChooseComment.body = ((Comment) data.getParcelableExtra(CommentDetailActivity.EXTRA_COMMENT)).body;
            mAdapter.notifyDataSetChanged();
        } else if(resultCode == RESULT_OK && requestCode == REQ_PAY) {
            //refresh article
            mWebView.setListener(null);

            // After a successful payment the old header is dropped, and its listener is detached
            // so its page no longer counts. The counter restarts at 0, and the refetched article
            // rebuilds the adapter and header through initWithArticle.
            mWebView = null;
            mCachedView = null;
            mInitFinishReq = new AtomicInteger(0);

            requestArticleInfo(mArticle._id);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back closes an open overlay. Otherwise the current article, with its like,
        // read and comment changes, is returned as RESULT_OK.
        if (mContentMask.getVisibility() == View.VISIBLE) {
            hideOverlays();
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ARTICLE, mArticle);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
    }

}
