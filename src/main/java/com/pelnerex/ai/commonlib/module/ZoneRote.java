/*
 * Defines integer codes 1 to 3 for signing roles; VariableEntity and AiListBean default roleType
 * to ROLE_INSURE.
 */
package com.pelnerex.ai.commonlib.module;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**签署角色: 1--代理人；2--投保人；3--受益人；*/
public interface ZoneRote {
    public static final int ROLE_AGENT = 0x01;//代理人
    public static final int ROLE_INSURE =0x02;//投保人
    public static final int ROLE_BENEFIT  =0x03;//受益人

    /**
     * Source retention: the annotation is dropped at compile time and absent at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZONE_ROLE {
    }

}
