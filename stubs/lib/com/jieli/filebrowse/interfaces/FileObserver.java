// Stand-in for part of the JieLi file-browse SDK (not served here): only the members this code calls.
package com.jieli.filebrowse.interfaces;

import com.jieli.filebrowse.bean.FileStruct;
import com.jieli.filebrowse.bean.SDCardBean;

import java.util.List;

public interface FileObserver {
    void onSdCardStatusChange(List<SDCardBean> onlineDev);

    void onFileReceiver(List<FileStruct> files);

    void onFileReadStart();

    void onFileReadStop(boolean isEnd);

    void onFileReadFailed(int reason);

    void OnFlayCallback(boolean success);
}
