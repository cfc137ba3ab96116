/*
 * Lets pages built on FrameLayout fix the order of their setup: views first, then message
 * registration, then data. destroy reverses only the registration.
 */
package com.norlatia.wipark.pages;

import android.content.Context;
import android.widget.FrameLayout;

import com.norlatia.msg.MsgObserver;

public abstract class AbsPages extends FrameLayout implements MsgObserver {
	protected Context context;
	
	/**
	 * These hooks run inside the super constructor, before the subclass's own field initializers
	 * and constructor body.
	 */
	public AbsPages(Context c){
		super(c);
		context = c;
		initView();
		registMsg();
		initViewData();
	}
	
	
	protected abstract void initViewData();

	protected abstract void registMsg();
	
	protected abstract void unRegistMsg();
	
	protected abstract void initView();
	
	public void destroy(){
		unRegistMsg();
	}
}
