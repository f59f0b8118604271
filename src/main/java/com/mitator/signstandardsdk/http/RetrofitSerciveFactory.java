/*
 * Supplies the ComService used by HttpMethod: each call asks DnsFactory for the common base URL,
 * gets the RetrofitComClient for that URL and creates the service from it.
 */
package com.mitator.signstandardsdk.http;

import com.mitator.signstandardsdk.http.dns.DnsFactory;
import com.mitator.signstandardsdk.http.service.ComService;
import com.mitator.signstandardsdk.http.service.client.RetrofitComClient;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@SuppressWarnings({"MismatchedReadAndWriteOfArray","AlibabaEnumConstantsMustHaveComment"})
public class RetrofitSerciveFactory {
    private static ConcurrentMap<Class,Object> mService=new ConcurrentHashMap<>();

    enum ServiceType{
        COMMAND
    }

    public static ComService provideComService() {
        // The base URL is read from DnsFactory on every call instead of being stored in this
        // class.
        return  RetrofitComClient.getInstance(DnsFactory.getInstance().getDns().getCommonBaseUrl()).createService(ComService.class);
    }

}
