package com.ibm.mds.comm;

import com.ibm.mds.comm.sp.MdsContext;
import com.ibm.soa.parlayx21.common.PolicyException;
import com.ibm.soa.parlayx21.common.ServiceException;

import java.io.Serializable;

/**
 * The base of every network mapper; it maps nothing, a mapper for a given network overrides it.
 */
public class NetworkMapperBase implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Pre-processes a request that carries no targets.
	 */
	public Response preProcess(final String service, final String operation,
			final Object[] parameters, final MdsContext context)
			throws PolicyException, ServiceException {
		return preProcess(service, operation, new TargetInformation[0], parameters, context);
	}

	/**
	 * Pre-processes a request for one target.
	 */
	public Response preProcess(final String service, final String operation,
			final TargetInformation target, final Object[] parameters, final MdsContext context)
			throws PolicyException, ServiceException {
		return preProcess(service, operation, new TargetInformation[]{target}, parameters, context);
	}

	/**
	 * Pre-processes a request for the targets given.
	 */
	public Response preProcess(final String service, final String operation,
			final TargetInformation[] targets, final Object[] parameters, final MdsContext context)
			throws PolicyException, ServiceException {
		return new Response(targets, parameters);
	}
}
