/*
 * Holds the values of one 'lanes' tag as parsed by DataSource, plus the CarData list that the
 * following 'vehicles' tags append to.
 */
package com.peldedex.lanedrive.data;

import java.util.ArrayList;

public class LaneSelectionData {
    public int lane;
    public float roadPosX;
    public float vehiclePosX;
    public float rightScenePosX;
    public float leftScenePosX;
    public float barrierPosX;
    public ArrayList<CarData> carDataList;

    public LaneSelectionData () {
        carDataList = new ArrayList<>();
    }

}
