/*
 * Serializable holder of one target address, whose toString returns just that address.
 */
package com.ibm.mds.comm;

import java.io.Serializable;

/**
 * One target of a request.
 */
public class TargetInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String address;

	public TargetInformation(final String address) {
		this.address = address;
	}

	public String toString() {
		return address;
	}
}
