package com.ibm.mds.comm;

import com.ibm.soa.parlayx21.common.PolicyException;
import com.ibm.soa.parlayx21.common.ServiceException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The NetworkMapperBean service.
 */
public interface NetworkMapperBean extends Remote {

	/**
	 * Pre-processes a request; every argument but service and operation, and the answer, is a serialized object as hex.
	 */
	String process(int methodMode, String service, String operation,
			String[] targetInformation, String[] parameters,
			String mdsContext, String networkMapper) throws RemoteException,
			PolicyException, ServiceException;
}
