/*
 * A serializable bean of three string fields with plain getters and setters, so a received message
 * can travel between components as one object, for example in an Intent extra.
 */
package net.ralrivel.project.wisdom.function.test;

import java.io.Serializable;

/**
 * 课堂互动 WebSocket 消息：code "0" 为正常；command "1" 开始抢答、"2" 抢答结果；data 为结果或口令
 */
public class InteractResultEntity implements Serializable {

    private String code;
    private String command;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
