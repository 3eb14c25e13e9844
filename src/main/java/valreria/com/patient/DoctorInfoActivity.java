/*
 * Shows one doctor's profile and a paged list of that doctor's articles, and lets the user follow
 * or unfollow the doctor. onCreate reads the doctor id from the launching intent, binds views,
 * starts the profile request, builds the list adapter and sets click listeners. When the profile
 * arrives, it fills the header and requests the first article page. Further pages load when the
 * list settles on its last row; mCurrentNum tracks the page number and mIsLastReqEmpty stops
 * requests after an empty page. Opening an article records its row, and the returned result
 * updates that row's like, comment and access fields.
 */
package valreria.com.patient;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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

import valreria.com.patient.data.AccountManager;
import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.data.entity.Doctor;
import valreria.com.patient.data.response.ArticleListRes;
import valreria.com.patient.data.response.BaseResponse;
import valreria.com.patient.data.response.DoctorInfoRes;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.utils.UiUtils;
import valreria.com.patient.widget.PortraitView;
import valreria.com.patient.widget.ProgressDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DoctorInfoActivity extends BaseAct implements View.OnClickListener {

    /**
     * Intent extra key carrying the doctor id that every request on this screen sends.
     */
    public static final String EXTRA_DOCTOR_ID = "doctor_id";

    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.portrait)
    PortraitView mPortrait;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.department)
    TextView mDepartment;
    @BindView(R.id.position)
    TextView mPosition;
    @BindView(R.id.hospital)
    TextView mHospital;
    @BindView(R.id.describe)
    TextView mDescribe;
    @BindView(R.id.detail_arrow)
    ImageView mDetailArrow;
    @BindView(R.id.detail_arrow_layout)
    LinearLayout mDetailArrowLayout;
    @BindView(R.id.desc_lL)
    LinearLayout mDescLL;
    @BindView(R.id.his_list_view)
    ListView mListView;
    @BindView(R.id.look_at_image)
    ImageView mLookAtImage;
    @BindView(R.id.look_at_text)
    TextView mLookAtText;
    @BindView(R.id.look_at)
    LinearLayout mLookAt;
    @BindView(R.id.no_article_tip)
    TextView mNoArticleTip;

    /**
     * Null until the profile request succeeds; the follow button checks it before use.
     */
    private Doctor mDoctor;

    /**
     * 0 means the description is clamped to five lines; 1 means it is expanded.
     */
    private int mDescribeState = 0;
    private ProgressDialogFragment mProgressDialog;
    private BaseAdapter mBaseAdapter;
    /**
     * Backing list for the adapter. Pages are appended in arrival order and the list is never
     * cleared here.
     */
    private ArrayList<Article> mArticleList = new ArrayList<>();
    /**
     * Row of the article opened last, used by onActivityResult to write the returned values back
     * into the right item.
     */
    private int mOpenedPosition;
    private String mDoctorId;
    private boolean mIsNeedLogin = false;
    /**
     * Last page number requested. It starts at 0, so the first request asks for page 1.
     */
    private int mCurrentNum = 0;
    /**
     * The "no more" footer, present only while the list has items and the latest page came back
     * empty.
     */
    private View mFooterView;
    /**
     * Set after an empty page, so reaching the bottom of the list stops asking for more.
     */
    private boolean mIsLastReqEmpty = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_info);
        // Views must be bound before initData and initView use them. The profile result is
        // delivered on the main thread, so it cannot run before this method returns and initView
        // has set the adapter.
        ButterKnife.bind(this);
        mDoctorId = getIntent().getStringExtra(EXTRA_DOCTOR_ID);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        // The dialog stays up until the first article page settles or the profile request fails.
        mProgressDialog = UiUtils.showProgressDialog(this, "加载中...", mProgressDialog);
        HmDataService.getInstance().getDoctorInfo(mDoctorId).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<DoctorInfoRes>() {
                    @Override
                    public void call(DoctorInfoRes doctorInfoRes) {
                        mDoctor = doctorInfoRes.data;
                        inflateDoctorInfo();
                        // The first page is requested only after the profile loads. It is called
                        // with isInit true, so its outcome closes the dialog.
                        getDoctorArticle(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(DoctorInfoActivity.this, throwable);
                        mProgressDialog.dismiss();
                    }
                });
    }

    private void setListener() {
        mBack.setOnClickListener(this);
        mLookAt.setOnClickListener(this);
    }

    private void initView() {
        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBaseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mArticleList.size();
            }

            @Override
            public Article getItem(int position) {
                return mArticleList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, since rows carry no stable key.
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused
                // view hands that holder back.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_doctor_article, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                final Article article = getItem(position);
                // An empty icon is passed as null, so Picasso shows only the placeholder instead
                // of loading an empty path.
                Picasso.with(DoctorInfoActivity.this)
                        .load(TextUtils.isEmpty(article.icon) ? null : article.icon)
                        .placeholder(R.drawable.jingxuan_placeholder)
                        .into(holder.mImage);
                // Counts are turned into text by concatenation, because setText with an int would
                // be read as a resource id.
                holder.mCommentNum.setText("" + article.commentNum);
                holder.mLikeNum.setText("" + article.likeNum);
                holder.mTitle.setText(article.title);
                // pubdate is in seconds. Multiplying by 1000L gives milliseconds in long
                // arithmetic; for example, 60 becomes 60000.
                Date date = new Date(article.pubdate * 1000L);
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
                holder.mTime.setText(format.format(date));
                holder.mReadNum.setText("" + article.readNum);
                // Tapping the comment area opens the article in comment mode. Recording the row
                // first lets onActivityResult update the right item.
                holder.mComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DoctorInfoActivity.this, ArticleActivity.class);
                        intent.putExtra("type", "comment");
                        intent.putExtra("article", getItem(position));
                        mOpenedPosition = position;
                        startActivityForResult(intent, 0);
                    }
                });
                // Both branches set the icon, because a recycled row would otherwise keep the
                // previous article's state.
                if (article.isLikes) {
                    holder.mLikeImage.setImageResource(R.drawable.like_select);
                } else {
                    holder.mLikeImage.setImageResource(R.drawable.like_normal);
                }
                // VIP articles show a paid badge, using the pressed style when readAccess is true;
                // non-VIP rows hide the badge, again resetting recycled rows.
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

        mListView.setAdapter(mBaseAdapter);
        // Both launches use request code 0 and record the row, so one result handler serves
        // article and comment mode. Only a non-selectable footer is ever added, so clicked
        // positions match indices in mArticleList.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DoctorInfoActivity.this, ArticleActivity.class);
                intent.putExtra("type", "article");
                intent.putExtra("article", (Article) mBaseAdapter.getItem(position));
                mOpenedPosition = position;
                startActivityForResult(intent, 0);
            }
        });
        // 当ListView滑动到达底部时加载下一页文章。
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only when scrolling stops, not on every scroll frame. getCount includes
                // the footer when it is shown. The size check keeps an empty list from requesting
                // more pages.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && mArticleList.size() > 0) {
                        if (!mIsLastReqEmpty) {
                            getDoctorArticle(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void inflateDoctorInfo() {
        mName.setText(mDoctor.name);
        if (!TextUtils.isEmpty(mDoctor.avatar)){
            Picasso.with(this).load(mDoctor.avatar).into(mPortrait);
        }
        mDepartment.setText(mDoctor.department);
        mPosition.setText(mDoctor.position);
        mHospital.setText(mDoctor.hospital);
        String goodAt = mDoctor.speciality;
        String desc = mDoctor.description;
        // The speciality and the description are joined into one styled text; see
        // getSpannableString.
        mDescribe.setText(getSpannableString(goodAt, desc));
        // getLineCount is valid only after layout, so the check is posted to run once the text has
        // been measured. Text longer than five lines shows the arrow toggle and is clamped to five
        // lines.
        mDescribe.post(new Runnable() {
            @Override
            public void run() {
                if (mDescribe.getLineCount() > 5) {
                    mDetailArrowLayout.setVisibility(View.VISIBLE);
                    mDetailArrowLayout.setOnClickListener(DoctorInfoActivity.this);
                    mDescribe.setMaxLines(5);
                } else {
                    mDetailArrowLayout.setVisibility(View.GONE);
                }
            }
        });
        mLookAt.setOnClickListener(this);
        // isFollow 0 means not followed; any other value shows the followed state.
        if (mDoctor.isFollow == 0) {
            mLookAtImage.setImageResource(R.drawable.ys_gz_plus);
            mLookAtText.setText("关注");
        } else {
            mLookAtImage.setImageResource(R.drawable.ys_gz_guanzhu);
            mLookAtText.setText("已关注");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.detail_arrow_layout:
                // Expanding lifts the limit to 100 lines, and collapsing returns to the five-line
                // clamp set in inflateDoctorInfo. The arrow icon follows the state.
                if (mDescribeState == 0) {
                    mDescribeState = 1;
                    mDescribe.setMaxLines(100);
                    mDetailArrow.setImageResource(R.drawable.ys_up);
                } else {
                    mDescribeState = 0;
                    mDescribe.setMaxLines(5);
                    mDetailArrow.setImageResource(R.drawable.ys_down);
                }
                break;
            case R.id.look_at:
                // Nothing to follow until the doctor has loaded.
                if (mDoctor == null) {
                    break;
                }
                // A tap requests the opposite of the current state: isFollow 0 follows the doctor,
                // and any other value unfollows.
                boolean shouldFollow = mDoctor.isFollow == 0?true:false;
                followDoctor(shouldFollow);
                break;
        }
    }

    /**
     * Returns the text for the description view: the speciality after one heading, then, on a new
     * line, the description after a second heading.
     */
    public SpannableStringBuilder getSpannableString(String goodAt, String desc) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String goodAtTitle = "擅长:  ";
        builder.append(goodAtTitle);
        builder.append(goodAt);
        String descTitle = "\n简介:  ";
        builder.append(descTitle);
        builder.append(desc);
        // title set gray color
        builder.setSpan(new ForegroundColorSpan(Color.rgb(34, 34, 34)), 0, goodAtTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span starts right after the speciality text, so it begins at the newline. For
        // example, with a goodAt of length 4, the first heading is 5 characters (0 to 5). This
        // span then runs from 9 to 9 + 6 - 1 = 14, covering the newline, the heading and one
        // space, and leaving the final space unstyled.
        builder.setSpan(new ForegroundColorSpan(Color.rgb(34, 34, 34)), goodAt.length() + goodAtTitle.length(),
                goodAt.length() + goodAtTitle.length() + descTitle.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public void getDoctorArticle(final boolean isInit) {
        // The page number advances before the request; a failed request steps it back, so the
        // next try asks for that page again.
        int pageNum = ++mCurrentNum;
        HmDataService.getInstance().getArticleListOfDoctor(mDoctorId, pageNum).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<ArticleListRes>() {
                    @Override
                    public void call(ArticleListRes articleListRes) {
                        // An empty or null page marks the end. The footer is added once, and only
                        // when articles are already shown; with an empty list, the no-article tip
                        // appears instead.
                        if (articleListRes.data == null || articleListRes.data.size() == 0) {
                            mIsLastReqEmpty = true;
                            if (mFooterView == null && mArticleList.size() > 0) {
                                mFooterView = LayoutInflater.from(DoctorInfoActivity.this).inflate(R.layout.footer_no_more, null);
                                mListView.addFooterView(mFooterView, null, false);
                            }

                            if (mArticleList.size() == 0) {
                                mNoArticleTip.setVisibility(View.VISIBLE);
                            } else {
                                mNoArticleTip.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-empty page after an empty one removes the footer and clears
                            // the end flag, so scrolling can load again.
                            if (mFooterView != null) {
                                mListView.removeFooterView(mFooterView);
                                mFooterView = null;
                            }
                            mIsLastReqEmpty = false;

                            // 如果是第一次进入的话，再多发一次请求。
                            if (mCurrentNum == 1) {
                                // For example, page 1 arrives with items while the counter still
                                // reads 1, unless another request has advanced it, so page 2 is
                                // requested at once. From then on the counter is at least 2, and
                                // this branch does not repeat.
                                getDoctorArticle(false);
                            }
                        }

                        // data can be null on an empty page, so it is appended only when present.
                        if (articleListRes.data != null) {
                            mArticleList.addAll(articleListRes.data);
                        }

                        // Only the call made from the profile load owns the progress dialog.
                        if (isInit) {
                            mProgressDialog.dismiss();
                        }
                        mBaseAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(DoctorInfoActivity.this, throwable);
                        mCurrentNum = pageNum - 1;
                        if (isInit) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
    }

    public void followDoctor(boolean isFollow) {
        // The button is disabled during the request so repeated taps cannot send overlapping
        // follow calls; both callbacks enable it again.
        mLookAt.setClickable(false);
        HmDataService.getInstance().followDoctor(mDoctorId, isFollow).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        UiUtils.showToast(baseResponse.message);
                        mLookAt.setClickable(true);
                        // Toggles between 0 and 1: (0 + 1) % 2 = 1 and (1 + 1) % 2 = 0. The icon
                        // and label are then redrawn to match.
                        mDoctor.isFollow = (mDoctor.isFollow + 1) % 2;
                        if (mDoctor.isFollow == 0) {
                            mLookAtImage.setImageResource(R.drawable.ys_gz_plus);
                            mLookAtText.setText("关注");
                        } else {
                            mLookAtImage.setImageResource(R.drawable.ys_gz_guanzhu);
                            mLookAtText.setText("已关注");
                        }
                        // Sets the static mNeedRefresh flag on FollowListActivity after every
                        // successful change.
                        FollowListActivity.mNeedRefresh = true;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mLookAt.setClickable(true);
                        UiUtils.dealError(DoctorInfoActivity.this, throwable);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 0, which both article launches use. The four returned fields
        // are copied into the stored Article at mOpenedPosition, and then the list redraws.
        if (resultCode == RESULT_OK && requestCode == 0) {
            Article returnArticle = data.getParcelableExtra("article");
            ((Article) mBaseAdapter.getItem(mOpenedPosition)).isLikes = returnArticle.isLikes;
            ((Article) mBaseAdapter.getItem(mOpenedPosition)).likeNum = returnArticle.likeNum;
            ((Article) mBaseAdapter.getItem(mOpenedPosition)).commentNum= returnArticle.commentNum;
            ((Article) mBaseAdapter.getItem(mOpenedPosition)).readAccess = returnArticle.readAccess;
            mBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile and articles when mIsNeedLogin is set and AccountManager now has a
        // user. Clearing the flag first keeps later resumes from reloading again.
        if (mIsNeedLogin && AccountManager.getInstance().getUser() != null) {
            mIsNeedLogin = false;
            initData();
        }
    }

    /**
     * Holds one article row's views; the constructor binds them from the row view through
     * ButterKnife.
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
