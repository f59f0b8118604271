/*
 * Names four liveness actions and draws a random sequence of them without repeats, after dropping
 * any actions the caller excludes. A count below one, or above the number of actions left, returns
 * null instead of an array.
 */
package com.pelnerex.ai.finance.livingbody.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ActionQueue {

    public static final String BLINK = "BLINK";
    public static final String SHAKE = "SHAKE";
    public static final String NOD = "NOD";
    public static final String MOUTH = "MOUTH";

    /**
     * Marker annotation on the removeAction varargs. It declares no elements, and
     * generateRandomAction never checks it.
     */
    public @interface LivingAction {
    }

    /**
     * 随机生成某几个action活体动作
     * @param actionCount 生成的数量，必须大于0，且不超过剔除后剩余的动作数
     * @param removeAction 需要剔除的一个或多个action。如：剔除BLINK，则应传ActionQueue.BLINK
     * @return 传回字符串数组，数量不合法时返回null
     */
    public static String[] generateRandomAction(int actionCount, @LivingAction String... removeAction) {
        List<String> actionList = new ArrayList<>();
        actionList.add(ActionQueue.BLINK);
        actionList.add(ActionQueue.SHAKE);
        actionList.add(ActionQueue.NOD);
        actionList.add(ActionQueue.MOUTH);
        if (removeAction != null) {
            for (String action : removeAction) {
                // List.remove(Object) drops only the first equal entry, and a name not in the list
                // is ignored, so unknown or repeated exclusions leave the list unchanged.
                actionList.remove(action);
            }
        }
        int actionTotalCount = actionList.size();
        if (actionCount <= 0 || actionCount > actionTotalCount) {
            return null;
        }
        String[] result = new String[actionCount];
        Random random = new Random();
        for (int i = 0; i < actionCount; i++) {
            // Each pick removes its entry, so the bound shrinks with the list; with four actions
            // and a count of 2, the draws are nextInt(4) and then nextInt(3).
            String action = actionList.remove(random.nextInt(actionTotalCount - i));
            result[i] = action;
        }
        return result;
    }
}
