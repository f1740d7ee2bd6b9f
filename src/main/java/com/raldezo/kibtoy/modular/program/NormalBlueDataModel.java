/*
 * Serializable node that can hold further nodes in list, list1 and list2 and one more in parent.
 * It also carries string and int settings for a block and two DOM Elements, block and value.
 */
package com.raldezo.kibtoy.modular.program;

import java.io.Serializable;
import java.util.List;

import org.w3c.dom.Element;

public class NormalBlueDataModel implements Serializable {

    public List<NormalBlueDataModel> list1;
    public List<NormalBlueDataModel> list2;

    public boolean control_delete_this_clone;

    public String actionType;
    public List<NormalBlueDataModel> list;
    public String selected_id;
    public NormalBlueDataModel parent;
    public int sensEvent;
    public Element block;

    public int times;
    public int waitType;
    public String angle;
    public Element value;
    public String delay;
    public String action;
    public String parameter1;
    public String parameter2;
}
