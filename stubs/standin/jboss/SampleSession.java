/*
 * Part of the JBoss stand-in (see JBossStandIn): a sample EJB 2.x session bean, its home and
 * remote interfaces and its metadata, exported over plain RMI. onMessage replies with the text it
 * gets in upper case and length with its length; the rest of the EJB contract is not served.
 */
package standin.jboss;

import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

public class SampleSession {

    public static final String JNDI_NAME = "ejb/SampleSession";

    public interface Home extends EJBHome {
        Remote create() throws RemoteException;
    }

    public interface Remote extends EJBObject {
        String onMessage(String text) throws RemoteException;
        int length(String text) throws RemoteException;
    }

    static RemoteException notServed() {
        return new RemoteException("Not served by the JBoss stand-in");
    }

    static class Bean extends UnicastRemoteObject implements Remote {
        Bean() throws RemoteException {
            super(0, null, JBossStandIn.LOOPBACK);
        }

        public String onMessage(String text) {
            return text.toUpperCase();
        }

        public int length(String text) {
            return text.length();
        }

        /**
         * getEJBHome, remove, getHandle and isIdentical always throw RemoteException here, unlike
         * an EJB 2.x container, which serves them. getPrimaryKey throwing matches what the EJB 2.x
         * contract gives remote clients of a session bean.
         */
        public EJBHome getEJBHome() throws RemoteException { throw notServed(); }
        public Object getPrimaryKey() throws RemoteException { throw notServed(); }
        public void remove() throws RemoteException { throw notServed(); }
        public Handle getHandle() throws RemoteException { throw notServed(); }
        public boolean isIdentical(EJBObject other) throws RemoteException { throw notServed(); }
    }

    static class HomeBean extends UnicastRemoteObject implements Home {
        private final Bean bean = new Bean();

        HomeBean() throws RemoteException {
            super(0, null, JBossStandIn.LOOPBACK);
        }

        public Remote create() {
            return bean;
        }

        public EJBMetaData getEJBMetaData() throws RemoteException {
            return new MetaData((Home) RemoteObject.toStub(this));
        }

        public void remove(Handle handle) throws RemoteException { throw notServed(); }
        public void remove(Object primaryKey) throws RemoteException { throw notServed(); }
        public HomeHandle getHomeHandle() throws RemoteException { throw notServed(); }
    }

    static class MetaData implements EJBMetaData, java.io.Serializable {
        private final Home home;

        MetaData(Home home) {
            this.home = home;
        }

        public EJBHome getEJBHome() { return home; }
        public Class getHomeInterfaceClass() { return Home.class; }
        public Class getRemoteInterfaceClass() { return Remote.class; }
        public Class getPrimaryKeyClass() { return null; }
        public boolean isSession() { return true; }
        public boolean isStatelessSession() { return true; }
    }
}
