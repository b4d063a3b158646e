package com.calvaren.soa.common.util;

import static org.junit.Assert.*;

import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.util.logging.Logger;

import javax.management.MalformedObjectNameException;
import javax.naming.Context;
import javax.naming.NameNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.jboss.JBossStandIn;
import standin.jboss.SampleSession;

public class ServerClientsTest {

    static final String EJB = SampleSession.JNDI_NAME;
    static final String LOGGING = "java.util.logging:type=Logging";
    static final Logger LOGGER = Logger.getLogger("calvaren.test");
    static final Class[] TEXT = {String.class};
    static final String[] TEXT_SIG = {"java.lang.String"};
    static String url;

    @BeforeClass
    public static void startStandIn() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        url = JBossStandIn.start(port);
        System.setProperty(Context.PROVIDER_URL, url);
    }

    @Test
    public void ejbThroughProviderUrlAndDefaultEnvironment() throws Exception {
        EJBUtility ejb = new EJBUtility(EJB, url, "admin", "secret");
        // The expected HELLO shows that a null method name reaches onMessage. length gives an
        // Integer, which equals the boxed 3.
        assertEquals("HELLO", ejb.invoke(null, TEXT, new Object[] {"hello"}));
        assertEquals("A B", ejb.invoke("onMessage", TEXT, new Object[] {"a b"}));
        assertEquals(3, ejb.invoke("length", TEXT, new Object[] {"a b"}));
        // The one-argument constructor gets no URL or credentials, so it relies on the system
        // property set in the setup.
        assertEquals("DEFAULT", new EJBUtility(EJB).invoke(null, TEXT, new Object[] {"default"}));
    }

    @Test
    public void ejbUnknownNameOrMethodFails() throws Exception {
        try {
            // The lookup fails in the constructor, so a missing binding surfaces there as
            // NameNotFoundException, while an unknown method only fails at invoke.
            new EJBUtility("ejb/Missing", url, null, null);
            fail();
        } catch (NameNotFoundException expected) {
        }
        try {
            new EJBUtility(EJB).invoke("noSuchMethod", TEXT, new Object[] {"x"});
            fail();
        } catch (NoSuchMethodException expected) {
        }
    }

    @Test
    public void remoteMBeanWithAndWithoutCredentialsAndUrl() throws Exception {
        RemoteMBeanConnector logging = new RemoteMBeanConnector(LOGGING, url, "admin", "secret");
        logging.invoke("setLoggerLevel", new Object[] {LOGGER.getName(), "FINE"}, new String[] {"java.lang.String", "java.lang.String"});
        assertEquals("FINE", LOGGER.getLevel().getName());
        assertEquals("FINE", new RemoteMBeanConnector(LOGGING, url)
            .invoke("getLoggerLevel", new Object[] {LOGGER.getName()}, TEXT_SIG));
        // An empty URL must still connect. calvaren.test has no named ancestor, so its parent is
        // the root logger, whose name is the empty string.
        assertEquals("", new RemoteMBeanConnector(LOGGING, "")
            .invoke("getParentLoggerName", new Object[] {LOGGER.getName()}, TEXT_SIG));
        // A null URL is accepted, and a void operation such as gc returns null.
        assertNull(new RemoteMBeanConnector("java.lang:type=Memory", null).invoke("gc"));
        try {
            new RemoteMBeanConnector("not an object name", url);
            fail();
        } catch (MalformedObjectNameException expected) {
        }
    }

    @Test
    public void localMBean() throws Exception {
        // Getting the platform MBeanServer creates it with its Logging MBean before the local
        // connector is built.
        ManagementFactory.getPlatformMBeanServer();
        LOGGER.setLevel(java.util.logging.Level.WARNING);
        assertEquals("WARNING", new MBeanConnector(LOGGING)
            .invoke("getLoggerLevel", new Object[] {LOGGER.getName()}, TEXT_SIG));
    }
}
