/*
 * Shows the doctors the user follows as a paged list and opens a doctor's details on tap. onCreate
 * binds the views, builds the adapter and listeners in initView, then asks reqData for page 1.
 * Each answer is handled on the main thread, where it updates mFollowList, the end-of-list footer,
 * the empty tip and the adapter. Page 1 triggers page 2 by itself, and later pages come from the
 * scroll listener, which steps mCurrentNum and checks mIsLastReqEmpty and mSubscription before
 * asking. The static mNeedRefresh flag lets onResume reload page 1.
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

import com.squareup.picasso.Picasso;

import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.entity.Doctor;
import valreria.com.patient.data.response.FollowListRes;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.utils.UiUtils;
import valreria.com.patient.widget.ProgressDialogFragment;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FollowListActivity extends BaseAct implements View.OnClickListener {
    /**
     * Public and static so it can be set without this instance; onCreate clears it, and a true
     * value at onResume reloads page 1 without a dialog.
     */
    public static boolean mNeedRefresh = false;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.his_list_view)
    ListView mListView;
    @BindView(R.id.no_doctor_tip)
    TextView mNoDoctorTip;
    private View mFooterView;
    private BaseAdapter mBaseAdapter;
    private ArrayList<FollowListRes.FollowInfo> mFollowList = new ArrayList<>();
    /**
     * Number of the last page asked for, starting at 1; the scroll listener adds one before each
     * request and the error handler sets it back.
     */
    private int mCurrentNum = 1;
    /**
     * True once an answer brings no doctors, which stops the scroll listener from asking for more;
     * it starts true, so no scroll request can come before page 1 has data.
     */
    private boolean mIsLastReqEmpty = true;
    private ProgressDialogFragment mProgressDialog;
    /** The latest page request; while it runs, scrolling asks for no further page. */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        ButterKnife.bind(this);
        initView();
        mNeedRefresh=false;
        reqData(mCurrentNum, true);
        setListener();
    }

    /**
     * pageNum is the page to fetch and isShowPro whether to show a blocking dialog; both are final
     * because the handlers read them when the answer arrives.
     */
    private void reqData(final int pageNum, final boolean isShowPro) {
        if (isShowPro) {
            // The same dialog field is passed in and reassigned, and both handlers dismiss it only
            // when this call showed it.
            mProgressDialog = UiUtils.showProgressDialog(this, "加载中...", mProgressDialog);
        }
        // Results come back on the main thread because both handlers touch views and the list the
        // adapter reads.
        mSubscription = HmDataService.getInstance().getFollowList(pageNum).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowListRes>() {
            @Override
            public void call(FollowListRes followListRes) {
                // Page 1 replaces the list; cleared first so the empty check sees the new list.
                if (pageNum == 1) {
                    mFollowList.clear();
                }
                if (followListRes.data == null || followListRes.data.size() == 0) {
                    mIsLastReqEmpty = true;
                    // The no-more footer is added once, and only when earlier pages gave rows;
                    // mFollowList holds just those earlier rows here, since this page is appended
                    // below. Example: an empty page 3 after 40 rows adds the footer, while an
                    // empty page 1 shows the tip instead.
                    if (mFooterView == null && mFollowList.size() > 0) {
                        mFooterView = LayoutInflater.from(FollowListActivity.this).inflate(R.layout.footer_no_more, null);
                        mListView.addFooterView(mFooterView);
                    }
                    if (mFollowList.size() == 0) {
                        mNoDoctorTip.setVisibility(View.VISIBLE);
                    } else {
                        mNoDoctorTip.setVisibility(View.GONE);
                    }
                } else {
                    // New rows mean the end was not reached after all, so a footer left by an
                    // earlier empty answer, such as before a reload, is removed.
                    if (mFooterView != null) {
                        mListView.removeFooterView(mFooterView);
                        mFooterView = null;
                    }
                    mIsLastReqEmpty = false;
                    // After page 1 loads, page 2 is fetched at once without a dialog, so a second
                    // page is there before the first scroll, which then asks for page 3.
                    if (pageNum == 1) {
                        mCurrentNum = 2;
                        reqData(mCurrentNum, false);
                    }
                }
                if (isShowPro) {
                    mProgressDialog.dismiss();
                }
                if (followListRes.data != null) {
                    mFollowList.addAll(followListRes.data);
                }
                // The adapter reads mFollowList directly, so this refresh is what makes the
                // appended rows appear.
                mBaseAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                UiUtils.dealError(FollowListActivity.this,throwable);
                // The next scroll asks for the failed page again.
                mCurrentNum = pageNum - 1;
                if (isShowPro) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    private void setListener() {
        mBack.setOnClickListener(this);
    }

    private void initView() {
        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mBaseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Counts only doctors; the list view adds its header and any footer on top of this
                // count.
                return mFollowList.size();
            }

            @Override
            public Doctor getItem(int position) {
                return mFollowList.get(position).doctor;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Rows are recycled: a new row gets a ViewHolder stored as its tag, and a reused
                // row hands its holder back, so child views are looked up once per row view.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_follow_doctor, parent, false);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                Doctor doctor = getItem(position);
                viewHolder.mDesc.setText(doctor.speciality);
                viewHolder.mHospital.setText(doctor.hospital);
                // An empty avatar is passed as null, which Picasso treats as no image, leaving
                // only the placeholder in the portrait.
                Picasso.with(FollowListActivity.this).load(TextUtils.isEmpty(doctor.avatar) ? null : doctor.avatar)
                        .placeholder(R.drawable.touxiang_placeholder).into(viewHolder.mPortrait);
                viewHolder.mName.setText(doctor.name);
                viewHolder.mPosition.setText(doctor.position);
                return convertView;
            }
        };
        // The header shifts every list position by one relative to the adapter, which the click
        // handler below undoes.
        View headerView = mInflater.inflate(R.layout.division_low_without_top_line, null);
        mListView.addHeaderView(headerView);
        mListView.setAdapter(mBaseAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with the one header, a tap at list position 3 opens mFollowList item 2.
                int resultPosition = position - mListView.getHeaderViewsCount();
                // header and footer rows have no doctor behind them
                if (resultPosition < 0 || resultPosition >= mFollowList.size()) {
                    return;
                }
                Intent intent = new Intent(FollowListActivity.this, DoctorInfoActivity.class);
                intent.putExtra("doctor_id", mFollowList.get(resultPosition).doctor._id);
                startActivity(intent);
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the last row in view; getCount includes the
                // header and any footer, so with one header and 20 doctors the last position is
                // 20.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // mCurrentNum goes up before the request; a failed request sets it back. A
                    // page still loading is waited for.
                    if (mFollowList.size() > 0 && !mIsLastReqEmpty && mSubscription.isUnsubscribed()) {
                        mCurrentNum++;
                        reqData(mCurrentNum, false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading, so one setting causes one reload; page 1 then clears and
        // refills the list and fetches page 2 again.
        if(mNeedRefresh){
            mNeedRefresh = false;
            reqData(1,false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An answer still pending would otherwise reach this closed screen.
        mSubscription.unsubscribe();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, in setListener.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Holds one row's five child views, bound from the row by ButterKnife when getView creates the
     * holder.
     */
    static class ViewHolder {
        @BindView(R.id.portrait)
        ImageView mPortrait;
        @BindView(R.id.name)
        TextView mName;
        @BindView(R.id.position)
        TextView mPosition;
        @BindView(R.id.hospital)
        TextView mHospital;
        @BindView(R.id.desc)
        TextView mDesc;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
