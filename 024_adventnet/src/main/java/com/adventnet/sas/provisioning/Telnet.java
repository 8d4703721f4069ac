package com.adventnet.sas.provisioning;

import com.adventnet.sas.rexec.Rexec;

public class Telnet
{
    /**
     * Executes the cmd on the given ip through Rexec and returns its output.
     */
    public static String execute(String ip ,String cmd) throws Exception
    {
        return Rexec.execute(ip, cmd);
    }

    /**
     * Returns only the first line of output. combineOutput is not used.
     */
    public static String getFirstOutput(String ip ,String cmd ,boolean combineOutput) throws Exception
    {
        return Rexec.getFirstLineOfOutput(ip,cmd);
    }

}
