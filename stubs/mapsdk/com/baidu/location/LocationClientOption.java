// Stand-in for the map SDK, written for this project; it is not the SDK.
// The options are kept but change nothing: the stand-in has a single source of fixes.
package com.baidu.location;

public class LocationClientOption {
	String coorType;
	int priority;
	String prodName;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}
}
