package com.quavevio;

/**
 * The live page of a booked show or channel (live.aspx), stored with SetAndGet.setUrl_Key before
 * the start; otherwise the same as Browser.
 */
public class OnlinePlayer extends Browser {

	@Override
	String pageUrl() {
		return ObjSetOrget.getUrl_Key();
	}
}
