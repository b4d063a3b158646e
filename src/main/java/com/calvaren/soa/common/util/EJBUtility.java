package com.calvaren.soa.common.util;

import com.calvaren.soa.common.constants.StandardConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * EJBUtility is a class which encapsulates the basic EJB client
 * functionality of obtaining the context, looking up the home
 * interface, creating the remote object and calling its methods.
 *
 * <P>In the constructor of the class the User provides the name of the
 * EJB to call and, if they prefer not to use the defaults, the parameters
 * for the org.jboss.naming.NamingContextFactory
 * (providerURL, JNDIPrincipal,JNDICredential).</P>
 */
public class EJBUtility {

    /** Holds the JNDI name of the EJB. */
    private String ejbName = null;

    /** A reference to the remote EJB object. */
    private EJBObject remoteObj = null;

    /** A reference to the remote EJB class reference. */
    private Class remoteClass = null;

    /** The JNDI specific context reference. */
    Context context = null;

    /** Defines the name of the context factory to use for JNDI context creation. */
    private String CONTEXT_FACTORY = "org.jboss.naming.NamingContextFactory";

    /**
     * Creates a new instance of EJBUtility.
     *
     * @param pEJB    (The name of the EJB to call)
     * @param providerURL    The JNDI provider to attach to
     * @param securityPrincipal The security principal to use during authentication
     * @param securityCredentials The security credentials to use during authentication
     *
     * @throws NamingException
     * @throws RemoteException
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public EJBUtility(String pEJB, String providerURL, String securityPrincipal, String securityCredentials)
        throws NamingException, //Just for the CONTEXT
        RemoteException, //Just for the EJB Create
        java.lang.SecurityException, //For Class.getDeclaredMethod()
        NoSuchMethodException, //For Class.getDeclaredMethod()
        java.lang.IllegalArgumentException, //For Method.invoke
        IllegalAccessException, //For Method.invoke
        InvocationTargetException { //For Method.invoke

        // Only non-null arguments are added, so omitted values come from the JNDI environment
        // defaults.
        Properties props = new Properties();

        if (providerURL != null) {
            props.put(Context.PROVIDER_URL, providerURL);
        }

        if (securityPrincipal != null) {
            props.put(Context.SECURITY_PRINCIPAL, securityPrincipal);
        }

        if (securityCredentials != null) {
            props.put(Context.SECURITY_CREDENTIALS, securityCredentials);
        }

        // The JBoss factory is always set by this constructor, whatever the environment names.
        props.put(Context.INITIAL_CONTEXT_FACTORY, CONTEXT_FACTORY);

        this.context = new InitialContext(props);

        this.ejbName = pEJB;
        initialize();
    }

    /**
     * This Constructor created the JNDI context using the default values.
     *
     * @param pEJB Name of the EJB to look up.
     *
     * @throws NamingException
     * @throws RemoteException
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public EJBUtility(String pEJB)
        throws NamingException, //Just for the CONTEXT
        RemoteException, //Just for the EJB Create
        java.lang.SecurityException, //For Class.getDeclaredMethod()
        NoSuchMethodException, //For Class.getDeclaredMethod()
        java.lang.IllegalArgumentException, //For Method.invoke
        IllegalAccessException, //For Method.invoke
        InvocationTargetException { //For Method.invoke

        this.ejbName = pEJB;
        // Uses only the default JNDI environment. The JBoss factory is not set here.
        this.context = new javax.naming.InitialContext();
        initialize();
    }

    /**
     * Looks up the EJB home and creates the remote object through its
     * 'create' method.
     *
     * @throws NamingException
     * @throws RemoteException
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    private void initialize()
        throws NamingException, //Just for the CONTEXT
        RemoteException, //Just for the EJB Create
        java.lang.SecurityException, //For Class.getDeclaredMethod()
        NoSuchMethodException, //For Class.getDeclaredMethod()
        java.lang.IllegalArgumentException, //For Method.invoke
        IllegalAccessException, //For Method.invoke
        InvocationTargetException { //For Method.invoke

        // A null lookup result, or a null narrow result below, ends in a RuntimeException carrying
        // the EJB name.
        Object value = context.lookup(ejbName);

        if (value == null) {
            throw new java.lang.RuntimeException(StandardConstants.EJB_NOT_FOUND + ejbName);
        }

        // First narrows to the generic EJBHome, only to read the metadata.
        EJBHome ejbHome = (EJBHome) PortableRemoteObject.narrow(value, EJBHome.class);

        if (ejbHome == null) {
            throw new java.lang.RuntimeException(StandardConstants.EJB_NOT_FOUND + ejbName);
        }

        // The metadata supplies the concrete home and remote interfaces, which are known only at
        // run time.
        EJBMetaData metaData = ejbHome.getEJBMetaData();
        Class homeClass = metaData.getHomeInterfaceClass();
        remoteClass = metaData.getRemoteInterfaceClass();

        // Second narrow, to the concrete home interface, so create can be invoked on that type.
        ejbHome = (EJBHome) PortableRemoteObject.narrow(ejbHome, homeClass);

        // Reflection on the no-argument create. getDeclaredMethod finds only methods declared on
        // homeClass itself, not inherited ones, and throws NoSuchMethodException otherwise.
        Method methodCreate = homeClass.getDeclaredMethod(StandardConstants.EJB_CREATE_METHOD, null);
        remoteObj = (EJBObject) methodCreate.invoke(ejbHome, null);
    }

    /**
     * Invokes the given method, with the given arguments, on the remote
     * object and returns the response.
     *
     * @param pMethod The name of the method to call or NULL to call StandardConstants.EJB_INVOKE_METHOD.
     * @param argTypes The parameter types of the method
     * @param args    The method's arguments
     *
     * @return The returned data from the given method. A null value implies a void return.
     *
     * @throws SecurityException
     * @throws NoSuchMethodException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public java.lang.Object invoke(java.lang.String pMethod, Class[] argTypes, Object[] args)
        throws java.lang.SecurityException, //For Class.getMethod()
        NoSuchMethodException, //For Class.getMethod()
        java.lang.IllegalArgumentException, //For Method.invoke()
        IllegalAccessException, //For Method.invoke()
        InvocationTargetException { //For Method.invoke()

        // A null method name means onMessage.
        if (pMethod == null) {
            pMethod = StandardConstants.EJB_INVOKE_METHOD;
        }

        // getMethod finds public methods, inherited ones included, on the remote interface.
        // argTypes must match the declared parameter types exactly.
        java.lang.reflect.Method methodExecute = remoteClass.getMethod(pMethod, argTypes);
        return methodExecute.invoke(remoteObj, args);
    }
}
