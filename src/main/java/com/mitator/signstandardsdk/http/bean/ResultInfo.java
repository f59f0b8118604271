/*
 * Describes one stored file by bucket name, object key, url and version, and can be parcelled.
 * strJsonToBan builds an instance from a JSON string with only the bucket and key filled, and
 * OrderInfo.getSignedList then completes url and version. The two list helpers either wrap a
 * single item or pick the newest entries from a list.
 */
package com.mitator.signstandardsdk.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ResultInfo  implements Parcelable {
    /**
     * The field is spelled backetName here, but strJsonToBan fills it from the JSON key
     * bucketName.
     */
    private String backetName;
    private String objectKey;
    private String url;
    private String version;

    public static ResultInfo strJsonToBan(String result){
        ResultInfo resultInfo=new ResultInfo();
        // The input must be a JSON object string. A key missing from it leaves the matching
        // property null.
        JSONObject jsonObject= JSON.parseObject(result);
        resultInfo.setBacketName(jsonObject.getString("bucketName"));
        resultInfo.setObjectKey(jsonObject.getString("objectKey"));
        return  resultInfo;
    }

    public static List<ResultInfo> createResultInfoList(ResultInfo resultInfo){
        List<ResultInfo> resultInfoList = new ArrayList<>();
        resultInfoList.add(resultInfo);
        return resultInfoList;
    }

    /**
     * 获得最近上传resultInfo有效文件
     * @param  resultInfos 所以的 	resultInfo
     * @param count 递归结果列表中，从尾部开始展示的个数，例如，展示最近 2 次上传的文件 count = 2;
     * @return 递归结果有效列表
     */

    public static List<ResultInfo> effectiveResultInfoList(List<ResultInfo> resultInfos, int count){
        // Walks back from the last element, so [a, b, c] with count 2 returns [c, b], newest
        // first. count 0 gives an empty list, and count must not exceed resultInfos.size(), or
        // get() throws IndexOutOfBoundsException.
        List<ResultInfo> resultInfoList = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            resultInfoList.add(resultInfos.get(resultInfos.size() - (1 + j)));
        }
        return resultInfoList;
    }


    public String getBacketName() {
        return backetName;
    }

    public void setBacketName(String backetName) {
        this.backetName = backetName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four strings in a fixed order, which the Parcel constructor reads back in the
        // same order.
        dest.writeString(this.backetName);
        dest.writeString(this.objectKey);
        dest.writeString(this.url);
        dest.writeString(this.version);
    }

    public ResultInfo() {
    }

    protected ResultInfo(Parcel in) {
        this.backetName = in.readString();
        this.objectKey = in.readString();
        this.url = in.readString();
        this.version = in.readString();
    }

    /**
     * Lets the platform rebuild a ResultInfo, or an array of them, from parcel data.
     */
    public static final Creator<ResultInfo> CREATOR = new Creator<ResultInfo>() {
        @Override
        public ResultInfo createFromParcel(Parcel source) {
            return new ResultInfo(source);
        }

        @Override
        public ResultInfo[] newArray(int size) {
            return new ResultInfo[size];
        }
    };
}
