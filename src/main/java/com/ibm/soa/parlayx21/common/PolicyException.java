package com.ibm.soa.parlayx21.common;

/**
 * Thrown by a network mapper when a policy refuses a request.
 */
public class PolicyException extends Exception {

	private static final long serialVersionUID = 1L;
}
