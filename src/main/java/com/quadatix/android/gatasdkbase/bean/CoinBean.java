package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 虚拟货币 (dataType 13-15).
 */
public class CoinBean extends BaseBean {

    private String coinNum;   //虚拟货币数量
    private String coinType;   //虚拟货币类型
    private String reason;   //消耗（获取）的原因
    private String gain;   //获得
    private String lost;   //消耗

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        coinNum = bean.getCoinNum();
        coinType = bean.getCoinType();
        reason = bean.getReason();
        gain = bean.getGain();
        lost = bean.getLost();
    }
}
