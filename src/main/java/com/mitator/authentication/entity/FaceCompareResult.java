/*
 * Plain holder for a face comparison outcome handed to TtdAuthenticationHandler.onFaceAuth:
 * message, code, charge, request id, status and reason at the top level, plus a nested
 * IdentityBean with per-check results and scores. There is no constructor logic, so every field
 * keeps Java's default until its setter runs: strings and data are null, numbers zero.
 */
package com.mitator.authentication.entity;

public class FaceCompareResult{

    private String msg;
    private String code;
    /**
     * charge is an int, while code and status are kept as strings.
     */
    private int charge;
    private String request_id;
    /**
     * Null until setData is called, so callers need to check it before reading any result or
     * score.
     */
    private IdentityBean data;
    private String status;
    private String reason;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public IdentityBean getData() {
        return data;
    }

    public void setData(IdentityBean data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Its numeric fields start at 0 or 0.0, so a value never set cannot be told apart from a real
     * zero.
     */
    public static class IdentityBean {

        private int photo_result;
        private int check_result;
        private String liveness_encrypt_data_id;
        /**
         * certificate_score and hack_score are doubles; the other results are ints.
         */
        private double certificate_score;
        private int id_name_result;
        private double hack_score;

        public int getPhoto_result() {
            return photo_result;
        }

        public void setPhoto_result(int photo_result) {
            this.photo_result = photo_result;
        }

        public int getCheck_result() {
            return check_result;
        }

        public void setCheck_result(int check_result) {
            this.check_result = check_result;
        }

        public String getLiveness_encrypt_data_id() {
            return liveness_encrypt_data_id;
        }

        public void setLiveness_encrypt_data_id(String liveness_encrypt_data_id) {
            this.liveness_encrypt_data_id = liveness_encrypt_data_id;
        }

        public double getCertificate_score() {
            return certificate_score;
        }

        public void setCertificate_score(double certificate_score) {
            this.certificate_score = certificate_score;
        }

        public int getId_name_result() {
            return id_name_result;
        }

        public void setId_name_result(int id_name_result) {
            this.id_name_result = id_name_result;
        }

        public double getHack_score() {
            return hack_score;
        }

        public void setHack_score(double hack_score) {
            this.hack_score = hack_score;
        }
    }
}
