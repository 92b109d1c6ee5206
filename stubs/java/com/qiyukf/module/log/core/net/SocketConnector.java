// Stand-in for the Qiyu customer-service SDK's log module (com.qiyukf.module.log.core.net), which
// no registry serves: opens a socket to a log server.
package com.qiyukf.module.log.core.net;

import java.net.Socket;
import java.util.concurrent.Callable;

public interface SocketConnector extends Callable<Socket> {
}
