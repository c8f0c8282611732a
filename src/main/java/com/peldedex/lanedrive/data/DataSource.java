/*
 * Loads the game's lane and vehicle layout from the gameData.xml asset when constructed, and keeps
 * the two sound settings. The constructor calls loadData, which opens the asset and hands a pull
 * parser to parseXML. parseXML turns each 'lanes' tag into a LaneSelectionData appended to
 * laneCategories, each 'vehicles' tag into a CarData attached to the latest lane, and each 'car'
 * tag into that CarData's PlayCarData. The sound flags live in memory and are written to the app's
 * private preferences by saveSoundStatus.
 */
package com.peldedex.lanedrive.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.util.Log;

import com.peldedex.lanedrive.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DataSource {
    private final static String TAG = "DataSource";
    private Context context;
    public ArrayList<LaneSelectionData> laneCategories;
    public int currentLaneCategoryIndex;
    public int currentVehicleIndex;
    private boolean isSoundOn = true;
    private boolean isBackGroundSoundOn = true;


    public DataSource(Context context) {
        this.context = context;
        laneCategories = new ArrayList<>();
        loadData();
    }

    public boolean getIsSoundOn() {
        return isSoundOn;
    }

    /**
     * Only updates memory: unlike setIsBackGroundSoundOn, this does not call saveSoundStatus, so
     * the new value is stored only when a later save runs.
     */
    public void setIsSoundOn(boolean soundOn) {
        isSoundOn = soundOn;
    }

    /**
     * Opens the preferences file named by R.string.savedPref, private to this app.
     */
    private SharedPreferences.Editor getPrefEditor() {
        SharedPreferences pref = context.getSharedPreferences(context.getString(
                R.string.savedPref), Context.MODE_PRIVATE);
        return pref.edit();
    }

    public boolean getIsBackGroundSoundOn() {
        return isBackGroundSoundOn;
    }

    public void setIsBackGroundSoundOn(boolean isOn) {
        isBackGroundSoundOn = isOn;
        saveSoundStatus();
    }

    /**
     * Both flags are written under their own names; commit() writes synchronously.
     */
    public void saveSoundStatus() {
        SharedPreferences.Editor editor = getPrefEditor();
        editor.putBoolean("isSoundOn", isSoundOn);
        editor.putBoolean("isBackGroundSoundOn", isBackGroundSoundOn);
        editor.commit();
    }

    /**
     * Returns the smaller of the two ratios against an 800 by 480 reference, so both dimensions
     * fit. For a 1280 by 720 window, 800/1280 = 0.625 and 480/720 ≈ 0.667, giving 0.625; dividing
     * the int literals by float fields keeps the result fractional.
     */
    private float calcMinScale(PointF windowSize) {
        if ((800 / windowSize.x) < (480 / windowSize.y))
            return (800 / windowSize.x);
        else
            return (480 / windowSize.y);
    }

    /**
     * XML and I/O errors are only logged, so laneCategories may be left empty or hold just the
     * entries added before the failure.
     */
    private void loadData() {
        XmlPullParserFactory factory;
        try {
            factory = XmlPullParserFactory.newInstance();

            XmlPullParser parser = factory.newPullParser();
            InputStream in_s = context.getAssets().open("gameData.xml");

            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser work out the encoding from the stream itself.
            parser.setInput(in_s, null);

            parseXML(parser);
            in_s.close();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            Log.d("Test XML", "error");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("Test XML", "error");
        }
    }

    private void parseXML(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        Log.d("DataSource", "parseXML");
        LaneSelectionData curLane = null;
        CarData curCar = null;
        int eventType = parser.getEventType();

        // Only start tags are acted on and end tags are ignored, so nesting comes from tag order
        // alone: each 'vehicles' joins the most recent lane and each 'car' fills the most recent
        // vehicle.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("lanes")) {
                        curLane = new LaneSelectionData();
                        // Attributes are read by position, not by name, so the XML must give the
                        // lane, road, vehicle, right scene, left scene and barrier values in this
                        // order. A non-numeric value throws NumberFormatException, which loadData
                        // does not catch, so it leaves the DataSource constructor.
                        curLane.lane = Integer.parseInt(parser.getAttributeValue(0));
                        curLane.roadPosX = Float.parseFloat(parser.getAttributeValue(1));
                        curLane.vehiclePosX = Float.parseFloat(parser.getAttributeValue(2));
                        curLane.rightScenePosX = Float.parseFloat(parser.getAttributeValue(3));
                        curLane.leftScenePosX = Float.parseFloat(parser.getAttributeValue(4));
                        curLane.barrierPosX = Float.parseFloat(parser.getAttributeValue(5));
                        laneCategories.add(curLane);
                    } else if (name.equals("vehicles")) {
                        curCar = new CarData();
                        // Requires an earlier 'lanes' tag; before one, curLane is still null here.
                        curLane.carDataList.add(curCar);
                    } else if (name.equals("vehicle")) {
                        PlayCarData curPlayCar = curCar.playCarData;


                    } else if (name.equals("car")) {
                        // Overwrites the latest CarData's play data, so a second 'car' after the
                        // same 'vehicles' replaces the first.
                        curCar.playCarData = new PlayCarData(Integer.parseInt(parser.getAttributeValue(0)));
                    }
                    break;
                case XmlPullParser.END_TAG:
                case XmlPullParser.START_DOCUMENT:
                case XmlPullParser.TEXT:
                case XmlPullParser.CDSECT:
                case XmlPullParser.ENTITY_REF:
                case XmlPullParser.IGNORABLE_WHITESPACE:
                case XmlPullParser.PROCESSING_INSTRUCTION:
                case XmlPullParser.COMMENT:
                case XmlPullParser.DOCDECL:
                default:
                    break;
            }
            eventType = parser.next();
        }
    }
}
