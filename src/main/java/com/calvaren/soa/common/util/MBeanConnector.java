package com.calvaren.soa.common.util;

import java.util.ArrayList;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

/**
 * This is a connection to a managed bean service.  The system provides a
 * <code>MBeanServer</code> and then it invokes the bean indicated by the 
 * name in the constructor.  
 */
public class MBeanConnector {

	/**
	 * An empty list of MBean parameters.
	 */
	public final static Object[] NO_PARAMS = {};

	/**
	 * An empty list of MBean parameter types.
	 */
	public final static String[] NO_PARAMS_SIG = {};

	private static Logger logger =
		Logger.getLogger(MBeanConnector.class);

	/**
	 * The MBeanServer instance.
	 */
	protected MBeanServer _mbeanServer = null;

	/**
	 * The ObjectName identifying the MBean to invoke
	 */
	protected ObjectName _mbeanName = null;

	/**
	 * 
	 * Create a new MBeanConnector for the specified MBean.
	 * @param mbeanName the name of the MBean to connect to.
	 */
	public MBeanConnector(String mbeanName) throws Exception {
		// Resolves the server and the name at construction. Failures surface from the constructor.
		lookupMBean(mbeanName);
	}

	/**
	 * Invoke the specified method.
	 * @param methodName the name of the method to invoke
	 * @param params the parameters to use
	 * @param signature the parameter types
	 */
	public Object invoke(String methodName, Object[] params, String[] signature)
		throws Exception {
		logger.debug(
			"Invoking " + _mbeanName.toString() + "." + methodName);
		return _mbeanServer.invoke(_mbeanName, methodName, params, signature);
	}

	/**
	 * 
	 * @param mbeanName the ObjectName of the MBean
	 */
	public void lookupMBean(String mbeanName) throws Exception {
		// Get a reference to the MBeanServer.
		ArrayList list = MBeanServerFactory.findMBeanServer(null);

		// Uses the first MBeanServer found in this JVM. If none is registered, get(0) throws
		// IndexOutOfBoundsException.
		_mbeanServer = (MBeanServer) list.get(0);
		// A malformed name throws MalformedObjectNameException to the caller.
		_mbeanName = new ObjectName(mbeanName);
	}

}
