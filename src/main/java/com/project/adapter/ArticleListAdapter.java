/*
 * Binds each Article into an item_article row and picks one of three cover layouts from the length
 * of the item's cover array: no image, one large image, or a strip of three. Thumbnail width and
 * height are worked out once in the constructor from the screen width, then applied to every
 * holder's four image views as its views are bound. Each bind also writes the item's cover0, which
 * the row's click handler later passes, with the id, brief and the constructor's type, to
 * ArticleDetailActivity.
 */
package com.project.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dabazhuayu.bayu.R;
import com.heiyue.base.BaseHolder;
import com.heiyue.base.BaseSimpleAdapter;
import com.heiyue.util.DimenUtils;
import com.heiyue.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.project.bean.Article;
import com.project.config.CacheManager;
import com.project.ui.article.ArticleDetailActivity;

public class ArticleListAdapter extends BaseSimpleAdapter<Article> {
    /**
     * Never read by the adapter itself; it is passed unchanged to the detail screen on every row
     * click.
     */
    private int type;

    public ArticleListAdapter(Context context, int type) {
        super(context);
        // initImageParams casts context to Activity, so this adapter must be built with an
        // Activity or the constructor throws ClassCastException.
        initImageParams();
        this.type = type;
    }

    /**
     * Set once in the constructor and shared by every holder, so all rows use the same thumbnail
     * size.
     */
    private int width, height;

    private void initImageParams() {
        // Subtracts fixed 30 pixels, not dp, and splits the rest into thirds with integer
        // division; on a 1080 px wide screen width is (1080 - 30) / 3 = 350 and height is 350 * 16
        // / 25 = 224.
        width = (DimenUtils.getScreenSize((Activity) context)[0] - 20 - 10) / 3;
        height = width * 16 / 25;
    }

    @Override
    protected BaseHolder<Article> getHolder() {
        return new BaseHolder<Article>() {
            ImageView img, img0, img1, img2;
            TextView tvTitle, tvContent, tvDate, tvAuthor, tvReadCount;
            View parent, layImage;

            @Override
            public void bindViews(View parentView) {
                parent = parentView;
                img = (ImageView) parentView.findViewById(R.id.imgCover0);
                img0 = (ImageView) parentView.findViewById(R.id.img0);
                img1 = (ImageView) parentView.findViewById(R.id.img1);
                img2 = (ImageView) parentView.findViewById(R.id.img2);
                tvTitle = (TextView) parentView.findViewById(R.id.tvTitle);
                tvContent = (TextView) parentView.findViewById(R.id.tvContent);
                tvDate = (TextView) parentView.findViewById(R.id.tvDate);
                tvAuthor = (TextView) parentView.findViewById(R.id.tvAuthor);
                tvReadCount = (TextView) parentView.findViewById(R.id.tvRead);
                layImage = parentView.findViewById(R.id.layImage);
                // Sizing happens once per holder, not per bind, because width and height do not
                // change.
                updataImage(img);
                updataImage(img0);
                updataImage(img1);
                updataImage(img2);
            }

            @Override
            public void bindData(final Article item, int position) {
                // A null or empty cover array clears cover0, so the detail screen gets null, and
                // shows the brief text in place of any image.
                if (item.cover == null || item.cover.length == 0) {
                    item.cover0 = null;
                    img.setVisibility(View.GONE);
                    layImage.setVisibility(View.GONE);
                    tvContent.setVisibility(View.VISIBLE);
                } else if (item.cover.length == 1) {
                    item.cover0 = item.cover[0];
                    img.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.VISIBLE);
                    layImage.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(item.cover[0], img, CacheManager.getDefaultDisplay());
                } else if (item.cover.length == 3) {
                    item.cover0 = item.cover[0];
                    img.setVisibility(View.GONE);
                    layImage.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(item.cover[0], img0, CacheManager.getDefaultDisplay());
                    ImageLoader.getInstance().displayImage(item.cover[1], img1, CacheManager.getDefaultDisplay());
                    ImageLoader.getInstance().displayImage(item.cover[2], img2, CacheManager.getDefaultDisplay());
                }
                tvTitle.setText(item.title);
                tvContent.setText(item.brief);
                tvDate.setText(TimeUtil.getSimpleTimeMini(item.ctime, "yyyy-MM-dd HH:mm"));
                tvAuthor.setText(item.author);
                // The fixed label prefix is joined to the read count by string concatenation, so a
                // null count prints as "null".
                tvReadCount.setText("阅读  " + item.read);
                // A new listener is set on every bind so the closure captures the item for this
                // position, not one from an earlier bind.
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArticleDetailActivity.startActivity((Activity) context, item.id, item.cover0, item.brief, type);
                    }
                });
            }
        };
    }

    /**
     * Changes the view's existing layout params in place; a view with null params keeps its
     * inflated size.
     */
    private void updataImage(ImageView img) {
        ViewGroup.LayoutParams params = img.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.item_article;
    }

}
