/*
 * Serializable entry for one selectable icon: an int id plus two file references.
 * ProgramIconAdapter loads iconFile into each cell and reads iconId back from the selected entry.
 */
package com.raldezo.kibtoy.modular.program;

import java.io.Serializable;

public class IconModel implements Serializable {

    public int iconId;
    public String iconFile;
    public String iconFileChosen;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getIconFile() {
        return iconFile;
    }

    public void setIconFile(String iconFile) {
        this.iconFile = iconFile;
    }

    public String getIconFileChosen() {
        return iconFileChosen;
    }

    public void setIconFileChosen(String iconFileChosen) {
        this.iconFileChosen = iconFileChosen;
    }
}
