/*
 * Adds times and a child list, hiding the inherited fields of the same names.
 */
package com.raldezo.kibtoy.modular.program;

import java.util.List;

public class ControlRepeatModel extends NormalBlueDataModel {
    public int times;
    public List<NormalBlueDataModel> list;
}
