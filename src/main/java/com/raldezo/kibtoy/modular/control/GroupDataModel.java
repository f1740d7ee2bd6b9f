/*
 * Serializable group: a name, a control mode and a list of gear detail entries, each holding eight
 * Motor slots.
 */
package com.raldezo.kibtoy.modular.control;

import java.io.Serializable;
import java.util.List;

public class GroupDataModel implements Serializable {
    public String name;
    public List<DataDetailModel> gearDatas;
    public int controlMode;

    public static class DataDetailModel implements Serializable {
        public Motor a_up;
        public Motor a_back;
        public Motor b_up;
        public Motor b_back;
        public Motor c_up;
        public Motor c_back;
        public Motor d_up;
        public Motor d_back;
    }

    public static class Motor implements Serializable {
        public int[] elec;
        /**
         * gears defaults to four entries of 1; elec has no default and stays null until assigned.
         */
        public int[] gears = new int[]{1, 1, 1, 1};
    }
}
