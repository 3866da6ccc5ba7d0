/*
 * Handles a click on one news title in a NewsPageView: it sets the title to the read colour and
 * opens the News held in the clicked view's tag.
 */
package com.renlara.limoner.views.pageview;

import android.view.View;
import android.widget.TextView;

import com.renlara.limoner.R;
import com.renlara.limoner.entity.News;

class SecondRowSecondClickListener implements View.OnClickListener
{
    final NewsPageView pageView;
    private final TextView titleView;

    SecondRowSecondClickListener(NewsPageView pageView,
                               TextView titleView)
    {
        this.pageView = pageView;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View view)
    {
        titleView.setTextColor(view.getContext().getResources().getColor(R.color.news_item_title_readed));
        // The clicked view must carry its News as its tag; any other tag type throws
        // ClassCastException.
        final News news = (News) view.getTag();
        pageView.openNewsDetail(news);
    }
}
