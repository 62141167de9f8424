/*
 * Holds a public list of sleep report items, with no accessors or constructor.
 */
package com.selviro.nankasound.data;

import java.util.List;

public class SleepReportInfo {

    public List<SleepReportItem> sleepReportItems;
}
