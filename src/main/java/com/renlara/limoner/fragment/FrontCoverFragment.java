/*
 * Shows a cover screen that takes itself down 3000 ms after its view is built. onCreateView
 * inflates the layout once, draws today's date, starts the daily sentence request whose callback
 * fills cover and redraws, and queues message 1 for RemoveFragmentCallback. onDestroy clears the
 * request's callback and the queued message so neither reaches a destroyed fragment.
 */
package com.renlara.limoner.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlara.limoner.DataManager;
import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.R;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.DailySentence;
import com.renlara.limoner.request.CoverRequest;
import com.renlara.limoner.util.DateFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;
import java.util.Date;

public class FrontCoverFragment extends LifecycleFragment {
	boolean destroyed;
	CoverRequest request;
	
	DailySentence cover;
	private LoadCallback<DailySentence> callback=new CoverLoadCallback(this);
	
    private View rootView;
	Handler handler=new Handler(new RemoveFragmentCallback(this));
	
    /**
     * With a cover, loads its image as background and fills title, sentence and the date taken
     * from cover.date; with none, shows only today's day, month name and year.
     */
    final void updateCover() {
    	if (cover!=null){
	    	View coverView=ViewUtils.findView(rootView, R.id.front_cover);
	    	//获取背景图片
	    	ImageLoader.getInstance().loadImage(cover.image, new BackgroundImageListener(this, coverView));
	    	coverView.setOnClickListener(new ActionClickListener(this));
	    	((TextView)ViewUtils.findView(rootView, R.id.front_cover_title)).setText(cover.title);
	        ((TextView)ViewUtils.findView(rootView, R.id.front_cover_sentence)).setText(cover.dailySentence);
	        // Long.valueOf throws if cover.date is null or not a decimal number; title and
	        // sentence are already set by then, and the date fields keep their earlier text.
	        Date date=DateFormatter.toDate(Long.valueOf(cover.date));
	    	Calendar cal=Calendar.getInstance();
	    	cal.setTime(date);
	        ((TextView)ViewUtils.findView(rootView, R.id.front_cover_date_day)).setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
	        ((TextView)ViewUtils.findView(rootView, R.id.front_cover_date_year)).setText(DateFormatter.getMonthName(cal.get(Calendar.MONTH))+" "+cal.get(Calendar.YEAR));
    	}else{
    		Calendar cal=Calendar.getInstance();
	        ((TextView)ViewUtils.findView(rootView, R.id.front_cover_date_day)).setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
	        ((TextView)ViewUtils.findView(rootView, R.id.front_cover_date_year)).setText(DateFormatter.getMonthName(cal.get(Calendar.MONTH))+" "+cal.get(Calendar.YEAR));
    	}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// rootView survives repeat onCreateView calls, so the layout, request and removal timer
    	// are set up once per instance.
    	if (rootView==null){
	        rootView = inflater.inflate(R.layout.front_cover, null);
	        updateCover();
	        request=DataManager.getInstance().fetchDailySentence(callback);
	        //三秒后移除封面
	        handler.sendEmptyMessageDelayed(1, 3000);
    	}
        return rootView;
    }

	@Override
	public void onDestroy() {
		destroyed=true;
		if (null!=request){
			request.setCallback(null);
		}
		handler.removeMessages(1);
		super.onDestroy();
	}
}
