/*
 * Supplies the list adapter for one article page, binding each article in the fragment's
 * mMayoArticles list to an item_mayo_article row. getView reuses a row's ViewHolder through the
 * view tag and loads the icon with Picasso. Once the bitmap arrives and layout has given the image
 * a width, it sets the image's minimum height from the bitmap's height-to-width ratio. Tapping the
 * comment area stores the row position in the fragment's mOpenedPosition and starts
 * ArticleActivity for a result, so the fragment can tell which row was opened when the result
 * returns.
 */
package valreria.com.patient.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import valreria.com.patient.ArticleActivity;
import valreria.com.patient.R;
import valreria.com.patient.data.entity.Article;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MayoArticlePage extends BaseArticlePage {
    public MayoArticlePage(ArticleListFragment frag, int type) {
        super(frag, type);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The inflater comes from the fragment's activity, so createAdapter needs the fragment to
        // be attached when it is called.
        final LayoutInflater mInflater = (LayoutInflater) mArticleListFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final BaseAdapter mMayoAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The count is read from the fragment's list on every call, so rows added to or
                // removed from that list show up after notifyDataSetChanged.
                return mArticleListFragment.mMayoArticles.size();
            }

            @Override
            public Article getItem(int position) {
                return mArticleListFragment.mMayoArticles.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The id is just the position, so an id does not follow an article when the list
                // is reordered.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ViewHolder holder;
                // A new row is inflated only when the list has no recycled view to offer; a
                // recycled row already carries its ViewHolder as the tag.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_mayo_article, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Article article = getItem(position);
                // With an empty or null icon no load is started, and the image view keeps whatever
                // it already holds.
                if (!TextUtils.isEmpty(article.icon)) {
                    Picasso.with(mArticleListFragment.getActivity()).load(article.icon).placeholder(R.drawable.mayo_placeholder).into(holder.mImage);
                    final ViewHolder imageHolder = holder;
                    // The row's earlier load is cancelled, so a late image for the article it
                    // showed before cannot land here; the holder keeps the Target, which Picasso
                    // itself holds only weakly.
                    if (imageHolder.mTarget != null) {
                        Picasso.with(mArticleListFragment.getActivity()).cancelRequest(imageHolder.mTarget);
                    }
                    Picasso.with(mArticleListFragment.getActivity())
                            .load(article.icon)
                            .placeholder(R.drawable.mayo_placeholder)
                            .into(imageHolder.mTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    // Boxing the width as a Float makes this a float division
                                    // rather than an integer one. For example, a 400-wide,
                                    // 600-high bitmap gives a ratio of 1.5.
                                    final float ratio = bitmap.getHeight() / new Float(bitmap.getWidth());//高宽比
                                    imageHolder.mImage.setImageBitmap(bitmap);
                                    // The runnable runs after the pending layout pass, when
                                    // getWidth has a value. With a 300-pixel-wide view and a ratio
                                    // of 1.5, the minimum height becomes 450. A width of 0 skips
                                    // the resize.
                                    imageHolder.mImage.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            int picWidth = imageHolder.mImage.getWidth();
                                            if (picWidth != 0) {
                                                imageHolder.mImage.setMinimumHeight((int) (picWidth * ratio));
                                            }
                                        }
                                    });//布局完成后按图片比例设置最小高度
                                    // Redraws and re-measures the view so the new bitmap and its
                                    // size take effect.
                                    imageHolder.mImage.postInvalidate();
                                    imageHolder.mImage.requestLayout();
                                }

                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {
                                }
                            });
                }
                // A zero count shows the word "评论" (comment) instead of "0"; a count of 12 shows
                // "12". The like and read counters below follow the same rule.
                holder.mCommentNum.setText(article.commentNum == 0 ? "评论" : "" + article.commentNum);
                holder.mLikeNum.setText(article.likeNum == 0 ? "点赞" : "" + article.likeNum);
                holder.mContent.setText(article.description);
                holder.mTitle.setText(article.title);
                // Articles already read get the light title colour, and unread ones the deep
                // colour. Both branches set a colour so that a recycled row does not keep the
                // previous article's colour.
                if (article.isReads) {
                    holder.mTitle.setTextColor(getResources().getColor(R.color.text_light));
                } else {
                    holder.mTitle.setTextColor(getResources().getColor(R.color.text_deep));
                }
                // pubdate is taken as seconds; the 1000L factor makes the multiplication long, so
                // large second counts do not overflow. For example, 1500000000 becomes
                // 1500000000000 ms. The result is formatted in the device's default time zone.
                Date mDate = new Date(article.pubdate * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                holder.mTime.setText(sdf.format(mDate));
                holder.mReadNum.setText(article.readNum == 0 ? "阅读" : "" + article.readNum);
                // A new listener is set on each bind, so a recycled row opens the article at its
                // current position rather than the one it showed before.
                holder.mComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mArticleListFragment.getActivity(), ArticleActivity.class);
                        intent.putExtra("type", "comment");
                        intent.putExtra("article", getItem(position));
                        // The position is stored before the activity starts, so it is already set
                        // when the fragment receives the result.
                        mArticleListFragment.mOpenedPosition = position;
                        mArticleListFragment.startActivityForResult(intent, 0);
                    }
                });
                if (article.isLikes) {
                    holder.mLikeImage.setImageResource(R.drawable.like_select);
                } else {
                    holder.mLikeImage.setImageResource(R.drawable.like_normal);
                }
                // Only VIP articles show the type badge, and readAccess picks the pressed style.
                // Other articles use GONE, so the badge takes no space in the row.
                if (article.isVip) {
                    holder.mArticleTypeImage.setVisibility(View.VISIBLE);
                    if (article.readAccess) {
                        holder.mArticleTypeImage.setImageResource(R.drawable.mayo_shoufei_pressed);
                    } else {
                        holder.mArticleTypeImage.setImageResource(R.drawable.mayo_shoufei_normal);
                    }
                } else {
                    holder.mArticleTypeImage.setVisibility(View.GONE);
                }
                return convertView;
            }
        };
        return mMayoAdapter;
    }
}
