/*
 * Block model that adds its own child list, hiding the inherited list field.
 */
package com.raldezo.kibtoy.modular.program;

import java.util.List;

public class ControlForeverModel extends NormalBlueDataModel {
    public List<NormalBlueDataModel> list;
}
