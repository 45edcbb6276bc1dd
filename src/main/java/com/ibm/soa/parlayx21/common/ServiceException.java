package com.ibm.soa.parlayx21.common;

/**
 * A service fault, built from a message id and the variables of its message.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(final String messageId, final String[] variables) {
		super(messageId + ": " + String.join(", ", variables));
	}
}
