/*
 * Converts JSON text into this module's entities and delivers the outcome through callback
 * interfaces instead of return values, synchronously on the calling thread. parseCheckList maps a
 * JSON array of MsDrPlatDeviceCheckEntity to EnvironmentalCheckEntity items, dropping entries
 * whose checkType has no icon in configIcon; parseDeviceCheck reduces a DeviceCheckResEntity to
 * pass or fail plus a message. Both callbacks must be non-null, since each method calls them
 * without a check.
 */
package com.pelnerex.ai.audiorecordlib.module;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnerex.ai.audiorecordlib.R;

import java.util.ArrayList;
import java.util.List;

public class ObjectTranslateHelper {

    /**
     * Receives true with the built list, or false with null when the input is empty, unparseable
     * or an empty array.
     */
    public interface OnCheckListRes {
        void onCheckList(boolean isSucc, ArrayList<EnvironmentalCheckEntity> list);
    }

    /**
     * 解析环境检测规则列表（MsDrPlatDeviceCheckEntity 的 JSON 数组），
     * 只保留已知检测类型的项
     *
     * @param source   JSON 字符串
     * @param callback 解析结果回调
     */
    public static void parseCheckList(String source, OnCheckListRes callback) {
        // TextUtils.isEmpty treats null and "" alike, so both report (false, null) without
        // parsing.
        if (TextUtils.isEmpty(source)) {
            callback.onCheckList(false, null);
            return;
        }
        boolean isSucc = false;
        ArrayList<EnvironmentalCheckEntity> list = null;
        try {
            // The input "null" makes Gson return null, so size() throws and the catch below
            // reports (false, null).
            List<MsDrPlatDeviceCheckEntity> oudataList = new Gson().fromJson(source, new TypeToken<ArrayList<MsDrPlatDeviceCheckEntity>>() {
            }.getType());
            // isSucc depends only on the array being non-empty, so [{"checkType":"cpu"}] reports
            // true with an empty list.
            if (oudataList.size() > 0) {
                isSucc = true;
                list = new ArrayList<>();
                for (MsDrPlatDeviceCheckEntity entity : oudataList) {
                    EnvironmentalCheckEntity mEnvironmentalCheckEntity = new EnvironmentalCheckEntity();
                    mEnvironmentalCheckEntity.title = entity.getCheckName();
                    // configIcon runs before any copying, so an entry of unknown type is discarded
                    // without its rule fields being read.
                    if (!configIcon(mEnvironmentalCheckEntity, entity)) {
                        continue;
                    }
                    mEnvironmentalCheckEntity.mCheckData.checkType = entity.getCheckType();

                    mEnvironmentalCheckEntity.mCheckRule.unit = entity.getUnit();
                    mEnvironmentalCheckEntity.mCheckRule.passValue = entity.getPassValue();
                    mEnvironmentalCheckEntity.mCheckRule.passMessage = entity.getPassMessage();
                    mEnvironmentalCheckEntity.mCheckRule.notAllowedValue = entity.getNotAllowedValue();
                    mEnvironmentalCheckEntity.mCheckRule.notAllowedMessage = entity.getNotAllowedMessage();
                    mEnvironmentalCheckEntity.mCheckRule.warnBeginValue = entity.getWarnBeginValue();
                    mEnvironmentalCheckEntity.mCheckRule.warnEndValue = entity.getWarnEndValue();
                    mEnvironmentalCheckEntity.mCheckRule.warnMessage = entity.getWarnMessage();
                    list.add(mEnvironmentalCheckEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onCheckList(isSucc, list);
    }

    /**
     * Sets iconID as a side effect and returns whether the type is one of the five known ones;
     * calling equals on the literal keeps a null type from throwing.
     */
    private static boolean configIcon(EnvironmentalCheckEntity entity, MsDrPlatDeviceCheckEntity inputEntity) {
        if ("storage".equals(inputEntity.getCheckType())) {
            entity.iconID = R.drawable.icon_check_memory;
        } else if ("electricity".equals(inputEntity.getCheckType())) {
            entity.iconID = R.drawable.icon_check_electricity;
        } else if ("upNet".equals(inputEntity.getCheckType())) {
            entity.iconID = R.drawable.icon_check_up_net;
        } else if ("downNet".equals(inputEntity.getCheckType())) {
            entity.iconID = R.drawable.icon_check_down_net;
        } else if ("noise".equals(inputEntity.getCheckType())) {
            entity.iconID = R.drawable.icon_check_noise;
        } else {
            return false;
        }
        return true;
    }

    public interface OnDeviceCheckRes {
        void onDeviceCheck(boolean isSucc, String message);
    }

    public static void parseDeviceCheck(String source, OnDeviceCheckRes callback) {
        if (TextUtils.isEmpty(source)) {
            // null and "" both give (false, "DATA为空").
            callback.onDeviceCheck(false, "DATA为空");
            return;
        }
        try {
            // Missing fields leave both results at 0, which fails the check below; the input
            // "null" gives a null entity and ends in the catch.
            DeviceCheckResEntity entity = new Gson().fromJson(source, DeviceCheckResEntity.class);
            // For example deviceResult 1 with systemVersionResult 2 reports false together with
            // the parsed message.
            if (entity.getDeviceResult() == 1 && entity.getSystemVersionResult() == 1) {
                callback.onDeviceCheck(true, entity.getMessage());
            } else {
                callback.onDeviceCheck(false, entity.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onDeviceCheck(false, "DATA解析失败");
        }
    }
}
