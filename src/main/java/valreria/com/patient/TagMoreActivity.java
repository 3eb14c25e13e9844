/*
 * Lists, page by page, the tags matching a keyword passed in the intent, and opens
 * ArticleMoreActivity for a tapped tag. initView fetches the history list, builds an adapter over
 * mTags, installs the scroll and click listeners, then asks for page 1 through getMoreByKeyword
 * with type "tag". Each answer appends its tags before the list is refreshed, and a non-empty page
 * 1 at once asks for page 2. Later pages come from the scroll listener. Tapping a tag also puts
 * its name at the front of the history list.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.response.BlurSearchRes;
import valreria.com.patient.data.response.SearchMoreRes;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.utils.CommonUtils;
import valreria.com.patient.utils.UiUtils;
import valreria.com.patient.widget.ProgressDialogFragment;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TagMoreActivity extends BaseAct implements View.OnClickListener{
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.no_article_tip)
    TextView mNoArticleTip;
    @BindView(R.id.list_view)
    ListView mListView;

    /**
     * Intent key for the search keyword. It is read once in onCreate and sent unchanged with each
     * page request.
     */
    public static final String EXTRA_KEYWORD = "extra_keyword";

    private LayoutInflater mInflater;
    private BaseAdapter mAdapter;
    private ArrayList<BlurSearchRes.SearchInfo> mTags = new ArrayList<>();
    /**
     * The list from CommonUtils.getHistoryKeyword, shared with SearchActivity, which saves it. It
     * is changed in place on item clicks.
     */
    private ArrayList<String> mHisKeyword;
    private View mFooterView;
    private boolean mIsLastReqEmpty;
    /**
     * Number of the last page requested. Starting at 0 makes the first pre-increment ask for page
     * 1.
     */
    private int mCurrentPage = 0;
    private String mKeyword;
    private int mOpenedPosition;
    private ProgressDialogFragment mProgressDialog;
    /** The latest page request; while it runs, scrolling asks for no further page. */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_more);
        ButterKnife.bind(this);
        
        // A missing extra leaves mKeyword null, and that null is sent with every request.
        mKeyword = getIntent().getStringExtra(EXTRA_KEYWORD);

        initView();
        setListener();
    }

    private void setListener() {
        mBack.setOnClickListener(this);
    }

    private void initView(){
        // Fetched before the listeners are installed, because the item click listener adds to this
        // list.
        mHisKeyword = CommonUtils.getHistoryKeyword();
        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mTags.size();
            }

            @Override
            public BlurSearchRes.SearchInfo getItem(int position) {
                return mTags.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TagViewHolder holder;
                // Recycled rows keep their holder in the tag, so only newly inflated rows pay for
                // the view lookups.
                if (convertView == null){
                    convertView = mInflater.inflate(R.layout.item_search_hint, parent, false);
                    holder = new TagViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (TagViewHolder)convertView.getTag();
                }
                // Both settings are applied on every call, so a recycled row always ends up with
                // the marker hidden and the title indented by 15 dp, converted through
                // UiUtils.dip2px.
                holder.mType.setVisibility(View.GONE);
                holder.mTitle.setText(mTags.get(position).name);
                holder.mTitle.setPadding(UiUtils.dip2px(TagMoreActivity.this, 15), 0, 0, 0);
                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        // Set once here. Loading the next page needs items present, the previous page non-empty,
        // no page still loading, and the last row (or footer) visible at rest.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1
                        && mTags.size() > 0 && mIsLastReqEmpty == false && mSubscription.isUnsubscribed()){
                    // For example, 20 tags plus the footer give getCount 21, so this runs only
                    // when position 20 is the last visible one.
                    reqData(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The footer is added as not selectable, so taps reach here only on tag rows and position
        // stays within mTags.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only non-empty names not already in history are added, newest at index 0.
                if (mHisKeyword.contains(mTags.get(position).name) == false
                        && TextUtils.isEmpty(mTags.get(position).name) == false){
                    mHisKeyword.add(0, mTags.get(position).name);
                }
                // The tag's _id goes to ArticleMoreActivity under "extra_id".
                Intent intent = new Intent(TagMoreActivity.this, ArticleMoreActivity.class);
                intent.putExtra("extra_id", mTags.get(position)._id);
                startActivity(intent);
            }
        });
        reqData(true);
    }

    private void reqData(final boolean isInit){
        if (isInit){mProgressDialog = UiUtils.showProgressDialog(this, "加载中...", mProgressDialog);}
        // The pre-increment means the first call sends page 1. The error callback steps the
        // counter back.
        mSubscription = HmDataService.getInstance().getMoreByKeyword(mKeyword, "tag", ++mCurrentPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchMoreRes>() {
                    @Override
                    public void call(SearchMoreRes res) {
                        // A null data, null tags or empty tags list all mean there are no more
                        // pages.
                        if (res.data == null || res.data.tags == null || res.data.tags.size() == 0){
                            mIsLastReqEmpty = true;
                            // The footer is added only once, and only when tags are already shown.
                            // Otherwise the empty tip below is what the user sees.
                            if (mFooterView == null && mTags.size() > 0){
                                mFooterView = LayoutInflater.from(TagMoreActivity.this).inflate(R.layout.footer_no_more, null);
                                // Passing false for isSelectable keeps taps on the footer away
                                // from the item click listener.
                                mListView.addFooterView(mFooterView, null, false);
                            }
                            if (mTags.size() == 0){
                                mNoArticleTip.setVisibility(View.VISIBLE);
                            } else {
                                mNoArticleTip.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-empty page removes the "no more" footer, since more pages may
                            // follow.
                            if (mFooterView != null){
                                mListView.removeFooterView(mFooterView);
                                mFooterView = null;
                            }
                            mIsLastReqEmpty = false;
                            // After a non-empty page 1, page 2 is requested at once and
                            // mSubscription is repointed to it. Its answer arrives later on the
                            // main thread, after page 1's tags are appended below.
                            if (mCurrentPage == 1){
                                reqData(false);
                            }
                        }
                        // Both null cases skip the append, and an empty list adds nothing.
                        if (res.data != null && res.data.tags != null){
                            mTags.addAll(res.data.tags);
                        }
                        if (isInit) {mProgressDialog.dismiss();}
                        // The adapter reads mTags directly, so it is told after the append to
                        // redraw the rows.
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(TagMoreActivity.this, throwable);
                        // On error the page counter steps back, so a later scroll asks for the
                        // same page again.
                        mCurrentPage--;
                        if (isInit) {mProgressDialog.dismiss();}
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An answer still pending would otherwise reach this closed screen.
        mSubscription.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Holds one row's type marker, divider and title, filled through ButterKnife in the
     * constructor and kept in the row's tag.
     */
    static class TagViewHolder{
        @BindView(R.id.type)
        View mType;
        @BindView(R.id.divider)
        View mDivider;
        @BindView(R.id.title)
        TextView mTitle;
        TagViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
