/*
 * A fluent builder that collects the settings for one liveness detection run. Each setter stores
 * its value and returns the builder. Only the Context and the motion list can be read back here.
 */
package com.welvarex.ui;

import android.content.Context;

import com.welvarex.ui.enums.LFLivenessComplexity;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.enums.LFLivenessOutputType;
import com.welvarex.ui.enums.VideoType;

import java.util.ArrayList;

/**
 * 活体检测配置
 */
public class LFLivenessBuilder {
    private final Context context;
    private String token;
    /**
     * Starts as an empty list. setMotionList replaces it by reference, and a null passed in is
     * stored as null.
     */
    private ArrayList<LFLivenessMotion> motionList = new ArrayList<>();
    /**
     * The defaults used when no setter is called are NORMAL complexity, a single image and no
     * video recording.
     */
    private LFLivenessComplexity complexity = LFLivenessComplexity.NORMAL;
    private LFLivenessOutputType outputType = LFLivenessOutputType.SINGLE_IMAGE;
    private VideoType videoType = VideoType.NO;
    private boolean openSound;
    /**
     * Stays 0 unless setVerifyTimeOut is called.
     */
    private int verifyTimeOut;
    private boolean debug;
    private String verifyTokenUrl;

    public LFLivenessBuilder(Context context) {
        this.context = context;
    }

    public LFLivenessBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public LFLivenessBuilder setMotionList(ArrayList<LFLivenessMotion> motionList) {
        this.motionList = motionList;
        return this;
    }

    public LFLivenessBuilder setComplexity(LFLivenessComplexity complexity) {
        this.complexity = complexity;
        return this;
    }

    public LFLivenessBuilder setOutputType(LFLivenessOutputType outputType) {
        this.outputType = outputType;
        return this;
    }

    public LFLivenessBuilder setVideoType(VideoType videoType) {
        this.videoType = videoType;
        return this;
    }

    public LFLivenessBuilder setOpenSound(boolean openSound) {
        this.openSound = openSound;
        return this;
    }

    public LFLivenessBuilder setVerifyTimeOut(int verifyTimeOut) {
        this.verifyTimeOut = verifyTimeOut;
        return this;
    }

    public LFLivenessBuilder setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public LFLivenessBuilder setVerifyTokenUrl(String verifyTokenUrl) {
        this.verifyTokenUrl = verifyTokenUrl;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ArrayList<LFLivenessMotion> getMotionList() {
        return motionList;
    }
}
