/*
 * Shows system messages as a paged list. onCreate binds the views, then initView builds an adapter
 * over mMessages and asks for page 1. Each answer is appended to mMessages before the adapter is
 * refreshed, and a non-empty page 1 at once asks for page 2. Later pages come from the scroll
 * listener, which is gated by mIsLastReqEmpty and by mSubscription having finished. An empty page
 * adds a "no more" footer when items exist, or shows the empty tip when there are none.
 */
package valreria.com.patient;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import valreria.com.patient.data.Broadcast;
import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.response.SystemMessageRes;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.utils.UiUtils;
import valreria.com.patient.widget.ProgressDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SystemMessageActivity extends BaseAct implements View.OnClickListener{
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.no_article_tip)
    TextView mNoArticleTip;

    private ProgressDialogFragment mProgressDialog;
    private View mFooterView;
    /**
     * Set when the latest page came back null or empty. It stops scrolling from asking for more,
     * and only a later non-empty page clears it.
     */
    private boolean mIsLastReqEmpty;
    private BaseAdapter mAdapter;
    private LayoutInflater mInflater;
    /**
     * Number of the last page requested. It starts at 0, so the first pre-increment in reqData
     * asks for page 1.
     */
    private int mCurrentPage = 0;
    /** The latest page request; while it runs, scrolling asks for no further page. */
    private Subscription mSubscription;
    private ArrayList<SystemMessageRes.SystemMessageData> mMessages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        // Must follow setContentView, because the views are looked up in that layout. initView,
        // which runs next, already uses mListView.
        ButterKnife.bind(this);

        initView();
        setListener();

        Log.e("dev", "remove...");
        Broadcast.getInstance().removeBroadcast("system_message");
    }

    private void setListener() {
        mBack.setOnClickListener(this);
    }

    private void initView(){
        mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mMessages.size();
            }

            @Override
            public SystemMessageRes.SystemMessageData getItem(int position) {
                return mMessages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                SystemMessageViewHolder holder;
                // Rows are recycled. A new row is inflated only when no old one is offered, and
                // its holder is kept in the tag so that reuse skips the view lookups.
                if (convertView==null){
                    convertView = mInflater.inflate(R.layout.item_system_item, parent, false);
                    holder = new SystemMessageViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (SystemMessageViewHolder)convertView.getTag();
                }
                holder.mContent.setText(mMessages.get(position).content);

                // Both branches set visibility because rows are recycled; otherwise a reused row
                // would keep the previous message's state. A pubdate of 0 hides the time.
                if (mMessages.get(position).pubdate != 0){
                    holder.mTime.setVisibility(View.VISIBLE);
                    // A new format is built for every row.
                    SimpleDateFormat format = new SimpleDateFormat(" MM月dd日 HH:mm ");
                    // pubdate is multiplied by 1000 before formatting, as SimpleDateFormat reads a
                    // number as milliseconds. For example, 60 becomes 60000, one minute past the
                    // epoch.
                    holder.mTime.setText(format.format(mMessages.get(position).pubdate*1000));
                } else {
                    holder.mTime.setVisibility(View.GONE);
                }

                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);

        reqData(true);
    }

    private void reqData(final boolean isInit){
        // Only the first load shows the progress dialog. The same isInit flag decides the dismiss
        // in both callbacks, so later pages load without a dialog.
        if (isInit){mProgressDialog = UiUtils.showProgressDialog(this, "加载中...", mProgressDialog);}
        // The page counter is bumped before the response arrives; a failed request steps it back,
        // so the next load asks for that page again.
        mSubscription = HmDataService.getInstance().getSysMsg(++mCurrentPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SystemMessageRes>() {
                    @Override
                    public void call(SystemMessageRes res) {
                        // A null or empty list marks the end of the data. With 20 messages already
                        // shown a footer appears; with none, the empty tip is shown instead.
                        if (res.data == null || res.data.size() == 0){
                            mIsLastReqEmpty = true;
                            // The null check stops a second empty answer from adding another
                            // footer.
                            if (mFooterView == null && mMessages.size() > 0){
                                mFooterView = LayoutInflater.from(SystemMessageActivity.this).inflate(R.layout.footer_no_more_with_margin, null);
                                mListView.addFooterView(mFooterView);
                            }
                            if (mMessages.size() == 0){
                                mNoArticleTip.setVisibility(View.VISIBLE);
                            } else {
                                mNoArticleTip.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-empty page removes any footer, since more pages may follow.
                            if (mFooterView != null){
                                mListView.removeFooterView(mFooterView);
                                mFooterView = null;
                            }
                            mIsLastReqEmpty = false;
                            // Page 2 is requested here, before page 1's items are appended below,
                            // and mSubscription now points at that request. Its answer is
                            // delivered later on the main thread, so page 1's rows still land
                            // first.
                            if (mCurrentPage == 1){
                                reqData(false);
                            }
                        }
                        if (res.data != null && res.data != null){
                            mMessages.addAll(res.data);
                        }
                        if (isInit) {mProgressDialog.dismiss();}
                        // The adapter reads mMessages directly, so it must be told after the
                        // append or the list shows stale rows.
                        mAdapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(SystemMessageActivity.this, throwable);
                        mCurrentPage--;
                        if (isInit) {mProgressDialog.dismiss();}
                    }
                });
        // Set anew on each request, replacing the previous listener. It reads only fields, so each
        // copy behaves the same.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the footer, so this fires when the last row (item or footer)
                // is visible and the list has settled. A page still loading is waited for.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount()-1
                        && mMessages.size() > 0 && mIsLastReqEmpty == false && mSubscription.isUnsubscribed()){
                    // For example, 20 messages plus a footer give getCount 21, so this runs only
                    // when position 20 is the last visible one; with no footer it is position 19.
                    reqData(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
     * Holds one row's two text views, filled through ButterKnife in the constructor and kept in
     * the row's tag.
     */
    static class SystemMessageViewHolder{
        @BindView(R.id.time)
        TextView mTime;
        @BindView(R.id.content)
        TextView mContent;
        SystemMessageViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
