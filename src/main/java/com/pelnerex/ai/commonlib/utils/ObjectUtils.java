/*
 * Converts between the JSON role records exchanged with the SDK (InterchangeBean lists), UserModel
 * entries and VariableEntity form data, and fetches or uploads the images and PDF files those
 * records point to. The callback form of parseUserModel and getVariableEntity both build their
 * results into static fields and start background downloads through down_imgefile. They finish
 * when the shared counter mDownloadNum reaches mRoleCount, and the type argument of down_imgefile
 * picks which stored callback fires. replaceVarForm first checks every varForm 14 variable, then
 * uploads each file through uploadFile, rewrites the values as FileVar JSON and reports once
 * UPLOAD_SUCCESS reaches UPLOAD_COUNT. All of this state is static, so a call started before an
 * earlier one finishes resets the counters and callbacks the earlier one's downloads or uploads
 * report to.
 */
package com.pelnerex.ai.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnerex.ai.commonlib.api.ApiManager;
import com.pelnerex.ai.commonlib.bean.FileVar;
import com.pelnerex.ai.commonlib.bean.InterchangeBean;
import com.pelnerex.ai.commonlib.module.BankCardEntity;
import com.pelnerex.ai.commonlib.module.IdcardEntity;
import com.pelnerex.ai.commonlib.module.UserModel;
import com.pelnerex.ai.commonlib.module.VariableEntity;
import com.pelnerex.ai.commonlib.net.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ObjectUtils {
    private static String TAG = "ObjectUtils";

    /**
     * Result list of the asynchronous parseUserModel. Each call replaces it, and it is handed to
     * mCallback once every user's front image is present, so its image paths only point at
     * finished files after onSuccess.
     */
    private static ArrayList<UserModel> userModels;

    /**
     * Callback of the latest asynchronous parseUserModel call; down_imgefile with type 1 reports
     * to it.
     */
    private static Callback mCallback;
    /**
     * Callback of the latest getVariableEntity call; down_imgefile with type 2 reports to it.
     */
    private static VariableCallback mVariableCallback;

    /**
     * Entities built by the latest getVariableEntity call, passed to mVariableCallback when its
     * queued downloads finish.
     */
    private static List<VariableEntity> mVariableEntities;

    /**
     * Number of images ready so far in the current batch. It is raised for users whose image is
     * already local and by each successful download, and both download flows share it.
     */
    private static int mDownloadNum;
    /**
     * Target for mDownloadNum. In parseUserModel it is the number of merged users; in
     * getVariableEntity it is the number of distinct file ids queued for download.
     */
    private static int mRoleCount;
    /**
     * Upload counters for replaceVarForm: UPLOAD_COUNT is fixed by its checking pass, and
     * UPLOAD_SUCCESS grows in uploadFile each time an upload finishes.
     */
    private static int UPLOAD_SUCCESS;
    private static int UPLOAD_COUNT;

    /**
     * Parses role records into UserModel entries, merging records with the same card number, then
     * makes sure each user has a front ID image and calls back when all are ready. A user counts
     * as ready at once when its UserCardImg file exists on disk; otherwise its front file id is
     * downloaded into the image folder. Empty data reports code 1006 without touching any static
     * state.
     */
    public static void parseUserModel(final String data, final Callback callback) {
        if (!TextUtils.isEmpty(data)) {
            mCallback = callback;
            userModels = new ArrayList<>();
            try {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass carries the generic List<InterchangeBean> type
                // to Gson. Assigning the result to ArrayList works because Gson builds an
                // ArrayList for a List target.
                ArrayList<InterchangeBean> interchangeBeans = gson.fromJson(data, new TypeToken<List<InterchangeBean>>() {
                }.getType());
                // Gson yields null for input such as the JSON literal null, which is reported as a
                // parameter error before any counter is reset.
                if (interchangeBeans == null) {
                    callback.onFail(1006, "补录数据参数错误");
                    return;
                }
                // Reset before any user is counted, because the same counter also serves
                // getVariableEntity and earlier calls.
                mDownloadNum = 0;
                for (int i = 0; i < interchangeBeans.size(); i++) {
                    InterchangeBean interchangeBean = interchangeBeans.get(i);
                    // Records that are null, have an empty role or have no variable list are
                    // skipped without notice. The trailing record that variableParseInterchange
                    // adds for aiLists has an empty role, so it is always dropped here.
                    if (interchangeBean != null && !TextUtils.isEmpty(interchangeBean.getRole())) {
                        List<InterchangeBean.Variable> variables = interchangeBean.getVariable();
                        if (variables != null) {
                            // File ids start out empty so that a record without them ends up with
                            // empty ids rather than null, which the image step below treats as
                            // missing.
                            String frontFileId = "";
                            String backFileId = "";
                            UserModel userModel = new UserModel();
                            userModel.setRoleType(interchangeBean.getRoleType());
                            for (InterchangeBean.Variable variable : variables) {
                                // Only the ID card fields and the phone are read. A switch on a
                                // String throws NullPointerException when the code is null, and
                                // that ends in the catch block below.
                                switch (variable.getVariableCode()) {
                                    case "[idCard.name]":
                                        userModel.setUserName(variable.getValue());
                                        break;
                                    case "[idCard.sex]":
                                        userModel.setSex(variable.getValue());
                                        break;
                                    case "[idCard.cardNumber]":
                                        userModel.setCardNo(variable.getValue());
                                        break;
                                    case "[idCard.address]":
                                        userModel.setAddress(variable.getValue());
                                        break;
                                    case "[idCard.period]":
                                        userModel.setCardValidity(variable.getValue());
                                        break;
                                    // This variable carries no value that is used here; back image
                                    // data comes from UserBackImg or backFileId instead.
                                    case "[idCard.back]":

                                        break;
                                    case "[idCard.frontFileId]":
                                        frontFileId = variable.getValue();
                                        break;
                                    case "[idCard.backFileId]":
                                        backFileId = variable.getValue();
                                        break;
                                    case "[phone]":
                                        userModel.setPhoneNumber(variable.getValue());
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Records are merged by card number. When an earlier user has the same
                            // number, this record only adds its role number to that user's roles,
                            // roleMap and roleTypes, and raises the user's roleType to 2 if this
                            // record's is 2. Example: records A (roleNum "1", card X) and B
                            // (roleNum "2", card X) give one user with roles ["1","2"], and B's
                            // images and file ids are not used.
                            if (userModels.size() > 0) {
                                boolean contains = false;
                                for (UserModel user : userModels) {
                                    if (user.getCardNo().equals(userModel.getCardNo())) {
                                        contains = true;
                                        List<String> roles = user.getRoles();
                                        roles.add(interchangeBean.getRoleNum());
                                        user.setRoles(roles);
                                        user.getRoleMap().put(interchangeBean.getRoleNum(), interchangeBean.getRole());
                                        user.getRoleTypes().put(interchangeBean.getRoleNum(), interchangeBean.getRoleType());
                                        if (userModel.getRoleType() == 2) {
                                            user.setRoleType(2);
                                        }
                                        break;
                                    }
                                }
                                if (contains) {
                                    continue;
                                }
                            }
                            // First record for this card number: the user starts with one role and
                            // keeps this record's file ids and local images.
                            List<String> roles = new ArrayList<>();
                            roles.add(interchangeBean.getRoleNum());
                            userModel.setRoles(roles);
                            userModel.setFileId(frontFileId);
                            userModel.setBackFileId(backFileId);
                            // A local image is taken only when its path names an existing file. A
                            // path that is set but missing leaves FaceCompareImg empty, so the
                            // front image is then fetched by file id below.
                            if (!TextUtils.isEmpty(interchangeBean.getUserCardImg()) &&
                                    (new File(interchangeBean.getUserCardImg())).exists()) {
                                userModel.setFaceCompareImg(interchangeBean.getUserCardImg());
                            }
                            if (!TextUtils.isEmpty(interchangeBean.getUserBackImg()) &&
                                    (new File(interchangeBean.getUserBackImg())).exists()) {
                                userModel.setBackCompareImg(interchangeBean.getUserBackImg());
                            }
                            HashMap<String, String> stringHashMap = new HashMap<>();
                            stringHashMap.put(interchangeBean.getRoleNum(), interchangeBean.getRole());
                            userModel.setRoleMap(stringHashMap);
                            HashMap<String, Integer> intHashMap = new HashMap<>();
                            intHashMap.put(interchangeBean.getRoleNum(), interchangeBean.getRoleType());
                            userModel.setRoleTypes(intHashMap);
                            userModels.add(userModel);
                        }
                    }
                }

                // The download target is the number of merged users, not of records, since one
                // front image is needed per user.
                mRoleCount = userModels.size();

                // With no users the failure is reported; the loop below then has nothing to visit,
                // so no success follows.
                if (userModels == null || userModels.size() == 0) {
                    callback.onFail(1006, "没有解析到补录角色信息");
                }

                // Each user counts toward mDownloadNum either at once, if its front image is
                // already on disk, or when its download finishes in down_imgefile. Example with
                // three users, two of them with local images: this loop brings the count to 2 and
                // starts one download, whose success raises it to 3 and calls onSuccess. If every
                // image is local, the last user in this loop fires onSuccess and the method
                // returns.
                for (UserModel userModel : userModels) {
                    if (!TextUtils.isEmpty(userModel.getFaceCompareImg())) {
                        ++mDownloadNum;
                        if (mDownloadNum == mRoleCount && mCallback != null) {
                            mCallback.onSuccess(userModels);
                            return;
                        }
                    } else {
                        String fileId = userModel.getFileId();
                        if (!TextUtils.isEmpty(fileId)) {
                            // The target path is stored on the user before the download starts, so
                            // onSuccess hands over the path where the file is written. The name is
                            // the file id, an underscore and MsFileUtils.IMG_OCR_FRONT_NAME; for
                            // example, id "abc" gives "abc_" followed by that name.
                            String fileName = fileId + "_" + MsFileUtils.IMG_OCR_FRONT_NAME;
                            userModel.setFaceCompareImg(MsFileUtils.getImgFolder() + File.separator + fileName);
                            down_imgefile(fileId, MsFileUtils.getImgFolder(), fileName, 1);
                        } else {
                            // A user with neither a local image nor a file id stops the loop;
                            // downloads already started for earlier users keep running.
                            callback.onFail(1006, "缺少补录角色底图");
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                // Any parse or runtime error, such as a JsonSyntaxException from Gson or a null
                // card number in the merge loop, is reported with code 1006 and logged.
                callback.onFail(1006, "解析补录数据失败");
                MsLog.e(TAG, "parseUserModel：解析补录数据失败：" + ex.getMessage());
                ex.printStackTrace();
            }
        } else if (callback != null) {
            // Empty data fails here only when a callback was given; with a null callback the call
            // does nothing.
            callback.onFail(1006, "补录数据参数错误");
        }
    }


    /**
     * Downloads one file on a new background thread and reports to the stored callback chosen by
     * type: 1 means mCallback with userModels, and 2 means mVariableCallback with
     * mVariableEntities. Each success raises the shared mDownloadNum, and onSuccess fires when the
     * count lands exactly on mRoleCount. Each failure fires onFail at once, so several failed
     * downloads give several onFail calls.
     */
    private static void down_imgefile(final String fileId, final String path, final String fileName, final int type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                // The request goes through ApiManager.downTTSFile with a null first argument and
                // an empty parameter map, and the file is saved as fileName under path.
                ApiManager.downTTSFile(null, fileId, map, path, fileName, new OkHttpUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        MsLog.e(TAG, "测试down_imgefile onDownloadSuccess 下载成功: 下载大小:" + file.length() + " 文件名称：" + file.getName() + "  " + file.getAbsolutePath());
                        ++mDownloadNum;
                        // Only the success whose increment makes the count equal mRoleCount
                        // reports the whole batch; earlier successes just add to the count.
                        if (mDownloadNum == mRoleCount) {
                            switch (type) {
                                case 1:
                                    if (mCallback != null) {
                                        mCallback.onSuccess(userModels);
                                    }
                                    break;
                                case 2:
                                    if (mVariableCallback != null) {
                                        MsLog.e(TAG, "down_imgefile onDownloadSuccess 下载成功: 回调");
                                        mVariableCallback.onSuccess(mVariableEntities);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        // A failure does not touch mDownloadNum, so a batch with a failed download
                        // does not reach mRoleCount and gets no onSuccess.
                        switch (type) {
                            case 1:
                                if (mCallback != null) {
                                    mCallback.onFail(1003, "补录角色底图下载失败");
                                }
                                break;
                            case 2:
                                if (mVariableCallback != null) {
                                    mVariableCallback.onFail(1003, "补录角色底图下载失败");
                                }
                                break;
                            default:
                                break;
                        }
                        MsLog.e(TAG, "down_imgefile onDownloadFailed:" + e.getMessage());
                    }
                });
            }
        }).start();

    }


    /**
     * Result of the asynchronous parseUserModel. onSuccess gets the merged users once every front
     * image is on disk, and onFail gets a code and message.
     */
    public interface Callback {

        void onSuccess(ArrayList<UserModel> userModels);

        void onFail(int errorCode, String errMsg);
    }


    /**
     * 适配变量类数据（用于SDK接口间数据交互）
     */
    public static ArrayList<InterchangeBean> variableParseInterchange(ArrayList<VariableEntity> entities, ArrayList<VariableEntity.AiListBean> aiLists) {
        // Builds one InterchangeBean per entity, with the role fields copied. In its variable
        // list, [idCard] and [bankCard] are expanded into their sub-fields from the entity's extra
        // JSON, and every other variable is copied one to one. A null entities list gives no role
        // records, and a non-empty aiLists adds one more record with an empty role and role
        // number.
        ArrayList<InterchangeBean> interchangeBeans = new ArrayList<>();
        if (entities != null) {
            for (VariableEntity entity : entities) {
                InterchangeBean interchangeBean = new InterchangeBean();
                interchangeBean.setRole(entity.getRole());
                interchangeBean.setRoleNum(entity.getRoleNum());
                interchangeBean.setRoleType(entity.getRoleType());
                ArrayList<InterchangeBean.Variable> variables = new ArrayList<>();
                // Each entity needs a non-null variable list, because the enhanced for loop throws
                // NullPointerException on null.
                for (VariableEntity.AiListBean aiListBean : entity.getVariableList()) {
                    // [idCard] expands into ten variables only when the extra ID card JSON parses
                    // to an entity with a non-empty id number; otherwise the ID card adds nothing,
                    // not even the [idCard] marker. The marker and the front and back image
                    // entries carry empty values, and every entry takes its display name,
                    // visibility and required flag from the [idCard] item.
                    if (aiListBean.getVariableCode().equals("[idCard]")) {
                        Gson gson = new Gson();
                        IdcardEntity idcardEntity = gson.fromJson(entity.getExtraIdcardJson(), IdcardEntity.class);
                        if (idcardEntity != null && !TextUtils.isEmpty(idcardEntity.getIdNumber())) {
                            InterchangeBean.Variable variable = new InterchangeBean.Variable();
                            variable.setVariableCode("[idCard]");
                            variable.setValue("");
                            setVariableInfo(variable, aiListBean);
                            variables.add(variable);
                            InterchangeBean.Variable variable1 = new InterchangeBean.Variable();
                            variable1.setVariableCode("[idCard.front]");
                            variable1.setValue("");
                            setVariableInfo(variable1, aiListBean);
                            variables.add(variable1);
                            InterchangeBean.Variable variable2 = new InterchangeBean.Variable();
                            variable2.setVariableCode("[idCard.back]");
                            variable2.setValue("");
                            setVariableInfo(variable2, aiListBean);
                            variables.add(variable2);
                            InterchangeBean.Variable variable3 = new InterchangeBean.Variable();
                            variable3.setVariableCode("[idCard.name]");
                            variable3.setValue(idcardEntity.getIdName());
                            setVariableInfo(variable3, aiListBean);
                            variables.add(variable3);
                            InterchangeBean.Variable variable4 = new InterchangeBean.Variable();
                            variable4.setVariableCode("[idCard.sex]");
                            variable4.setValue(idcardEntity.getIdSex());
                            setVariableInfo(variable4, aiListBean);
                            variables.add(variable4);
                            InterchangeBean.Variable variable5 = new InterchangeBean.Variable();
                            variable5.setVariableCode("[idCard.cardNumber]");
                            variable5.setValue(idcardEntity.getIdNumber());
                            setVariableInfo(variable5, aiListBean);
                            variables.add(variable5);
                            InterchangeBean.Variable variable6 = new InterchangeBean.Variable();
                            variable6.setVariableCode("[idCard.address]");
                            variable6.setValue(idcardEntity.getIdAddr());
                            setVariableInfo(variable6, aiListBean);
                            variables.add(variable6);
                            InterchangeBean.Variable variable7 = new InterchangeBean.Variable();
                            variable7.setVariableCode("[idCard.period]");
                            variable7.setValue(idcardEntity.getIdValidity());
                            setVariableInfo(variable7, aiListBean);
                            variables.add(variable7);
                            InterchangeBean.Variable variable9 = new InterchangeBean.Variable();
                            variable9.setVariableCode("[idCard.frontFileId]");
                            variable9.setValue(idcardEntity.getFrontFileId());
                            setVariableInfo(variable9, aiListBean);
                            variables.add(variable9);
                            InterchangeBean.Variable variable10 = new InterchangeBean.Variable();
                            variable10.setVariableCode("[idCard.backFileId]");
                            variable10.setValue(idcardEntity.getBackFileId());
                            setVariableInfo(variable10, aiListBean);
                            variables.add(variable10);
                            // The local image paths go onto the record so that parseUserModel and
                            // getVariableEntity can use them before falling back to the file ids.
                            interchangeBean.setUserCardImg(idcardEntity.getIdFrontFilePath());
                            interchangeBean.setUserBackImg(idcardEntity.getIdBackFilePath());
                        }
                    } else if (aiListBean.getVariableCode().equals("[bankCard]")) {
                        Gson gson = new Gson();
                        BankCardEntity bankCardEntity = gson.fromJson(entity.getExtraBankcardJson(), BankCardEntity.class);
                        if (bankCardEntity != null && !TextUtils.isEmpty(bankCardEntity.getBankCardId())) {
                            InterchangeBean.Variable variable4 = new InterchangeBean.Variable();
                            variable4.setVariableCode("[bankCard]");
                            setVariableInfo(variable4, aiListBean);
                            variable4.setValue("");
                            variables.add(variable4);
                            InterchangeBean.Variable variable = new InterchangeBean.Variable();
                            variable.setVariableCode("[bankCard.front]");
                            variable.setValue("");
                            setVariableInfo(variable, aiListBean);
                            variables.add(variable);
                            InterchangeBean.Variable variable5 = new InterchangeBean.Variable();
                            variable5.setVariableCode("[bankCard.name]");
                            variable5.setValue("");
                            setVariableInfo(variable5, aiListBean);
                            variables.add(variable5);
                            InterchangeBean.Variable variable1 = new InterchangeBean.Variable();
                            variable1.setVariableCode("[bankCard.cardNumber]");
                            variable1.setValue(bankCardEntity.getBankCardId());
                            setVariableInfo(variable1, aiListBean);
                            variables.add(variable1);
                            InterchangeBean.Variable variable2 = new InterchangeBean.Variable();
                            variable2.setVariableCode("[bankCard.bank]");
                            variable2.setValue(bankCardEntity.getBankCardName());
                            setVariableInfo(variable2, aiListBean);
                            variables.add(variable2);
                            InterchangeBean.Variable variable3 = new InterchangeBean.Variable();
                            variable3.setVariableCode("[bankCard.fileId]");
                            variable3.setValue(bankCardEntity.getFilePath());
                            setVariableInfo(variable3, aiListBean);
                            variables.add(variable3);
                        }
                    } else {
                        // A phone variable is both copied into the list and stored on the record
                        // as userPhone.
                        if (aiListBean.getVariableCode().equals("[phone]")) {
                            interchangeBean.setUserPhone(aiListBean.getVariableValue());
                        }
                        InterchangeBean.Variable variable = new InterchangeBean.Variable();
                        variable.setVariableCode(aiListBean.getVariableCode());
                        variable.setValue(aiListBean.getVariableValue());
                        // varForm is copied only for these one-to-one variables and the aiLists
                        // items; the expanded ID card and bank card entries get no varForm set.
                        variable.setVarForm(aiListBean.getVarForm());
                        setVariableInfo(variable, aiListBean);
                        variables.add(variable);
                    }
                }
                interchangeBean.setVariable(variables);
                interchangeBeans.add(interchangeBean);
            }
        }

        // Free-standing AI variables become a trailing record with an empty role and role number.
        // parseUserModel and getVariableEntity skip records with an empty role, so they drop this
        // record.
        if (aiLists != null && aiLists.size() > 0) {
            InterchangeBean interchangeBean = new InterchangeBean();
            interchangeBean.setRole("");
            interchangeBean.setRoleNum("");
            ArrayList<InterchangeBean.Variable> variables = new ArrayList<>();

            for (VariableEntity.AiListBean item : aiLists) {
                InterchangeBean.Variable variable5 = new InterchangeBean.Variable();
                variable5.setVariableCode(item.getVariableCode());
                variable5.setValue(item.getVariableValue());
                variable5.setVarForm(item.getVarForm());
                setVariableInfo(variable5, item);
                variables.add(variable5);
            }
            interchangeBean.setVariable(variables);
            interchangeBeans.add(interchangeBean);
        }

        return interchangeBeans;
    }

    /**
     * 将身份证数据适配为变量接口
     */
    public static ArrayList<InterchangeBean.Variable> getIdcardVariable(String data) {
        // Produces the same ten ID card variables as the [idCard] expansion in
        // variableParseInterchange, in the same order, from ID card JSON alone. The shared display
        // info comes from a new AiListBean on which only the name is set. Data that parses to no
        // entity, or to one with an empty id number, yields an empty list, while malformed JSON
        // makes Gson throw out of this method.
        ArrayList<InterchangeBean.Variable> variables = new ArrayList<>();
        IdcardEntity idcardEntity = new Gson().fromJson(data, IdcardEntity.class);
        if (idcardEntity != null && !TextUtils.isEmpty(idcardEntity.getIdNumber())) {
            VariableEntity.AiListBean aiListBean = new VariableEntity.AiListBean();
            aiListBean.setVariableName("身份证");
            InterchangeBean.Variable variable = new InterchangeBean.Variable();
            variable.setVariableCode("[idCard]");
            variable.setValue("");
            setVariableInfo(variable, aiListBean);
            variables.add(variable);
            InterchangeBean.Variable variable1 = new InterchangeBean.Variable();
            variable1.setVariableCode("[idCard.front]");
            variable1.setValue("");
            setVariableInfo(variable1, aiListBean);
            variables.add(variable1);
            InterchangeBean.Variable variable2 = new InterchangeBean.Variable();
            variable2.setVariableCode("[idCard.back]");
            variable2.setValue("");
            setVariableInfo(variable2, aiListBean);
            variables.add(variable2);
            InterchangeBean.Variable variable3 = new InterchangeBean.Variable();
            variable3.setVariableCode("[idCard.name]");
            variable3.setValue(idcardEntity.getIdName());
            setVariableInfo(variable3, aiListBean);
            variables.add(variable3);
            InterchangeBean.Variable variable4 = new InterchangeBean.Variable();
            variable4.setVariableCode("[idCard.sex]");
            variable4.setValue(idcardEntity.getIdSex());
            setVariableInfo(variable4, aiListBean);
            variables.add(variable4);
            InterchangeBean.Variable variable5 = new InterchangeBean.Variable();
            variable5.setVariableCode("[idCard.cardNumber]");
            variable5.setValue(idcardEntity.getIdNumber());
            setVariableInfo(variable5, aiListBean);
            variables.add(variable5);
            InterchangeBean.Variable variable6 = new InterchangeBean.Variable();
            variable6.setVariableCode("[idCard.address]");
            variable6.setValue(idcardEntity.getIdAddr());
            setVariableInfo(variable6, aiListBean);
            variables.add(variable6);
            InterchangeBean.Variable variable7 = new InterchangeBean.Variable();
            variable7.setVariableCode("[idCard.period]");
            variable7.setValue(idcardEntity.getIdValidity());
            setVariableInfo(variable7, aiListBean);
            variables.add(variable7);
            InterchangeBean.Variable variable9 = new InterchangeBean.Variable();
            variable9.setVariableCode("[idCard.frontFileId]");
            variable9.setValue(idcardEntity.getFrontFileId());
            setVariableInfo(variable9, aiListBean);
            variables.add(variable9);
            InterchangeBean.Variable variable10 = new InterchangeBean.Variable();
            variable10.setVariableCode("[idCard.backFileId]");
            variable10.setValue(idcardEntity.getBackFileId());
            setVariableInfo(variable10, aiListBean);
            variables.add(variable10);
        }
        return variables;
    }

    /**
     * Copies the display name, visibility and required flag from the source item and leaves code
     * and value to the caller.
     */
    private static void setVariableInfo(InterchangeBean.Variable variable, VariableEntity.AiListBean aiListBean) {
        variable.setIsShow(aiListBean.getIsShow());
        variable.setIsRequired(aiListBean.getIsRequired());
        variable.setVariableName(aiListBean.getVariableName());
    }

    /**
     * 从接口数据中解析出UserModel，但是不下载补录角色底图
     */
    public static ArrayList<UserModel> parseUserModel(String data) {
        // Synchronous form of parseUserModel, with the same record filtering and card-number
        // merge. It starts no downloads, sets no image paths or back file id, and ignores sex and
        // phone. Empty data or any exception, such as a null list from Gson, gives null rather
        // than an empty list. The local userModels shadows the static field of the same name, so
        // no static state is read or changed.
        if (TextUtils.isEmpty(data)) {
            return null;
        } else {
            ArrayList<UserModel> userModels = new ArrayList<>();
            try {
                Gson gson = new Gson();
                ArrayList<InterchangeBean> interchangeBeans = gson.fromJson(data, new TypeToken<List<InterchangeBean>>() {
                }.getType());
                for (int i = 0; i < interchangeBeans.size(); i++) {
                    InterchangeBean interchangeBean = interchangeBeans.get(i);
                    if (interchangeBean != null && !TextUtils.isEmpty(interchangeBean.getRole())) {
                        List<InterchangeBean.Variable> variables = interchangeBean.getVariable();
                        if (variables != null) {
                            String frontFileId = "";
                            UserModel userModel = new UserModel();
                            for (InterchangeBean.Variable variable : variables) {
                                switch (variable.getVariableCode()) {
                                    case "[idCard.name]":
                                        userModel.setUserName(variable.getValue());
                                        break;
                                    case "[idCard.sex]":
                                        break;
                                    case "[idCard.cardNumber]":
                                        userModel.setCardNo(variable.getValue());
                                        break;
                                    case "[idCard.address]":
                                        userModel.setAddress(variable.getValue());
                                        break;
                                    case "[idCard.period]":
                                        userModel.setCardValidity(variable.getValue());
                                        break;
                                    case "[idCard.back]":

                                        break;
                                    case "[idCard.frontFileId]":
                                        frontFileId = variable.getValue();
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // Same merge as in the asynchronous form: a repeated card number only
                            // adds a role, roleMap entry and roleTypes entry to the earlier user.
                            if (userModels.size() > 0) {
                                boolean contains = false;
                                for (UserModel user : userModels) {
                                    if (user.getCardNo().equals(userModel.getCardNo())) {
                                        contains = true;
                                        List<String> roles = user.getRoles();
                                        roles.add(interchangeBean.getRoleNum());
                                        user.setRoles(roles);
                                        user.getRoleMap().put(interchangeBean.getRoleNum(), interchangeBean.getRole());
                                        user.getRoleTypes().put(interchangeBean.getRoleNum(), interchangeBean.getRoleType());
                                        if (userModel.getRoleType() == 2) {
                                            user.setRoleType(2);
                                        }
                                        break;
                                    }
                                }
                                if (contains) {
                                    continue;
                                }
                            }
                            List<String> roles = new ArrayList<>();
                            roles.add(interchangeBean.getRoleNum());
                            userModel.setRoles(roles);
                            userModel.setFileId(frontFileId);

                            HashMap<String, String> stringHashMap = new HashMap<>();
                            stringHashMap.put(interchangeBean.getRoleNum(), interchangeBean.getRole());
                            userModel.setRoleMap(stringHashMap);
                            HashMap<String, Integer> intHashMap = new HashMap<>();
                            intHashMap.put(interchangeBean.getRoleNum(), interchangeBean.getRoleType());
                            userModel.setRoleTypes(intHashMap);
                            userModels.add(userModel);
                        }
                    }
                }
            } catch (Exception ex) {
                MsLog.e(TAG, "parseUserModelNoUpdate：解析补录数据失败：" + ex.getMessage());
                ex.printStackTrace();
                return null;
            }
            return userModels;
        }
    }

    //获取所有UserModel的人脸图片路径
    public static ArrayList<String> getFacePath(ArrayList<UserModel> userModels) {
        // Gives one entry per user, in list order, holding FaceCompareImg as stored; users without
        // an image add that empty or null value instead of being skipped. A null list throws.
        ArrayList<String> facePath = new ArrayList<>();
        for (UserModel userModel : userModels) {
            facePath.add(userModel.getFaceCompareImg());
        }
        return facePath;
    }

    /**
     * 解析补录数据并获取变量信息
     */

    public static void getVariableEntity(ArrayList<InterchangeBean> interchangeBeans, VariableCallback callback) {
        // Rebuilds form entities from role records. ID card fields are folded into an IdcardEntity
        // stored as extraIdcardJson, other ID card and bank card sub-fields are dropped, and the
        // rest become AiListBean items. Front and back images come from the record's local paths
        // when set, or else are queued for download by file id. mVariableCallback gets the
        // entities after the last download, or at once when nothing is queued; each phone value is
        // also written back to its input record as userPhone.
        mVariableCallback = callback;
        mVariableEntities = new ArrayList<>();
        // Keyed by file id, so several roles that share one file id trigger a single download; the
        // value is the file name to save under.
        Map<String, String> files = new HashMap<>();
        for (int i = 0; i < interchangeBeans.size(); i++) {
            InterchangeBean interchangeBean = interchangeBeans.get(i);
            // Records with no role, such as the aiLists record from variableParseInterchange, are
            // skipped, so their variables are not returned.
            if (interchangeBean != null && !TextUtils.isEmpty(interchangeBean.getRole()) && interchangeBean.getVariable() != null) {
                VariableEntity variableEntity = new VariableEntity();
                variableEntity.setRole(interchangeBean.getRole());
                variableEntity.setRoleNum(interchangeBean.getRoleNum());
                variableEntity.setRoleType(interchangeBean.getRoleType());
                IdcardEntity idcardEntity = new IdcardEntity();
                List<VariableEntity.AiListBean> aiListBeanList = new ArrayList<>();
                String frontFileId = "";
                String backFileId = "";
                for (InterchangeBean.Variable variable : interchangeBean.getVariable()) {
                    // The specific ID card codes are tested before the startsWith check below;
                    // moving that check up would drop these fields before they reach the
                    // IdcardEntity.
                    if (variable.getVariableCode().equals("[idCard.name]")) {
                        idcardEntity.setIdName(variable.getValue());
                    } else if (variable.getVariableCode().equals("[idCard.sex]")) {
                        idcardEntity.setIdSex(variable.getValue());
                    } else if (variable.getVariableCode().equals("[idCard.cardNumber]")) {
                        idcardEntity.setIdNumber(variable.getValue());
                    } else if (variable.getVariableCode().equals("[idCard.address]")) {
                        idcardEntity.setIdAddr(variable.getValue());
                    } else if (variable.getVariableCode().equals("[idCard.period]")) {
                        idcardEntity.setIdValidity(variable.getValue());
                    } else if (variable.getVariableCode().equals("[idCard.frontFileId]")) {
                        idcardEntity.setFrontFileId(variable.getValue());
                        frontFileId = variable.getValue();
                    } else if (variable.getVariableCode().equals("[idCard.backFileId]")) {
                        idcardEntity.setBackFileId(variable.getValue());
                        backFileId = variable.getValue();
                    } else if (variable.getVariableCode().equals("[idCard]") || variable.getVariableCode().startsWith("[idCard.") || variable.getVariableCode().startsWith("[bankCard.")) {
                        continue;
                    } else if (variable.getVariableCode().equals("[phone]")) {
                        interchangeBean.setUserPhone(variable.getValue());
                        if(interchangeBean!=null){
                            if(!TextUtils.isEmpty(interchangeBean.getUserPhone())) {
                                 VariableEntity.AiListBean aiListBean5 = new VariableEntity.AiListBean();
                                aiListBean5.setIsRequired(0);
                                aiListBean5.setIsShow(1);
                                aiListBean5.setVariableCode("[phone]");
                                aiListBean5.setVariableName("手机号");
                                aiListBean5.setVariableValue(interchangeBean.getUserPhone());
                                aiListBeanList.add(aiListBean5);
                            }
                        }
                    } else {
                        // General variables keep their code, name, value, required flag and
                        // varForm. isShow is kept only when it is 2 and is otherwise forced to 1,
                        // so a value of 0 becomes 1.
                        VariableEntity.AiListBean aiListBean1 = new VariableEntity.AiListBean();
                        aiListBean1.setIsRequired(variable.getIsRequired());
                        if(variable.getIsShow()==2){
                            aiListBean1.setIsShow(variable.getIsShow());
                        }else{
                            aiListBean1.setIsShow(1);
                        }
                        aiListBean1.setVariableCode(variable.getVariableCode());
                        aiListBean1.setVariableName(variable.getVariableName());
                        String variableValue = variable.getValue();
                        aiListBean1.setVariableValue(variableValue);
                        aiListBean1.setVarForm(variable.getVarForm());
                        // varForm 14 holds a JSON list of FileVar, which is parsed for the UI.
                        // Values that do not parse as such a list, such as a plain path, are left
                        // unparsed.
                        if (14 == variable.getVarForm() && isJsonObject(variableValue)) {
                            List<FileVar> c_fileVars = new Gson().fromJson(variableValue, new TypeToken<List<FileVar>>() {
                            }.getType());
                            aiListBean1.setC_FileVars(c_fileVars);
                        }
                        aiListBeanList.add(aiListBean1);
                    }
                }

                // A local front path that is set wins even when its file is missing; in that case
                // neither path is filled and no download is queued. Only an empty local path falls
                // back to the file id.
                if (!TextUtils.isEmpty(interchangeBean.getUserCardImg())) {
                    if ((new File(interchangeBean.getUserCardImg())).exists()) {
                        idcardEntity.setIdCardHeadPath(interchangeBean.getUserCardImg());
                        idcardEntity.setIdFrontFilePath(interchangeBean.getUserCardImg());
                    }
                } else if (!TextUtils.isEmpty(frontFileId)) {
                    // Both the head path and the front path point at where the download will save
                    // the file; for example, file id "abc" maps to the image folder plus "abc_"
                    // and IMG_OCR_FRONT_NAME.
                    String fileName = frontFileId + "_" + MsFileUtils.IMG_OCR_FRONT_NAME;
                    idcardEntity.setIdCardHeadPath(MsFileUtils.getImgFolder() + File.separator + fileName);
                    idcardEntity.setIdFrontFilePath(MsFileUtils.getImgFolder() + File.separator + fileName);
                    files.put(frontFileId, fileName);
                }

                if (!TextUtils.isEmpty(interchangeBean.getUserBackImg())) {
                    if ((new File(interchangeBean.getUserBackImg())).exists()) {
                        idcardEntity.setIdBackFilePath(interchangeBean.getUserBackImg());
                    }
                } else if (!TextUtils.isEmpty(backFileId)) {
                    // The back image uses IMG_OCR_BACK_NAME, so front and back files derived from
                    // the same id get different names.
                    String fileName = backFileId + "_" + MsFileUtils.IMG_OCR_BACK_NAME;
                    idcardEntity.setIdBackFilePath(MsFileUtils.getImgFolder() + File.separator + fileName);
                    files.put(backFileId, fileName);
                }

                // Serialized only after the image paths are set, so the JSON already holds the
                // local or download target paths.
                variableEntity.setExtraIdcardJson(new Gson().toJson(idcardEntity));

                // The [idCard] marker is inserted at index 0 so it leads the list, and only when a
                // card number was found.
                if (!TextUtils.isEmpty(idcardEntity.getIdNumber())) {
                    VariableEntity.AiListBean aiListBean = new VariableEntity.AiListBean();
                    aiListBean.setIsRequired(0);
                    aiListBean.setIsShow(1);
                    aiListBean.setVariableCode("[idCard]");
                    aiListBean.setVariableName("身份证");
                    aiListBeanList.add(0, aiListBean);
                }
                variableEntity.setAiList(aiListBeanList);

                mVariableEntities.add(variableEntity);
            }
        }

        // When no download is needed, onSuccess is called at once with the entities.
        if (files.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = files.entrySet().iterator();
            // The counter is reset and the target set to the number of distinct file ids before
            // any download thread starts, so every success counts toward this batch.
            mDownloadNum = 0;
            mRoleCount = files.size();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                down_imgefile(key, MsFileUtils.getImgFolder(), value, 2);
            }
        } else if (callback != null) {
            callback.onSuccess(mVariableEntities);
        }
    }

    /**
     * Result of getVariableEntity. onSuccess gets the static mVariableEntities list; the next call
     * assigns a new list instead of clearing this one.
     */
    public interface VariableCallback {
        void onSuccess(List<VariableEntity> infos);

        void onFail(int errorCode, String errMsg);
    }

    /**
     * Uploads every local file referenced by varForm 14 variables and rewrites their values as
     * FileVar JSON holding the server file ids. A first pass checks every referenced path and
     * counts the uploads, failing with code 1005 on the first bad one before anything is sent; a
     * second pass starts the uploads. Nothing happens when callback is null, and a null or empty
     * list reports code 1006.
     */
    public static void replaceVarForm(Context context, ArrayList<InterchangeBean> interchangeBeans, VarCallback callback) {
        if (callback != null) {
            if (interchangeBeans != null && interchangeBeans.size() >= 1) {
                ArrayList<InterchangeBean> newInterchangeBeans = new ArrayList<>();
                // Only the list is new; the beans and variables are the caller's own objects, so
                // the rewritten values show in both lists.
                newInterchangeBeans.addAll(interchangeBeans);
                UpAndDownUtils upAndDownUtils = new UpAndDownUtils(context);
                UPLOAD_COUNT = 0;
                UPLOAD_SUCCESS = 0;
                // Checking pass. A JSON list value counts one upload per entry with a path and
                // fails the call on any entry whose path is not an existing .pdf; entries without
                // a path are ignored. A plain value counts one upload when it is an existing .pdf,
                // is skipped when it is empty and isRequired is 0, and otherwise fails.
                for (InterchangeBean interchangeBean : newInterchangeBeans) {
                    for (InterchangeBean.Variable variable : interchangeBean.getVariable()) {
                        if (14 == variable.getVarForm()) {
                            String value = variable.getValue();
                            boolean isJsonObject = isJsonObject(value);
                            if (isJsonObject) {
                                List<FileVar> fileVars = new Gson().fromJson(value, new TypeToken<List<FileVar>>() {
                                }.getType());
                                if (fileVars != null && fileVars.size() > 0) {
                                    for (FileVar fileVar : fileVars) {
                                        if (fileVar != null && !TextUtils.isEmpty(fileVar.filePath)) {
                                            boolean isExist = checkFormat(variable.getVarForm(), fileVar.filePath);
                                            if (isExist) {
                                                UPLOAD_COUNT = UPLOAD_COUNT + 1;
                                            } else {
                                                callback.onFail(1005, fileVar.filePath + "文件不存在或格式不正确");
                                                return;
                                            }
                                        }
                                    }
                                }
                            } else {
                                boolean isExist = checkFormat(variable.getVarForm(), value);
                                if (isExist) {
                                    UPLOAD_COUNT = UPLOAD_COUNT + 1;
                                } else if (TextUtils.isEmpty(value) && variable.getIsRequired() == 0) {

                                } else {
                                    callback.onFail(1005, "上传路径不能为空");
                                    return;
                                }
                            }
                        }
                    }
                }
                MsLog.d(TAG, "replaceVarForm: UPLOAD_COUNT:" + UPLOAD_COUNT);
                // With nothing to upload, the records are returned unchanged at once; no upload
                // callback would ever reach the success check otherwise.
                if (UPLOAD_COUNT == 0) {
                    callback.onSuccess(newInterchangeBeans);
                    return;
                }
                // Upload pass. fileVars is rebuilt for each variable and collects both the entries
                // without a path and each uploaded FileVar as its upload finishes, and the
                // variable value is rewritten after every finished upload.
                for (InterchangeBean interchangeBean : newInterchangeBeans) {
                    for (InterchangeBean.Variable var : interchangeBean.getVariable()) {
                        if (14 == var.getVarForm()) {
                            String varForm = var.getValue();
                            final List<FileVar> fileVars = new ArrayList<>();
                            boolean isJsonObject = isJsonObject(varForm);
                            if (isJsonObject) {
                                List<FileVar> varFileVars = new Gson().fromJson(varForm, new TypeToken<List<FileVar>>() {
                                }.getType());
                                // An empty JSON list needs no upload and passes; a null parse
                                // result falls back to checking the raw value as a file path.
                                if (varFileVars == null || varFileVars.size() <= 0) {
                                    boolean isExist = varFileVars != null || (new File(varForm)).exists();
                                    if (isExist) {

                                    } else {
                                        callback.onFail(1005, "文件不存在");
                                        return;
                                    }
                                } else {
                                    for (FileVar item : varFileVars) {
                                        // Entries without a path stay in the rewritten value,
                                        // ahead of the uploaded entries, since those are added
                                        // only when their upload ends.
                                        if (item != null && TextUtils.isEmpty(item.filePath)) {
                                            fileVars.add(item);
                                        }
                                        if (item != null && !TextUtils.isEmpty(item.filePath)) {
                                            String fileName = item.fileName;
                                            // A missing display name falls back to the last path
                                            // segment; for example, /sdcard/doc/a.pdf gives a.pdf.
                                            if (TextUtils.isEmpty(fileName)) {
                                                fileName = (new File(item.filePath)).getName();
                                            }
                                            uploadFile(var, item.filePath, fileName, upAndDownUtils, new UploadCallback() {
                                                @Override
                                                public void onSuccess(FileVar fileVar) {
                                                    fileVars.add(fileVar);
                                                    var.setValue(new Gson().toJson(fileVars));
                                                    // UPLOAD_SUCCESS was already raised in uploadFile
                                                    // before this runs. Example with UPLOAD_COUNT 2: the
                                                    // first finished upload sees 1 and waits, and the
                                                    // second sees 2 and reports the records.
                                                    if (UPLOAD_SUCCESS >= UPLOAD_COUNT) {
                                                        callback.onSuccess(newInterchangeBeans);
                                                    }
                                                }

                                                @Override
                                                public void onFail(int errorCode, String errMsg) {
                                                    // The return only leaves this listener and other
                                                    // uploads keep running; because the failed upload
                                                    // never raises UPLOAD_SUCCESS, the success check for
                                                    // this batch is not reached.
                                                    callback.onFail(errorCode, errMsg);
                                                    return;
                                                }

                                                @Override
                                                public void onProgress(int progress) {

                                                }
                                            });
                                        }
                                    }
                                }
                            } else {
                                // A plain path is uploaded under its own file name, and the value
                                // becomes a one-entry FileVar JSON list.
                                boolean isAbsolutePath = checkFormat(var.getVarForm(), varForm);
                                if (isAbsolutePath) {
                                    uploadFile(var, varForm, (new File(varForm)).getName(), upAndDownUtils, new UploadCallback() {
                                        @Override
                                        public void onSuccess(FileVar fileVar) {
                                            fileVars.add(fileVar);
                                            var.setValue(new Gson().toJson(fileVars));
                                            if (UPLOAD_SUCCESS >= UPLOAD_COUNT) {
                                                callback.onSuccess(newInterchangeBeans);
                                            }
                                        }

                                        @Override
                                        public void onFail(int errorCode, String errMsg) {
                                            callback.onFail(errorCode, errMsg);
                                            return;
                                        }

                                        @Override
                                        public void onProgress(int progress) {

                                        }
                                    });
                                } else if (TextUtils.isEmpty(varForm) && var.getIsRequired() == 0) {

                                } else {
                                    callback.onFail(1005, "上传路径不能为空");
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                callback.onFail(1006, "补录数据参数错误");
            }
        }
    }

    /**
     * Sends one local file through UpAndDownUtils and hands back a FileVar with the returned
     * server id, the display name and the local path. An empty path fails at once with code 1005
     * without starting an upload.
     */
    private static void uploadFile(final InterchangeBean.Variable var, final String varForm, final String fileName, UpAndDownUtils upAndDownUtils, final UploadCallback callback) {
        if (TextUtils.isEmpty(varForm)) {
            callback.onFail(1005, "上传路径不能为空");
            return;
        }
        upAndDownUtils.uploadFile(varForm, new UpAndDownUtils.Callback() {
            @Override
            public void onSuccess(String fileId) {
                FileVar fileVar = new FileVar();
                fileVar.fileId = fileId;
                fileVar.fileName = fileName;
                fileVar.filePath = varForm;
                // The shared success count is raised before the caller's callback runs, so the
                // threshold check in replaceVarForm includes this upload.
                UPLOAD_SUCCESS = UPLOAD_SUCCESS + 1;
                callback.onSuccess(fileVar);
            }

            @Override
            public void onFail(int errorCode, String errMsg) {
                callback.onFail(errorCode, errMsg);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Returns true only when the value names an existing file, varForm is 14 and the path ends in
     * .pdf in any letter case. For example, an existing /x/Report.PDF passes, while an existing
     * /x/a.png or a missing /x/a.pdf does not; any other varForm gives false.
     */
    private static boolean checkFormat(int varForm, String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        } else {
            boolean isExist = (new File(value)).exists();
            if (isExist) {
                if (varForm == 14) { //文件格式
                    return value.toLowerCase().endsWith(".pdf");
                }
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * Tests whether the string parses as a JSON list of FileVar and discards the parsed list.
     * Empty input or any parse exception gives false, which is how a plain file path is told apart
     * from a FileVar list.
     */
    private static boolean isJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        } else {
            try {
                Gson gson = new Gson();
                List<FileVar> fileVars = gson.fromJson(json, new TypeToken<List<FileVar>>() {
                }.getType());
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
    }

    /**
     * Result of replaceVarForm. onSuccess gets the copied list whose file variables now hold
     * FileVar JSON, and onFail gets code 1005 or 1006 from this class or the code passed up from a
     * failed upload.
     */
    public interface VarCallback {
        void onSuccess(ArrayList<InterchangeBean> interchangeBeans);

        void onFail(int errorCode, String errMsg);
    }

    /**
     * Per-file result of uploadFile, implemented by the listeners in replaceVarForm, whose
     * onProgress does nothing.
     */
    interface UploadCallback {
        void onSuccess(FileVar fileVar);

        void onFail(int errorCode, String errMsg);

        void onProgress(int progress);
    }
}
