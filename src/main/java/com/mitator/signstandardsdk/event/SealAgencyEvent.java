/*
 * Carries one base64 string, set through the constructor or the setter; the field is
 * package-private, so other packages must use the getter.
 */
package com.mitator.signstandardsdk.event;

public class SealAgencyEvent {
    String seal64;

    public String getSeal64() {
        return seal64;
    }

    public void setSeal64(String seal64) {
        this.seal64 = seal64;
    }

    public SealAgencyEvent(String seal64){
        this.seal64 = seal64;
    }
}
