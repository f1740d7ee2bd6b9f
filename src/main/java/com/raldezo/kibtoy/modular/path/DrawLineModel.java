/*
 * Holds the result of the path upload made by PathActivity: a point string that becomes the drawn
 * path, and the list of steps that are replayed one at a time as drive commands.
 */
package com.raldezo.kibtoy.modular.path;

import java.io.Serializable;
import java.util.List;

public class DrawLineModel implements Serializable{

    public String newLine;
    public List<DataBean> data;

    public String getNewLine() {
        return newLine;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setNewLine(String newLine) {
        this.newLine = newLine;
    }

    public static class DataBean implements Serializable {

        public String angle;
        /**
         * Picks the drive call in PathActivity.playNextStep: 0, 1 and 2 each map to one
         * DriveController method, and any other value sends nothing but still waits for the step's
         * time.
         */
        public int direction;
        public String distance;
        /**
         * Given in seconds. PathActivity multiplies it by 1000 and truncates, so 0.25 becomes 250
         * ms and anything below 0.001 becomes 0 and is skipped.
         */
        public Float time;

        public String getAngle() {
            return angle;
        }

        public void setAngle(String angle) {
            this.angle = angle;
        }

        public int getDirection() {
            return direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public Float getTime() {
            return time;
        }

        public void setTime(Float time) {
            this.time = time;
        }
    }
}
