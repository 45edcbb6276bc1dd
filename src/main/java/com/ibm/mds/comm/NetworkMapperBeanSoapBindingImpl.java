/*
 * Rebuilds the target list, parameters, context and network mapper of a remote call from hex
 * strings of Java-serialized objects, then calls the preProcess overload that the method mode
 * selects on the rebuilt mapper. The response goes back hex-encoded the same way. serialize and
 * deserialize mirror each other, with two hex digits per byte, and deserialize only resolves
 * classes from a fixed set of packages. Whenever deserialize returns null for a needed value,
 * process stops with a SOAM0002 service exception. entering and exiting bracket each call through
 * the finally block.
 */
package com.ibm.mds.comm;

import com.ibm.mds.comm.sp.MdsContext;
import com.ibm.soa.parlayx21.common.PolicyException;
import com.ibm.soa.parlayx21.common.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.rmi.RemoteException;

public class NetworkMapperBeanSoapBindingImpl extends UtilityObject implements NetworkMapperBean {

	public String process(int methodMode, String service, String operation,
			String[] targetInformation, String[] parameters,
			String mdsContext, String networkMapper) throws RemoteException,
			PolicyException, ServiceException {

		final String method = "process";
		entering(method);

		try {

			trace(method, "Received method mode: " + methodMode);
			trace(method, "Service: " + service);
			trace(method, "Operation: " + operation);

			TargetInformation[] targets = null;
			// Convert targets, if necessary (mode 3 carries no targets)
			if (3 != methodMode) {
				// Targets are only decoded when the mode is not 3, so a bad mode still decodes
				// every input before it is rejected further down.
				final int tCount = targetInformation.length;
				trace(method, "Target count: " + tCount);
				targets = new TargetInformation[tCount];

				for (int x=0;x<tCount;x++) {
					targets[x] = (TargetInformation) deserialize(targetInformation[x]);
					trace(method, "Target information[" + x + "]: " + targets[x]);

					// deserialize reports every failure as null, so this check is the only place
					// where a decoding failure turns into an error for the caller.
					if (null == targets[x]) {
						final String errorMessage = "Target did not deserialize";
						error(method, errorMessage);
						throw createServiceException("SOAM0002",
								new String[]{errorMessage});
					}
				}
			}
			else {
				trace(method, "No targets");
			}

			// Convert parameters
			final int pCount = parameters.length;
			trace(method, "Parameter count:" + pCount);
			final Object[] parms = new Object[pCount];

			for (int x=0;x<pCount;x++) {
				parms[x] = deserialize(parameters[x]);
				trace(method, "Parameters[" + x + "]: " + parms[x]);

				if (null == parms[x]) {
					final String errorMessage = "Parameter did not deserialize";
					error(method, errorMessage);
					throw createServiceException("SOAM0002",
							new String[]{errorMessage});
				}
			}

			// Convert MDSContext
			final MdsContext context = (MdsContext) deserialize(mdsContext);
			trace(method, "MDSContext: " + context);

			if (null == context) {
				final String errorMessage = "MdsContext did not deserialize";
				error(method, errorMessage);
				throw createServiceException("SOAM0002",
						new String[]{errorMessage});
			}

			// Get back the network mapper base
			final NetworkMapperBase nmb = (NetworkMapperBase) deserialize(networkMapper);
			trace(method, "Network Mapper Base: " + nmb);

			if (null == nmb) {
				final String errorMessage = "Network Mapper not available";
				error(method, errorMessage);
				throw createServiceException("SOAM0002",
						new String[]{errorMessage});
			}

			Response response = null;

			// Invoke pre-process within the network mapper base
			if (3 == methodMode) {
				response = nmb.preProcess(service, operation, parms, context);
			}
			else if (2 == methodMode) {
				response = nmb.preProcess(service, operation, targets[0], parms, context);
			}
			else if (1 == methodMode) {
				response = nmb.preProcess(service, operation, targets, parms, context);
			}
			else {
				final String errorMessage = "Bad method mode: " + methodMode;
				error(method, errorMessage);
				throw createServiceException("SOAM0002",
						new String[]{errorMessage});
			}

			// Serialize response and give back as a string
			return serialize(response);
		}
		finally {
			exiting(method);
		}
	}
	
	/**
	 * Serializes the object and encodes its bytes as a hex string.
	 * Returns an empty string for null or on failure.
	 */
	private String serialize(final Object o) {

		final String method = "serialize";
		if (null == o) {
			warning(method, "Null object given to be serialized");
			return "";
		}

		trace(method, "Serializing object: " + o);
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {

			final ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(o);
			// Closing flushes the stream's internal buffer, so the header and object bytes are all
			// present before toByteArray is called.
			oos.close();

			final StringBuffer buf = new StringBuffer();

			final byte[] b = bos.toByteArray();
			// Each byte becomes exactly two hex digits
			for (int x = 0; x < b.length; x++) {
				// Bytes are sign-extended to long. For example, -1 gives "ffffffffffffffff",
				// trimmed to its last two digits "ff", and 10 gives "a", padded to "0a".
				final String s = Long.toHexString(b[x]);
				if (s.length() < 2) {
					buf.append('0');
					buf.append(s);
				}
				else if (s.length() > 2) {
					buf.append(s.substring(s.length() - 2));
				}
				else {
					buf.append(s);
				}
			}

			final String result = buf.toString();
			trace(method, "Serialized object yields: " + result);
			return result;
		}
		catch (final IOException e) {
			// Write failures, such as a NotSerializableException, are logged and yield the empty
			// string rather than an exception.
			error(method, "Cannot serialize object: " + e.getMessage());
			return "";
		}
	}

	/**
	 * Decodes a hex string and re-creates the serialized object.
	 * Returns null for empty input or on failure.
	 */
	private Object deserialize(final String value) {

		final String method = "deserialize";
		if (null == value || 0 == value.length()) {
			warning(method, "Bad value (" + value + ") given to be deserialized");
			return null;
		}

		trace(method, "Deserializer received " + value.length() + " bytes to work with");

		// Each byte takes two characters, so a 6-character string such as "aced00" fills a 3-byte
		// array.
		final byte[] objectBytes = new byte[value.length() / 2];

		try {
			for (int x = 0; x < value.length(); x += 2) {
				final String ss = value.substring(x, x + 2);
				// "ff" parses to 255 and the cast yields -1, which reverses the trimming done in
				// serialize.
				final long l = Long.parseLong(ss, 16);
				objectBytes[x / 2] = (byte) l;
			}

		}
		catch (final NumberFormatException e) {
			error(method, "Bad hex value given to be deserialized: " + e.getMessage());
			return null;
		}

		final ByteArrayInputStream bis = new ByteArrayInputStream(objectBytes);

		try {
			final ObjectInputStream ois = new ObjectInputStream(bis) {
				/** Re-creates arrays and classes of this service, java.lang, java.util and java.math alone. */
				protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					final String name = desc.getName();
					// The package is everything before the last dot. "java.util.ArrayList" gives
					// "java.util", while "java.util.concurrent.X" gives "java.util.concurrent" and
					// so does not match.
					final String pkg = name.substring(0, Math.max(0, name.lastIndexOf('.')));
					// Array descriptors are accepted on their leading "[", names under
					// com.ibm.mds. are accepted by prefix, and the three JDK packages must match
					// exactly.
					if (name.startsWith("[") || name.startsWith("com.ibm.mds.")
							|| "java.lang".equals(pkg) || "java.util".equals(pkg) || "java.math".equals(pkg)) {
						return super.resolveClass(desc);
					}
					// Throwing here aborts readObject, and the catch below turns the failure into
					// a null result.
					throw new InvalidClassException(name, "Class not allowed");
				}
			};
			return ois.readObject();
		}
		catch (final Exception e) {
			// Every failure while reading, including a rejected class, is logged and returned as
			// null for process to report.
			error(method, "Cannot re-create serialized object: " + e + ": " + e.getMessage());
			return null;
		}
	}
}
