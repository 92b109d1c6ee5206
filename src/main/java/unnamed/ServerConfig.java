/*
 * Holds a host and port. isValid requires a non-empty host and a non-negative port, so port 0
 * passes, while port -1 or a null host fails.
 */
package unnamed;

import android.text.TextUtils;

public class ServerConfig {
    public String host;
    public int port;

    public ServerConfig(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(this.host) && this.port >= 0;
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    @Override
    public String toString() {
        return "ServerConfig [host=" + this.host + ", port=" + this.port + "]";
    }
}
