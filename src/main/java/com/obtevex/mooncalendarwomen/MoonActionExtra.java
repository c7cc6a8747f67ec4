/*
 * Turns one day's lunar data into calendar actions, each pairing a drawable id with a description
 * key, for a women's edition of the moon calendar. createActions walks the configured action
 * types, sends each to a check method and keeps only results that carry an image. getMoonAction
 * runs the same dispatch for one type, and getMoonActionsMap and getMoonActionLegend supply the
 * icons per type. Each check method starts from an empty MoonAction and sets an image and key only
 * when its sign, phase, moon-day or date rule matches; a later matching rule overwrites an earlier
 * one.
 */
package com.obtevex.mooncalendarwomen;

import android.content.res.Resources;
import android.util.Log;

import com.obtevex.mooncalendar.MoonActionBase;
import com.obtevex.mooncalendar.MoonData;
import com.obtevex.mooncalendar.MoonDataArray;
import com.obtevex.mooncalendar.MoonDataArray.MoonFaceType;
import com.obtevex.mooncalendar.MoonDataArray.Sign;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;

public class MoonActionExtra extends MoonActionBase {
    /**
     * Tag for the errors logged when a moonrise time cannot be parsed in checkEkadasi.
     */
    static final String LOG_TAG = "myLogs";

    /**
     * Builds the day's actions in the order of MainActivity.actionTypes. A result is kept only
     * when it is non-null and has a positive image id, and only then is its type stamped onto it,
     * so types whose rules set no image drop out of the list.
     */
    public static ArrayList<MoonAction> createActions( MoonData md, Resources r ) {
        ArrayList<MoonAction> result = new ArrayList<MoonAction>();
        String actionPref = "";
        for( MainActivity.ActionType type : MainActivity.actionTypes ) {
            actionPref = type.name().toLowerCase();
            // Types whose lowercase name ends in "extra", such as HairCutExtra, are opt-in: they
            // run only when the shared preference "com.mooncalendarwomen." plus that name is true,
            // defaulting to false. Every other type always runs.
            if ( !actionPref.endsWith( "extra" ) || com.obtevex.mooncalendar.MainActivity.sPref.getBoolean( "com.mooncalendarwomen." + actionPref, false ) ) {
                MoonAction action = null;
                // A type with no case here, such as Weeding, TreeCut or Chacra, leaves action null
                // and is skipped.
                switch( type ) {
                    case ManWomen:
                        action = checkManWomen( md );
                        break;
                    case Clear:
                        action = checkClear( md );
                        break;
                    case Food:
                        action = checkFood( md );
                        break;
                    case Grow:
                        action = checkGrow( md );
                        break;
                    case Shower:
                        action = checkShower( md );
                        break;
                    case Aroma:
                        action = checkAroma( md, r );
                        break;
                    case Dream:
                        action = checkDream( md );
                        break;
                    case Body:
                        action = checkBody( md, r );
                        break;
                    case HairCut:
                        action = checkHairCut( md );
                        break;
                    case Pro:
                        action = checkPro( md, r );
                        break;
// Women actions
                    case Ekadasi:
                        action = checkEkadasi( md );
                        break;
                    case Diet:
                        action = checkDiet( md );
                        break;
                    case Dating:
                        action = checkDating( md );
                        break;
                    case Wedding:
                        action = checkWedding( md );
                        break;
                    case Conception:
                        action = checkConception( md );
                        break;
                    case Epilation:
                        action = checkEpilation( md );
                        break;
                    case Pilling:
                        action = checkPilling( md );
                        break;
                    case DeepClean:
                        action = checkDeepClean( md );
                        break;
                    case NailsCut:
                        action = checkNailsCut( md );
                        break;
                    case HairCutExtra:
                        action = checkHairCutExtra( md, type );
                        break;
                    case DreamExtra:
                        // DreamExtra reuses the plain dream rule, so only the preference gate
                        // above sets it apart from Dream.
                        action = checkDream( md );
                        break;
                    case HomeWorkExtra:
                        action = checkHomeWorkExtra( md, r );
                        break;
                }
                // The check methods call setImageId only after a rule matched, with a drawable id.
                if ( action != null && ( action.getImageId() > 0 ) ) {
                    action.setActionType( type );
                    result.add( action );
                }
            }
        }
        return result;
    }

    /**
     * Maps each action type to one representative icon, in the order of MainActivity.actionTypes.
     * Types with no case, such as Diet or Pro, get no entry, so looking them up with get returns
     * null.
     */
    public static LinkedHashMap<MainActivity.ActionType, Integer> getMoonActionsMap() {
        LinkedHashMap<MainActivity.ActionType, Integer> result = new LinkedHashMap<MainActivity.ActionType, Integer>();
        for ( MainActivity.ActionType type : MainActivity.actionTypes ) {
            switch( type ) {
                case ManWomen:
                    result.put( type, R.drawable.manwomen );
                    break;
                case Clear:
                    result.put( type, R.drawable.clear );
                    break;
                case Food:
                    result.put( type, R.drawable.proteins );
                    break;
                case Grow:
                    result.put( type, R.drawable.growflower );
                    break;
                case Shower:
                    result.put( type, R.drawable.shower );
                    break;
                case Aroma:
                    result.put( type, R.drawable.aroma_bay );
                    break;
                case Dream:
                    result.put( type, R.drawable.dream_sign );
                    break;
                case Body:
                    result.put( type, R.drawable.sagittarius_body );
                    break;
                case HairCut:
                    result.put( type, R.drawable.haircut );
                    break;
// Women actions
                case Ekadasi:
                    result.put( type, R.drawable.ekadasi );
                    break;
                case Dating:
                    result.put( type, R.drawable.dating );
                    break;
                case Wedding:
                    result.put( type, R.drawable.wedding );
                    break;
                case Conception:
                    result.put( type, R.drawable.conception_best );
                    break;
                case Epilation:
                    result.put( type, R.drawable.epilation );
                    break;
                case Pilling:
                    result.put( type, R.drawable.pilling );
                    break;
                case DeepClean:
                    result.put( type, R.drawable.deep_clean );
                    break;
                case NailsCut:
                    result.put( type, R.drawable.nails_cut );
                    break;
                case Weeding:
                    result.put( type, R.drawable.weeding );
                    break;
                case TreeCut:
                    result.put( type, R.drawable.tree_cut );
                    break;
                case Chacra:
                    result.put( type, R.drawable.anahata );
                    break;
            }
        }
        return result;
    }

    /**
     * Runs the same dispatch as createActions for a single type, but with no preference gate, no
     * image-id filter and no setActionType on the result. Types with no case, including Pro,
     * Chacra and the extra types, return null.
     */
    public static MoonAction getMoonAction( MainActivity.ActionType actionType, MoonData md, Resources r ) {
        MoonAction action = null;
        switch( actionType ) {
            case ManWomen:
                action = checkManWomen( md );
                break;
            case Clear:
                action = checkClear( md );
                break;
            case Food:
                action = checkFood( md );
                break;
            case Grow:
                action = checkGrow( md );
                break;
            case Shower:
                action = checkShower( md );
                break;
            case Aroma:
                action = checkAroma( md, r );
                break;
            case Dream:
                action = checkDream( md );
                break;
            case Body:
                action = checkBody( md, r );
                break;
            case HairCut:
                action = checkHairCut( md );
                break;
            case Ekadasi:
                action = checkEkadasi( md );
                break;
            case Diet:
                action = checkDiet( md );
                break;
            case Dating:
                action = checkDating( md );
                break;
            case Wedding:
                action = checkWedding( md );
                break;
            case Conception:
                action = checkConception( md );
                break;
            case Epilation:
                action = checkEpilation( md );
                break;
            case Pilling:
                action = checkPilling( md );
                break;
            case DeepClean:
                action = checkDeepClean( md );
                break;
            case NailsCut:
                action = checkNailsCut( md );
                break;
            case Weeding:
                action = checkWeeding( md );
                break;
            case TreeCut:
                action = checkTreeCut( md );
                break;
        }
        return action;
    }

    /**
     * Lists the icons a type's legend shows, each drawable id mapped to the key that names it, in
     * insertion order. Food, Grow, HairCut and Shower list fixed drawables. Body adds one entry
     * per zodiac sign, and every other type falls back to one drawable named after the lowercase
     * type, e.g. Ekadasi resolves "ekadasi".
     */
    public static LinkedHashMap<Integer, String> getMoonActionLegend( MainActivity.ActionType actionType, Resources r ) {
        LinkedHashMap<Integer, String> result = new LinkedHashMap<Integer, String> ();
        switch( actionType ) {
            case Food:
                result.put( R.drawable.carbohydrates, "carbohydrates" );
                result.put( R.drawable.fats, "fats" );
                result.put( R.drawable.proteins, "proteins" );
                result.put( R.drawable.salt, "salt" );
                break;
            case Grow:
                result.put( R.drawable.growsalat, "growsalat" );
                result.put( R.drawable.growflower, "growflower" );
                result.put( R.drawable.growtomato, "growtomato" );
                result.put( R.drawable.growpotato, "growpotato" );
                break;
            case Body:
                for( Sign sign: Sign.values() ) {
                    // getIdentifier resolves the full "package:drawable/name" string, e.g. the
                    // drawable "leo_body" for Sign.leo, and returns 0 when no such resource
                    // exists.
                    result.put( r.getIdentifier( com.obtevex.mooncalendar.MainActivity.PACKAGE_NAME + ":drawable/" + sign.name() + "_body", null, null ), sign.name() + "_body" );
                }
                break;
            case HairCut:
                result.put( R.drawable.haircut, "haircut" );
                result.put( R.drawable.haircut_not, "haircut_not" );
                break;
            case Shower:
                result.put( R.drawable.shower, "shower" );
                result.put( R.drawable.shower_not, "shower_not" );
                break;

            default:
                // The same name-based lookup, so a type with no matching drawable gets 0 as its
                // key.
                result.put( r.getIdentifier( com.obtevex.mooncalendar.MainActivity.PACKAGE_NAME + ":drawable/" + actionType.name().toLowerCase(), null, null ), actionType.name().toLowerCase() );
        }
        return result;
    }

    /**
     * Ekadasi rule. For example, on moon day 11 with moonrise "07:30" the hour is 7, so day 11 is
     * not marked. On moon day 12 the previous day's hour 7 is above 6, so day 12 is marked
     * instead. A moonrise of "05:10" on day 11 marks day 11 and leaves day 12 unmarked.
     */
    public static MoonAction checkEkadasi( MoonData md ) {
        MoonAction result = new MoonAction();
        int resImage = 0;
        String description = "";
        String sdYES = "ekadasi";
        int resYES = R.drawable.ekadasi;
        
        // moon days 11 and 26 count when the moon rises no later than 6 o'clock
        if ( md.getMoonDay() == 11 || md.getMoonDay() == 26 ) {
            int todayHour = 0;
            try {
                // Parsing "HH:mm" gives a Date whose hour of day is read back through a Calendar.
                // If parsing fails the hour stays 0, which still counts as rising by 6 o'clock.
                Date d = new SimpleDateFormat( "HH:mm" ).parse( md.getMoonRise() );
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTime(d);
                todayHour = cal.get( Calendar.HOUR_OF_DAY );
            } catch ( Exception e ) {
                Log.e( LOG_TAG, e.getMessage() );
            }
            // Hour 6 itself qualifies, so a moonrise at 06:59 still marks this day.
            if ( todayHour <= 6 ) {
                resImage = resYES;
                description = sdYES;
            }
        }

        // otherwise the fast moves to moon days 12 and 27
        if ( md.getMoonDay() == 12 || md.getMoonDay() == 27 ) {
            int yesterdayHour = 0;
            // The previous day is fetched by id - 1 from the main activity's shared data map. If
            // it is absent, calling getMoonRise throws inside the try, the exception is caught,
            // the hour stays 0, and the day is not marked.
            MoonData prevDayData = MoonDataArray.getDayById( md.getId() - 1, com.obtevex.mooncalendar.MainActivity.ma.data );
            try {
                Date d = new SimpleDateFormat( "HH:mm" ).parse( prevDayData.getMoonRise() );
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTime(d);
                yesterdayHour = cal.get( Calendar.HOUR_OF_DAY );
            } catch ( Exception e ) {
                Log.e( LOG_TAG, e.getMessage() );
            }
            // Mirror of the day-11 test: the fast moves to today only when yesterday's moonrise
            // hour was 7 or later.
            if ( yesterdayHour > 6 ) {
                resImage = resYES;
                description = sdYES;
            }
        }
            // Only a matched rule gives the action an image and key; otherwise it is returned as
            // created.
            if ( resImage != 0 ) {
                result.setImageId( resImage );
                result.setDescription( description );
            }
        return result;
    }

// Women actions logic
    public static MoonAction checkManWomen( MoonData md ) {
        MoonAction result = new MoonAction();
        return result;
    }

    /**
     * Waning Capricorn gives epilation_plus, waning Aries or Taurus gives epilation, and Leo or
     * Virgo in any phase gives epilation_not. These sign tests exclude each other. The 17–18 June
     * test runs last and overrides them all, e.g. a Leo day on 18 June yields epilation_plus_plus.
     */
    public static MoonAction checkEpilation( MoonData md ) {
        MoonAction result = new MoonAction();
        int imgId = 0;
        String desc = "";

        String sdYES = "epilation";
        String sdPLUS = "epilation_plus";
        String sdPLUS2 = "epilation_plus_plus";
        String sdNO = "epilation_not";
        if ( md.getSign() == Sign.capricorn && md.getMoonFace() == MoonFaceType.WANNING ) {
            imgId = R.drawable.epilation_plus;
            desc = sdPLUS;
        }
        if ( md.getSign() == Sign.aries || md.getSign() == Sign.taurus) {
            if (md.getMoonFace() == MoonFaceType.WANNING) {
                imgId = R.drawable.epilation;
                desc = sdYES;
            }
        }
        if ( md.getSign() == Sign.leo || md.getSign() == Sign.virgo ) {
            imgId = R.drawable.epilation_not;
            desc = sdNO;
        }

        // Dates compare by month and day only, so this applies in every year.
        if ( compareDateByMonthDay( md.getDate(), "0618" ) || compareDateByMonthDay( md.getDate(), "0617" ) ) {
            imgId = R.drawable.epilation_plus_plus;
            desc = sdPLUS2;
        }
        if ( imgId != 0 ) {
            result.setImageId( imgId );
            result.setDescription( desc );
        }
        return result;
    }

    /**
     * Formats the date as "MMdd" in the default time zone and compares it with the given string,
     * ignoring the year; e.g. 17 June of any year becomes "0617". The argument must use two
     * zero-padded digits for month and for day.
     */
    private static boolean compareDateByMonthDay( Date d2, String mmdd ) {
        boolean result = false;
        String dstr = new SimpleDateFormat( "MMdd" ).format( d2 );
        result = dstr.equals( mmdd );
        return result;
    }

    /**
     * Splits the signs into two groups with no sign in common: Taurus, Cancer, Virgo, Scorpio,
     * Capricorn and Pisces give conception_girl, and Aries, Gemini, Leo, Libra, Sagittarius and
     * Aquarius give conception_boy. The order of the tests therefore does not matter, and a sign
     * in neither group leaves the action without an image.
     */
    public static MoonAction checkConception( MoonData md ) {
        MoonAction result = new MoonAction();
        String sdGOOD = "conception_girl";
        String sdYES = "conception_boy";
        int imgGOOD = R.drawable.conception_girl;
        int imgYES = R.drawable.conception_boy;
        int imgId = 0;
        String desc = "";
        if ( md.getSign() == Sign.taurus ||
                md.getSign() == Sign.cancer ||
                md.getSign() == Sign.virgo ||
                md.getSign() == Sign.scorpio ||
                md.getSign() == Sign.capricorn ||
                md.getSign() == Sign.pisces ) {
            imgId = imgGOOD;
            desc = sdGOOD;
        }
        if ( md.getSign() == Sign.aries ||
                md.getSign() == Sign.gemini ||
                md.getSign() == Sign.leo ||
                md.getSign() == Sign.libra ||
                md.getSign() == Sign.sagittarius ||
                md.getSign() == Sign.aquarius ) {
            imgId = imgYES;
            desc = sdYES;
        }
        if ( imgId != 0 ) {
            result.setImageId( imgId );
            result.setDescription( desc );
        }
        return result;
    }

    /**
     * Marks dating on any full-moon day, and on any day the moon is in Libra whatever the phase.
     */
    public static MoonAction checkDating( MoonData md ) {
        MoonAction result = new MoonAction();
        int imgId = 0;
        String desc = "";
        String sdYES = "dating";
        int imgYES = R.drawable.dating;
        if ( md.getMoonFace() == MoonFaceType.FULL || md.getSign() == Sign.libra ) {
            imgId = imgYES;
            desc = sdYES;
        }
        if ( imgId != 0 ) {
            result.setImageId( imgId );
            result.setDescription( desc );
        }
        return result;
    }

    /**
     * Checks the moon day against two lists with no day in common, e.g. day 10 gives wedding, day
     * 9 gives wedding_not, and day 12, which is in neither list, gets no image.
     */
    public static MoonAction checkWedding( MoonData md ) {
        MoonAction result = new MoonAction();
        String sdYES = "wedding";
        String sdNO = "wedding_not";
        int imgYES = R.drawable.wedding;
        int imgNO = R.drawable.wedding_not;
        int imgId = 0;
        String desc = "";
        List<Integer> yesDays = new ArrayList<Integer>();
        yesDays.add( 21 ); yesDays.add( 26 ); yesDays.add( 27 ); yesDays.add( 10 ); yesDays.add( 11 ); yesDays.add( 16 ); yesDays.add( 17 );
        List<Integer> notDays = new ArrayList<Integer>();
        notDays.addAll( Arrays.asList( 3, 4, 5, 8, 9, 13, 14, 19 ) );
        // The "not" list is checked first, so it would win if a day were added to both lists.
        if ( notDays.contains( md.getMoonDay() ) ) {
            imgId = imgNO;
            desc = sdNO;
        } else {
            if ( yesDays.contains( md.getMoonDay() ) ) {
                imgId = imgYES;
                desc = sdYES;
            }
        }
        if ( imgId != 0 ) {
            result.setImageId( imgId );
            result.setDescription( desc );
        }
        return result;
    }

    /**
     * Capricorn gives nails_cut, and Cancer, Pisces or Gemini give nails_cut_not; other signs get
     * nothing. Phase and moon day play no part.
     */
    public static MoonAction checkNailsCut( MoonData md ) {
        MoonAction result = new MoonAction();
        String sdYES = "nails_cut";
        String sdNO = "nails_cut_not";
        int imgYES = R.drawable.nails_cut;
        int imgNO = R.drawable.nails_cut_not;
        int imgId = 0;
        String desc = "";
        if ( md.getSign() == Sign.capricorn ) {
            imgId = imgYES;
            desc = sdYES;
        }
        if ( md.getSign() == Sign.cancer || md.getSign() == Sign.pisces || md.getSign() == Sign.gemini ) {
            imgId = imgNO;
            desc = sdNO;
        }

        if ( imgId != 0 ) {
            result.setImageId( imgId );
            result.setDescription( desc );
        }
        return result;
    }

    /**
     * Marks nourishing_mask only on a growing moon in Capricorn. No dispatcher in this class sends
     * a type here.
     */
    public static MoonAction checkNourishingMask( MoonData md ) {
        MoonAction result = new MoonAction();
        String sdYES = "nourishing_mask";
        int imgYES = R.drawable.nourishing_mask;
        int imgId = 0;
        String desc = "";
        if ( md.getMoonFace() == MoonFaceType.GROW && md.getSign() == Sign.capricorn ) {
            imgId = imgYES;
            desc = sdYES;
        }
        if ( imgId != 0 ) {
            result.setImageId( imgId );
            result.setDescription( desc );
        }
        return result;
    }

    /**
     * The "not" test runs second, so it overrides a "yes" from the first.
     */
    public static MoonAction checkDeepClean( MoonData md ) {
        MoonAction result = new MoonAction();
        String sdYES = "deep_clean";
        String sdNO = "deep_clean_not";
        int imgYES = R.drawable.deep_clean;
        int imgNO = R.drawable.deep_clean_not;
        int imgId = 0;
        String desc = "";
        if ( md.getMoonFace() == MoonFaceType.WANNING && ( md.getSign() == Sign.aries || md.getSign() == Sign.capricorn ) ) {
            imgId = imgYES;
            desc = sdYES;
        }
        // Java binds && tighter than ||, so this reads as (moon day below 7 and Leo) or full moon.
        // Any full-moon day is therefore deep_clean_not whatever the sign, while Leo is excluded
        // only before moon day 7.
        if ( md.getMoonDay() < 7 && md.getSign() == Sign.leo || md.getMoonFace() == MoonFaceType.FULL ) {
            imgId = imgNO;
            desc = sdNO;
        }
        if ( imgId != 0 ) {
            result.setImageId( imgId );
            result.setDescription( desc );
        }
        return result;
    }

    /**
     * Full and new moons always mark a diet day. Waning and growing moons mark one only on moon
     * days divisible by 3, e.g. growing day 9 gives diet_grow while day 10 gives nothing. A phase
     * value with no case leaves the action empty.
     */
    public static MoonAction checkDiet( MoonData md ) {
        MoonAction result = new MoonAction();
        int imgId = 0;
        String desc = "";
        String sdFULL = "diet_full";
        String sdNEW = "diet_new";
        String sdGROW = "diet_grow";
        String sdWANNING = "diet_wanning";
        int imgFULL = R.drawable.diet_full;
        int imgNEW = R.drawable.diet_new;
        int imgGROW = R.drawable.diet_grow;
        int imgWANNING = R.drawable.diet_wanning;
        switch ( md.getMoonFace() ) {
            case WANNING:
                if ( md.getMoonDay() % 3 == 0 ) {
                    imgId = imgWANNING;
                    desc = sdWANNING;
                }
                break;
            case GROW:
                if ( md.getMoonDay() % 3 == 0 ) {
                    imgId = imgGROW;
                    desc = sdGROW;
                }
                break;
            case FULL:
                imgId = imgFULL;
                desc = sdFULL;
                break;
            case NEW:
                imgId = imgNEW;
                desc = sdNEW;
                break;
        }
        if ( imgId != 0 ) {
            result.setImageId( imgId );
            result.setDescription( desc );
        }
        return result;
    }

    public static MoonAction checkPilling( MoonData md ) {
        MoonAction result = new MoonAction();
        String sdYES = "pilling";
        String sdNO = "pilling_not";
        int imgYES = R.drawable.pilling;
        int imgNO = R.drawable.pilling_not;
        int imgId = 0;
        String desc = "";
        if (  md.getMoonFace() == MoonFaceType.WANNING &&
                md.getSign() != Sign.cancer &&
                md.getSign() != Sign.pisces ) {
            imgId = imgYES;
            desc = sdYES;
        }
        // This test overrides the one above, so any moon day below 7, and any Cancer or Pisces
        // day, gives pilling_not. For example, waning moon day 20 in Leo gives pilling, and a
        // growing day 10 in Leo gives nothing.
        if ( md.getMoonDay() < 7 ||
                md.getSign() == Sign.cancer ||
                md.getSign() == Sign.pisces ) {
            imgId = imgNO;
            desc = sdNO;
        }
        if ( imgId != 0 ) {
            result.setImageId( imgId );
            result.setDescription( desc );
        }
        return result;
    }

    /**
     * Sets nothing, so Weeding gets no image from getMoonAction.
     */
    public static MoonAction checkWeeding( MoonData md ) {
        MoonAction result = new MoonAction();
        return result;
    }

    /**
     * Sets nothing, so TreeCut gets no image from getMoonAction.
     */
    public static MoonAction checkTreeCut( MoonData md ) {
        MoonAction result = new MoonAction();
        return result;
    }

// stubs for base actions
    public static MoonAction checkGrow( MoonData md ) {
        MoonAction result = new MoonAction();
        return result;
    }

    /**
     * Both dispatchers in this class send Food here, so Food gets an action with no image.
     */
    public static MoonAction checkFood( MoonData md ) {
        MoonAction result = new MoonAction();
        return result;
    }

}
