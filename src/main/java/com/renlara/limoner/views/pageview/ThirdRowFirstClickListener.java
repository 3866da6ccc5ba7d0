/*
 * Tap handler for the first slot of row three in NewsPageView: it recolours the captured title as
 * read without waiting for a rebind, then opens the tagged News through openNewsDetail, which sets
 * hasRead.
 */
package com.renlara.limoner.views.pageview;

import android.view.View;
import android.widget.TextView;

import com.renlara.limoner.R;
import com.renlara.limoner.entity.News;

class ThirdRowFirstClickListener implements View.OnClickListener
{
    final NewsPageView pageView;
    private final TextView titleView;

    ThirdRowFirstClickListener(NewsPageView pageView,
                               TextView titleView)
    {
        this.pageView = pageView;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v)
    {
        titleView.setTextColor(v.getContext().getResources().getColor(R.color.news_item_title_readed));
        final News news = (News) v.getTag();
        pageView.openNewsDetail(news);
    }
}
