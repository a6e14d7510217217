// Stand-in for the encrypted database library's log row.
package com.tuya.smart.encrypteddb.bean;

public class LogBean {
    private long id;
    private Long t;
    private String log;
    private int type;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public Long getT() { return t; }
    public void setT(Long t) { this.t = t; }
    public String getLog() { return log; }
    public void setLog(String log) { this.log = log; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
