/*
 * Builds a configured liveness-detection builder from values kept in a private preferences file.
 * getSettingBuilder opens that file, stores it in the static sharedPreferences field, and then
 * calls the readers that turn stored strings and ints into enum values for motions, complexity,
 * output and video type. Every reader depends on that static field, so getSettingBuilder has to
 * run before any of them, including the public getVideoType. Missing or unrecognised stored values
 * fall back to fixed defaults rather than failing.
 */
package com.mitator.authentication.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welvarex.ui.LFLivenessBuilder;
import com.welvarex.ui.enums.LFLivenessComplexity;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.enums.LFLivenessOutputType;
import com.welvarex.ui.enums.VideoType;

import java.util.ArrayList;
import java.util.Collections;

public class LivenessBuildUtils {
    /**
     * Set by getSettingBuilder and read by every reader below; it stays null until that method has
     * run with a non-null context.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Name of the preferences file; the constants that follow are keys inside it.
     */
    private static final String LF_SP_LIVENESS = "lf_sp_liveness";
    private static final String LF_ACTION_SEQUENCE = "lf_action_sequence";
    private static final String LF_USE_RANDOM_SEQUENCE = "lf_use_random_sequence";
    private static final String LF_MUSIC_TIP_SWITCH = "lf_music_tips_switch";
    private static final String LF_DETECT_COMPLEXITY = "lf_detect_complexity";
    private static final String LF_VIDEO_TYPE = "lf_video_type";
    private static final String LF_OUTPUT_TYPE = "lf_output_type";


    /**
     * 获取设置中的活体builder
     *
     * @param url     token校验链接
     * @param token   token值
     */
    public static LFLivenessBuilder getSettingBuilder(Context context, String url, String token) {
        // A null context yields a null builder, so callers must check the result before using it.
        if (context == null) {
            return null;
        }
        // Replaced on each call, so the readers always see the preferences of the most recent
        // context.
        sharedPreferences = context.getSharedPreferences(LF_SP_LIVENESS, Context.MODE_PRIVATE);
        ArrayList<LFLivenessMotion> motionList = getMotionSequence();
        LFLivenessComplexity complexity = getComplexity();
        LFLivenessOutputType outputType = getOutputType();
        // Sound tips stay on unless the switch was saved as false.
        boolean isOpenSound = sharedPreferences.getBoolean(LF_MUSIC_TIP_SWITCH, true);
        boolean isDebug = LFSpUtils.getAnalysisSwitch(context);
        // Only token and url come from the caller; the verify timeout is fixed at 15000 and the
        // other options come from the readers above.
        return new LFLivenessBuilder(context)
                .setToken(token)
                .setMotionList(motionList)
                .setComplexity(complexity)
                .setOutputType(outputType)
                .setVideoType(getVideoType())
                .setOpenSound(isOpenSound)
                .setVerifyTimeOut(15000)
                .setDebug(isDebug)
                .setVerifyTokenUrl(url);
    }

    private static ArrayList<LFLivenessMotion> getMotionSequence() {
        ArrayList<LFLivenessMotion> motionList = new ArrayList<>();
        // Random order is off unless it was saved as true.
        boolean useRandomSequence = sharedPreferences.getBoolean(LF_USE_RANDOM_SEQUENCE, false);
        // Seeds a missing or empty sequence with the two-step default and saves it, so both
        // branches below always have tokens to parse.
        if (TextUtils.isEmpty(sharedPreferences.getString(LF_ACTION_SEQUENCE, ""))) {
            sharedPreferences.edit().putString(LF_ACTION_SEQUENCE, "BLINK MOUTH").apply();
        }
        if (useRandomSequence) {
            motionList = generateRandomMotionList();
        } else {
            String motionSequence = sharedPreferences.getString(LF_ACTION_SEQUENCE, "");
            // Space-separated tokens map to motions in saved order; unknown tokens are skipped and
            // repeats are kept, so "NOD BLINK NOD" gives NOD_HEAD, BLINK, NOD_HEAD.
            String[] arr = motionSequence.split(" ");
            motionList.clear();
            for (int i = 0; i < arr.length; i++) {
                if ("BLINK".equals(arr[i])) {
                    motionList.add(LFLivenessMotion.BLINK);
                } else if ("MOUTH".equals(arr[i])) {
                    motionList.add(LFLivenessMotion.OPEN_MOUTH);
                } else if ("NOD".equals(arr[i])) {
                    motionList.add(LFLivenessMotion.NOD_HEAD);
                } else if ("YAW".equals(arr[i])) {
                    motionList.add(LFLivenessMotion.SHAKE_HEAD);
                }
            }
        }
        return motionList;
    }

    private static LFLivenessComplexity getComplexity() {
        // Matches the saved text against each level's getMotion() string; a missing key reads as
        // "normal", and any text that matches no level also yields NORMAL.
        String complexity = sharedPreferences.getString(LF_DETECT_COMPLEXITY, "normal");
        if (complexity.equals(LFLivenessComplexity.EASY.getMotion())) {
            return LFLivenessComplexity.EASY;
        } else if (complexity.equals(LFLivenessComplexity.HARD.getMotion())) {
            return LFLivenessComplexity.HARD;
        } else if (complexity.equals(LFLivenessComplexity.HELL.getMotion())) {
            return LFLivenessComplexity.HELL;
        }
        return LFLivenessComplexity.NORMAL;
    }

    /**
     * Parses the saved sequence with the same token rules as the fixed branch and then shuffles
     * it, so the same motions run in a random order, e.g. "BLINK MOUTH" may become OPEN_MOUTH,
     * BLINK.
     */
    private static ArrayList<LFLivenessMotion> generateRandomMotionList() {
        String str = sharedPreferences.getString(LF_ACTION_SEQUENCE, "");
        String[] arr = str.split(" ");
        ArrayList<LFLivenessMotion> motions = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            if ("BLINK".equals(arr[i])) {
                motions.add(LFLivenessMotion.BLINK);
            } else if ("MOUTH".equals(arr[i])) {
                motions.add(LFLivenessMotion.OPEN_MOUTH);
            } else if ("NOD".equals(arr[i])) {
                motions.add(LFLivenessMotion.NOD_HEAD);
            } else if ("YAW".equals(arr[i])) {
                motions.add(LFLivenessMotion.SHAKE_HEAD);
            }
        }

        Collections.shuffle(motions);
        return motions;
    }

    /**
     * Maps the saved int: 0 to NO, 1 or a missing key to LOW, 2 to HIGH, and any other value to
     * LOW. It is public but reads the static preferences, so getSettingBuilder must have run
     * first.
     */
    public static VideoType getVideoType() {
        int videoType = sharedPreferences.getInt(LF_VIDEO_TYPE, 1);
        switch (videoType) {
            case 0:
                return VideoType.NO;
            case 1:
                return VideoType.LOW;
            case 2:
                return VideoType.HIGH;
            default:
                return VideoType.LOW;
        }
    }

    private static LFLivenessOutputType getOutputType() {
        // Only a saved value equal to MULTI_IMAGE's getValue() selects multiple images; a missing
        // key or any other text gives SINGLE_IMAGE.
        String outputType = sharedPreferences.getString(LF_OUTPUT_TYPE, "singleImg");
        if (outputType.equals(LFLivenessOutputType.MULTI_IMAGE.getValue())) {
            return LFLivenessOutputType.MULTI_IMAGE;
        }
        return LFLivenessOutputType.SINGLE_IMAGE;
    }
}
