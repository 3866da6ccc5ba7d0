/*
 * Handles message 1 from FrontCoverFragment by removing that fragment; commitAllowingStateLoss
 * lets this run even after state is saved. Returning false lets the Handler's own handleMessage
 * run too.
 */
package com.renlara.limoner.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

class RemoveFragmentCallback implements Handler.Callback{
	final FrontCoverFragment fragment;
	RemoveFragmentCallback(FrontCoverFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what){
			case 1:
		    	//移除Fragment
		    	FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
				ft.remove(fragment);
				ft.commitAllowingStateLoss();
				break;
		}
		return false;
	}
	
}
