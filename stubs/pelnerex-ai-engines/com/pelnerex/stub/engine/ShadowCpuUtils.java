/*
 * Stand-in for the CPU-type probe library (libmstype_x, loadable only on non-ARM builds) behind
 * com.pelnerex.ai.isarm.CpuUtils: the answer comes from the machine's architecture.
 */
package com.pelnerex.stub.engine;

import com.pelnerex.ai.isarm.CpuUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CpuUtils.class)
public class ShadowCpuUtils {

    @Implementation
    protected boolean isArmBylibs() {
        String arch = System.getProperty("os.arch", "");
        return arch.startsWith("arm") || arch.startsWith("aarch");
    }
}
