/*
 * Passes the daily cover result to a FrontCoverFragment: success stores it in cover and redraws
 * through updateCover; failure only shows a toast, so the date-only cover stays.
 */
package com.renlara.limoner.fragment;

import com.renlara.limoner.LoadCallback;
import com.renlara.limoner.ViewUtils;
import com.renlara.limoner.entity.DailySentence;
import com.renlara.limoner.entity.Response;

class CoverLoadCallback implements LoadCallback<DailySentence> {
	final FrontCoverFragment owner;
	CoverLoadCallback(FrontCoverFragment owner){
		this.owner=owner;
	}
	@Override
	public void onSuccess(Response response, DailySentence result) {
		owner.cover=result;
		//显示封面
    	owner.updateCover();
	}

	@Override
	public void onFailure(Response response, DailySentence result) {
		ViewUtils.showToast(owner.getActivity(), "获取封面失败!");
	}
	
}
