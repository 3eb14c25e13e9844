/*
 * Supplies the list adapter for two article pages that share the item_org_article row layout. The
 * page type chosen at construction decides which of the fragment's lists, mOrgArticles or
 * mSelArticles, the adapter reads. getView fills a recycled ViewHolder with the icon, counters,
 * title, date and badge. Tapping the comment area records the position on the fragment and starts
 * ArticleActivity for a result, in the same way as the other article page.
 */
package valreria.com.patient.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.squareup.picasso.Picasso;

import valreria.com.patient.ArticleActivity;
import valreria.com.patient.R;
import valreria.com.patient.data.entity.Article;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OtherArticlePage extends BaseArticlePage {
    public OtherArticlePage(ArticleListFragment frag, int type) {
        super(frag, type);
    }

    @Override
    protected BaseAdapter createAdapter() {
        final LayoutInflater mInflater = (LayoutInflater) mArticleListFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final BaseAdapter mOrgAdapter = new BaseAdapter() {
            // The list is chosen once, when the adapter is created: type 2 reads the org list and
            // any other type reads the sel list. If the fragment later assigns a new list object
            // to that field, this adapter keeps the old one.
            public ArrayList<Article> mCurrentList = mType == 2 ? mArticleListFragment.mOrgArticles : mArticleListFragment.mSelArticles;

            @Override
            public int getCount() {
                return mCurrentList.size();
            }

            @Override
            public Article getItem(int position) {
                return mCurrentList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ViewHolder holder;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.item_org_article, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Article article = getItem(position);
                if (!TextUtils.isEmpty(article.icon)) {
                    // The icon is loaded straight into the ImageView, with no resizing by aspect
                    // ratio. An empty icon starts no load.
                    Picasso.with(mArticleListFragment.getActivity()).load(article.icon).placeholder(R.drawable.jingxuan_placeholder).into(holder.mImage);
                }
                // A zero count shows a label word instead of "0": "评论" (comment), "点赞" (like) and,
                // further down, "阅读" (read).
                holder.mCommentNum.setText(article.commentNum == 0 ? "评论" : "" + article.commentNum);
                holder.mLikeNum.setText(article.likeNum == 0 ? "点赞" : "" + article.likeNum);
                holder.mContent.setText(article.description);
                holder.mTitle.setText(article.title);
                // Both branches set a colour so that a recycled row never keeps the previous
                // article's read state.
                if (article.isReads) {
                    holder.mTitle.setTextColor(getResources().getColor(R.color.text_light));
                } else {
                    holder.mTitle.setTextColor(getResources().getColor(R.color.text_deep));
                }
                // pubdate is in seconds; the 1000L factor produces a long millisecond value,
                // formatted as year/month/day in the default time zone.
                Date mDate = new Date(article.pubdate * 1000L);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                holder.mTime.setText(sdf.format(mDate));
                holder.mReadNum.setText(article.readNum == 0 ? "阅读" : "" + article.readNum);
                holder.mComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mArticleListFragment.getActivity(), ArticleActivity.class);
                        intent.putExtra("type", "comment");
                        intent.putExtra("article", getItem(position));
                        // The position is set before the activity starts, so the fragment can
                        // match the result to this row.
                        mArticleListFragment.mOpenedPosition = position;
                        mArticleListFragment.startActivityForResult(intent, 0);
                    }
                });
                if (article.isLikes) {
                    holder.mLikeImage.setImageResource(R.drawable.like_select);
                } else {
                    holder.mLikeImage.setImageResource(R.drawable.like_normal);
                }
                // The badge is hidden with GONE for non-VIP articles. For VIP articles it is
                // shown, using the pressed image when readAccess is true.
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
        return mOrgAdapter;
    }
}
