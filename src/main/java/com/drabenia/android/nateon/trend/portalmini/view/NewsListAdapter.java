package com.drabenia.android.nateon.trend.portalmini.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.trend.item.CategoryItem;

import java.util.ArrayList;

/**
 * Keeps its own article list, so getCount, getItem, add and clear all go through articles and
 * never use the storage passed to the ArrayAdapter super constructor.
 */
public final class NewsListAdapter extends ArrayAdapter {
    final NewsContentFrame controller;
    private Context context = null;
    private ArrayList articles = null;
    LayoutInflater inflater;
    private ArticleViewHolder detachedHolder = null;

    public NewsListAdapter(NewsContentFrame newsContentFrame, Context context) {
        super(context, R.layout.trend_contentframe_news_list);
        this.controller = newsContentFrame;
        this.context = context;
        this.articles = new ArrayList();
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Points every slot of the current tab that still holds this recycled row at an off-screen
     * row, so a late image for an earlier position is not drawn on the reused row.
     */
    private void detachHolder(ArticleViewHolder holder, ViewGroup parent) {
        for (int i = 0; i < controller.tabItems[controller.getCurrentIndex()].size(); i++) {
            ArticleSlot slot = (ArticleSlot) controller.tabItems[controller.getCurrentIndex()].get(i);
            if (slot != null && slot.holder == holder) {
                if (detachedHolder == null)
                    detachedHolder = new ArticleViewHolder(this, inflater.inflate(R.layout.trend_contentframe_news_list, parent, false));
                slot.holder = detachedHolder;
            }
        }
    }

    private CategoryItem getArticle(int i) {
        return (CategoryItem) this.articles.get(i);
    }

    private void addArticle(CategoryItem categoryItem) {
        this.articles.add(categoryItem);
    }

    /**
     * Both the share button and the row carry the position as their tag, because the shared
     * controller listeners read the tag to find which article was tapped.
     */
    private void bindClickListeners(ArticleViewHolder holder, int tag) {
        // Update the share button's tag to current position
        holder.shareButton.setTag(Integer.valueOf(tag));
        holder.shareButton.setOnClickListener(controller.itemClickListener);

        // Update the list item layout's tag to current position
        holder.listItemLayout.setTag(Integer.valueOf(tag));
        holder.listItemLayout.setOnClickListener(controller.itemClickListener);
        holder.listItemLayout.setOnLongClickListener(controller.itemLongClickListener);
    }

    /**
     * Replaces the list with a shallow clone, so later changes to the caller's list do not reach
     * the adapter. Passing true also drops the row slots for the current tab, so getView builds
     * new slots and queues their images again.
     */
    public final void setArticles(ArrayList articlesList, boolean shouldClearCurrentTab) {
        this.articles.clear();
        this.articles = (ArrayList) articlesList.clone();

        if (shouldClearCurrentTab)
            // Drop the row slots kept for the current tab
            controller.tabItems[controller.getCurrentIndex()].clear();

        notifyDataSetInvalidated();
    }

    @Override
    public final void add(Object obj) {
        CategoryItem item = (CategoryItem) obj;
        this.articles.add(item);
    }

    @Override
    public final void clear() {
        this.articles.clear();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.articles.size();
    }

    @Override
    public final Object getItem(int tag) {
        return (CategoryItem) this.articles.get(tag);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder viewHolder;
        ArticleSlot articleSlot;

        if (convertView == null) {
            // Inflate a new row and attach its holder
            convertView = inflater.inflate(R.layout.trend_contentframe_news_list, parent, false);
            viewHolder = new ArticleViewHolder(this, convertView);
            convertView.setTag(viewHolder);
        } else {
            // If the view can be reused - do so
            viewHolder = (ArticleViewHolder) convertView.getTag();
            detachHolder(viewHolder, parent);
        }

        // Get the article at this position
        CategoryItem articleItem = (CategoryItem) articles.get(position);

        // Retrieve the correct article slot, creating it on first display
        try {
            // A missing or empty slot shows up as IndexOutOfBoundsException. The new slot is stored
            // at its position, with empty slots added before it as needed.
            articleSlot = (ArticleSlot) controller.tabItems[controller.getCurrentIndex()].get(position);
            if (articleSlot == null)
                throw new IndexOutOfBoundsException();
            // The slot moves to whichever recycled row now shows this position, so late image
            // results land in the visible row.
            articleSlot.holder = viewHolder;
        } catch (IndexOutOfBoundsException e) {
            articleSlot = new ArticleSlot(controller.host.getContext(), viewHolder, position);
            while (controller.tabItems[controller.getCurrentIndex()].size() <= position)
                controller.tabItems[controller.getCurrentIndex()].add(null);
            controller.tabItems[controller.getCurrentIndex()].set(position, articleSlot);
            // The position goes with the image request as its tag. When nothing is queued, the
            // slot is marked ready with a null bitmap, so the row shows no picture.
            if (!controller.imageLoader.enqueue(articleItem.getImageUrl(), Integer.valueOf(position))) {
                articleSlot.bitmap = null;
                articleSlot.applyImage();
            }
        }

        // Show the rank number image
        Bitmap numberBitmap = controller.numberBitmaps[position];
        articleSlot.article = articleItem;
        articleSlot.holder.numberImage.setImageBitmap(numberBitmap);

        // Show the news image view only when the article has an image URL
        if (articleItem.getImageUrl() == null || articleItem.getImageUrl().equals("")) {
            // The headline text stays hidden in both branches.
            viewHolder.headText.setVisibility(View.GONE);
            viewHolder.newsImage.setVisibility(View.GONE);
        } else {
            viewHolder.headText.setVisibility(View.GONE);
            viewHolder.newsImage.setVisibility(View.VISIBLE);
        }

        // Fill the texts and reapply an image that was already applied
        viewHolder.headText.setText(articleItem.getHeadline());
        viewHolder.articleText.setText(articleItem.getTitle());
        // Clears the recycled row's old picture first, so it never shows another article's image
        // until this slot's image is applied.
        viewHolder.newsImage.setImageBitmap(null);
        if (articleSlot.imageReady)
            articleSlot.applyImage();

        // Update the share button's tag to current position
        viewHolder.shareButton.setTag(Integer.valueOf(position));
        viewHolder.shareButton.setOnClickListener(controller.itemClickListener);

        // Update the list item layout's tag to current position
        viewHolder.listItemLayout.setTag(Integer.valueOf(position));
        viewHolder.listItemLayout.setOnClickListener(controller.itemClickListener);
        viewHolder.listItemLayout.setOnLongClickListener(controller.itemLongClickListener);

        return convertView;
    }
}
