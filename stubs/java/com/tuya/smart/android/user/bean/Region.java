// Stand-in for the device cloud SDK's data-region bean: the servers a country's accounts may live on.
package com.tuya.smart.android.user.bean;

import java.io.Serializable;
import java.util.List;

public class Region {
    private List<Server> servers;
    private String defaultServer;

    public List<Server> getServers() { return servers; }
    public void setServers(List<Server> servers) { this.servers = servers; }
    public String getDefaultServer() { return defaultServer; }
    public void setDefaultServer(String defaultServer) { this.defaultServer = defaultServer; }

    public static class Server implements Serializable {
        private String server;
        private String name;

        public String getServer() { return server; }
        public void setServer(String server) { this.server = server; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }
}
