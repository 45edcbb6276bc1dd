/*
 * Holds the result of a network mapper's pre-processing: the targets and parameters it passes on.
 * Both arrays are kept as given, not copied, so the getters hand back the same arrays the caller
 * supplied.
 */
package com.ibm.mds.comm;

import java.io.Serializable;
import java.util.Arrays;

/**
 * What pre-processing gives back: the targets and parameters.
 */
public class Response implements Serializable {

	private static final long serialVersionUID = 1L;

	private final TargetInformation[] targets;

	private final Object[] parameters;

	public Response(final TargetInformation[] targets, final Object[] parameters) {
		this.targets = targets;
		this.parameters = parameters;
	}

	public TargetInformation[] getTargets() {
		return targets;
	}

	public Object[] getParameters() {
		return parameters;
	}

	/**
	 * Arrays.toString prints each element, or "null" when an array is null.
	 */
	public String toString() {
		return "Response[targets=" + Arrays.toString(targets) + ", parameters=" + Arrays.toString(parameters) + "]";
	}
}
