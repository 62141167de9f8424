// Stand-in for part of the JieLi file-browse SDK (not served here): only the members this code calls.
package com.jieli.filebrowse.impl;

import com.jieli.bluetooth.impl.rcsp.RcspOpImpl;

/** Lyrics reading over RCSP; the lyric flow (data opcode 15, stop command 16) arrives through RcspFileBrowseHandler. */
public class RcspLrcReadImpl {
    private final RcspOpImpl rcspOp;

    public RcspLrcReadImpl(RcspOpImpl rcspOp) { this.rcspOp = rcspOp; }
}
