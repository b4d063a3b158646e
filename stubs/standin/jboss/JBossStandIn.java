/*
 * Stand-in for the JBoss 4 application server that EJBUtility, RemoteMBeanConnector and
 * MBeanConnector are clients of; it is not that server. It runs JBoss's own naming service
 * (jnpserver) on 127.0.0.1, binds the home of one sample session EJB (SampleSession) and binds
 * jmx/invoker/RMIAdaptor: this JVM's platform MBeanServer seen through RMI.
 */
package standin.jboss;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.jnp.server.Main;
import org.jnp.server.NamingBeanImpl;

public class JBossStandIn {

    /** The JNDI name the JMX invoker is bound under. */
    public static final String RMI_ADAPTOR = "jmx/invoker/RMIAdaptor";

    /**
     * The JMX invoker's remote interface. It declares again the method the clients call, as RMI's
     * dynamic stubs refuse a method declared only on a non-Remote interface.
     */
    public interface RMIAdaptor extends Remote, MBeanServerConnection {
        Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
            throws InstanceNotFoundException, MBeanException, ReflectionException, IOException;
    }

    /** Objects exported by the stand-in listen on 127.0.0.1 only. */
    static final RMIServerSocketFactory LOOPBACK =
        port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());

    private static String url;
    /** Strong references, so the exported objects live as long as the stand-in. */
    private static Remote home, adaptor;

    /**
     * Starts the naming service on 127.0.0.1 at the port and binds the sample EJB and the JMX
     * invoker. Returns the provider URL; a second call returns the first URL.
     */
    public static synchronized String start(int port) throws Exception {
        if (url != null) {
            return url;
        }
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
        System.setProperty(Context.URL_PKG_PREFIXES, "org.jboss.naming:org.jnp.interfaces");
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        NamingBeanImpl naming = new NamingBeanImpl();
        naming.start();
        Main main = new Main();
        main.setNamingInfo(naming);
        main.setPort(port);
        main.setBindAddress("127.0.0.1");
        main.setRmiBindAddress("127.0.0.1");
        main.start();

        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        adaptor = (Remote) Proxy.newProxyInstance(RMIAdaptor.class.getClassLoader(),
            new Class[] {RMIAdaptor.class}, (proxy, method, args) -> {
                Class<?> type = method.getDeclaringClass() == Object.class ? Object.class : MBeanServerConnection.class;
                try {
                    return type.getMethod(method.getName(), method.getParameterTypes()).invoke(server, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
        home = new SampleSession.HomeBean();

        Properties env = new Properties();
        env.put(Context.PROVIDER_URL, "jnp://127.0.0.1:" + main.getPort());
        Context context = new InitialContext(env);
        context.createSubcontext("jmx").createSubcontext("invoker");
        context.createSubcontext("ejb");
        context.bind(RMI_ADAPTOR, UnicastRemoteObject.exportObject(adaptor, 0, null, LOOPBACK));
        context.bind(SampleSession.JNDI_NAME, RemoteObject.toStub(home));
        context.close();
        url = env.getProperty(Context.PROVIDER_URL);
        return url;
    }

    /** Starts the stand-in at the port of the system property jboss.standin.port (1099) and waits. */
    public static void main(String[] args) throws Exception {
        System.out.println("JBoss stand-in ready at " + start(Integer.getInteger("jboss.standin.port", 1099)));
        Thread.currentThread().join();
    }
}
