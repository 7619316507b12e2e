/*
 * Derives runtime settings from StaticConfigure.SANDBOX: the Weixin user-info query URL, the pay
 * environment name and the log switch. Each create() builds a fresh instance whose constructor
 * runs init, so the getters return set values.
 */
package com.tencent.tmgp.FieldWars.Configure;

public class DynamicConfigure {

	private DynamicConfigure(){
		init();
	}

	public static DynamicConfigure create(){
		return new DynamicConfigure();
	}

	private synchronized void init() {
		// Only the constructor calls init, so this guard fires at most once per instance.
		if (init_) {
			return;
		}
		init_ = true;
		wxUrl_ = StaticConfigure.SANDBOX ? StaticConfigure.WX_QUERY_MYINFO_SANDBOX : StaticConfigure.WX_QUERY_MYINFO;
		payMode_ = StaticConfigure.SANDBOX ? StaticConfigure.PAY_MODE_DEBUG: StaticConfigure.PAY_MODE_RELEASE;
		logMode_ = StaticConfigure.SANDBOX;
	}
	
	public String getWXUrl() {
		return wxUrl_;
	}

	public String getPayMode(){
		return payMode_;
	}
	
	public boolean getLogMode(){
		return logMode_;
	}
	
	private transient boolean init_ = false; 
	private String wxUrl_ = "";
	private String payMode_ = "";
	private boolean logMode_ = false;
}
