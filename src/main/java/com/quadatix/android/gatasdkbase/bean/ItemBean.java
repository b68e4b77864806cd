package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 物品 (dataType 16-18).
 */
public class ItemBean extends BaseBean {

    private String itemId;   //物品id
    private String itemCount;   //物品数量
    private String itemType;   //物品类别
    private String reason;   //消耗（获取）的原因

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        itemId = bean.getItemId();
        itemCount = bean.getItemCount();
        itemType = bean.getItemType();
        reason = bean.getReason();
    }
}
