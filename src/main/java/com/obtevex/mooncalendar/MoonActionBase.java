package com.obtevex.mooncalendar;

import android.content.res.Resources;

import com.obtevex.mooncalendar.MoonDataArray.MoonFaceType;
import com.obtevex.mooncalendar.MoonDataArray.Sign;
import com.obtevex.mooncalendarwomen.R;

import java.util.Arrays;

/**
 * The base checks of the day's actions. Each returns an action whose image id is 0 when there is
 * nothing for that day.
 */
public class MoonActionBase {

    public static class MoonAction {
        private int imageId = 0;
        private String description = "";
        private com.obtevex.mooncalendarwomen.MainActivity.ActionType actionType;

        public int getImageId() {
            return imageId;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setActionType(com.obtevex.mooncalendarwomen.MainActivity.ActionType actionType) {
            this.actionType = actionType;
        }
    }

    static int getDrawableId(Resources r, String name) {
        return r.getIdentifier(MainActivity.PACKAGE_NAME + ":drawable/" + name, null, null);
    }

    static MoonAction createAction(int imgId, String desc) {
        MoonAction result = new MoonAction();
        if (imgId != 0) {
            result.setImageId(imgId);
            result.setDescription(desc);
        }
        return result;
    }

    /**
     * Cleaning goes well on the waning moon.
     */
    public static MoonAction checkClear(MoonData md) {
        return createAction(md.getMoonFace() == MoonFaceType.WANNING ? R.drawable.clear : 0, "clear");
    }

    /**
     * Water procedures suit the water signs, but not the new or full moon, which wins.
     */
    public static MoonAction checkShower(MoonData md) {
        if (md.getMoonFace() == MoonFaceType.NEW || md.getMoonFace() == MoonFaceType.FULL)
            return createAction(R.drawable.shower_not, "shower_not");
        boolean water = md.getSign() == Sign.cancer || md.getSign() == Sign.scorpio || md.getSign() == Sign.pisces;
        return createAction(water ? R.drawable.shower : 0, "shower");
    }

    /**
     * Aromatherapy on the growing moon.
     */
    public static MoonAction checkAroma(MoonData md, Resources r) {
        return createAction(md.getMoonFace() == MoonFaceType.GROW ? getDrawableId(r, "aroma_bay") : 0, "aroma_bay");
    }

    /**
     * Dreams come true on these moon days.
     */
    public static MoonAction checkDream(MoonData md) {
        boolean dream = Arrays.asList(3, 12, 24, 25).contains(md.getMoonDay());
        return createAction(dream ? R.drawable.dream_sign : 0, "dream_sign");
    }

    /**
     * The part of the body the moon's sign rules, every day.
     */
    public static MoonAction checkBody(MoonData md, Resources r) {
        String name = md.getSign().name() + "_body";
        return createAction(getDrawableId(r, name), name);
    }

    /**
     * No haircut on the new or full moon and on moon days 9, 23 and 29; a haircut on the
     * growing moon otherwise.
     */
    public static MoonAction checkHairCut(MoonData md) {
        if (md.getMoonFace() == MoonFaceType.NEW || md.getMoonFace() == MoonFaceType.FULL
                || Arrays.asList(9, 23, 29).contains(md.getMoonDay()))
            return createAction(R.drawable.haircut_not, "haircut_not");
        return createAction(md.getMoonFace() == MoonFaceType.GROW ? R.drawable.haircut : 0, "haircut");
    }

    /**
     * New undertakings start well on the growing moon.
     */
    public static MoonAction checkPro(MoonData md, Resources r) {
        return createAction(md.getMoonFace() == MoonFaceType.GROW ? getDrawableId(r, "pro") : 0, "pro");
    }

    /**
     * The haircut by the moon's sign: good in taurus, leo, virgo and capricorn, bad in cancer and
     * pisces.
     */
    public static MoonAction checkHairCutExtra(MoonData md, com.obtevex.mooncalendarwomen.MainActivity.ActionType type) {
        Sign s = md.getSign();
        String desc = type.name().toLowerCase();
        if (s == Sign.cancer || s == Sign.pisces)
            return createAction(R.drawable.haircut_not, desc + "_not");
        boolean good = s == Sign.taurus || s == Sign.leo || s == Sign.virgo || s == Sign.capricorn;
        return createAction(good ? R.drawable.haircut : 0, desc);
    }

    /**
     * Work about the house on the waning moon in the earth signs.
     */
    public static MoonAction checkHomeWorkExtra(MoonData md, Resources r) {
        Sign s = md.getSign();
        boolean earth = s == Sign.taurus || s == Sign.virgo || s == Sign.capricorn;
        return createAction(earth && md.getMoonFace() == MoonFaceType.WANNING ? getDrawableId(r, "homeworkextra") : 0, "homeworkextra");
    }
}
