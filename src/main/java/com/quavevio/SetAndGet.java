/*
 * Holds app-wide values in static fields, reached through instance getters and setters: account
 * details, device data, playback position, offline files, order and purchase data. Because every
 * field is static, each `new SetAndGet()` made by other classes reads and writes the same values.
 * That is how the purchase dialog and the splash screen share data with other screens without
 * passing an object. Setters written with `this.` still assign the static field.
 */
package com.quavevio;

import android.app.Application;

public class SetAndGet extends Application {
	/**
	 * In this declaration only DeviceID starts as ""; PhoneNo, EmailId, Password, filmName, RC,
	 * ReqUrl and HtmlData start as null.
	 */
	public static String PhoneNo,EmailId,Password,filmName,DeviceID = "",RC,ReqUrl,HtmlData;
	/**
	 * version starts as null and DeviceStatus as "".
	 */
	public static String version,DeviceStatus = "";
	/**
	 * Url_Key starts as null and orderID as "".
	 */
	public static String Url_Key,orderID = "";
	public static String actionByMore = "",updateData = "";
	public static String sharePath = "";
	public static String playerTask = "";
	public static String commontempUrl = "",orderFilmName ="";
	public static String offlineVideoFilePath = "";
	public static String offlineDownloadFilmName = "", offlineFilmName = "";
	public static String searchAction="", castAction="";
	/**
	 * The int and long fields start at 0 until set.
	 */
	public static int simplePlay;
	public static int offlinePermission;
	public static long position;
	public static int noOfChunk;
	public static int playIndex;
	public static String waterMark = "";
	public static String title = "";
	public static String showTime = "";
	public static String otp = "";
	public static String premiere = "";
	public static String temp_pcode="";
	public static String mrp ="";
	public static String leftvalue ="";
	public static String firstime ="";
	public static String hlsUrl = "";
	public static String alertStatus = "";
	public static final int REQ_USER_CONSENT = 200;


	/**
	 * The purchase flow sets the order ID just before it opens My_Payment_Info.
	 */
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public String getOrderID() {
		return orderID;
	}

	public void setSimplePlay(int simplePlay) {
		this.simplePlay = simplePlay;
	}
	public int getSimplePlay() {
		return simplePlay;
	}

	public void setOfflinePermission(int offlinePermission) {
		this.offlinePermission = offlinePermission;
	}
	public int getOfflinePermission() {
		return offlinePermission;
	}

	/**
	 * The window index is kept in playIndex, so setWindowIndex and getWindowIndex read and write
	 * that field.
	 */
	public void setWindowIndex(int playIndex) { this.playIndex = playIndex; }
	public int getWindowIndex() {
		return playIndex;
	}

	public void setNoOfChunk(int noOfChunk) {
		this.noOfChunk = noOfChunk;
	}
	public int getNoOfChunk() {
		return noOfChunk;
	}

	/**
	 * The play position is kept in the long field position.
	 */
	public void setPlayPosition(long position) {
		this.position = position;
	}
	public long getPlayPosition() {
		return position;
	}

	public void setWaterMark(String waterMark) {
		this.waterMark = waterMark;
	}
	public String getWaterMark() {
		return waterMark;
	}

	public void setFirstime(String firstime) {
		this.firstime = firstime;
	}
	public String getFirstime() {
		return firstime;
	}

	public void setleftvalue(String leftvalue) {
		this.leftvalue = leftvalue;
	}
	public String getleftvalue() {
		return leftvalue;
	}


	/**
	 * The purchase dialog reads this as the standard rental price, and RedirectToPay overwrites it
	 * with the chosen price after a "PGL" order ID.
	 */
	public void setMrp(String mrp) {
		this.mrp = mrp;
	}
	public String getMrp() {
		return mrp;
	}

	/**
	 * Base product code; the purchase dialog adds "_1" or "_2" to its own copy and leaves this
	 * value unchanged.
	 */
	public void setTemp_pcode(String temp_pcode) {
		this.temp_pcode = temp_pcode;
	}
	public String getTemp_pcode() {
		return temp_pcode;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	public String getShowTime() {
		return showTime;
	}

	public void setOTP(String otp) {
		this.otp = otp;
	}
	public String getOTP() {
		return otp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setSearchAction(String searchAction) {
		this.searchAction = searchAction;
	}

	public String getSearchAction() {
		return searchAction;
	}

	public void setHlsUrl(String hlsUrl) {
		this.hlsUrl = hlsUrl;
	}

	public String getHlsUrl() {
		return hlsUrl;
	}

	/**
	 * The purchase flow sends this as the rid parameter of the order-ID request.
	 */
	public void setPremiere(String premiere) {
		this.premiere = premiere;
	}

	public String getPremiere() {
		return premiere;
	}

	public void setCastAction(String castAction){ this.castAction = castAction; }
	public String getCastAction(){ return castAction; }

	/**
	 * The splash screen stores the second comma-separated field of the version-check reply here.
	 */
	public void setUpdateData(String updateData) {
		this.updateData = updateData;
	}

	public String getUpdateData() {
		return updateData;
	}

	public void setActionByMore(String actionByMore) {
		this.actionByMore = actionByMore;
	}

	public String getActionByMore() {
		return actionByMore;
	}

	public void setsharePath(String sharePath) {
		this.sharePath = sharePath;
	}

	public String getsharePath() {
		return sharePath;
	}

	public void setplayerTask(String playerTask) {
		this.playerTask = playerTask;
	}

	public String getplayerTask() {
		return playerTask;
	}

	public void setcommontempUrl(String commontempUrl) {
		this.commontempUrl = commontempUrl;
	}

	public String getcommontempUrl() {
		return commontempUrl;
	}

	/**
	 * Sent both in the key request and in the payment request.
	 */
	public void setorderFilmName(String orderFilmName) {
		this.orderFilmName = orderFilmName;
	}

	public String getorderFilmName() {
		return orderFilmName;
	}

	public void setofflineVideoFilePath(String offlineVideoFilePath) {
		this.offlineVideoFilePath = offlineVideoFilePath;
	}
	public String getofflineVideoFilePath() {
		return offlineVideoFilePath;
	}

	public void setOfflineDownloadFilmName(String offlineDownloadFilmName) {
		this.offlineDownloadFilmName = offlineDownloadFilmName;
	}
	public String getOfflineDownloadFilmName() {
		return offlineDownloadFilmName;
	}

	public void setOfflineFilmName(String offlineFilmName) {
		this.offlineFilmName = offlineFilmName;
	}
	public String getOfflineFilmName() {
		return offlineFilmName;
	}

	/**
	 * The parameter names end in 1, so these setters can assign the static field without `this.`;
	 * the result is the same.
	 */
	public void setDeviceStatus(String DeviceStatus1){

		DeviceStatus = DeviceStatus1;
	}
	public String getDeviceStatus(){
		return DeviceStatus;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersion() {
		return version;
	}

	public void setUrl_Key(String Url_Key1) {
		Url_Key = Url_Key1;
	}
	public String getUrl_Key() {
		return Url_Key;
	}

	/**
	 * The purchase flow sends the phone number, like the device ID, as a query parameter in its
	 * server requests.
	 */
	public void setPhoneNo(String PhoneNo1) {

		PhoneNo = PhoneNo1;
	}
	public String getPhoneNo() {
		return PhoneNo;
	}

	public void setfilmName(String filmName1) {
		this.filmName = filmName1;
	}
	public String getfilmName() {
		return filmName;
	}

	public void setDeviceID(String DeviceID1) {

		DeviceID = DeviceID1;
	}
	public String getDeviceID() {
		return DeviceID;
	}

	public void setHtmlData(String HtmlData1) {
		HtmlData = HtmlData1;
	}
	public String getHtmlData() {
		return HtmlData;
	}

	public void setReqUrl(String ReqUrl1) {
		ReqUrl = ReqUrl1;
	}
	public String getReqUrl() {
		return ReqUrl;
	}

	public void setEmailId(String EmailId1) {
		EmailId = EmailId1;
	}
	public String getEmailId() {
		return EmailId;
	}

	public void setPassword(String Password1) {
		Password = Password1;
	}
	public String getPassword() {
		return Password;
	}

	/**
	 * The purchase dialog and splash screen compare this to "200" after their server calls; it is
	 * null until first set.
	 */
	public void setRC(String RC1) {
		RC = RC1;
	}
	public String getRC() {
		return RC;
	}

	public void setAlertStatus(String alertStatus) {
		this.alertStatus = alertStatus;
	}
	public String getAlertStatus() {
		return alertStatus;
	}

}
