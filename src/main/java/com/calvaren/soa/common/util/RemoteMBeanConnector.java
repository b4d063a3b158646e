package com.calvaren.soa.common.util;

import java.util.Properties;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * This is a connection to a managed bean service.  The system provides a
 * <code>MBeanServer</code> and then it invokes the bean indicated by the 
 * name in the constructor.  
 */
public class RemoteMBeanConnector {
    /**
     * JNDI name looked up to obtain the remote MBeanServerConnection.
     */
    private static final String JMX_INVOKER_RMIADAPTOR =
        "jmx/invoker/RMIAdaptor";

    /**
     * An empty list of MBean parameters.
     */
    public final static Object[] NO_PARAMS = {};

    /**
     * An empty list of MBean parameter types.
     */
    public final static String[] NO_PARAMS_SIG = {};

    private static Logger logger =
        Logger.getLogger(RemoteMBeanConnector.class);

    /**
     * The MBeanServer instance.
     */
    protected MBeanServerConnection mbeanServer = null;

    /**
     * The ObjectName identifying the MBean to invoke
     */
    protected ObjectName mbeanName = null;
    private static String CONTEXT_FACTORY =
        "org.jboss.naming.NamingContextFactory";
    protected String url = null;
    protected String principal = null;
    protected String password = null;

    /**
     * @param mbeanName the name of the MBean to connect to.
     * @param pUrl JNDI provider URL
     * @param pPrincipal JNDI security principal (optional)
     * @param pPassword JNDI security credentials (optional)
     *
     * @throws Exception when the lookup of the MBean server fails
     */
    public RemoteMBeanConnector(
        String mbeanName, String pUrl, String pPrincipal, String pPassword)
        throws Exception {
        // These must be set before lookupMBean, which builds the JNDI context from them.
        principal = pPrincipal;
        password = pPassword;
        url = pUrl;
        lookupMBean(mbeanName);
    }

    /**
     * 
     * Create a new RemoteMBeanConnector for the specified MBean.
     * <p>
     * The methods in this class are marked with exceptions with the idea
     * that the client/user of the class would handle the exceptions so that the 
     * mechanism for the actual call remains transparent.
     * </p>
     * 
     * @param mbeanName the name of the MBean to connect to.
     * @param pUrl JNDI provider URL
     *
     * @throws Exception when the lookup of the connection/initial context fails
     */
    public RemoteMBeanConnector(String mbeanName, String pUrl)
        throws Exception {
        // No principal or password: getInitialContext adds no security properties.
        this(mbeanName, pUrl, null, null);
    }

    /**
     * This function is used to create the initial context to the JNDI provider.
     */
    public Context getInitialContext() throws NamingException {
        // A null or empty URL ignores principal and password and uses the default JNDI
        // environment.
        if ((url != null) && (url.length() > 0)) {
            Properties properties = new Properties();
            properties.put(Context.INITIAL_CONTEXT_FACTORY, CONTEXT_FACTORY);
            properties.put(Context.PROVIDER_URL, url);

            if (principal != null) {
                properties.put(Context.SECURITY_PRINCIPAL, principal);
            }

            if (password != null) {
                properties.put(Context.SECURITY_CREDENTIALS, password);
            }

            return new InitialContext(properties);
        } else {
            return new InitialContext();
        }
    }

    /**
     * Get a reference to the MBeanServer through the indicated provider and
     * security credentials
     */
    public MBeanServerConnection getMBeanServer() throws Exception {
        // A new context on each call. Only lookupMBean calls this here, so the connection is fixed
        // when the object is built.
        Context _ctx = getInitialContext();

        try {
            return (MBeanServerConnection) _ctx.lookup(JMX_INVOKER_RMIADAPTOR);
        } finally {
            _ctx.close();
        }
    }

    /**
     * Invoke the specified method.  The call defaults to the signature
     * to NO_PARAMS_SIG and parameters to NO_PARAMS
     * @param methodName the name of the method to invoke
     */
    public Object invoke(String methodName) throws Exception {
        logger.debug("Invoking " + mbeanName.toString() + "." + methodName);

        // The three-argument form logs the same debug line again, so this path logs twice.
        return invoke(methodName, NO_PARAMS, NO_PARAMS_SIG);
    }

    /**
     * Invoke the specified method.
     * @param methodName the name of the method to invoke
     * @param params the parameters to use
     * @param signature the parameter types
     */
    public Object invoke(String methodName, Object[] params, String[] signature)
        throws Exception {
        logger.debug("Invoking " + mbeanName.toString() + "." + methodName);

        // mbeanServer is set only by lookupMBean. Exceptions from the remote call pass straight to
        // the caller.
        return mbeanServer.invoke(mbeanName, methodName, params, signature);
    }

    /**
     * 
     * Looks up the MBean server and sets the name of the indicated MBean.
     */
    public void lookupMBean(String pMBeanName) throws Exception {
        // Get a reference to the MBeanServer.
        mbeanServer = getMBeanServer();
        // The server is fetched before the name is parsed, so a malformed name fails only after
        // the JNDI lookup.
        mbeanName = new ObjectName(pMBeanName);
    }
}
