/*
 * Holds the display state of one article row: its article, list position, the row views it draws
 * into, and a bitmap that applyImage copies into the row's news image. The holder can be swapped
 * when a row is recycled, so applyImage writes into whichever holder is current at call time.
 * imageReady records that an image, even a null one, was applied, which lets a rebind clear the
 * view and then put the stored bitmap back.
 */
package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.drabenia.android.nateon.trend.item.CategoryItem;

public final class ArticleSlot {
    CategoryItem article = null;
    int position = -1;
    ArticleViewHolder holder;
    Context context;
    Bitmap bitmap = null;
    boolean hasBitmap = false;
    boolean imageReady = false;

    public ArticleSlot(Context context, ArticleViewHolder holder, int position) {
        this.context = context;
        this.holder = holder;
        this.position = position;
    }

    private void bindArticle(CategoryItem article, Bitmap bitmap) {
        this.article = article;
        holder.numberImage.setImageBitmap(bitmap);

        // Show the news image view only when the article has an image URL
        if (article.getImageUrl() == null || article.getImageUrl().equals("")) {
            holder.headText.setVisibility(View.GONE);
            holder.newsImage.setVisibility(View.GONE);
        } else {
            holder.headText.setVisibility(View.GONE);
            holder.newsImage.setVisibility(View.VISIBLE);
        }

        // Fill the texts and reapply an image that was already applied
        holder.headText.setText(article.getHeadline());
        holder.articleText.setText(article.getTitle());
        // Clearing first keeps a recycled row from showing the previous article's picture; the
        // stored bitmap comes back just below only once applyImage has run.
        holder.newsImage.setImageBitmap(null);
        if (this.imageReady)
            applyImage();
    }

    private void setHolder(ArticleViewHolder holder) {
        this.holder = holder;
    }

    private void clearImage() {
        holder.newsImage.setImageBitmap(null);
    }

    private void resetBitmap() {
        this.bitmap = null;
        applyImage();
    }

    private Bitmap getBitmap() {
        return this.bitmap;
    }

    final void applyImage() {
        holder.newsImage.setImageBitmap(this.bitmap);
        this.imageReady = true;
    }
}
