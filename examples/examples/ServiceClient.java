/*
 * Builds an EJB caller and a remote MBean connector from one provider URL, calls one operation
 * through each, and prints both results. The first argument, when given, is the text sent to the
 * EJB.
 */
package examples;

import com.calvaren.soa.common.util.EJBUtility;
import com.calvaren.soa.common.util.RemoteMBeanConnector;

/**
 * The library's example, run against the JBoss stand-in: calls the sample EJB's onMessage with a
 * text and an MBean operation through the JMX invoker, and prints what came back.
 * Arguments: the text, then the provider URL (default jnp://127.0.0.1:1099).
 */
public class ServiceClient {

    public static void main(String[] args) throws Exception {
        String text = args.length > 0 ? args[0] : "hello";
        String url = args.length > 1 ? args[1] : "jnp://127.0.0.1:1099";

        EJBUtility ejb = new EJBUtility("ejb/SampleSession", url, null, null);
        System.out.println("onMessage(" + text + ") = "
            + ejb.invoke(null, new Class[] {String.class}, new Object[] {text}));

        RemoteMBeanConnector logging = new RemoteMBeanConnector("java.util.logging:type=Logging", url);
        // The String[] names each argument's type by class name and is matched by position to the
        // Object[] of values.
        System.out.println("root logger level = "
            + logging.invoke("getLoggerLevel", new Object[] {""}, new String[] {"java.lang.String"}));
    }
}
