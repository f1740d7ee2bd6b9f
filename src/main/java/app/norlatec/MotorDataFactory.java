/*
 * Builds default motor settings as fresh objects and arrays on every call, so a caller can edit a
 * result without changing later defaults. Motors carry four-entry int arrays: gears values here
 * are 10, and elec values are 10, 128 or 245. A group is a list of three DataDetailModel steps,
 * each with eight motors: a to d, up and back. The two drive models hold six and five standalone
 * motors. The single-hand models are left at their constructor defaults.
 */
package app.norlatec;

import com.raldezo.kibtoy.modular.control.GroupDataModel;
import com.raldezo.kibtoy.modular.drive.DriveOneDataModel;
import com.raldezo.kibtoy.modular.drive.DriveTwoDataModel;
import com.raldezo.kibtoy.modular.single_pro.SingleHandModel;

import java.util.ArrayList;
import java.util.List;

public class MotorDataFactory {

    /**
     * Ten group labels, A to J. buildGroupsMode0 and buildGroupsMode1 index them with g from 0 to
     * 9, so their loop bound of 10 must not exceed this length.
     */
    public static String[] groupNames = new String[]{"A","B","C","D","E","F","G","H","I","J"};

    /**
     * Overwrites the first four entries of newElec with those of oldElec in place. Both arrays
     * need at least four entries, or System.arraycopy throws IndexOutOfBoundsException; a null
     * array throws NullPointerException.
     */
    public static void copyElec(int[] oldElec,int[] newElec) {
        System.arraycopy(oldElec, 0, newElec, 0, 4);
    }

    /**
     * Builds one group of three steps. Steps 0 and 1 set every up motor's elec to 245 on all four
     * entries and every back motor's elec to 10. Step 2 sets all eight motors to 128.
     */
    public static GroupDataModel buildGroup(String name){
        GroupDataModel groupDataModel = new GroupDataModel();
        groupDataModel.name = groupNames[0];
        groupDataModel.gearDatas = new ArrayList<>();
        for (int i = 0;i < 3;i++){
            GroupDataModel.DataDetailModel dataDetailModel = new GroupDataModel.DataDetailModel();
            dataDetailModel.a_up = new GroupDataModel.Motor();
            dataDetailModel.b_up = new GroupDataModel.Motor();
            dataDetailModel.c_up = new GroupDataModel.Motor();
            dataDetailModel.d_up = new GroupDataModel.Motor();
            dataDetailModel.a_back = new GroupDataModel.Motor();
            dataDetailModel.b_back = new GroupDataModel.Motor();
            dataDetailModel.c_back = new GroupDataModel.Motor();
            dataDetailModel.d_back = new GroupDataModel.Motor();
            dataDetailModel.a_up.gears = new int[]{10, 10, 10, 10};
            dataDetailModel.b_up.gears = new int[]{10, 10, 10, 10};
            dataDetailModel.c_up.gears = new int[]{10, 10, 10, 10};
            dataDetailModel.d_up.gears = new int[]{10, 10, 10, 10};
            // Example: gearDatas.get(1).c_back.elec is {10, 10, 10, 10}, while
            // gearDatas.get(2).c_back.elec is {128, 128, 128, 128}.
            if (i == 2){
                dataDetailModel.a_up.elec = new int[]{128, 128, 128, 128};
                dataDetailModel.b_up.elec = new int[]{128, 128, 128, 128};
                dataDetailModel.c_up.elec = new int[]{128, 128, 128, 128};
                dataDetailModel.d_up.elec = new int[]{128, 128, 128, 128};
                dataDetailModel.a_back.elec = new int[]{128, 128, 128, 128};
                dataDetailModel.b_back.elec = new int[]{128, 128, 128, 128};
                dataDetailModel.c_back.elec = new int[]{128, 128, 128, 128};
                dataDetailModel.d_back.elec = new int[]{128, 128, 128, 128};
            }else {
                dataDetailModel.a_up.elec = new int[]{245, 245, 245, 245};
                dataDetailModel.b_up.elec = new int[]{245, 245, 245, 245};
                dataDetailModel.c_up.elec = new int[]{245, 245, 245, 245};
                dataDetailModel.d_up.elec = new int[]{245, 245, 245, 245};
                dataDetailModel.a_back.elec = new int[]{10, 10, 10, 10};
                dataDetailModel.b_back.elec = new int[]{10, 10, 10, 10};
                dataDetailModel.c_back.elec = new int[]{10, 10, 10, 10};
                dataDetailModel.d_back.elec = new int[]{10, 10, 10, 10};
            }
            groupDataModel.gearDatas.add(dataDetailModel);
        }
        return groupDataModel;
    }

    /**
     * Six motors, each at 128 on three entries with one entry moved off 128. Pairs A/B, C/D and
     * E/F act on indexes 2, 1 and 0, the first of each pair at 245 and the second at 10. Example:
     * motorC.elec is {128, 245, 128, 128} and motorD.elec is {128, 10, 128, 128}.
     */
    public static DriveOneDataModel buildDriveOne(String name){
        DriveOneDataModel dataModel = new DriveOneDataModel();
        dataModel.motorA = new GroupDataModel.Motor();
        dataModel.motorB = new GroupDataModel.Motor();
        dataModel.motorC = new GroupDataModel.Motor();
        dataModel.motorD = new GroupDataModel.Motor();
        dataModel.motorE = new GroupDataModel.Motor();
        dataModel.motorF = new GroupDataModel.Motor();
        dataModel.motorA.elec = new int[]{128, 128, 245, 128};
        dataModel.motorB.elec = new int[]{128, 128, 10, 128};
        dataModel.motorC.elec = new int[]{128, 245, 128, 128};
        dataModel.motorD.elec = new int[]{128, 10, 128, 128};
        dataModel.motorE.elec = new int[]{245, 128, 128, 128};
        dataModel.motorF.elec = new int[]{10, 128, 128, 128};
        dataModel.motorA.gears = new int[]{10, 10, 10, 10};
        dataModel.motorB.gears = new int[]{10, 10, 10, 10};
        dataModel.motorC.gears = new int[]{10, 10, 10, 10};
        dataModel.motorD.gears = new int[]{10, 10, 10, 10};
        dataModel.motorE.gears = new int[]{10, 10, 10, 10};
        dataModel.motorF.gears = new int[]{10, 10, 10, 10};
        return dataModel;
    }

    /**
     * Five motors. A, C, B and D each raise one index to 245: index 0, 1, 2 and 3 in that order. E
     * keeps all four entries at 128, and no motor here uses 10.
     */
    public static DriveTwoDataModel buildDriveTwo(String name){
        DriveTwoDataModel dataModel = new DriveTwoDataModel();
        dataModel.motorA = new GroupDataModel.Motor();
        dataModel.motorB = new GroupDataModel.Motor();
        dataModel.motorC = new GroupDataModel.Motor();
        dataModel.motorD = new GroupDataModel.Motor();
        dataModel.motorE = new GroupDataModel.Motor();
        dataModel.motorA.elec = new int[]{245, 128, 128, 128};
        dataModel.motorB.elec = new int[]{128, 128, 245, 128};
        dataModel.motorC.elec = new int[]{128, 245, 128, 128};
        dataModel.motorD.elec = new int[]{128, 128, 128, 245};
        dataModel.motorE.elec = new int[]{128, 128, 128, 128};
        dataModel.motorA.gears = new int[]{10, 10, 10, 10};
        dataModel.motorB.gears = new int[]{10, 10, 10, 10};
        dataModel.motorC.gears = new int[]{10, 10, 10, 10};
        dataModel.motorD.gears = new int[]{10, 10, 10, 10};
        dataModel.motorE.gears = new int[]{10, 10, 10, 10};
        return dataModel;
    }

    /**
     * Ten groups named A to J with controlMode 0, each with three steps of equal values. In every
     * step, the up motor for letter a, b, c or d sets index 0, 1, 2 or 3 to 245. The matching back
     * motor sets that same index to 10, and all other entries stay at 128.
     */
    public static List<GroupDataModel> buildGroupsMode0(){
        List<GroupDataModel> list = new ArrayList<>();
        for (int g = 0;g < 10;g++) {
            GroupDataModel groupDataModel = new GroupDataModel();
            groupDataModel.name = groupNames[g];
            groupDataModel.controlMode = 0;
            groupDataModel.gearDatas = new ArrayList<>();
            // The three steps are separate objects with separate arrays, so editing one step's
            // values leaves the other two unchanged.
            for (int i = 0; i < 3; i++) {
                GroupDataModel.DataDetailModel dataDetailModel = new GroupDataModel.DataDetailModel();
                dataDetailModel.a_up = new GroupDataModel.Motor();
                dataDetailModel.b_up = new GroupDataModel.Motor();
                dataDetailModel.c_up = new GroupDataModel.Motor();
                dataDetailModel.d_up = new GroupDataModel.Motor();
                dataDetailModel.a_back = new GroupDataModel.Motor();
                dataDetailModel.b_back = new GroupDataModel.Motor();
                dataDetailModel.c_back = new GroupDataModel.Motor();
                dataDetailModel.d_back = new GroupDataModel.Motor();
                dataDetailModel.a_up.gears = new int[]{10, 10, 10, 10};
                dataDetailModel.b_up.gears = new int[]{10, 10, 10, 10};
                dataDetailModel.c_up.gears = new int[]{10, 10, 10, 10};
                dataDetailModel.d_up.gears = new int[]{10, 10, 10, 10};
                dataDetailModel.a_up.elec = new int[]{245, 128, 128, 128};
                dataDetailModel.b_up.elec = new int[]{128, 245, 128, 128};
                dataDetailModel.c_up.elec = new int[]{128, 128, 245, 128};
                // Example: b_up.elec is {128, 245, 128, 128} and b_back.elec is {128, 10, 128,
                // 128}, so each letter's up and back motors differ only at that letter's index.
                dataDetailModel.d_up.elec = new int[]{128, 128, 128, 245};
                dataDetailModel.a_back.elec = new int[]{10, 128, 128, 128};
                dataDetailModel.b_back.elec = new int[]{128, 10, 128, 128};
                dataDetailModel.c_back.elec = new int[]{128, 128, 10, 128};
                dataDetailModel.d_back.elec = new int[]{128, 128, 128, 10};
                groupDataModel.gearDatas.add(dataDetailModel);
            }
            list.add(groupDataModel);
        }
        return list;
    }

    /**
     * Builds the same groups, steps and values as buildGroupsMode0, but with controlMode set to 1;
     * a value changed in one builder is not carried over to the other.
     */
    public static List<GroupDataModel> buildGroupsMode1(){
        List<GroupDataModel> list = new ArrayList<>();
        for (int g = 0;g < 10;g++) {
            GroupDataModel groupDataModel = new GroupDataModel();
            groupDataModel.name = groupNames[g];
            groupDataModel.controlMode = 1;
            groupDataModel.gearDatas = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                GroupDataModel.DataDetailModel dataDetailModel = new GroupDataModel.DataDetailModel();
                dataDetailModel.a_up = new GroupDataModel.Motor();
                dataDetailModel.b_up = new GroupDataModel.Motor();
                dataDetailModel.c_up = new GroupDataModel.Motor();
                dataDetailModel.d_up = new GroupDataModel.Motor();
                dataDetailModel.a_back = new GroupDataModel.Motor();
                dataDetailModel.b_back = new GroupDataModel.Motor();
                dataDetailModel.c_back = new GroupDataModel.Motor();
                dataDetailModel.d_back = new GroupDataModel.Motor();
                dataDetailModel.a_up.gears = new int[]{10, 10, 10, 10};
                dataDetailModel.b_up.gears = new int[]{10, 10, 10, 10};
                dataDetailModel.c_up.gears = new int[]{10, 10, 10, 10};
                dataDetailModel.d_up.gears = new int[]{10, 10, 10, 10};
                dataDetailModel.a_up.elec = new int[]{245, 128, 128, 128};
                dataDetailModel.b_up.elec = new int[]{128, 245, 128, 128};
                dataDetailModel.c_up.elec = new int[]{128, 128, 245, 128};
                dataDetailModel.d_up.elec = new int[]{128, 128, 128, 245};
                dataDetailModel.a_back.elec = new int[]{10, 128, 128, 128};
                dataDetailModel.b_back.elec = new int[]{128, 10, 128, 128};
                dataDetailModel.c_back.elec = new int[]{128, 128, 10, 128};
                dataDetailModel.d_back.elec = new int[]{128, 128, 128, 10};
                groupDataModel.gearDatas.add(dataDetailModel);
            }
            list.add(groupDataModel);
        }
        return list;
    }

    /**
     * Returns six SingleHandModel instances at their constructor defaults, in a mutable ArrayList
     * presized to 6.
     */
    public static List<SingleHandModel> buildSingleHands(){
        List<SingleHandModel> result = new ArrayList<>(6);
        for (int i = 0;i < 6;i++){
            SingleHandModel model = new SingleHandModel();
            result.add(model);
        }
        return result;
    }
}
