/*
 * Serializable slot record holding an icon source, program XML, and the play list parsed from that
 * XML.
 */
package com.raldezo.kibtoy.modular.single_pro;

import com.raldezo.kibtoy.modular.program.NormalBlueDataModel;

import java.io.Serializable;
import java.util.List;

public class SingleHandModel implements Serializable {
    public String icon;
    public String xml;
    public List<NormalBlueDataModel> playList;
}
