/*
 * Carries a CardData whose string fields hold identity-card details such as name, sex, birth,
 * address, issue and validity dates, plus image_status and words.
 */
package com.wellebex.hyjj.network.response;

import java.io.Serializable;

public class RsponseIdCard extends BaseResponse{

    public CardData data;



    public class CardData implements Serializable {
        public String address;
        public String birth;
        public String expiryDate;
        public String identityCard;
        public String image_status;
        public String issuingDate;
        public String name;
        public String sex;
        public String validDate;
        public String words;
    }

}
