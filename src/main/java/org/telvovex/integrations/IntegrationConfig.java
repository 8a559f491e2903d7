/*
 * Hands out a fixed list of three allowed app signature strings.
 */
package org.telvovex.integrations;

import java.util.ArrayList;
import java.util.List;

public class IntegrationConfig
    {
        public static List<String> getAllowedAppSignatures()
            {
                // Each call builds a new list, so a caller that changes its copy leaves later
                // results unchanged.
                List<String> res = new ArrayList<String>();
                res.add("VxABffzH/TnURWIQkp3UOeAuLLU=");
                res.add("P624iw7Bj9n0Jl2MK6w3XTlCgDo=");
                res.add("dv0OgHfP/ZnxKgxcZ29m/XIarGM=");
                return res;
            }
    }
