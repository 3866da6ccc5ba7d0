/*
 * Opens the detail of the News tagged on the tapped image-news block through
 * NewsPageView.openNewsDetail; unlike the text-slot listeners, it recolours no title.
 */
package com.renlara.limoner.views.pageview;

import android.view.View;

import com.renlara.limoner.entity.News;

class ImageNewsClickListener implements View.OnClickListener
{
    final NewsPageView pageView;

    ImageNewsClickListener(NewsPageView pageView)
    {
        this.pageView = pageView;
    }

    @Override
    public void onClick(View v)
    {
        final News news = (News) v.getTag();
        pageView.openNewsDetail(news);
    }
}
