/*
 * Lays out a flat news list in pages of seven items on top of PagedScrollLayout. setNewsList
 * stores the list and computes pageCount. The base layout asks obtainPageView for each page, which
 * reuses or inflates a row_news_page layout, and bindView fills its seven slots from index page*7
 * onward. The image-news block is moved to one of three positions according to the page number.
 * Slots past the end of the list are made invisible so the page keeps its shape. Each filled slot
 * gets its News as tag and a listener that calls openNewsDetail, which marks the item read and
 * opens the detail screen through LemonActivity.
 */
package com.renlara.limoner.views.pageview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlara.common.log.Logger;
import com.renlara.limoner.LemonActivity;
import com.renlara.limoner.R;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.Category;
import com.renlara.limoner.entity.News;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * 资讯分页滚动视图
 */
public class NewsPageView extends PagedScrollLayout
{
    /**
     * Held by reference from setNewsList; it starts empty so that getFirst, getLast and
     * getNewsSize answer before any data arrives. Item i appears on page i / 7.
     */
    private List<News> newsList = new LinkedList<News>();

    /**
     * Passed to the detail screen by openNewsDetail; it is null until setCategory is called.
     */
    private Category category;

    /**
     * Number of pages, the ceiling of the list size divided by 7; set only in setNewsList and 0
     * before it.
     */
    private int pageCount;

    public NewsPageView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public NewsPageView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }

    /**
     * Binds the image-news block to item currentPageBegin, or hides it when that index is at or
     * past newsCount; INVISIBLE rather than GONE keeps its space, so the page layout does not
     * shift.
     */
    private void bindImageNews(View pageView, int currentPageBegin, int newsCount)
    {
        final View imageNewsHolderView = ViewUtils.findView(pageView, R.id.row_news_image_news);
        if (currentPageBegin < newsCount)
        {
            News newsItem = newsList.get(currentPageBegin);
            ImageView imageNewsImage = ViewUtils.findView(pageView, R.id.row_news_image_news_image);
            TextView imageNewsDescription = ViewUtils.findView(pageView, R.id.row_news_image_news_description);
            // With a thumbnail the image takes the place of the description; without one, the
            // description text is shown instead.
            if (!TextUtils.isEmpty(newsItem.thumb))
            {
                imageNewsDescription.setVisibility(View.GONE);
                imageNewsImage.setVisibility(View.VISIBLE);
                // The placeholder is set before the asynchronous ImageLoader request, so a
                // recycled page does not show the previous page's picture while the new one loads.
                imageNewsImage.setImageResource(R.drawable.news_image_load_1);
                // 加载图片资源
                ImageLoader.getInstance().displayImage(newsItem.thumb, imageNewsImage);
            }
            else
            {
                imageNewsImage.setVisibility(View.GONE);
                imageNewsDescription.setVisibility(View.VISIBLE);
                imageNewsDescription.setText(newsItem.description);
            }
            TextView title = ViewUtils.findView(pageView, R.id.row_news_image_news_title);
            title.setText(newsItem.title);
            imageNewsHolderView.setVisibility(View.VISIBLE);
            imageNewsHolderView.setTag(newsItem);
            // Unlike the text slots, no title colour is set here, and this listener recolours
            // nothing.
            imageNewsHolderView.setOnClickListener(new ImageNewsClickListener(this));
            imageNewsHolderView.setVisibility(View.VISIBLE);
        }
        else
        {
            imageNewsHolderView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the News object itself as read, so the next bind of any page showing it uses the read
     * colour. The view's context must be a LemonActivity, otherwise the cast throws.
     */
    void openNewsDetail(News news)
    {
        news.hasRead = true;
        LemonActivity parent = (LemonActivity) getContext();
        LemonActivity.openNewsDetail(parent.getSupportFragmentManager(), category, news, parent);
        Logger.debug(this, "startNewsDetail() news.title=" + news.title);
    }

    /**
     * The page number is ignored because every page shares one layout; it is inflated with no
     * root, and the container that adds it supplies the layout params.
     */
    private View inflatePageView(int currentPage)
    {
        return LayoutInflater.from(getContext()).inflate(R.layout.row_news_page, null);
    }

    /**
     * Binds the first text slot of row one and its divider. hasRead counts as read only when it is
     * non-null and true. Both title colours are set explicitly because a recycled page keeps the
     * colour of the item it showed before.
     */
    private void bindTextNews1(View pageView, int currentPageBegin, int newsCount)
    {
        View holderView = ViewUtils.findView(pageView, R.id.row_news_text_news_1);
        if (currentPageBegin < newsCount)
        {
            News newsItem = newsList.get(currentPageBegin);
            TextView title = ViewUtils.findView(pageView, R.id.row_news_text_news_1_title);
            title.setText(newsItem.title);
            if (newsItem.hasRead != null && newsItem.hasRead)
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title_readed));
            }
            else
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title));
            }
            TextView source = ViewUtils.findView(pageView, R.id.row_news_text_news_1_source);
            source.setText(newsItem.source);
            TextView commentCount = ViewUtils.findView(pageView, R.id.row_news_text_news_1_comment_count);
            commentCount.setText(String.valueOf(newsItem.commentTimes));
            holderView.setTag(newsItem);
            holderView.setOnClickListener(new FirstRowTextClickListener(this, title));
            holderView.setVisibility(View.VISIBLE);
            // 分隔线
            View line = ViewUtils.findView(pageView, R.id.row_news_text_news_1_line);
            line.setVisibility(View.VISIBLE);
        }
        else
        {
            final View line = ViewUtils.findView(pageView, R.id.row_news_text_news_1_line);
            line.setVisibility(View.INVISIBLE);
            holderView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the first slot of row two. This slot also controls the row-two divider, so when it is
     * empty, both that divider and its own line are hidden.
     */
    private void bindTextNews2(View pageView, int currentPageBegin, int newsCount)
    {
        final View holderView = ViewUtils.findView(pageView, R.id.row_news_text_news_2_1);
        if (currentPageBegin < newsCount)
        {
            News newsItem = newsList.get(currentPageBegin);
            TextView title = ViewUtils.findView(pageView, R.id.row_news_text_news_2_1_title);
            title.setText(newsItem.title);
            if (newsItem.hasRead != null && newsItem.hasRead)
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title_readed));
            }
            else
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title));
            }
            TextView source = ViewUtils.findView(pageView, R.id.row_news_text_news_2_1_source);
            source.setText(newsItem.source);
            TextView commentCount = ViewUtils.findView(pageView, R.id.row_news_text_news_2_1_comment_count);
            commentCount.setText(String.valueOf(newsItem.commentTimes));
            holderView.setTag(newsItem);
            holderView.setOnClickListener(new SecondRowFirstClickListener(this, title));
            holderView.setVisibility(View.VISIBLE);
            // 分隔线
            View line1 = ViewUtils.findView(pageView, R.id.row_news_text_news_2_1_line);
            line1.setVisibility(View.VISIBLE);
            View line2 = ViewUtils.findView(pageView, R.id.row_news_text_news_2_line);
            line2.setVisibility(View.VISIBLE);
        }
        else
        {
            final View line1 = ViewUtils.findView(pageView, R.id.row_news_text_news_2_1_line);
            line1.setVisibility(View.INVISIBLE);
            final View line2 = ViewUtils.findView(pageView, R.id.row_news_text_news_2_line);
            line2.setVisibility(View.INVISIBLE);
            holderView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When the base layout supplies convertView, the old page is rebound, so bindView must reset
     * every slot's visibility, text, colour, tag and listener.
     */
    @Override
    protected View obtainPageView(int currentPage, View convertView, ViewGroup parent)
    {
        final View pageView = convertView != null ? convertView : inflatePageView(currentPage);
        bindView(pageView, currentPage);
        return pageView;
    }

    protected void bindView(View pageView, int currentPage)
    {
        Logger.debug(this, "bindView() position=" + currentPage + " getPageCount=" + getPageCount());

        // First list index of this page: page 2 starts at 2 * 7 = 14 and covers items 14 to 20.
        int currentPageBegin = currentPage * 7;
        int newsCount = newsList.size();
        final LinearLayout holder = ViewUtils.findView(pageView, R.id.row_news_page);
        final View imageNews = ViewUtils.findView(pageView, R.id.row_news_image_news);
        // The block has to be removed before addView, because a view that already has a parent
        // cannot be added again.
        holder.removeView(imageNews);
        // 图文资讯的位置随页码轮换
        int index = (currentPage % 3) * 2;
        holder.addView(imageNews, index);
        // The three branches bind the same three slots in their new order, so the image block
        // takes item begin, begin+1 or begin+2. The cursor advances after each slot even when it
        // is empty, so it always ends three past the page start.
        if (0 == index)
        {
            // 图文资讯
            bindImageNews(pageView, currentPageBegin, newsCount);
            currentPageBegin++;
            // 今日头条-第一行第一条
            bindTextNews1(pageView, currentPageBegin, newsCount);
            currentPageBegin++;
            // 今日头条-第二行第一条
            bindTextNews2(pageView, currentPageBegin, newsCount);
            currentPageBegin++;
        }
        else if (2 == index)
        {
            // 今日头条-第一行第一条
            bindTextNews1(pageView, currentPageBegin, newsCount);
            currentPageBegin++;
            // 图文资讯
            bindImageNews(pageView, currentPageBegin, newsCount);
            currentPageBegin++;
            // 今日头条-第二行第一条
            bindTextNews2(pageView, currentPageBegin, newsCount);
            currentPageBegin++;
        }
        else if (4 == index)
        {
            // 今日头条-第一行第一条
            bindTextNews1(pageView, currentPageBegin, newsCount);
            currentPageBegin++;
            // 今日头条-第二行第一条
            bindTextNews2(pageView, currentPageBegin, newsCount);
            currentPageBegin++;
            // 图文资讯
            bindImageNews(pageView, currentPageBegin, newsCount);
            currentPageBegin++;
        }

        // 今日头条-第二行第二条
        final View secondRowView = ViewUtils.findView(pageView, R.id.row_news_text_news_2_2);
        if (currentPageBegin < newsCount)
        {
            News newsItem = newsList.get(currentPageBegin++);
            TextView title = ViewUtils.findView(pageView, R.id.row_news_text_news_2_2_title);
            title.setText(newsItem.title);
            if (newsItem.hasRead != null && newsItem.hasRead)
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title_readed));
            }
            else
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title));
            }
            TextView source = ViewUtils.findView(pageView, R.id.row_news_text_news_2_2_source);
            source.setText(newsItem.source);
            TextView commentCount = ViewUtils.findView(pageView, R.id.row_news_text_news_2_2_comment_count);
            commentCount.setText(String.valueOf(newsItem.commentTimes));
            secondRowView.setTag(newsItem);
            secondRowView.setOnClickListener(new SecondRowSecondClickListener(this, title));
            secondRowView.setVisibility(View.VISIBLE);
        }
        else
        {
            secondRowView.setVisibility(View.INVISIBLE);
        }
        // 今日头条-第三行第一条
        final View threeRowOneView = ViewUtils.findView(pageView, R.id.row_news_text_news_3_1);
        if (currentPageBegin < newsCount)
        {
            News newsItem = newsList.get(currentPageBegin++);
            TextView title = ViewUtils.findView(pageView, R.id.row_news_text_news_3_1_title);
            title.setText(newsItem.title);
            if (newsItem.hasRead != null && newsItem.hasRead)
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title_readed));
            }
            else
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title));
            }
            TextView source = ViewUtils.findView(pageView, R.id.row_news_text_news_3_1_source);
            source.setText(newsItem.source);
            TextView commentCount = ViewUtils.findView(pageView, R.id.row_news_text_news_3_1_comment_count);
            commentCount.setText(String.valueOf(newsItem.commentTimes));
            threeRowOneView.setTag(newsItem);
            threeRowOneView.setOnClickListener(new ThirdRowFirstClickListener(this, title));
            threeRowOneView.setVisibility(View.VISIBLE);

            final View line1 = ViewUtils.findView(pageView, R.id.row_news_text_news_3_1_line);
            line1.setVisibility(View.VISIBLE);

            final View line2 = ViewUtils.findView(pageView, R.id.row_news_text_news_3_line);
            line2.setVisibility(View.VISIBLE);
        }
        else
        {
            final View line1 = ViewUtils.findView(pageView, R.id.row_news_text_news_3_1_line);
            line1.setVisibility(View.INVISIBLE);
            final View line2 = ViewUtils.findView(pageView, R.id.row_news_text_news_3_line);
            line2.setVisibility(View.INVISIBLE);
            threeRowOneView.setVisibility(View.INVISIBLE);
        }
        // 今日头条-第三行第二条
        final View threeRowTwoView = ViewUtils.findView(pageView, R.id.row_news_text_news_3_2);
        if (currentPageBegin < newsCount)
        {
            News newsItem = newsList.get(currentPageBegin++);
            TextView title = ViewUtils.findView(pageView, R.id.row_news_text_news_3_2_title);
            title.setText(newsItem.title);
            if (newsItem.hasRead != null && newsItem.hasRead)
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title_readed));
            }
            else
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title));
            }
            TextView source = ViewUtils.findView(pageView, R.id.row_news_text_news_3_2_source);
            source.setText(newsItem.source);
            TextView commentCount = ViewUtils.findView(pageView, R.id.row_news_text_news_3_2_comment_count);
            commentCount.setText(String.valueOf(newsItem.commentTimes));
            threeRowTwoView.setTag(newsItem);
            threeRowTwoView.setOnClickListener(new ThirdRowSecondClickListener(this, title));
            threeRowTwoView.setVisibility(View.VISIBLE);
        }
        else
        {
            threeRowTwoView.setVisibility(View.INVISIBLE);
        }
        // 图片资讯
        final View textImageNews = ViewUtils.findView(pageView, R.id.row_news_text_image_news);
        if (currentPageBegin < newsCount)
        {
            News newsItem = newsList.get(currentPageBegin++);
            ImageView imageNewsImage = ViewUtils.findView(pageView, R.id.row_news_text_image_news_image);
            if (!TextUtils.isEmpty(newsItem.thumb))
            {
                imageNewsImage.setImageResource(R.drawable.news_image_load_2);
                imageNewsImage.setVisibility(View.VISIBLE);
                // 加载图片资源
                ImageLoader.getInstance().displayImage(newsItem.thumb, imageNewsImage);
            }
            else
            {
                imageNewsImage.setVisibility(View.GONE);
            }
            final TextView title = ViewUtils.findView(pageView, R.id.row_news_text_image_news_title);
            title.setText(newsItem.title);
            if (newsItem.hasRead != null && newsItem.hasRead)
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title_readed));
            }
            else
            {
                title.setTextColor(title.getContext()
                                        .getResources()
                                        .getColor(R.color.news_item_title));
            }
            TextView source = ViewUtils.findView(pageView, R.id.row_news_text_image_news_source);
            source.setText(newsItem.source);
            TextView commentCount = ViewUtils.findView(pageView, R.id.row_news_text_image_news_comment_count);
            commentCount.setText(String.valueOf(newsItem.commentTimes));
            textImageNews.setTag(newsItem);
            textImageNews.setOnClickListener(new TextImageClickListener(this, title));
            textImageNews.setVisibility(View.VISIBLE);
        }
        else
        {
            textImageNews.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * getFirst and getLast return null on an empty list instead of throwing.
     */
    public News getFirst()
    {
        return newsList.size() > 0 ? newsList.get(0) : null;
    }

    public News getLast()
    {
        return newsList.size() > 0 ? newsList.get(newsList.size() - 1) : null;
    }

    public int getNewsSize()
    {
        return newsList.size();
    }

    /**
     * Returns the cached count, which is 0 for an empty list.
     */
    @Override
    protected int getPageCount()
    {
        return pageCount;
    }

    public void setCategory(Category category)
    {
        this.category = category;
    }

    /**
     * The list must not be null. Example: 15 items give 15 / 7 = 2 full pages with remainder 1, so
     * 3 pages. Page 2 holds only item 14, which lands in the first text slot because that page's
     * image block sits at index 4.
     */
    public void setNewsList(List<News> newsList)
    {
        this.newsList = newsList;
        // 每页7条
        int maxCount = this.newsList.size();
        pageCount = maxCount / 7;
        //尾巴额外布局一个页面
        if (maxCount % 7 != 0)
        {
            pageCount++;
        }
        // Re-renders the current page so that the visible page shows the new data.
        setToPage(currentPage, false);
    }
}
