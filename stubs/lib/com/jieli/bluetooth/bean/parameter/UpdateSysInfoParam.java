// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.BaseParameter;

import java.util.List;

/** System-info attributes of one function: [function][attributes]. */
public class UpdateSysInfoParam extends BaseParameter {
    private final byte function;
    private final List<AttrBean> attrBeanList;

    public UpdateSysInfoParam(int function, List<AttrBean> attrBeanList) {
        this.function = (byte) function;
        this.attrBeanList = attrBeanList;
    }

    public static UpdateSysInfoParam parse(byte[] data) {
        return new UpdateSysInfoParam(data == null || data.length == 0 ? 0 : data[0], AttrBean.parseList(data, 1));
    }

    public byte getFunction() { return function; }

    public List<AttrBean> getAttrBeanList() { return attrBeanList; }

    @Override
    public byte[] getParamData() {
        byte[] attrs = AttrBean.toData(attrBeanList);
        byte[] out = new byte[attrs.length + 1];
        out[0] = function;
        System.arraycopy(attrs, 0, out, 1, attrs.length);
        return out;
    }
}
