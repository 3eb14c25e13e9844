/*
 * Shows the user's orders as a paged list and opens the order's article when a row is tapped.
 * onCreate binds the views, sets up the adapter and listeners in initView, and requests page 0
 * with a progress dialog. Each response appends to mOrderInfos and refreshes the adapter. When
 * page 0 is not empty, page 1 is requested at once; later pages load when scrolling stops at the
 * end of the list. The response handler and the scroll listener share mIsLastReqEmpty, mFooterView
 * and mSubscription to decide whether another page may be requested.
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
import valreria.com.patient.data.response.OrderListResponse;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.utils.UiUtils;
import valreria.com.patient.widget.ProgressDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OrderListActivity extends BaseAct implements View.OnClickListener {

  @BindView(R.id.back) ImageView mBack;
  @BindView(R.id.list_view) ListView mListView;
  @BindView(R.id.no_article_tip) TextView mNoArticleTip;

  private ProgressDialogFragment mProgressDialog;

  private LayoutInflater mInflater;
  private BaseAdapter mBaseAdapter;
  private View mFooterView;
  /**
   * Set when the most recent page came back empty; it blocks scroll loading until a non-empty page
   * clears it.
   */
  private boolean mIsLastReqEmpty;

  private ArrayList<OrderListResponse.OrderInfo> mOrderInfos = new ArrayList<>();
  /**
   * Index of the next page to request, starting at 0.
   */
  private int mCurrentPage = 0;
  /** The latest page request; while it runs, scrolling asks for no further page. */
  private Subscription mSubscription;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_list);
    ButterKnife.bind(this);
    initView();
    reqData(true);
    setListener();
  }

  private void setListener() {
    mBack.setOnClickListener(this);
  }

  /**
   * Requests page mCurrentPage and then increments it; a failed request steps it back, so the next
   * load asks for that page again. Only the first call shows the progress dialog.
   */
  private void reqData(final boolean isShowPro) {
    if (isShowPro) {
      mProgressDialog = UiUtils.showProgressDialog(this, "加载中...", mProgressDialog);
    }
    mSubscription = HmDataService.getInstance()
        .getOrderList(mCurrentPage++)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<OrderListResponse>() {
          @Override public void call(OrderListResponse res) {
            if (isShowPro) {
              mProgressDialog.dismiss();
            }
            // An empty page marks the end of the data. The footer is added only once and only
            // below existing rows, and the empty tip shows only if no rows have ever loaded.
            if (res.data == null || res.data.size() == 0) {
              mIsLastReqEmpty = true;
              if (mFooterView == null && mOrderInfos.size() > 0) {
                mFooterView =
                    LayoutInflater.from(OrderListActivity.this).inflate(R.layout.footer_no_more_with_margin, null);
                // The last argument makes the footer non-selectable, so it is not treated as an
                // order row.
                mListView.addFooterView(mFooterView, null, false);
              }
              if (mOrderInfos.size() == 0) {
                mNoArticleTip.setVisibility(View.VISIBLE);
              } else {
                mNoArticleTip.setVisibility(View.GONE);
              }
            } else {
              // Data arrived after an earlier empty page, so the end footer no longer applies.
              if (mFooterView != null) {
                mListView.removeFooterView(mFooterView);
                mFooterView = null;
              }
              mIsLastReqEmpty = false;
              // mCurrentPage is 1 only right after page 0 succeeded, so page 1 is fetched at once,
              // without a dialog and without waiting for a scroll.
              if (mCurrentPage == 1) {
                reqData(false);
              }
            }
            // Rows are appended after the branches above, so the footer and tip checks use the row
            // count from before this page.
            if (res != null && res.data != null && res.data.size() != 0) {
              mOrderInfos.addAll(res.data);
            }
            mBaseAdapter.notifyDataSetChanged();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            UiUtils.dealError(OrderListActivity.this, throwable);
            // For example, requesting page 2 leaves mCurrentPage at 3, and this failure brings it
            // back to 2.
            mCurrentPage--;
            if (isShowPro) {
              mProgressDialog.dismiss();
            }
          }
        });
  }

  private void initView() {
    mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    mBaseAdapter = new BaseAdapter() {
      @Override public int getCount() {
        return mOrderInfos.size();
      }

      @Override public Object getItem(int position) {
        return mOrderInfos.get(position);
      }

      @Override public long getItemId(int position) {
        return position;
      }

      // Rows are recycled through the holder stored in the view tag. Every field is rewritten, so
      // a recycled row shows nothing from its previous order.
      @Override public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
          convertView = mInflater.inflate(R.layout.item_order, parent, false);
          holder = new OrderViewHolder(convertView);
          convertView.setTag(holder);
        } else {
          holder = (OrderViewHolder) convertView.getTag();
        }

        OrderListResponse.OrderInfo orderInfo = (OrderListResponse.OrderInfo) getItem(position);
        holder.mTitle.setText(orderInfo.artTitle);
        holder.mOrderId.setText("订单号: " + orderInfo._id);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // updatedAt is treated as seconds and scaled to milliseconds, and the 1000L literal makes
        // the product a long. For example, 1500000000 becomes 1500000000000 ms.
        Date date = new Date(orderInfo.updatedAt * 1000L);
        holder.mOrderTime.setText("订单时间: " + df.format(date));
        // An empty payType or "wechat" shows as WeChat Pay; any other value shows as Alipay.
        holder.mOrderType.setText("支付方式: " + ((TextUtils.isEmpty(orderInfo.payType) || "wechat".equals(orderInfo.payType)) ? "微信支付" : "支付宝支付"));
        holder.mOrderMoney.setText("¥ " + orderInfo.pricePay);
        // Only status 1 counts as paid; every other value shows as failed.
        holder.mOrderStatus.setText((orderInfo.status == 1 ? "支付成功" : "支付失败"));
        return convertView;
      }
    };

    mListView.setAdapter(mBaseAdapter);
    mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when scrolling stops with the last row visible, some data is present,
        // and the previous page was not empty. The count includes the footer, so when the footer
        // is present the last position is the footer row. A page still loading is waited for.
        if (scrollState == SCROLL_STATE_IDLE
            && view.getLastVisiblePosition() == view.getCount() - 1
            && mOrderInfos.size() > 0
            && !mIsLastReqEmpty
            && mSubscription.isUnsubscribed()) {
          reqData(false);
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

      }
    });

    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // position indexes mOrderInfos directly because the list has no header rows. An order with
      // an empty artId opens nothing.
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(OrderListActivity.this, ArticleActivity.class);
        if (!TextUtils.isEmpty(mOrderInfos.get(position).artId)) {
          intent.putExtra("article_id", mOrderInfos.get(position).artId);
          intent.putExtra("type", "article");
          startActivity(intent);
        }
      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // An answer still pending would otherwise reach this closed screen.
    mSubscription.unsubscribe();
  }

  /**
   * Holds one row's views; it is created once per inflated row and kept in that row's tag.
   */
  static class OrderViewHolder {
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.order_id) TextView mOrderId;
    @BindView(R.id.order_time) TextView mOrderTime;
    @BindView(R.id.order_type) TextView mOrderType;
    @BindView(R.id.order_money) TextView mOrderMoney;
    @BindView(R.id.order_status) TextView mOrderStatus;

    OrderViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
    }
  }
}
