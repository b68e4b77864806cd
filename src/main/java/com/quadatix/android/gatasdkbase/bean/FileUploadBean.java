package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 文件上传 (dataType 401).
 */
public class FileUploadBean extends BaseBean {

    private String fileName;   //fileName
    private String ext;   //ext

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        fileName = bean.getFileName();
        ext = bean.getExt();
    }
}
