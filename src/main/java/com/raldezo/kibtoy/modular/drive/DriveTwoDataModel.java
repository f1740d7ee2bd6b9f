/*
 * Serializable holder of one control mode and five motor settings, so the whole set can be stored
 * or passed through Java serialization.
 */
package com.raldezo.kibtoy.modular.drive;

import com.raldezo.kibtoy.modular.control.GroupDataModel;

import java.io.Serializable;

public class DriveTwoDataModel implements Serializable {
    public int controlMode;  // 操作模式
    public GroupDataModel.Motor motorA;
    public GroupDataModel.Motor motorB;
    public GroupDataModel.Motor motorC;
    public GroupDataModel.Motor motorD;
    public GroupDataModel.Motor motorE;
}
