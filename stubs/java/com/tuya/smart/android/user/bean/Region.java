// Stand-in for the device cloud SDK's data-centre list.
package com.tuya.smart.android.user.bean;

import java.io.Serializable;
import java.util.List;

public class Region {
    private String defaultServer;
    private List<Server> servers;

    public String getDefaultServer() { return defaultServer; }
    public void setDefaultServer(String defaultServer) { this.defaultServer = defaultServer; }
    public List<Server> getServers() { return servers; }
    public void setServers(List<Server> servers) { this.servers = servers; }

    public static class Server implements Serializable {
        private String server;
        private String name;
        private String path;

        public String getServer() { return server; }
        public void setServer(String server) { this.server = server; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPath() { return path; }
        public void setPath(String path) { this.path = path; }
    }
}
