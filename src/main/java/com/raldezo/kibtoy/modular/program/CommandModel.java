/*
 * Serializable record for one saved custom command as the command list request returns it: a
 * numeric cid, string sid and id, and title, icon, xml data, type, image and set values, each with
 * a plain getter and setter. ProgramListActivity fills a list of these from the response, and
 * ProgramListAdapter shows their title and icon. In select mode the whole object is put into a
 * result Intent, so it must stay Serializable.
 */
package com.raldezo.kibtoy.modular.program;

import java.io.Serializable;

public class CommandModel implements Serializable {

    public int cid;
    public String sid;
    public String id;
    public String commandTitle;
    public String commandIcon;
    public String xmlData;
    public String commandType;
    public String commandImage;
    /**
     * Boxed, so it can be absent; ProgramListActivity passes it into openDiyCommand's int type
     * parameter, which unboxes it.
     */
    public Integer commandSet;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommandTitle() {
        return commandTitle;
    }

    public void setCommandTitle(String commandTitle) {
        this.commandTitle = commandTitle;
    }

    public String getCommandIcon() {
        return commandIcon;
    }

    public void setCommandIcon(String commandIcon) {
        this.commandIcon = commandIcon;
    }

    public String getXmlData() {
        return xmlData;
    }

    public void setXmlData(String xmlData) {
        this.xmlData = xmlData;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getCommandImage() {
        return commandImage;
    }

    public void setCommandImage(String commandImage) {
        this.commandImage = commandImage;
    }

    public Integer getCommandSet() {
        return commandSet;
    }

    public void setCommandSet(Integer commandSet) {
        this.commandSet = commandSet;
    }
}
