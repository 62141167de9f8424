// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.CommonResponse;

import java.util.List;

/** [function][attributes], as in UpdateSysInfoParam. */
public class SysInfoResponse extends CommonResponse {
    private final List<AttrBean> attrs;

    public SysInfoResponse(byte[] data) {
        super(data);
        attrs = AttrBean.parseList(data, 1);
    }

    public List<AttrBean> getAttrs() { return attrs; }
}
