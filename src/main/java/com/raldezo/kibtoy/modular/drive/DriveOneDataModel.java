/*
 * Serializable holder for six motor slots, A to F, plus the selected control mode.
 */
package com.raldezo.kibtoy.modular.drive;

import com.raldezo.kibtoy.modular.control.GroupDataModel;

import java.io.Serializable;

public class DriveOneDataModel implements Serializable {
    public GroupDataModel.Motor motorA, motorB, motorC, motorD, motorE, motorF;

    //0 单控模式 1 同组同控模式 2 同耗同控模式
    public int controlMode;
}
