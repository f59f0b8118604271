package com.chat.selfmsxflib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.chat.selfmsxflib.activity.SelfDoubleRecord;
import com.chat.selfmsxflib.activity.SelfDoubleRecordTest;
import com.pelnerex.ai.commonlib.RecordTestEnv;
import com.pelnerex.ai.commonlib.bean.InterchangeBean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * README example of the self-recording SDK: a host activity calls SelfDoubleRecord.start for a
 * product the recording server stand-in (127.0.0.1) knows, once for local and once for server
 * recording, and prints the result codes RecordCallback.onRecordResult receives:
 * {@code mvn -q test -Dtest=SelfDoubleRecordExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfDoubleRecordExample {

    @Test
    public void run() throws Exception {
        // Both products use speech speed 1.0 and differ only in recordType: 2 for the local run, 1
        // for the server run.
        RecordTestEnv.server().putProduct("P-LOCAL", "{\"recordType\":2,\"speechSpeed\":1.0}", "{}");
        RecordTestEnv.server().putProduct("P-SERVER", "{\"recordType\":1,\"speechSpeed\":1.0}", "{}");
        Application app = RecordTestEnv.init();
        for (String product : new String[]{"P-LOCAL", "P-SERVER"}) {
            // A fresh list and host for each product keep the first run's result from ending the
            // second run's wait.
            final List<String> results = new ArrayList<>();
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            SelfDoubleRecord.start(host, product, "", "", customer(app), false, "BIZ-EXAMPLE", 2,
                    (code, msg) -> results.add(code + " " + msg));
            // Robolectric does not launch started activities, so the intent start() fired is taken
            // from the host and built here by hand.
            Robolectric.buildActivity(SelfDoubleRecord.class, shadowOf(host).getNextStartedActivity()).setup();
            // Permissions are granted only after the activity is set up, and the wait follows.
            SelfDoubleRecordTest.allowPermissions(app);
            // Blocks until the callback has appended at least one "code msg" entry.
            RecordTestEnv.await(() -> !results.isEmpty());
            System.out.println("SelfDoubleRecord.start(" + product + "): onRecordResult " + results);
        }
    }

    private static ArrayList<InterchangeBean> customer(Application app) throws Exception {
        // Only the file's path reaches the bean; its three bytes just make the image file exist.
        File card = new File(app.getFilesDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(card)) {
            out.write(new byte[]{1, 2, 3});
        }
        InterchangeBean bean = new InterchangeBean();
        bean.setRole("投资者");
        bean.setRoleNum("1");
        bean.setRoleType(2);
        bean.setUserPhone("13800000000");
        bean.setUserCardImg(card.getPath());
        List<InterchangeBean.Variable> variables = new ArrayList<>();
        String[][] values = {{"[idCard.name]", "张三"}, {"[idCard.cardNumber]", "110101199001011234"},
                {"[idCard.period]", "2020.01.01-2040.01.01"}, {"[phone]", "13800000000"}};
        for (String[] value : values) {
            InterchangeBean.Variable variable = new InterchangeBean.Variable();
            // Code and name are both set to the bracketed placeholder, with the value to fill in.
            variable.setVariableCode(value[0]);
            variable.setVariableName(value[0]);
            variable.setValue(value[1]);
            variables.add(variable);
        }
        bean.setVariable(variables);
        ArrayList<InterchangeBean> list = new ArrayList<>();
        list.add(bean);
        return list;
    }
}
