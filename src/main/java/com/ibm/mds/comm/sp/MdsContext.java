package com.ibm.mds.comm.sp;

import java.util.HashMap;

/**
 * The context of a request: its named values.
 */
public class MdsContext extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
