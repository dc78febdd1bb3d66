/*
 * Reply envelope. data is typed as a String, so only a string-valued data field parses into it.
 */
package net.dravator.temp.bean;

/**
 * 接口回复：status 2002 为成功。
 */
public class StatusModel {

    private int status;
    private String msg;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
