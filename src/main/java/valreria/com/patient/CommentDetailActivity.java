/*
 * Shows one comment, with a header of the author's avatar, name, time and text, above a list of
 * its replies, and lets the user post replies or delete their own. onCreate reads the comment,
 * article id and access flag from the intent and inflates the header; initView then builds the
 * adapter and length watcher, and setListener wires the buttons. Tapping the header or a reply
 * sets the reply target through mSendType and opens the input panel, while long-pressing one's own
 * reply opens the delete panel; both panels sit over a mask that hideOverlays clears. Successful
 * sends and deletes change mComment.body in place, and leaving the screen hands the changed
 * comment back to the caller.
 */
package valreria.com.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import valreria.com.patient.data.entity.Comment;
import valreria.com.patient.data.response.BaseResponse;
import valreria.com.patient.data.response.SendChildCommentResponse;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.utils.TimeUtil;
import valreria.com.patient.utils.UiUtils;
import valreria.com.patient.widget.PortraitView;
import valreria.com.patient.widget.ProgressDialogFragment;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 单独的评论页面
 */
public class CommentDetailActivity extends BaseAct implements View.OnClickListener {

    @BindView(R.id.his_list_view)
    ListView mListView;

    @BindView(R.id.input_bt)
    LinearLayout mInputBt;

    @BindView(R.id.content_mask)
    View mContentMask;

    @BindView(R.id.cancel)
    TextView mCancel;

    @BindView(R.id.send)
    TextView mSend;

    @BindView(R.id.edit_text)
    EditText mEditText;

    @BindView(R.id.show_edit)
    LinearLayout mShowEdit;

    @BindView(R.id.delete_tv)
    TextView mDeleteTv;

    @BindView(R.id.cancel_tv)
    TextView mCancelTv;

    @BindView(R.id.modify_lL)
    LinearLayout mModifyLL;

    @BindView(R.id.num_hint)
    TextView mNumHint;

    @BindView(R.id.back)
    ImageView mBack;

    /**
     * Reads mComment.body directly; it stays null when no comment arrived, because initView builds
     * it only for a non-null comment.
     */
    private BaseAdapter mBaseAdapter;

    /**
     * Reused across requests: each request passes the current dialog to showProgressDialog and
     * dismisses it on success or on failure.
     */
    private ProgressDialogFragment mProgressDialog;

    // 评论内容 包括了所有的回复
    private Comment mComment;

    /**
     * Header area whose tap opens a reply aimed at the main comment's author.
     */
    private LinearLayout mCommentLL;

    // 跟评论者的 头像 名字 时间 评论内容
    private PortraitView mImage;

    private TextView mName;

    private TextView mTime;

    private TextView mContent;

    /**
     * Added to the ListView as a header, so it scrolls with the replies and takes list position 0
     * ahead of the adapter rows.
     */
    private View mHeadView;

    // 评论或者回复的文章的id
    private String mArticleId;

    // 表示现在输入框回复的对象，1为回复主评论，2为回复子评论
    private int mSendType = 1;

    // 需要回复的Comment
    private Comment.ChildComment mChooseChildComment;

    // 需要删除的 ChildComment
    private Comment.ChildComment mDeleteChild;

    // 需要删除的 ChildComment list
    private ArrayList<Comment.ChildComment> mDeleteList;

    /**
     * Key used both for the comment arriving in onCreate and for the updated comment returned in
     * onBackPressed.
     */
    public static String EXTRA_COMMENT = "extra_comment";

    public static String EXTRA_ARTICLE_ID = "extra_article_id";

    /**
     * When the caller omits this extra, onCreate treats it as true and reply access is granted.
     */
    public static String EXTRA_ACCESS = "extra_access";

    // 是否有权限回复
    private boolean mAccess;
    /** The latest send or delete request, dropped when this screen closes. */
    private Subscription mSubscription;

    /**
     * Current patient's id, read once in initView; replies whose uid equals it get the delete
     * long-press. It stays empty when no user is logged in.
     */
    private String mUserId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        // Binding needs the layout set on the line above; the header views found below must exist
        // before initView fills them and setListener attaches to mCommentLL.
        ButterKnife.bind(this);
        mComment = getIntent().getParcelableExtra(EXTRA_COMMENT);
        mArticleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
        mAccess = getIntent().getBooleanExtra(EXTRA_ACCESS, true);
        // Inflated with a null parent because the header is attached later through addHeaderView.
        mHeadView = getLayoutInflater().inflate(R.layout.comment_detail_header, null);
        mImage = (PortraitView) mHeadView.findViewById(R.id.image);
        mName = (TextView) mHeadView.findViewById(R.id.name);
        mTime = (TextView) mHeadView.findViewById(R.id.time);
        mContent = (TextView) mHeadView.findViewById(R.id.content);
        mCommentLL = (LinearLayout) mHeadView.findViewById(R.id.comment);
        initView();
        setListener();
    }


    private void setListener() {
        mBack.setOnClickListener(this);
        mInputBt.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSend.setOnClickListener(this);
        // setOnClickListener on the line above makes the view clickable again, so send must be
        // disabled after it; the text watcher re-enables it once the input is valid.
        mSend.setClickable(false);
        mCommentLL.setOnClickListener(this);
        mModifyLL.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mContentMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideOverlays();
            }
        });
        // Hides overlays on the first touch event and returns false, so the click listener above
        // still receives the same gesture.
        mContentMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideOverlays();
                return false;
            }
        });
    }

    /**
     * Does nothing when no comment extra arrived, leaving the list without an adapter and the
     * header unfilled; otherwise it fills the header, builds the reply adapter and attaches the
     * length watcher.
     */
    private void initView() {
        if (mComment != null) {
            // A missing reply list becomes empty so getCount and the later add and remove calls
            // can work on it.
            if (mComment.body == null) {
                mComment.body = new ArrayList<>();
            }
            if (!mAccess)
                mInputBt.setVisibility(View.GONE);
            // Concatenating with an empty string turns a null content into the text "null" rather
            // than passing null to setText.
            mContent.setText(mComment.content + "");
            mName.setText(TextUtils.isEmpty(mComment.name) ? "\u533f\u540d\u7528\u6237" : mComment.name);
            mName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only an author whose role is "doctor" opens a profile; taps on other names
                    // do nothing.
                    if (mComment.role.equals("doctor")) {
                        Intent intent = new Intent(CommentDetailActivity.this, DoctorInfoActivity.class);
                        intent.putExtra("doctor_id", mComment.uid);
                        startActivity(intent);
                    }
                }
            });
            if (!TextUtils.isEmpty(mComment.avatar)) {
                Picasso.with(this).load(mComment.avatar).placeholder(R.drawable.touxiang_placeholder).into(mImage);
            }
            mTime.setText(TimeUtil.getCommentTime(mComment.createdAt));
            if (AccountManager.getInstance().getUser() != null) {
                mUserId = AccountManager.getInstance().getUser().patientId;
            }
            // Serves the replies straight from mComment.body, so every add or remove on that list
            // shows after notifyDataSetChanged.
            mBaseAdapter = new BaseAdapter() {
                final LayoutInflater mInflater = (LayoutInflater)
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                @Override
                public int getCount() {
                    return mComment.body.size();
                }

                @Override
                public Object getItem(int position) {
                    return mComment.body.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup container) {
                    final ViewHolder vh;
                    // A new row is inflated and its ViewHolder stored as the tag; a recycled row
                    // takes the holder back from the tag, so the view lookup runs once per row
                    // view.
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.item_comment_detail, container, false);
                        vh = new ViewHolder(convertView);
                        convertView.setTag(vh);
                    } else {
                        vh = (ViewHolder) convertView.getTag();
                    }

                    // Called on every bind, because a recycled row still carries text and handlers
                    // from the reply it showed before.
                    inflateChildComment(vh.mChildComment, mUserId, mComment.body.get(position), mComment.body);
                    return convertView;
                }

            };
            // The header is added before setAdapter, the order older ListView versions require for
            // header views.
            mListView.addHeaderView(mHeadView);
            mListView.setAdapter(mBaseAdapter);

            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The remaining-character count shows once the length passes 189: 195
                    // characters show "5", 205 show "-5", and anything under 190 leaves the hint
                    // blank.
                    mNumHint.setText(editable.toString().length() > 200 - 11 ? "" + (200 - editable.toString().length()) : "");
                    // Send is enabled only for 1 to 200 characters; empty or over-long text turns
                    // the hint red and disables send.
                    if (!TextUtils.isEmpty(editable.toString()) && editable.toString().length() <= 200) {
                        mNumHint.setTextColor(getResources().getColor(R.color.text_light));
                        mSend.setTextColor(getResources().getColor(R.color.text_blue));
                        mSend.setClickable(true);
                    } else {
                        mNumHint.setTextColor(getResources().getColor(R.color.text_red));
                        mSend.setTextColor(getResources().getColor(R.color.text_light));
                        mSend.setClickable(false);
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // The reply button and a tap on the header both aim the reply at the main comment's
            // author through mSendType 1.
            case R.id.input_bt:
                mSendType = 1;
                showInputWindow("\u56de\u590d " + mComment.name);
                break;
            case R.id.comment:
                showInputWindow("\u56de\u590d " + mComment.name);
                mSendType = 1;
                break;
            case R.id.content_mask:
            case R.id.modify_lL:
                hideOverlays();
                break;
            case R.id.cancel:
                hideOverlays();
                break;
            case R.id.send:
                // checkTokenAndShowTips decides whether sending goes ahead; the request starts
                // with the current text and the panel closes at once, without waiting for the
                // answer. If the check fails, the panel stays open.
                if (UiUtils.checkTokenAndShowTips(this)) {
                    sendComment(mEditText.getText().toString());
                    hideOverlays();
                }
                break;
            // The panel closes first, and deleteComment then acts on the reply chosen by the most
            // recent long press.
            case R.id.delete_tv:
                hideOverlays();
                deleteComment();
                break;
        }
    }

    /**
     * Fills one reply row with the text from getTextOfChild and attaches its handlers: a tap
     * replies to that reply's author, and a long press offers deletion only when the reply's uid
     * equals userId. body is the same list object as mComment.body, so a delete from it changes
     * the adapter's data.
     */
    private void inflateChildComment(TextView childText, String userId, final Comment.ChildComment childComment, final ArrayList<Comment.ChildComment> body) {
        childText.setText(getTextOfChild(childComment));
        // LinkMovementMethod lets the ClickableSpans on the names receive taps inside the
        // TextView.
        childText.setMovementMethod(LinkMovementMethod.getInstance());
        childText.setVisibility(View.VISIBLE);
        childText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen reply and type 2 are set together, so sendComment's second branch
                // always finds mChooseChildComment filled.
                mChooseChildComment = childComment;
                mSendType = 2;
                showInputWindow("\u56de\u590d " + childComment.uName);
            }
        });
        if (childComment.uid.equals(userId)) {
            childText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    mDeleteChild = childComment;
                    mDeleteList = body;
                    showDeleteView();
                    return true;
                }
            });
        } else {
            // Replies by others get a long-click listener that returns false, replacing any delete
            // handler the recycled row held from one of the user's own replies.
            childText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });
        }
    }

    /**
     * Builds uName, then the two-character reply marker and pName when the reply targets someone
     * else, then ": " and the content. Each name gets a blue, non-underlined span on a white
     * background that opens the doctor profile when that person's role is "doctor".
     */
    private SpannableStringBuilder getTextOfChild(final Comment.ChildComment childComment) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(childComment.uName);
        style.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.rgb(35, 129, 232));
                ds.setUnderlineText(false);
                ds.bgColor = Color.WHITE;
            }

            @Override
            public void onClick(View view) {
                if (childComment.uRole.equals("doctor")) {
                    Intent intent = new Intent(CommentDetailActivity.this, DoctorInfoActivity.class);
                    intent.putExtra("doctor_id", childComment.uid);
                    startActivity(intent);
                }
            }

        }, 0, childComment.uName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // When uid equals pid the reply part and its span are skipped. Otherwise the second span
        // starts after uName plus the two-character marker: uName "Ann" and pName "Bo" give spans
        // 0 to 3 and 5 to 7.
        if (!childComment.uid.equals(childComment.pid)) {
            style.append("\u56de\u590d");
            style.append(childComment.pName);
            style.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.rgb(35, 129, 232));
                    ds.setUnderlineText(false);
                    ds.bgColor = Color.WHITE;
                }

                @Override
                public void onClick(View view) {
                    if (childComment.pRole.equals("doctor")) {
                        Intent intent = new Intent(CommentDetailActivity.this, DoctorInfoActivity.class);
                        intent.putExtra("doctor_id", childComment.pid);
                        startActivity(intent);
                    }
                }
            }, childComment.uName.length() + 2, childComment.uName.length() + 2 + childComment.pName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The content is appended after both spans end, so it stays plain, unclickable text.
        style.append(": " + childComment.content);
        return style;
    }

    // 发回复
    private void sendComment(String content) {
        // The logged-in patient id is read again for each send; with no user logged in it goes out
        // empty.
        String userId = "";
        if (AccountManager.getInstance().getUser() != null) {
            userId = AccountManager.getInstance().getUser().patientId;
        }
        // Type 1 addresses the main comment's author and type 2 the reply picked by a tap; both
        // call the same endpoint with mComment._id as the parent.
        if (mSendType == 1) {
            mProgressDialog = UiUtils.showProgressDialog(this, "\u52a0\u8f7d\u4e2d...", mProgressDialog);
            // Only the latest subscription is kept, so onDestroy cancels just the most recent
            // request.
            mSubscription = HmDataService.getInstance().sendChildComment(mArticleId, content, userId,
                    mComment._id, mComment.uid, mComment.name, mComment.role)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SendChildCommentResponse>() {
                        @Override
                        public void call(SendChildCommentResponse sendChildCommentResponse) {
                            UiUtils.showToast(CommentDetailActivity.this, sendChildCommentResponse.message);
                            if (mComment.body == null) {
                                mComment.body = new ArrayList<>();
                            }
                            // The reply returned by the server is appended to the list the adapter
                            // reads, and the list redraws without reloading the comment.
                            mComment.body.add(sendChildCommentResponse.data);
                            // Clearing the text fires the watcher, which disables send again until
                            // new input arrives.
                            mEditText.setText("");
                            mBaseAdapter.notifyDataSetChanged();
                            mProgressDialog.dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            UiUtils.dealError(CommentDetailActivity.this, throwable);
                            mProgressDialog.dismiss();
                        }
                    });
        } else if (mSendType == 2) {
            mProgressDialog = UiUtils.showProgressDialog(this, "\u52a0\u8f7d\u4e2d...", mProgressDialog);
            // Uses the author fields of the tapped reply in place of the main comment's uid, name
            // and role.
            mSubscription = HmDataService.getInstance().sendChildComment(mArticleId, content, userId, mComment._id,
                    mChooseChildComment.uid, mChooseChildComment.uName, mChooseChildComment.uRole)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SendChildCommentResponse>() {
                        @Override
                        public void call(SendChildCommentResponse sendChildCommentResponse) {
                            UiUtils.showToast(CommentDetailActivity.this, sendChildCommentResponse.message);
                            if (mComment.body == null) {
                                mComment.body = new ArrayList<>();
                            }
                            mEditText.setText("");
                            mComment.body.add(sendChildCommentResponse.data);
                            mBaseAdapter.notifyDataSetChanged();
                            mProgressDialog.dismiss();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            UiUtils.dealError(CommentDetailActivity.this, throwable);
                            mProgressDialog.dismiss();
                        }
                    });
        }
    }

    // 删除回复
    private void deleteComment() {
        mProgressDialog = UiUtils.showProgressDialog(this, "\u52a0\u8f7d\u4e2d...", mProgressDialog);
        // Removes the reply chosen by the last long press, identified by the parent comment id and
        // the reply's own id.
        mSubscription = HmDataService.getInstance().deleteChildComment(mComment._id, mDeleteChild._id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse>() {
                    @Override
                    public void call(BaseResponse baseResponse) {
                        UiUtils.showToast(CommentDetailActivity.this, baseResponse.message);
                        // The reply leaves the local list only after the server answers;
                        // ArrayList.remove matches by equals, so the object chosen on long press
                        // is the one removed.
                        mDeleteList.remove(mDeleteChild);
                        mBaseAdapter.notifyDataSetChanged();
                        mProgressDialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        UiUtils.dealError(CommentDetailActivity.this, throwable);
                        mProgressDialog.dismiss();
                    }
                });
    }

    /**
     * Holds the reply TextView of one row, bound once when that row view is created.
     */
    static class ViewHolder {
        @BindView(R.id.child_comment)
        TextView mChildComment;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Does nothing without access; otherwise it opens the input panel with the given hint and
     * shows the keyboard.
     */
    private void showInputWindow(String hint) {
        if (!mAccess)
            return;
        mContentMask.setVisibility(View.VISIBLE);
        // A transparent mask leaves the content visible while catching taps that close the panel.
        mContentMask.setBackgroundColor(Color.TRANSPARENT);
        // INVISIBLE rather than GONE keeps the reply button's space in the layout while the panel
        // is open.
        mInputBt.setVisibility(View.INVISIBLE);
        mEditText.setHint(hint);
        UiUtils.animateView(mShowEdit);
        UiUtils.showKeyBoard(this, mEditText);
    }

    /**
     * Unlike showInputWindow it does not check mAccess; the mask gets a tinted background here
     * instead of a transparent one.
     */
    private void showDeleteView() {
        UiUtils.animateView(mModifyLL);
        mContentMask.setVisibility(View.VISIBLE);
        mContentMask.setBackgroundResource(R.color.mask_background);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An answer still pending would otherwise reach this closed screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        // A visible mask means a panel is open, so the first back press only closes it and a
        // second one leaves.
        if (mContentMask.getVisibility() == View.VISIBLE) {
            hideOverlays();
        } else {
            Intent intent = new Intent();
            // The comment, with any replies added or removed here, goes back to the caller with
            // RESULT_OK whether or not anything changed.
            intent.putExtra(EXTRA_COMMENT, mComment);
            setResult(Activity.RESULT_OK, intent);
            super.onBackPressed();
        }
    }

    private void hideOverlays() {
        // Without access the reply button stays hidden, as onCreate left it.
        mInputBt.setVisibility(mAccess ? View.VISIBLE : View.GONE);
        // Both panels and the mask are hidden whichever one was open, so a single call restores
        // the plain screen.
        mShowEdit.setVisibility(View.GONE);
        mModifyLL.setVisibility(View.GONE);
        mContentMask.setVisibility(View.GONE);
        UiUtils.hideKeyBoard(CommentDetailActivity.this);
    }

}
