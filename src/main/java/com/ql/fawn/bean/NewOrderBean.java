/*
 * Serializable holder for an int resultStatus, an int trackDeliveryId, successOrders and
 * failedOrders strings, and tid, idfa and ex strings, each with a plain getter and setter. It
 * neither extends BaseBean nor overrides toString, and no field has an initial value. As a result,
 * unset ints read 0 and unset strings read null.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

public class NewOrderBean implements Serializable {

	private int resultStatus;
	private int trackDeliveryId;
	private String successOrders;
	private String failedOrders;
	private String tid;
	private String idfa;
	private String ex;

	private static final long serialVersionUID = -8482664336164480563L;

	public void setResultStatus(int resultStatus) {
		this.resultStatus = resultStatus;
	}

	public void setTrackDeliveryId(int trackDeliveryId) {
		this.trackDeliveryId = trackDeliveryId;
	}

	public void setSuccessOrders(String successOrders) {
		this.successOrders = successOrders;
	}

	public void setFailedOrders(String failedOrders) {
		this.failedOrders = failedOrders;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setIdfa(String idfa) {
		this.idfa = idfa;
	}

	public void setEx(String ex) {
		this.ex = ex;
	}

	public int getResultStatus() {
		return resultStatus;
	}

	public int getTrackDeliveryId() {
		return trackDeliveryId;
	}

	public String getSuccessOrders() {
		return successOrders;
	}

	public String getFailedOrders() {
		return failedOrders;
	}

	public String getTid() {
		return tid;
	}

	public String getIdfa() {
		return idfa;
	}

	public String getEx() {
		return ex;
	}
}
