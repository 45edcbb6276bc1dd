/*
 * Sends the process operation to the NetworkMapperBean service through an in-process Axis server
 * configured by server-config.wsdd. Every argument but the mode and names goes as a hex-encoded
 * Java-serialized object, and the answer is decoded the same way back into a Response. Tests cover
 * modes 1 to 3, a bad mode, and values that do not deserialize.
 */
package com.ibm.mds.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ibm.mds.comm.sp.MdsContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.util.Arrays;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.apache.axis.transport.local.LocalTransport;
import org.junit.Test;

/**
 * Calls the NetworkMapperBean service through Axis on the shipped server-config.wsdd.
 */
public class NetworkMapperBeanTest {

	/**
	 * JUnit makes a new instance for each test, so tests that reassign these fields do not affect
	 * the others.
	 */
	private String[] targets = {hex(new TargetInformation("tel:1")), hex(new TargetInformation("tel:2"))};

	private final String[] parameters = {hex("first"), hex(2)};

	private String context = hex(new MdsContext());

	private String mapper = hex(new NetworkMapperBase());

	/**
	 * Declared to throw because the field initializers call hex.
	 */
	public NetworkMapperBeanTest() throws Exception {
	}

	@Test
	public void allTargets() throws Exception {
		assertResponse(call(1), "tel:1", "tel:2");
	}

	@Test
	public void firstTargetAlone() throws Exception {
		assertResponse(call(2), "tel:1");
	}

	@Test
	public void noTargets() throws Exception {
		targets = null;
		// A null target array is expected to come back as an empty target list.
		assertResponse(call(3));
	}

	@Test
	public void badMethodMode() {
		assertFault("SOAM0002: Bad method mode: 4", 4);
	}

	@Test
	public void networkMapperThatDoesNotDeserialize() {
		mapper = "zz";
		assertFault("SOAM0002: Network Mapper not available", 1);
	}

	@Test
	public void valuesThatDoNotDeserialize() throws Exception {
		context = "zz";
		parameters[1] = "zz";
		assertFault("SOAM0002: Parameter did not deserialize", 1);
		// Well-formed serialized data is still expected to be refused when it is a File.
		parameters[1] = hex(new File("x"));
		assertFault("SOAM0002: Parameter did not deserialize", 1);
		parameters[1] = hex(2);
		assertFault("SOAM0002: MdsContext did not deserialize", 1);
		targets[1] = "zz";
		assertFault("SOAM0002: Target did not deserialize", 1);
	}

	private String call(final int mode) throws Exception {
		final Call call = new Call(new Service());
		call.setTransport(new LocalTransport(new AxisServer(new FileProvider("server-config.wsdd"))));
		call.setTargetEndpointAddress("local:///NetworkMapperBean");
		call.setOperationName("process");
		// The argument order follows NetworkMapperBean.process: mode, service, operation, targets,
		// parameters, context, mapper.
		return (String) call.invoke(new Object[]{mode, "sms", "send", targets, parameters, context, mapper});
	}

	private static void assertResponse(final String answer, final String... addresses) throws Exception {
		// Prefixing "1" keeps leading zero digits and adds no sign byte. "0aac" becomes 0x01 0x0a
		// 0xac, so the first byte is skipped.
		final byte[] b = new BigInteger("1" + answer, 16).toByteArray();
		final Response response = (Response) new ObjectInputStream(new ByteArrayInputStream(b, 1, b.length - 1)).readObject();
		assertEquals(Arrays.toString(addresses), Arrays.toString(response.getTargets()));
		assertArrayEquals(new Object[]{"first", 2}, response.getParameters());
	}

	private void assertFault(final String message, final int mode) {
		final AxisFault fault = assertThrows(AxisFault.class, () -> call(mode));
		// Matches on contains because the fault string may carry more text, and it shows that
		// string on failure.
		assertTrue(fault.getFaultString(), fault.getFaultString().contains(message));
	}

	private static String hex(final Object o) throws Exception {
		final ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(o);
		oos.close();
		// The width of two digits per byte keeps leading zeros, so byte 0x0a gives "0a", not "a".
		return String.format("%0" + (2 * bos.size()) + "x", new BigInteger(1, bos.toByteArray()));
	}
}
