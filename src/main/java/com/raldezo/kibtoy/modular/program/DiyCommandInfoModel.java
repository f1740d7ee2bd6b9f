/*
 * Serializable detail of one custom command, fetched by id in ProgramListActivity.openDiyCommand.
 * The whole object is handed to ProgramWeb5_0Activity under the DiyCommandInfoModel extra. Beyond
 * the shared id, title, icon and xml data, it carries commandData, an int iconId and a String
 * commandSet, each with a plain getter and setter.
 */
package com.raldezo.kibtoy.modular.program;

import java.io.Serializable;

public class DiyCommandInfoModel implements Serializable {

    public String id;
    public String commandTitle;
    public String commandIcon;
    public String commandData;
    public String xmlData;
    /**
     * Held as a String here, while CommandModel holds its commandSet as an Integer, so a value
     * moving between the two needs converting.
     */
    public String commandSet;
    public int   iconId;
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

    public String getCommandData() {
        return commandData;
    }

    public void setCommandData(String commandData) {
        this.commandData = commandData;
    }
    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
    public String getCommandSet() {
        return commandSet;
    }

    public void setCommandSet(String commandSet) {
        this.commandSet = commandSet;
    }
    public String getXmlData() {
        return xmlData;
    }

    public void setXmlData(String xmlData) {
        this.xmlData = xmlData;
    }
}
