// Stand-in for part of the JieLi Bluetooth RCSP SDK (not served here): only the members this code calls.
package com.jieli.bluetooth.utils;

import com.jieli.bluetooth.bean.base.AttrBean;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.command.GetSysInfoCmd;
import com.jieli.bluetooth.bean.command.SetSysInfoCmd;
import com.jieli.bluetooth.bean.command.custom.CustomCmd;
import com.jieli.bluetooth.bean.command.data.DataCmd;
import com.jieli.bluetooth.bean.command.search_dev.SearchDevCmd;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.parameter.DataParam;
import com.jieli.bluetooth.bean.parameter.SearchDevParam;
import com.jieli.bluetooth.bean.parameter.UpdateSysInfoParam;

import java.util.Calendar;
import java.util.Collections;

public class CommandBuilder {
    public static CommandBase buildCustomCmd(byte[] data) { return new CustomCmd(new CustomParam(data)); }

    /** Wraps data of the given command's flow; null without a command. */
    public static DataCmd buildDataCmd(CommandBase command, byte[] data) {
        return command == null ? null : new DataCmd(new DataParam(command.getId(), data));
    }

    public static GetSysInfoCmd buildGetPublicSysInfoCmd(int mask) { return new GetSysInfoCmd(AttrBean.FUNCTION_PUBLIC, mask); }

    public static CommandBase buildSearchDevCmd(int op, int way, int channel, int timeout) {
        return new SearchDevCmd(new SearchDevParam(op, way, channel, timeout));
    }

    public static CommandBase buildSearchDevStatusCmd() { return new SearchDevCmd(new SearchDevParam(3, 0, 0, 0)); }

    public static CommandBase buildSyncTimeCmd(Calendar time) {
        int year = time.get(Calendar.YEAR);
        byte[] value = {(byte) (year >> 8), (byte) year, (byte) (time.get(Calendar.MONTH) + 1), (byte) time.get(Calendar.DAY_OF_MONTH),
                (byte) time.get(Calendar.HOUR_OF_DAY), (byte) time.get(Calendar.MINUTE), (byte) time.get(Calendar.SECOND)};
        return new SetSysInfoCmd(new UpdateSysInfoParam(AttrBean.FUNCTION_PUBLIC,
                Collections.singletonList(new AttrBean(AttrBean.ATTR_TIME, value))));
    }
}
