/*
 * A share sheet that takes one Article from its starting intent and sends it to WeChat friends,
 * WeChat moments, Weibo, QQ or Qzone. openShareActivity starts it with the article and a custom
 * transition. onCreate sets the layout, binds the views and routes their clicks to onClick. Each
 * share target calls the matching share helper and then finishes, and tapping the outer content
 * area simply finishes. finish always plays the same transition pair that was used on opening.
 */
package valreria.com.patient.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import valreria.com.patient.R;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.utils.CommonUtils;
import valreria.com.patient.wxapi.WeiboActivity;

public class ShareActivity extends Activity implements View.OnClickListener {

    /**
     * This key is used both by openShareActivity to put the article and by onCreate to read it
     * back.
     */
    public static final String EXTRA_ARTICLE = "article";

    @BindView(R.id.friend_lL)
    LinearLayout mFriendLL;
    @BindView(R.id.circle_lL)
    LinearLayout mCircleLL;
    @BindView(R.id.weibo_lL)
    LinearLayout mWeiboLL;
    @BindView(R.id.qq_lL)
    LinearLayout mQqLL;
    @BindView(R.id.qq_zone_lL)
    LinearLayout mQqZoneLL;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.share_lL)
    LinearLayout mShareLL;
    @BindView(R.id.content)
    FrameLayout mContent;
    private Article mArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before the content view is set, which is why it precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_share);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initView();
        setListener();
        // Each share case reads fields of mArticle, so the starting intent must carry the article
        // under EXTRA_ARTICLE. Without it those clicks fail.
        mArticle = getIntent().getParcelableExtra(EXTRA_ARTICLE);

    }

    private void setListener() {
        mContent.setOnClickListener(this);
        mWeiboLL.setOnClickListener(this);
        mQqLL.setOnClickListener(this);
        mQqZoneLL.setOnClickListener(this);
        mFriendLL.setOnClickListener(this);
        mCircleLL.setOnClickListener(this);
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The content frame surrounds the share panel, and tapping it closes the sheet without
            // sharing.
            case R.id.content:
                finish();
                break;

            // Every share case finishes right after handing the article to the share helper, so
            // the sheet closes whether or not the share goes on to succeed.
            case R.id.weibo_lL:
                WeiboActivity.shareByWeibo(this, CommonUtils.getUrl(mArticle, 2), mArticle.title, mArticle.icon);
                finish();
                break;

            case R.id.qq_lL:
                ShareUtils.qqShare(mArticle, this);
                finish();
                break;

            case R.id.qq_zone_lL:
                ShareUtils.qqZoneShare(mArticle,this);
                finish();
                break;

            case R.id.circle_lL:
                // The WeChat friend and moments cases differ only in the ShareType passed, and
                // both send the same URL, title, description and icon.
                ShareUtils.getInstance()
                        .sendWeChatWebPage(this, ShareUtils.ShareType.WECHAT_CIRCLE,
                                CommonUtils.getUrl(mArticle, 2),
                                mArticle.title,
                                mArticle.description, mArticle.icon);
                finish();
                break;

            case R.id.friend_lL:
                ShareUtils.getInstance()
                        .sendWeChatWebPage(this, ShareUtils.ShareType.WECHAT_FRIEND,
                                CommonUtils.getUrl(mArticle, 2),
                                mArticle.title,
                                mArticle.description, mArticle.icon);
                finish();
                break;
        }


    }


    @Override
    public void finish() {
        super.finish();
        // Applying the transition here gives every close path, from a share or from the content
        // tap, the same animation.
        overridePendingTransition(R.anim.login_activity_open, R.anim.login_activity_close);
    }

    /**
     * The view passed in is made visible before the sheet opens. The caller's animation is then
     * replaced with the same transition pair that finish uses.
     */
    public static void openShareActivity(Activity activity, Article article, View view) {
        view.setVisibility(View.VISIBLE);
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(EXTRA_ARTICLE, article);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.login_activity_open, R.anim.login_activity_close);

    }
}
