package com.norsario.sim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: Robolectric plays the phone; prints the SIM tab's rows. Run with -Dtest=Start. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        for (String row : Launcher.simRows(Launcher.start().get())) {
            System.out.println(row);
        }
    }
}
