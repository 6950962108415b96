/*
 * Serializable branch point carried in CompanyInfosList; its values are read-only, with no
 * setters.
 */
package com.evvovio.companyshow.bean;

import java.io.Serializable;

/**
 * 公司网点:x经度,y纬度,z为1时是导航目标
 */
public class CompantInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private double x;
	private double y;
	private int z;

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public int getZ() {
		return z;
	}
}
