/*
 * Base for service classes, giving them logging under the runtime class's name and a way to build
 * service faults.
 */
package com.ibm.mds.comm;

import com.ibm.soa.parlayx21.common.ServiceException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging and fault helpers shared by the service classes.
 */
public class UtilityObject {

	/**
	 * Because getClass() is the subclass at run time, each subclass logs under its own name.
	 */
	private final Logger logger = Logger.getLogger(getClass().getName());

	protected void entering(final String method) {
		logger.entering(getClass().getName(), method);
	}

	protected void exiting(final String method) {
		logger.exiting(getClass().getName(), method);
	}

	/**
	 * Logs at FINER, which the default level of INFO hides.
	 */
	protected void trace(final String method, final String message) {
		logger.logp(Level.FINER, getClass().getName(), method, message);
	}

	protected void warning(final String method, final String message) {
		logger.logp(Level.WARNING, getClass().getName(), method, message);
	}

	protected void error(final String method, final String message) {
		logger.logp(Level.SEVERE, getClass().getName(), method, message);
	}

	/**
	 * Creates the fault for the message id and its variables.
	 */
	protected ServiceException createServiceException(final String messageId, final String[] variables) {
		return new ServiceException(messageId, variables);
	}
}
