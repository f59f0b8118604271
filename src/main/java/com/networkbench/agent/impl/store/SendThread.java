/*
 * Runs one pass that saves pending harvester data and then event data. Each save is skipped while
 * its own flag shows a save is already running, and the flag is cleared again once the save ends.
 */
package com.networkbench.agent.impl.store;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.harvest.Harvest;
import com.networkbench.agent.impl.harvest.Harvester;
import com.networkbench.agent.impl.event.EventManager;

public class SendThread extends Thread {
    @Override
    public void run() {
        try {
            Harvester harvester = Harvest.getInstance().getHarvester();
            // The pass is skipped when there is no harvester or its send flag is already set.
            if (null != harvester && !harvester.getIsSendState().get()) {
                try {
                    harvester.getIsSendState().set(true);

                    // The four saves run in this order. A throw in one skips the ones after it and
                    // is swallowed. The flag is still cleared afterwards.
                    harvester.saveHttpData();
                    harvester.savePluginData();
                    harvester.saveNetworkPrefMetricsAndWebviewPrefMetrics();
                    harvester.saveReplayData();

                } catch (Throwable e) {
                }

                harvester.getIsSendState().set(false);
            }

            // Runs whether or not the harvester part ran; finally clears isSaving however saveData
            // ends.
            if (!EventManager.getInstance().isSaving.get()) {
                try {
                    EventManager.getInstance().isSaving.set(true);
                    EventManager.getInstance().saveData();
                } catch (Throwable t) {
                } finally {
                    EventManager.getInstance().isSaving.set(false);
                }
            }

        } catch (Throwable throwable) {
            AgentLogger.error("NBSDataRunnble run has an error : " + throwable.getMessage());
        }
    }
}
