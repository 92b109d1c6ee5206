/*
 * Static helper that runs a SocketConnector's call and returns its result, passing on any
 * exception.
 */
package unnamed;

import com.qiyukf.module.log.core.net.SocketConnector;

public final class ConnectorHelper {

    public static Object callConnector(SocketConnector connector) throws Exception {
        return connector.call();
    }
}
