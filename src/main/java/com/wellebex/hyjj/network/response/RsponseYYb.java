/*
 * Lists App entries, each with a url, versionName and versionCode; code here hides the inherited
 * field.
 */
package com.wellebex.hyjj.network.response;

import java.util.List;

public     class RsponseYYb extends BaseResponse {
       public transient String code;

       public List<App> app;
       public class App {
           public String url;
           public String versionName;
           public String versionCode;
       }
   }
