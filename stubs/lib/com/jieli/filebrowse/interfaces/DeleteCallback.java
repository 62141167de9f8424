// Stand-in for part of the JieLi file-browse SDK (not served here): only the members this code calls.
package com.jieli.filebrowse.interfaces;

import com.jieli.filebrowse.bean.FileStruct;

public interface DeleteCallback {
    void onSuccess(FileStruct file);

    void onError(int code, FileStruct file);

    void onFinish();
}
